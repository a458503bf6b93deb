package com.norrivik.thirdpartylibs;

import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

/**
 * Small Facebook helpers for FacebookOperations: requests are started from the UI thread, and
 * the dialogs are shown full screen, without the notification bar.
 */
class Helpers
{
	/**
	 * The theme of the dialogs: full screen, so the notification bar is hidden while one is shown.
	 */
	private static final int DIALOG_THEME = android.R.style.Theme_Black_NoTitleBar_Fullscreen;

	/**
	 * The SDK starts asynchronous requests only from the UI thread, so the start is posted there;
	 * the callback of the request gets the reply.
	 */
	static void runFbRequestOnUiThread(final GreenCityActivity activity, final Request request)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				request.executeAsync();
			}
		});
	}

	/**
	 * Shows the "apprequests" dialog for the active session. The listener gets the dialog's
	 * result values, or the error.
	 */
	static void showRequestDialogWithoutNotificationBar(final GreenCityActivity activity, final Bundle params, final WebDialog.OnCompleteListener listener)
	{
		WebDialog dialog = new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params)
			.setTheme(DIALOG_THEME)
			.setOnCompleteListener(listener)
			.build();
		// This must run on the UI thread, like any dialog; the caller's thread is used as it is.
		dialog.show();
	}

	/**
	 * Shows the "feed" dialog for the active session. The listener gets the dialog's result
	 * values, or the error.
	 */
	static void showFeedDialogWithoutNotificationBar(final GreenCityActivity activity, final Bundle params, final WebDialog.OnCompleteListener listener)
	{
		WebDialog dialog = new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), params)
			.setTheme(DIALOG_THEME)
			.setOnCompleteListener(listener)
			.build();
		// This must run on the UI thread, like any dialog; the caller's thread is used as it is.
		dialog.show();
	}

	/**
	 * Reads an int from a Number, or from a String holding a whole number. Anything else, null
	 * included, gives defaultValue.
	 */
	static int goGetIntValue(Object value, int defaultValue)
	{
		// Fractions are truncated and large values wrap: 2.9 gives 2, and 3000000000L gives
		// -1294967296.
		if (value instanceof Number)
			return ((Number)value).intValue();

		if (value instanceof String)
		{
			try
			{
				// Surrounding spaces are allowed, so " 42 " gives 42. "4.2", "" and values past
				// the int range give defaultValue.
				return Integer.parseInt(((String)value).trim());
			}
			catch (NumberFormatException e)
			{
				return defaultValue;
			}
		}

		return defaultValue;
	}
}
