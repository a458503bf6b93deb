/*
 * Ties the payment layer to the activity lifecycle. On create it registers two payment systems
 * that share one default listener and loads the payment configuration. It also hooks
 * PaymentManager.tryProcess onto the end of each activity tick. Later lifecycle states are
 * forwarded to PaymentManager.
 */
package com.norrivik.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norrivik.expansions.ActivityState;
import com.norrivik.expansions.IEngineExpansion;
import com.norrivik.payment.amazon.PaymentSystem;
import com.norrivik.payment.inapp3.InAppResponse;
import com.norrivik.payment.inapp3.InAppSystem;
import com.norrivik.payment.interfaces.IListener;
import com.norrivik.payment.listeners.ListenersMixer;
import com.norrivik.payment.listeners.NativeListener;
import com.norrivik.thirdpartylibs.GreenCityActivity;

public class PaymentExpansion implements IEngineExpansion {
	private IListener defListener;

	@Override
	public void onAddExpansion() {
	}

	@Override
	public void onRemoveExpansion() {
	}
	
	/**
	 * Rebuilds a PURCHASED response for the given product, count and internal id and queues it; a
	 * later tick's process call posts it to the Handler.
	 */
	public void resendTransaction(String name, int quantity, long id) {
		InAppResponse inAppResponse = new InAppResponse()
		.setName(name).setStatus(InAppResponse.Status.PURCHASED)
		.setCountPerItem(quantity).setListener(defListener);
		inAppResponse.setInternalId(id);

		PaymentManager pm = PaymentManager.getInstance();
		pm.postResponse(inAppResponse);
	}

	@Override
	public void onActivitySateChange(ActivityState state, Context context,
			Handler handler) {
		PaymentManager pm = PaymentManager.getInstance();

		// The default listener is built once, on the first call that has a context, and is then
		// reused for every system.
		if (context != null && defListener == null) {
			defListener = new ListenersMixer(new IListener[] { new NativeListener() });
		}

		switch (state) {
		case CREATE:
			// Systems must be registered before load, since configuration entries are matched by
			// name to systems already added.
			pm.addSystem(new InAppSystem().setDefaultListener(defListener));
			pm.addSystem(new PaymentSystem().setDefaultListener(defListener));

			pm.load(context.getResources().openRawResource(
					com.norrivik.thirdpartylibs.R.raw.payment));
			pm.onCreate(context, handler);

			GreenCityActivity.getInstance().addTickListener(new GreenCityActivity.ActivityTickListener() {
				@Override
				public void onEndTick() {
					PaymentManager.tryProcess();
				}
				@Override
				public void onBeginTick() {}
			});
			
			break;
		// Only these five states are forwarded; any other state is ignored.
		case DESTROY:
			pm.onDestroy(context, handler);
			break;
		case START:
			pm.onStart(context, handler);
			break;
		case STOP:
			pm.onStop(context, handler);
			break;
		case RESUME:
			pm.onResume(context, handler);
			break;
		}
	}

	@Override
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
		PaymentManager pm = PaymentManager.getInstance();
		pm.onActivityResult(context, requestCode, resultCode, data);
	}

}
