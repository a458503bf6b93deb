/*
 * Collects request parameters by string tag into one template request and copies it out on demand.
 * set maps the tags "name", "billingCode" and "countPerItem" onto the template. get reads those
 * three back. createRequest returns an independent copy.
 */
package com.norrivik.payment.inapp3;

import com.norrivik.payment.interfaces.IRequestBuilder;

public class InAppRequestBuilder implements IRequestBuilder 
{
	public InAppRequestBuilder(InAppSystem system)
	{
		request = new InAppRequest(system);
	}
	
	@Override
	public InAppRequest createRequest() 
	{
		// Each call returns a new request, so later set calls do not change requests already
		// created; the multiplier is not copied and stays at its default.
		return new InAppRequest(request.getSystem())
			.setName(request.getName())
			.setSku(request.getSku())
			.setCountPerItem(request.getCountPerItem());
	}

	@Override
	public IRequestBuilder set(String param, Object value)
	{
		// Tags are matched exactly and case-sensitively, and an unknown tag leaves the template
		// unchanged. A null param or value throws NullPointerException. A count string that is not
		// an integer, such as "2.5", makes Integer.parseInt throw NumberFormatException.
		if (param.equals(NAME_TAG))
		request.setName(value.toString());
		else
		if (param.equals(SKU_TAG))
		request.setSku(value.toString());
		else
		if (param.equals(COUNT_TAG))
		request.setCountPerItem(Integer.parseInt(value.toString()));
	
		return this;	
	}

	@Override
	public Object get(String param)
	{
		// The count comes back boxed as an Integer, and an unrecognised tag yields null.
		return param.equals(NAME_TAG) 
				? request.getName()
				: param.equals(SKU_TAG) 
				? request.getSku()
				: param.equals(COUNT_TAG) 
				? request.getCountPerItem()
				: null;
	}
	
	private InAppRequest request;
	
	private static final String SKU_TAG = "billingCode";
	private static final String NAME_TAG = "name";
	private static final String COUNT_TAG = "countPerItem";
}
