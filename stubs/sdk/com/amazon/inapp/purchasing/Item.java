// Stand-in for Amazon's In-App Purchasing SDK v1: a product of the store.
package com.amazon.inapp.purchasing;

public final class Item {
	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

	private final String sku;
	private final String price;
	private final String title;
	private final ItemType type;

	Item(String sku, String price, String title, ItemType type) {
		this.sku = sku;
		this.price = price;
		this.title = title;
		this.type = type;
	}

	public String getSku() { return sku; }
	public String getPrice() { return price; }
	public String getTitle() { return title; }
	public ItemType getItemType() { return type; }
}
