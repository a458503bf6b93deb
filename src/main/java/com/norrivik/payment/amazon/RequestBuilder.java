/*
 * Collects a request name and SKU into a template Request through string keys. Each createRequest
 * call copies them into a new Request, so requests built from one builder share no state. The SDK
 * request id is not copied.
 */
package com.norrivik.payment.amazon;

import com.norrivik.payment.interfaces.IRequest;
import com.norrivik.payment.interfaces.IRequestBuilder;

public class RequestBuilder implements IRequestBuilder {
	final private Request request;
	public RequestBuilder(PaymentSystem aSystem) { request = new Request(aSystem); }
	public static final String NAME_TAG = "name";
	/**
	 * Key under which set and get read and write the SKU.
	 */
	private static final String SKU_TAG = "billingCode";
	
	@Override
	public IRequest createRequest() {
		Request r = new Request(request.getSystem());
		r.setName(request.getName());
		r.setSku(request.getSku());
		r.setMultiplier(request.getMultiplier());
		return r;
	}

	@Override
	public IRequestBuilder set(String param, Object value) {
		// Every value is stored by its string form, and keys other than the two tags are ignored.
		final String val = value.toString();
		if (param.equals(NAME_TAG)) request.setName(val);
		else if (param.equals(SKU_TAG))
			request.setSku(val);
		return this;
	}

	@Override
	public Object get(String param) {
		if (param.equals(NAME_TAG)) return request.getName();
		if (param.equals(SKU_TAG)) return request.getSku();
		// Unknown keys return null.
		return null;
	}
	
}
