// Stand-in for Amazon GameCircle's features that a client is initialized with.
package com.amazon.ags.api;

public enum AmazonGamesFeature {
	Achievements
}
