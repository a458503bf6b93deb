/*
 * Carries an Amazon store outcome to an IListener. The setters fill it in and return the same
 * object, so the calls can be chained.
 */
package com.norrivik.payment.amazon;

import com.norrivik.payment.interfaces.IListener;
import com.norrivik.payment.interfaces.IResponse;

public class Response implements IResponse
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
	public Response setListener(IListener listener)
	{
		this.listener = listener;
		return this;
	}

	public Response setName(String name)
	{
		this.name = name;
		return this;
	}

	public Response setSku(String sku)
	{
		this.sku = sku;
		return this;
	}

	public Response setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
		return this;
	}

	public Response setStatus(Status status)
	{
		this.status = status;
		return this;
	}

	private String name;
	private String sku;
	private int errorCode;
	private long internalId;
	private IListener listener;
	private Status status;

	@Override
	public void run()
	{
		// PURCHASE reports a count of 1 with the internal id, and ERROR reports errorCode with no
		// message. Status and listener must both be set before run.
		switch (status)
		{
			case PURCHASE:
			listener.onPurchase(name, 1, internalId);
			break;

			case ERROR:
			listener.onError(name, errorCode, null);
			break;
		}
	}

	public enum Status
	{
		PURCHASE,
		ERROR
	}
}
