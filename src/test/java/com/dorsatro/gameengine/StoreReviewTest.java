/*
 * Tests the two review paths CommonFunction offers: opening the store page with an intent, and
 * running the in-app review flow. Each test first sets the flow's error code through
 * ReviewManagerFactory and gives the bridge a package name, from which the store link is built.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorsatro.puzzlehero.AppActivity;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Store review, as the engine reaches it through CommonFunction, on the in-app review stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class StoreReviewTest {

    private CommonFunction bridge;
    private Activity activity;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        // Error code 0 lets the flow succeed. Without this line, the -1 set by an earlier test
        // could remain.
        ReviewManagerFactory.setTestErrorCode(0);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        bridge = CommonFunction.getInstance();
        bridge.setStoreReviewCallback(true);
        bridge.initStoreReview("com.example.game");
    }

    @Test
    public void openReviewStartsTheStorePage() {
        bridge.openStoreReview();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The link is the Play details URL, with the package passed to initStoreReview as its id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", started.getDataString());
        assertEquals(Collections.singletonList("onStoreReviewed"), ShadowCommonFunction.calls);
    }

    @Test
    public void openReviewReportsAFailureToStart() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // and the bridge reports that as a failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        bridge.openStoreReview();
        assertEquals(Collections.singletonList("onStoreReviewFailed Review failed."), ShadowCommonFunction.calls);
    }

    @Test
    public void requestReviewRunsTheInAppFlow() {
        bridge.requestStoreReview();
        // The in-app flow finishes in main looper callbacks, so the result is recorded only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("onStoreReviewed"), ShadowCommonFunction.calls);
    }

    @Test
    public void aFailedRequestReportsItsCode() {
        ReviewManagerFactory.setTestErrorCode(-1);
        bridge.requestStoreReview();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure text includes the code, so -1 appears as "Error code -1.".
        assertTrue(ShadowCommonFunction.calls.toString(),
                ShadowCommonFunction.calls.contains("onStoreReviewFailed Request review float failed. Error code -1."));
    }
}
