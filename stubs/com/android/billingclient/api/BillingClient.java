/*
 * Stand-in for Play Billing (com.android.billingclient.api), which no registry here serves and whose
 * billing service is the Play Store: a plain stand-in with only the members the app calls. It knows
 * no product and no purchase until a test adds one through PlayStoreStandIn, and it answers every
 * purchase flow unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from PlayStoreStandIn's store, on the main thread as the real client does.
 */
public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing, and build() checks neither this call nor the listener, while the real
         * builder throws from build() when either is missing.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Marks the client ready at once, always answers OK and never calls
        // onBillingServiceDisconnected, while the real client binds to the Play Store service and
        // is ready only once setup succeeds.
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers OK whether or not the client is ready, while the real client answers
     * SERVICE_DISCONNECTED before a connection is made.
     */
    public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (PlayStoreStandIn.purchases) {
            for (Purchase purchase : PlayStoreStandIn.purchases) {
                if (purchase.type.equals(type)) found.add(purchase);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.productType, listener);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (ProductDetails product : known(params.skus, params.type)) {
            found.add(new SkuDetails(product.getProductId(), product.price));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            List<String> id = new ArrayList<>();
            id.add(product.productId);
            found.addAll(known(id, product.productType));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /** No purchase flow is paid here: the answer is always BILLING_UNAVAILABLE. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult unpaid = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(unpaid, null));
        return unpaid;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = PlayStoreStandIn.purchaseWithToken(params.purchaseToken);
        if (purchase != null) purchase.acknowledged = true;
        BillingResult result = new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = PlayStoreStandIn.purchaseWithToken(params.purchaseToken);
        if (purchase != null) PlayStoreStandIn.purchases.remove(purchase);
        BillingResult result = new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    private static List<ProductDetails> known(List<String> ids, String type) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (PlayStoreStandIn.products) {
            for (ProductDetails product : PlayStoreStandIn.products) {
                if (product.type.equals(type) && ids.contains(product.getProductId())) found.add(product);
            }
        }
        return found;
    }
}
