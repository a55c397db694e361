/*
 * Handles each queued intent on IntentService's worker thread by showing a notification through
 * NotificationHelper, with AndroidLauncher as the target.
 */
package com.lorvera.anagramwords;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.TorteRix.Utils.Application.NotificationHelper;

public class ReminderService extends IntentService {

    public ReminderService() {
        super("ReminderService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        // With no application context, no notification is shown and the intent is dropped.
        if (context != null) {
            NotificationHelper.showNotification(context, intent, AndroidLauncher.class);
        }
    }
}
