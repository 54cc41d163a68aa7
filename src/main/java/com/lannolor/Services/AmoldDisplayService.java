/*
 * Foreground service that opens a full-screen clock activity when the screen turns on or off,
 * subject to stored preferences and battery state. onStartCommand loads the preferences and, on
 * the first start, registers a screen on/off receiver and a call-state listener. The receiver
 * checks a charge mode and posts a delayed launch whose target activity depends on the stored
 * clock group; turning the display preference off stops the service. A ringing call stops the
 * service and closes the clock screen. The call returning to idle enqueues WorkManagers work
 * tagged canceltag, which starts the service again.
 */
package com.lannolor.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.R;
import com.lannolor.Utils.BatteryUtils;
import com.lannolor.Views.Activity.EditThemeAnalog;
import com.lannolor.Views.Activity.SelectAmoltdAnalog;
import com.safedk.android.utils.Logger;

public class AmoldDisplayService extends Service {
    /**
     * Used by both the notification builder and the channel it creates, so the notification lands
     * in that channel.
     */
    String channelId = "com.alwaysondisplay";
    String channelName = "Channel One";
    /**
     * Built by createNotification and passed to startForeground on Android O and later.
     */
    Notification notification;
    PhoneStateListener phoneListener;
    // Set when a ringing call stops the service: its listener stays until the call ends.
    boolean stoppedByCall;
    /**
     * Recreated on each onStartCommand, which runs before the receiver and listener that read it
     * are registered.
     */
    PrefStore settings;
    Handler delayHandler;
    /**
     * Read from preferences at each launch request and passed to the edit screen as
     * SelectedPosition.
     */
    int selectedPosition;

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("ContentValues", "[onReceive]" + intent.getAction());
            // Checked in order: the display switch, then a minimum battery level, then a charge
            // mode. With CHARGING_VALUE 20 and battery at 15, nothing launches; a CHARGING_VALUE
            // that is not an integer makes parseInt throw.
            if (settings.get(PrefKeys.DISPLAY_ON).contains("1")) {
                if (Integer.parseInt(settings.get(PrefKeys.CHARGING_VALUE)) <= BatteryUtils.getBatteryLevel(context)) {
                    // Only the first enabled mode applies: always, only while charging, or only
                    // while discharging; with none enabled, nothing launches.
                    if (settings.get(PrefKeys.ALWAYS_ACTIVE).contains("1")) {
                        launchThemeActivity(context);
                    } else if (settings.get(PrefKeys.ALWAYS_ON_CHARGING).contains("1")) {
                        if (BatteryUtils.isCharging(context)) {
                            launchThemeActivity(context);
                        }
                    } else if (settings.get(PrefKeys.ALWAYS_ON_DISCHARGING).contains("1")) {
                        if (!BatteryUtils.isCharging(context)) {
                            launchThemeActivity(context);
                        }
                    }
                }
            } else {
                // With the display switched off, queued restart work is dropped, the receiver
                // removed and the service stopped.
                WorkManager.getInstance().cancelAllWorkByTag("canceltag");
                unregisterReceivers();
                stopSelf();
            }
        }
    };

    private void createNotification() {
        Intent notificationIntent = new Intent(this, AmoldDisplayService.class);
        // Tapping the notification sends a start request to this same service.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.baseline_notifications_none_black_24)
                .setContentTitle("Clock Amoled")
                .setContentText("Clock Amoled Display")
                .setContentIntent(pendingIntent).build();
        // The channel must exist before startForeground shows the notification on O and later.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("App is running in a background service");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private void registerPhoneListener() {
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing: records that the call stopped the service, drops queued restart work,
                // removes the receiver and pending launches, stops the service and broadcasts the
                // local close action.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    stoppedByCall = true;
                    WorkManager.getInstance().cancelAllWorkByTag("canceltag");
                    unregisterReceivers();
                    stopSelf();
                    LocalBroadcastManager.getInstance(AmoldDisplayService.this)
                            .sendBroadcast(new Intent("com.durga.action.close"));

                } else if (state == TelephonyManager.CALL_STATE_IDLE) {

                    // Idle: queues one restart of the service through WorkManagers, tagged so a
                    // later ringing call or display switch-off can cancel it.
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkManagers.class)
                            .addTag("canceltag").build();
                    WorkManager.getInstance().enqueue(request);
                    if (stoppedByCall) {
                        // The stopped service's listener is done once the restart is queued.
                        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Without a telephony service no call-state listener is registered, so calls never stop
        // the service.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered at runtime because screen on/off broadcasts reach only dynamically registered
        // receivers.
        registerReceiver(screenReceiver, filter);
    }

    private void launchThemeActivity(final Context context) {
            // Parsed when the launch is requested, not when it runs; a non-integer value throws
            // here.
            selectedPosition = Integer.parseInt(settings.get(PrefKeys.SELECTED_POSITION));
            // One handler for every launch, so stopping drops all pending launches.
            if (delayHandler == null) {
                delayHandler = new Handler();
            }
            // the stored clock group decides which screen is opened
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (settings.get(PrefKeys.CLOCK_GROUP).contains("2")) {
                        // Group 2 opens the edit screen with the saved position. The other groups
                        // open the selection screen, each with an extra naming its clock kind,
                        // except group 1, which has none.
                        Intent intent = new Intent(context, EditThemeAnalog.class);
                        intent.putExtra("ShowAmoldScreen",true);
                        // NEW_TASK is needed to start an activity from a service context.
                        // CLEAR_TOP clears activities above an existing instance, and
                        // EXCLUDE_FROM_RECENTS keeps the screen out of the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("SelectedPosition",selectedPosition);
                        startActivityLogged(context, intent);
                    }else if (settings.get(PrefKeys.CLOCK_GROUP).contains("1")) {
                        Intent intent = new Intent(context, SelectAmoltdAnalog.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("showamold",true);
                        startActivityLogged(context, intent);
                    } else if (settings.get(PrefKeys.CLOCK_GROUP).contains("3")) {
                        Intent intent = new Intent(context, SelectAmoltdAnalog.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("showamold",true);
                        intent.putExtra("faceclock",true);
                        startActivityLogged(context, intent);
                    }else if (settings.get(PrefKeys.CLOCK_GROUP).contains("4")) {
                        Intent intent = new Intent(context, SelectAmoltdAnalog.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("showamold",true);
                        intent.putExtra("morningclock",true);
                        startActivityLogged(context, intent);
                    }else if (settings.get(PrefKeys.CLOCK_GROUP).contains("5")) {
                        Intent intent = new Intent(context, SelectAmoltdAnalog.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("showamold",true);
                        intent.putExtra("girlclock",true);
                        startActivityLogged(context, intent);
                    }
                    else if (settings.get(PrefKeys.CLOCK_GROUP).contains("7")) {
                        Intent intent = new Intent(context, SelectAmoltdAnalog.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("showamold",true);
                        intent.putExtra("proclock",true);
                        startActivityLogged(context, intent);
                    }
                }
            }, 500);
    }

    private static void startActivityLogged(Context context, Intent intent) {
        // Logs a fixed line through the imported Logger before each start; a null intent is logged
        // but not started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    private void unregisterReceivers() {
        try {
            if (screenReceiver != null) {
                // Drops queued launches before removing the receiver, so no launch fires after the
                // service has stopped.
                if (delayHandler != null) {
                    delayHandler.removeCallbacksAndMessages(null);
                }
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
            Log.i("ContentValues", "unregisterOverlayReceiver: error" + e.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Before O the service runs without a notification. From O on, a service started with
        // startForegroundService must call startForeground soon after, as happens here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotification();
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        // Receiver and pending launches go first; a repeated removal after the ringing or
        // display-off paths is caught inside.
        unregisterReceivers();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null && !stoppedByCall) {
            // LISTEN_NONE stops call-state callbacks to this listener. A service stopped by a
            // ringing call keeps it, so the call's end restarts the service.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }

        // stopping foreground
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification.
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        settings = new PrefStore(getApplicationContext());
        // Only the first start registers them; a later start of the running service adds none.
        if (phoneListener == null) {
            registerPhoneListener();
            registerScreenReceiver();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start requests.
        return null;
    }
}
