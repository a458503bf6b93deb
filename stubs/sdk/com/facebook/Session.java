// Stand-in for Facebook's Android SDK 3 Session (com.facebook.Session), with only the members the
// game calls. Opening a session or asking for more permissions starts Facebook's login for result
// on the activity; the result comes back through UiLifecycleHelper.onActivityResult. RESULT_OK
// with the permissions granted (FacebookServer.loginResult) opens the session or adds them to it;
// anything else closes it as a failed login. Either way the session's callbacks get its new state.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {

	/** The request code of the login this stand-in starts for result. */
	static final int LOGIN_REQUEST_CODE = 0xFB0;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		final Activity activity;
		StatusCallback callback;
		SessionDefaultAudience audience;
		List<String> permissions = new ArrayList<String>();
		SessionLoginBehavior loginBehavior;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
			this.audience = audience;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			this.loginBehavior = loginBehavior;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}

	private static Session activeSession;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * This stand-in saves no session into a Bundle, so there is none to restore: it gives a new,
	 * unopened session that reports to callback.
	 */
	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		Session session = new Session(context);
		if (callback != null) {
			session.callbacks.add(callback);
		}
		return session;
	}

	/** A new active session, opened for reading through the login when allowLoginUI. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// Facebook's gives null and sets no active session when no login may be shown and no token
		// is cached; this stub always makes the new session active and returns it.
		Session session = new Session(activity);
		setActiveSession(session);
		if (allowLoginUI) {
			session.openForRead(new OpenRequest(activity).setCallback(callback));
		}
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	/**
	 * Facebook's throws on a session that is already opened; this stub starts a new login in any
	 * state.
	 */
	public void openForRead(OpenRequest openRequest) {
		if (openRequest.callback != null && !callbacks.contains(openRequest.callback)) {
			callbacks.add(openRequest.callback);
		}
		state = SessionState.OPENING;
		Intent intent = loginIntent(openRequest.activity, openRequest.permissions, "read")
			.putExtra("audience", String.valueOf(openRequest.audience))
			.putExtra("login_behavior", String.valueOf(openRequest.loginBehavior));
		openRequest.activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	/**
	 * Facebook's throws unless the session is open; this stub does not check.
	 */
	public void requestNewReadPermissions(NewPermissionsRequest request) {
		request.activity.startActivityForResult(loginIntent(request.activity, request.permissions, "read"), LOGIN_REQUEST_CODE);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		request.activity.startActivityForResult(loginIntent(request.activity, request.permissions, "publish"), LOGIN_REQUEST_CODE);
	}

	/** Facebook's login, asked for these permissions. */
	private static Intent loginIntent(Activity activity, List<String> asked, String kind) {
		return new Intent()
			.setClassName(activity, "com.facebook.LoginActivity")
			.putStringArrayListExtra("permissions", new ArrayList<String>(asked))
			.putExtra("kind", kind);
	}

	/** The login's result, from UiLifecycleHelper. */
	void onLoginResult(int resultCode, Intent data) {
		List<String> granted = (data != null) ? data.getStringArrayListExtra(FacebookServer.GRANTED) : null;
		Exception exception = null;
		if (resultCode == Activity.RESULT_OK && granted != null) {
			for (String permission : granted) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
			state = isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED;
		} else {
			state = SessionState.CLOSED_LOGIN_FAILED;
			exception = new FacebookException("Log in attempt failed");
		}
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, exception);
		}
	}

	@Override
	public String toString() {
		return "Session{state:" + state + ", permissions:" + permissions + "}";
	}
}
