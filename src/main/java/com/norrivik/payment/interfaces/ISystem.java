package com.norrivik.payment.interfaces;

import com.norrivik.payment.PaymentTransaction;

/**
 * A payment system (a store), registered with PaymentManager under its name.
 */
public interface ISystem extends IActivityStateListener {
	String getName();
	/**
	 * It returns the system, so properties can be set in a chain.
	 */
	ISystem set(String property, Object value);
	Object get(String property);
	IRequestBuilder getRequestBuilder();
	void purchaseProcessed(PaymentTransaction transaction);
	void requestProductData();
}
