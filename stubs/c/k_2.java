// Stand-in for Google Play Billing's QueryPurchasesParams under its shortened name (c.k_2): the product type
// ("inapp" or "subs") whose purchases are asked for.
package c;

public final class k_2 {
    private final String productType;

    private k_2(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    public static final class Builder {
        private String productType;

        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Allows no type, whereas Play Billing throws.
         */
        public k_2 a() {
            return new k_2(productType);
        }
    }
}
