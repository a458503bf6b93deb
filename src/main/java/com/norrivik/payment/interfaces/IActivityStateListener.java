/*
 * Receives the hosting activity's lifecycle events with its context and a handler.
 * onActivityResult returns whether this listener handled the result.
 */
package com.norrivik.payment.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public interface IActivityStateListener {
	void onCreate(Context context, Handler handler);
	void onDestroy(Context context, Handler handler);
	void onPause(Context context, Handler handler);
	void onResume(Context context, Handler handler);
	void onStart(Context context, Handler handler);
	void onStop(Context context, Handler handler);
	boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
