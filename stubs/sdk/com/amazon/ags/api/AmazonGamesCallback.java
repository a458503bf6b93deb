// Stand-in for Amazon GameCircle's start callback: told whether the client is ready.
package com.amazon.ags.api;

public interface AmazonGamesCallback {

	void onServiceReady(AmazonGamesClient client);

	void onServiceNotReady(AmazonGamesStatus status);
}
