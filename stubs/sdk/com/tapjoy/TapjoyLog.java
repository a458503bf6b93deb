// Stand-in for Tapjoy's log switch (com.tapjoy.TapjoyLog): keeps the last setting, null until set.
package com.tapjoy;

public class TapjoyLog {

	public static Boolean loggingEnabled = null;

	public static void enableLogging(boolean enable) {
		loggingEnabled = enable;
	}

	/** Test control: forgets the setting. */
	public static void reset() {
		loggingEnabled = null;
	}
}
