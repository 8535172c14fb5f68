/* Stand-in for the InMobi 4 SDK (an ad service, not rebuilt): a load succeeds at once when the device has a network and fails with NETWORK_ERROR when not; show() reports the screen, a full view and its dismissal. */
package com.inmobi.monetization;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class IMInterstitial {
	public enum State {
		INIT, LOADING, READY, ACTIVE
	}

	private final Activity activity;
	private State state = State.INIT;
	private IMInterstitialListener listener;
	private IMIncentivisedListener incentivisedListener;

	public IMInterstitial(Activity activity, String siteId) {
		this.activity = activity;
	}

	/**
	 * Params are dropped here; the InMobi SDK sends them with the request.
	 */
	public void setRequestParams(Map<String, String> params) {
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public void setIMIncentivisedListener(IMIncentivisedListener listener) {
		this.incentivisedListener = listener;
	}

	public State getState() {
		return state;
	}

	public void loadInterstitial() {
		state = State.LOADING;
		NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			state = State.READY;
			listener.onInterstitialLoaded(this);
		} else {
			state = State.INIT;
			listener.onInterstitialFailed(this, IMErrorCode.NETWORK_ERROR);
		}
	}

	public void show() {
		state = State.ACTIVE;
		listener.onShowInterstitialScreen(this);
		// Every show counts as a completed incentive here.
		incentivisedListener.onIncentCompleted(this, new HashMap<Object, Object>());
		state = State.INIT;
		listener.onDismissInterstitialScreen(this);
	}

	public void destroy() {
		state = State.INIT;
	}
}
