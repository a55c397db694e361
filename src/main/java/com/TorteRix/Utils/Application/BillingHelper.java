/*
 * Wraps a Play Billing client for in-app products. It connects lazily once, loads product details
 * for each id and for its "noads" variant, launches purchase flows, then consumes or acknowledges
 * each completed purchase. connect() starts the client asynchronously; when setup succeeds it
 * calls queryProducts, which fills skuDetails and moves productState to READY. buy, getPrice and
 * isReady all go through ensureConnected, so they return early until both async steps finish.
 * Completed purchases cancel purchaseStore, save a registration and report through
 * listener.resolveIndex.
 */
package com.TorteRix.Utils.Application;

import android.content.Intent;

import app.date.Strings;
import app.cyvolor.AppUtils;
import app.wheel.AdController;
import app.wheel.NativeBridge;
import app.wheel.SafeLog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clase para administrar compras en la aplicacion Billing Library
 */
public class BillingHelper {

	/**
	 * Shared by setupState and productState. Work starts only from UNINITIALIZED, so ERROR stays
	 * until something resets the state to UNINITIALIZED. Only a disconnect or destroy() resets
	 * setupState, and nothing shown resets productState.
	 */
	private enum ConnectionState {
		UNINITIALIZED,
		INITIALIZING,
		READY,
		ERROR
	}

	private final LorveraLauncher activity;
	private final NativeBridge listener;
	private final AdController purchaseStore;
	/**
	 * Maps each product id to its details. It is null until the first successful details response,
	 * and that response replaces the whole map.
	 */
	Map<String,SkuDetails> skuDetails;
	/**
	 * Both state fields are volatile because async billing callbacks write them outside the
	 * synchronized methods.
	 */
	private volatile ConnectionState setupState = ConnectionState.UNINITIALIZED;
	private volatile ConnectionState productState = ConnectionState.UNINITIALIZED;
	private BillingClient billingClient;


	/**
	 * key64 and the local config are not kept. The client itself is built later by connect().
	 */
	public BillingHelper(LorveraLauncher activity, String key64, NativeBridge listener, AdController purchaseStore) {
		this.activity = activity;
		this.listener = listener;
		this.purchaseStore = purchaseStore;
		AppConfig config = activity.config;
	}

	/**
	 * Verificar result OK
	 */
	private boolean isOk(BillingResult result) {
		// A null result counts as a failure, just like any non-OK code.
		if (result == null) {
			return false;
		}
		int responseCode = result.getResponseCode();
		boolean valid = (responseCode == BillingClient.BillingResponseCode.OK);
		return valid;
	}

	private synchronized void showError(String error) {
	}

	private synchronized void logBillingResult(String operation, BillingResult result) {
		int responseCode = result.getResponseCode();
		String message = result.getDebugMessage();
		// Unknown codes keep the "N?" form. For example, code 42 with message "x" logs "x (42? :
		// 42)". result must not be null.
		String status = responseCode+"?";
		switch (responseCode){
			case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: {status = "SERVICE_TIMEOUT"; break;}
			case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: { status = "FEATURE_NOT_SUPPORTED"; break;}
			case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: {status = "SERVICE_DISCONNECTED"; break;}
			case BillingClient.BillingResponseCode.OK:{ status = "OK"; break;}
			case BillingClient.BillingResponseCode.USER_CANCELED:{status = "USER_CANCELED"; break;}
			case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:{status = "SERVICE_UNAVAILABLE";break;}
			case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: {status = "BILLING_UNAVAILABLE"; break;}
			case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: {status = "ITEM_UNAVAILABLE"; break;}
			case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {status = "DEVELOPER_ERROR"; break;}
			case BillingClient.BillingResponseCode.ERROR:
				status = "ERROR"; break;
			case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:{status = "ITEM_ALREADY_OWNED";break;}
			case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:{status = "ITEM_NOT_OWNED"; break;}
		}
		String mm = message + " (" + status + " : " + responseCode + ")";
		SafeLog.log("@@@@INAPPv4", operation + ":" + mm);
	}


