/*
 * Follows the chain of screens from the launcher intent. Each screen is opened with Robolectric
 * and its visible texts are printed, until a screen starts nothing further. StartTest reuses start
 * and checks the returned list of screens in order.
 */
package com.lannolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would: the manifest's launcher activity, then each screen it opens,
 * printing each screen's class and the text it shows. Where a screen waits for the user to go on
 * (PremissionActivity), it taps on. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        start(application);
    }

    public static List<Activity> start(android.content.Context context) {
        List<Activity> screens = new ArrayList<>();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The loop ends only when a screen starts no activity. getNextStartedActivity consumes
        // each intent, so every start is followed once.
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            screens.add(screen);
            // Five seconds of idle time let a timed screen, such as a splash, start its successor
            // before its starts are read.
            idle(5000);
            System.out.println(screen.getClass().getSimpleName() + ": " + shows(screen));
            // Only screens that wait for the user have a goon view, and clicking it is what makes
            // them start the next screen.
            View goOn = screen.findViewById(R.id.goon);
            if (goOn != null) {
                goOn.performClick();
            }
            intent = shadowOf(screen).getNextStartedActivity();
        }
        return screens;
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component, or getComponent returns null and this throws.
            // asSubclass throws ClassCastException for a class that is not an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts on screen, and those of a dialog over it. */
    static String shows(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and their children are skipped, so only what the user would see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
