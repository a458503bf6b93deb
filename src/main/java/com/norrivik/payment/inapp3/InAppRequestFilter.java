/*
 * Accepts a request only when its payment system name is InAppSystem's and its sku equals the one
 * given to setSku, which must run first.
 */
package com.norrivik.payment.inapp3;

import com.norrivik.payment.interfaces.IRequest;
import com.norrivik.payment.interfaces.IRequestFilter;

/**
 * Accepts the inapp request for one sku.
 */
public class InAppRequestFilter implements IRequestFilter
{
	public InAppRequestFilter setSku(String sku)
	{
		this.sku = sku;
		return this;
	}

	@Override
	public boolean accept(IRequest request)
	{
		return InAppSystem.SYSTEM_NAME.equals(request.getPaymentSystemName()) && sku.equals(request.getSku());
	}

	private String sku;
}
