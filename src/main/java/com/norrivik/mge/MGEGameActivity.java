/*
 * Hosts the game in a single activity that owns the MGESurfaceView and the accelerometer and
 * drives both from Android lifecycle callbacks. The constructor stores the instance in a static
 * field, so helpers called from native code can reach it through getInstance. onCreate wires up
 * the surface view and registers a render listener that relays render begin and end to every
 * GameListener. Pause, resume and destroy are relayed in the same way after the view and the
 * accelerometer are updated. Methods that use mSurfaceView assume onCreate has already run.
 */
package com.norrivik.mge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.List;

public class MGEGameActivity extends Activity {
	
	private static final String TAG = MGEGameActivity.class.getCanonicalName();

	/**
	 * Every callback has an empty default, so subclasses override only the events they need; as an
	 * inner class, each instance holds a reference to its activity.
	 */
	public class GameListener {
		
		public void onRenderBegin() {}
		public void onRenderEnd() {}

		public void onCreate() {}
		public void onDestroy() {}
		public void onPause() {}
		public void onResume() {}
	}
	
	private static MGEGameActivity mInstance = null;
	/**
	 * Each construction overwrites mInstance, and onDestroy never clears it, so getInstance
	 * returns the most recently created activity even after that activity is destroyed.
	 */
	public MGEGameActivity() {
		mInstance = this;
	}
	
	public static MGEGameActivity getInstance() {
		return mInstance;
	}
	
	private MGEAccelerometer mAccelerometer = null;
	private List<GameListener> mListeners = new LinkedList<GameListener>();
	
	private MGESurfaceView mSurfaceView = null;
	public MGESurfaceView getSurfaceView() { return mSurfaceView; };
	
	private MGESurfaceView.RenderListener mSurfaceListener = new MGESurfaceView.RenderListener() {
		@Override
		public void onRenderBegin() {
			for (GameListener listener: mListeners) {
				listener.onRenderBegin();
			}
		}
		@Override
		public void onRenderEnd() {
			for (GameListener listener: mListeners) {
				listener.onRenderEnd();
			}
		}
	};

	public int getScreenHeigth() {
		return getWindow().getDecorView().getHeight();
	}
	public int getScreenWidth() {
		return getWindow().getDecorView().getWidth();
	}
	
	/**
	 * Returns an int, not a boolean: 10 when the manufacturer is Amazon and the model is Kindle
	 * Fire or starts with KF, otherwise 0.
	 */
	public int isKindle() {
		if (android.os.Build.MANUFACTURER.equals("Amazon") &&
			   (android.os.Build.MODEL.equals("Kindle Fire") || 
			    android.os.Build.MODEL.startsWith("KF"))) 
		{
			return 10; 
		} 
		else 
		{
			return 0;	
		}
	}
	
	private boolean mIsDebugable = false;
	public boolean isDebugable() {
		return mIsDebugable;
	}
	
    /**
     * The intent is started on the UI thread through getInstance, so it targets whichever activity
     * is current when the runnable runs.
     */
    public void openUrl(final String URL) {
        runOnUiThread(new Runnable() {
        	public void run() {
        		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        		MGEGameActivity.getInstance().startActivity(browserIntent);
        	}
        });
    }
    
    public void setCanSleep(final boolean canSleep) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (canSleep) {
                    mInstance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    mInstance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }
    
