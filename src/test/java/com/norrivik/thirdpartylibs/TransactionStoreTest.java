/*
 * Checks that DatabaseHelper inserts, updates, filters and deletes PaymentTransaction records by
 * internal id, and that PaymentTransaction survives a serialize and deserialize round trip with
 * every field intact.
 */
package com.norrivik.thirdpartylibs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrivik.GameTest;
import com.norrivik.payment.PaymentTransaction;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TransactionStoreTest extends GameTest {

	/**
	 * Every field gets a fixed value; only the id and the payment system vary between records.
	 */
	private static PaymentTransaction transaction(String id, String system) {
		PaymentTransaction t = new PaymentTransaction();
		t.paymentId = id;
		t.paymentSystem = system;
		t.quantity = 5;
		t.time = 1000L;
		t.processingTime = 2000L;
		t.consumeTime = 3000L;
		t.customData = "{\"orderId\":\"1\"}";
		return t;
	}

	@Test
	public void savesUpdatesFiltersAndDeletes() {
		DatabaseHelper db = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
		PaymentTransaction a = transaction("coins_small", "inapp");
		// Saving a record with no id inserts it and writes the new row id back into internalId.
		long idA = db.saveTransaction(a);
		assertEquals(idA, a.internalId);
		// An id of -1 also inserts a new row.
		long idB = db.saveTransaction(-1L, transaction("amazon_coins_small", "amazon"));
		assertEquals(2, db.getTransactions().size());

		a.consumeTime = 4000L;
		// Saving again with internalId set updates that row: the same id comes back and the count
		// stays 2.
		assertEquals(idA, db.saveTransaction(a));
		PaymentTransaction c = transaction("coins_large", "inapp");
		// An explicit id overwrites that row with the other record, which then reports that id.
		assertEquals(idB, db.saveTransaction(idB, c));
		assertEquals(2, db.getTransactions().size());
		assertEquals(4000L, db.getTransaction(idA).consumeTime);
		assertEquals("coins_large", db.getTransaction(idB).paymentId);
		assertEquals(idB, db.getTransaction(idB).internalId);

		List<PaymentTransaction> consumed = db.getTransactions(new DatabaseHelper.IObjectFilter() {
			@Override
			public boolean filter(Object object) {
				return ((PaymentTransaction) object).consumeTime == 4000L;
			}
		});
		assertEquals(1, consumed.size());
		assertEquals(idA, consumed.get(0).internalId);

		db.deleteTransaction(idA);
		// A deleted id reads back as null rather than throwing.
		assertNull(db.getTransaction(idA));
		assertEquals(1, db.getTransactions().size());
	}

	@Test
	public void serializeKeepsEveryField() {
		PaymentTransaction t = transaction("coins_small", "inapp");
		// internalId is set so that the round trip covers it as well.
		t.internalId = 9L;
		PaymentTransaction back = PaymentTransaction.deserialize(t.serialize());
		assertArrayEquals(
				new Object[] { t.paymentId, t.paymentSystem, t.quantity, t.time, t.processingTime, t.consumeTime, t.internalId, t.customData },
				new Object[] { back.paymentId, back.paymentSystem, back.quantity, back.time, back.processingTime, back.consumeTime, back.internalId, back.customData });
	}
}
