package com.lannolor.Services;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.ui.prefs.PrefKeys;

/**
 * Each posted notification is broadcast as PrefKeys.NOTIFICATION_ACTION with the posting package
 * and its small icon, for the AMOLED screen's icon row. Removed notifications cause no action.
 */
public class NLService extends NotificationListenerService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Intent intent = new Intent(PrefKeys.NOTIFICATION_ACTION);
        intent.putExtra("package", sbn.getPackageName());
        intent.putExtra(Notification.EXTRA_SMALL_ICON, sbn.getNotification().icon);
        sendBroadcast(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
