// Stand-in for Play in-app review's ReviewManager (com.google.android.play.core.review): requestReviewFlow
// asks for the review flow, launchReviewFlow launches it. ReviewManagerFactory makes the one the project uses.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
