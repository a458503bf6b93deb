/*
 * Converts a purchase record to and from a compact binary form and formats records for logging.
 * serialize writes a version int followed by the fields in a fixed order, and deserialize reads
 * them back in that same order, so the two methods must change together. The static helpers find a
 * record by paymentId in a list and write readable dumps, with times rendered through convertTime.
 */
package com.norrivik.payment;

import com.norrivik.thirdpartylibs.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentTransaction {
	private static final int serialVersionUID = 1;
	public String paymentId;
	public String paymentSystem;
	/**
	 * -1 is the default for quantity and for every time field; deserialize treats a quantity of -1
	 * as an unusable record.
	 */
	public int quantity = -1;
	public String customData;
	public long time = -1;
	public long processingTime = -1;
	public long consumeTime = -1;
	public long internalId = -1;

	public byte[] serialize() {
		// A null id or null custom data becomes an empty string before writing, so it comes back
		// as "" rather than null.
		if (paymentId == null) paymentId = "";
		if (customData == null) customData = "";
		// This is only the initial buffer size. writeUTF adds a two-byte length to each string and
		// may use more than one byte per char, and paymentSystem is not counted, so the +32 adds
		// slack. For example, id "abc" and empty data give 31, so the buffer starts at 63 bytes.
		// The stream grows if that is too small.
		int len = paymentId.length() + 4 + 4 + 8 + 8 + 4 + customData.length();
	    DataOutputStream outWriter = null;	
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(len + 32);
	    byte[] res = null;
	    try {
	    	outWriter = new DataOutputStream(bos);
	    	// The version int is written first, but deserialize skips it without checking.
	    	outWriter.writeInt(serialVersionUID);
	    	outWriter.writeUTF(paymentId);
	    	outWriter.writeUTF(paymentSystem);
	    	outWriter.writeInt(quantity);
	    	outWriter.writeLong(time);
	    	outWriter.writeLong(processingTime);
	    	outWriter.writeLong(consumeTime);
			outWriter.writeLong(internalId);
	    	outWriter.writeUTF(customData);
	    	res = bos.toByteArray();
	    } catch (IOException e) { com.norrivik.thirdpartylibs.Error.processException(e); }
	    finally {
	    	try { outWriter.close(); } catch (IOException e) {}
	    	try { bos.close(); } catch (IOException e) {}
	    }	
		// Returns null when writing failed, because res is set only after every field has been
		// written.
		return res;
	}
	
	public static PaymentTransaction deserialize(byte[] data) {
	    DataInputStream reader = null;	
		PaymentTransaction res = new PaymentTransaction();
	    ByteArrayInputStream bos = new ByteArrayInputStream(data);	    
	    try {
	    	reader = new DataInputStream(bos);
	    	reader.readInt(); // version is not checked
	    	res.paymentId = reader.readUTF();
	    	res.paymentSystem = reader.readUTF();
	    	res.quantity = reader.readInt();
	    	res.time = reader.readLong();
	    	res.processingTime = reader.readLong();
	    	res.consumeTime = reader.readLong();
	    	res.internalId = reader.readLong();
	    	res.customData = reader.readUTF();
	    } catch (IOException e) { 
	    	com.norrivik.thirdpartylibs.Error.processException(e); 
	    } finally {
	    	try { reader.close(); } catch (IOException e) {}
	    	try { bos.close(); } catch (IOException e) {}
	    }
	    // A read that fails before quantity leaves it at the default -1, so such input yields
	    // null, as does any record stored with quantity -1. A failure after quantity still returns
	    // the partly filled object.
	    if (res.quantity == -1) res = null;
		return res;
	}
	
	/**
	 * Scans the list in order and returns the first record whose paymentId equals id. Returns null
	 * when nothing matches or the list is empty.
	 */
	public static PaymentTransaction isInList(List<PaymentTransaction> lst, String id) {
		for (PaymentTransaction pt: lst) {
			if (pt.paymentId.equals(id)) return pt;
		}
		return null;
	}
	
	public static void dump (List<PaymentTransaction> lst) {
		for (PaymentTransaction t : lst) dump(t);
	}

	public static void dump (PaymentTransaction t) {
		StringBuilder sb = new StringBuilder(128);
		dump(t, sb);
		// Writes one log line per record under the tag "engine".
		Log.d("engine", sb.toString());
	}	
	
	public static void dump (List<PaymentTransaction> lst, StringBuilder out) {
		// Entries are appended back to back with no separator between records.
		for (PaymentTransaction t : lst) dump(t, out);
	}	
	
	public static void dump (PaymentTransaction t, StringBuilder out) {
		out.append("iId: ").append(t.internalId);
		out.append("   id: ").append(t.paymentId); 
		out.append("   sys: ").append(t.paymentSystem);
		out.append("   time: ").append(convertTime(t.time));
		out.append("   pTime: ").append(convertTime(t.processingTime));
		out.append("   cTime: ").append(convertTime(t.consumeTime));
		out.append("   udata: ").append(t.customData);
	}

	public static String convertTime(long time)
	{
		String s;
		try
		{
			Date date = new Date(time);
			// The format is built on each call with the device's default locale and time zone, so
			// the same value can print differently across devices. -1, the unset value, prints as
			// a date at the epoch rather than as a marker.
			Format format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
			s = format.format(date);
		}
		catch (Exception e)
		{
			// Any formatting failure falls back to "invalid-" plus the raw milliseconds.
			s = "invalid-" + time;
		}
		return s;
	}
	
}
