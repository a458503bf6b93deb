/*
 * Connects the generic payment layer to the Amazon in-app purchasing SDK. onStart registers a
 * PurchasingObserver that receives the SDK callbacks, and onResume asks for the user id, which the
 * observer answers by fetching purchase updates. buy records a pending transaction in the local
 * database and starts an SDK purchase. requestProductData asks the SDK for item details of the
 * registered requests. Property get and set do nothing.
 */
package com.norrivik.payment.amazon;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.norrivik.payment.PaymentManager;
import com.norrivik.payment.PaymentTransaction;
import com.norrivik.payment.interfaces.IListener;
import com.norrivik.payment.interfaces.IRequest;
import com.norrivik.payment.interfaces.IRequestBuilder;
import com.norrivik.payment.interfaces.ISystem;
import com.norrivik.thirdpartylibs.DatabaseHelper;
import com.norrivik.thirdpartylibs.GreenCityActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaymentSystem implements ISystem {
	/**
	 * Every lifecycle callback overwrites this with the context passed in.
	 */
	private Context mContext;
	private PurchasingObserver mObserver;
	private IListener defaultListener;

	public final static String SYSTEM_NAME = "amazon";

	@Override
	public void onCreate(Context context, Handler handler) {
		mContext = context;
	}

	@Override
	public void onDestroy(Context context, Handler handler) {
		mContext = context;
	}

	@Override
	public void onStart(Context context, Handler handler) {
		mContext = context;
		// A new observer is created and registered on each start.
		mObserver = new PurchasingObserver(context, this);
		PurchasingManager.registerObserver(mObserver);
	}

	@Override
	public void onStop(Context context, Handler handler) {
		mContext = context;
	}

	@Override
	public void onPause(Context context, Handler handler) {
		mContext = context;
	}

	@Override
	public void onResume(Context context, Handler handler) {
		mContext = context;
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// Purchases come back through the observer rather than activity results, so no result is
		// consumed here.
		return false;
	}

	@Override
	public IRequestBuilder getRequestBuilder() {
		return new RequestBuilder(this);
	}

	@Override
	public String getName() {
		return SYSTEM_NAME;
	}

	@Override
	public ISystem set(String property, Object value) {
		return this;
	}

	@Override
	public Object get(String property) {
		return null;
	}

	@Override
	public void purchaseProcessed(PaymentTransaction t) {
	}

	public void buy(Request r) {
		PaymentTransaction tr = new PaymentTransaction();
		tr.paymentId = r.getName();
		tr.paymentSystem = getName();
		tr.quantity = 1;
		DatabaseHelper helper = DatabaseHelper.getHelper(GreenCityActivity.getInstance());
		// The first save records the pending purchase before the SDK call. The second save, made
		// once the request id is known, stores that id in customData, which
		// PurchasingObserver.onPurchaseResponse matches against the response's request id.
		helper.saveTransaction(-1L, tr);
		String requestId = PurchasingManager.initiatePurchaseRequest(r.getSku());
		// The same id goes onto the request so the observer can find it among the active requests.
		r.setId(requestId);
		tr.customData = requestId;
		helper.saveTransaction(-1L, tr);
	}

	public ISystem setDefaultListener(IListener defListener) { defaultListener = defListener; return this; }
	public IListener getDefaultListener() { return defaultListener; }

	@Override
	public void requestProductData() {
		PaymentManager pm = PaymentManager.getInstance();
		List<IRequest> r = pm.getAllRequests(getName());
		// The set drops SKUs shared by several requests. No item data request is made when no
		// request belongs to this system.
		Set<String> skuSet = new HashSet<String>();
		for (IRequest i: r)
		{
			if (i.getPaymentSystemName().equals(PaymentSystem.SYSTEM_NAME))
			{
				skuSet.add(i.getSku());
			}
		}
		if (!skuSet.isEmpty())
			PurchasingManager.initiateItemDataRequest(skuSet);
	}

}
