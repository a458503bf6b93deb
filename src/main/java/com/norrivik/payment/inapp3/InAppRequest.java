/*
 * Holds one purchase request for the in-app billing system: item name, sku, count per item and a
 * multiplier. Setters return the request so calls can be chained. Running the request hands it to
 * the owning InAppSystem's buy, and any exception is passed to Error.processException instead of
 * reaching the caller.
 */
package com.norrivik.payment.inapp3;

import com.norrivik.payment.interfaces.IRequest;
import com.norrivik.thirdpartylibs.Error;

public class InAppRequest implements IRequest
{
	public InAppRequest(InAppSystem inappSystem)
	{
		system = inappSystem;
		// A request built without a count buys one unit; multiplier keeps the float default of 0
		// until setMultiplier is called.
		countPerItem = 1;
	}
	
	@Override
	public String getName()
	{
		return name;
	}
	
	public InAppRequest setName(String name)
	{
		this.name = name;
		return this;
	}	
	
	public int getCountPerItem()
	{
		return countPerItem;
	}

	public InAppRequest setCountPerItem(int countPerItem)
	{
		this.countPerItem = countPerItem;
		return this;
	}	
		
	@Override 
	public String getSku()
	{
		return sku;
	}
	
	public InAppRequest setSku(String sku)
	{
		this.sku = sku;
		return this;
	}
	
	@Override
	public void run()
	{
		// Exceptions thrown while starting the purchase flow are reported here, so whoever runs
		// the request never sees them.
		try
		{
			system.buy(this);
		}
		catch (Exception e)
		{
			Error.processException(e);
		}
	}
	
	public InAppSystem getSystem()
	{
		return system;
	}

	@Override
	public IRequest setMultiplier(float multiplier)
	{
		this.multiplier = multiplier;
		return this;
	}

	@Override
	public float getMultiplier()
	{
		return multiplier;
	}
	
	@Override
	public String getPaymentSystemName() 
	{
		// Returns the shared system constant, which InAppSystem.requestProductData compares
		// against to choose whose skus to query.
		return InAppSystem.SYSTEM_NAME;
	}

	private String name;
	private int countPerItem;
	private String sku;

	private final InAppSystem system;
	private float multiplier;
}
