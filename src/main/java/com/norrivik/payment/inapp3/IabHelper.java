/*
 * Wraps the billing service's AIDL interface behind listener callbacks. startSetup sets mService,
 * which every query, purchase and consume reads; failed checks and disconnects clear it again. A
 * purchase takes two steps: launchPurchaseFlow stores the request code and listener, and the
 * activity must pass its result to handleActivityResult, which clears them and reports once. Each
 * operation marks its start and end through flagStartAsync and flagEndAsync, which only record a
 * name and a flag.
 */
package com.norrivik.payment.inapp3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Google Play in-app billing, version 3, for "inapp" items: binds Google Play's billing service,
 * queries product details and owned purchases, runs the purchase flow and consumes purchases.
 * Queries and consumes run on a thread of their own and report on the main looper, where they
 * also end the async operation. A purchase counts only when its signature verifies against the
 * public key given to the helper.
 */
public class IabHelper
{
	// Google Play's billing response codes
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * These are the codes the service returns under RESPONSE_CODE, and IabResult compares against
	 * them.
	 */
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	// the helper's own result codes
	static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * These are negative, unlike the service's codes, so one IabResult int can carry either kind.
	 */
	static final int IABHELPER_BAD_RESPONSE = -1002;
	static final int IABHELPER_VERIFICATION_FAILED = -1003;
	static final int IABHELPER_SEND_INTENT_FAILED = -1004;

	/**
	 * This version is passed in every service call, and startSetup checks that the service
	 * supports it for inapp items.
	 */
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The application context lives as long as the process, so binding through it ties the service
	 * connection to no single activity.
	 */
	public IabHelper(Context context, String base64PublicKey)
	{
		mContext = context.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}

	/**
	 * Binds the billing service; the listener hears whether it supports inapp items, version 3.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		// onServiceDisconnected clears mService, so later calls report billing as unavailable
		// instead of using a dead binder.
		ServiceConnection serviceConn = new ServiceConnection()
		{
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				logDebug("Billing service disconnected.");
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				// The setup listener hears the result only once the connection is up and the
				// version check has run.
				listener.onIabSetupFinished(checkBillingSupported());
			}
		};

		// Setting the package makes the intent explicit, because newer Android releases reject
		// implicit service intents.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// If bindService returns false, the listener hears BILLING_UNAVAILABLE at once.
		if (!mContext.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE))
		{
			listener.onIabSetupFinished(unavailable());
		}
	}

	/**
	 * Asks the connected service whether version 3 billing is supported for inapp items. A non-OK
	 * answer or a RemoteException clears mService, so every later call treats billing as
	 * unavailable.
	 */
	private IabResult checkBillingSupported()
	{
		if (mService == null)
		{
			return unavailable();
		}
		try
		{
			int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
			if (response != BILLING_RESPONSE_RESULT_OK)
			{
				mService = null;
				return new IabResult(response, "Error checking for billing v3 support.");
			}
			return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
		}
		catch (RemoteException e)
		{
			mService = null;
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
		}
	}

