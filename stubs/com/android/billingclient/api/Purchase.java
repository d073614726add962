/*
 * Stand-in for Play Billing (com.android.billingclient.api); see BillingClient.java.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    final String type;
    volatile boolean acknowledged;
    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String type, String purchaseToken) {
        this.productId = productId;
        this.type = type;
        this.purchaseToken = purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * This is always PURCHASED, while the real Purchase can also report PENDING for a purchase
     * that is awaiting payment.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(productId);
        return skus;
    }

    public List<String> getProducts() {
        return getSkus();
    }
}
