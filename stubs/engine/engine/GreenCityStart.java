package engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norrivik.greencity.GreenCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs GreenCity under Robolectric (mvn -B test -Dtest=GreenCityStart) through its
 * lifecycle, with a surface, a few frames, one touch and one key, and prints each call that the
 * engine stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class GreenCityStart {

	@Test
	public void run() {
		Engine.reset();
		ActivityController<GreenCity> controller = GameHost.start();
		GreenCity game = controller.get();

		GameHost.giveSurface(game, 800, 480);
		GameHost.step(10);

		long now = SystemClock.uptimeMillis();
		game.getSurfaceView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 200f, 0));
		game.getSurfaceView().onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 110f, 210f, 0));
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		GameHost.step(10);

		// Paused, the frame loop is off and the main looper can be idled.
		controller.pause();
		shadowOf(Looper.getMainLooper()).idle();
		controller.stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();

		for (Engine.Call call : Engine.calls()) {
			System.out.println("engine: " + call);
		}
	}
}
