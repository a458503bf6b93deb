/*
 * Hosts the native game engine on an Android surface and drives its frame loop. Surface callbacks
 * record the current Surface and post an initializer that runs native init once per window. The
 * renderer then reposts itself on the same Handler, timing each frame, calling render listeners
 * around the native render and sleeping to a minimum frame period. Touch, key, pause, resume and
 * resize events are all posted to that Handler, so native calls run on one thread in posting
 * order. The paused, sysInit and wndCreate flags gate the loop, and clearing any of them ends it
 * at its next run.
 */
package com.norrivik.mge;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedList;
import java.util.List;

public class MGESurfaceView extends SurfaceView {

	public static class RenderListener {
		public void onRenderBegin() {
		}

		public void onRenderEnd() {
		}
	}

	private static final String TAG = "MGESurfaceView";

	/**
	 * Divisor that turns System.nanoTime differences into whole milliseconds; integer division
	 * drops the remainder, so 29,999,999 ns counts as 29 ms.
	 */
	private static final long NANOSECONDSPERMINISECOND = 1000000;
	/**
	 * Minimum frame period in milliseconds; a frame that finishes sooner sleeps out the rest,
	 * which caps the loop near 33 frames per second.
	 */
	private static long animationInterval = 30;

	/**
	 * nanoTime of the previous frame start; it is reset whenever the loop restarts, so the first
	 * interval leaves out idle time.
	 */
	private long last;

	private Handler handler = null;
	private Surface lastSurface = null;

	private boolean paused = false;
	private boolean sysInit = false;
	private boolean wndCreate = false;

	private List<RenderListener> mListeners = new LinkedList<RenderListener>();

	private boolean mIsLocked = false;
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;
	/**
	 * Set when a native resume was asked for while no valid surface existed; the renderer sends
	 * that resume on its next frame, after init, and then clears the flag.
	 */
	private boolean mNativeResumeAfterInit = false;

	private boolean mHasFocus = false;

	public MGESurfaceView(Context context) {
		super(context);
		sysInit();
	}

