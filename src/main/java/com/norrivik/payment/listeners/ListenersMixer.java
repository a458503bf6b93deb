/*
 * Lets several IListener implementations fill one listener slot. An empty array turns each call
 * into a no-op.
 */
package com.norrivik.payment.listeners;

import com.norrivik.payment.interfaces.IListener;

/**
 * Passes each call to every listener it holds, in order.
 */
public class ListenersMixer implements IListener {
	/**
	 * The array is kept as passed, not copied, so later changes to it reach the mixer. An
	 * exception from one listener stops the listeners after it.
	 */
	private final IListener[] listeners;

	public ListenersMixer(IListener[] listeners) {
		this.listeners = listeners;
	}

	@Override
	public void onPurchase(String name, int count, long internalId) {
		for (IListener l : listeners) {
			l.onPurchase(name, count, internalId);
		}
	}

	@Override
	public void onCancel(String name) {
		for (IListener l : listeners) {
			l.onCancel(name);
		}
	}

	@Override
	public void onError(String name, int code, String message) {
		for (IListener l : listeners) {
			l.onError(name, code, message);
		}
	}

	@Override
	public void updateSkuDetails(String name, String price, String title) {
		for (IListener l : listeners) {
			l.updateSkuDetails(name, price, title);
		}
	}
}
