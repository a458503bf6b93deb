/*
 * Bridges IListener to four native methods. Each callback wraps its arguments in a Runnable and
 * hands it to the activity's GL thread, so native code receives the call there and not on the
 * caller's thread.
 */
package com.norrivik.payment.listeners;

import com.norrivik.payment.interfaces.IListener;
import com.norrivik.thirdpartylibs.GreenCityActivity;

/**
 * Reports purchase outcomes to native code on the GL thread; nothing is sent if the activity
 * instance does not exist.
 */
public class NativeListener implements IListener {

	@Override
	public void onPurchase(final String name, final int count, final long internalId) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Purchase(name, count, internalId);
			}
		});
	}

	@Override
	public void onCancel(final String name) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cancel(name);
			}
		});
	}

	@Override
	public void onError(final String name, final int code, final String message) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Error(name, code, message);
			}
		});
	}

	@Override
	public void updateSkuDetails(final String name, final String price, final String title) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				UpdateSkuDetails(name, price, title);
			}
		});
	}

	/**
	 * Looks the activity up on each call. If getInstance returns null the outcome is dropped, with
	 * no retry or queue.
	 */
	private static void runOnGLThread(Runnable runnable) {
		GreenCityActivity gs = GreenCityActivity.getInstance();
		if (gs != null) {
			gs.runOnGLThread(runnable);
		}
	}

	/**
	 * JNI binds these to native functions by class and method name, so renaming or moving them
	 * breaks the link.
	 */
	private static native void Purchase(String name, int count, long internalId);
	private static native void Cancel(String name);
	private static native void Error(String name, int code, String message);
	private static native void UpdateSkuDetails(String name, String price, String title);
}
