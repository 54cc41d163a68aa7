/*
 * Checks where start-up leads. A first run passes from the splash through the permission screen,
 * which records PREMISSION_GRANTED, to a dashboard with four tabs titled from the Dashboardtabs
 * array. Once that pref is set, the splash goes straight to the dashboard.
 */
package com.lannolor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.lannolor.Views.Activity.DashBoard;
import com.lannolor.Views.Activity.PremissionActivity;
import com.lannolor.Views.Activity.Splash;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.prefs.PrefKeys;

public class StartTest extends AppTest {

    private static List<Class<?>> classes(List<Activity> screens) {
        List<Class<?>> classes = new ArrayList<>();
        for (Activity screen : screens) {
            classes.add(screen.getClass());
        }
        return classes;
    }

    @Test
    public void freshInstallReachesDashBoardThroughPremissionWithFourTabs() {
        List<Activity> screens = StartApp.start(application);

        assertEquals(Arrays.asList(Splash.class, PremissionActivity.class, DashBoard.class), classes(screens));
        assertEquals("1", prefs.get(PrefKeys.PREMISSION_GRANTED));
        // The dashboard is the third screen in the chain, so it sits at index 2.
        TabLayout tabs = screens.get(2).findViewById(R.id.sliding_tabs);
        String[] titles = application.getResources().getStringArray(R.array.Dashboardtabs);
        assertEquals(4, tabs.getTabCount());
        // Tab order must follow the order of the Dashboardtabs array.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void laterStartGoesStraightToDashBoard() {
        prefs.put(PrefKeys.PREMISSION_GRANTED, "1");

        assertEquals(Arrays.asList(Splash.class, DashBoard.class), classes(StartApp.start(application)));
    }
}
