/*
 * Collects named parameters through set, then builds an IRequest from them.
 */
package com.norrivik.payment.interfaces;

public interface IRequestBuilder {
	IRequest createRequest();
	IRequestBuilder set(String param, Object value);
	Object get(String param);
}
