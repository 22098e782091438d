// Stand-in for Google Play Billing's AcknowledgePurchaseParams under its shortened name (c.a_2): the token
// of the purchase to acknowledge.
package c;

public final class a_2 {
    private final String purchaseToken;

    private a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Allows no token, whereas Play Billing throws.
         */
        public a_2 a() {
            return new a_2(purchaseToken);
        }
    }
}
