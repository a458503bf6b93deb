/*
 * Handles the Amazon SDK callbacks and turns them into local transactions and responses for
 * PaymentManager. Once the SDK is available it asks for the user id. That id names a per-user
 * preferences file holding the offset from which purchase updates are fetched, and each page of
 * updates stores newly entitled items and advances the offset. A purchase response is matched to
 * the active request by request id and to the pending transaction by customData, then posted as a
 * Response, after which the request is retired. Item data is forwarded as price and title to the
 * system's default listener.
 */
package com.norrivik.payment.amazon;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.norrivik.payment.PaymentManager;
import com.norrivik.payment.PaymentTransaction;
import com.norrivik.thirdpartylibs.DatabaseHelper;
import com.norrivik.thirdpartylibs.GreenCityActivity;
import com.norrivik.thirdpartylibs.Log;

import java.util.List;
import java.util.Map;

public class PurchasingObserver extends BasePurchasingObserver
{
	private static final String TAG = "Amazon-IAP";
	/**
	 * Key of the saved purchase-updates offset inside each user's preferences file.
	 */
	private static final String OFFSET = "offset";
	private final Context mContext;
	private final PaymentSystem mPaymentSystem;
	/**
	 * Null until a user id request succeeds, and reset to null when one fails. It names the
	 * preferences file used for the offset.
	 */
	private String mUserId;

	public PurchasingObserver(Context context, PaymentSystem  paymentSystem) {
		super(context);
		mContext = context;
		mPaymentSystem = paymentSystem;
	}
	
	@Override public void onSdkAvailable(boolean isSandboxMode)
	{
		// The id arrives later in onGetUserIdResponse.
		final String id = PurchasingManager.initiateGetUserIdRequest();
		Log.v(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode + " :" + id);
	}

