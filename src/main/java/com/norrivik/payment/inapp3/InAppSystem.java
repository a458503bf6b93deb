/*
 * Connects the payment layer to in-app billing through IabHelper. onCreate sets up the helper and,
 * if setup succeeds, queries sku details and owned purchases for this system's registered
 * requests. The query writes prices to the default listener, records owned purchases in the
 * transaction database and queues them for consumption. buy saves a transaction, launches the
 * purchase flow and, when the flow finishes, updates or deletes that transaction, posts an
 * InAppResponse and drops the active request. Queued consumptions are drained one per
 * GreenCityActivity tick while the helper has no operation in progress.
 */
package com.norrivik.payment.inapp3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.Consts;
import com.norrivik.payment.PaymentManager;
import com.norrivik.payment.PaymentTransaction;
import com.norrivik.payment.interfaces.IListener;
import com.norrivik.payment.interfaces.IRequest;
import com.norrivik.payment.interfaces.IRequestBuilder;
import com.norrivik.payment.interfaces.ISystem;
import com.norrivik.thirdpartylibs.DatabaseHelper;
import com.norrivik.thirdpartylibs.Error;
import com.norrivik.thirdpartylibs.GreenCityActivity;

import java.util.ArrayList;
import java.util.List;

public class InAppSystem implements ISystem, GreenCityActivity.ActivityTickListener
{	
	/**
	 * Request code passed to launchPurchaseFlow; onActivityResult forwards activity results to the
	 * helper.
	 */
	static final int RC_REQUEST = 10001;
	/**
	 * Stored in PaymentTransaction.paymentSystem and used to filter database rows, so rows saved
	 * under a different value would no longer match.
	 */
	static final String SYSTEM_NAME = "inapp";
	
	
	public InAppSystem()
	{
	}
	
