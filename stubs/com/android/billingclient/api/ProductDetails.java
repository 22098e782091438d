// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient.api) with its offer details:
// one product the stand-in BillingClient knows (only a test adds them, through BillingClient.addTestProduct).
// An "inapp" product has a one-time offer (b); a "subs" product has one subscription offer with one pricing
// phase (e).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    final String productType;
    private final String title;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productType, String productId, String title, String description,
                   long priceMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        if ("subs".equals(productType)) {
            this.oneTimeOffer = null;
            // The offer token is the product id plus ":offer". Play Billing's offer tokens are
            // opaque strings from the store.
            this.subscriptionOffers = Collections.singletonList(new SubscriptionOfferDetails(
                    productId + ":offer", new PricingPhase(priceMicros, currencyCode)));
        } else {
            this.oneTimeOffer = new OneTimePurchaseOfferDetails(priceMicros, currencyCode);
            this.subscriptionOffers = null;
        }
    }

    // Description
    public String a() {
        return description;
    }

    // One-time offer; null for subscriptions
    public OneTimePurchaseOfferDetails b() {
        return oneTimeOffer;
    }

    // Product id
    public String c() {
        return productId;
    }

    // Subscription offers; null for one-time products
    public List<SubscriptionOfferDetails> e() {
        return subscriptionOffers;
    }

    // Title
    public String f() {
        return title;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceMicros;
        private final String currencyCode;

        OneTimePurchaseOfferDetails(long priceMicros, String currencyCode) {
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
        }

        // Price in micros
        public long a() {
            return priceMicros;
        }

        // Currency code
        public String b() {
            return currencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(phase));
        }

        // Offer token
        public String a() {
            return offerToken;
        }

        // Pricing phases
        public PricingPhases b() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        // Phase list
        public List<PricingPhase> a() {
            return phases;
        }
    }

    public static final class PricingPhase {
        private final long priceMicros;
        private final String currencyCode;

        PricingPhase(long priceMicros, String currencyCode) {
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
        }

        // Price in micros
        public long a() {
            return priceMicros;
        }

        // Currency code
        public String b() {
            return currencyCode;
        }
    }
}
