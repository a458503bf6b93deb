package com.norrivik.expansions;

/**
 * Activity lifecycle states that GreenCityActivity passes on to the expansions.
 */
public enum ActivityState {
	/**
	 * Only these five states reach the expansions, and none of them is a pause.
	 */
	CREATE,
	START,
	RESUME,
	STOP,
	DESTROY
}