	@Override
	public void onCreate(Context context, Handler handler) 
	{
		// buy, consume and purchaseProcessed use the handler and context saved here, so onCreate
		// must come first; buy casts the context to Activity.
		mHandler = handler;
		mContext = context;
	    Log.d(TAG, "Creating IAB helper.");
	    // The public key is read at this point, so set("openkey", ...) must be called before
	    // onCreate.
	    mHelper = new IabHelper(context, base64EncodedPublicKey);
	    mHelper.enableDebugLogging(true);
	 
	    
	    Log.d(TAG, "Starting setup.");
	    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	        public void onIabSetupFinished(IabResult result) {
	            Log.d(TAG, "Setup finished.");
	 
	            // On failure nothing is queried, and no sku details or owned purchases are
	            // processed.
	            if (result.isFailure()) {
	                // Oh noes, there was a problem.
	            	Log.d(TAG, "Problem setting up in-app billing: " + result);
	                return;
	            }
	            else
	            {
		            Log.d(TAG, "Setup successful. Querying inventory.");
		            requestProductData();
	            }
	            	
	 
	        }
	    });

	}
	
    @Override
    public void requestProductData()
    {
    	PaymentManager pm = PaymentManager.getInstance();
    	List<IRequest> requests = pm.getAllRequests(getName());
    	List<String> skus = new ArrayList<String>();
    	
    	// Requests are filtered twice: by name in getAllRequests and again by
    	// getPaymentSystemName.
    	for (IRequest r : requests)
    	{
    		if (r.getPaymentSystemName().equals(SYSTEM_NAME))
    		{
    			skus.add(r.getSku());
    		}
    	}
    	
    	// With no skus the inventory query is skipped, so owned purchases are not reconciled
    	// either.
    	if (!skus.isEmpty())
    	{
    		mHelper.queryInventoryAsync(true, skus, mGotInventoryListener);
    	}
    }

	@Override
	public void onStart(Context context, Handler handler) 
	{
		
	}

	@Override
	public void onResume(Context context, Handler handler) 
	{
		
	}

	@Override
	public void onPause(Context context, Handler handler) 
	{
		
	}

	@Override
	public void onStop(Context context, Handler handler) 
	{
		
	}

	@Override
	public void onDestroy(Context context, Handler handler) 
	{
		
	}
	
	@Override
	public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data)
	{
	    // Returns whether the helper handled the result.
	    return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	

	
	public void buy(InAppRequest request) 
	{
	    final String mItemName = request.getName();
	    final String mSku = request.getSku();
	    final int mCountPerItem = request.getCountPerItem();
	    
        Log.d(TAG, "buying: " + mItemName + " sku: " + mSku);
	    
	    // This transaction is saved before the flow starts. The finish listener captures the same
	    // tr object and later updates or deletes it.
	    final PaymentTransaction tr = new PaymentTransaction();
	    tr.paymentId = request.getName();
	    tr.paymentSystem = getName();
	    tr.quantity = request.getCountPerItem();
	    
	    final DatabaseHelper databaseHelper = DatabaseHelper.getHelper(GreenCityActivity.getInstance());
	    databaseHelper.saveTransaction(-1L, tr);
	    
	    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	    {
	    	public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    	{
	    		PaymentManager pm = PaymentManager.getInstance();
	    		Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
	    		List<PaymentTransaction> transactions = databaseHelper.getTransactions();
	    		PaymentTransaction.dump(transactions);
	    		
	    		InAppResponse response = new InAppResponse()
	    			.setName(mItemName)
	    			.setSku(mSku)
	    			.setCountPerItem(mCountPerItem)
	    			.setListener(defaultListener);
	    		
	    		// If no active request matches the sku, the listener returns early: no response is
	    		// posted, and the transaction is neither updated nor deleted.
	    		InAppRequest request = (InAppRequest)pm.getActiveRequest(new InAppRequestFilter().setSku(mSku));
	    		if (request == null)
	    		{
	    			return;
	    		}
	    		
	    		// An already-owned result counts as success even though isFailure is true: failure
	    		// plus already owned falls through to the final branch and is recorded as
	    		// PURCHASED.
	    		if (result.isFailure() && !result.isAllreadyAwned())
	    		{
	    			databaseHelper.deleteTransaction(tr.internalId);
	    			Log.d(TAG, "Purchase failed.");
	    			response
	    				.setStatus(InAppResponse.Status.ERROR)
	    				.setErrorCode(Consts.ResponseCode.RESULT_ERROR.ordinal());
	    		}	
	    		else 
	    		if (result.isCanceled())
	    		{
	    			databaseHelper.deleteTransaction(tr.internalId);
	    			Log.d(TAG, "Purchase failed.");
	    			response
	    				.setStatus(InAppResponse.Status.CANCEL)
	    				.setErrorCode(Consts.ResponseCode.RESULT_USER_CANCELED.ordinal());
	    		}
	    		else 
	    		{
	    			tr.time = System.currentTimeMillis();
	    			if (purchase != null)
	    			{
	    				tr.customData = purchase.mOriginalJson;
	    			}
	    			else
	    			{
	    				// Without a purchase object, customData holds an already-owned marker or
	    				// an empty string.
	    				tr.customData = result.isAllreadyAwned() ? "AllreadyAwned" : "";
	    			}
	    			long id = databaseHelper.saveTransaction(tr);
	    			response
	    				.setStatus(InAppResponse.Status.PURCHASED)
	    				.setInternalId(id);
	    			
	    			// An already-owned item is not consumed here. flagEndAsync clears the helper's
	    			// busy state so the tick queue can run again. Other purchases are consumed at
	    			// once instead of going through the queue.
	    			if (result.isAllreadyAwned())
	    			{
	    				mHelper.flagEndAsync();
	    			}
	    			else
	    			{
	    				mHelper.consumeAsync(purchase, new ConsumeFinishedListener(tr, databaseHelper));
	    			}
	    			
	    			Log.d(TAG, "Purchase successful.");
	    		}
	    		
	    		// The response is posted before the active request is removed.
	    		pm.postResponse(response);
    			pm.removeActiveRequest(request);
	    	}
	    };
	    
		// The request name is sent as developer payload; the inventory listener matches it against
		// tr.paymentId to pair owned purchases with saved transactions.
		mHelper.launchPurchaseFlow((Activity) mContext, mSku, RC_REQUEST, purchaseFinishedListener, request.getName());
	}
	    

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, final Inventory inventory)
		{
			Log.d(TAG, "Query inventory finished.");
			if (result.isFailure()) 
			{
				Log.d(TAG, "Failed to query inventory: " + result);
				
				return;
			}
			else
			{
		    	// Sku details are delivered on the GL thread, each mapped back to its request name
		    	// by sku.
		    	GreenCityActivity.getInstance().runOnGLThread(
		    		new Runnable() 
				    {
				        public void run() 
				        {
							for (SkuDetails details : inventory.getAllSkuDetails())
							{
								String name = PaymentManager.getInstance().getRequestNameBySku(getName(), details.getSku());
								defaultListener.updateSkuDetails(name, details.getPrice(), details.getTitle());
							}
				        	
				        }    
		            });
			}
			
			// Reconciliation starts right after posting the details update and does not wait for
			// it to finish.
			Log.d(TAG, "Query inventory was successful.");
			final DatabaseHelper databaseHelper = DatabaseHelper.getHelper(mContext);
			final String systemName = getName();
			// Only this system's transactions that are not yet consumed qualify, meaning their
			// consumeTime is -1.
			List<PaymentTransaction> dbTransactions = databaseHelper
				.getTransactions(new DatabaseHelper.IObjectFilter()
					{
						@Override
						public boolean filter(Object object)
						{
							PaymentTransaction t = (PaymentTransaction)object;
							return systemName.equals(t.paymentSystem) && t.consumeTime == -1;
						}
					});
    		PaymentTransaction.dump(dbTransactions);
			
			
			List<Purchase> mInventory = inventory.getAllPurchases();
			for (Purchase purchase : mInventory)
			{
				PaymentTransaction t = null;
				for (PaymentTransaction tr : dbTransactions)
				{
					if (systemName.equals(tr.paymentSystem) &&
						tr.paymentId.equals(purchase.mDeveloperPayload) && tr.consumeTime == -1)
					{
						t = tr;
						break;
					}
				}

				// An owned purchase with no matching transaction gets a new row with quantity 1,
				// keyed by its sku.
				if (t == null)
				{
					t = new PaymentTransaction();
					t.paymentId = purchase.mSku;
					t.paymentSystem = getName();
					t.quantity = 1;
					t.time = System.currentTimeMillis();
					t.customData = purchase.mOriginalJson;
					databaseHelper.saveTransaction(t);
				}
				else
				{
					// A matched row whose time is still -1 gets a time and the purchase JSON
					// before it is consumed.
					if (t.time == -1)
					{
						t.time = System.currentTimeMillis();
						t.customData = purchase.mOriginalJson;
						databaseHelper.saveTransaction(t);
					}
				}
				
				ConsumeFinishedListener consumeFinishedListener = new ConsumeFinishedListener(t, databaseHelper);
				// Every owned purchase, whether new or matched, is queued for consumption.
				consume(purchase, consumeFinishedListener);
			}	
			
			
		}    	
	};
	
    /**
     * Stamps the consume time and saves the transaction without reading the result.
     */
    private class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener
    {
		private final PaymentTransaction mTransaction;
		private final DatabaseHelper mDdHelper;

		public ConsumeFinishedListener(PaymentTransaction tr, DatabaseHelper dbh)
		{
			mTransaction = tr;
			mDdHelper = dbh;
		}
		
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			Log.d(TAG, "consumed");
			mTransaction.consumeTime = System.currentTimeMillis();
			mDdHelper.saveTransaction(mTransaction);
		}    	
    }
    
    /**
     * Pairs a purchase with the listener to call once it is consumed, as one entry in the consume
     * queue.
     */
    private class ConsumeData
    {
    	Purchase mPurchase;
    	ConsumeFinishedListener mListener;
    	
    	ConsumeData(Purchase purchase, ConsumeFinishedListener listener)
    	{
    		this.mPurchase = purchase;
    		this.mListener = listener;
    	}
    }

	
	@Override
	public IRequestBuilder getRequestBuilder()
	{
		return new InAppRequestBuilder(this);
	}


	@Override
	public String getName()
	{
		return SYSTEM_NAME;
	}

	@Override
	public Object get(String property)
	{
		// No properties are readable; any name yields null.
		return null;
	}

	@Override
	public InAppSystem set(String property, Object value)
	{
		// "openkey" is the only recognised property; any other name is ignored.
		if ("openkey".equals(property))
		{
			base64EncodedPublicKey = value.toString();
		}
		return this;
	}
	
	public IListener getDefaultListener()
	{
		return defaultListener;
	}

	public InAppSystem setDefaultListener(IListener listener)
	{
		defaultListener = listener;
		return this;
	}
	
	private IListener defaultListener;	

	IabHelper mHelper;
	
	private static final String TAG = "payment-inapp";
	
	@Override
	public void purchaseProcessed(PaymentTransaction pt)
	{
		try
		{
			// A null paymentSystem throws, and the exception is caught and reported below.
			if (pt != null&& pt.paymentSystem.equals(getName()))
			{
				DatabaseHelper databaseHelper = DatabaseHelper.getHelper(mContext);
				// Rebuilds a purchase from the transaction's saved customData and queues it for
				// consumption.
				Purchase purchase = new Purchase(SYSTEM_NAME, pt.customData, "");
				ConsumeFinishedListener consumeFinishedListener = new ConsumeFinishedListener(pt, databaseHelper);
				ConsumeData request = new ConsumeData(purchase, consumeFinishedListener);
				consume(request);
			}
		}
		catch (Exception e)
		{
			StringBuilder sb = new StringBuilder(128);
			// A failure inside dump is ignored so that the original exception is still reported.
			try { PaymentTransaction.dump(pt, sb); } catch (Exception ex) {}
			Error.processException(sb.toString(), e);
		}
	}

	void consume(final Purchase purchase, final ConsumeFinishedListener consumeFinishedListener)
	{
		final ConsumeData data = new ConsumeData(purchase, consumeFinishedListener);
		consume(data);
	}

	void consume(final ConsumeData data)
	{
		// The queue is changed only inside this posted runnable and in onBeginTick. The tick
		// listener is registered again on each call.
		mHandler.post(new Runnable() 
		{
            public void run() 
            {
            	try
            	{
	            	mConsumeRequests.add(data);
					GreenCityActivity.getInstance().addTickListener(InAppSystem.this);
            	}
            	catch (Exception e)
            	{
            		Error.processException(e);
            	}
            }    
        });
	}
	

	
	private Handler mHandler;
	private Context mContext;
    private String base64EncodedPublicKey;
    
    /**
     * First in, first out: onBeginTick takes entries from index 0.
     */
    private final ArrayList<ConsumeData>  mConsumeRequests = new ArrayList<ConsumeData> ();

	// Consumes queued purchases one per tick while no IAB operation is running,
	// and stops listening for ticks once the queue is empty.
	@Override
	public void onBeginTick()
	{
		try
		{
			// Ticks are skipped while the helper is busy, so at most one consumption starts per
			// free tick.
			if (mHelper != null && !mHelper.mAsyncInProgress)
			{
				final GreenCityActivity instance = GreenCityActivity.getInstance();
				
				if (mConsumeRequests.isEmpty())
				{
					instance.getHandler().post(
						new Runnable()
						{
							@Override
							public void run()
							{
								instance.removeTickListener(InAppSystem.this);
							}
						});
				}
				else
				{
					final ConsumeData data = mConsumeRequests.remove(0);
					instance.getHandler().post(
						new Runnable()
						{
							@Override
							public void run()
							{
								// The consume call is posted to the activity handler rather than
								// run inside the tick.
								mHelper.consumeAsync(data.mPurchase, data.mListener);
							}
						});
				}
			}
		}
		catch (Exception e)
		{
			Error.processException(e);
		}
	}

	@Override
	public void onEndTick()
	{
		
	}
}
