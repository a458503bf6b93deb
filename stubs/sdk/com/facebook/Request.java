// Stand-in for Facebook's Android SDK 3 Request: a Graph request. executeAsync sends it to the
// FacebookServer stand-in, which keeps it and answers on the UI thread with what a test put for
// its graph path.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.parameters = (parameters != null) ? new Bundle(parameters) : new Bundle();
		this.httpMethod = (httpMethod != null) ? httpMethod : HttpMethod.GET;
		this.callback = callback;
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, null, callback);
	}

	/**
	 * Gives nothing in this stub; Facebook's returns the RequestAsyncTask it started.
	 */
	public void executeAsync() {
		FacebookServer.receive(graphPath, parameters, httpMethod);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Response response = FacebookServer.answer(graphPath);
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}
}
