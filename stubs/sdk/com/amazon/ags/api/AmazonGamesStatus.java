// Stand-in for Amazon GameCircle's status given when the client is not ready; the stand-in client
// is always ready, so no status is ever given.
package com.amazon.ags.api;

public enum AmazonGamesStatus {
}
