// Stand-in for the cross-promotion library's interstitial view: only the result of
// CrossPromotion.present.
package com.bradero.crosspromotion.implementation.ads.interstitial;

public class InterstitialAdView {

	public enum InterstitialResult {
		Presented,
		NotReady
	}
}
