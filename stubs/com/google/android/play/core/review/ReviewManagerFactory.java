// Stand-in for Play in-app review's ReviewManagerFactory (com.google.android.play.core.review): makes a review
// manager whose request and flow both complete successfully, as real completed Tasks.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import x5.a_2;

public class ReviewManagerFactory {
    public static a_2 create(Context context) {
        return new a_2() {
            @Override
            public Task<ReviewInfo> a() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> b(Activity activity, ReviewInfo reviewInfo) {
                return Tasks.forResult(null);
            }
        };
    }
}
