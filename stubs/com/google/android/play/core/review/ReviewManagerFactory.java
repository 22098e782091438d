// Stand-in for Play in-app review's ReviewManagerFactory (com.google.android.play.core.review): makes a review
// manager whose request and flow both complete successfully, as real completed Tasks; a request fails with
// a ReviewException only when a test sets an error code.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {
    private static int testErrorCode = 0;

    /** Test-only: review requests fail with this error code; 0 lets them complete. */
    public static void setTestErrorCode(int errorCode) {
        testErrorCode = errorCode;
    }

    public static ReviewManager create(Context context) {
        int errorCode = testErrorCode;
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                if (errorCode != 0) {
                    return Tasks.forException(new ReviewException(errorCode));
                }
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // Completes at once, showing nothing; Play's may show a review card first.
                return Tasks.forResult(null);
            }
        };
    }
}
