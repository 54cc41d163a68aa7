/*
 * Settings screen whose choices are saved as "1"/"0" strings in PrefStore. onCreate binds the
 * views and restores them from stored values, and attaches listeners as it goes. Tap switches and
 * the mode radio group write as soon as they change. Brightness and the charging value are written
 * only when their Save buttons are pressed. The seek bar updates the percentage label while
 * dragging and applies brightness to this window on release. The notification switch writes
 * nothing itself: it opens the system listener settings, and onActivityResult stores the access
 * state when the user returns.
 */
package com.lannolor.Views.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.R;
import com.lannolor.Utils.NotificationAccess;
import com.safedk.android.utils.Logger;

public class SettingScreen extends BaseAdActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
   SwitchCompat notificationSwitch,singleTapSwitch,doubleTapSwitch;
   /**
    * A second PrefStore, separate from the inherited prefs field; the tap and mode settings are
    * written through this one.
    */
   PrefStore settings;
    /**
     * Value the Save button stores, from 10 upward. It is set by the seek bar or by the stored
     * value at startup, and stays 0 if neither has happened.
     */
    private int brightness;
   AppCompatButton saveBrightnessButton,saveChargingButton;
   AppCompatEditText chargingValueInput;
  AppCompatTextView brightnessText;
   private AppCompatSeekBar brightnessBar;
   View brightnessPanel,chargingPanel;
    private RadioGroup modeGroup;
    RadioButton alwaysActiveRadio,alwaysOnChargingRadio,alwaysOnDischargingRadio;
   ImageView arrowDisplay,arrowBrightness,arrowCharging;
   private Window window;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notificationSwitch = findViewById(R.id.turnonnoti);
        brightnessBar= findViewById(R.id.brightbar);
        brightnessBar.setOnSeekBarChangeListener(this);
        brightnessText = findViewById(R.id.brighttxt);
        notificationSwitch.setOnCheckedChangeListener(this);
        arrowDisplay = findViewById(R.id.controldisplay);
        window = this.getWindow();
        arrowDisplay.setOnClickListener(this);
        singleTapSwitch = findViewById(R.id.singletaptrue);
        chargingPanel= findViewById(R.id.savelv);
        settings = new PrefStore(this);
        chargingValueInput = findViewById(R.id.chargingvalue);
        singleTapSwitch.setOnCheckedChangeListener(this);
        arrowBrightness = findViewById(R.id.controllbright);
        saveBrightnessButton = findViewById(R.id.savebrightness);
        brightnessPanel= findViewById(R.id.controlbr);
        saveBrightnessButton.setOnClickListener(this);
        arrowBrightness.setOnClickListener(this);
        arrowDisplay.setOnClickListener(this);
        arrowCharging = findViewById(R.id.controllcharging);
        arrowCharging.setOnClickListener(this);
        modeGroup = findViewById(R.id.radiogroup);
        modeGroup.setOnCheckedChangeListener(this);
        saveChargingButton = findViewById(R.id.savecharging);
        alwaysActiveRadio = findViewById(R.id.alwaysactive);
        alwaysOnChargingRadio = findViewById(R.id.alwaysoncharging);
        alwaysOnDischargingRadio = findViewById(R.id.alwaysondischarging);

        saveChargingButton.setOnClickListener(this);
        doubleTapSwitch = findViewById(R.id.doubletaptrue);
        doubleTapSwitch.setOnCheckedChangeListener(this);
        // Restored as stored text, with no number parsing.
        chargingValueInput.setText(settings.get(PrefKeys.CHARGING_VALUE));
        // Listeners are already attached, so each setChecked here runs onCheckedChanged. On the
        // notification switch, that can open the system settings if access is off. On the tap
        // switches it only rewrites "1".
        if (settings.get(PrefKeys.NOTIFICATION).contains("1")){
            notificationSwitch.setChecked(true);
        }


        if (settings.get(PrefKeys.DOUBLE_TAP).contains("1")){

            doubleTapSwitch.setChecked(true);
        }
        if (settings.get(PrefKeys.SINGLE_TAP).contains("1")){

            singleTapSwitch.setChecked(true);
        }
        // Example: a stored "128" gives 128/255*100 = 50.19, shown as "50 %". The stored value is
        // not clamped here, unlike in onProgressChanged.
        if (!settings.get(PrefKeys.BRIGHTNESS).isEmpty()){
            brightness = Integer.parseInt(settings.get(PrefKeys.BRIGHTNESS));
            float percentage = ((float)brightness/255f)*100;
            brightnessText.setText((int) percentage+" %") ;
            brightnessBar.setProgress(brightness);
        }

        // Only the first matching key checks a radio: ALWAYS_ACTIVE, then charging, then
        // discharging. If none matches, no radio is checked. A check runs the group listener,
        // which rewrites all three keys to match.
        if (settings.get(PrefKeys.ALWAYS_ACTIVE).contains("1")){
            alwaysActiveRadio.setChecked(true);
        }
        else  if (settings.get(PrefKeys.ALWAYS_ON_CHARGING).contains("1")){
         alwaysOnChargingRadio.setChecked(true);
        }
        else  if (settings.get(PrefKeys.ALWAYS_ON_DISCHARGING).contains("1")){
            alwaysOnDischargingRadio.setChecked(true);
        }



    }
    /**
     * Logs a fixed message through the SafeDK Logger, then starts the intent; a null intent starts
     * nothing.
     */
    public static void startActivityForResultLogged(FragmentActivity fragmentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragmentActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores requestCode and resultCode and reads the real access state instead. The
        // setChecked below re-enters onCheckedChanged, but it matches the access state, so no
        // settings screen opens again.
        if (NotificationAccess.isEnabled(this)) {
            // notification access is enabled: store it and
            // turn the switch on.
            settings.put(PrefKeys.NOTIFICATION,"1");
            notificationSwitch.setChecked(true);

        } else {
            // notification access is not enabled: store it and
            // turn the switch off.

            settings.put(PrefKeys.NOTIFICATION,"0");
            notificationSwitch.setChecked(false);

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.turnonnoti: {
                // Turning the switch on when access is already on, or off when it is already off,
                // does nothing. The preference is written only in onActivityResult.
                if (isChecked){
                    if (!NotificationAccess.isEnabled(this)) {
                        // if the notification access is not enabled we are calling
                        // a method to enable notification access for our app.
                        startActivityForResultLogged(this,new Intent(
                                Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 2);

                    }
                }
                else if (NotificationAccess.isEnabled(this)) {
                    // Access can only be revoked in the system settings. Turning the switch off
                    // while access is on opens that screen, with request code 2.
                    startActivityForResultLogged(this,new Intent(
                            Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 2);

                };


            }
            break;
            // Tap switches save at once, with no Save button.
            case R.id.singletaptrue:{
                if (isChecked){
                    settings.put(PrefKeys.SINGLE_TAP,"1");

                }
                else {
                    settings.put(PrefKeys.SINGLE_TAP,"0");

                }
            }break;
            case R.id.doubletaptrue:{
                if (isChecked){
                    settings.put(PrefKeys.DOUBLE_TAP,"1");



                }

                else {
                    settings.put(PrefKeys.DOUBLE_TAP,"0");


                }
            }break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_screen;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Saves the last value from the seek bar, or the restored one if the bar was not
            // moved.
            case R.id.savebrightness: {
            settings.put(PrefKeys.BRIGHTNESS,String.valueOf(brightness));
            Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
        }break;
            case R.id.savecharging: {
               // The text is stored exactly as typed, with no validation, and onCreate shows it
               // again as text.
               settings.put(PrefKeys.CHARGING_VALUE,chargingValueInput.getText().toString());
               Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
            }break;
            // Toggles the panel, with the arrow pointing up while it is open. A panel that is
            // INVISIBLE matches neither branch and is left as is.
            case R.id.controllbright: {
                if (brightnessPanel.getVisibility()==View.GONE){

                    arrowBrightness.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_black_24));
                    brightnessPanel.setVisibility(View.VISIBLE);

                }
                else if (brightnessPanel.getVisibility()==View.VISIBLE){
                    arrowBrightness.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24));
                    brightnessPanel.setVisibility(View.GONE);

                }
            }break;
            case R.id.controllcharging: {
                if (chargingPanel.getVisibility()==View.GONE){

                    arrowCharging.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_black_24));
                    chargingPanel.setVisibility(View.VISIBLE);

                }
                else if (chargingPanel.getVisibility()==View.VISIBLE){
                    arrowCharging.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24));
                    chargingPanel.setVisibility(View.GONE);

                }
            }break;
            case R.id.controldisplay: {
                if (modeGroup.getVisibility()==View.GONE){

                 arrowDisplay.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_up_black_24));
                    modeGroup.setVisibility(View.VISIBLE);

                }
                else if (modeGroup.getVisibility()==View.VISIBLE){
                    arrowDisplay.setImageDrawable(getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24));
                    modeGroup.setVisibility(View.GONE);

                }
            }break;



        }

    }

    /**
     * Values of 10 and below become 10, so brightness never drops under 10/255. Example: progress
     * 5 gives 10, shown as 10/255*100 = 3.92, so "3 %". Progress 255 gives "100 %".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (progress<=10){
        brightness = 10;
    }
    else {
        brightness = progress;
    }
        float percentage = ((float)brightness/255f)*100;

        brightnessText.setText(""+(int)percentage+" %");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Brightness is applied only when the drag ends, and only to this window's screenBrightness, a
     * 0 to 1 fraction (128 gives about 0.50). It is not saved until Save is pressed.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness / 255f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Exactly one of the three keys ends up "1". Any id other than the first two, including -1
        // from a cleared group, counts as discharging.
        if (checkedId==R.id.alwaysactive){
          settings.put(PrefKeys.ALWAYS_ACTIVE,"1");
            settings.put(PrefKeys.ALWAYS_ON_CHARGING,"0");
            settings.put(PrefKeys.ALWAYS_ON_DISCHARGING,"0");
        }
        else if (checkedId==R.id.alwaysoncharging){
            settings.put(PrefKeys.ALWAYS_ACTIVE,"0");
            settings.put(PrefKeys.ALWAYS_ON_CHARGING,"1");
            settings.put(PrefKeys.ALWAYS_ON_DISCHARGING,"0");
        }
        else {
            settings.put(PrefKeys.ALWAYS_ACTIVE,"0");
            settings.put(PrefKeys.ALWAYS_ON_CHARGING,"0");
            settings.put(PrefKeys.ALWAYS_ON_DISCHARGING,"1");
        }
    }
}