	/**
	 * Asks the service for a buy intent and starts it for result on the activity; the result
	 * comes back through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		// With no bound service, no async operation is marked. The listener hears
		// BILLING_UNAVAILABLE and gets no purchase.
		if (mService == null)
		{
			listener.onIabPurchaseFinished(unavailable(), null);
			return;
		}
		flagStartAsync("launchPurchaseFlow");
		try
		{
			logDebug("Constructing buy intent for " + sku);
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			// For example, an item the user already owns returns 7 here. The listener then gets an
			// IabResult with that code, which isAllreadyAwned recognises.
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK)
			{
				// Each early exit ends the async flag itself, because handleActivityResult never
				// runs for this request.
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// These are stored before the intent starts, so handleActivityResult can match the
			// result. A second launch before the first result arrives overwrites both.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// Starts the store's purchase UI with no fill-in intent and no flags. Its result
			// arrives in the activity's onActivityResult under requestCode.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (IntentSender.SendIntentException e)
		{
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		}
		catch (RemoteException e)
		{
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Takes the result of the purchase flow that is waiting for it; false for any other result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The listener is read into a local, then the field is cleared. A repeated delivery of the
		// same result then finds no listener and returns false.
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		if (requestCode != mRequestCode || listener == null)
		{
			return false;
		}
		mPurchaseListener = null;
		flagEndAsync();

		IabResult result;
		Purchase purchase = null;
		// Missing data gives BAD_RESPONSE. A missing RESPONSE_CODE extra defaults to OK, which
		// leaves the decision to resultCode. For example, RESULT_OK with no extra gives response 0
		// and takes the success branch.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK)
		{
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			try
			{
				purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
				// The purchase is parsed before verification so its sku can appear in the failure
				// message. The listener gets the Purchase even when verification fails.
				result = verifyPurchase(purchaseData, dataSignature)
					? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
					: new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.mSku);
			}
			catch (JSONException e)
			{
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		else if (resultCode == Activity.RESULT_CANCELED || response == BILLING_RESPONSE_RESULT_USER_CANCELED)
		{
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
		}
		else
		{
			// A non-OK response is passed on as it is; for example, RESULT_OK with response 6
			// reports 6. Any other resultCode with response 0 is reported as ERROR (6), so it is
			// never read as a success.
			result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response, "Problem purchasing item.");
		}
		logDebug("Purchase result: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Reads the owned purchases whose signature verifies and, if asked, the details of skus.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final QueryInventoryFinishedListener listener)
	{
		// The flag is set on the caller's thread, and the new thread makes the blocking service
		// calls.
		flagStartAsync("refresh inventory");
		new Thread(new Runnable()
		{
			public void run()
			{
				final Inventory inv = new Inventory();
				IabResult result;
				try
				{
					// SKU details are asked for only after the purchases query returns OK. The
					// first non-OK code stops the query and becomes the result.
					int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE : queryPurchases(inv);
					if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails)
					{
						response = querySkuDetails(inv, skus);
					}
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
				}
				catch (RemoteException e)
				{
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				}
				catch (JSONException e)
				{
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult fResult = result;
				// flagEndAsync and the listener run on the main looper whichever thread started
				// the query. After a failure the inventory may be partly filled.
				mHandler.post(new Runnable()
				{
					public void run()
					{
						flagEndAsync();
						listener.onQueryInventoryFinished(fResult, inv);
					}
				});
			}
		}).start();
	}

	/**
	 * Pages through owned purchases. Each call passes the token from the previous page, starting
	 * with null, and the loop ends when a page has a missing or empty token. Purchases that fail
	 * verification are logged and left out of the inventory.
	 */
	private int queryPurchases(Inventory inv) throws RemoteException, JSONException
	{
		String continueToken = null;
		do
		{
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = owned.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK)
			{
				return response;
			}
			ArrayList<String> purchaseDataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The two lists run in parallel: signature i signs purchase data i.
			for (int i = 0; i < purchaseDataList.size(); i++)
			{
				if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i)))
				{
					inv.mPurchases.add(new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i)));
				}
				else
				{
					logDebug("Purchase signature verification FAILED: " + purchaseDataList.get(i));
				}
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		}
		while (!TextUtils.isEmpty(continueToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Asks for all skus in one call. The list is copied into an ArrayList because
	 * putStringArrayList takes only that type. A malformed detail entry throws JSONException,
	 * which the caller reports as BAD_RESPONSE.
	 */
	private int querySkuDetails(Inventory inv, List<String> skus) throws RemoteException, JSONException
	{
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
		int response = skuDetails.getInt("RESPONSE_CODE");
		if (response != BILLING_RESPONSE_RESULT_OK)
		{
			return response;
		}
		for (String json : skuDetails.getStringArrayList("DETAILS_LIST"))
		{
			inv.mSkuDetails.add(new SkuDetails(json));
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Consumes the purchase by its token, so that it can be bought again.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
	{
		flagStartAsync("consume");
		new Thread(new Runnable()
		{
			public void run()
			{
				IabResult result;
				try
				{
					// A null service gives BILLING_UNAVAILABLE with no remote call. The purchase
					// token identifies what is consumed; the sku appears only in messages.
					int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
						: mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
					result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.mSku);
				}
				catch (RemoteException e)
				{
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.mSku);
				}
				final IabResult fResult = result;
				mHandler.post(new Runnable()
				{
					public void run()
					{
						flagEndAsync();
						listener.onConsumeFinished(purchase, fResult);
					}
				});
			}
		}).start();
	}

	/**
	 * Whether signedData was signed (SHA1withRSA) with the private half of the helper's key; never
	 * without a key.
	 */
	private boolean verifyPurchase(String signedData, String signature)
	{
		// An empty key, empty data or empty signature each make verification fail.
		if (TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
		{
			return false;
		}
		try
		{
			// The key is an X.509 SubjectPublicKeyInfo in Base64, and it is rebuilt on every call.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The signed bytes are the UTF-8 of the JSON exactly as received, so the data must be
			// verified before it is re-serialized or changed.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			// Bad Base64, a malformed key or a missing algorithm all count as unverified instead
			// of throwing.
			logDebug("Signature not verified: " + e);
			return false;
		}
	}

	/**
	 * No check is made for a running operation, so a new start simply overwrites the name.
	 */
	private void flagStartAsync(String operation)
	{
		mAsyncOperation = operation;
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	/**
	 * Only the flag is cleared; mAsyncOperation keeps the last name for later log lines.
	 */
	public void flagEndAsync()
	{
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncInProgress = false;
	}

	private static IabResult unavailable()
	{
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
	}

	private void logDebug(String msg)
	{
		if (mDebugLog)
		{
			Log.d(TAG, msg);
		}
	}

	/**
	 * Set on the caller's thread at start, and cleared on the main looper by callbacks or on
	 * purchase paths.
	 */
	volatile boolean mAsyncInProgress = false;
	private String mAsyncOperation = "";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper whatever thread builds the helper, so posted results always reach
	 * the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Declared volatile because the query and consume threads read it while the main thread's
	 * connection callbacks write it.
	 */
	private volatile IInAppBillingService mService;
	/**
	 * Together with mPurchaseListener, this describes the pending purchase: launchPurchaseFlow
	 * sets both and handleActivityResult clears the listener.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	private static final String TAG = "IabHelper";
}
