// Stand-in for Google Play Billing's ProductDetailsResponseListener under its shortened name (c.j_2): hears
// the reply to a product details query (b).
package c;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface j_2 {
    void b(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
