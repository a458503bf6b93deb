/*
 * Checks inapp3's InAppSystem against a BillingStore bound as the billing service. It covers paid,
 * cancelled and unverified purchases, product data, held purchases that are restored and consumed,
 * and the game without the service. The helper's work finishes asynchronously, so until() polls
 * mAsyncInProgress or another condition. Purchases are verified with the openkey setting, which
 * useKey fills with a fresh RSA public key; the store signs purchases with a private key.
 */
package com.norrivik.payment.inapp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.BillingStore;
import com.norrivik.GameTest;
import com.norrivik.payment.PaymentManager;
import com.norrivik.payment.PaymentTransaction;
import com.norrivik.thirdpartylibs.DatabaseHelper;
import com.norrivik.thirdpartylibs.GreenCityActivity;

import engine.Engine;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

public class InAppSystemTest extends GameTest {
	private static final String SMALL = "greencity.coins.small";
	private static final String LARGE = "greencity.coins.large";

	private BillingStore store;

	/** Binds a store that sells both catalogue products, then starts the game. */
	private void startWithStore() {
		store = new BillingStore(RuntimeEnvironment.getApplication());
		store.addProduct(SMALL, "$0.99", "Small coins");
		store.addProduct(LARGE, "$4.99", "Large coins");
		// Robolectric answers a bindService for the billing intent aimed at that package with the
		// store, so the system's helper connects to it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), store);
		startGame();
		// Waits for the helper's setup to finish before a test buys or queries.
		until(() -> !inapp().mHelper.mAsyncInProgress);
	}

	private static InAppSystem inapp() {
		return (InAppSystem) PaymentManager.getInstance().getSystem("inapp");
	}

