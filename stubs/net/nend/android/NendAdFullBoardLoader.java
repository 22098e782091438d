// Stand-in for nend's NendAdFullBoardLoader (net.nend.android): loads a full-board ad for a spot and hands it
// to the callback on the main looper.
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NendAdFullBoardLoader {

    public interface Callback {
        void onSuccess(NendAdFullBoard ad);

        void onFailure(FullBoardAdError error);
    }

    public enum FullBoardAdError {
        FAILED_AD_REQUEST
    }

    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
    }

    public void loadAd(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new NendAdFullBoard());
            }
        });
    }
}
