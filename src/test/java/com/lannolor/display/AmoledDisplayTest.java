/*
 * Exercises the always-on display. The dashboard switch schedules work that starts
 * AmoldDisplayService. On screen-off or screen-on broadcasts, the service opens a clock screen
 * according to prefs and battery, and that screen shows the face, colours, memo and notification
 * icons the editors applied. Tests write prefs through settings, send a sticky battery broadcast,
 * build the service by hand and read what it starts through screen. Prefs are the only channel
 * between editors, service and display screens, so each test sets them before building the service
 * or screen.
 */
package com.lannolor.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.AppTest;
import com.lannolor.R;
import com.lannolor.Services.AmoldDisplayService;
import com.lannolor.Services.NLService;
import com.lannolor.Views.Activity.DashBoard;
import com.lannolor.Views.Activity.EditAnalog;
import com.lannolor.Views.Activity.EditFaceClock;
import com.lannolor.Views.Activity.EditThemeAnalog;
import com.lannolor.Views.Activity.SelectAmoltdAnalog;
import com.lannolor.Views.Activity.SettingScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ui.prefs.PrefKeys;

public class AmoledDisplayTest extends AppTest {

    private void battery(int level, int plugged) {
        // The broadcast is sticky so a receiver registered later still gets the last value. With a
        // scale of 100 the level is a percentage, so 29 falls below a minimum of 30.
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    private int works() throws Exception {
        // Counts every work item ever tagged "canceltag", so tests compare against a count taken
        // earlier and not against a fixed number.
        return WorkManager.getInstance().getWorkInfosByTag("canceltag").get().size();
    }

    private AmoldDisplayService service(Intent started) {
        // The service is created and handed the intent once, so its start-up runs before any
        // broadcast is sent.
        return Robolectric.buildService(AmoldDisplayService.class, started).create().startCommand(0, 1).get();
    }

    /** The screen the service opens on a screen event, or null. */
    private Intent screen(String action) {
        // Earlier starts are cleared, so only an activity started in response to this broadcast is
        // returned.
        shadowOf(application).clearNextStartedActivities();
        application.sendBroadcast(new Intent(action));
        // The service's response gets time to happen before the started intent is read.
        idle(600);
        return nextStarted();
    }

    private static int face(Activity screen) {
        // Reads the resource id the face drawable was created from, so faces compare as R.drawable
        // ids.
        return shadowOf(((AnalogClock) screen.findViewById(R.id.analogClock)).clockFace).getCreatedFromResId();
    }

    private void settings(String display, String min, String mode) {
        prefs.put(PrefKeys.DISPLAY_ON, display);
        prefs.put(PrefKeys.CHARGING_VALUE, min);
        // Exactly one mode key is set to "1", the one equal to mode. Any other string, such as
        // "none", leaves all three at "0".
        for (String key : new String[]{PrefKeys.ALWAYS_ACTIVE, PrefKeys.ALWAYS_ON_CHARGING, PrefKeys.ALWAYS_ON_DISCHARGING}) {
            prefs.put(key, key.equals(mode) ? "1" : "0");
        }
        // A face, a clock type and a brightness of 128 are always set, so tests that apply nothing
        // still have something to show.
        prefs.put(PrefKeys.SELECTED_POSITION, "2");
        prefs.put(PrefKeys.CLOCK_TYPE, "0");
        prefs.put(PrefKeys.BRIGHTNESS, "128");
    }

    /** Opens the screen of type with the extras of intent. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(application, type)).setup().get();
    }

    private SelectAmoltdAnalog amoled() {
        return open(SelectAmoltdAnalog.class, new Intent().putExtra("showamold", true));
    }

    /** Picks the colour at row in the editor's colour dialog opened by the button. */
    private static void pick(Activity editor, int button, int row) {
        editor.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
    }

    private static void memo(Activity editor, String memo) {
        editor.findViewById(R.id.writtext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(memo);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    private void post(String packageName, int icon) {
        Notification notification = new Notification.Builder(application, "c").setSmallIcon(icon).build();
        // Posting through a freshly built NLService delivers the notification the way the listener
        // would receive it, and idle lets the display screen react.
        Robolectric.buildService(NLService.class).create().get().onNotificationPosted(new StatusBarNotification(
                packageName, packageName, 1, null, Process.myUid(), 0, 0, notification, Process.myUserHandle(), 0));
        idle(10);
    }

    private static RecyclerView icons(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv);
        // measure(0, 0) is unspecified in both directions. The layout that follows then creates
        // row views, so getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 100);
        return list;
    }

    private static void awaitImage(Activity screen) throws InterruptedException {
        ImageView image = screen.findViewById(R.id.clockbg);
        // Waits up to 500 rounds of 10 ms for the image to load, then fails if none has arrived.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertNotNull(image.getDrawable());
    }

    private static int colour(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getCurrentTextColor() : ((ColorDrawable) view.getBackground()).getColor();
    }

    private String image() {
        // An android.resource URI naming R.drawable.clock by id, so editors can load an image
        // without any file.
        return "android.resource://" + application.getPackageName() + "/" + R.drawable.clock;
    }

    @Test
    public void displaySwitchStartsTheServiceInTheForegroundThroughWorkManagers() throws Exception {
        DashBoard dash = open(DashBoard.class, new Intent());
        View displaySwitch = dash.findViewById(R.id.displayon);
        shadowOf(application).clearStartedServices();
        int before = works();

        // The switch starts on. The first tap turns it off, records "0" and starts nothing. The
        // second records "1", enqueues one tagged work item and starts the service, which runs in
        // the foreground with a notification.
        tap(displaySwitch);
        idle(100);
        assertEquals("0", prefs.get(PrefKeys.DISPLAY_ON));
        assertNull(shadowOf(application).getNextStartedService());
        tap(displaySwitch);
        idle(100);

        assertEquals("1", prefs.get(PrefKeys.DISPLAY_ON));
        assertEquals(before + 1, works());
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(AmoldDisplayService.class.getName(), started.getComponent().getClassName());
        assertNotNull(shadowOf(service(started)).getLastForegroundNotification());
    }

    @Test
    public void freshInstallOpensTheAppliedFaceWhenTheScreenTurnsOff() {
        // The battery is at 60% and unplugged. On a fresh install the display switch and mode are
        // set by tapping through the settings screen, not by writing prefs.
        battery(60, 0);
        open(DashBoard.class, new Intent());
        Intent started = shadowOf(application).getNextStartedService();
        SettingScreen settings = open(SettingScreen.class, new Intent());
        tap(settings.findViewById(R.id.controldisplay));
        tap(settings.findViewById(R.id.alwaysactive));
        idle(200);
        // Applying morningclock face 2 is what the service reads. The opened screen gets the
        // showamold and morningclock flags and shows j2.
        open(EditAnalog.class, new Intent().putExtra("morningclock", true).putExtra("selecclock", 2))
                .findViewById(R.id.apply).performClick();
        service(started);

        Intent opened = screen(Intent.ACTION_SCREEN_OFF);

        assertEquals(SelectAmoltdAnalog.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("showamold", false) && opened.getBooleanExtra("morningclock", false));
        SelectAmoltdAnalog amoled = open(SelectAmoltdAnalog.class, opened);
        assertEquals(R.drawable.j2, face(amoled));
        // The brightness pref of 128 becomes 128/255, about 0.502, as the window's brightness.
        assertEquals(128 / 255f, amoled.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void eachClockGroupOpensItsScreen() {
        settings("1", "0", PrefKeys.ALWAYS_ACTIVE);
        service(null);
        // Each entry is a CLOCK_GROUP value and the kind flag it should set. Group 1 sets none,
        // and groups 3, 4, 5 and 7 set exactly that one flag.
        String[][] groups = {{"1", null}, {"3", "faceclock"}, {"4", "morningclock"}, {"5", "girlclock"}, {"7", "proclock"}};
        for (String[] group : groups) {
            prefs.put(PrefKeys.CLOCK_GROUP, group[0]);
            Intent opened = screen(Intent.ACTION_SCREEN_ON);
            assertEquals(SelectAmoltdAnalog.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getBooleanExtra("showamold", false));
            int flags = 0;
            for (String extra : new String[]{"faceclock", "morningclock", "girlclock", "proclock"}) {
                flags += opened.getBooleanExtra(extra, false) ? 1 : 0;
            }
            // Counting all four flags proves no other kind flag is set alongside the expected one.
            assertEquals(group[0], group[1] == null ? 0 : 1, flags);
            assertTrue(group[1] == null || opened.getBooleanExtra(group[1], false));
        }
        // Without a clock group, a screen-off event opens nothing.
        prefs.put(PrefKeys.CLOCK_GROUP, "");
        assertNull(screen(Intent.ACTION_SCREEN_OFF));
    }

    @Test
    public void appliedThemeOpensEditThemeAnalogAsTheAmoledScreenAndRingingClosesIt() {
        settings("1", "0", PrefKeys.ALWAYS_ACTIVE);
        prefs.put(PrefKeys.BRIGHTNESS, "51");
        // Applying a theme stores group 2. With group 2 the service opens EditThemeAnalog, with
        // its apply button hidden, instead of SelectAmoltdAnalog. Brightness 51 gives 51/255 =
        // 0.2.
        open(EditThemeAnalog.class, new Intent().putExtra("SelectedPosition", R.drawable.q3)
                .putExtra("ShowAmoldScreen", false)).findViewById(R.id.apply).performClick();
        assertEquals("2", prefs.get(PrefKeys.CLOCK_GROUP));
        service(null);

        Intent opened = screen(Intent.ACTION_SCREEN_OFF);

        assertEquals(EditThemeAnalog.class.getName(), opened.getComponent().getClassName());
        EditThemeAnalog amoled = open(EditThemeAnalog.class, opened);
        assertEquals(R.drawable.q3, face(amoled));
        assertEquals(View.GONE, amoled.findViewById(R.id.apply).getVisibility());
        assertEquals(0.2f, amoled.getWindow().getAttributes().screenBrightness, 0.001f);

        // A ringing call state closes the display screen.
        shadowOf(application.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(10);
        assertTrue(amoled.isFinishing());
    }

    @Test
    public void modesAndBatteryMinimumDecideWhetherTheScreenOpens() {
        prefs.put(PrefKeys.CLOCK_GROUP, "1");
        service(null);
        // Each case is mode, battery level, plugged value and whether a screen should open, with a
        // minimum of 30. Always-active opens at 50 and at exactly 30 but not at 29, even when
        // plugged. The charging mode needs a non-zero plugged value, the discharging mode needs 0
        // (so 2 counts as charging), and no mode never opens.
        Object[][] cases = {
                {PrefKeys.ALWAYS_ACTIVE, 50, 0, true}, {PrefKeys.ALWAYS_ACTIVE, 30, 0, true},
                {PrefKeys.ALWAYS_ACTIVE, 29, 1, false}, {PrefKeys.ALWAYS_ON_CHARGING, 50, 1, true},
                {PrefKeys.ALWAYS_ON_CHARGING, 50, 0, false}, {PrefKeys.ALWAYS_ON_DISCHARGING, 50, 0, true},
                {PrefKeys.ALWAYS_ON_DISCHARGING, 50, 2, false}, {"none", 50, 0, false}};
        for (Object[] c : cases) {
            settings("1", "30", (String) c[0]);
            battery((Integer) c[1], (Integer) c[2]);
            assertEquals(c[0] + " at " + c[1], c[3], screen(Intent.ACTION_SCREEN_OFF) != null);
        }
    }

    @Test
    public void displaySwitchedOffStopsTheService() {
        // With the display off, the first screen event stops the service. Turning the pref back on
        // afterwards revives nothing, because the stopped service no longer answers.
        settings("0", "0", PrefKeys.ALWAYS_ACTIVE);
        prefs.put(PrefKeys.CLOCK_GROUP, "1");
        AmoldDisplayService service = service(null);

        assertNull(screen(Intent.ACTION_SCREEN_OFF));
        assertTrue(shadowOf(service).isStoppedBySelf());
        prefs.put(PrefKeys.DISPLAY_ON, "1");
        assertNull(screen(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void ringingStopsTheServiceAndClosesTheScreenAndTheCallEndRestartsIt() throws Exception {
        settings("1", "0", PrefKeys.ALWAYS_ACTIVE);
        prefs.put(PrefKeys.CLOCK_GROUP, "1");
        AmoldDisplayService service = service(null);
        // A second start command must not double the response: screen-off opens exactly one
        // screen, and nothing further is started.
        service.onStartCommand(null, 0, 2);
        SelectAmoltdAnalog amoled = open(SelectAmoltdAnalog.class, screen(Intent.ACTION_SCREEN_OFF));
        assertNull(nextStarted());
        TelephonyManager phone = application.getSystemService(TelephonyManager.class);
        shadowOf(application).clearStartedServices();
        int before = works();

        // Ringing stops the service and closes the screen without scheduling work. The test calls
        // onDestroy itself, because stopSelf here only records the stop.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(10);
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        assertTrue(amoled.isFinishing());
        assertNull(screen(Intent.ACTION_SCREEN_OFF));
        assertEquals(before, works());
        assertNull(shadowOf(application).getNextStartedService());

        // The idle call state brings the service back through WorkManager: one more tagged work
        // item and a new service start.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(10);
        assertEquals(before + 1, works());
        assertEquals(AmoldDisplayService.class.getName(),
                shadowOf(application).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void amoledScreenShowsTheAppliedFaceAndNotificationIconsAndClosesOnDoubleTap() {
        settings("1", "0", PrefKeys.ALWAYS_ACTIVE);
        prefs.put(PrefKeys.BRIGHTNESS, "51");
        prefs.put(PrefKeys.NOTIFICATION, "1");
        prefs.put(PrefKeys.DOUBLE_TAP, "1");
        // selecclock 3 with no kind flag gives the hclock3 face.
        EditAnalog editor = open(EditAnalog.class, new Intent().putExtra("selecclock", 3));
        pick(editor, R.id.changedatecolor, 2);
        memo(editor, "Gym at six");
        editor.findViewById(R.id.apply).performClick();
        service(null);

        SelectAmoltdAnalog amoled = open(SelectAmoltdAnalog.class, screen(Intent.ACTION_SCREEN_OFF));
        assertEquals(0.2f, amoled.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(R.drawable.hclock3, face(amoled));
        assertEquals(Color.RED, colour(amoled, R.id.date));
        assertEquals("Gym at six", text(amoled.findViewById(R.id.memotext)));
        assertEquals(View.VISIBLE, amoled.findViewById(R.id.memotext).getVisibility());

        // Both notifications from this package show as icons. The one from another package adds
        // none, so the count is two.
        post(application.getPackageName(), R.drawable.whatsapp);
        post(application.getPackageName(), R.drawable.fb);
        post("com.example.mail", 1);
        RecyclerView icons = icons(amoled);
        assertEquals(2, icons.getAdapter().getItemCount());
        assertNotNull(((ImageView) icons.getChildAt(0)).getDrawable());

        // With DOUBLE_TAP on, two taps followed by 400 ms close the screen.
        tap(amoled.findViewById(R.id.mainlv));
        tap(amoled.findViewById(R.id.mainlv));
        idle(400);
        assertTrue(amoled.isFinishing());
    }

    @Test
    public void tapsCloseOnlyAsSet() {
        settings("1", "0", PrefKeys.ALWAYS_ACTIVE);
        // Each case is single tap, double tap and the number of taps. Only the single-tap setting
        // closes: one tap closes with it on, one tap with only double tap on does not, and two
        // taps with both off do not.
        String[][] cases = {{"0", "0", "2"}, {"0", "1", "1"}, {"1", "0", "1"}};
        for (String[] c : cases) {
            prefs.put(PrefKeys.SINGLE_TAP, c[0]);
            prefs.put(PrefKeys.DOUBLE_TAP, c[1]);
            SelectAmoltdAnalog amoled = amoled();
            for (int i = 0; i < Integer.parseInt(c[2]); i++) {
                tap(amoled.findViewById(R.id.mainlv));
            }
            idle(400);
            assertEquals(c[0] + c[1], c[0].equals("1"), amoled.isFinishing());
        }
    }

    @Test
    public void notificationIconsOnlyWhileTheSettingIsOnAndTheScreenInFront() {
        settings("1", "0", PrefKeys.ALWAYS_ACTIVE);
        SelectAmoltdAnalog off = amoled();
        // With the notification pref unset, a posted notification shows no icon.
        post(application.getPackageName(), R.drawable.whatsapp);
        assertEquals(0, icons(off).getAdapter().getItemCount());

        prefs.put(PrefKeys.NOTIFICATION, "1");
        // The same intent is reused, and the screen is paused before posting. A paused screen
        // takes no icons, and after resume one post gives exactly one.
        ActivityController<SelectAmoltdAnalog> on = Robolectric.buildActivity(SelectAmoltdAnalog.class,
                off.getIntent()).setup().pause();
        post(application.getPackageName(), R.drawable.whatsapp);
        assertEquals(0, icons(on.get()).getAdapter().getItemCount());
        on.resume();
        post(application.getPackageName(), R.drawable.whatsapp);
        assertEquals(1, icons(on.get()).getAdapter().getItemCount());
    }

    @Test
    public void eachFaceKindShowsItsFace() {
        settings("1", "0", PrefKeys.ALWAYS_ACTIVE);
        service(null);
        // Each kind flag with selecclock 2 maps to its own drawable: c2, g2 and clock2.
        Object[][] kinds = {{"faceclock", R.drawable.c2}, {"girlclock", R.drawable.g2}, {"proclock", R.drawable.clock2}};
        for (Object[] kind : kinds) {
            open(EditAnalog.class, new Intent().putExtra((String) kind[0], true).putExtra("selecclock", 2))
                    .findViewById(R.id.apply).performClick();
            Intent opened = screen(Intent.ACTION_SCREEN_OFF);
            assertTrue(opened.getBooleanExtra((String) kind[0], false));
            assertEquals(kind[1], face(open(SelectAmoltdAnalog.class, opened)));
        }
    }

    @Test
    public void imageFaceShowsItsStoredImageAndColours() throws Exception {
        settings("1", "0", PrefKeys.ALWAYS_ACTIVE);
        EditFaceClock editor = open(EditFaceClock.class, new Intent().putExtra("imageUri", image()).putExtra("NewItem", true));
        // Row 0 of the background colour dialog gives the white mainlv background checked below.
        pick(editor, R.id.changebgcolor, 0);
        editor.findViewById(R.id.apply).performClick();
        service(null);

        SelectAmoltdAnalog amoled = open(SelectAmoltdAnalog.class, screen(Intent.ACTION_SCREEN_OFF));

        awaitImage(amoled);
        assertEquals(Color.WHITE, colour(amoled, R.id.mainlv));
    }

    @Test
    public void previewFromEditAnalogShowsItsColoursMemoAndSampleIcons() {
        EditAnalog editor = open(EditAnalog.class, new Intent().putExtra("faceclock", true).putExtra("selecclock", 4));
        pick(editor, R.id.changedatecolor, 2);
        pick(editor, R.id.changebatrycolor, 4);
        memo(editor, "Hello");
        editor.findViewById(R.id.viewamoled).performClick();

        SelectAmoltdAnalog preview = open(SelectAmoltdAnalog.class, nextStarted());

        assertEquals(R.drawable.c4, face(preview));
        assertEquals(Color.RED, colour(preview, R.id.date));
        assertEquals(Color.BLUE, colour(preview, R.id.batrytxt));
        assertEquals(Color.WHITE, colour(preview, R.id.mainlv));
        assertEquals("Hello", text(preview.findViewById(R.id.memotext)));
        // The preview shows three icons with no notification posted. It keeps
        // BRIGHTNESS_OVERRIDE_NONE, so the pref brightness applies only when the service opens the
        // screen.
        assertEquals(3, icons(preview).getAdapter().getItemCount());
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                preview.getWindow().getAttributes().screenBrightness, 0f);
        // The memoText extra alone is enough to set the memo.
        preview = open(SelectAmoltdAnalog.class, new Intent().putExtra("memoText", "Call home"));
        assertEquals("Call home", text(preview.findViewById(R.id.memotext)));
    }

    @Test
    public void previewFromEditFaceClockShowsTheImage() throws Exception {
        EditFaceClock editor = open(EditFaceClock.class, new Intent().putExtra("imageUri", image()).putExtra("NewItem", true));
        editor.findViewById(R.id.viewamoled).performClick();

        SelectAmoltdAnalog preview = open(SelectAmoltdAnalog.class, nextStarted());

        awaitImage(preview);
        // With an image face, the preview's analog face is clock1.
        assertEquals(R.drawable.clock1, face(preview));
    }
}
