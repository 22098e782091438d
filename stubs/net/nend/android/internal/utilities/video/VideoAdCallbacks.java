// Stand-in for nend's VideoAdCallbacks (net.nend.android.internal.utilities.video): the callback of a video ad load.
package net.nend.android.internal.utilities.video;

public final class VideoAdCallbacks {

    private VideoAdCallbacks() {
    }

    public interface Callback<T> {
        void onSuccess(T ad);

        void onFailure(Throwable error);
    }
}
