/*
 * Robolectric tests of the settings screen: each test opens SettingScreen, taps its views, and
 * checks both the widgets and the values written to prefs, which AppTest supplies along with tap,
 * idle and text. Listener access is faked by writing the secure setting that lists enabled
 * notification listeners, and it starts denied before every test. Every tap goes through tapOpens,
 * which takes the next activity started for result and checks it, so any launch other than the
 * listener settings request fails the test. Opening the screen a second time checks that stored
 * values come back.
 */
package com.lannolor.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SeekBar;

import com.lannolor.AppTest;
import com.lannolor.R;
import com.lannolor.Services.NLService;
import com.lannolor.Views.Activity.SettingScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.ui.prefs.PrefKeys;

public class SettingScreenTest extends AppTest {

    /**
     * Switches that the first test expects to find checked after the screen is opened again.
     */
    private static final int[] SWITCHES = {R.id.turnonnoti, R.id.singletaptrue, R.id.doubletaptrue};
    /**
     * MODES and MODE_KEYS are parallel: index 0 is always active, 1 is on charging and 2 is on
     * discharging, in the same order as the digits of modes().
     */
    private static final int[] MODES = {R.id.alwaysactive, R.id.alwaysoncharging, R.id.alwaysondischarging};
    private static final String[] MODE_KEYS = {PrefKeys.ALWAYS_ACTIVE, PrefKeys.ALWAYS_ON_CHARGING, PrefKeys.ALWAYS_ON_DISCHARGING};

    @Before
    public void noListenerAccess() {
        // Every test starts with no listener access; a test that needs access calls access(true)
        // before the screen checks it.
        access(false);
    }

    private SettingScreen open() {
        // setup() drives the activity through create, start and resume to visible, so the screen
        // has read prefs and built its views before the test touches them.
        return Robolectric.buildActivity(SettingScreen.class).setup().get();
    }

    private void access(boolean enabled) {
        // Granting writes NLService's flattened component name into the list; denying writes an
        // empty list, so no listener is enabled.
        Settings.Secure.putString(application.getContentResolver(), "enabled_notification_listeners",
                enabled ? new ComponentName(application, NLService.class).flattenToString() : "");
    }

    /** Taps the view and returns the listener settings request it opened, or null. */
    private static ShadowActivity.IntentForResult tapOpens(SettingScreen screen, int id) {
        tap(screen.findViewById(id));
        idle(200);
        // Polling removes the request from Robolectric's queue, so a later call sees only newer
        // launches.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // Any launch must be the notification listener settings screen with request code 2; no
        // launch at all also passes.
        assertTrue(opened == null || (Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS.equals(opened.intent.getAction())
                && opened.requestCode == 2));
        return opened;
    }

    private static boolean checked(SettingScreen screen, int id) {
        return ((Checkable) screen.findViewById(id)).isChecked();
    }

    private String modes() {
        // For example "010" means that only the on-charging mode is stored as on.
        return prefs.get(MODE_KEYS[0]) + prefs.get(MODE_KEYS[1]) + prefs.get(MODE_KEYS[2]);
    }

