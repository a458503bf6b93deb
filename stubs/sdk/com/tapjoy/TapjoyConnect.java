// Stand-in for Tapjoy's SDK connection (com.tapjoy.TapjoyConnect): keeps what the connect request
// was handed.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

	public static Context context = null;
	public static String appId = null;
	public static String secretKey = null;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		TapjoyConnect.context = context;
		TapjoyConnect.appId = appId;
		TapjoyConnect.secretKey = secretKey;
	}

	/** Test control: forgets the request. */
	public static void reset() {
		context = null;
		appId = null;
		secretKey = null;
	}
}
