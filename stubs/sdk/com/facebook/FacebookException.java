// Stand-in for Facebook's Android SDK 3 FacebookException: the error a failed login or a dialog
// hands back.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
