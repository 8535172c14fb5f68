/*
 * Turns incoming cloud-messaging intents into a status-bar notification. The broadcast receiver
 * starts this service wakefully, and onHandleIntent runs on the worker thread. It reads the
 * message type and extras, posts the "message" extra through sendNotification for ordinary
 * messages, and logs everything else. On every path it ends by releasing the receiver's wake lock.
 */
package com.talveren.bfherorJJ;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.sytera.utility.AVUtility;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class AVGCMIntentService extends IntentService 
{
    /**
     * A fixed ID, so each new push replaces the previous push notification; alarm reminders use 2
     * and appear alongside it.
     */
    private final int PUSH_NOTIFICATION_ID = 1;

    private void sendNotification(String msg)
    {
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification opens the main Unity activity, and auto-cancel then removes the
        // notification.
        PendingIntent contentIntent = PendingIntent.getActivity( this, 0, new Intent( this, UnityPlayerNativeActivity.class ), 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle("Batman & The Flash: Hero Run");
        mBuilder.setContentText(msg);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        mBuilder.setAutoCancel( true );
        
        mBuilder.setContentIntent(contentIntent);
        // Builds an android.resource URI from the package name and the raw resource's integer ID.
        mBuilder.setSound( Uri.parse("android.resource://com.talveren.bfherorJJ/" + R.raw.notification_sound) );

        mNotificationManager.notify(PUSH_NOTIFICATION_ID, mBuilder.build());
    }

    public AVGCMIntentService() {
        // Names the worker thread on which IntentService queues intents and handles them one at a
        // time.
        super("AVGCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // gcm is used only to classify the intent as a regular message or another type.
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Only regular GCM messages are shown; every other type is just logged.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	sendNotification(extras.getString("message"));          	
            }   
            else 
			{
            	AVUtility.DebugOut("AVGCMIntentService.onHandleIntent: message type unhandled: " + messageType);
            }
        }
        else
        {
        	AVUtility.DebugOut("AVGCMIntentService.onHandleIntent: extras was empty");
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        AVGCMBroadcastReceiver.completeWakefulIntent(intent);
    }
}
