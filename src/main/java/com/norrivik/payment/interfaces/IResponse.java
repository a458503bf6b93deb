package com.norrivik.payment.interfaces;

/**
 * A store's answer; PaymentManager posts it to hand the outcome to its listener.
 */
public interface IResponse extends Runnable {
	long getInternalId();
	/**
	 * internalId is passed on unchanged to IListener.onPurchase.
	 */
	void setInternalId(long internalId);
	IResponse setListener(IListener listener);
}
