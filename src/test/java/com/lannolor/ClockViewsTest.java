/*
 * Robolectric tests of the AnalogClock and DigitalClock views. AnalogClock drawing is checked by
 * recording its canvas calls and comparing them with the dial-then-three-hands sequence computed
 * from the current time in a given zone. Its measurement is checked against a table of specs. The
 * broadcast tests show that the analog clock rereads time and zone only on broadcasts and only
 * while attached. The digital clock refreshes its text each second while attached and leaves
 * nothing scheduled after detaching.
 */
package com.lannolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.view.View.MeasureSpec;

import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.AnalogColcks.DigitalClock;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class ClockViewsTest extends AppTest {

    /**
     * Measures and lays out the clock at exactly width by height, then draws it onto a recording
     * canvas. The drawBitmap overrides skip the real drawing and only log "draw", so the result is
     * the ordered list of save, rotate, draw and restore calls.
     */
    private static List<String> draw(AnalogClock clock, int width, int height) {
        clock.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        clock.layout(0, 0, width, height);
        List<String> ops = new ArrayList<>();
        clock.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                ops.add(turn(degrees));
            }

            @Override
            public int save() {
                ops.add("save");
                return super.save();
            }

            @Override
            public void restore() {
                ops.add("restore");
                super.restore();
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                ops.add("draw");
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                ops.add("draw");
            }
        });
        return ops;
    }

    private static String turn(float degrees) {
        // Locale.ROOT keeps the decimal point a dot in any default locale. Two decimals let the
        // angles computed here match the view's despite float rounding.
        return String.format(java.util.Locale.ROOT, "rotate %.2f", degrees);
    }

    /** What the clock should draw now in that zone: dial, then hour, minute and second hands. */
    private static List<String> at(String zone, boolean scaled) {
        Time now = new Time(zone);
        now.setToNow();
        float minute = now.minute + now.second / 60f;
        List<String> ops = new ArrayList<>(Arrays.asList("draw"));
        // Computes the hour, minute and second angles. At 3:15:30 the minute value is 15.5, so the
        // hour hand turns (3 + 15.5/60) * 30 = 97.75, the minute hand 93.00 and the second hand
        // 180.00 degrees.
        for (float angle : new float[] {(now.hour + minute / 60f) * 30f, minute * 6f, now.second * 6f}) {
            ops.addAll(Arrays.asList("save", turn(angle), "draw", "restore"));
        }
        // When the dial is shrunk, the whole drawing sits inside one extra outer save and restore
        // pair.
        if (scaled) {
            ops.add(0, "save");
            ops.add("restore");
        }
        return ops;
    }

    private AnalogClock attachedClock(Activity screen) {
        // Pins the wall clock to a fixed instant before the view is created and attached.
        SystemClock.setCurrentTimeMillis(1700003723000L);
        AnalogClock clock = new AnalogClock(screen, null);
        screen.setContentView(clock);
        idle(0);
        return clock;
    }

    private void send(String action, String zone) {
        application.sendBroadcast(new Intent(action).putExtra("time-zone", zone));
        idle(0);
    }

    @Test
    public void analogClockDrawsDialAndHandsAtTheTimeScalingTheDialOnlyDown() {
        AnalogClock clock = attachedClock(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(at(TimeZone.getDefault().getID(), false), draw(clock, 600, 600));
        // At 600 by 600 the 550-pixel dial is centred at 25 = (600 - 550) / 2 and is not enlarged.
        assertEquals(new Rect(25, 25, 575, 575), clock.clockFace.getBounds());
        assertEquals(at(TimeZone.getDefault().getID(), true), draw(clock, 275, 400));
        // At 275 by 400 the dial no longer fits, so it is drawn scaled. Its bounds stay 550 wide,
        // centred on (137, 200), the integer half of the view size.
        assertEquals(new Rect(137 - 275, 200 - 275, 137 + 275, 200 + 275), clock.clockFace.getBounds());
    }

    @Test
    public void analogClockFollowsTimeAndZoneBroadcastsOnlyWhileAttached() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AnalogClock clock = attachedClock(screen);
        send(Intent.ACTION_TIMEZONE_CHANGED, "Asia/Kolkata");
        assertEquals(at("Asia/Kolkata", false), draw(clock, 600, 600));
        // Two minutes later the clock still draws the old time, so it does not refresh itself
        // between ticks. The tick broadcast below brings it up to date.
        idle(120000);
        assertNotEquals(at("Asia/Kolkata", false), draw(clock, 600, 600));
        send(Intent.ACTION_TIME_TICK, null);
        List<String> drawn = draw(clock, 600, 600);
        assertEquals(at("Asia/Kolkata", false), drawn);

        // Replacing the content detaches the clock, so later zone and tick broadcasts no longer
        // change what it draws.
        screen.setContentView(new View(screen));
        idle(5000);
        send(Intent.ACTION_TIMEZONE_CHANGED, "America/New_York");
        send(Intent.ACTION_TIME_TICK, null);
        assertEquals(drawn, draw(clock, 600, 600));
    }

    @Test
    public void analogClockMeasuresItsBaseSizeShrunkToABoundedSpec() {
        AnalogClock clock = new AnalogClock(application, null);
        // Each row holds width size and mode, height size and mode, then the expected size. The
        // base size is 550 square. One bounded side of 275 or 110 shrinks both sides alike, while
        // exact specs are taken as given.
        int[][] specs = {{0, MeasureSpec.UNSPECIFIED, 0, MeasureSpec.UNSPECIFIED, 550, 550},
                {1000, MeasureSpec.AT_MOST, 1000, MeasureSpec.AT_MOST, 550, 550},
                {275, MeasureSpec.AT_MOST, 0, MeasureSpec.UNSPECIFIED, 275, 275},
                {1000, MeasureSpec.AT_MOST, 110, MeasureSpec.AT_MOST, 110, 110},
                {300, MeasureSpec.EXACTLY, 400, MeasureSpec.EXACTLY, 300, 400}};
        for (int[] spec : specs) {
            clock.measure(MeasureSpec.makeMeasureSpec(spec[0], spec[1]), MeasureSpec.makeMeasureSpec(spec[2], spec[3]));
            assertEquals(spec[4] + "x" + spec[5], clock.getMeasuredWidth() + "x" + clock.getMeasuredHeight());
        }
    }

    @Test
    public void digitalClockShowsTheTimeEachSecondWhileAttachedInItsFormat() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DigitalClock clock = new DigitalClock(screen, null);
        // The time is sampled before and after attaching so the check still holds if the minute
        // turns in between. The default text uses the 12-hour hh:mm pattern.
        String before = DateFormat.format("hh:mm", System.currentTimeMillis()).toString();
        screen.setContentView(clock);
        String after = DateFormat.format("hh:mm", System.currentTimeMillis()).toString();
        assertTrue(text(clock).equals(before) || text(clock).equals(after));
        clock.setFormat("HH:mm:ss");
        // Clearing the text shows that the next one-second refresh writes the new format.
        clock.setText("");
        idle(1000);
        assertTrue(text(clock).matches("\\d\\d:\\d\\d:\\d\\d"));
        screen.setContentView(new View(screen));
        clock.setText("");
        idle(2000);
        // Once detached, the clock stops refreshing: the cleared text stays empty and no task is
        // left on the main looper.
        assertEquals("", text(clock));
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }
}
