// Stand-in for Facebook's Android SDK 3 FacebookRequestError: the error of a Graph reply, as the
// FacebookServer stand-in was told to answer.
package com.facebook;

public class FacebookRequestError {
	private final String type;
	private final String message;

	FacebookRequestError(String type, String message) {
		this.type = type;
		this.message = message;
	}

	public String getErrorType() {
		return type;
	}

	public String getErrorMessage() {
		return message;
	}
}
