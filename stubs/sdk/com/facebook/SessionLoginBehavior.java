// Stand-in for Facebook's Android SDK 3 SessionLoginBehavior: the login behaviour the game asks
// for.
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
