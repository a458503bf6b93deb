// Stand-in for Pushwoosh's push manager (com.arellomobile.android.push.PushManager): keeps what it
// was created with and whether it was started; the last one created is kept for reading.
package com.arellomobile.android.push;

import android.content.Context;

public class PushManager {

	public static PushManager last = null;

	public final Context context;
	public final String appId;
	public final String appName;
	public boolean started = false;

	public PushManager(Context context, String appId, String appName) {
		this.context = context;
		this.appId = appId;
		this.appName = appName;
		last = this;
	}

	/**
	 * Only marks the manager started; Pushwoosh's registers the device for push here.
	 */
	public void onStartup(Context context) {
		started = true;
	}

	/** Test control: forgets the last manager. */
	public static void reset() {
		last = null;
	}
}