	private static KeyPair keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// Uses 1024-bit RSA keys. Each call makes a new pair, so two calls give keys that do not
		// match.
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	/** Sets the public half as the openkey and creates the system again, as the game's create does. */
	private void useKey(KeyPair keys) {
		// Encodes the public key in Base64 without line breaks and reruns onCreate so the system
		// picks up the new key.
		inapp().set("openkey", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
		inapp().onCreate(game, game.getHandler());
		idle();
		until(() -> !inapp().mHelper.mAsyncInProgress);
	}

	/** The engine buys; the store's purchase screen closes and its result comes back to the activity. */
	private void buy(String name) throws Exception {
		PaymentManager.tryBuy(name, 1f);
		PaymentManager.tryProcess();
		idle();
		// The buy request reaches the activity as an IntentSender. The test takes the pending
		// intent's saved intent, lets the store finish the flow, and feeds the result code and
		// data back through onActivityResult. A second processing step then delivers the outcome
		// to the engine.
		ShadowActivity.IntentSenderRequest flow = shadowOf(game).getLastIntentSenderRequest();
		Intent buyIntent = shadowOf(((RoboIntentSender) flow.intentSender).getPendingIntent()).getSavedIntent();
		Intent data = store.finishFlow(buyIntent);
		game.onActivityResult(flow.requestCode, BillingStore.resultCode(data), data);
		PaymentManager.tryProcess();
		idle();
	}

	private static void until(BooleanSupplier done) {
		idle();
		// Polls up to 300 times, 10 ms apart, for about three seconds in all, idling the main
		// looper each time. It fails if the condition is still false at the end.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The engine's UpdateSkuDetails calls for inapp products (the amazon system makes that call too). */
	private static Set<List<Object>> inappDetails() {
		Set<List<Object>> res = new HashSet<List<Object>>();
		for (Object[] args : Engine.calls("UpdateSkuDetails")) {
			// Filters by the name prefix and collects the arguments into a set, so repeated calls
			// with the same arguments count once.
			if (String.valueOf(args[0]).startsWith("coins_")) {
				res.add(Arrays.asList(args));
			}
		}
		return res;
	}

	private DatabaseHelper db() {
		return DatabaseHelper.getHelper(game);
	}

	@Test
	public void paidPurchaseReachesTheEngineAndIsConsumed() throws Exception {
		startWithStore();
		KeyPair keys = keys();
		useKey(keys);
		// The store pays with the private half of the key just set, so the signature verifies.
		store.pay(keys.getPrivate());
		buy("coins_small");

		List<PaymentTransaction> stored = db().getTransactions();
		assertEquals(1, stored.size());
		PaymentTransaction t = stored.get(0);
		assertEquals(1, Engine.count("Purchase"));
		// The engine gets the name, 100 per item and the stored transaction's id, and customData
		// holds the sku. The consume follows later, after which the store no longer holds the
		// product.
		assertArrayEquals(new Object[] { "coins_small", 100, t.internalId }, Engine.calls("Purchase").get(0));
		assertNotEquals(-1L, t.time);
		assertTrue(t.customData.contains(SMALL));
		until(() -> db().getTransaction(t.internalId).consumeTime != -1);
		assertFalse(store.holds(SMALL));
	}

	@Test
	public void unpaidFlowIsCancelled() throws Exception {
		startWithStore();
		// Without store.pay the flow comes back unpaid, and the engine gets only Cancel with the
		// name.
		buy("coins_small");

		assertArrayEquals(new Object[] { "coins_small" }, Engine.calls("Cancel").get(0));
		assertEquals(0, Engine.count("Error") + Engine.count("Purchase"));
		assertTrue(db().getTransactions().isEmpty());
	}

	@Test
	public void purchaseThatFailsVerificationIsAnError() throws Exception {
		startWithStore();
		// the project's own settings: no key
		store.pay(keys().getPrivate());
		buy("coins_small");
		// a key, but the purchase signed by another pair
		useKey(keys());
		store.pay(keys().getPrivate());
		buy("coins_large");

		// The purchase made with no key and the one signed by another key both reach Error as the
		// name, 6 and null, and nothing is stored.
		List<Object[]> errors = Engine.calls("Error");
		assertEquals(2, errors.size());
		assertArrayEquals(new Object[] { "coins_small", 6, null }, errors.get(0));
		assertArrayEquals(new Object[] { "coins_large", 6, null }, errors.get(1));
		assertEquals(0, Engine.count("Purchase"));
		assertTrue(db().getTransactions().isEmpty());
	}

	@Test
	public void productDataGivesTheEngineEachProduct() {
		startWithStore();
		// Clears the startup calls so only this request's details count. The set must hold exactly
		// the two products with their prices and titles.
		Engine.reset();
		PaymentManager.requestProductData();
		until(() -> inappDetails().size() == 2);

		assertEquals(Set.of(Arrays.asList("coins_small", "$0.99", "Small coins"),
				Arrays.asList("coins_large", "$4.99", "Large coins")), inappDetails());
	}

	@Test
	public void heldPurchasesAreRestoredAndConsumed() throws Exception {
		KeyPair keys = keys();
		startWithStore();
		// an earlier flow that never came back, and a purchase the game never recorded
		PaymentTransaction pending = new PaymentTransaction();
		pending.paymentId = "coins_large";
		pending.paymentSystem = "inapp";
		pending.quantity = 1000;
		db().saveTransaction(pending);
		store.hold(LARGE, game.getPackageName(), "coins_large", keys.getPrivate());
		store.hold(SMALL, game.getPackageName(), "other", keys.getPrivate());
		// no key: neither counts
		PaymentManager.requestProductData();
		until(() -> !inapp().mHelper.mAsyncInProgress);
		assertEquals(1, db().getTransactions().size());

		// With the key set, the held purchase that matches the pending row fills in that row's
		// time. The other held purchase is added as a new row whose paymentId is its sku.
		useKey(keys);
		List<PaymentTransaction> stored = db().getTransactions();
		assertEquals(2, stored.size());
		assertEquals(pending.internalId, stored.get(0).internalId);
		assertNotEquals(-1L, stored.get(0).time);
		assertEquals(SMALL, stored.get(1).paymentId);
		// one consume per tick
		inapp().onBeginTick();
		until(() -> !inapp().mHelper.mAsyncInProgress);
		// After one tick exactly one of the two products is still held. The second tick consumes
		// the other, and every row gets a consume time.
		assertTrue(store.holds(SMALL) != store.holds(LARGE));
		inapp().onBeginTick();
		until(() -> !inapp().mHelper.mAsyncInProgress);
		for (PaymentTransaction t : db().getTransactions()) {
			assertNotEquals(-1L, t.consumeTime);
		}
		assertFalse(store.holds(SMALL) || store.holds(LARGE));
	}

	@Test
	public void processedPurchaseIsConsumedOnTheNextTick() throws Exception {
		startWithStore();
		PaymentTransaction t = new PaymentTransaction();
		t.paymentId = "coins_small";
		t.paymentSystem = "inapp";
		t.quantity = 100;
		t.time = System.currentTimeMillis();
		t.customData = store.hold(SMALL, game.getPackageName(), "coins_small", keys().getPrivate());
		long id = db().saveTransaction(t);

		// Marking the row processed sets its processing time but leaves the product held, because
		// the consume waits for onBeginTick.
		GreenCityActivity.purchaseProcessed(id);
		idle();
		assertNotEquals(-1L, db().getTransaction(id).processingTime);
		assertTrue(store.holds(SMALL));
		inapp().onBeginTick();
		until(() -> db().getTransaction(id).consumeTime != -1);
		assertFalse(store.holds(SMALL));
	}

	@Test
	public void withoutBillingServiceTheGameGoesOn() {
		// No service is registered here. Product data yields no inapp details, and the buy ends as
		// Error with the name, 6 and null, with nothing stored.
		startGame();
		PaymentManager.requestProductData();
		until(() -> !inapp().mHelper.mAsyncInProgress);
		PaymentManager.tryBuy("coins_small", 1f);
		PaymentManager.tryProcess();
		idle();
		PaymentManager.tryProcess();
		idle();

		assertTrue(inappDetails().isEmpty());
		assertArrayEquals(new Object[] { "coins_small", 6, null }, Engine.calls("Error").get(0));
		assertTrue(db().getTransactions().isEmpty());
	}
}
