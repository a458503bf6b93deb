/*
 * Stores PaymentTransaction objects in one SQLite table of id and blob rows, through a single
 * process-wide instance whose public methods are synchronized. Saving serializes the transaction.
 * Reading deserializes each blob and writes the row id into internalId, so a transaction read back
 * can be saved again over its own row. Rows that fail to deserialize are skipped.
 */
package com.norrivik.thirdpartylibs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrivik.payment.PaymentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of payment transactions: each record holds the bytes of PaymentTransaction.serialize()
 * under a numeric id, and that id is the transaction's internalId when it is read back.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * getTransactions keeps only the transactions for which filter returns true; each object
	 * passed in is a PaymentTransaction.
	 */
	public interface IObjectFilter {
		boolean filter(Object object);
	}

	private static final String DATABASE_NAME = "payments.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "transactions";
	private static final String ID = "_id";
	private static final String DATA = "data";

	private static DatabaseHelper helper = null;

	/**
	 * The instance is built from the application context, so it is tied to no activity. Later
	 * calls ignore their context argument.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (helper == null) {
			helper = new DatabaseHelper(context.getApplicationContext());
		}
		return helper;
	}

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT stops ids from being reused after deletion, so a deleted transaction's
		// internalId never names a newer row.
		db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DATA + " BLOB NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every stored transaction and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public long saveTransaction(PaymentTransaction t) {
		// Passing -1 means no explicit id, so the transaction's own internalId decides.
		return saveTransaction(-1L, t);
	}

	/**
	 * Writes t under id, or under t.internalId when id is -1; when both are -1 it adds a new
	 * record and sets t.internalId to its id. Returns the record's id.
	 */
	public synchronized long saveTransaction(long id, PaymentTransaction t) {
		if (id == -1L) {
			id = t.internalId;
		}
		ContentValues values = new ContentValues();
		values.put(DATA, t.serialize());
		if (id == -1L) {
			// insert returns -1 on failure. That value is then stored in internalId and returned,
			// so the next save attempts a fresh insert.
			id = getWritableDatabase().insert(TABLE, null, values);
			t.internalId = id;
		} else {
			values.put(ID, id);
			// CONFLICT_REPLACE overwrites the row when the id exists and creates it with that id
			// when it does not. For example, saving twice with id 5 leaves one row 5 holding the
			// latest data.
			getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		return id;
	}

	public synchronized PaymentTransaction getTransaction(long id) {
		List<PaymentTransaction> found = query(ID + " = ?", new String[] { Long.toString(id) }, null);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized List<PaymentTransaction> getTransactions() {
		return query(null, null, null);
	}

	public synchronized List<PaymentTransaction> getTransactions(IObjectFilter filter) {
		return query(null, null, filter);
	}

	public synchronized void deleteTransaction(long id) {
		getWritableDatabase().delete(TABLE, ID + " = ?", new String[] { Long.toString(id) });
	}

	private List<PaymentTransaction> query(String selection, String[] args, IObjectFilter filter) {
		List<PaymentTransaction> res = new ArrayList<PaymentTransaction>();
		// Rows come back in ascending id order.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { ID, DATA }, selection, args, null, null, ID);
		try {
			while (cursor.moveToNext()) {
				PaymentTransaction t = PaymentTransaction.deserialize(cursor.getBlob(1));
				if (t != null) {
					// internalId is taken from the row, not the blob, so it matches the stored id
					// whatever the serialized data holds.
					t.internalId = cursor.getLong(0);
					// The filter sees only transactions that deserialized, and only after
					// internalId is set.
					if (filter == null || filter.filter(t)) {
						res.add(t);
					}
				}
			}
		} finally {
			// Closing in finally releases the cursor even when deserialization or the filter
			// throws.
			cursor.close();
		}
		return res;
	}
}
