/*
 * Small helpers for the clock screens: battery level and charging state read from the system's
 * last battery broadcast, the current date as text, and a dialog that recolours parts of a face.
 * No helper keeps state between calls, and the battery values are read fresh each time.
 */
package com.lannolor.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ImageViewCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Battery state from the sticky battery broadcast, today's date, and the colour picker of the
 * face editors.
 */
public class BatteryUtils {

    /**
     * COLOR_NAMES and COLORS are parallel arrays: the dialog shows the names, and the tapped index
     * picks the colour at the same index. Both arrays must keep the same length and order.
     */
    private static final String[] COLOR_NAMES = {"White", "Black", "Red", "Green", "Blue", "Yellow", "Purple", "Grey"};
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, 0xFF6A1B9A, Color.GRAY};

    private static Intent batteryStatus(Context context) {
        // A null receiver registers nothing and only returns the sticky ACTION_BATTERY_CHANGED
        // intent, which is null if the system has not sent one yet.
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The battery level in percent; 0 while the system has not reported one.
     */
    public static int getBatteryLevel(Context context) {
        Intent battery = batteryStatus(context);
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Converts level to a percent with integer division: level 45 of scale 50 gives 90, and 2
        // of 3 gives 66 after truncation.
        return level * 100 / scale;
    }

    /**
     * True while plugged in.
     */
    public static boolean isCharging(Context context) {
        Intent battery = batteryStatus(context);
        // EXTRA_PLUGGED is 0 on battery and a nonzero plug type on AC, USB or wireless, so any
        // kind of plug counts as charging.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static void showDate(TextView dateText) {
        // Formats the abbreviated weekday, the day of the month and the abbreviated month in the
        // device's default locale.
        dateText.setText(new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(new Date()));
    }

    /**
     * A colour pick colours the text (dateColor), the text and the battery image (batteryColor),
     * or else the view's background.
     */
    public static void showColorPicker(Activity activity, final View view, final TextView text,
                                       final boolean dateColor, final ImageView batteryImage,
                                       final boolean batteryColor) {
        new AlertDialog.Builder(activity)
                .setTitle("Pick a colour")
                .setItems(COLOR_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int color = COLORS[which];
                        // dateColor wins when both flags are set. With neither flag set, the pick
                        // colours the view's background and leaves text and batteryImage
                        // untouched.
                        if (dateColor) {
                            text.setTextColor(color);
                        } else if (batteryColor) {
                            text.setTextColor(color);
                            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(color));
                        } else {
                            view.setBackgroundColor(color);
                        }
                    }
                })
                .show();
    }
}
