// Stand-in for nend's NendAdFullBoardLoader (net.nend.android): loads a full-board ad for a spot and hands it
// to the callback on the main looper; after a test's own call to setTestLoadFailures the next loads fail.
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

    private static int failingLoads;

    /**
     * Ignores spot id and key, which nend's loader sends with its request.
     */
    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
    }

    /** Test switch: the next count loads fail. */
    public static void setTestLoadFailures(int count) {
        failingLoads = count;
    }

    public void loadAd(final Callback callback) {
        final boolean fails = failingLoads > 0;
        if (fails) {
            failingLoads--;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    callback.onFailure(FullBoardAdError.FAILED_AD_REQUEST);
                    return;
                }
                callback.onSuccess(new NendAdFullBoard());
            }
        });
    }
}
