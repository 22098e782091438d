// Stand-in for Google Play Billing's ConsumeParams under its shortened name (c.d_2): the token of the
// purchase to consume.
package c;

public final class d_2 {
    private final String purchaseToken;

    private d_2(String purchaseToken) {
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
        public d_2 a() {
            return new d_2(purchaseToken);
        }
    }
}