	@Override public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse)
	{
		Log.v(TAG, "onGetUserIdResponse recieved: Response -" + getUserIdResponse);
		Log.v(TAG, "RequestId:" + getUserIdResponse.getRequestId());
		Log.v(TAG, "IdRequestStatus:" + getUserIdResponse.getUserIdRequestStatus());
		if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
			mUserId = getUserIdResponse.getUserId();
			Context c = mContext.getApplicationContext();
			SharedPreferences sharedPreferences = c.getSharedPreferences(mUserId, Context.MODE_PRIVATE);
			// With no saved offset, updates start from the beginning, so a user with no stored
			// offset gets the full purchase history.
			final String offsetStr = sharedPreferences.getString(OFFSET, Offset.BEGINNING.toString());
			Offset offset = Offset.fromString(offsetStr);
			PurchasingManager.initiatePurchaseUpdatesRequest(offset);		
		} else mUserId = null;
	}

	
	@Override public void onItemDataResponse(final ItemDataResponse response)
	{
		Log.v(TAG, "onItemDataResponse recieved");
		Log.v(TAG, "ItemDataRequestStatus" + response.getItemDataRequestStatus());
		Log.v(TAG, "ItemDataRequestId" + response.getRequestId());
		PaymentManager pm = PaymentManager.getInstance();
        // Only SUCCESSFUL is handled; any other status is logged and dropped.
        switch (response.getItemDataRequestStatus())
        {
        case SUCCESSFUL:
            Map<String, Item> items = response.getItemData();
            for (String sku: items.keySet())
            {
            	final Item item = items.get(sku);
            	Log.d("PurchasingObserver", String.format("Recieved Item: %s; Price: %s", item.getTitle(), item.getPrice()));
            	// The SKU is mapped back to the request name, which is the key given to the
            	// listener. The default listener must be set before item data arrives.
            	String name = pm.getRequestNameBySku(PaymentSystem.SYSTEM_NAME, item.getSku());
            	mPaymentSystem.getDefaultListener().updateSkuDetails(name, item.getPrice(), item.getTitle());
             }
	     break;
	 	}
	}
   
	@Override public void onPurchaseResponse(final PurchaseResponse purchaseResponse)
	{
		try
		{
			Log.v(TAG, "onPurchaseResponse recieved");
			Log.v(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
			// purchase made under another user id: switch to it and request its updates
			String userId = mUserId;
			String purchaseUserId = purchaseResponse.getUserId();
			// equals against a null mUserId is false, so a purchase arriving before the user id
			// response also sets the user and starts an updates request.
			if (!purchaseUserId.equals(userId) )
			{
				mUserId = purchaseUserId;
				final SharedPreferences sharedPreferences = mContext.getSharedPreferences(mUserId, Context.MODE_PRIVATE);
				final String offsetStr = sharedPreferences.getString(OFFSET, Offset.BEGINNING.toString());
				PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(offsetStr));
			}
	
	
			// look for the active request
			final String requestId = purchaseResponse.getRequestId();
	
			PaymentManager pm = PaymentManager.getInstance();
			Request request = (Request)pm.getActiveRequest(new RequestByIdFilter().setId(requestId));
			// A response whose request id matches no active request is ignored: nothing is saved,
			// posted or removed.
			if (request == null) return;
	
			// looking for our transaction
			DatabaseHelper databaseHelper = DatabaseHelper.getHelper(GreenCityActivity.getInstance());
			PaymentTransaction.dump(databaseHelper.getTransactions());
			// Keeps the Amazon transactions whose customData equals this request id, the value
			// PaymentSystem.buy stored in its second save.
			List<PaymentTransaction> transactions = databaseHelper.getTransactions(new DatabaseHelper.IObjectFilter() {
				@Override
				public boolean filter(Object t) {
					// leave only our transactions
					PaymentTransaction tr = (PaymentTransaction) t;
					if (!mPaymentSystem.getName().equals(tr.paymentSystem)) return false;
					return tr.customData.equals(requestId);
				}
			});
			if (transactions.size() > 1) Log.d(TAG, "transactions != 1");
			
			// Only the first match is used. With no match, get(0) throws and the catch below
			// handles it, so no response is posted and the request stays active.
			PaymentTransaction tr = transactions.get(0);
			
			Response response = new Response();
			// The response starts with the request's SKU and name; a successful purchase replaces
			// the SKU with the receipt's.
			response.setListener(mPaymentSystem.getDefaultListener());
			response.setSku(request.getSku());
			response.setName(request.getName());
	
			switch (purchaseResponse.getPurchaseRequestStatus())
			{
			case SUCCESSFUL:
			case ALREADY_ENTITLED:
				Receipt receipt = purchaseResponse.getReceipt();
				if (receipt != null) {
					switch (receipt.getItemType()) {
					case SUBSCRIPTION:
						// Throwing here jumps to the catch, so a subscription receipt posts
						// nothing and leaves the request active.
						throw new Exception("Amazon Subscriptions is not supported!");
					default:
						// purchased. 
					}
				}
				
				tr.time = System.currentTimeMillis();
				// The purchase time is stamped on confirmation, and the id returned by the save
				// becomes the response's internal id.
				long id = databaseHelper.saveTransaction(tr);
				response.setInternalId(id);
				response.setSku(receipt.getSku());
				response.setStatus(Response.Status.PURCHASE);
	
				break;
			case FAILED:
				Log.v(TAG, "Failed purchase for request" + request);
				// A failed or invalid purchase removes the pending transaction and reports the
				// status's enum ordinal as the error code.
				databaseHelper.deleteTransaction(tr.internalId);
				response.setErrorCode(PurchaseResponse.PurchaseRequestStatus.FAILED.ordinal());
				response.setStatus(Response.Status.ERROR);
				break;
			case INVALID_SKU:
				Log.v(TAG, "Invalid Sku for request " + request);
				databaseHelper.deleteTransaction(tr.internalId);
				response.setErrorCode(PurchaseResponse.PurchaseRequestStatus.INVALID_SKU.ordinal());
				response.setStatus(Response.Status.ERROR);
				break;
			}
			// Posting comes before removal, and both run only when nothing above threw.
			pm.postResponse(response);
			pm.removeActiveRequest(request);
		} 
		catch (Exception exc)
		{
			com.norrivik.thirdpartylibs.Error.processException("amazon-onPurchaseResponse", exc);
		}
	}
	
	@Override public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse)
	{
		try
		{
			Log.v(TAG, "onPurchaseUpdatesRecived recieved: Response -" + purchaseUpdatesResponse);
			Log.v(TAG, "PurchaseUpdatesRequestStatus:" + purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus());
			Log.v(TAG, "RequestID:" + purchaseUpdatesResponse.getRequestId());
			
	        //Retrieve the SharedPreferences editor for the current User
			final SharedPreferences.Editor editor = getSharedPreferencesEditor();
			// ignore updates received for a user other than the current one
			String userId = mUserId;
			// Updates for any other user are dropped without touching the saved offset.
			if ( !purchaseUpdatesResponse.getUserId().equals(userId) ) return;
	
			DatabaseHelper databaseHelper = DatabaseHelper.getHelper(mContext);
			// This snapshot is taken once, so transactions saved later in the loop are not in it.
			List<PaymentTransaction> dbTransactions = databaseHelper.getTransactions(new DatabaseHelper.IObjectFilter() {
				@Override
				public boolean filter(Object t) {
					// leave only our transactions
					PaymentTransaction tr = (PaymentTransaction) t;
					return PaymentSystem.SYSTEM_NAME.equals(tr.paymentSystem);
				}
			});
	
			// The first revoked SKU throws, which skips every receipt and leaves the offset
			// unchanged.
			for (String sku : purchaseUpdatesResponse.getRevokedSkus()) {
				Log.v(	TAG, "Revoked Sku:" + sku);
				throw new Exception("Amaozn revoke is not supported");
			}
	
			// A FAILED page stores nothing and keeps the old offset, so the next request starts
			// from the same point.
			if(purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus() != PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED)
			{
				for (final Receipt receipt : purchaseUpdatesResponse.getReceipts())
				{
					String sku = receipt.getSku();
					// only entitled items are added
					if (receipt.getItemType() != Item.ItemType.ENTITLED) continue;
	
					PaymentTransaction t = null;
					for (PaymentTransaction pt: dbTransactions) {
						// A receipt counts as already recorded when any Amazon transaction carries
						// the request name mapped from its SKU. One stored transaction therefore
						// covers every receipt for that name.
						if (PaymentSystem.SYSTEM_NAME.equals(pt.paymentSystem) && pt.paymentId.equals(PaymentManager.getInstance().getRequestNameBySku(PaymentSystem.SYSTEM_NAME, sku))) {
							t = pt;
							break;
						}
					}
					if (t == null)
					{
						PaymentManager pm = PaymentManager.getInstance();
						t = new PaymentTransaction();
						t.paymentId = pm.getRequestNameBySku(PaymentSystem.SYSTEM_NAME, sku);
						t.paymentSystem = PaymentSystem.SYSTEM_NAME;
						t.quantity = 1;
						t.time = System.currentTimeMillis();
						// Here customData holds the purchase token, not a request id as in buy.
						t.customData = receipt.getPurchaseToken();
						databaseHelper.saveTransaction(t);
					}
				}
	
				// Update Offset
				final Offset newOffset = purchaseUpdatesResponse.getOffset();
				editor.putString(OFFSET, newOffset.toString());
				// commit writes synchronously, so the offset is stored before the next page is
				// requested.
				editor.commit();
			
				if (purchaseUpdatesResponse.isMore())
				{
					Log.v(TAG, "Initiating Another Purchase Updates with offset: " + newOffset.toString());
					// The next page comes back through this method, which saves its own offset,
					// until isMore is false.
					PurchasingManager.initiatePurchaseUpdatesRequest(newOffset);
				}
			}
		}
		catch (Exception exc)
		{
			com.norrivik.thirdpartylibs.Error.processException(TAG, exc);
		}
	}

	private SharedPreferences getSharedPreferencesForCurrentUser() {
		// Each user id gets its own preferences file, so the offsets of different users on one
		// device stay apart.
		final SharedPreferences settings = mContext.getSharedPreferences(mUserId, Context.MODE_PRIVATE);
		return settings;
	}
	
	/**
	 * Get {@link SharedPreferences.Editor} object for the current user. <p></p>
	 * Note: You need to call "apply()" or "commit()" after you are done editing shared preferences in order for
	 * them to take effect.
	 * @return {@link SharedPreferences.Editor} for the given user
	 */
	private SharedPreferences.Editor getSharedPreferencesEditor() {
		return getSharedPreferencesForCurrentUser().edit();
	}
}
