/*
 * Stand-in for Play Billing (com.android.billingclient.api), which no registry here serves and whose
 * billing service is the Play Store: a plain stand-in with only the members the app calls. It knows
 * no product and no purchase until a test adds one through PlayStoreStandIn, and it answers every
 * purchase flow unpaid.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in's store: the products and purchases that tests add. The app never calls it.
 */
public final class PlayStoreStandIn {

    static final List<ProductDetails> products = Collections.synchronizedList(new ArrayList<>());
    static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());

    private PlayStoreStandIn() {
    }

    /** A product of type BillingClient.ProductType.INAPP or SUBS, with its formatted price. */
    public static void addProduct(String productId, String productType, String formattedPrice) {
        products.add(new ProductDetails(productId, productType, formattedPrice));
    }

    /** Records a purchased, not yet acknowledged purchase of the product: only tests call this. */
    public static Purchase recordPurchase(String productId, String productType) {
        // Tokens count up from the list's size, so the third recorded purchase gets token-3; Play
        // Billing has no such call, and its purchases come from real payments.
        Purchase purchase = new Purchase(productId, productType, "token-" + (purchases.size() + 1));
        purchases.add(purchase);
        return purchase;
    }

    public static void reset() {
        products.clear();
        purchases.clear();
    }

    static Purchase purchaseWithToken(String token) {
        synchronized (purchases) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(token)) return purchase;
            }
        }
        return null;
    }
}
