// Stand-in for Amazon's In-App Purchasing SDK v1: a position in a user's receipts, as text.
package com.amazon.inapp.purchasing;

public final class Offset {
	public static final Offset BEGINNING = new Offset(0);

	final int position;

	Offset(int position) {
		this.position = position;
	}

	public static Offset fromString(String text) {
		return new Offset(Integer.parseInt(text));
	}

	@Override
	public String toString() {
		return Integer.toString(position);
	}
}
