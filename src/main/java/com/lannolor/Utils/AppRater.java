/*
 * Counts launches in PrefStore under "lanuchcount" and shows a rating dialog on the third launch
 * and every launch after, until "alreadyrating" holds "1". Only a successful start of the store
 * page sets that flag. Choosing Later, or having no store app, leaves the count climbing and the
 * prompt coming back.
 */
package com.lannolor.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.ui.prefs.PrefStore;

/**
 * Asks for a store rating once the app has been launched a few times, until the user has rated.
 */
public class AppRater {

    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static void onAppLaunched(Activity activity) {
        PrefStore prefs = new PrefStore(activity);
        if (prefs.get("alreadyrating").contains("1")) {
            return;
        }
        String stored = prefs.get("lanuchcount");
        // For example, the first launch reads "" as 0 and stores 1. The third launch stores 3 and
        // prompts, and the fourth prompts again if the user chose Later.
        int launches = (stored.isEmpty() ? 0 : Integer.parseInt(stored)) + 1;
        prefs.put("lanuchcount", String.valueOf(launches));
        if (launches >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(activity, prefs);
        }
    }

    public static void showRateDialog(final Activity activity, final PrefStore prefs) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rateApp(activity, prefs);
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Opens the app's store page and remembers that the user rated; with no store app, a message
     * says so and nothing is remembered.
     */
    public static void rateApp(Activity activity, PrefStore prefs) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            // Reached only after startActivity returns, so a missing store app jumps to the catch
            // below and this line is skipped.
            prefs.put("alreadyrating", "1");
        } catch (ActivityNotFoundException e) {
            Notifier.show(activity, "No app store found on this device");
        }
    }
}
