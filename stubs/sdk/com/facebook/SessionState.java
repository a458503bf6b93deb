// Stand-in for Facebook's Android SDK 3 SessionState: the states the Session stand-in goes through.
package com.facebook;

public enum SessionState {
	CREATED,
	OPENING,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED
}
