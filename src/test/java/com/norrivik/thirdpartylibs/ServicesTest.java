/*
 * Checks how the game sets up its third-party services when it starts, how each one follows pause,
 * stop, restart and destroy, and the GreenCityActivity helpers for analytics, mail, ads,
 * achievements, push, config strings and network. The service classes keep static state that the
 * @Before method resets, and the tests read their fields directly (appId, started, events and so
 * on). receives() shows whether the push receivers are registered, by asking the application
 * shadow about package-prefixed actions.
 */
package com.norrivik.thirdpartylibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.arellomobile.android.push.PushManager;
import com.bradero.crosspromotion.CrossPromotion;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.norrivik.GameTest;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends GameTest {
	/**
	 * These suffixes are appended to the package name to form the broadcast actions the push
	 * receivers listen for.
	 */
	private static final String PUSH = ".action.PUSH_MESSAGE_RECEIVE";
	private static final String REGISTER = ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";

	@Before
	public void resetServices() {
		CrossPromotion.reset();
		Chartboost.reset();
		TapjoyConnect.reset();
		TapjoyLog.reset();
		FlurryAgent.reset();
		PushManager.reset();
		AmazonGamesClient.reset();
	}

	private boolean receives(String action) {
		// Asks whether any receiver registered in the application matches the action, built as
		// package name plus suffix.
		return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(game.getPackageName() + action));
	}

	private static boolean logged(String tag, String msg) {
		// Needs an exact match of the whole message under that tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startsEachServiceAndFollowsTheLifecycle() {
		startGame();
		assertEquals("greencity", CrossPromotion.instance().appId);
		assertEquals("greencity-tapjoy", TapjoyConnect.appId);
		assertEquals("greencity-tapjoy-secret", TapjoyConnect.secretKey);
		// Boolean.FALSE rather than null shows that logging was switched off explicitly.
		assertEquals(Boolean.FALSE, TapjoyLog.loggingEnabled);
		Chartboost cb = Chartboost.sharedChartboost();
		assertEquals("greencity-chartboost", cb.appId);
		assertEquals("greencity-chartboost-signature", cb.appSignature);
		assertTrue(cb.sessionStarted && cb.started);
		// At start, one interstitial is cached, at the default location.
		assertEquals(Arrays.asList(Chartboost.DEFAULT_LOCATION), cb.cacheRequests);
		assertEquals("greencity-pushwoosh-key", PushManager.last.appId);
		assertEquals("greencity-pushwoosh", PushManager.last.appName);
		assertTrue(PushManager.last.started);
		assertEquals("greencity-flurry", FlurryAgent.apiKey);
		assertSame(game, FlurryAgent.session);
		assertEquals(EnumSet.of(AmazonGamesFeature.Achievements), AmazonGamesClient.client.features);
		assertTrue(receives(PUSH) && receives(REGISTER));

		// Pausing must unregister both push receivers, drop the games client and pause
		// cross-promotion; stopping then ends the Flurry session and Chartboost.
		controller.pause();
		assertFalse(receives(PUSH) || receives(REGISTER));
		assertNull(AmazonGamesClient.client);
		assertTrue(CrossPromotion.instance().paused);
		controller.stop();
		assertNull(FlurryAgent.session);
		assertFalse(cb.started);

		// Restarting and resuming must bring back each service that pause or stop took down.
		controller.restart().resume();
		assertSame(game, FlurryAgent.session);
		assertTrue(receives(PUSH) && receives(REGISTER));
		assertNotNull(AmazonGamesClient.client);
		assertFalse(CrossPromotion.instance().paused);
		controller.pause().stop().destroy();
		assertTrue(CrossPromotion.instance().destroyed && cb.destroyed);
	}

	@Test
	public void flurryEventsDropATrailingKey() {
		GreenCityActivity.flurryLogEvent("opened");
		// The array is read as key and value pairs; the unpaired "orphan" key has to be dropped.
		GreenCityActivity.flurryLogEvent("bought", new Object[] { "item", "park", "price", "10", "orphan" });
		Map<String, String> params = new HashMap<String, String>();
		params.put("item", "park");
		params.put("price", "10");
		assertEquals("opened", FlurryAgent.events.get(0).name);
		// An event without parameters carries null parameters, not an empty map.
		assertNull(FlurryAgent.events.get(0).params);
		assertEquals("bought", FlurryAgent.events.get(1).name);
		assertEquals(params, FlurryAgent.events.get(1).params);
	}

	private void assertMail(String event, String to, String subject, String body) {
		GreenCityActivity.sendMail(event);
		// The mail is wrapped in a chooser, so the send intent is read from its EXTRA_INTENT.
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The recipient array always holds one entry, which is an empty string when the event has
		// no address.
		assertArrayEquals(new String[] { to }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(body, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mailStartsAChooserPerEvent() {
		startGame();
		assertMail("support", "support@greencity.example.com", "GreenCity 1.0 support", game.getString(R.string.support_body));
		assertMail("tellafriend", "", "Play GreenCity with me", game.getString(R.string.tellafriend_body));
		assertMail("subscribe", "subscribe@greencity.example.com", "Subscribe to GreenCity news", game.getString(R.string.subscribe_body));
		// An unknown event still opens a chooser, with an empty recipient, subject and body.
		assertMail("other", "", "", "");
	}

	@Test
	public void crossPromotionPresentsOnlyAReceivedAd() {
		startGame();
		CrossPromotion cp = CrossPromotion.instance();
		GreenCityActivity.showCrossPromotionAdvert();
		assertTrue(cp.presentedIn.isEmpty());
		// Before an ad arrives, showing presents nothing and only logs.
		assertTrue(logged("CrossPromotion", "Advert is not received yet"));
		cp.deliverAd();
		GreenCityActivity.showCrossPromotionAdvert();
		assertEquals(Arrays.asList(game), cp.presentedIn);
	}

	@Test
	public void chartboostShowsOnlyWhenCachedAndTakesBackFirst() {
		startGame();
		Chartboost cb = Chartboost.sharedChartboost();
		String def = Chartboost.DEFAULT_LOCATION;
		// Nothing is cached yet, so even the default location reports false.
		assertFalse(GreenCityActivity.chartboostShowInterstitial(null));
		assertTrue(cb.deliverInterstitial(def));
		// A request for "norrivik" is expected to show the default location's interstitial.
		assertTrue(GreenCityActivity.chartboostShowInterstitial("norrivik"));
		assertEquals(def, cb.showing);
		// The first back press closes the interstitial; the second must not finish the activity.
		game.onBackPressed();
		assertNull(cb.showing);
		game.onBackPressed();
		assertFalse(game.isFinishing());

		assertFalse(GreenCityActivity.chartboostShowInterstitial("shop"));
		assertTrue(cb.deliverInterstitial("shop"));
		assertTrue(GreenCityActivity.chartboostShowInterstitial("shop"));
		assertEquals(Arrays.asList(def, "shop"), cb.shown);
		// Start caches the default location once; the later show calls bring the list to three
		// default and two shop requests, in that order.
		assertEquals(Arrays.asList(def, def, def, "shop", "shop"), cb.cacheRequests);
	}

	@Test
	public void gameCircleUnlocksMappedAchievementsAndShowsTheOverlay() {
		startGame();
		AchievementsClient achievements = AmazonGamesClient.client.getAchievementsClient();
		// Only names that have a mapping are sent, at 100 percent; the unknown name sends no
		// update.
		GreenCityActivity.unlockAmazonGameCircleAchievement("achievement_urban_planner");
		GreenCityActivity.unlockAmazonGameCircleAchievement("achievement_unknown");
		assertEquals(1, achievements.updates.size());
		assertEquals("gc_urban_planner", achievements.updates.get(0).achievementId);
		assertEquals(100f, achievements.updates.get(0).percent, 0f);
		assertTrue(logged("gamecircle", "unlock id: achievement_urban_planner; amazonID: gc_urban_planner"));
		assertTrue(GreenCityActivity.showAmazonGameCircleAchievementView());
		assertEquals(1, achievements.overlaysShown);
	}

	@Test
	public void pushIntentIsHandledThenReplaced() {
		startGame();
		// The push extra is shown as a toast, and afterwards the activity's intent has no extras
		// left.
		controller.newIntent(new Intent().putExtra("PUSH_RECEIVE_EVENT", "sale"));
		assertTrue(logged("engine", "Toast:push message is sale"));
		assertNull(game.getIntent().getExtras());

		// An empty REGISTER_EVENT value is enough to raise the register toast once the broadcast
		// is delivered by idle().
		game.sendBroadcast(new Intent(game.getPackageName() + REGISTER).putExtra("REGISTER_EVENT", ""));
		idle();
		assertTrue(logged("engine", "Toast:register"));
	}

	@Test
	@Config(qualifiers = "fr")
	public void configStringsLanguageAndDataPack() {
		// With an empty name set before start, the default pack name below is expected.
		GreenCityActivity.setMainDataPackName("");
		startGame();
		assertEquals("market://details?id=com.bradero.norrivik.greencity", GreenCityActivity.getConfigString("RateMeUrl"));
		assertEquals("https://greencity.example.com/full", GreenCityActivity.getConfigString("FullVersionUrl"));
		assertEquals("#GreenCity", GreenCityActivity.getConfigString("twitter_tag"));
		assertEquals("https://twitter.com/intent/tweet?hashtags=GreenCity", GreenCityActivity.getConfigString("twitter_url"));
		// A key that is not known yields an empty string, not null.
		assertEquals("", GreenCityActivity.getConfigString("other"));
		assertEquals("fr", GreenCityActivity.getCurrentLanguage());
		assertEquals("assets/data-android.pack", GreenCityActivity.getDataPackName());
		assertTrue(GreenCityActivity.getDataPackPath().endsWith("/Android/obb/" + game.getPackageName() + "/"));

		assertTrue(GreenCityActivity.isNetworkAvailable());
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isNetworkAvailable() has to answer false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(GreenCityActivity.isNetworkAvailable());

		GreenCityActivity.openAmazonLink("");
		Intent link = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The link is opened in a new task, even when the argument is empty.
		assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
