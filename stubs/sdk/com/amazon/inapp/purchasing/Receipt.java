// Stand-in for Amazon's In-App Purchasing SDK v1: a purchase that a user holds.
package com.amazon.inapp.purchasing;

public final class Receipt {
	private final String sku;
	private final Item.ItemType type;
	private final String purchaseToken;

	Receipt(String sku, Item.ItemType type, String purchaseToken) {
		this.sku = sku;
		this.type = type;
		this.purchaseToken = purchaseToken;
	}

	public String getSku() { return sku; }
	public Item.ItemType getItemType() { return type; }
	public String getPurchaseToken() { return purchaseToken; }
}
