/*
 * A Logger subclass plus static helpers used by the game activity. init looks up the application's
 * meta-data when the activity is created and turns lookup failures into warnings. throwException
 * either ends the activity with a RuntimeException or shows an error dialog, and that dialog's OK
 * button calls back here with isDebug false.
 */
package com.norrivik.mge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MGELog extends Logger {

	static void init(Context context) {
		try { 
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			ai.metaData.getString("com.crashlytics.ApiKey");
		} 
		catch (IllegalArgumentException e) 
		{ 
			Log.w(TAG, e.getMessage());
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			Log.w(TAG, "Failed to load Crashlytics meta-data");
		}
		catch (NullPointerException e) 
		{
			// Reached when the application declares no meta-data, which leaves metaData null.
			Log.w(TAG, "Failed to load meta-data");
		}
	}

	public static void free() {
	}

	static void throwException(String message, boolean isDebug) {
		// With isDebug false, finish is requested before the throw, and the exception then unwinds
		// the caller.
		if (!isDebug) {
			MGEGameActivity.getInstance().finish();
			throw new RuntimeException(message);
		} else {
			MGEGameActivity.getInstance().throwExceptionWithDialog(message);
		}
	}

	private static final String TAG = "MGE";

	private static MGELog mLogger = null;

	protected MGELog(String name, String resourceBundleName) {
		super(name, resourceBundleName);
	}

	@Override
	public void log(Level logLevel, String msg) {
		super.log(logLevel, msg);
	}

	@Override
	public void log(Level logLevel, String msg, Throwable thrown) {
		super.log(logLevel, msg, thrown);
	}
}
