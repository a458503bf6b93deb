// Stand-in for Amazon's In-App Purchasing SDK v1: the answer to a purchase updates request, the
// receipts after the asked offset and the offset after them; nothing is revoked, nothing more.
package com.amazon.inapp.purchasing;

import java.util.HashSet;
import java.util.Set;

public final class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

	private final String requestId;
	private final String userId;
	private final PurchaseUpdatesRequestStatus status;
	private final Set<Receipt> receipts;
	private final Offset offset;

	PurchaseUpdatesResponse(String requestId, String userId, PurchaseUpdatesRequestStatus status,
			Set<Receipt> receipts, Offset offset) {
		this.requestId = requestId;
		this.userId = userId;
		this.status = status;
		this.receipts = receipts;
		this.offset = offset;
	}

	public String getRequestId() { return requestId; }
	public String getUserId() { return userId; }
	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() { return status; }
	public Set<Receipt> getReceipts() { return receipts; }
	public Set<String> getRevokedSkus() { return new HashSet<String>(); }
	public Offset getOffset() { return offset; }
	public boolean isMore() { return false; }
}
