/*
 * The launcher activity only passes itself and the game activity class to the DorbeLia singleton,
 * which shows the splash ad and then starts that class.
 */
package com.talveren.bfherorJJ;

import android.app.Activity;
import android.os.Bundle;

import com.dorbelia.entry.DorbeLia;

/** The app's entry: the splash ad, then the game. */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DorbeLia.getInstance().start(this, UnityPlayerNativeActivity.class);
	}
}
