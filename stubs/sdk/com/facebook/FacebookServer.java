// Test control of the Facebook stand-ins, in place of Facebook's Graph server and login: a test
// puts the reply (JSON or an error) for a graph path, reads the requests sent, gives the result of
// a login, and completes the open WebDialog. A path with nothing put answers an error. reset()
// forgets it all, the active session included.
package com.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookServer {

	/** A request the server was sent. */
	public static final class Sent {
		public final String path;
		public final Bundle parameters;
		public final HttpMethod method;

		Sent(String path, Bundle parameters, HttpMethod method) {
			this.path = path;
			this.parameters = parameters;
			this.method = method;
		}
	}

	/** The extra of a login result that lists the permissions granted. */
	static final String GRANTED = "granted_permissions";

	private static final Map<String, Response> replies = new HashMap<String, Response>();
	private static final List<Sent> sent = new ArrayList<Sent>();
	private static WebDialog dialog;

	private FacebookServer() {
	}

	/** Test control: the Graph server answers path with this JSON object from now on. */
	public static synchronized void put(String path, String json) {
		try {
			replies.put(path, new Response(new GraphObject(new JSONObject(json)), null));
		} catch (JSONException e) {
			throw new IllegalArgumentException(json, e);
		}
	}

	/** Test control: the Graph server answers path with this error from now on. */
	public static synchronized void putError(String path, String type, String message) {
		replies.put(path, new Response(null, new FacebookRequestError(type, message)));
	}

	/** Test control: every request sent so far, in order. */
	public static synchronized List<Sent> requests() {
		return new ArrayList<Sent>(sent);
	}

	/** Test control: the data of a login result that grants these permissions. */
	public static Intent loginResult(String... granted) {
		return new Intent().putStringArrayListExtra(GRANTED, new ArrayList<String>(Arrays.asList(granted)));
	}

	/** Test control: the WebDialog shown and not yet completed, or null. */
	public static synchronized WebDialog dialog() {
		return dialog;
	}

	/** Test control: forgets the replies, the requests, the open dialog and the active session. */
	public static synchronized void reset() {
		replies.clear();
		sent.clear();
		dialog = null;
		Session.setActiveSession(null);
	}

	/** The WebDialog stand-in tells that it is shown (dialog != null) or completed (null). */
	public static synchronized void setDialog(WebDialog shown) {
		dialog = shown;
	}

	static synchronized void receive(String path, Bundle parameters, HttpMethod method) {
		sent.add(new Sent(path, parameters, method));
	}

	static synchronized Response answer(String path) {
		Response reply = replies.get(path);
		if (reply == null) {
			reply = new Response(null, new FacebookRequestError("NotFound", "Nothing is put for " + path));
		}
		return reply;
	}
}
