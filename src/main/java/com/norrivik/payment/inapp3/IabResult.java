package com.norrivik.payment.inapp3;

/**
 * The outcome of an in-app billing operation: Google Play's response code, or one of IabHelper's
 * own negative codes, and a message. A flow the user cancelled is no failure.
 */
public class IabResult
{
	public IabResult(int response, String message)
	{
		mResponse = response;
		// The code is appended to the message: (3, "x") gives "x (response: 3)".
		mMessage = message + " (response: " + response + ")";
	}

	public boolean isFailure()
	{
		// A canceled flow (code 1) is therefore neither a success nor a failure.
		return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK && !isCanceled();
	}

	public boolean isCanceled()
	{
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED;
	}

	public boolean isAllreadyAwned()
	{
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
	}

	@Override
	public String toString()
	{
		return "IabResult: " + mMessage;
	}

	private final int mResponse;
	private final String mMessage;
}
