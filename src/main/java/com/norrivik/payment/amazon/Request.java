/*
 * Holds one Amazon purchase request: the request name used as paymentId, the SKU sent to the SDK,
 * and the SDK request id once buy has assigned it. run hands the request to its PaymentSystem to
 * start the purchase.
 */
package com.norrivik.payment.amazon;

import com.norrivik.payment.interfaces.IRequest;

public class Request implements IRequest {
	private final PaymentSystem system;

	public Request(PaymentSystem aSystem) { system = aSystem; }
	
	private String name;
	/**
	 * Null until PaymentSystem.buy stores the SDK request id, which PurchasingObserver uses to
	 * find this request among the active ones.
	 */
	private String id;
	private String sku;
	/**
	 * Only stored and returned here.
	 */
	private float multiplier;
	
	@Override public String getName() { return name; }
	public PaymentSystem getSystem() { return system; }
	@Override public void run() { system.buy(this); }
	public Request setName(String aName) { name = aName; return this; }
	@Override public IRequest setMultiplier(float aMultiplier) { multiplier = aMultiplier;  return this; }
	@Override public float getMultiplier() { return multiplier; }
	public String getId() { return id; }
	public Request setId(String aId) { id = aId; return this; }

	@Override public String getSku() {return sku;}
	public void setSku(String sku) {this.sku = sku;}
	@Override public String getPaymentSystemName() { return PaymentSystem.SYSTEM_NAME; }
}
