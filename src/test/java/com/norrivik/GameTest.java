package com.norrivik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrivik.expansions.ExpansionsManager;
import com.norrivik.greencity.GreenCity;
import com.norrivik.payment.PaymentManager;
import com.norrivik.thirdpartylibs.DatabaseHelper;

import engine.Engine;
import engine.GameHost;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests that run GreenCity: Robolectric keeps the project's static singletons from one
 * test to the next, so each test starts from none, with the engine stand-in's record empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<GreenCity> controller;
	protected GreenCity game;

	@Before
	public void resetGame() throws Exception {
		// Runs before every test, so call counts such as Engine.count start at zero.
		Engine.reset();
		// These names must match the declared statics. After a rename, getDeclaredField throws
		// NoSuchFieldException and every test fails in setup.
		clearStatic(PaymentManager.class, "inst");
		clearStatic(ExpansionsManager.class, "instance");
		clearStatic(DatabaseHelper.class, "helper");
	}

	/**
	 * Tests that need the activity call this themselves; until then, controller and game are null.
	 */
	protected GreenCity startGame() {
		controller = GameHost.start();
		game = controller.get();
		return game;
	}

	/** Runs everything queued on the main looper, the GL thread's too; not while frames run. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setAccessible allows a private field to be written. Passing null as the object works only
	 * because each field is static.
	 */
	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
