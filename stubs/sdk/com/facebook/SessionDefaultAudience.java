// Stand-in for Facebook's Android SDK 3 SessionDefaultAudience: the audience the game asks for.
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
