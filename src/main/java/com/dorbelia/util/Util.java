/*
 * Static helpers that query a system service on every call. Nothing is cached, so each result
 * reflects the device at the moment of the call.
 */
package com.dorbelia.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

/** The device's network, display and app facts that the ad requests carry. */
public class Util {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; both callers check for that
		// before using it.
		return cm.getActiveNetworkInfo();
	}

	/** True when there is an active, connected network. */
	public static boolean isNetworking(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/** True when the active network is Wi-Fi. */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Only the type is checked, so a Wi-Fi network that is still connecting also counts.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Recent Android versions return the fixed value 02:00:00:00:00:00 here rather than the
		// hardware address, which the splash tests expect in the counts.
		return wifi.getConnectionInfo().getMacAddress();
	}

	/** The display's width and height in pixels and its density. */
	public static float[] getWidthAndHeigth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The ints are widened to float so all three fit in one array: index 0 is width, 1 is
		// height and 2 is density.
		return new float[] { dm.widthPixels, dm.heightPixels, dm.density };
	}

	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
