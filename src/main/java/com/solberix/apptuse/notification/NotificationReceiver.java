package com.solberix.apptuse.notification;

import android.content.Context;
import android.content.Intent;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.slide.SlidingActivity;
import com.parse.ParsePushBroadcastReceiver;

/**
 * ********* Receives Push Notifications **********
 * 
 * When a Notification is opened, this class starts the SlidingActivity with
 * the push extras.
 */
public class NotificationReceiver extends ParsePushBroadcastReceiver {

	/**
	 * ******** called when push is opened **********.
	 * 
	 * @param context
	 * @param intent
	 *            this is called when push is opened.
	 */
	@Override
	public void onPushOpen(Context context, Intent intent) {
		// Replaces the receiver's default open handling by routing every opened push to
		// SlidingActivity.
		CustomLogger.showLog("Notification", "data is open");

		Intent i = new Intent(context, SlidingActivity.class);
		// Forwards all push extras unchanged so SlidingActivity can read the payload.
		i.putExtras(intent.getExtras());
		// Required because a BroadcastReceiver context has no task of its own to start an activity
		// in.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

}
