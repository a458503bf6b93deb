/*
 * Reads sku, price and title from one getSkuDetails JSON entry. optString gives an empty string
 * for a missing key, and invalid JSON throws from the constructor.
 */
package com.norrivik.payment.inapp3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as Google Play's getSkuDetails reports them in JSON.
 */
public class SkuDetails
{
	public SkuDetails(String json) throws JSONException
	{
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
	}

	public String getSku()
	{
		return mSku;
	}

	public String getPrice()
	{
		return mPrice;
	}

	public String getTitle()
	{
		return mTitle;
	}

	private final String mSku;
	private final String mPrice;
	private final String mTitle;
}