    @Test
    public void settingsAreStoredAndRestoredWhenTheScreenOpensAgain() {
        SettingScreen screen = open();
        ShadowActivity.IntentForResult listenerSettings = tapOpens(screen, R.id.turnonnoti);
        // Access is granted before the result arrives, and the result code is 0 with no data, so
        // the stored "1" below depends on the access itself, not on the result.
        access(true);
        shadowOf(screen).receiveResult(listenerSettings.intent, 0, null);
        tapOpens(screen, R.id.singletaptrue);
        tapOpens(screen, R.id.doubletaptrue);
        tapOpens(screen, R.id.controllbright);
        ((SeekBar) screen.findViewById(R.id.brightbar)).setProgress(5);
        // Progress 5 is raised to 10, and 10 * 100 / 255 = 3.9 is shown as "3 %"; the stored value
        // checked below is also 10.
        assertEquals("3 %", text(screen.findViewById(R.id.brighttxt)));
        tapOpens(screen, R.id.savebrightness);
        tapOpens(screen, R.id.controllcharging);
        ((EditText) screen.findViewById(R.id.chargingvalue)).setText("25");
        tapOpens(screen, R.id.savecharging);
        tapOpens(screen, R.id.controldisplay);
        tapOpens(screen, R.id.alwaysoncharging);

        assertEquals("1", prefs.get(PrefKeys.NOTIFICATION));
        assertEquals("11", prefs.get(PrefKeys.SINGLE_TAP) + prefs.get(PrefKeys.DOUBLE_TAP));
        assertEquals("10", prefs.get(PrefKeys.BRIGHTNESS));
        assertEquals("25", prefs.get(PrefKeys.CHARGING_VALUE));
        assertEquals("010", modes());

        SettingScreen again = open();
        // With access still granted and notifications stored on, the reopened screen requests
        // nothing.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        for (int id : SWITCHES) {
            assertTrue(checked(again, id));
        }
        assertEquals(10, ((SeekBar) again.findViewById(R.id.brightbar)).getProgress());
        assertEquals("3 %", text(again.findViewById(R.id.brighttxt)));
        assertEquals("25", text(again.findViewById(R.id.chargingvalue)));
        assertTrue(checked(again, R.id.alwaysoncharging));
    }

    @Test
    public void notificationStateFollowsTheListenerAccessTheUserLeaves() {
        SettingScreen screen = open();
        // Without access, returning from listener settings stores "0", unchecks the switch and
        // starts no second request.
        shadowOf(screen).receiveResult(tapOpens(screen, R.id.turnonnoti).intent, 0, null);
        assertEquals("0", prefs.get(PrefKeys.NOTIFICATION));
        assertFalse(checked(screen, R.id.turnonnoti));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // With the stored value and access both on, the switch opens checked, and returning from
        // settings keeps it on.
        prefs.put(PrefKeys.NOTIFICATION, "1");
        access(true);
        screen = open();
        assertTrue(checked(screen, R.id.turnonnoti));
        shadowOf(screen).receiveResult(tapOpens(screen, R.id.turnonnoti).intent, 0, null);
        assertEquals("1", prefs.get(PrefKeys.NOTIFICATION));
        assertTrue(checked(screen, R.id.turnonnoti));
    }

    @Test
    public void brightnessIsClampedToTenShownInPercentAndSavedOnSave() {
        // 128 * 100 / 255 = 50.2, shown as "50 %".
        prefs.put(PrefKeys.BRIGHTNESS, "128");
        SettingScreen screen = open();
        SeekBar bar = screen.findViewById(R.id.brightbar);
        View shown = screen.findViewById(R.id.brighttxt);
        assertEquals(128, bar.getProgress());
        assertEquals("50 %", text(shown));

        // The shown percent is truncated: 11 gives 4.3, so "4 %"; 0 is raised to 10, so "3 %" as
        // in the first test.
        bar.setProgress(11);
        assertEquals("4 %", text(shown));
        bar.setProgress(0);
        assertEquals("3 %", text(shown));
        bar.setProgress(255);
        // The save tap writes the bar's value to prefs as text.
        tapOpens(screen, R.id.savebrightness);
        assertEquals("100 %", text(shown));
        assertEquals("255", prefs.get(PrefKeys.BRIGHTNESS));
    }

    @Test
    public void panelsOpenAndCloseModesStayExclusiveAndSwitchesTurnOff() {
        SettingScreen screen = open();
        int[] arrows = {R.id.controldisplay, R.id.controllbright, R.id.controllcharging};
        int[] panels = {R.id.radiogroup, R.id.controlbr, R.id.savelv};
        // Each arrow toggles the panel at the same index: hidden, shown, then hidden again.
        for (int i = 0; i < 3; i++) {
            View panel = screen.findViewById(panels[i]);
            assertEquals(View.GONE, panel.getVisibility());
            tapOpens(screen, arrows[i]);
            assertEquals(View.VISIBLE, panel.getVisibility());
            tapOpens(screen, arrows[i]);
            assertEquals(View.GONE, panel.getVisibility());
        }
        // The loop left the mode panel closed, so it is opened again before the mode buttons are
        // tapped.
        tapOpens(screen, R.id.controldisplay);
        // stored[i] is the expected modes() after tapping MODES[i]: a tap turns its own mode on
        // and the other two off, whatever was on before.
        String[] stored = {"100", "010", "001"};
        for (int i : new int[]{2, 0, 1, 2}) {
            tapOpens(screen, MODES[i]);
            assertEquals(stored[i], modes());
        }
        for (int id : new int[]{R.id.singletaptrue, R.id.doubletaptrue}) {
            // These switches start off here, so two taps turn each one on and then off again,
            // storing "0".
            tapOpens(screen, id);
            tapOpens(screen, id);
            assertFalse(checked(screen, id));
        }
        assertEquals("00", prefs.get(PrefKeys.SINGLE_TAP) + prefs.get(PrefKeys.DOUBLE_TAP));
    }
}
