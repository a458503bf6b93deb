/*
 * Checks that ExpansionsManager builds its expansions from the class names in a string array
 * resource. It keeps only names that load and implement IEngineExpansion, and the test then checks
 * lookup by type and removal.
 */
package com.norrivik.expansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;

import com.norrivik.GameTest;
import com.norrivik.payment.PaymentExpansion;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ExpansionsManagerTest extends GameTest {

	/**
	 * Counts removals across all instances in a static field, which the test zeroes just before it
	 * removes one.
	 */
	public static class CountingExpansion implements IEngineExpansion {
		static int removed;

		@Override public void onAddExpansion() { }
		@Override public void onRemoveExpansion() { removed++; }
		@Override public void onActivitySateChange(ActivityState state, Context context, Handler handler) { }
		@Override public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) { }
	}

	@Test
	public void loadsOnlyExpansionClassesAndFindsThemByType() {
		final Context app = RuntimeEnvironment.getApplication();
		final Resources base = app.getResources();
		// Wraps the application so that every string array lookup, whatever its id, returns these
		// four names: an unknown class, a class that is not an expansion, and two real expansions.
		Context context = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String[] getStringArray(int id) {
						return new String[] { "com.norrivik.NoSuchExpansion", "java.lang.StringBuilder",
								CountingExpansion.class.getName(), PaymentExpansion.class.getName() };
					}
				};
			}
		};
		ExpansionsManager manager = new ExpansionsManager(context);
		IEngineExpansion counting = manager.getExpansion(CountingExpansion.class);
		assertTrue(manager.getExpansion(PaymentExpansion.class) instanceof PaymentExpansion);
		assertNull(manager.getExpansion(StringBuilder.class));

		CountingExpansion.removed = 0;
		assertTrue(manager.removeExpansion(counting));
		// Removing the same instance a second time returns false and does not call
		// onRemoveExpansion again, so the count stays at one.
		assertFalse(manager.removeExpansion(counting));
		assertEquals(1, CountingExpansion.removed);
		assertNull(manager.getExpansion(CountingExpansion.class));
		// Asking for the interface type returns the remaining PaymentExpansion, so getExpansion
		// also matches subtypes of the class it is given.
		assertSame(PaymentExpansion.class, manager.getExpansion(IEngineExpansion.class).getClass());
	}
}
