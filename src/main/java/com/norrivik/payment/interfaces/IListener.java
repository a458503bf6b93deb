/*
 * Receives purchase outcomes by product name, plus a product's price and title.
 */
package com.norrivik.payment.interfaces;

public interface IListener {
	void onPurchase(String name, int count, long internalId);
	void onCancel(String name);
	void onError(String name, int code, String message);
	void updateSkuDetails(String name, String price, String title);
}