	public MGESurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sysInit();
	}

	public MGESurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sysInit();
	}

	public int getSurfaceWidth() {
		return mSurfaceWidth;
	}

	public int getSurfaceHeight() {
		return mSurfaceHeight;
	}

	public void addListener(RenderListener l) {
		mListeners.add(l);
	}

	public void removeListener(RenderListener l) {
		mListeners.remove(l);
	}

	public void setNativeResumeAfterInit() {
		mNativeResumeAfterInit = true;
	}

	/**
	 * True only if a surface was recorded, is still valid, and is the very object the holder now
	 * returns; a replaced surface fails the identity check.
	 */
	public boolean isValid() {
		return lastSurface != null 
				&& lastSurface.isValid()
				&& getHolder().getSurface() == lastSurface;
	}
	
	public boolean isLocked() {
		return mIsLocked;
	}
	
	public void lock() {
		mIsLocked = true;
	}
	
	public void unlock() {
		mIsLocked = false;
	}
	
	public void onPause(boolean withNative) {
		if (!isLocked()) {
			if (!paused) {
				handler.removeCallbacks(renderer);
				paused = true;
				if (withNative) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							MGEJNIHelper.onPause();
						}
					});
				}
			}
		}
	}

	public void onResume(boolean withNative) {
		if (!isLocked()) {
			if (paused) {
				paused = false;
				if (withNative) {
					// With no valid surface, the native resume is deferred to the first rendered
					// frame after init instead of being posted now.
					if (isValid()) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								MGEJNIHelper.onResume();
							}
						});
					} else {
						setNativeResumeAfterInit();
					}
				}
				// Restarts the loop only once a surface has been created; before that,
				// surfaceCreated's initializer starts it.
				if (sysInit) {
					last = System.nanoTime();
					handler.post(renderer);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!paused) {
			int pointerNumber = event.getPointerCount();
			int ids[] = new int[pointerNumber];
			float xs[] = new float[pointerNumber];
			float ys[] = new float[pointerNumber];

			for (int i = 0; i < pointerNumber; i++) {
				ids[i] = event.getPointerId(i);
				xs[i] = event.getX(i);
				ys[i] = event.getY(i);
			}

			// ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN and
			// ACTION_POINTER_UP match for any finger; getActionIndex then picks the finger that
			// changed.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				final int idDown = event.getPointerId(0);
				final float xDown = xs[0];
				final float yDown = ys[0];
				handler.post(new Runnable() {
					@Override
					public void run() {
						MGEJNIHelper.onTouchesBegin(idDown, xDown, yDown);
					}
				});
				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN: {
				int indexPointerDown = event.getActionIndex();
				final int idPointerDown = event.getPointerId(indexPointerDown);
				final float xPointerDown = event.getX(indexPointerDown);
				final float yPointerDown = event.getY(indexPointerDown);
	
				handler.post(new Runnable() {
					@Override
					public void run() {
						MGEJNIHelper.onTouchesBegin(idPointerDown,
								xPointerDown, yPointerDown);
					}
				});
				break;
			}

			case MotionEvent.ACTION_MOVE:
				handler.post(new Runnable() {
					@Override
					public void run() {
						MGEJNIHelper.onTouchesMove(ids, xs, ys);
					}
				});
				break;

			case MotionEvent.ACTION_POINTER_UP: {
				int indexPointUp = event.getActionIndex();
				final int idPointerUp = event.getPointerId(indexPointUp);
				final float xPointerUp = event.getX(indexPointUp);
				final float yPointerUp = event.getY(indexPointUp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						MGEJNIHelper.onTouchesEnd(idPointerUp, xPointerUp,
								yPointerUp);
					}
				});
				break;
			}

			case MotionEvent.ACTION_UP: {
				final int idUp = event.getPointerId(0);
				final float xUp = xs[0];
				final float yUp = ys[0];
				handler.post(new Runnable() {
					@Override
					public void run() {
						MGEJNIHelper.onTouchesEnd(idUp, xUp, yUp);
					}
				});
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				handler.post(new Runnable() {
					@Override
					public void run() {
						MGEJNIHelper.onTouchesCancel(ids, xs, ys);
					}
				});
				break;
			}
			}
		}

		return true;
	}

	public boolean onKey(final int keyCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MGEJNIHelper.onKeyDown(keyCode);
			}
		});
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		mHasFocus = hasWindowFocus;
		super.onWindowFocusChanged(hasWindowFocus);
	}

	public void runOnGLThread(Runnable runnable) {
		if (handler != null) {
			handler.post(runnable);
		}
	}

	private Runnable initializer = new Runnable() {
		@Override
		public void run() {
			// Native init runs once per window: wndCreate blocks a repeat until surfaceDestroyed
			// clears it, and a null lastSurface, left by destroy or preExit, skips it.
			if (!wndCreate && lastSurface != null) {
				wndCreate = true;				
				
				if (MGEGameActivity.getInstance().isDebugable()) {
					try {
						Thread.sleep(3 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				MGEJNIHelper.init(lastSurface, getResources().getAssets());
			}
			// The loop is started even when init was skipped; the renderer then returns at once
			// unless sysInit and wndCreate both hold.
			last = System.nanoTime();
			handler.post(renderer);
		}
	};

	private Runnable renderer = new Runnable() {
		@Override
		public void run() {
			if (paused || !sysInit || !wndCreate) {
				return;
			}
			// Without window focus the loop spins on the handler without rendering; last follows
			// it, so the first frame after regaining focus leaves out the unfocused gap.
			if (!mHasFocus) {
				last = System.nanoTime();
				handler.post(this);
				return;
			}
			long now = System.nanoTime();								
			// Elapsed milliseconds since the previous frame start; render gets it in seconds, so
			// 33 ms becomes 0.033.
			long interval = (now - last) / NANOSECONDSPERMINISECOND;
			
			last = now;
			for (RenderListener l : mListeners) {
				l.onRenderBegin();
			}
			
			if (mNativeResumeAfterInit) {
				MGEJNIHelper.onResume();
				mNativeResumeAfterInit = false;
			}
			
			// A false return from native render means the game has finished; the activity exits
			// and the loop is not reposted.
			boolean isFinish = !MGEJNIHelper.render(interval * 0.001f);
					
			for (RenderListener l : mListeners) {
				l.onRenderEnd();
			}
			
			if (isFinish) {
				MGEGameActivity.getInstance().exit();
			} else {
				// Measured from this frame's start, so render time counts toward the period: with
				// animationInterval 30, a 12 ms frame sleeps 18 ms and a 35 ms frame does not
				// sleep.
				interval = (System.nanoTime() - last) / NANOSECONDSPERMINISECOND;
				if (interval < animationInterval) {
					try {
						Thread.sleep(animationInterval - interval);
					} catch (Exception e) {
					}
				}
				handler.post(this);
			}
		}
	};

	/**
	 * Stops the loop without posting a native pause, then pauses native directly on the calling
	 * thread and clears the flags and surface, so any queued initializer or frame does nothing.
	 */
	public void preExit() {
		onPause(false);
		MGEJNIHelper.onPause();
		sysInit = false;
		wndCreate = false;
		lastSurface = null;
	}

	private void sysInit() {
		// The Handler binds to the looper of the thread running the constructor, so the render
		// loop and every native call posted here run on that thread.
		handler = new Handler();
		SurfaceHolder holder = getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				Log.d(TAG, "surfaceChanged " + width + "x" + height);
				mSurfaceHeight = height;
				mSurfaceWidth = width;
				handler.post(new Runnable() {
					@Override
					public void run() {
						MGEJNIHelper.onResize(lastSurface, mSurfaceWidth,
								mSurfaceHeight);
					}
				});
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d(TAG, "surfaceCreated");
				if (holder.getSurface() != null
						&& holder.getSurface().isValid()) {
					lastSurface = holder.getSurface();
					if (!sysInit) {
						sysInit = true;
					}
					handler.post(initializer);
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.d(TAG, "surfaceDestroyed");
				// Acts only if init had run: it cancels a queued initializer, ends the loop
				// through wndCreate and posts native window termination.
				if (sysInit && wndCreate) {					
					handler.removeCallbacks(initializer);
					wndCreate = false;
					lastSurface = null;

					handler.post(new Runnable() {
						@Override
						public void run() {
							MGEJNIHelper.onTermWindow();
						}
					});				
				}

			}
		});
	}

}
