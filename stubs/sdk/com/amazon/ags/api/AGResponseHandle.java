// Stand-in for Amazon GameCircle's handle of a request: the stand-in's requests are answered at
// once, so setCallback hands the response to the callback straight away.
package com.amazon.ags.api;

public class AGResponseHandle<T> {

	private final T response;

	public AGResponseHandle(T response) {
		this.response = response;
	}

	public void setCallback(AGResponseCallback<T> callback) {
		callback.onComplete(response);
	}
}
