// Stand-in for Chartboost's SDK (com.chartboost.sdk.Chartboost): keeps the app id and signature it
// was handed, its session and lifecycle state, the interstitial cache requests per location, the
// interstitials a test delivered for them, and the one on screen. onBackPressed closes that one.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Chartboost {

	/** The location of the calls without one. */
	public static final String DEFAULT_LOCATION = "Default";

	private static Chartboost shared = null;

	public Activity activity = null;
	public String appId = null;
	public String appSignature = null;
	public ChartboostDelegate delegate = null;
	public boolean sessionStarted = false;
	public boolean started = false;
	public boolean destroyed = false;
	/** Locations asked to be cached and not yet answered. */
	public final Set<String> pending = new HashSet<String>();
	/** Every cache request's location, in order. */
	public final List<String> cacheRequests = new ArrayList<String>();
	private final Set<String> cached = new HashSet<String>();
	/** Locations of the interstitials shown, in order. */
	public final List<String> shown = new ArrayList<String>();
	/** The location of the interstitial on screen, or null. */
	public String showing = null;

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.activity = activity;
		this.appId = appId;
		this.appSignature = appSignature;
		this.delegate = delegate;
	}

	public void startSession() {
		sessionStarted = true;
	}

	public void onStart(Activity activity) {
		started = true;
	}

	public void onStop(Activity activity) {
		started = false;
	}

	public void onDestroy(Activity activity) {
		destroyed = true;
	}

	public void cacheInterstitial() {
		cacheInterstitial(DEFAULT_LOCATION);
	}

	public void cacheInterstitial(String location) {
		cacheRequests.add(location);
		if (!cached.contains(location)) {
			pending.add(location);
		}
	}

	public boolean hasCachedInterstitial() {
		return hasCachedInterstitial(DEFAULT_LOCATION);
	}

	public boolean hasCachedInterstitial(String location) {
		return cached.contains(location);
	}

	public void showInterstitial() {
		showInterstitial(DEFAULT_LOCATION);
	}

	/** Shows and uses up the cached interstitial of location; without one nothing is shown. */
	public void showInterstitial(String location) {
		if (cached.remove(location)) {
			showing = location;
			shown.add(location);
		}
	}

	/** True while an interstitial is on screen, which it then closes. */
	public boolean onBackPressed() {
		if (showing == null) {
			return false;
		}
		showing = null;
		return true;
	}

	/** Test control: answers the pending cache request of location; false if none was pending. */
	public boolean deliverInterstitial(String location) {
		if (!pending.remove(location)) {
			return false;
		}
		cached.add(location);
		return true;
	}

	/** Test control: forgets the shared instance. */
	public static void reset() {
		shared = null;
	}
}
