/*
 * Tests one request; true means it matches the filter's criteria.
 */
package com.norrivik.payment.interfaces;

public interface IRequestFilter {
	boolean accept(IRequest request);
}
