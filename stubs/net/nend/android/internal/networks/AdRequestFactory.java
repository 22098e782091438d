// Stand-in for nend's AdRequestFactory (net.nend.android.internal.networks): makes the ad request for a request
// info; the user's features are not sent.
package net.nend.android.internal.networks;

import android.content.Context;

import net.nend.android.NendAdUserFeature;

public final class AdRequestFactory {

    private AdRequestFactory() {
    }

    public static AdRequest create(Context context, AdRequest.RequestInfo<?> requestInfo, NendAdUserFeature userFeature,
            int networkType, String appVersion) {
        return new AdRequest(context, requestInfo, networkType, appVersion);
    }
}
