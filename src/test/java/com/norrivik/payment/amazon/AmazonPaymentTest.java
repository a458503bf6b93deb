/*
 * Checks the Amazon payment system against the purchasing library's StoreControl: a paid purchase,
 * failed and unknown-sku purchases, entitlements restored on start, and product data. Each test
 * starts with user1 signed in and the small product listed, and the store is reset afterwards. A
 * purchase needs two processing steps, one to send the request and one to take the response.
 * Stored transactions are read from DatabaseHelper.
 */
package com.norrivik.payment.amazon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.StoreControl;
import com.norrivik.GameTest;
import com.norrivik.payment.PaymentManager;
import com.norrivik.payment.PaymentTransaction;
import com.norrivik.thirdpartylibs.DatabaseHelper;

import engine.Engine;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

public class AmazonPaymentTest extends GameTest {
	private static final String SMALL = "greencity.amazon.coins.small";
	private static final String LARGE = "greencity.amazon.coins.large";

	@Before
	public void resetStore() {
		StoreControl.reset();
		StoreControl.signIn("user1");
		StoreControl.addProduct(SMALL, "$0.99", "Small coins");
	}

	/** Other tests' games find a store with no user. */
	@After
	public void clearStore() {
		StoreControl.reset();
	}

	/** The engine asks to buy; two activity ticks move the request, then the response. */
	private static void buy(String name) {
		PaymentManager.tryBuy(name, 1f);
		PaymentManager.tryProcess();
		idle();
		PaymentManager.tryProcess();
		idle();
	}

	private static List<PaymentTransaction> stored() {
		return DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getTransactions();
	}

	@Test
	public void paidPurchaseReachesEngine() {
		// Paying before the game starts lets the purchase succeed. The engine gets the name,
		// quantity 1 and the stored transaction id. That transaction's customData holds the
		// Request's id, and its time is the current clock.
		StoreControl.pay(SMALL);
		startGame();
		idle();
		buy("amazon_coins_small");

		List<Object[]> purchases = Engine.calls("Purchase");
		assertEquals(1, purchases.size());
		assertEquals("amazon_coins_small", purchases.get(0)[0]);
		assertEquals(1, purchases.get(0)[1]);
		PaymentTransaction t = DatabaseHelper.getHelper(game).getTransaction((Long) purchases.get(0)[2]);
		String requestId = ((Request) PaymentManager.getInstance().getRequest("amazon_coins_small")).getId();
		assertNotNull(requestId);
		assertEquals(requestId, t.customData);
		assertEquals(ShadowSystem.currentTimeMillis(), t.time); // the app's clock is Robolectric's
	}

	@Test
	public void unpaidOrUnknownSkuReachesEngineAsError() {
		startGame();
		idle();
		buy("amazon_coins_small");
		buy("amazon_coins_large"); // the store does not know its sku

		// Without payment the store answers FAILED, and an unknown sku gets INVALID_SKU. Each
		// reaches the engine's Error as the name, the status ordinal and null, with no purchase
		// and nothing stored.
		List<Object[]> errors = Engine.calls("Error");
		assertEquals(2, errors.size());
		assertArrayEquals(new Object[] { "amazon_coins_small", PurchaseRequestStatus.FAILED.ordinal(), null }, errors.get(0));
		assertArrayEquals(new Object[] { "amazon_coins_large", PurchaseRequestStatus.INVALID_SKU.ordinal(), null }, errors.get(1));
		assertEquals(0, Engine.count("Purchase"));
		assertTrue(stored().isEmpty());
	}

	@Test
	public void resumeStoresEntitlementsNoTransactionHolds() {
		// bought before, elsewhere: the user holds both; a transaction of this game holds the small one
		StoreControl.addProduct(LARGE, "$4.99", "Large coins");
		StoreControl.pay(SMALL);
		StoreControl.pay(LARGE);
		// Completes both purchases in the store before the game exists, so the user holds both
		// entitlements on start.
		PurchasingManager.initiatePurchaseRequest(SMALL);
		PurchasingManager.initiatePurchaseRequest(LARGE);
		idle();
		PaymentTransaction held = new PaymentTransaction();
		held.paymentId = "amazon_coins_small";
		held.paymentSystem = PaymentSystem.SYSTEM_NAME;
		held.quantity = 1;
		DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).saveTransaction(held);

		startGame();
		idle();

		// On start, only the large entitlement, which no stored transaction covers, is saved, as a
		// second transaction with a time and customData. The user's preferences get an offset of
		// "2".
		List<PaymentTransaction> all = stored();
		assertEquals(2, all.size());
		PaymentTransaction t = all.get(1);
		assertEquals("amazon_coins_large", t.paymentId);
		assertEquals(PaymentSystem.SYSTEM_NAME, t.paymentSystem);
		assertTrue(t.time > 0 && !t.customData.isEmpty());
		assertEquals("2", game.getSharedPreferences("user1", Context.MODE_PRIVATE).getString("offset", null));
	}

	@Test
	public void productDataOfKnownProductsReachesEngine() {
		startGame();
		idle();
		// Product data reaches UpdateSkuDetails only for the small product, the one the store
		// lists, as its name, price and title.
		PaymentManager.requestProductData();
		idle();

		List<Object[]> details = new ArrayList<Object[]>();
		for (Object[] args : Engine.calls("UpdateSkuDetails")) {
			if (((String) args[0]).startsWith("amazon_")) {
				details.add(args);
			}
		}
		assertEquals(1, details.size());
		assertArrayEquals(new Object[] { "amazon_coins_small", "$0.99", "Small coins" }, details.get(0));
	}
}
