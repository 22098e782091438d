/*
 * Exercises store purchasing through CommonFunction against the test hooks of BillingClient. Each
 * test registers products or owned purchases and calls initStorePurchase with a JSON config. It
 * then idles the main looper so the connection and query callbacks run, and compares the callbacks
 * ShadowCommonFunction recorded. The config maps the engine's keys to store ids and types. A key
 * with no type reports as consumable, and a purchase flow ends in a cancel callback.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.dorsatro.puzzlehero.AppActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Store purchases, as the engine reaches them through CommonFunction, on the billing stand-in (unpaid). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class StorePurchaseTest {

    /**
     * gems has no type and reports as consumable, noads is non_consumable, and vip is subs, the
     * one product queried as a subscription.
     */
    private static final String CONFIG = "{\"products\":{\"gems\":{\"id\":\"gems_100\"},"
            + "\"noads\":{\"id\":\"no_ads\",\"type\":\"non_consumable\"},\"vip\":{\"id\":\"vip_month\",\"type\":\"subs\"}}}";

    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        // Clears the products and purchases an earlier test registered through these static hooks.
        BillingClient.clearTestData();
        Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        bridge.setStorePurchaseCallback(true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the most recent refresh entry, or null if there is none, since init and each later
     * refresh add one.
     */
    private static String refreshed() {
        String last = null;
        for (String call : ShadowCommonFunction.calls)
            if (call.startsWith("onStoreProductsRefreshed "))
                last = call;
        return last;
    }

    @Test
    public void initConnectsAndRefreshesTheProducts() {
        BillingClient.addTestProduct("inapp", "gems_100", "Gems", "100 gems", 1990000, "USD");
        bridge.initStorePurchase(CONFIG);
        // The connection and the product query finish in main looper callbacks, so their results
        // show only after idling.
        idle();
        assertTrue(bridge.canStoreMakePayments());
        // 1990000 micros becomes "1.99", which is the micros divided by one million with trailing
        // zeros dropped. The receipt and transaction fields are empty for a product that has not
        // been bought.
        assertEquals("onStoreProductsRefreshed [{\"name\":\"gems\",\"id\":\"gems_100\",\"type\":\"consumable\","
                + "\"title\":\"Gems\",\"description\":\"100 gems\",\"price\":\"1.99\",\"currencyCode\":\"USD\","
                + "\"receiptCipheredPayload\":\"\",\"transactionId\":\"\",\"receipt\":\"\"}]", refreshed());
    }

    @Test
    public void refreshLaterListsWhatTheStoreKnowsNow() {
        bridge.initStorePurchase(CONFIG);
        idle();
        // With no registered product, the refresh still reports, as an empty JSON array.
        assertEquals("onStoreProductsRefreshed []", refreshed());
        BillingClient.addTestProduct("inapp", "no_ads", "No ads", "Removes ads", 5000000, "USD");
        // Queries the connected client again, so a product added after init shows up.
        bridge.refreshStoreProducts();
        idle();
        assertTrue(refreshed().contains("\"id\":\"no_ads\""));
    }

    @Test
    public void pricesAreFormattedFromMicros() {
        BillingClient.addTestProduct("inapp", "gems_100", "Gems", "100 gems", 1234567, "USD");
        BillingClient.addTestProduct("inapp", "no_ads", "No ads", "Removes ads", 5000000, "USD");
        BillingClient.addTestProduct("subs", "vip_month", "VIP", "Monthly", 990000, "EUR");
        bridge.initStorePurchase(CONFIG);
        idle();
        String json = refreshed();
        // 1234567 micros gives 1.234567: all six decimal digits are kept, with no rounding to two
        // places.
        assertTrue(json, json.contains("\"id\":\"gems_100\",\"type\":\"consumable\",\"title\":\"Gems\","
                + "\"description\":\"100 gems\",\"price\":\"1.234567\""));
        // 5000000 micros gives "5" with no decimal point, and the 990000 EUR subscription gives
        // "0.99".
        assertTrue(json, json.contains("\"price\":\"5\",\"currencyCode\":\"USD\""));
        assertTrue(json, json.contains("\"price\":\"0.99\",\"currencyCode\":\"EUR\""));
    }

    @Test
    public void subscriptionsAreAskedForAsSubsAndOtherTypesAsInApp() {
        // The store knows the subscription's id only as a one-time product: the "subs" query does not find it.
        BillingClient.addTestProduct("inapp", "vip_month", "VIP", "Monthly", 990000, "EUR");
        BillingClient.addTestProduct("inapp", "no_ads", "No ads", "Removes ads", 5000000, "USD");
        bridge.initStorePurchase(CONFIG);
        idle();
        String json = refreshed();
        // noads keeps the type from the config, and its inapp product is found.
        assertTrue(json, json.contains("\"name\":\"noads\",\"id\":\"no_ads\",\"type\":\"non_consumable\""));
        // vip is queried only as subs, so its inapp registration goes unmatched and no entry
        // contains vip at all.
        assertFalse(json, json.contains("vip"));
    }

    @Test
    public void aRefreshWhileDisconnectedReportsTheFailure() {
        BillingClient.setTestBillingUnavailable(true);
        bridge.initStorePurchase(CONFIG);
        idle();
        assertFalse(bridge.canStoreMakePayments());
        bridge.refreshStoreProducts();
        idle();
        // The single message argument holds the code, a space, and then the text.
        assertTrue(ShadowCommonFunction.calls.contains("onStoreProductsRefreshFailed -1 Service disconnected."));
    }

    @Test
    public void aFailedConnectionIsRetriedWithADoublingDelay() {
        BillingClient.setTestBillingUnavailable(true);
        bridge.initStorePurchase(CONFIG);
        idle();
        // Timeline: the first attempt fails at 0 ms, and the first retry, at 1000 ms, fails as
        // well, which schedules the next retry 2000 ms later, at 3000 ms.
        idleFor(1000); // the first retry, 1 s later, fails too
        BillingClient.setTestBillingUnavailable(false);
        // At 2999 ms the second retry has not yet run, so the store stays unconnected even though
        // billing is now available.
        idleFor(1999);
        assertFalse(bridge.canStoreMakePayments());
        // Reaching 3000 ms runs the second retry, which connects and triggers a refresh with no
        // products.
        idleFor(1); // the second retry comes 2 s after the first
        assertTrue(bridge.canStoreMakePayments());
        assertEquals("onStoreProductsRefreshed []", refreshed());
    }

    @Test
    public void aPurchaseFlowIsCanceledByTheUnpaidStore() {
        BillingClient.addTestProduct("inapp", "gems_100", "Gems", "100 gems", 1990000, "USD");
        bridge.initStorePurchase(CONFIG);
        idle();
        // Drops the entries from init so that only the purchase's callbacks are compared.
        ShadowCommonFunction.calls.clear();
        bridge.purchaseStoreProduct("gems");
        idle();
        assertEquals(Collections.singletonList("onStorePurchaseCanceled productJson"), ShadowCommonFunction.calls);
    }

    @Test
    public void anUnknownKeyOrAnUnqueriedProductDoesNothing() {
        bridge.initStorePurchase(CONFIG);
        idle();
        ShadowCommonFunction.calls.clear();
        bridge.purchaseStoreProduct("unknown");
        // gems is in the config but has no registered product, so the query did not return it and
        // this purchase is dropped as well.
        bridge.purchaseStoreProduct("gems");
        idle();
        // Neither case sends any callback, not even a failure.
        assertEquals(Collections.emptyList(), ShadowCommonFunction.calls);
    }

    @Test
    public void ownedTestPurchasesAreDroppedBySignatureNeitherConsumedNorAcknowledged() {
        BillingClient.addTestProduct("inapp", "gems_100", "Gems", "100 gems", 1990000, "USD");
        BillingClient.addTestProduct("inapp", "no_ads", "No ads", "Removes ads", 5000000, "USD");
        // Purchase state 1, not acknowledged, with a signature that the bridge's signature check
        // does not accept.
        BillingClient.addTestPurchase("inapp", "gems_100", "GPA.1", "token-1", "{\"productId\":\"gems_100\"}",
                "c2lnbmF0dXJl", 1, false);
        BillingClient.addTestPurchase("inapp", "no_ads", "GPA.2", "token-2", "{\"productId\":\"no_ads\"}",
                "c2lnbmF0dXJl", 1, false);
        bridge.initStorePurchase(CONFIG);
        idle();
        ShadowCommonFunction.calls.clear();
        // Already owned: the purchases are queried instead of a flow, and the signature check drops them.
        bridge.purchaseStoreProduct("gems");
        bridge.purchaseStoreProduct("noads");
        idle();
        assertEquals(Collections.emptyList(), ShadowCommonFunction.calls);
        // Not consumed: still owned. Not acknowledged: the restore has nothing to report but its completion.
        bridge.purchaseStoreProduct("gems");
        bridge.restoreStorePurchases();
        idle();
        assertEquals(Collections.singletonList("onStorePurchaseRestoreCompleted true "), ShadowCommonFunction.calls);
    }
}
