/*
 * Under Robolectric, each native method of MGEJNIHelper only records its name and arguments
 * through Engine, and render returns true until Engine.isFinished() is true.
 */
package engine;

import android.content.res.AssetManager;
import android.view.Surface;

import com.norrivik.mge.MGEJNIHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the native methods of MGEJNIHelper (see Engine). */
@Implements(MGEJNIHelper.class)
public class ShadowMGEJNIHelper {
	@Implementation public static void init(Surface surface, AssetManager assetManager) { Engine.record("init", surface, assetManager); }
	@Implementation public static void onResize(Surface surface, int width, int height) { Engine.record("onResize", surface, width, height); }
	@Implementation public static void onLowMemory() { Engine.record("onLowMemory"); }
	@Implementation public static void onTouchesBegin(int id, float x, float y) { Engine.record("onTouchesBegin", id, x, y); }
	@Implementation public static void onTouchesMove(int[] ids, float[] xs, float[] ys) { Engine.record("onTouchesMove", ids, xs, ys); }
	@Implementation public static void onTouchesEnd(int id, float x, float y) { Engine.record("onTouchesEnd", id, x, y); }
	@Implementation public static void onTouchesCancel(int[] ids, float[] xs, float[] ys) { Engine.record("onTouchesCancel", ids, xs, ys); }
	@Implementation public static void onKeyDown(int code) { Engine.record("onKeyDown", code); }
	@Implementation public static boolean render(float dt) { Engine.record("render", dt); return !Engine.isFinished(); }
	@Implementation public static void onPause() { Engine.record("onPause"); }
	@Implementation public static void onResume() { Engine.record("onResume"); }
	@Implementation public static void onTermWindow() { Engine.record("onTermWindow"); }
	@Implementation public static void onTerminate() { Engine.record("onTerminate"); }
}
