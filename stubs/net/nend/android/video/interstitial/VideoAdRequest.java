// Stand-in for nend's VideoAdRequest (net.nend.android.video.interstitial): the request info of a video ad.
package net.nend.android.video.interstitial;

import net.nend.android.internal.networks.AdRequest;

public class VideoAdRequest {

    public static class Builder extends AdRequest.RequestInfo<Builder> {
    }
}
