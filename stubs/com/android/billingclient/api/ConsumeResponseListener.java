// Stand-in for Play Billing's ConsumeResponseListener: told how a consume request ended.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
