// Stand-in for Amazon's In-App Purchasing SDK v1 (com.amazon.inapp.purchasing): test control.
// Holds the state the stand-in answers from: the signed-in user, the products of the store, the
// skus a test has paid for and the receipts each user holds. Static state: call reset() first.
package com.amazon.inapp.purchasing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StoreControl {
	static String userId;
	static final Map<String, Item> products = new HashMap<String, Item>();
	static final Map<String, Integer> paid = new HashMap<String, Integer>();
	static final Map<String, List<Receipt>> receipts = new HashMap<String, List<Receipt>>();

	private StoreControl() {
	}

	/** Signs this user in; null signs out. */
	public static void signIn(String user) {
		userId = user;
	}

	/** Puts an entitlement into the store. */
	public static void addProduct(String sku, String price, String title) {
		products.put(sku, new Item(sku, price, title, Item.ItemType.ENTITLED));
	}

	/** Pays for one purchase of this sku. */
	public static void pay(String sku) {
		Integer n = paid.get(sku);
		paid.put(sku, n == null ? 1 : n + 1);
	}

	/** Forgets user, products, payments, receipts and the registered observer. */
	public static void reset() {
		userId = null;
		products.clear();
		paid.clear();
		receipts.clear();
		PurchasingManager.reset();
	}

	static List<Receipt> receiptsOf(String user) {
		List<Receipt> list = receipts.get(user);
		if (list == null) {
			list = new ArrayList<Receipt>();
			receipts.put(user, list);
		}
		return list;
	}

	/** Takes one payment for sku; false when none is left. */
	static boolean takePayment(String sku) {
		Integer n = paid.get(sku);
		if (n == null) {
			return false;
		}
		if (n == 1) {
			paid.remove(sku);
		} else {
			paid.put(sku, n - 1);
		}
		return true;
	}
}
