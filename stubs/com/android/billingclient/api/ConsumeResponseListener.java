// Stand-in for Google Play Billing's ConsumeResponseListener (com.android.billingclient.api): hears the result
// of BillingClient.b (consume) with the purchase token. The project passes it as a lambda.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
