package com.google;

/**
 * Constants of Google Play's in-app billing.
 */
public class Consts {

	/**
	 * Google Play's billing response codes, in their numeric order: ordinal() is the code.
	 */
	public enum ResponseCode {
		/**
		 * The order of these constants fixes every code, so RESULT_OK is 0 and RESULT_ERROR is 6.
		 */
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR
	}
}
