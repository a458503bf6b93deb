package com.norrivik.thirdpartylibs;

import android.util.Log;

import com.bradero.crosspromotion.CrossPromotion;
import com.bradero.crosspromotion.implementation.ads.interstitial.InterstitialAdViewListener;

/**
 * The activity's cross-promotion interstitial listener: it asks the library for an interstitial
 * and remembers whether one has been received since, so showCrossPromotionAdvert presents only a
 * received ad.
 */
public class InterstitialAdViewListenerImpl implements InterstitialAdViewListener {

	private final GreenCityActivity activity;
	private boolean adReceived = false;

	public InterstitialAdViewListenerImpl(GreenCityActivity activity) {
		// The listener is tied to this one activity; every request made through it is for that
		// activity.
		this.activity = activity;
	}

	/**
	 * Called in onStart: an ad received before is forgotten and a new one is requested for the
	 * activity.
	 */
	public void startRequestingAds() {
		adReceived = false;
		CrossPromotion.instance().requestInterstitial(activity, this);
	}

	/**
	 * True from onAdReceived until the next startRequestingAds, and false before any ad has
	 * arrived.
	 */
	public boolean canShowAds() {
		return adReceived;
	}

	@Override
	public void onAdReceived() {
		Log.d("CrossPromotion", "Advert received");
		adReceived = true;
	}
}
