// Stand-in for nend's NendAdFullBoard (net.nend.android): a loaded full-board ad; a show reports shown, then
// dismissed, to its listener on the main looper.
package net.nend.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * show displays nothing, posting onShowAd then onDismissAd at once; nend's board is dismissed by
 * the user.
 */
public class NendAdFullBoard {

    public interface FullBoardAdListener {
        void onShowAd(NendAdFullBoard ad);

        void onDismissAd(NendAdFullBoard ad);

        void onClickAd(NendAdFullBoard ad);
    }

    private FullBoardAdListener listener;

    NendAdFullBoard() {
    }

    public void setAdListener(FullBoardAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowAd(NendAdFullBoard.this);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDismissAd(NendAdFullBoard.this);
                }
            }
        });
    }
}
