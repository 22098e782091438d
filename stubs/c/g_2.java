// Stand-in for Google Play Billing's PurchasesUpdatedListener under its shortened name (c.g_2): hears the
// outcome of a purchase flow.
package c;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface g_2 {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
