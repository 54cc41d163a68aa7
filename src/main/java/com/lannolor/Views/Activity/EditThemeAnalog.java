/*
 * Shows an analog clock with white hour, minute and second hands over a theme drawable, in one of
 * two modes chosen by the "ShowAmoldScreen" extra. In preview mode, the Apply button stores the
 * theme as the applied clock. In always-on mode, Apply is hidden, the window wakes the device and
 * shows over the lock screen, and a local close broadcast ends the activity. The receiver is a
 * field so that onDestroy can unregister the same instance.
 */
package com.lannolor.Views.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.R;

/**
 * Shows an analog clock on the theme drawable sent as "SelectedPosition". Opened from AnalogThemes,
 * Apply makes it the AMOLED screen; opened by the service with "ShowAmoldScreen", it is that
 * screen, over the lock screen at the stored brightness, and closes on the service's
 * "com.durga.action.close".
 */
public class EditThemeAnalog extends AppCompatActivity {

    PrefStore prefs;
    int themeId;

    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showAmold = getIntent().getBooleanExtra("ShowAmoldScreen", false);
        // Passed to setDrawables as the face drawable and also stored by Apply as the selected
        // position, so SELECTED_POSITION holds a drawable id for this group. It is 0 when the
        // extra is absent.
        themeId = getIntent().getIntExtra("SelectedPosition", 0);
        prefs = new PrefStore(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_theme);
        AnalogClock analogClock = findViewById(R.id.analogClock);
        analogClock.setDrawables(themeId, R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
        View applyButton = findViewById(R.id.apply);
        if (showAmold) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // screenBrightness takes values from 0 to 1, so the stored 0–255 value is divided by
            // 255f; a stored 128 gives about 0.5. BRIGHTNESS must already hold an integer string
            // here, because get returns "" for an unset key and parseInt cannot read that.
            layoutParams.screenBrightness = Integer.parseInt(prefs.get(PrefKeys.BRIGHTNESS)) / 255f;
            getWindow().setAttributes(layoutParams);
            applyButton.setVisibility(View.GONE);
            // Registered with LocalBroadcastManager, so only broadcasts with this action sent
            // inside this process close the screen.
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(closeReceiver, new IntentFilter("com.durga.action.close"));
        } else {
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Group "2" marks a theme clock (see PrefKeys.CLOCK_GROUP). Together, the two
                    // writes name the applied clock.
                    prefs.put(PrefKeys.CLOCK_GROUP, "2");
                    prefs.put(PrefKeys.SELECTED_POSITION, String.valueOf(themeId));
                    Toast.makeText(EditThemeAnalog.this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }
}
