/*
 * Drives the GreenCity activity under Robolectric and reads the engine's call record to check the
 * frame loop, when it pauses and stops, touch and key forwarding, the MGEJNIHelper helpers, low
 * memory and rotation. GameHost gives, resizes and takes the GL surface and steps frames.
 * Engine.count and Engine.calls report how often each engine entry was called and with which
 * arguments. A surface must be given before any frame runs, and idle() drains queued main-looper
 * work between steps.
 */
package com.norrivik.mge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.norrivik.GameTest;
import com.norrivik.expansions.ExpansionsManager;
import com.norrivik.payment.PaymentExpansion;
import com.norrivik.thirdpartylibs.GreenCityActivity;

import engine.Engine;
import engine.GameHost;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

public class GameEngineTest extends GameTest {

	@Test
	public void startGivesTheEngineASurfaceAndFramesWithTicks() {
		startGame();
		assertSame(game.getSurfaceView(), game.findViewById(R.id.game_gl_surface));
		assertNotNull(ExpansionsManager.getInstance(game).getExpansion(PaymentExpansion.class));
		// Keeps two counters, one for begin and one for end, so the test can check that each
		// rendered frame is wrapped in one tick pair.
		final int[] ticks = new int[2];
		game.addTickListener(new GreenCityActivity.ActivityTickListener() {
			@Override
			public void onBeginTick() {
				ticks[0]++;
			}

			@Override
			public void onEndTick() {
				ticks[1]++;
			}
		});
		idle();
		// Starting the activity and idling do not init the engine, because init waits for a
		// surface.
		assertEquals(0, Engine.count("init"));

		// Advances Robolectric's clock by a minute before the first frame. The render loop at the
		// end checks that the delta passed to render stays below one second even after gaps like
		// this.
		SystemClock.sleep(60000);
		Surface surface = GameHost.giveSurface(game, 800, 480);
		GameHost.step(20);
		assertEquals(1, Engine.count("init"));
		assertSame(surface, Engine.calls("init").get(0)[0]);
		assertArrayEquals(new Object[] { surface, 800, 480 }, Engine.calls("onResize").get(0));
		int frames = Engine.count("render");
		assertTrue(frames > 1);
		// Each rendered frame fires onBeginTick and onEndTick once, so both counters equal the
		// render count.
		assertEquals(frames, ticks[0]);
		assertEquals(frames, ticks[1]);

		// Runs a pause and resume, then a focus loss and regain, with a minute of clock time
		// between them. Frames must carry on afterwards, and no render call may report a delta of
		// one second or more.
		controller.pause();
		SystemClock.sleep(60000);
		controller.resume();
		GameHost.step(5);
		game.getSurfaceView().onWindowFocusChanged(false);
		GameHost.step(3);
		SystemClock.sleep(60000);
		GameHost.step(3);
		game.getSurfaceView().onWindowFocusChanged(true);
		GameHost.step(5);
		assertTrue(Engine.count("render") > frames + 1);
		for (Object[] render : Engine.calls("render")) {
			assertTrue((Float) render[0] < 1f);
		}
	}

	@Test
	public void frameLoopEndsWithTheWindowAndWhenTheGameFinishes() {
		startGame();
		GameHost.giveSurface(game, 800, 480);
		GameHost.step(5);
		// Taking the surface stops the loop: onTermWindow is called once, and further steps add no
		// render calls.
		GameHost.takeSurface(game);
		GameHost.step(5);
		assertEquals(1, Engine.count("onTermWindow"));
		int frames = Engine.count("render");
		GameHost.step(3);
		assertEquals(frames, Engine.count("render"));

		// A new surface runs init a second time. finishGame then ends the run with onPause
		// followed by onTerminate as the last two engine calls, and the activity finishes.
		GameHost.giveSurface(game, 800, 480);
		GameHost.step(5);
		assertEquals(2, Engine.count("init"));
		assertFalse(game.isFinishing());
		Engine.finishGame();
		GameHost.step(5);
		assertEquals(1, Engine.count("onTerminate"));
		List<Engine.Call> calls = Engine.calls();
		assertEquals("onPause", calls.get(calls.size() - 2).name);
		assertEquals("onTerminate", calls.get(calls.size() - 1).name);
		assertTrue(game.isFinishing());
	}

