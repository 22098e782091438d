// Stand-in for Google Play Billing's BillingClientStateListener under its shortened name (c.c_2): hears
// that the connection was set up (a) or lost.
package c;

import com.android.billingclient.api.BillingResult;

public interface c_2 {
    void a(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
