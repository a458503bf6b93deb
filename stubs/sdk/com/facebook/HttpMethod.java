// Stand-in for Facebook's Android SDK 3 HttpMethod: the method of a Graph request.
package com.facebook;

public enum HttpMethod {
	GET,
	POST,
	DELETE
}
