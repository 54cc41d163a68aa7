/*
 * Base class for Robolectric tests that gives each test the application, a PrefStore on it, and a
 * WorkManager that runs work synchronously. Before each test, a WorkManagerImpl built on the test
 * application is installed as the delegate that WorkManager.getInstance returns. After each test,
 * that delegate and c_2 are cleared so no state carries into the next test. The helpers drive the
 * UI by sending touch events and running the main looper.
 */
package com.lannolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.prefs.PrefStore;
import b.b.a.a.a.c_2;

/**
 * The host's part for every test: WorkManager on this test's application, running work at once,
 * and the process-wide state of the billing stand-in and WorkManager cleared after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application application;
    protected PrefStore prefs;

    @Before
    public void setUpHost() {
        application = RuntimeEnvironment.getApplication();
        prefs = new PrefStore(application);
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(application, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    @After
    public void tearDownHost() {
        // Clearing the delegate keeps the next test from seeing this test's WorkManager and
        // application.
        WorkManagerImpl.setDelegate(null);
        c_2.clear();
    }

    /** Runs what the main looper has due, and what falls due in the next millis. */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    protected Intent nextStarted() {
        // Returns and removes the next Intent passed to startActivity on the application, or null
        // when none is left.
        return shadowOf(application).getNextStartedActivity();
    }

    /** A finger's tap in the middle of a laid-out view. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The coordinates are the view's own centre, because the events go straight to this view
        // rather than through its window.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 10 ms after the down, well inside the long-press timeout, so the pair
        // reads as a tap. Unlike tapRow, this does not idle the looper, so work the view posts
        // still needs idle.
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    /** Taps row position of a RecyclerView, as a finger on that row would. */
    protected static void tapRow(RecyclerView list, int position) {
        // Measuring and laying out at 480 by 5000 pixels gives the rows their positions;
        // findViewByPosition returns null for a row that does not fit within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Row bounds are relative to the list, which is also where the events are dispatched.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the tap posted to the main looper, so its effects are visible when this
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view) {
        // Throws ClassCastException if view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
