// Stand-in for the cross-promotion library's interstitial listener: told when a requested ad has
// been received.
package com.bradero.crosspromotion.implementation.ads.interstitial;

public interface InterstitialAdViewListener {

	void onAdReceived();
}
