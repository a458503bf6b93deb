package engine;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norrivik.greencity.GreenCity;
import com.norrivik.mge.MGESurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Part of the start: hosts GreenCity under Robolectric the way Android would, for GreenCityStart
 * and the tests. Robolectric's fake SurfaceHolder has no Surface, so the game view gets one made
 * on a SurfaceTexture through its own holder callbacks.
 */
public final class GameHost {

	private GameHost() {
	}

	/** Creates, starts, resumes and shows GreenCity, with window focus. */
	public static ActivityController<GreenCity> start() {
		return Robolectric.buildActivity(GreenCity.class).setup().windowFocusChanged(true);
	}

	/** Hands the game view a valid surface: surfaceCreated, then surfaceChanged to that size. */
	public static Surface giveSurface(GreenCity game, int width, int height) {
		final Surface surface = new Surface(new SurfaceTexture(0));
		SurfaceHolder holder = new Holder(surface, width, height);
		for (SurfaceHolder.Callback callback : callbacks(game)) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		}
		return surface;
	}

	/** Tells the game view that its surface has a new size, as a rotation does. */
	public static void resizeSurface(GreenCity game, Surface surface, int width, int height) {
		SurfaceHolder holder = new Holder(surface, width, height);
		for (SurfaceHolder.Callback callback : callbacks(game)) {
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		}
	}

	/** Tells the game view that its surface is gone. */
	public static void takeSurface(GreenCity game) {
		for (SurfaceHolder.Callback callback : callbacks(game)) {
			callback.surfaceDestroyed(new Holder(null, 0, 0));
		}
	}

	/**
	 * Runs the next n tasks of the main (GL) looper, one at a time. The frame loop re-posts itself,
	 * so idling the looper while it runs would never return.
	 */
	public static void step(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	private static Iterable<SurfaceHolder.Callback> callbacks(GreenCity game) {
		MGESurfaceView view = game.getSurfaceView();
		return shadowOf(view).getFakeSurfaceHolder().getCallbacks();
	}

	private static final class Holder implements SurfaceHolder {
		private final Surface surface;
		private final Rect frame;

		Holder(Surface surface, int width, int height) {
			this.surface = surface;
			this.frame = new Rect(0, 0, width, height);
		}

		@Override public Surface getSurface() { return surface; }
		@Override public Rect getSurfaceFrame() { return frame; }
		/**
		 * Always false here, even inside surfaceCreated, where Android's own holder reports true.
		 */
		@Override public boolean isCreating() { return false; }
		@Override public void addCallback(Callback callback) { }
		@Override public void removeCallback(Callback callback) { }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public Canvas lockCanvas() { return null; }
		@Override public Canvas lockCanvas(Rect dirty) { return null; }
		@Override public void unlockCanvasAndPost(Canvas canvas) { }
	}
}
