package com.norrivik.payment.inapp3;

import java.util.ArrayList;
import java.util.List;

/**
 * What an inventory query found: the details of the products asked for and the purchases owned.
 */
public class Inventory
{
	/**
	 * This returns the live list, not a copy, and IabHelper fills it during the query.
	 */
	public List<SkuDetails> getAllSkuDetails()
	{
		return mSkuDetails;
	}

	public List<Purchase> getAllPurchases()
	{
		return mPurchases;
	}

	final List<SkuDetails> mSkuDetails = new ArrayList<SkuDetails>();
	final List<Purchase> mPurchases = new ArrayList<Purchase>();
}
