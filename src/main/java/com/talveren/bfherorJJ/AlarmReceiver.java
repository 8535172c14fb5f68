/*
 * Posts a reminder notification whenever a scheduled alarm fires. onReceive picks one of the fixed
 * NotificationTexts at random and hands it to sendNotification. That builds a notification which
 * opens the main Unity activity when tapped and plays the bundled sound.
 */
package com.talveren.bfherorJJ;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.sytera.utility.AVUtility;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver 
{
    /**
     * Kept distinct from the push notification's ID 1, so a new reminder replaces only an earlier
     * reminder.
     */
    private final int NOTIFICATION_ID = 2;

    /**
     * Nine entries; the random index in onReceive is bounded by this array's length, so adding or
     * removing texts needs no other change.
     */
    private final String[] NotificationTexts = 
    {
    	"Come back to Hero Run and save the world!",
    	"Win Gems by Battling Bane in The Batcave!",
    	"Batman is ready to defend Gotham City.",
    	"Grab coins, gadgets, and Gems in the weekly events!",
    	"Find Mystery Chests and get Robin for Free in Hero Run!",
    	"Get back to Gotham City and be the Hero they need!",
    	"Win Gems by defeating Gorilla Grodd in Gorilla City!",
    	"The Flash is recharged and ready to run!",
    	"Equip Gadgets now to run further, jump higher, live longer!",
    };
    
	private void sendNotification(Context context, String msg)
    {
    	AVUtility.DebugOut("AlarmReceiver.sendNotification");
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity( context, 0, new Intent( context, UnityPlayerNativeActivity.class ), 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_notification_small);
        // Unlike the push path, this uses a separate small icon and decodes the full icon as the
        // large bitmap.
        mBuilder.setLargeIcon( BitmapFactory.decodeResource( context.getResources(), R.drawable.ic_notification ) );
        mBuilder.setContentTitle("Batman & The Flash: Hero Run");
        mBuilder.setContentText(msg);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        mBuilder.setAutoCancel( true );

        mBuilder.setContentIntent(contentIntent);
        mBuilder.setSound( Uri.parse("android.resource://com.talveren.bfherorJJ/" + R.raw.notification_sound) );

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
	
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	AVUtility.DebugOut("AlarmReceiver.onReceive");
    	
        try 
		{
        	// nextInt(length) returns 0 to length-1, for example 0 to 8 for nine texts. Any
        	// exception while choosing the text or posting it is caught and dropped, so it does
        	// not propagate out of onReceive.
        	sendNotification(context, NotificationTexts[new Random().nextInt(NotificationTexts.length)]);
		}
        catch( Exception e )
        {
        }
    }
}