	@Test
	public void touchesAndKeysReachTheEngine() {
		startGame();
		MGESurfaceView view = game.getSurfaceView();
		// Uses pointer ids 3 and 7. The actions for the second pointer carry index 1 in the
		// pointer-index bits of the action.
		int[] one = { 3 };
		int[] two = { 3, 7 };
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, one, 10f, 20f));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), two, 10f, 20f, 30f, 40f));
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, two, 11f, 21f, 31f, 41f));
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), two, 11f, 21f, 31f, 41f));
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, one, 11f, 21f));
		game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		game.onBackPressed();
		idle();

		List<Engine.Call> calls = Engine.calls();
		StringBuilder input = new StringBuilder();
		for (Engine.Call call : calls) {
			if (call.name.startsWith("onTouches") || call.name.equals("onKeyDown")) {
				input.append(call).append(';');
			}
		}
		// Begin and end events report only the pointer that changed, by id and position. A move
		// reports every pointer as arrays of ids, x and y. The back press adds no input call and
		// leaves the activity running.
		assertEquals("onTouchesBegin(3, 10.0, 20.0);onTouchesBegin(7, 30.0, 40.0);"
				+ "onTouchesMove([3, 7], [11.0, 31.0], [21.0, 41.0]);onTouchesEnd(7, 31.0, 41.0);"
				+ "onTouchesEnd(3, 11.0, 21.0);onKeyDown(" + KeyEvent.KEYCODE_A + ");", input.toString());
		assertFalse(game.isFinishing());
	}

	@Test
	public void engineHelpers() {
		startGame();
		// The Kindle check reads the build manufacturer and model: this model gives 10, while the
		// model Fire gives 0.
		ShadowBuild.setManufacturer("Amazon");
		ShadowBuild.setModel("KFTHWI");
		assertEquals(10, MGEJNIHelper.isKindle());
		ShadowBuild.setModel("Fire");
		assertEquals(0, MGEJNIHelper.isKindle());

		// setCanSleep(false) sets FLAG_KEEP_SCREEN_ON on the activity's window, and
		// setCanSleep(true) clears it.
		MGEJNIHelper.setCanSleep(false);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		MGEJNIHelper.setCanSleep(true);
		assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// openUrl starts an ACTION_VIEW activity with the given address as its data.
		MGEJNIHelper.openUrl("https://greencity.example.com/");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://greencity.example.com/"), intent.getData());

		GameHost.giveSurface(game, 800, 480);
		GameHost.step(3);
		MGEJNIHelper.showMessage("Title", "Text");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Text", shadowOf(dialog).getMessage());
		// While the message dialog is showing, steps add no frames. Clicking its positive button
		// lets rendering resume.
		int frames = Engine.count("render");
		GameHost.step(3);
		assertEquals(frames, Engine.count("render"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameHost.step(10);
		assertTrue(Engine.count("render") > frames);

		// throwException surfaces the message as a RuntimeException and leaves the activity
		// finishing.
		try {
			MGEJNIHelper.throwException("engine failure", false);
			fail();
		} catch (RuntimeException e) {
			assertEquals("engine failure", e.getMessage());
		}
		assertTrue(game.isFinishing());
	}

	@Test
	public void lowMemoryScreenSizeAndRotationReachTheEngine() {
		startGame();
		// onLowMemory is forwarded to the engine once, and the helper's screen size equals the
		// surface view's size.
		game.onLowMemory();
		assertEquals(1, Engine.count("onLowMemory"));
		MGESurfaceView view = game.getSurfaceView();
		int width = view.getWidth();
		int height = view.getHeight();
		assertEquals(width, MGEJNIHelper.getScreenWidth());
		assertEquals(height, MGEJNIHelper.getScreenHeigth());

		Surface surface = GameHost.giveSurface(game, width, height);
		GameHost.step(5);
		// Builds a landscape configuration by swapping the dp width and height of the current one.
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		landscape.screenWidthDp = landscape.screenHeightDp;
		landscape.screenHeightDp = game.getResources().getConfiguration().screenWidthDp;
		controller.configurationChange(landscape);
		// The controller keeps the same activity instance through the change. The engine is
		// neither inited again nor paused, only resized to the swapped size.
		assertSame(game, controller.get());
		GameHost.resizeSurface(game, surface, height, width);
		GameHost.step(5);
		assertEquals(1, Engine.count("init"));
		assertEquals(0, Engine.count("onPause"));
		List<Object[]> resized = Engine.calls("onResize");
		assertArrayEquals(new Object[] { surface, height, width }, resized.get(resized.size() - 1));
	}

	/**
	 * Builds a MotionEvent with one pointer per id and takes x and y in pairs from xy, so xy needs
	 * two values for each id. The remaining event fields are zero, or one for the precisions.
	 */
	private static MotionEvent touch(int action, int[] ids, float... xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}
}