    /**
     * The view is paused with false and locked before the dialog is posted. Only the OK button
     * unlocks and resumes it, and setCancelable(false) keeps the back key from dismissing the
     * dialog and leaving the view locked.
     */
    public void showMessage(final String title, final String message) {
    	mSurfaceView.onPause(false);
    	mSurfaceView.lock();
    	runOnUiThread(new Runnable() {
    		public void run() { 
    			AlertDialog alertDialog = new AlertDialog.Builder(MGEGameActivity.getInstance()).create();
                 alertDialog.setTitle(title);
                 alertDialog.setCancelable(false);
                 alertDialog.setMessage(message);
                 alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
                         new DialogInterface.OnClickListener() {                     
                             public void onClick(DialogInterface dialog, int which) {
                                 MGEGameActivity.getInstance().mSurfaceView.unlock();
                                 MGEGameActivity.getInstance().mSurfaceView.onResume(false);
                             }
                         });
                 alertDialog.show();
             }
         });
    }

    /**
     * Freezes the view as showMessage does, but OK never resumes it: OK calls
     * MGELog.throwException with isDebug false, which finishes the activity and throws a
     * RuntimeException.
     */
    public void throwExceptionWithDialog(final String message) {
    	mSurfaceView.onPause(false);
    	mSurfaceView.lock();
    	runOnUiThread(new Runnable() {
    		public void run() { 
    			AlertDialog alertDialog = new AlertDialog.Builder(MGEGameActivity.getInstance()).create();
                 alertDialog.setTitle("Error");
                 alertDialog.setCancelable(false);
                 alertDialog.setMessage(message);
                 alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
                         new DialogInterface.OnClickListener() {                     
                             public void onClick(DialogInterface dialog, int which) {
                            	 MGELog.throwException(message, false);
                             }
                         });
                 alertDialog.show();
             }
         });
    }

	public void addListener(GameListener listener) {
		mListeners.add(listener);
	}
	public void removeListener(GameListener listener) {
		mListeners.remove(listener);
	}

	public void runOnGLThread(Runnable runnable) {
		mSurfaceView.runOnGLThread(runnable);
	}
	
	/**
	 * The order is fixed: the view's preExit first, then native onTerminate, then finish.
	 */
	public void exit() {
		mSurfaceView.preExit();
		MGEJNIHelper.onTerminate();
		finish();
	}
	
	@Override
	public void onBackPressed() {
	      // Do nothing.
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The super handler runs only when the view's onKey returns true; a false from the view
		// short-circuits the check, and the key is reported as unhandled.
		return mSurfaceView.onKey(keyCode) && super.onKeyDown(keyCode, event);
	}

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        
        // Masks the FLAG_DEBUGGABLE bit, which is set for builds marked debuggable in the
        // manifest.
        mIsDebugable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        MGELog.init(this);
        
        setContentView(R.layout.activity_game);
        // The layout must contain game_gl_surface of type MGESurfaceView; otherwise the cast
        // throws, or the next addListener call fails on null.
        mSurfaceView = (MGESurfaceView)findViewById(R.id.game_gl_surface);
        mSurfaceView.addListener(mSurfaceListener);
	    
	    mAccelerometer = new MGEAccelerometer(this);
	    
	    // Only listeners added before this point receive onCreate.
	    for (GameListener listener: mListeners) {
	    	listener.onCreate();
	    }
    }
    
    @Override
    protected void onDestroy() {
    	Log.d(TAG, "onDestroy()");
    	mSurfaceView.removeListener(mSurfaceListener);
    	for (GameListener listener: mListeners) {
	    	listener.onDestroy();
	    }
    	
    	mAccelerometer = null;
    	MGELog.free();
    	super.onDestroy();
    }

    @Override
    protected void onResume() {
    	Log.d(TAG, "onResume()");
    	super.onResume();
    	
    	mAccelerometer.enable();
        // Passes true here and in onPause, whereas the dialogs pass false when they pause the view
        // themselves.
        mSurfaceView.onResume(true);

        for (GameListener listener: mListeners) { 
        	listener.onResume();
        }
    }

    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	MGEJNIHelper.onLowMemory();
    }

    @Override
    protected void onPause() {
    	Log.d(TAG, "onPause()");
    	// Reverses the order of onResume: first the view, then the accelerometer, then the
    	// listeners, with super.onPause last.
    	mSurfaceView.onPause(true);
    	mAccelerometer.disable();

    	for (GameListener listener: mListeners) {
	    	listener.onPause();
	    }
    	
    	super.onPause();
    }
}
