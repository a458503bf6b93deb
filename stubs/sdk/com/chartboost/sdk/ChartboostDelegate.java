// Stand-in for Chartboost's delegate type, the last parameter of Chartboost.onCreate; the game
// passes null, so it has no members.
package com.chartboost.sdk;

public interface ChartboostDelegate {
}
