// Stand-in for Play Billing's BillingClient (v4 API): a local store that answers on the caller's thread. It connects,
// offers every product id asked for at one price, and owns only what it has sold and not yet consumed. A purchase
// flow ends unpaid (USER_CANCELED) unless a test has called setTestPurchasePaid(true); a paid purchase is then owned
// until it is consumed. Test hook: setTestPurchasePaid(boolean).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final String PRICE = "$0.99";
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean testPurchasePaid;
    private static int tokens;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: true makes the next purchase flows pay; false (the default) leaves them unpaid. */
    public static synchronized void setTestPurchasePaid(boolean paid) {
        testPurchasePaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        String sku = params.skuDetails.getSku();
        Purchase bought = null;
        int code;
        synchronized (BillingClient.class) {
            if (find(sku, null) != null) code = BillingResponseCode.ITEM_ALREADY_OWNED;
            else if (!testPurchasePaid) code = BillingResponseCode.USER_CANCELED;
            else {
                bought = new Purchase(sku, Purchase.PurchaseState.PURCHASED, false, "token" + (++tokens));
                owned.add(bought);
                code = BillingResponseCode.OK;
            }
        }
        // The listener runs before launchBillingFlow returns. In Play Billing, it runs later, once
        // the user leaves the purchase screen.
        if (listener != null) listener.onPurchasesUpdated(result(code), bought == null ? null : Collections.singletonList(bought));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            synchronized (BillingClient.class) {
                Purchase purchase = find(null, params.purchaseToken);
                code = purchase != null && owned.remove(purchase) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            }
        }
        responseListener.onConsumeResponse(result(code), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            synchronized (BillingClient.class) {
                Purchase purchase = find(null, params.purchaseToken);
                if (purchase != null) purchase.acknowledged = true;
                code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(result(code));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new SkuDetails(sku, PRICE));
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
    }

    /**
     * skuType is ignored, so every owned purchase comes back, while Play Billing returns only
     * purchases of the type asked for.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(owned);
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases);
    }

    // Caller holds the class lock. Matches by sku, or by token when sku is null.
    private static Purchase find(String sku, String token) {
        for (Purchase p : owned) {
            if (sku != null ? p.getSkus().contains(sku) : p.getPurchaseToken().equals(token)) return p;
        }
        return null;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "stand-in store: code " + code);
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        /**
         * Nothing is checked here. Play Billing's build() throws IllegalArgumentException when no
         * listener is set or enablePendingPurchases() was not called, and this stub's
         * enablePendingPurchases() does nothing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
