// Stand-in for Google Play Billing's PurchasesResponseListener (com.android.billingclient.api): hears the reply
// to BillingClient.h (query purchases). The project passes it as a method reference.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
