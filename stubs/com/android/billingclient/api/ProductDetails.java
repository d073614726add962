/*
 * Stand-in for Play Billing (com.android.billingclient.api); see BillingClient.java.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscription has one offer with one pricing phase, at the product's price.
 */
public final class ProductDetails {

    public static final class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases = new PricingPhases();

        SubscriptionOfferDetails(String offerToken, String formattedPrice) {
            this.offerToken = offerToken;
            pricingPhases.pricingPhaseList.add(new PricingPhase(formattedPrice));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    final String type;
    final String price;
    private final String productId;

    ProductDetails(String productId, String type, String price) {
        this.productId = productId;
        this.type = type;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    /** null for an in-app product, as in Play Billing. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(type)) return null;
        List<SubscriptionOfferDetails> offers = new ArrayList<>();
        // Builds one offer, with token "offer-" plus the id and one phase at the product's price;
        // in Play Billing, the offers, phases and tokens come from the product's setup in the Play
        // Console.
        offers.add(new SubscriptionOfferDetails("offer-" + productId, price));
        return offers;
    }
}
