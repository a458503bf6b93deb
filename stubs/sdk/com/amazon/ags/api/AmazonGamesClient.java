// Stand-in for Amazon GameCircle's client (com.amazon.ags.api.AmazonGamesClient): initialize makes
// a client for the activity and features it was handed and reports it ready through the callback
// at once; release drops it. The live client, or null, is kept for reading.
package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.achievements.AchievementsClient;

import java.util.EnumSet;

public class AmazonGamesClient {

	/** The client made by the last initialize, or null once released. */
	public static AmazonGamesClient client = null;

	public final Activity activity;
	public final EnumSet<AmazonGamesFeature> features;
	private final AchievementsClient achievements = new AchievementsClient();

	private AmazonGamesClient(Activity activity, EnumSet<AmazonGamesFeature> features) {
		this.activity = activity;
		this.features = features;
	}

	/**
	 * Calls onServiceReady before returning, whereas GameCircle calls back later, once its service
	 * is ready.
	 */
	public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		client = new AmazonGamesClient(activity, features);
		callback.onServiceReady(client);
	}

	public static void release() {
		client = null;
	}

	public AchievementsClient getAchievementsClient() {
		return achievements;
	}

	/** Test control: forgets the client. */
	public static void reset() {
		client = null;
	}
}
