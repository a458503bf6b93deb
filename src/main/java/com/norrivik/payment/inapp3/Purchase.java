package com.norrivik.payment.inapp3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Google Play reports it, read from its JSON (IabHelper checks the signature).
 */
public class Purchase
{
	public Purchase(String itemType, String json, String signature) throws JSONException
	{
		mOriginalJson = json;
		JSONObject o = new JSONObject(json);
		// optString gives "" for a missing field, never null; only malformed JSON throws. itemType
		// and signature are not kept.
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	@Override
	public String toString()
	{
		return "Purchase: " + mOriginalJson;
	}

	String mOriginalJson;
	String mSku;
	String mDeveloperPayload;
	String mToken;
}
