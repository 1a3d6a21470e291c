/*
 * Turns the rate-reminder broadcast into a posted notification: onReceive builds a view intent for
 * the app's store page, wraps it as the notification's tap action, and posts it under a fixed id.
 */
package com.alledor.lunathemes.owl.rate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alledor.lunathemes.owl.MainActivity;
import com.alledor.lunathemes.owl.R;

/**
 * Reached by the rate-reminder alarm. Posts a notification that asks the user to rate the app and
 * opens its store page when tapped.
 */
public class RateNotificationReceiver extends BroadcastReceiver {
	/**
	 * Fixed id, so a second broadcast replaces the posted notification instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent rateIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + MainActivity.APP_NAME));
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every broadcast,
		// updating it rather than creating a new one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, rateIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification once it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.rate_title))
				.setContentText(context.getString(R.string.rate_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
