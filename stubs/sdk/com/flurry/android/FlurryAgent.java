// Stand-in for Flurry analytics (com.flurry.android.FlurryAgent): keeps the open session's context
// and API key and every event logged, with its parameters (null when logged without).
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {

	public static class Event {
		public final String name;
		public final Map<String, String> params;

		Event(String name, Map<String, String> params) {
			this.name = name;
			this.params = params;
		}
	}

	/** The context of the open session, or null. */
	public static Context session = null;
	public static String apiKey = null;
	public static final List<Event> events = new ArrayList<Event>();

	public static void onStartSession(Context context, String apiKey) {
		session = context;
		FlurryAgent.apiKey = apiKey;
	}

	public static void onEndSession(Context context) {
		session = null;
	}

	public static void logEvent(String eventId) {
		events.add(new Event(eventId, null));
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		events.add(new Event(eventId, parameters));
	}

	/** Test control: forgets the session and the events. */
	public static void reset() {
		session = null;
		apiKey = null;
		events.clear();
	}
}
