/*
 * Starts the AppLovin SDK with MAX mediation and Unity Ads, then routes after a fixed 5-second
 * delay. Users whose stored PREMISSION_GRANTED value contains "1" go to DashBoard, and all others
 * go to PremissionActivity. The routing runs on a Handler and does not wait for the SDKs to finish
 * starting up. onDestroy cancels it if the screen closes first.
 */
package com.lannolor.Views.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.lannolor.R;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.UnityAds;

public class Splash extends AppCompatActivity {
    Handler delayHandler;
    PrefStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The mediation provider is set before initializeSdk, and the empty completion callback
        // means nothing waits on it.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {

            }
        });
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false);
        delayHandler = new Handler();
        prefs = new PrefStore(this);
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (prefs.get(PrefKeys.PREMISSION_GRANTED).contains("1")) {
                    Intent intent = new Intent(getApplicationContext(), DashBoard.class);
                    // NEW_TASK with CLEAR_TASK removes this Splash from the task, so back from the
                    // next screen does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityLogged(Splash.this, intent);
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), PremissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityLogged(Splash.this, intent);
                }
            }
        }, 5000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A Splash left before the delay routes nowhere.
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Logs a fixed message through the SafeDK Logger, then starts the intent; a null intent is
     * ignored.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
