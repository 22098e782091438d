// Stand-in for nend's AdCallbacks (net.nend.android.internal.utilities.video): the callback of an interstitial ad
// load, a video ad load's callback.
package net.nend.android.internal.utilities.video;

public final class AdCallbacks {

    private AdCallbacks() {
    }

    public interface AdCallback<T> extends VideoAdCallbacks.Callback<T> {
    }
}
