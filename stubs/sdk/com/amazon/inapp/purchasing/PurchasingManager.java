// Stand-in for Amazon's In-App Purchasing SDK v1: PurchasingManager. Each request returns a new
// request id and answers the registered observer later, posted on the main looper, from the state
// in StoreControl: the signed-in user, the store's products, the payments and the user's receipts.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static int lastId;

	private PurchasingManager() {
	}

	static void reset() {
		observer = null;
		lastId = 0;
	}

	/** Keeps the observer and tells it that the SDK is available (in sandbox: no real store). */
	public static void registerObserver(BasePurchasingObserver registered) {
		observer = registered;
		answer(new Answer() {
			@Override
			void to(BasePurchasingObserver o) {
				o.onSdkAvailable(true);
			}
		});
	}

	/** Fails when no user is signed in. */
	public static String initiateGetUserIdRequest() {
		final String id = newId();
		final String user = StoreControl.userId;
		answer(new Answer() {
			@Override
			void to(BasePurchasingObserver o) {
				o.onGetUserIdResponse(new GetUserIdResponse(id, user == null
						? GetUserIdResponse.GetUserIdRequestStatus.FAILED
						: GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, user));
			}
		});
		return id;
	}

	/**
	 * Unknown sku: INVALID_SKU; not paid (or no user): FAILED; paid: SUCCESSFUL with a receipt that
	 * the user holds from then on.
	 */
	public static String initiatePurchaseRequest(String sku) {
		final String id = newId();
		final String user = StoreControl.userId;
		final PurchaseResponse r;
		Item item = StoreControl.products.get(sku);
		if (item == null) {
			r = new PurchaseResponse(id, user, PurchaseResponse.PurchaseRequestStatus.INVALID_SKU, null);
		} else if (user == null || !StoreControl.takePayment(sku)) {
			r = new PurchaseResponse(id, user, PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		} else {
			Receipt receipt = new Receipt(sku, item.getItemType(), "token-" + id);
			StoreControl.receiptsOf(user).add(receipt);
			r = new PurchaseResponse(id, user, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, receipt);
		}
		answer(new Answer() {
			@Override
			void to(BasePurchasingObserver o) {
				o.onPurchaseResponse(r);
			}
		});
		return id;
	}

	/** Answers the items of the asked skus that the store has. */
	public static String initiateItemDataRequest(Set<String> skus) {
		final String id = newId();
		final Map<String, Item> items = new HashMap<String, Item>();
		for (String sku : skus) {
			Item item = StoreControl.products.get(sku);
			if (item != null) {
				items.put(sku, item);
			}
		}
		answer(new Answer() {
			@Override
			void to(BasePurchasingObserver o) {
				o.onItemDataResponse(new ItemDataResponse(id, ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL, items));
			}
		});
		return id;
	}

	/** Answers the signed-in user's receipts after offset, all at once, with the offset after them. */
	public static String initiatePurchaseUpdatesRequest(final Offset offset) {
		final String id = newId();
		final String user = StoreControl.userId;
		answer(new Answer() {
			@Override
			void to(BasePurchasingObserver o) {
				if (user == null) {
					o.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, null,
							PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED,
							new HashSet<Receipt>(), offset));
					return;
				}
				List<Receipt> held = StoreControl.receiptsOf(user);
				int from = Math.min(offset.position, held.size());
				o.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, user,
						PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
						new HashSet<Receipt>(held.subList(from, held.size())), new Offset(held.size())));
			}
		});
		return id;
	}

	private static String newId() {
		return "request-" + (++lastId);
	}

	private abstract static class Answer implements Runnable {
		abstract void to(BasePurchasingObserver o);

		@Override
		public void run() {
			if (observer != null) {
				to(observer);
			}
		}
	}

	private static void answer(Answer a) {
		new Handler(Looper.getMainLooper()).post(a);
	}
}
