/*
 * Passes debug, error and verbose log calls straight to android.util.Log with the same tag and
 * message.
 */
package com.norrivik.thirdpartylibs;

/**
 * The project's log calls, over android.util.Log.
 */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
