// Stand-in for Facebook's Android SDK 3 UiLifecycleHelper: the activity hands it every activity
// result, and it passes the results of Facebook's login (the Session stand-in's request code) to
// the active session. Other request codes, such as in-app billing's, are ignored.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class UiLifecycleHelper {

	/**
	 * Both arguments are ignored here; Facebook's helper keeps the callback for the active
	 * session.
	 */
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (requestCode == Session.LOGIN_REQUEST_CODE && session != null) {
			session.onLoginResult(resultCode, data);
		}
	}
}
