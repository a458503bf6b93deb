/*
 * Checks how PaymentManager loads the payment catalogue, how its buy queue works, how resent and
 * processed transactions are handled, and how load treats bad or repeated entries. tryBuy only
 * queues a request; the next tryProcess makes it active, and idle() runs whatever the main looper
 * holds. ANY accepts every request, so getActiveRequest returns whichever one is active.
 */
package com.norrivik.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrivik.GameTest;
import com.norrivik.expansions.ExpansionsManager;
import com.norrivik.payment.inapp3.InAppRequest;
import com.norrivik.payment.inapp3.InAppSystem;
import com.norrivik.payment.interfaces.IRequest;
import com.norrivik.payment.interfaces.IRequestFilter;
import com.norrivik.thirdpartylibs.DatabaseHelper;
import com.norrivik.thirdpartylibs.GreenCityActivity;

import engine.Engine;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PaymentManagerTest extends GameTest {

	private static final IRequestFilter ANY = new IRequestFilter() {
		@Override
		public boolean accept(IRequest request) {
			return true;
		}
	};

	@Test
	public void createLoadsEverySystemAndProduct() {
		startGame();
		idle();
		PaymentManager pm = PaymentManager.getInstance();
		assertNotNull(pm.getSystem("inapp"));
		assertNotNull(pm.getSystem("amazon"));
		// The startup catalogue gives coins_small 100 per item and maps amazon_coins_large to its
		// store sku. Each of the four products is announced to the engine once through
		// AddFeatures.
		assertEquals(100, ((InAppRequest) pm.getRequest("coins_small")).getCountPerItem());
		assertEquals("greencity.amazon.coins.large", pm.getRequest("amazon_coins_large").getSku());
		List<String> features = new ArrayList<String>();
		for (Object[] args : Engine.calls("AddFeatures")) {
			features.add((String) args[0]);
		}
		assertEquals(4, features.size());
		assertTrue(features.containsAll(Arrays.asList("coins_small", "coins_large", "amazon_coins_small", "amazon_coins_large")));
	}

	@Test
	public void tryBuyQueuesOnlyKnownNamesForTheNextTick() {
		startGame();
		PaymentManager pm = PaymentManager.getInstance();
		// An unknown name is logged under the error tag and never becomes active.
		PaymentManager.tryBuy("no_such_product", 1f);
		PaymentManager.tryProcess();
		assertNull(pm.getActiveRequest(ANY));
		assertFalse(ShadowLog.getLogsForTag("error").isEmpty());

		PaymentManager.tryBuy("coins_small", 2f);
		// Right after tryBuy nothing is active. The next tryProcess activates the request with its
		// multiplier of 2.
		assertNull(pm.getActiveRequest(ANY));
		PaymentManager.tryProcess();
		IRequest active = pm.getActiveRequest(ANY);
		assertEquals("coins_small", active.getName());
		assertEquals(2f, active.getMultiplier(), 0f);
	}

	@Test
	public void resendTransactionHandsThePurchaseToTheEngine() {
		startGame();
		PaymentExpansion expansion = (PaymentExpansion) ExpansionsManager.getInstance(game).getExpansion(PaymentExpansion.class);
		// A resent transaction reaches the engine's Purchase after one processing step, with the
		// name, quantity and id passed in.
		expansion.resendTransaction("coins_large", 1000, 42L);
		PaymentManager.tryProcess();
		idle();
		assertEquals(1, Engine.count("Purchase"));
		Object[] purchase = Engine.calls("Purchase").get(0);
		assertEquals("coins_large", purchase[0]);
		assertEquals(1000, purchase[1]);
		assertEquals(42L, purchase[2]);
	}

	@Test
	public void purchaseProcessedStampsTheTransactionAndHandsItToItsSystem() {
		startGame();
		final List<PaymentTransaction> handed = new ArrayList<PaymentTransaction>();
		// Registers an extra inapp system that only records the transactions handed to it, so the
		// test can see what purchaseProcessed routes there.
		PaymentManager.getInstance().addSystem(new InAppSystem() {
			@Override
			public void purchaseProcessed(PaymentTransaction pt) {
				handed.add(pt);
			}
		});
		DatabaseHelper db = DatabaseHelper.getHelper(game);
		PaymentTransaction t = new PaymentTransaction();
		t.paymentId = "coins_small";
		t.paymentSystem = "inapp";
		t.quantity = 100;
		long id = db.saveTransaction(t);

		// An id with no stored row hands nothing over and leaves the one stored transaction in
		// place.
		GreenCityActivity.purchaseProcessed(id + 1);
		idle();
		assertTrue(handed.isEmpty());
		assertEquals(1, db.getTransactions().size());

		// The stored id is handed over with its internalId and gets a processing time other than
		// -1.
		GreenCityActivity.purchaseProcessed(id);
		idle();
		assertEquals(1, handed.size());
		assertEquals(id, handed.get(0).internalId);
		assertTrue(db.getTransaction(id).processingTime != -1L);
	}

	@Test
	public void loadSkipsUnknownSystemsAndEmptyNamesAndReplacesRepeatedNames() {
		startGame();
		idle();
		// Clears the calls made at startup, so that only this load's AddFeatures calls are
		// counted.
		Engine.reset();
		PaymentManager pm = PaymentManager.getInstance();
		String xml = "<payment><payments>"
				+ "<google name=\"other_store\" billingCode=\"a\" />"
				+ "<inapp name=\"\" billingCode=\"b\" />"
				+ "<inapp name=\"pack\" billingCode=\"first\" countPerItem=\"1\" />"
				+ "<inapp name=\"pack\" billingCode=\"second\" countPerItem=\"2\" />"
				+ "</payments></payment>";
		pm.load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		idle();
		// An unknown system tag and an empty name are skipped. The second pack replaces the first,
		// whose sku no longer maps to any name. AddFeatures still runs once for each accepted pack
		// entry, replaced one included, which makes two.
		assertNull(pm.getRequest("other_store"));
		assertNull(pm.getRequest(""));
		assertEquals("second", pm.getRequest("pack").getSku());
		assertNull(pm.getRequestNameBySku("inapp", "first"));
		assertEquals(2, Engine.count("AddFeatures"));
	}
}
