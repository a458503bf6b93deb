/*
 * Hosts the game's native engine on Android: the class's static block loads the native libraries,
 * and the activity ties the analytics, advert, push, Facebook and GameCircle libraries into the
 * activity lifecycle. onCreate stores the single activity in the static instance, and the static
 * helpers reach the activity's resources and SDK objects through it, so onCreate has to run before
 * any of them is called. Lifecycle callbacks are forwarded to the expansions manager and to each
 * SDK that was configured. Render begin and end events are passed on to the registered tick
 * listeners. The push receivers and the GameCircle client are set up in onResume and taken down in
 * onPause.
 */
package com.norrivik.thirdpartylibs;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.chartboost.sdk.Chartboost;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.flurry.android.FlurryAgent;
import com.bradero.crosspromotion.CrossPromotion;
import com.bradero.crosspromotion.implementation.ads.interstitial.InterstitialAdView;
import com.norrivik.expansions.ActivityState;
import com.norrivik.expansions.ExpansionsManager;
import com.norrivik.facebook.NativeDelegate;
import com.norrivik.mge.MGEGameActivity;
import com.norrivik.payment.PaymentManager;
import com.norrivik.payment.PaymentTransaction;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GreenCityActivity extends MGEGameActivity {

	/**
	 * Set in onCreate from the device locale's language code; getCurrentLanguage returns it when
	 * it is non-empty and "en" otherwise.
	 */
	private String mLanguage;

	private UiLifecycleHelper mUiHelper;
	/**
	 * Static, so setMainDataPackName can set it before onCreate runs; onCreate puts the default
	 * pack path here only when it is still empty.
	 */
	static String mDataPackName = "";
	protected String mFacebookUserId;
	/**
	 * Created in onCreate; onStart starts its ad requests and showCrossPromotionAdvert asks it
	 * whether an advert is ready.
	 */
	private InterstitialAdViewListenerImpl m_gpn_ads_listener;
	
	/**
	 * Given to UiLifecycleHelper and to session restore with user data 0 and callback 0, so the
	 * login and logout notices it triggers pass those zeros to NativeDelegate.
	 */
	private final com.facebook.Session.StatusCallback facebookStatusCallback = new SessionStatusCallback(0, 0);
    
	
	
	public static String getDataPackName() {
		return mDataPackName;
	}
	
	public static void setMainDataPackName(String mainDataPackName) {
		mDataPackName = mainDataPackName;
	}

	public static String getCurrentLanguage() {
		String result = "en";
		
		GreenCityActivity me = GreenCityActivity.getInstance();
		if (me != null)
		{
			if (me.mLanguage.isEmpty() == false)
			{
				result = me.mLanguage;
			}
		}
		
		return result;
	}
	
	/**
	 * Builds the expansion-file folder for this package from the external storage root, e.g.
	 * package "com.example.game" gives "<storage>/Android/obb/com.example.game/"; it reads the
	 * static instance, so onCreate must have run.
	 */
	public static String getDataPackPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/Android/obb/" + instance.getPackageName() + "/";
	}

	/**
	 * Reacts to Facebook session changes. An open session with no error first gets any missing
	 * read permissions, then any missing publish permissions, and reports a login only once both
	 * sets are held. Any other state reports a logout. userData and callback are passed unchanged
	 * to NativeDelegate, so the caller can match each notice to its request.
	 */
	public class SessionStatusCallback implements com.facebook.Session.StatusCallback {
		
		private final boolean mRequestPermissions = false;
		
		private int userData = 0;
		private int callback = 0;
		
		public SessionStatusCallback(int user_data, int callback) {
			this.userData = user_data;
			this.callback = callback;
		}
		
		@Override
		public void call(final Session session, SessionState state, Exception exception) {
			
			try {
				Log.d("engine", String.format("SessionStatusCallback(%s, %s, %s)", session, state, exception));
				
				final GreenCityActivity activity = GreenCityActivity.getInstance();
				
				// A session that is open but carries an exception takes the logout branch.
				if (session.isOpened() && (exception == null)) {
					
					Log.d("engine", String.format("session.isOpened() && (exception == null)"));
					
					List<String> permissions = session.getPermissions();
					
					
					// Read permissions are requested before publish permissions, and only one
					// request is made per callback. A login is reported only on a later callback
					// in which both lists are fully granted.
					if (!permissions.containsAll(FacebookOperations.READ_PERMISSIONS)) {
						Log.d("facebook", "permissions: " + permissions.toString());
						session.requestNewReadPermissions(new Session.NewPermissionsRequest(activity, FacebookOperations.READ_PERMISSIONS));
					} else if (!permissions.containsAll(FacebookOperations.PUBLISH_PERMISSIONS)) {
						session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, FacebookOperations.PUBLISH_PERMISSIONS));
					} else {
						if (activity != null) { 
							 activity.runOnGLThread(new Runnable() {
								public void run() {

									// OnLogin returning false means the notice was not accepted.
									// In that case the same runnable is posted again through the
									// timer below, so it keeps retrying every 100 ms until OnLogin
									// returns true.
									if (!NativeDelegate.OnLogin(userData, callback)) {
										final Runnable retryTask = this;
										
										// retry the login notification on the GL thread after a short delay
										final Timer retryTimer = new Timer("login");
										retryTimer.schedule(new TimerTask() {
											@Override
											public void run() {
												// The timer is cancelled inside its one task so its
												// thread ends after firing once; each retry creates
												// a new timer.
												retryTimer.cancel();
												activity.runOnGLThread(retryTask);
											}
										}, 100);
									}
								} 
							});
						}
					}
				} else {
					Log.d("engine", "SessionStatusCallback OnLogout"); 
					
					if (activity != null) {
						
						Runnable r = new Runnable() {
					        @Override
					        public void run() {
					            NativeDelegate.OnLogout(userData, callback);
					        }
					    };
					    
						activity.runOnGLThread(r);
					}
				}	
			} catch(Exception exc) {
				// Errors from the SDK or the native side are only reported, so the session change
				// is not passed further.
				Error.processException("SessionStatusCallback", exc);
			}
		}
	};
	
	
	/**
	 * Set in onCreate; every static helper in this class reads the activity through it.
	 */
	private static GreenCityActivity instance;
	
	public static GreenCityActivity getInstance() {
		return instance;
	}
	
	public Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Returns false when there is no activity or no active network, and true while the active
	 * network is connected or still connecting.
	 */
	public static boolean isNetworkAvailable() {
		boolean result = false;
		if (GreenCityActivity.getInstance() != null) {
			ConnectivityManager cm =
			        (ConnectivityManager) GreenCityActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				result = true;
			} 
		}
		return result;
	}

	static {
		// Runs when the class is initialised, before any activity exists; the two prebuilt shared
		// libraries load before the game library.
		System.loadLibrary("alc_shared_prebuilt");
		System.loadLibrary("curl_shared_prebuilt");
	    System.loadLibrary("game_shared");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
		getSurfaceView().onResume(true);	
		} else {
		getSurfaceView().onPause(true);
		}
	 }

	@Override    
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		mUiHelper.onActivityResult(requestCode, resultCode, data);
		
		fireActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * A failure in the expansions manager is reported under the label "fireActivityStateChange"
	 * and does not reach the lifecycle caller.
	 */
	private void fireActivityResult(int requestCode, int resultCode, Intent data) {
		 
		try {
			ExpansionsManager.getInstance(this).fireActivityResult(this, requestCode, resultCode, data);
		} catch(Exception exc) {
			
			Error.processException("fireActivityStateChange", exc);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned right after super.onCreate, so the rest of onCreate and any static helper
        // called from it can already reach this activity.
        instance = this;
        
        //cross promotion
        String gpn_app_id = getResources().getString(R.string.gpn_app_id);
        Log.d("CrossPromotion", "CrossPromotion app id: " + gpn_app_id);
        CrossPromotion.initialize(this, gpn_app_id);
        m_gpn_ads_listener = new InterstitialAdViewListenerImpl(this);
        
        if (mDataPackName.equals("")) {
        	mDataPackName = "assets/data-android.pack";
		}
        
     	// A two-letter code such as "de" or "fr", read once per creation.
     	mLanguage = getResources().getConfiguration().locale.getLanguage();
     	
     	try {
            mUiHelper = new UiLifecycleHelper(this, facebookStatusCallback);
            Session session = Session.getActiveSession();
            
            // A new session is made active when none exists or the current one lacks the read
            // permissions. It is restored from the saved state on re-creation and built fresh on
            // first launch.
            if ((session == null) || (!session.getPermissions().containsAll(FacebookOperations.READ_PERMISSIONS))) {
            
                if (savedInstanceState != null) {
                    session = Session.restoreSession(this, null, facebookStatusCallback, savedInstanceState);
                } else {
                    session = new Session(this);
                }
                Session.setActiveSession(session);
            }
            
     	} catch(Exception exc) {
			Error.processException("UiHelper", exc);
		}
        
        fireActivityStateChange(ActivityState.CREATE);
        
        // On each render begin and end, the tick listener list is copied while its lock is held,
        // and each listener is called after the lock is released. Listeners may therefore add or
        // remove themselves during a tick without breaking the loop, and no lock is held while
        // they run.
        this.addListener(new GameListener() {
			@Override
			public void onRenderEnd() {
				if (instance != null) {
					try {
						List<ActivityTickListener> lst = null;
						
						synchronized (instance.listeners) {
							lst = new ArrayList<ActivityTickListener>(instance.listeners);
						}
						
						for(ActivityTickListener l: lst) {
							l.onEndTick();
						}
						
					} catch (Exception exc) {
						Error.processException(exc);
					}
				}
			}
			@Override
			public void onRenderBegin() {
				if (instance != null) {
					try {
						List<ActivityTickListener> lst = null;
						
						synchronized (instance.listeners) {
							lst = new ArrayList<ActivityTickListener>(instance.listeners);
						}
						
						for(ActivityTickListener l: lst) {
							l.onBeginTick();
						}
					} catch (Exception exc) {
						Error.processException(exc);
					}
				}
			}
		});
        
        // GameCircle is enabled only when the resource string is exactly "1"; only then is the
        // award mapping loaded from the raw resource for unlockAmazonGameCircleAchievement.
        this.agcEnable = this.getResources().getString(R.string.amazon_game_circle_enabled).equals("1");
        
        if (this.agcEnable) {
        	InputStream in = this.getResources().openRawResource(R.raw.awards);
    		AwardsHelper.getHelper().loadConfig(in);
        }
        
        try
        {
        	String tapjoyAppId = this.getResources().getString(R.string.tapjoy_app_id);
        	
        	String tapjoyAppSecretKey = this.getResources().getString(R.string.tapjoy_app_secret_key);
        	
        	// Tapjoy starts only when both the app id and the secret key resources are non-empty;
        	// its logging is turned off first.
        	if ((tapjoyAppId.isEmpty() == false) && (tapjoyAppSecretKey.isEmpty() == false))
        	{
		        TapjoyLog.enableLogging(false);
		        TapjoyConnect.requestTapjoyConnect(this, tapjoyAppId, tapjoyAppSecretKey);
        	}
        }
        catch (Exception e)
        {
        	Error.processException("init TapJoy", e);
        }
        
        try {
        	
        	String chartboostAppId = this.getResources().getString(R.string.chartboost_app_id);
        
        	String chartboostAppSignature = this.getResources().getString(R.string.chartboost_app_signature);
            
        	// Chartboost is set up only when both values are non-empty; otherwise mChartboost
        	// stays null, and every later use checks for that. The first interstitial is cached
        	// straight away so an early show request can find one.
        	if ((chartboostAppId.isEmpty() == false) && (chartboostAppSignature.isEmpty() == false)) {
        		mChartboost = Chartboost.sharedChartboost();
        		mChartboost.onCreate(this, chartboostAppId, chartboostAppSignature, null);
        		mChartboost.startSession();
        		
        		mChartboost.cacheInterstitial();
        	}
        }
        catch (Exception e)
        {
        	Error.processException("init Chartboost", e);
        }	
        
        try
        {
            String pushwooshApiKey = this.getResources().getString(R.string.pushwoosh_api_key);
            
            String pushwooshAppName = this.getResources().getString(R.string.pushwoosh_app_name);
            
            // Push handling starts only when both Pushwoosh values are set. The receivers are
            // registered before the manager starts, and the launch intent is checked in case the
            // app was opened from a push.
            if ((pushwooshApiKey.isEmpty() == false) && (pushwooshAppName.isEmpty() == false)) {
            
			    registerReceivers();
			    //Create and start push manager
			    PushManager pushManager = new PushManager(this, pushwooshApiKey, pushwooshAppName);
			
			    pushManager.onStartup(this);
			    
			    checkMessage(getIntent());
            }
        } catch(Exception exc) {
        	Error.processException("init PushWoosh", exc);
        }
    }
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
		checkMessage(intent);
		
		setIntent(new Intent());
    }
    
    @Override
    protected void onDestroy() {
    	// Cross promotion is torn down before the superclass's onDestroy, and Chartboost after it.
    	CrossPromotion.destroy();
    	
    	super.onDestroy();
    	
    	if (mChartboost != null) {
    		mChartboost.onDestroy(this);
    	}
    }
    
    @Override
	public void onStart() {
		
    	try
    	{
    		super.onStart();
    		
    		m_gpn_ads_listener.startRequestingAds();

    		fireActivityStateChange(ActivityState.START);
    		
    		String api_key = this.getResources().getString(R.string.flurry_app_id);
    		FlurryAgent.onStartSession(this, api_key);
    		Log.d("flurry", "FlurryAgent.onStartSession, app id: " + api_key);
    		
    		if (mChartboost != null) {
    			mChartboost.onStart(this);
    		}
			
		} catch(Exception ex) {
			Error.processException(ex);
		}
	}
    
    @Override
	public void onStop()
	{
    	try
    	{
    		super.onStop();
    		
    		FlurryAgent.onEndSession(this);
    		Log.d("flurry", "FlurryAgent.onEndSession");
    		
    		fireActivityStateChange(ActivityState.STOP);
    		
    		if (mChartboost != null) {
    			mChartboost.onStop(this);
    		}
			
		} catch(Exception ex) {
			Error.processException(ex);
		}
	}
    
    @Override
    public void onBackPressed() 
    {
    	if ((mChartboost == null) || (!mChartboost.onBackPressed())) {
    		super.onBackPressed();
    	}
    }
    
    @Override
	public void onPause() {
	    super.onPause();
	    unregisterReceivers();
	    
	    CrossPromotion.instance().onPause();
	    
	    // The GameCircle client is released on pause and initialised again in onResume. agcClient
	    // is set only once onServiceReady has fired, and cleared on release.
	    if (this.agcClient != null) {
			AmazonGamesClient.release();
			this.agcClient = null;
		}
	}
    
    
	@Override
	public void onResume() {
		super.onResume();
		registerReceivers();
		
		CrossPromotion.instance().onResume();

		fireActivityStateChange(ActivityState.RESUME);
		
		if (this.agcEnable) {
		    AmazonGamesClient.initialize(this, amazonGameCircleCallback, myGameFeatures);
		    Log.d("gamecircle", "call AmazonGamesClient.initialize(this, amazonGameCircleCallback, myGameFeatures)");
		}
	}
	
	/**
	 * Looks up the stored transaction by id and only logs when none exists. Otherwise, on the UI
	 * thread, it stamps processingTime with the current time, saves the record, and only then
	 * passes it to PaymentManager, so the stored copy already carries the time.
	 */
	public static void purchaseProcessed(long _id) {
		try {
			Log.d("engine", "purchaseProcessed");
			
			final DatabaseHelper dbh = DatabaseHelper.getHelper(getInstance());
		
			final PaymentTransaction pt = dbh.getTransaction(_id);
			
			if (pt == null) {
				Log.d("engine", "error 1209");
			} else {
		
				getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							pt.processingTime = System.currentTimeMillis();
							dbh.saveTransaction(_id, pt);
							
							PaymentManager pm = PaymentManager.getInstance();
							pm.purchaseProcessed(pt);
							
						} catch(Exception exc) {
							Error.processException(exc);
						}
					}
				});
			}
			
		} catch(Exception exc) {
			Error.processException(exc);
		}
	}

	/**
	 * Created when the activity is constructed, so it posts to the thread that built the activity;
	 * the expansions manager receives it with every state change.
	 */
	final Handler mHandler = new Handler();
	
	private void fireActivityStateChange(ActivityState state) {
		try {
			ExpansionsManager.getInstance(this).fireActivityStateChange(state, this, mHandler);
		} catch(Exception exc) {
			Error.processException(exc);
		}
	}
	
	/**
	 * Guarded by its own monitor. addTickListener ignores a listener that is already present, and
	 * the render callbacks only iterate over copies of this list.
	 */
	private final List<ActivityTickListener> listeners = new ArrayList<ActivityTickListener>();
	
	public void addTickListener(ActivityTickListener listener) {
		try {
			synchronized (listeners) {
				if (listeners.contains(listener) == false) {
					listeners.add(listener);
				}
			}
		} catch (Exception exc) {
			Error.processException("addListener", exc);
		}
	}
	
	public void removeTickListener(ActivityTickListener listener) {
		try {
			synchronized (listeners) {
				listeners.remove(listener);
			}
		} catch (Exception exc) {
			Error.processException("removeListener", exc);
		}
	}
	
	/**
	 * The Facebook entry points only delegate to FacebookOperations, passing user data and
	 * callback ids through unchanged.
	 */
	public static void facebookLogin(int user_data, int callback) {
		FacebookOperations.facebookLogin(user_data, callback);
    }
	
	public static void facebookGetUserInfo(String user_facebook_id, int user_data, int callback) {
		FacebookOperations.facebookGetUserInfo(user_facebook_id, user_data, callback);
    }
	
	public static void facebookPost(String body, String image, int user_data, int callback) {
		FacebookOperations.facebookPost(body, image, user_data, callback);
    }
	
	public static void facebookLike() {
		FacebookOperations.facebookLike();
	}
	
	public static void facebookIsUserLikedGroup(String user_id) {
		FacebookOperations.facebookIsUserLikedGroup(user_id);
	}
	
	public static final int FB_OS_SUCCESS = 0;
	public static final int FB_OS_FAILURE = 1;
    
	/**
	 * onBeginTick and onEndTick are called once per listener at the start and end of each render.
	 */
	public interface ActivityTickListener {
		
		void onBeginTick();
		
		void onEndTick();
	}

		public static void flurryLogEvent(String event_name) {
		FlurryAgent.logEvent(event_name);
	}
	
	/**
	 * params_array holds flat key and value pairs, each cast to String. For example
	 * {"level","3","mode","hard"} becomes {level=3, mode=hard}. A trailing unpaired element is
	 * skipped by the i + 1 < len test, and a repeated key keeps its last value.
	 */
	public static void flurryLogEvent(String event_name, Object[] params_array) {
		int len = params_array.length;
		Map<String, String> params = new HashMap<String, String>();
		// params_array holds key/value pairs: key, value, key, value, ...
		for (int i = 0; i + 1 < len; i += 2){
			String key = (String)params_array[i];
			String value = (String)params_array[i + 1];
			params.put(key, value);
		}
		FlurryAgent.logEvent(event_name, params);
	}
	
	/**
	 * Only "support", "tellafriend" and "subscribe" fill in the message; any other name sends an
	 * empty recipient, subject and body. For support, the app's versionName is put into the
	 * subject's format placeholders, and the raw subject is kept if the package lookup fails. A
	 * missing mail app is only logged.
	 */
	public static void sendMail(String event_name) {
		Log.d("sendmail", "sendMail() entered, event_name: " + event_name);
		
		String to_field[] = {""};
		String subject = "";
		String body = "";
		
		if (event_name.equals("support")) {
			to_field = instance.getResources().getStringArray(R.array.support_address);
			subject = instance.getResources().getString(R.string.support_subject);
			body = instance.getResources().getString(R.string.support_body);
			try {
				String app_ver = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
				subject = String.format(subject, app_ver);
			} catch(PackageManager.NameNotFoundException e) {
				Log.e("sendmail", e.getMessage());
			}
		} else if (event_name.equals("tellafriend")) {
			subject = instance.getResources().getString(R.string.tellafriend_subject);
			body = instance.getResources().getString(R.string.tellafriend_body);
		} else if (event_name.equals("subscribe")) {
			to_field = instance.getResources().getStringArray(R.array.subscribe_address);
			subject = instance.getResources().getString(R.string.subscribe_subject);
			body = instance.getResources().getString(R.string.subscribe_body);
		}
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, to_field);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		
		try {
	        instance.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	        Log.d("Finished sending email...", "");
	    } catch (ActivityNotFoundException e) {
	        Log.d("There is no email client installed.", "");
	    }
	}
	
	/**
	 * Presents the cross-promotion interstitial only when the listener reports an ad has been
	 * received; otherwise, or when presentation fails, it only logs.
	 */
	public static void showCrossPromotionAdvert() {
		Log.d("CrossPromotion", "showCrossPromotionAdvert() entered");
		
		if (instance.m_gpn_ads_listener.canShowAds()) {
			InterstitialAdView.InterstitialResult result = CrossPromotion.instance().present(instance);
			if (result != InterstitialAdView.InterstitialResult.Presented)
				Log.d("CrossPromotion", "Advert cannot be presented at the moment");
		} else {
			Log.d("CrossPromotion", "Advert is not received yet");
		}
	}
	
	/**
	 * Maps four known keys to string resources; any other key, or no activity, gives an empty
	 * string.
	 */
	final static String getConfigString(String key) {
		GreenCityActivity inst = GreenCityActivity.getInstance();
		String result = "";
		if (inst != null) {
			if (key.equals("RateMeUrl")) {
				result = inst.getResources().getString(R.string.RateMeUrl);
			} else if (key.equals("FullVersionUrl")) {
				result = inst.getResources().getString(R.string.FullVersionUrl);
			} else if (key.equals("twitter_tag")) {
				result = inst.getResources().getString(R.string.twitter_tag);
			} else if (key.equals("twitter_url")) {
				result = inst.getResources().getString(R.string.twitter_url);
			}
		}
		return result;
	}
	
	private AmazonGamesClient agcClient = null;
	
	private Chartboost mChartboost = null;
	
	private boolean agcEnable; 
	
	/**
	 * Stores the client only when the service reports ready; a not-ready status is only logged, so
	 * agcClient stays null.
	 */
	private AmazonGamesCallback amazonGameCircleCallback = new AmazonGamesCallback() {

		@Override
		public void onServiceReady(AmazonGamesClient amazonGamesClient) {
			GreenCityActivity.this.agcClient = amazonGamesClient;
			
			Log.d("gamecircle", "Amazone GameCircle is ready");
		}

		@Override
		public void onServiceNotReady(AmazonGamesStatus amazonGameCircleStatus) {
			Log.d("gamecircle", "Amazone GameCircle is not ready; reason: " + amazonGameCircleStatus.toString());		
		}
	};
	
	/**
	 * Only the achievements feature is requested when GameCircle is initialised.
	 */
	EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(AmazonGamesFeature.Achievements);
	
	/**
	 * A null location or the engine's own name maps to the default location. A cached interstitial
	 * for that location is shown and true is returned. Whether or not one was shown, the next
	 * interstitial is then cached for the same location. The method returns false when there is no
	 * activity, no Chartboost, nothing cached, or an exception.
	 */
	public static boolean chartboostShowInterstitial(String _location) {
		System.out.println("chartboostShowInterstitial with " + _location);
		boolean result = false;
		try {
			String location;
			if (_location == null) {
				location = null;
			} else if  (_location.equals("norrivik")) {
				location = null;
			} else {
				location = _location;
			}
			
			GreenCityActivity me = GreenCityActivity.getInstance();
			if (me == null) {
				return result;
			}
			
			final Chartboost cb = me.mChartboost;
			
			if (cb == null)
			{
				System.out.println("mChartboost == null");
				return result;
			}
			
			if (location == null) {
				if (cb.hasCachedInterstitial())
				{
					System.out.println("cb.showInterstitial()");
					cb.showInterstitial();
					result = true;
				}
				else
				{
					System.out.println("cb.hasCachedInterstitial() == false (1)");
				}
				
				cb.cacheInterstitial();
			} else {
				if (cb.hasCachedInterstitial(location)) {
					System.out.println("cb.showInterstitial(" + location + ")");
					cb.showInterstitial(location);
					result = true;
				}
				else
				{
					System.out.println("cb.hasCachedInterstitial() == false (2)");
				}
				
				cb.cacheInterstitial(location);
			}
			
			
		} catch (Exception ex) {
			Error.processException("chartboostShowInterstitial", ex);
		}
		
		return result;
	}
	
	/**
	 * Returns true only after the overlay call itself has returned; any exception on the way is
	 * reported and the result stays false.
	 */
	public static boolean showAmazonGameCircleAchievementView() {
		boolean result = false;
		try {
			AmazonGamesClient cl = GreenCityActivity.getInstance().agcClient;
			
			if (cl == null) {
				Log.d("gamecircle", "AmazonGamesClient == null");	
			}
			
			AchievementsClient gameClient = cl.getAchievementsClient();

			if (gameClient == null) {
				Log.d("gamecircle", "AchievementsClient == null");	
			}
			
			gameClient.showAchievementsOverlay();
			result = true;			
		} catch (Exception e) {
			Error.processException(e);
		}

		return result;
	}
	
	/**
	 * Opens a fixed link with ACTION_VIEW, adding FLAG_ACTIVITY_NEW_TASK so it starts in a new
	 * task.
	 */
	public static void openAmazonLink(String url_link) {
		Intent goToAppstore = new Intent(Intent.ACTION_VIEW,
			Uri.parse("http://ad.apps.fm/WwuMBz5x2AFrjAvGxLpHPa5px440Px0vtrw1ww5B54xI8uWxQsIDcESK6LISlgjQEKKIPZjL5ijwDgR9XTanU3RhOVu1Jf8NX2gI4hukcwaWWnadFcnWdhBxElDc-GIH"));
		goToAppstore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GreenCityActivity.getInstance().startActivity(goToAppstore);
	}

	/**
	 * Does nothing while no client is held, that is before onServiceReady or after onPause. The
	 * game's id is mapped to a GameCircle id through the loaded awards config, and unknown ids are
	 * skipped. Progress 100 marks the achievement as complete, and the response callback only
	 * logs.
	 */
	public static void unlockAmazonGameCircleAchievement(String id) {
		Log.d("gamecircle", "call unlockAmazonGameCircleAchievement with gameid: " + id);
		
		AmazonGamesClient cl = GreenCityActivity.getInstance().agcClient;
		
		if (cl != null) {	
			try {
			
			AchievementsClient gameClient = cl.getAchievementsClient();
			
			final String amazonId = AwardsHelper.getHelper().getAchievementId(id);
			
			if (amazonId != null) {
				Log.d("gamecircle", "call unlockAmazonGameCircleAchievement with amazonid: " + amazonId);
			    final AGResponseHandle<UpdateProgressResponse> response =
			        gameClient.updateProgress(amazonId, 100f, id);
			    
			    response.setCallback(new AGResponseCallback<UpdateProgressResponse>() {

			        @Override
			        public void onComplete(UpdateProgressResponse result) {
			            String str = "unlock id: " + id + "; amazonID: " + amazonId;
			            
			            Log.d("gamecircle", str);
			        }
			    });
			}
			
			} catch (Exception ex) {
				Error.processException(ex);
			}
		}
	}
	
	// PUSH WOOSH
	BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver()
	{
		@Override
		public void onRegisterActionReceive(Context context, Intent intent)
		{
			// Registration broadcasts go through the same checkMessage path as launch and new
			// intents.
			checkMessage(intent);
		}
	};
	

	/**
	 * Checks the extras in a fixed order, and only the first one present is reported; a null
	 * intent or one with none of these extras is ignored.
	 */
	private void checkMessage(Intent intent)
	{
		if (null != intent)
		{
			if (intent.hasExtra("PUSH_RECEIVE_EVENT"))
			{
				showToast("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
			}
			else if (intent.hasExtra("REGISTER_EVENT"))
			{
				showToast("register");
			}
			else if (intent.hasExtra("UNREGISTER_EVENT"))
			{
				showToast("unregister");
			}
			else if (intent.hasExtra("REGISTER_ERROR_EVENT"))
			{
				showToast("register error");
			}
			else if (intent.hasExtra("UNREGISTER_ERROR_EVENT"))
			{
				showToast("unregister error");
			}
		}
	}
	
	/**
	 * Only writes a log line; nothing is shown on screen.
	 */
	private void showToast(String str)
	{
		Log.d("engine", "Toast:" + str);
	}
	
	/**
	 * Receives push message broadcasts but takes no action on them.
	 */
	private BroadcastReceiver mReceiver = new BasePushMessageReceiver()
	{
		@Override
		protected void onMessageReceive(Intent intent)
		{
		}
	};
	
	public void registerReceivers()
	{
		// Both actions are prefixed with the package name, so the filters only match this app's
		// own broadcasts.
		IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

		registerReceiver(mReceiver, intentFilter);

		registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName()
				+ ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
	}

	/**
	 * unregisterReceiver throws for a receiver that is not registered, and those exceptions are
	 * swallowed. This lets onPause call it whether or not registration happened.
	 */
	public void unregisterReceivers()
	{
		//Unregister receivers on pause
		try
		{
			unregisterReceiver(mReceiver);
		}
		catch (Exception e)
		{
		}

		try
		{
			unregisterReceiver(mBroadcastReceiver);
		}
		catch (Exception e)
		{
		}
	}         
}
