// Stand-in for Google Play Billing's Purchase (com.android.billingclient.api): one purchase the stand-in
// BillingClient knows (only a test adds them, through BillingClient.addTestPurchase).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    final String productType;
    private final List<String> products;
    private final String orderId;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;
    private final int purchaseState;
    private final boolean acknowledged;

    /**
     * Fields are kept apart from the JSON, whereas Play Billing reads them all from originalJson.
     */
    Purchase(String productType, List<String> products, String orderId, String purchaseToken,
             String originalJson, String signature, int purchaseState, boolean acknowledged) {
        this.productType = productType;
        this.products = Collections.unmodifiableList(products);
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    /** The same purchase, acknowledged. */
    Purchase acknowledgedCopy() {
        return new Purchase(productType, products, orderId, purchaseToken, originalJson, signature,
                purchaseState, true);
    }

    // Order id
    public String a() {
        return orderId;
    }

    // Original JSON (the signed data)
    public String b() {
        return originalJson;
    }

    // Product ids
    public List<String> c() {
        return products;
    }

    // Purchase state: 1 purchased, 2 pending
    public int d() {
        return purchaseState;
    }

    // Purchase token
    public String f() {
        return purchaseToken;
    }

    // Signature
    public String g() {
        return signature;
    }

    // Acknowledged
    public boolean h() {
        return acknowledged;
    }
}
