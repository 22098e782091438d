// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient.api): hears
// the result of BillingClient.a (acknowledge). The project passes it as a lambda.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
