// Stand-in for the maker's cross-promotion library (com.bradero.crosspromotion.CrossPromotion),
// which is not to be had: it keeps the app id it was started with, the interstitial request and its
// listener, its pause state and the adverts it presented. An ad is received only when a test calls
// deliverAd().
package com.bradero.crosspromotion;

import android.app.Activity;
import android.content.Context;

import com.bradero.crosspromotion.implementation.ads.interstitial.InterstitialAdView;
import com.bradero.crosspromotion.implementation.ads.interstitial.InterstitialAdViewListener;

import java.util.ArrayList;
import java.util.List;

public class CrossPromotion {

	private static CrossPromotion instance = null;

	public final Context context;
	public final String appId;
	public boolean paused = false;
	public boolean destroyed = false;
	public InterstitialAdViewListener listener = null;
	public boolean adReceived = false;
	/** The activities an advert was presented in, in order. */
	public final List<Activity> presentedIn = new ArrayList<Activity>();

	private CrossPromotion(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public static void initialize(Context context, String appId) {
		instance = new CrossPromotion(context, appId);
	}

	public static CrossPromotion instance() {
		return instance;
	}

	public static void destroy() {
		if (instance != null) {
			instance.destroyed = true;
		}
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	/** Asks for an interstitial; listener is told when one is received. */
	public void requestInterstitial(Activity activity, InterstitialAdViewListener listener) {
		this.listener = listener;
	}

	/** Presents the received ad, which is then used up; without one nothing is shown. */
	public InterstitialAdView.InterstitialResult present(Activity activity) {
		if (!adReceived) {
			return InterstitialAdView.InterstitialResult.NotReady;
		}
		adReceived = false;
		presentedIn.add(activity);
		return InterstitialAdView.InterstitialResult.Presented;
	}

	/** Test control: an ad arrives for the pending request and its listener is told. */
	public void deliverAd() {
		adReceived = true;
		if (listener != null) {
			listener.onAdReceived();
		}
	}

	/** Test control: forgets the library's state. */
	public static void reset() {
		instance = null;
	}
}
