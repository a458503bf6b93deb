package com.norrivik.thirdpartylibs;

/**
 * Reports a caught exception: logs its context and stack trace, and never throws.
 */
public class Error {
	private static final String TAG = "error";

	public static void processException(Exception e) {
		processException(null, e);
	}

	public static void processException(String context, Exception e) {
		// A null context logs only the stack trace, with no prefix.
		Log.e(TAG, (context != null ? context + ": " : "") + android.util.Log.getStackTraceString(e));
	}
}
