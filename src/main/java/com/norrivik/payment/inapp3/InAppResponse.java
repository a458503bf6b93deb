/*
 * Carries the outcome of one purchase back to the payment listener. InAppSystem fills it through
 * chained setters and posts it to PaymentManager. When it runs, it calls the listener method that
 * matches its status.
 */
package com.norrivik.payment.inapp3;

import com.norrivik.payment.interfaces.IListener;
import com.norrivik.payment.interfaces.IResponse;

public class InAppResponse implements IResponse
{
	@Override
	public long getInternalId()
	{
		return internalId;
	}

	@Override
	public void setInternalId(long internalId)
	{
		this.internalId = internalId;
	}

	@Override
	public InAppResponse setListener(IListener listener)
	{
		this.listener = listener;
		return this;
	}

	public int getCountPerItem()
	{
		return countPerItem;
	}

	public InAppResponse setCountPerItem(int countPerItem)
	{
		this.countPerItem = countPerItem;
		return this;
	}

	public String getName()
	{
		return name;
	}

	public InAppResponse setName(String name)
	{
		this.name = name;
		return this;
	}

	public String getSku()
	{
		return sku;
	}

	public InAppResponse setSku(String sku)
	{
		this.sku = sku;
		return this;
	}
	
	public int getErrorCode()
	{
		return errorCode;
	}

	public InAppResponse setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
		return this;
	}

	public Status getStatus()
	{
		return status;
	}
	
	public InAppResponse setStatus(Status status)
	{
		this.status = status;
		return this;
	}

	private int countPerItem;
	private String name;
	private String sku;
	private int errorCode;
	private long internalId;
	private IListener listener;

	@Override
	public void run()
	{
		// A status must be set before run, because a switch on a null enum throws
		// NullPointerException. The listener must be set for the three handled statuses. SENT
		// matches no case, so a SENT response notifies nobody.
		switch (status)
		{
			case PURCHASED:
			// internalId is the database id of the saved transaction, which InAppSystem sets only
			// on the purchased path.
			listener.onPurchase(name, countPerItem, internalId);
			break;
			
			case CANCEL:
			listener.onCancel(name);
			break;
			
			case ERROR:
			// Only the numeric code reaches the listener; the third argument is passed as null
			// here.
			listener.onError(name, errorCode, null);
			break;
		}
	}

	private Status status;
	
	public enum Status
	{
		PURCHASED,
		CANCEL,
		ERROR,
		SENT
	}
}
