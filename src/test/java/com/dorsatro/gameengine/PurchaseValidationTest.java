/*
 * Checks that the purchase-validation listener CommonFunction registers with AppsFlyer passes the
 * library's result on to the native side, where ShadowCommonFunction records it. Singletons are
 * reset before AppActivity launches, so the bridge and its listener belong to this test alone.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.dorsatro.puzzlehero.AppActivity;
import com.dorsatro.puzzlehero.SmartApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The purchase-validation listener CommonFunction registers with AppsFlyer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class PurchaseValidationTest {

    @Before
    public void startTheGame() throws Exception {
        // Must come before the activity launches, or the launch could pick up singletons an
        // earlier test left in this sandbox.
        ShadowCommonFunction.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void theLibrarysValidationResultReachesTheEngine() {
        CommonFunction bridge = CommonFunction.getInstance();
        bridge.setCommonCallback(true);
        // The listener is registered before the validation call because the failure arrives at
        // once, with no looper idling before the assert.
        bridge.setInAppPurchaseValidateCallback();

        // A validation without purchase parameters fails at once, before anything is sent.
        AppsFlyerLib.getInstance().validateAndLogInAppPurchase(SmartApplication.getInstance(), null, null, null, null, null, null);

        // The entry is onCommonCallback with the name InAppPurchaseValidate and the library's
        // error text as its second argument.
        assertEquals("[onCommonCallback InAppPurchaseValidate Please provide purchase parameters]",
                ShadowCommonFunction.calls.toString());
    }
}
