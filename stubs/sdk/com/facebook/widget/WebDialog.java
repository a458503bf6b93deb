// Stand-in for Facebook's Android SDK 3 widget.WebDialog and its Feed and Requests builders: a
// dialog, shown for real, that keeps its action ("feed", "apprequests") and parameters and stays
// open until a test completes it (complete or fail); then it closes and the listener gets the
// outcome. FacebookServer.dialog() gives the open one. The builders take the session as Facebook's
// do; with no access token here, the stand-in keeps nothing of it.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookServer;
import com.facebook.Session;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private static class BuilderBase<T extends BuilderBase<T>> {
		private final Context context;
		private final String action;
		private final Bundle parameters;
		private int theme;
		private OnCompleteListener listener;

		/**
		 * Facebook's builder throws when session is null or not open; this stub ignores session.
		 */
		BuilderBase(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
			this.action = action;
			this.parameters = (parameters != null) ? parameters : new Bundle();
		}

		@SuppressWarnings("unchecked")
		public T setTheme(int theme) {
			this.theme = theme;
			return (T)this;
		}

		@SuppressWarnings("unchecked")
		public T setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return (T)this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, parameters, theme, listener);
		}
	}

	public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, "feed", parameters);
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, "apprequests", parameters);
		}
	}

	private final String action;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	private WebDialog(Context context, String action, Bundle parameters, int theme, OnCompleteListener listener) {
		super(context, theme);
		this.action = action;
		this.parameters = parameters;
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		FacebookServer.setDialog(this);
	}

	/** Test control: "feed" or "apprequests". */
	public String getAction() {
		return action;
	}

	/** Test control: the parameters the dialog was given. */
	public Bundle getParameters() {
		return parameters;
	}

	/** Test control: the user finished the dialog, which gives these result values. */
	public void complete(Bundle values) {
		finish(values, null);
	}

	/** Test control: the dialog ends with this error. */
	public void fail(String message) {
		finish(null, new FacebookException(message));
	}

	private void finish(Bundle values, FacebookException error) {
		dismiss();
		FacebookServer.setDialog(null);
		if (listener != null) {
			listener.onComplete(values, error);
		}
	}
}
