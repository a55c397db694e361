/*
 * Schedules reminder alarms that target config.reminderService, and builds the notification when
 * that component passes back an intent carrying the same extras. The data_id, data_msg,
 * data_app_name, data_app_icoapp and data_app_iconot keys written by scheduleNotification are the
 * ones showNotification reads. Request codes 1000 plus the item index tie each alarm to its item,
 * and cancelAlarms relies on that numbering. Every method catches its exceptions, so failures are
 * swallowed or only logged.
 */
package com.TorteRix.Utils.Application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.date.Strings;
import app.wheel.BaseGame;

/**
 * Utils notificaciones
 */
@SuppressLint("UnspecifiedImmutableFlag")
@SuppressWarnings("deprecation")
public class NotificationHelper {


	 public static void showNotification(Context context, Intent intent, Class<?> target) {
		 try {
			 // A missing id falls back to 1, so notifications without one replace each other.
			 int notificationId = intent.getIntExtra("data_id", 1);
			 String message = intent.getStringExtra("data_msg");
			 int appNameRes = intent.getIntExtra("data_app_name", 0);
			 int largeIconRes = intent.getIntExtra("data_app_icoapp", 0);
			 int smallIconRes = intent.getIntExtra("data_app_iconot", 0);
			 // On Android O and later the channel must exist before notify, and its id must match
			 // the builder's "default_notifications".
			 createChannel(context, appNameRes);
			 Bitmap mLargeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconRes);
			 // An empty message falls back to the app name, so the title and text are then the
			 // same.
			 String text = Strings.isEmpty(message) ? context.getString(appNameRes) : message;
			 NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default_notifications")
					 .setLargeIcon(mLargeIcon)
					 .setSmallIcon(smallIconRes)
					 .setContentTitle(context.getString(appNameRes))
					 .setContentText(text)
					 .setAutoCancel(true);
			 Intent resultIntent = new Intent(context, target);
			 TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			 // Tapping the notification opens target with its declared parent activities as the
			 // back stack.
			 stackBuilder.addParentStack(target);
			 stackBuilder.addNextIntent(resultIntent);
			 // With request code 0 and FLAG_UPDATE_CURRENT, all these notifications share one
			 // PendingIntent, which each call updates.
			 PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			 mBuilder.setContentIntent(pendingIntent);
			 NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			 mNotificationManager.notify(notificationId, mBuilder.build());
		 }
		 catch(Exception ex){
			 Log.d("@@@MAIN", "ERROR: " + ex.getLocalizedMessage());
		 }
	}


	public static void cancelAlarms (Activity activity, AppConfig config) {
		try {
			AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null) {
				final Intent intent = new Intent(activity, config.reminderService); //alarmIntent
				// Covers request codes 1000 to 1005 only, so alarms for indexes outside 0 to 5 are
				// not cancelled. Intent matching ignores extras, so a bare intent for the same
				// component is enough.
				for (int n = 0; n < 6; n++) {
					final PendingIntent pendingIntent = PendingIntent.getService(activity, 1000 + n, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					if (pendingIntent != null) alarmManager.cancel(pendingIntent);
				}
			}
		}
		catch(Exception ig){}
	}

	public static void cancelNotifications (Context context) {
		try {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (null != mNotificationManager) mNotificationManager.cancelAll();
		}
		catch(Exception ig){}
	}

	public static void scheduleNotification(Activity activity, AppConfig config, BaseGame.Item notification) {
		try {
			AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null) {
				final Intent intent = new Intent(activity, config.reminderService); //alarmIntent
				intent.putExtra("data_id", notification.index);
				intent.putExtra("data_msg", notification.label);
				intent.putExtra("data_app_name", config.dim.appName);
				intent.putExtra("data_app_icoapp", config.toggles.launcherIcon);
				intent.putExtra("data_app_iconot", config.toggles.notificationIcon);
				// Each index gets its own request code, so scheduling the same index again
				// replaces that alarm instead of adding one.
				final PendingIntent pendingIntent = PendingIntent.getService(activity, notification.index + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				if (pendingIntent != null) {
					// For example, a delaySeconds of 3600 fires 3,600,000 ms after the current
					// time.
					final long triggerAtMillis = System.currentTimeMillis() + notification.delaySeconds * 1000;
					// On Android M and later the alarm is exact and fires in Doze. KitKat through
					// Lollipop needs setExact, and older versions use set, which was already exact
					// there.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
							alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
						else
							alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
					} else
						alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
				}
			}
		}
		catch(Exception ig){}
	}


	private static void createChannel(Context context, int appNameRes) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				CharSequence name = context.getString(appNameRes);
				String descrip = context.getString(appNameRes);
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				// Creating a channel with an existing id updates its name and description rather
				// than adding a second channel.
				NotificationChannel channel = new NotificationChannel("default_notifications", name, importance);
				channel.setDescription(descrip);
				NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
				notificationManager.createNotificationChannel(channel);
			}
		}
		catch (Exception ig){}
	}


	
}
