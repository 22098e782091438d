/*
 * Sends the player either to the app's store listing or through the Play in-app review flow,
 * reporting outcomes through CommonFunction's review callbacks when getStoreReviewCallback() is
 * true. setPackageName supplies the id used in the listing URL, so it needs to run before
 * openPlayStore. requestReview chains requestReviewFlow, then launchReviewFlow on the current
 * activity, then the success or failure handler.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorsatro.puzzlehero.SmartApplication;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class StoreReviewManager {
    // Singleton handling
    private static StoreReviewManager instance = null;

    // Initialization state
    private boolean initialized = false;

    // User defined variables
    private String packageName = "";

    public static synchronized StoreReviewManager getInstance() {
        if (instance == null) {
            instance = new StoreReviewManager();
        }
        return instance;
    }

    /**
     * Reports onStoreReviewed as soon as the activity starts, not after any review; a null
     * activity or a failed start throws inside the try and reports "Review failed.".
     */
    public void openPlayStore() {
        Activity activity = SmartApplication.getInstance().getActivity();
        Intent playStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

        try {
            activity.startActivity(playStore);

            if (CommonFunction.getInstance().getStoreReviewCallback()) {
                CommonFunction.onStoreReviewed();
            }
        }
        catch(Exception e) {
            if (CommonFunction.getInstance().getStoreReviewCallback()) {
                CommonFunction.onStoreReviewFailed("Review failed.");
            }
        }
    }

    /**
     * The completion listener reports both the request's success and its failure.
     */
    public void requestReview() {
        // A new ReviewManager is created per request and passed along, since the launch step uses
        // the same manager.
        ReviewManager reviewManager = ReviewManagerFactory.create(SmartApplication.getInstance());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();

        request.addOnCompleteListener(task -> onReviewInfoReceived(reviewManager, task));
    }

    //
    // Initialize with parameters
    //

    public synchronized void setPackageName(String packageName) {
        // Only the first call sets the package; later calls are ignored.
        if (initialized)
            return;
        this.packageName = packageName;
        initialized = true;
    }

    //
    // Private implementation
    //

    private static void onReviewFailure(Exception e) {
        if (CommonFunction.getInstance().getStoreReviewCallback()) {
            CommonFunction.onStoreReviewFailed(e.getMessage());
        }
    }

    private static void onReviewInfoReceived(ReviewManager manager,
                                             Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();

            /* Launch the in-app review flow */
            manager.launchReviewFlow(SmartApplication.getInstance().getActivity(), reviewInfo).addOnCompleteListener(result -> onReviewSuccess(result)).addOnFailureListener(e -> onReviewFailure(e));
        }
        /* Failure */
        else {
            // A null exception leaves the code at 0 in the message.
            ReviewException ex = (ReviewException) task.getException();

            int code = 0;
            if (ex != null) {
                code = ex.getErrorCode();
            }

            if (CommonFunction.getInstance().getStoreReviewCallback()) {
                CommonFunction.onStoreReviewFailed("Request review float failed. Error code " + code + ".");
            }
        }
    }

    /**
     * Runs on completion whether or not the flow succeeded; only a successful flow reports
     * reviewed, a failed launch reports through onReviewFailure.
     */
    private static void onReviewSuccess(Task<Void> result) {
        if (result.isSuccessful() && CommonFunction.getInstance().getStoreReviewCallback()) {
            CommonFunction.onStoreReviewed();
        }
    }
}
