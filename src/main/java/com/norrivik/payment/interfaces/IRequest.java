package com.norrivik.payment.interfaces;

/**
 * A purchase request; PaymentManager posts it to run the purchase.
 */
public interface IRequest extends Runnable {
	String getName();
	String getSku();
	IRequest setMultiplier(float multiplier);
	float getMultiplier();
	/**
	 * Request filters match this value against a system name, such as InAppSystem.SYSTEM_NAME.
	 */
	String getPaymentSystemName();
}
