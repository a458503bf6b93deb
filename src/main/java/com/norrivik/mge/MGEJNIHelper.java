/*
 * Connects Java and the native engine in both directions. The native methods carry surface setup,
 * resizing, touches, keys, per-frame rendering and lifecycle events from Java into native code.
 * The static helpers are called the other way and delegate to the current MGEGameActivity; while
 * no activity exists, they return 0 or do nothing.
 */
package com.norrivik.mge;

import android.content.res.AssetManager;
import android.view.Surface;

public class MGEJNIHelper
{
	public static native void init(Surface surface, AssetManager assetManager);
	public static native void onResize(Surface surface, int width, int height);
	public static native void onLowMemory();
	public static native void onTouchesBegin(int id, float x, float y);
	/**
	 * Multi-touch moves and cancels pass parallel arrays, in which index i of ids, xs and ys
	 * describes one pointer.
	 */
	public static native void onTouchesMove(int[] ids, float[] xs, float[] ys);
	public static native void onTouchesEnd(int id, float x, float y);
	public static native void onTouchesCancel(int[] ids, float[] xs, float[] ys);	
	public static native void onKeyDown(int code);
	public static native boolean render(float dt);
	public static native void onPause();
	public static native void onResume();
	public static native void onTermWindow();
	public static native void onTerminate();
	  
	public static int getScreenHeigth()
	{
		return MGEGameActivity.getInstance() != null ?
			   MGEGameActivity.getInstance().getScreenHeigth() : 0;
	}

	public static int getScreenWidth()
	{
		return MGEGameActivity.getInstance() != null ?
			   MGEGameActivity.getInstance().getScreenWidth() : 0;
	}
	
	public static int isKindle()
	{
		return MGEGameActivity.getInstance() != null ?
			   MGEGameActivity.getInstance().isKindle() : 0;
	}

	public static void openUrl(String url)
	{
		if (MGEGameActivity.getInstance() != null)
		{
			MGEGameActivity.getInstance().openUrl(url);
		}
	}
	
	public static void showMessage(String title, String msg)
	{
		if (MGEGameActivity.getInstance() != null)
		{
			MGEGameActivity.getInstance().showMessage(title, msg);
		}
	}
	
	/**
	 * Unlike the other helpers, this one has no instance check and goes straight to
	 * MGELog.throwException.
	 */
	public static void throwException(String msg, boolean isDebug)
	{
		MGELog.throwException(msg, isDebug);
	}

	public static void setCanSleep(boolean canSleep)
	{
		if (MGEGameActivity.getInstance() != null)
		{
		    MGEGameActivity.getInstance().setCanSleep(canSleep);
		}
	}
}
