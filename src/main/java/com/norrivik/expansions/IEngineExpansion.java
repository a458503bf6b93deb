package com.norrivik.expansions;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * An engine expansion listed in the expansions string array; ExpansionsManager creates it and
 * passes it the activity's state changes and results.
 */
public interface IEngineExpansion {
	void onAddExpansion();
	void onRemoveExpansion();
	/**
	 * Receives each ActivityState the activity passes on, together with its context and a handler.
	 */
	void onActivitySateChange(ActivityState state, Context context, Handler handler);
	void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}
