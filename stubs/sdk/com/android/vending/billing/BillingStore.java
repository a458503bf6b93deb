// Stand-in for Google Play's billing service and its purchase screen: a store that knows the
// products its caller registers (sku, price, title) and the purchases it holds. A buy intent it
// hands out carries the sku and the payload. A purchase flow comes back cancelled unless a test's
// own pay() call paid for it; then the result carries the purchase JSON signed (SHA1withRSA, as
// Google Play signs) with the private key the test handed over, and the store holds that purchase
// until it is consumed.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BillingStore extends IInAppBillingService.Stub {
	private static final int OK = 0;
	private static final int USER_CANCELED = 1;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_UNAVAILABLE = 4;
	private static final int ITEM_ALREADY_OWNED = 7;
	private static final int ITEM_NOT_OWNED = 8;

	private final Context context;
	/** sku to {price, title} */
	private final Map<String, String[]> products = new LinkedHashMap<String, String[]>();
	/** purchase token to {sku, json, signature} */
	private final Map<String, String[]> purchases = new LinkedHashMap<String, String[]>();
	private PrivateKey payKey;
	private int orders;

	public BillingStore(Context context) {
		this.context = context;
	}

	/** Test control: a product the store sells. */
	public synchronized void addProduct(String sku, String price, String title) {
		products.put(sku, new String[] { price, title });
	}

	/** Test control: the next purchase flow is paid, its purchase signed with key. */
	public synchronized void pay(PrivateKey key) {
		payKey = key;
	}

	/** Test control: the store holds a purchase of sku bought earlier, signed with key; gives its JSON. */
	public synchronized String hold(String sku, String packageName, String payload, PrivateKey key)
			throws GeneralSecurityException {
		return addPurchase(sku, packageName, payload, key)[1];
	}

	/** Test control: whether the store holds an unconsumed purchase of sku. */
	public synchronized boolean holds(String sku) {
		return findSku(sku) != null;
	}

	/**
	 * Test control: the purchase screen started with buyIntent closes and gives back its result
	 * data: cancelled unless paid, else the signed purchase.
	 */
	public synchronized Intent finishFlow(Intent buyIntent) throws GeneralSecurityException {
		Intent data = new Intent();
		if (payKey == null) {
			data.putExtra("RESPONSE_CODE", USER_CANCELED);
			return data;
		}
		String[] purchase = addPurchase(buyIntent.getStringExtra("sku"),
				buyIntent.getStringExtra("packageName"), buyIntent.getStringExtra("developerPayload"), payKey);
		payKey = null;
		data.putExtra("RESPONSE_CODE", OK);
		data.putExtra("INAPP_PURCHASE_DATA", purchase[1]);
		data.putExtra("INAPP_DATA_SIGNATURE", purchase[2]);
		return data;
	}

	/** The activity result code that goes with the data from finishFlow. */
	public static int resultCode(Intent data) {
		return data.getIntExtra("RESPONSE_CODE", USER_CANCELED) == OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
	}

	@Override
	public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
		// Subscriptions ("subs") get BILLING_UNAVAILABLE here, though Google Play supports them in
		// API 3.
		return apiVersion == 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		// The type argument is ignored and every detail says "inapp", where Google Play answers
		// "subs" for subscriptions.
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			String[] product = products.get(sku);
			if (product != null) {
				details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":\"inapp\",\"price\":"
						+ JSONObject.quote(product[0]) + ",\"title\":" + JSONObject.quote(product[1]) + "}");
			}
		}
		Bundle res = new Bundle();
		res.putInt("RESPONSE_CODE", OK);
		res.putStringArrayList("DETAILS_LIST", details);
		return res;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Bundle res = new Bundle();
		if (!products.containsKey(sku)) {
			res.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
		} else if (findSku(sku) != null) {
			res.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
		} else {
			Intent intent = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
					.putExtra("sku", sku).putExtra("packageName", packageName)
					.putExtra("developerPayload", developerPayload);
			res.putInt("RESPONSE_CODE", OK);
			res.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return res;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String[] purchase : purchases.values()) {
			skus.add(purchase[0]);
			data.add(purchase[1]);
			signatures.add(purchase[2]);
		}
		Bundle res = new Bundle();
		res.putInt("RESPONSE_CODE", OK);
		res.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		res.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		res.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return res;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return purchases.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
	}

	private String findSku(String sku) {
		for (Map.Entry<String, String[]> e : purchases.entrySet()) {
			if (e.getValue()[0].equals(sku)) {
				return e.getKey();
			}
		}
		return null;
	}

	private String[] addPurchase(String sku, String packageName, String payload, PrivateKey key)
			throws GeneralSecurityException {
		orders++;
		String token = "token." + orders + "." + sku;
		String json = "{\"orderId\":\"order." + orders + "\",\"packageName\":" + JSONObject.quote(packageName)
				+ ",\"productId\":" + JSONObject.quote(sku) + ",\"purchaseTime\":" + System.currentTimeMillis()
				+ ",\"purchaseState\":0,\"developerPayload\":" + JSONObject.quote(payload)
				+ ",\"purchaseToken\":" + JSONObject.quote(token) + "}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key);
		signer.update(json.getBytes(StandardCharsets.UTF_8));
		String[] purchase = { sku, json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP) };
		purchases.put(token, purchase);
		return purchase;
	}
}
