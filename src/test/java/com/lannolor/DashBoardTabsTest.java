/*
 * Robolectric tests of the four DashBoard tabs, each a fragment in the ViewPager. Each test opens
 * a fresh board and taps tiles in a page's freerv list. The activity a tile starts is reduced to a
 * short string by next, so expected targets can be written as text such as "ClocksList
 * {simple=true}". The settings tab is also run with activity resolution turned on to reach the
 * no-handler fallbacks.
 */
package com.lannolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lannolor.Views.Activity.DashBoard;
import com.lannolor.Views.Activity.dashboard.FunClocksFragment;
import com.lannolor.Views.Activity.dashboard.MainClocksFragment;
import com.lannolor.Views.Activity.dashboard.SettingsFragment;
import com.lannolor.Views.Activity.dashboard.ThemeClocksFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DashBoardTabsTest extends AppTest {

    private DashBoard board;

    @Before
    public void openBoard() {
        board = Robolectric.buildActivity(DashBoard.class).setup().get();
        idle(0);
    }

    private Fragment page(int position) {
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so
        // this finds the fragment created for that position. It expects the page to exist already.
        return board.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private View tab(int position) {
        return page(position).getView();
    }

    private String next() {
        Intent started = nextStarted();
        // The regex strips the package and leaves the simple class name. Implicit intents become
        // the action plus the data.
        String name = started.getComponent() == null ? started.getAction() + " " + started.getDataString()
                : started.getComponent().getClassName().replaceAll(".*\\.", "");
        if (started.getExtras() == null) {
            return name;
        }
        // A TreeMap sorts the extras by key, so the string is the same whatever order the bundle
        // holds them in.
        java.util.Map<String, Object> extras = new java.util.TreeMap<>();
        for (String key : started.getExtras().keySet()) {
            extras.put(key, started.getExtras().get(key));
        }
        return name + " " + extras;
    }

    private String tapTile(int tab, int position) {
        tapRow(tab(tab).findViewById(R.id.freerv), position);
        return next();
    }

    @Test
    public void fourTabsInOrderWithTheirTitles() {
        TabLayout tabs = board.findViewById(R.id.sliding_tabs);
        Class<?>[] pages = {MainClocksFragment.class, ThemeClocksFragment.class, FunClocksFragment.class,
                SettingsFragment.class};
        String[] titles = {"Clocks", "Themes", "Fun", "Settings"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            idle(0);
            assertEquals(i, ((ViewPager) board.findViewById(R.id.pager)).getCurrentItem());
            assertEquals(pages[i], page(i).getClass());
        }
    }

    @Test
    public void clockTilesOpenTheirScreensWithTheirExtras() {
        String[][] opens = {
                {"ClocksList {simple=true}", "AnalogThemes {black=true}", "FaceClockList"},
                {"ClocksList {proclock=true}", "AnalogThemes {3dclock=true}", "AnalogThemes {art=true}"},
                {"AnalogThemes {fun=true}", "ClocksList {faceclock=true}", "ClocksList {morningclock=true}", "ClocksList {girlclock=true}"}};
        for (int tab = 0; tab < 3; tab++) {
            // The tile count on each tab must match the table: 3, 3 and 4.
            assertEquals(opens[tab].length, ((RecyclerView) tab(tab).findViewById(R.id.freerv)).getAdapter().getItemCount());
            for (int i = 0; i < opens[tab].length; i++) {
                assertEquals(opens[tab][i], tapTile(tab, i));
            }
        }
    }

    @Test
    public void buyTextOpensPurchasesAndScrollButtonScrollsToTheEnd() {
        for (int tab = 0; tab < 4; tab++) {
            View page = tab(tab);
            page.findViewById(R.id.textview).performClick();
            assertEquals("PurchasesActivity", next());
            ScrollView scroll = page.findViewById(R.id.scrol);
            // The scroll target is the content height minus the viewport height. The page must
            // start at the top with room to scroll.
            int end = scroll.getChildAt(0).getHeight() - scroll.getHeight();
            assertTrue(end > 0 && scroll.getScrollY() == 0);
            page.findViewById(R.id.scroll).performClick();
            // Thirty steps of 20 ms, each followed by computeScroll, carry the smooth scroll to
            // its end.
            for (int i = 0; i < 30; i++) {
                idle(20);
                scroll.computeScroll();
            }
            assertEquals(end, scroll.getScrollY());
        }
    }

    @Test
    public void settingsTabLaysOutAllSevenTilesAtTheDefaultScreenSize() {
        // getChildCount counts laid-out rows, not adapter items, so all seven settings tiles must
        // fit on screen at once.
        assertEquals(7, ((RecyclerView) tab(3).findViewById(R.id.freerv)).getChildCount());
    }

    @Test
    public void settingsTilesActAndRateUsIsRemembered() {
        String link = "https://play.google.com/store/apps/details?id=com.lannolor";
        assertEquals("SettingScreen", tapTile(3, 0));
        assertEquals("android.intent.action.VIEW market://details?id=com.lannolor", tapTile(3, 1));
        // A successful store launch stores "1" under alreadyrating.
        assertEquals("1", prefs.get("alreadyrating"));
        assertEquals("android.intent.action.VIEW market://search?q=pub:Sample Studio", tapTile(3, 2));
        tapRow(tab(3).findViewById(R.id.freerv), 3);
        // The share tile starts a chooser. The ACTION_SEND intent it wraps carries text ending in
        // the store link.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        for (String subject : new String[] {"Analog Clock Bug Report", "Analog Clock Feedback"}) {
            // Row 4 sends the bug report mail and row 5 the feedback mail, both as ACTION_SENDTO
            // to a bare mailto: with the subject set.
            tapRow(tab(3).findViewById(R.id.freerv), subject.endsWith("Report") ? 4 : 5);
            Intent mail = nextStarted();
            assertEquals(Intent.ACTION_SENDTO + " mailto: " + subject,
                    mail.getAction() + " " + mail.getDataString() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        assertTrue(tapTile(3, 6).startsWith("android.intent.action.VIEW https://www.freeprivacypolicy.com/"));

        // With resolution checks on, starting an activity that nothing can handle fails, so these
        // tiles fall back to toasts.
        shadowOf(application).checkActivities(true);
        for (int position = 4; position <= 5; position++) {
            ShadowToast.reset();
            tapRow(tab(3).findViewById(R.id.freerv), position);
            assertEquals("Pleas install Gmail or other Email Apps", ShadowToast.getTextOfLatestToast());
        }
        // The flag is cleared first so the last assertion shows that a failed store launch does
        // not set it.
        prefs.put("alreadyrating", "");
        for (int position = 1; position <= 2; position++) {
            ShadowToast.reset();
            tapRow(tab(3).findViewById(R.id.freerv), position);
            assertEquals("No app store found on this device", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", prefs.get("alreadyrating"));
    }
}
