// Stand-in for Amazon's In-App Purchasing SDK v1: the answer to an item data request, the items
// keyed by sku.
package com.amazon.inapp.purchasing;

import java.util.Map;

public final class ItemDataResponse {
	public enum ItemDataRequestStatus { SUCCESSFUL }

	private final String requestId;
	private final ItemDataRequestStatus status;
	private final Map<String, Item> items;

	ItemDataResponse(String requestId, ItemDataRequestStatus status, Map<String, Item> items) {
		this.requestId = requestId;
		this.status = status;
		this.items = items;
	}

	public String getRequestId() { return requestId; }
	public ItemDataRequestStatus getItemDataRequestStatus() { return status; }
	public Map<String, Item> getItemData() { return items; }
}
