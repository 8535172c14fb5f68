/*
 * Receives cloud-messaging broadcasts and forwards each one to AVGCMIntentService by targeting it
 * explicitly. It holds a wake lock while the service starts, and the service releases that lock
 * when it finishes.
 */
package com.talveren.bfherorJJ;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class AVGCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that AVGCMIntentService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                AVGCMIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));

        // Reports success back to the ordered broadcast once the service has been started.
        setResultCode(Activity.RESULT_OK);
    }

}