	/**
	 * Manejo de compras
	 */
	private void handlePurchase(Purchase purchase) {
		// Only the first product id of the purchase is used. Ids containing "noads" are
		// acknowledged once, as permanent items; any other id is consumed so it can be bought
		// again. For example, "gems100" is consumed and "gems100noads" is acknowledged.
		final String sku =  purchase.getSkus().get(0);
		final boolean isConsumable = !sku.contains("noads");
		try {
			if (isConsumable) {
				// COMPRAS CONSUMIBLES
				if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
				ConsumeParams.Builder builder = ConsumeParams.newBuilder();
				builder.setPurchaseToken(purchase.getPurchaseToken());
				ConsumeParams consumeParams = builder.build();
				billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
					@Override public void onConsumeResponse(BillingResult result, String purchaseToken) {
						if (isOk(result)) {
							onPurchaseSuccess(sku);
						} else {
							logBillingResult("onConsumeResponse",result);
						}
					}
				});
			}
			else {
				// COMPRAS NO CONSUMIBLES
				if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
					AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
					builder.setPurchaseToken(purchase.getPurchaseToken());
					AcknowledgePurchaseParams acknowledgeParams = builder.build();
					billingClient.acknowledgePurchase(acknowledgeParams,new AcknowledgePurchaseResponseListener() {
						@Override public void onAcknowledgePurchaseResponse(BillingResult result) {
							if (isOk(result)) {
								onPurchaseSuccess(sku);
							} else {
								logBillingResult("onAcknowledgePurchaseResponse",result);
							}
						}
					});
				}
			}
		}
		catch(Exception ex){
			logEvent("buyexc", "", ex.getMessage());
			showError(ex.getLocalizedMessage());
		}
	}


	private void onPurchaseSuccess(String sku) {
		purchaseStore.cancel();
		AppUtils.saveRegistration(activity);
		if (listener != null) {
			// Strips the five-character "noads" tail, so "gems100noads" becomes "gems100" and both
			// variants report the same base id.
			sku = sku.contains("noads") ? sku.substring(0, sku.length() - 5) : sku;
			listener.resolveIndex(4, sku);
		}
	}

	public synchronized void buy(String sku, boolean notBackup){
		// On the first call this only starts the connection and returns; the purchase is dropped,
		// not queued.
		if (!ensureConnected()) return;
		if (!isReady())	return;

		String deviceId = AppUtils.deviceId();
		logEvent("buy1", sku, deviceId);
		if (!ensureConnected()) return;

		logEvent("buy2", sku, deviceId);
		try {
			// sku must be the exact queried id, meaning either the base id or the base id plus
			// "noads".
			SkuDetails skuDetail = skuDetails.get(sku);
			if (skuDetail == null) {
				showError("BuyItem.Error.nullItem");
				return;
			}
			BillingFlowParams.Builder build = BillingFlowParams.newBuilder();
			build.setSkuDetails(skuDetail);
			BillingFlowParams params = build.build();
			BillingResult result = billingClient.launchBillingFlow(activity, params);
			if (!isOk(result)) logBillingResult("BuyItem",result);
		}
		catch(Exception ex) {
			// A launch failure marks products as ERROR. queryProducts reloads only from
			// UNINITIALIZED, so isReady stays false from then on.
			productState = ConnectionState.ERROR;
			showError(ex.getLocalizedMessage());
		}
	}

	public synchronized String getPrice(String sku) {
		if (!ensureConnected()) return "";
		// Returns an empty string until products are loaded.
		if (productState == ConnectionState.READY && skuDetails != null) return skuDetails.get(sku).getPrice();
		return "";
	}

	public synchronized boolean isReady() {
		if (!ensureConnected()) return false;
		return (skuDetails != null && productState == ConnectionState.READY);
	}

	public synchronized boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Purchase results arrive through the PurchasesUpdatedListener set in connect(), so
		// nothing is handled here.
		return false;
	}

	public synchronized void destroy() {
		try {
			// Resetting setupState lets the next ensureConnected build a new client. productState
			// and skuDetails are kept.
			if (billingClient != null) billingClient.endConnection();
			billingClient = null;
			setupState = ConnectionState.UNINITIALIZED;
		}
		catch (Exception ex) {
			SafeLog.log("@@@@INAPPv4", "Inapp.OnDestroy.Error:" + ex.getLocalizedMessage());
		}
	}

	public synchronized void queryProducts(ArrayList<String> productIds) {
		// If the client is not connected yet, this starts the connection and returns. The setup
		// callback then calls back into this method once the state is READY.
		if (!connect(true, productIds)) return;
		// Runs the query at most once while productState stays out of UNINITIALIZED.
		if (productState == ConnectionState.UNINITIALIZED) {
			productState = ConnectionState.INITIALIZING;
			try {
				final ArrayList<String> skuList = new ArrayList<String>();
				for (String x : productIds) {
					skuList.add(x);
					// Each id is requested twice, so ["gems"] becomes ["gems", "gemsnoads"].
					skuList.add((x + "noads"));
				}

				SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
				skuDetailsParams.setSkusList(skuList);
				skuDetailsParams.setType("inapp");
				SkuDetailsParams skuDetailsParams2 = skuDetailsParams.build();
				billingClient.querySkuDetailsAsync(skuDetailsParams2,new SkuDetailsResponseListener(){
					@Override public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
						if (isOk(result)) {
							if (null != list) {
								skuDetails = new HashMap<String,SkuDetails>();
								for (SkuDetails x : list) {
									skuDetails.put(x.getSku(), x);
								}
								// The listener is told products are loaded (index 5) before
								// productState becomes READY.
								if (listener != null)	listener.resolveIndex(5, null);
								productState = ConnectionState.READY;
							}
							else {
								logBillingResult("billingClient.querySkuDetailsAsync.NULL",result);
								productState = ConnectionState.ERROR;
							}
						} else {
							logBillingResult("billingClient.querySkuDetailsAsync",result);
							productState = ConnectionState.ERROR;
						}
					}
				});

				// Restores ownership: the first purchase that is both acknowledged and PURCHASED
				// cancels purchaseStore and saves a registration. The listener is not notified on
				// this path.
				if (!purchaseStore.isCancelled())  {
					billingClient.queryPurchasesAsync("inapp",new PurchasesResponseListener(){
						@Override public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
							if (isOk(result)) {
								if (list == null || list.size() <1) {
									logBillingResult("billingClient.queryPurchasesAsync.NULL",result);
								}
								else {
									for (Purchase purchase : list) {
										if (purchase.isAcknowledged() && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
											purchaseStore.cancel();
											AppUtils.saveRegistration(activity);
											return;
										}
									}
								}
							} else {
								logBillingResult("billingClient.queryPurchasesAsync",result);
								// A failed purchases query also sets productState to ERROR, and it
								// overrides READY if the details response arrived first.
								productState = ConnectionState.ERROR;
							}
						}
					});
				}
			}
			catch(Exception ex){
				productState = ConnectionState.ERROR;
				showError(ex.getLocalizedMessage());
			}
		}
	}


	public synchronized void logEvent(String event, String sku, String usDeviceId) {
		LorveraAppGlobal app = (LorveraAppGlobal) activity.getApplication();
		if (app != null)
			app.logAnalyticsEvent("IAP" + (Strings.isEmpty(sku) ? "" : sku + "_") + event, usDeviceId);
	}

	// Realiza una sola vez la conexión con el store de android
	synchronized public boolean ensureConnected() {
		// Passes no product list, so a connection started here never triggers a product query.
		return connect(false,null);
	}
	public synchronized boolean connect(final boolean queryProducts, final ArrayList<String> productIds) {
		// Only UNINITIALIZED starts a new client. Any other state just returns whether setup is
		// READY, which is false on the first call because startConnection is asynchronous.
		if (setupState == ConnectionState.UNINITIALIZED) {
			setupState = ConnectionState.INITIALIZING;
			try {
				BillingClient.Builder builder = BillingClient.newBuilder(activity);
				// The billing library requires pending purchases to be enabled before build().
				builder.enablePendingPurchases();
				builder.setListener(new PurchasesUpdatedListener(){
					@Override public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
						if (isOk(result)) {
							if (null != purchases) {
								for (Purchase purchase : purchases) {
									handlePurchase(purchase);
								}
							} else {
								logBillingResult("onPurchasesUpdated.NullList",result);
							}
						} else if (result.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
							logBillingResult("onPurchasesUpdated.Error",result);
						}
					}
				});
				billingClient = builder.build();
				billingClient.startConnection(new BillingClientStateListener() {
					@Override public void onBillingServiceDisconnected() {
						// Dropping back to UNINITIALIZED makes the next connect() build and
						// connect a fresh client.
						setupState = ConnectionState.UNINITIALIZED;
					}

					@Override public void onBillingSetupFinished(BillingResult result) {
						if (isOk(result)) {
							if (billingClient.isReady()) {
								setupState = ConnectionState.READY;
								// This is the deferred product query requested through
								// queryProducts.
								if (queryProducts && null != productIds) queryProducts(productIds);
							}
							else {
								logBillingResult("billingClient.startConnection.NOT_READY",result);
								setupState = ConnectionState.ERROR;
							}
						}
						else {
							logBillingResult("billingClient.startConnection",result);
							setupState = ConnectionState.ERROR;
						}
					}
				});
			}
			catch(Exception ex){
				logEvent("setupexc", "", ex.getMessage());
				setupState = ConnectionState.ERROR;
				showError(ex.getLocalizedMessage());
			}
		}
		return (setupState == ConnectionState.READY);
	}

}
