/*
 * Hosts the Unity player as the activity's full-screen content and relays lifecycle, focus,
 * configuration and multi-key events to it, alongside analytics pause and resume calls. onCreate
 * builds mUnityPlayer, which every later lifecycle method uses, and onStart queues local reminders
 * handled by AlarmReceiver. Two ad routines sit beside this: showme loads an interstitial that the
 * listener shows once received, and mofang adds a banner stream over the player and requests an
 * interstitial through a manager. The empty callbacks exist to satisfy the listener interfaces.
 */
package com.talveren.bfherorJJ;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sytera.notifications.AVLocalNotifications;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.talveren.bfherorJJbase.AVUnityActivity;
import com.kyview.AdViewStream;
import com.kyview.AdViewTargeting;
import com.kyview.interfaces.AdInstlInterface;
import com.kyview.interfaces.AdViewInterface;
import com.kyview.screen.interstitial.AdInstlManager;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends AVUnityActivity implements AdListener, AdInstlInterface, AdViewInterface {

	private InterstitialAd interstitialAd;
    private static final String LOG_TAG = "Interstitial"; // tag for logging the interstitial state

	/**
	 * Each call replaces interstitialAd with a new ad, so onReceiveAd shows only the most recent
	 * request. The readiness check runs straight after loadAd and only logs the state at that
	 * moment.
	 */
	public void showme() {
      // Create the interstitial ad with its ad unit ID
      interstitialAd = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");

      // Listen for this interstitial's events
      interstitialAd.setAdListener(this);

      AdRequest adRequest = new AdRequest();

      // Request the interstitial
      interstitialAd.loadAd(adRequest);
    if (interstitialAd.isReady()) { Log.d(LOG_TAG, "ready"); }
        else { Log.d(LOG_TAG, "not ready"); }
	}

	private AdViewStream adStream;
	private LinearLayout layout;
	AdInstlManager adInstlManager;
	 public void mofang(){
		// Closes any earlier banner stream before a new one is created.
		if (adStream != null) {
			adStream.setClosed(true);
		}
		if (layout != null) {
			layout.removeAllViews();
		}

		adStream = new AdViewStream(this, "YOUR_ADVIEW_SDK_KEY");
		adStream.setAdViewInterface(this);
		 FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		AdViewTargeting.setInstlSwitcherMode(AdViewTargeting.InstlSwitcher.CANCLOSED);
		AdViewTargeting.setBannerSwitcherMode(AdViewTargeting.BannerSwitcher.CANCLOSED);
		AdViewTargeting.setAdChinaView(1);
		adInstlManager = new AdInstlManager(this, "YOUR_ADVIEW_SDK_KEY");
		adInstlManager.setAdViewInterface(this);
        adInstlManager.requestAndshow();
		// banner stream at the bottom, horizontally centred
		params.gravity = Gravity.BOTTOM|Gravity.CENTER;
		// addContentView layers the banner over the Unity view instead of replacing it.
		addContentView(adStream, params);
	}

  // Interstitial listener callbacks

  // Show the interstitial once it has been received
  @Override
  public void onReceiveAd(Ad ad) {
    // Compares by reference, so an ad from an older, replaced request is ignored.
    if (ad == interstitialAd) { interstitialAd.show(); }
  }

  //Do nothing
  @Override
  public void onDismissScreen(Ad ad) { }
  @Override
  public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorcode) { }
  @Override
  public void onLeaveApplication(Ad ad) { }
  @Override
  public void onPresentScreen(Ad ad) { }

	@Override
	public void onDisplayAd() {
	}

	@Override
	public void onReceivedAd(int i, View view) {
	}

	@Override
	public void onReceivedAdFailed(String s) {
	}

	@Override
	public void onClickAd() {
	}

	@Override
	public void onClosedAd() {
		adStream.setClosed(true);
	}

	@Override
	public void onAdDismiss() {
	}

	// Multiple-key events go straight to Unity.
	@Override
	public boolean dispatchKeyEvent (KeyEvent event )    {
		        // Multiple-key events carry a repeat count; Unity's onKeyMultiple receives it, and
		        // its return value says whether the event was consumed.
		        if(event .getAction() == KeyEvent. ACTION_MULTIPLE)
		            return mUnityPlayer.onKeyMultiple(event .getKeyCode(), event .getRepeatCount(), event);
		        else
		            return super.dispatchKeyEvent(event );
		}

    // Setup activity layout
    @Override public void onCreate(Bundle savedInstanceState)
    {
    	// Runs before the window is configured. requestWindowFeature must come before any content
    	// is added, so it precedes super.onCreate and setContentView.
    	showme();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        // Uses a 16-bit pixel format for the window surface.
        getWindow().setFormat(PixelFormat.RGB_565);

        mUnityPlayer = new UnityPlayer(this);
        // Defaults to true, so the status bar is hidden unless the player settings say otherwise.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        						WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Falls back to mode 1 when the setting is absent; the value goes straight to init.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);

        View playerView = mUnityPlayer.getView();
        setContentView(playerView);
        playerView.requestFocus();
    }

    //Quit Unity
    @Override public void onDestroy ()
    {
    	// Unity is shut down before the activity's own teardown.
    	mUnityPlayer.quit();
    	super.onDestroy();
    }

    //Pause Unity
    @Override protected void onPause()
    {
    	super.onPause();
    	// Analytics pause and Unity pause both follow super.onPause; onResume mirrors this order.
    	MobclickAgent.onPause(this);
    	mUnityPlayer.pause();
    }

    //Resume Unity
    @Override protected void onResume()
    {
    	super.onResume();
    	MobclickAgent.onResume(this);
    	mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	mUnityPlayer.windowFocusChanged(hasFocus);
    }

	/**
	 * Protected, so subclasses such as UnityPlayerActivity share the player; it is null until
	 * onCreate assigns it.
	 */
	protected UnityPlayer mUnityPlayer;

    // Schedule the local reminder notifications
    @Override 
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, so reminders are queued again on
        // each start, with AlarmReceiver as their target.
        AVLocalNotifications.queueNotifications( this, AlarmReceiver.class );
    }

}
