/*
 * Checks the dialogs CommonFunction opens on a freshly set-up AppActivity under Robolectric. Each
 * test calls a bridge method and idles the main looper so the dialog appears, presses a button,
 * then compares the callbacks recorded in ShadowCommonFunction.calls and the intents the activity
 * started. Before each test the shadow's record is reset and common callbacks are switched on. The
 * permission test drives the request and answer by hand: it grants the permission in the
 * application shadow, then hands the result back to the activity.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorsatro.puzzlehero.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dialogs the engine opens through CommonFunction: alerts, consent, and the storage-permission prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class DialogsTest {

    private AppActivity activity;
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        // The record is reset before the activity is built, so entries left by an earlier test are
        // not counted in this one.
        ShadowCommonFunction.reset();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        bridge = CommonFunction.getInstance();
        bridge.setCommonCallback(true);
    }

    /**
     * The main looper is idled first because queued dialog work only runs then; without it,
     * getLatestAlertDialog could return an earlier dialog or none. The isShowing assertion
     * guarantees that each caller starts from a visible dialog.
     */
    private static AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Idling after the click lets the button handler's queued work record its callback or start
     * its activity before the test asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertWithoutLabelsHasOneLocalizedCancel() {
        // With empty labels and a null positive label, the test expects a single negative button
        // carrying the platform's own text "Cancel" and no visible positive button.
        bridge.showAlert("Notice", "Title", "Message", "", null, "");
        AlertDialog dialog = shownDialog();

        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void socialMediaAlertReportsAndOpensTheUri() {
        // For the type "SocialMedia", a positive press is reported as choice 1 and the URI is then
        // opened with ACTION_VIEW.
        bridge.showAlert("SocialMedia", "Follow us", "See our page", "Later", "Open", "https://example.com/page");
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals("[onCommonCallback SocialMedia 1]", ShadowCommonFunction.calls.toString());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/page", opened.getDataString());
    }

    @Test
    public void otherAlertsOpenTheUriWithoutReporting() {
        // Any other type, here "Update", still opens the URI but records no callback at all.
        bridge.showAlert("Update", "New version", "Update now?", "", "Update", "market://details?id=x");
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(ShadowCommonFunction.calls.isEmpty());
        assertEquals("market://details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentDialogReportsTheChoiceAndCannotBeCancelled() {
        bridge.showUserConsentDialog("Consent", "May we?", "Agree", "Disagree");
        AlertDialog dialog = shownDialog();
        // The consent dialog must not close on back or an outside touch, so the only way out is
        // one of its two buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // The positive click dismissed the first dialog, so a second one is opened to test the
        // negative answer; the record keeps the answers in click order, 1 then 0.
        bridge.showUserConsentDialog("Consent", "May we?", "Agree", "Disagree");
        click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertEquals("[onCommonCallback UserConsent 1, onCommonCallback UserConsent 0]",
                ShadowCommonFunction.calls.toString());
    }

    @Test
    public void choicesAreNotReportedWhileCommonCallbacksAreOff() {
        // With common callbacks off, the dialog still shows and closes but nothing is recorded.
        bridge.setCommonCallback(false);
        bridge.showUserConsentDialog("Consent", "May we?", "Agree", "Disagree");
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(ShadowCommonFunction.calls.isEmpty());
    }

    @Test
    public void readExternalIsAskedForAndItsAnswerIsSeen() {
        // Under Robolectric the permission starts out not granted.
        assertFalse(bridge.checkPermissionReadExternal());

        bridge.grantPermissionReadExternal();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The answer below must carry this same request code, 1001, for the activity to route it
        // back to the bridge.
        assertEquals(1001, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The grant is set in the application shadow first, because delivering
        // onRequestPermissionsResult alone does not change what the permission check reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(bridge.checkPermissionReadExternal());
    }
}
