// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api): answers unpaid. It connects
// at once (unless a test makes billing unavailable), knows no products and no purchases except those a test adds (addTestProduct, addTestPurchase;
// nothing in main code calls them), and a purchase flow never pays: the user cancels. Replies reach the
// listeners on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.a_2;
import c.c_2;
import c.d_2;
import c.g_2;
import c.j_2;
import c.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    // What the store knows; shared by every client, filled only by tests.
    private static final List<ProductDetails> knownProducts = new ArrayList<>();
    private static final List<Purchase> knownPurchases = new ArrayList<>();
    private static boolean unavailable = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final g_2 purchasesUpdatedListener;
    private boolean connected = false;

    private BillingClient(g_2 purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test-only: the store now knows this product ("inapp" or "subs"). */
    public static synchronized void addTestProduct(String productType, String productId, String title,
                                                   String description, long priceMicros, String currencyCode) {
        knownProducts.add(new ProductDetails(productType, productId, title, description, priceMicros,
                currencyCode));
    }

    /** Test-only: the store now knows this purchase of one product (purchaseState 1 purchased, 2 pending). */
    public static synchronized void addTestPurchase(String productType, String productId, String orderId,
                                                    String purchaseToken, String originalJson, String signature,
                                                    int purchaseState, boolean acknowledged) {
        knownPurchases.add(new Purchase(productType, Collections.singletonList(productId), orderId,
                purchaseToken, originalJson, signature, purchaseState, acknowledged));
    }

    /** Test-only: while unavailable, a connection fails with "billing unavailable". */
    public static synchronized void setTestBillingUnavailable(boolean value) {
        unavailable = value;
    }

    /** Test-only: the store forgets every product and purchase, and billing is available again. */
    public static synchronized void clearTestData() {
        knownProducts.clear();
        knownPurchases.clear();
        unavailable = false;
    }

    // Start connection: succeeds unless a test made billing unavailable.
    public void j(c_2 listener) {
        synchronized (BillingClient.class) {
            connected = !unavailable;
        }
        BillingResult result = connected ? new BillingResult(OK, "")
                : new BillingResult(BILLING_UNAVAILABLE, "Billing unavailable.");
        mainHandler.post(() -> listener.a(result));
    }

    // Product details: a client that is not connected answers "service disconnected".
    public void queryProductDetailsAsync(QueryProductDetailsParams params, j_2 listener) {
        List<ProductDetails> found = new ArrayList<>();
        if (!connected) {
            BillingResult disconnected = new BillingResult(SERVICE_DISCONNECTED, "Service disconnected.");
            mainHandler.post(() -> listener.b(disconnected, found));
            return;
        }
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.products) {
                for (ProductDetails details : knownProducts) {
                    if (details.c().equals(product.productId)
                            && details.productType.equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
        }
        BillingResult result = new BillingResult(OK, "");
        mainHandler.post(() -> listener.b(result, found));
    }

    /**
     * Never pays. A product the store already has a purchase for answers "item already owned" at once;
     * otherwise the flow starts and the purchases-updated listener hears that the user cancelled.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        synchronized (BillingClient.class) {
            for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
                for (Purchase purchase : knownPurchases) {
                    if (purchase.c().contains(item.productDetails.c())) {
                        return new BillingResult(ITEM_ALREADY_OWNED, "Item already owned.");
                    }
                }
            }
        }
        BillingResult canceled = new BillingResult(USER_CANCELED, "User canceled.");
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(canceled, null));
        return new BillingResult(OK, "");
    }

    // Query purchases of one product type.
    public void h(k_2 params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : knownPurchases) {
                if (purchase.productType.equals(params.getProductType())) {
                    found.add(purchase);
                }
            }
        }
        BillingResult result = new BillingResult(OK, "");
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, found));
    }

    // Acknowledge: OK for a purchase the store knows, which stays owned and is acknowledged from now on.
    public void a(a_2 params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = new BillingResult(ITEM_NOT_OWNED, "Item not owned.");
        synchronized (BillingClient.class) {
            for (int i = 0; i < knownPurchases.size(); i++) {
                Purchase purchase = knownPurchases.get(i);
                if (purchase.f().equals(params.getPurchaseToken())) {
                    knownPurchases.set(i, purchase.acknowledgedCopy());
                    result = new BillingResult(OK, "");
                    break;
                }
            }
        }
        BillingResult reply = result;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(reply));
    }

    // Consume: OK for a purchase the store knows, which is then no longer owned.
    public void b(d_2 params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        BillingResult result = new BillingResult(ITEM_NOT_OWNED, "Item not owned.");
        synchronized (BillingClient.class) {
            for (int i = 0; i < knownPurchases.size(); i++) {
                if (knownPurchases.get(i).f().equals(token)) {
                    knownPurchases.remove(i);
                    result = new BillingResult(OK, "");
                    break;
                }
            }
        }
        BillingResult reply = result;
        mainHandler.post(() -> listener.onConsumeResponse(reply, token));
    }

    public static final class Builder {
        private g_2 purchasesUpdatedListener;

        // Set the purchases-updated listener
        public Builder c(g_2 listener) {
            this.purchasesUpdatedListener = listener;
            return this;
        }

        // Enable pending purchases: the stand-in always allows them.
        public Builder b() {
            return this;
        }

        /**
         * Builds even without a purchases-updated listener, whereas Play Billing throws when none
         * was set.
         */
        public BillingClient a() {
            return new BillingClient(purchasesUpdatedListener);
        }
    }
}
