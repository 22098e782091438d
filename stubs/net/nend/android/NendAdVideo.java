// Stand-in for nend's NendAdVideo (net.nend.android): the base of nend's video ads, which load their own way. A show
// reports shown, then closed, through the registered listener on the main looper; a release forgets the listener.
package net.nend.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class NendAdVideo {

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected NendAdVideoListener listener;

    public void setAdListener(NendAdVideoListener listener) {
        this.listener = listener;
    }

    public abstract void loadAd();

    public void showAd(Activity activity) {
        // Nothing plays here; nend reports these during playback.
        handler.post(() -> {
            if (listener != null) {
                listener.onShown(this);
                listener.onCompleted(this);
                listener.onClosed(this);
            }
        });
    }

    public void releaseAd() {
        listener = null;
    }
}
