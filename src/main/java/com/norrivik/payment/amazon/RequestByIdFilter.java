/*
 * Matches only amazon Request objects whose id equals the one given to setId, which must be called
 * before accept.
 */
package com.norrivik.payment.amazon;

import com.norrivik.payment.interfaces.IRequest;
import com.norrivik.payment.interfaces.IRequestFilter;

public class RequestByIdFilter implements IRequestFilter {
	private String id;

	public RequestByIdFilter setId(String aId) { id = aId; return this; }

	@Override
	public boolean accept(IRequest request) {
		return request instanceof Request && id.equals(((Request) request).getId());
	}
}
