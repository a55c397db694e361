// Stand-in for Play Billing's AcknowledgePurchaseResponseListener: told how an acknowledge request ended.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
