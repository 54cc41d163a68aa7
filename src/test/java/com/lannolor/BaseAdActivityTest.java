/*
 * Robolectric tests of the ad handling seen through SettingScreen. A banner is appended to the
 * content view, and a failing interstitial load schedules a retry on the main looper with growing
 * delays. Back, or a closed interstitial, finishes the screen. A premium purchase made first in
 * PurchasesActivity removes both the banner and the retry, and destroying the screen cancels the
 * pending retry.
 */
package com.lannolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.lannolor.Views.Activity.PurchasesActivity;
import com.lannolor.Views.Activity.SettingScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ui.prefs.PrefKeys;
import b.b.a.a.a.c_2;

public class BaseAdActivityTest extends AppTest {

    /**
     * Returns the milliseconds until the next task queued on the main looper, which these tests
     * treat as the ad retry. The shadow reports 0 when nothing is queued, so a result of 0 means
     * no retry is pending.
     */
    private static long nextRetryIn() {
        long at = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return at == 0 ? 0 : at - SystemClock.uptimeMillis();
    }

    private static boolean hasBanner(android.app.Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The banner counts as shown only when it is the last child of the content frame, that is,
        // added after the screen's own layout.
        return content.getChildAt(content.getChildCount() - 1) instanceof MaxAdView;
    }

    @Test
    public void adsLoadAndBackFinishesWithNoInterstitialReady() {
        SettingScreen screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        idle(0);
        assertTrue(hasBanner(screen));
        assertTrue(nextRetryIn() > 0);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aClosedScreenLeavesNoAdRetryBehind() {
        ActivityController<SettingScreen> screen = Robolectric.buildActivity(SettingScreen.class).setup();
        idle(0);
        assertTrue(nextRetryIn() > 0);
        screen.pause().stop().destroy();
        idle(0);
        assertEquals(0, nextRetryIn());
    }

    @Test
    public void failedLoadsRetryAfterTwoToTheNSecondsCappedAt64() {
        Robolectric.buildActivity(SettingScreen.class).setup();
        idle(0);
        long first = nextRetryIn();
        assertTrue(first > 1000 && first <= 2000);
        // Firing the first retry makes it fail again. Each loop step then idles to one millisecond
        // short of the next retry, checks that the retry has neither fired nor moved, and then
        // fires it.
        idle(first);
        long[] delays = new long[6];
        for (int i = 0; i < delays.length; i++) {
            delays[i] = nextRetryIn();
            idle(delays[i] - 1);
            assertEquals(1, nextRetryIn());
            idle(1);
        }
        // Retry n waits 2^n seconds: 4, 8, 16, 32, then 64. The cap keeps the sixth wait at 64
        // rather than 128.
        assertArrayEquals(new long[] {4000, 8000, 16000, 32000, 64000, 64000}, delays);
    }

    @Test
    public void premiumPurchaseTurnsTheAdsOffAndBackFinishesAtOnce() {
        c_2.sell(PrefKeys.KEY_VERSION, "$1.99");
        PurchasesActivity store = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        idle(0);
        store.findViewById(R.id.finalprice).performClick();
        SettingScreen screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        idle(0);
        assertFalse(hasBanner(screen));
        assertEquals(0, nextRetryIn());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingAnInterstitialFinishesTheScreen() {
        SettingScreen screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        idle(0);
        screen.onAdHidden(null);
        assertTrue(screen.isFinishing());
    }
}
