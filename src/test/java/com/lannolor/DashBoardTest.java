/*
 * Robolectric tests of DashBoard itself: first-run preference defaults, the overlay permission
 * prompt, back handling with the navigation drawer, the drawer menu items, and the rate dialog
 * from the third launch. Each open builds a new board over the same preferences, so launch counts
 * and saved values carry from one open to the next within a test. Dialogs are reached through
 * ShadowDialog, whose shown list keeps every dialog of the test. Drawer animations are pumped by
 * hand before the drawer state is checked.
 */
package com.lannolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.lannolor.Views.Activity.DashBoard;
import com.lannolor.Views.Activity.PurchasesActivity;
import com.lannolor.Views.Activity.RestorePurchases;
import com.lannolor.Views.Activity.SettingScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.ui.prefs.PrefKeys;

public class DashBoardTest extends AppTest {

    private static DashBoard open() {
        DashBoard board = Robolectric.buildActivity(DashBoard.class).setup().get();
        idle(0);
        return board;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    /**
     * Thirty 20 ms steps with computeScroll run the drawer slide to its end, and the last idle
     * runs anything left queued.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 30; i++) {
            idle(20);
            drawer.computeScroll();
        }
        idle(0);
    }

    private String started() {
        Intent next = nextStarted();
        // Gives the full class name for an explicit intent, the action plus data for an implicit
        // one, and null when nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName()
                : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void firstRunInfoAndPurchaseLinks() {
        DashBoard board = open();
        // The first open writes the defaults: brightness 128 and display on.
        assertEquals("128", prefs.get(PrefKeys.BRIGHTNESS));
        assertEquals("1", prefs.get(PrefKeys.DISPLAY_ON));
        board.findViewById(R.id.clockinfo).performClick();
        assertEquals(application.getString(R.string.dreaminfo), ShadowToast.getTextOfLatestToast());
        board.findViewById(R.id.support).performClick();
        assertEquals(PurchasesActivity.class.getName(), started());
        board.findViewById(R.id.feature).performClick();
        assertEquals(PurchasesActivity.class.getName(), started());
        assertEquals(View.VISIBLE, board.findViewById(R.id.support).getVisibility());

        prefs.put(PrefKeys.BRIGHTNESS, "40");
        prefs.put(PrefKeys.DISPLAY_ON, "0");
        prefs.put(PrefKeys.PURCHASED, "1");
        board = open();
        // A reopen keeps the stored values rather than restoring the defaults, and a purchase
        // hides the support button.
        assertEquals("40", prefs.get(PrefKeys.BRIGHTNESS));
        assertEquals("0", prefs.get(PrefKeys.DISPLAY_ON));
        assertEquals(View.GONE, board.findViewById(R.id.support).getVisibility());
    }

    @Test
    public void overlayPromptOkAsksUntilGivenAndAlreadyGivenCloses() {
        DashBoard board = open();
        // Opening the board shows the overlay prompt. OK asks for the overlay permission by
        // result, with a package: URI for the app.
        AlertDialog prompt = dialog();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent ask = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:com.lannolor",
                ask.getAction() + " " + ask.getDataString());
        // A cancelled result while the permission is still missing shows a new prompt. Declining
        // that prompt starts nothing.
        shadowOf(board).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(dialog() != prompt && dialog().isShowing());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(board).getNextStartedActivityForResult());

        // Once overlays may be drawn, an OK result shows no further prompt. OK on a prompt opened
        // directly starts no settings screen.
        ShadowSettings.setCanDrawOverlays(true);
        prompt = dialog();
        shadowOf(board).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(dialog() == prompt);
        board.showAmoledPermissionDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(board).getNextStartedActivityForResult());
    }

    @Test
    public void backClosesDrawerElseAsksBeforeExit() {
        DashBoard board = open();
        // Dismisses the overlay prompt shown on opening before the drawer is used.
        press(DialogInterface.BUTTON_NEGATIVE);
        DrawerLayout drawer = board.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and the board keeps running.
        board.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(board.isFinishing());

        // With the drawer closed, back asks before leaving: No keeps the board and Yes finishes
        // it.
        board.onBackPressed();
        assertEquals("Do you want to exit?", message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(board.isFinishing() || dialog().isShowing());
        board.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(board.isFinishing());
    }

    @Test
    public void drawerItemsActAndCloseTheDrawer() {
        DashBoard board = open();
        DrawerLayout drawer = board.findViewById(R.id.drawer_layout);
        NavigationView nav = board.findViewById(R.id.nav_view);
        int[] items = {R.id.setting, R.id.restorepurchase, R.id.moreapp, R.id.share, R.id.rate, R.id.home};
        // Share starts ACTION_SEND with no data. Rate starts nothing and shows the rate dialog.
        // Home starts a new DashBoard and finishes this one.
        String[] opens = {SettingScreen.class.getName(), RestorePurchases.class.getName(),
                Intent.ACTION_VIEW + " market://search?q=pub:Example Apps",
                Intent.ACTION_SEND + " null", null, DashBoard.class.getName()};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(GravityCompat.START);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            nav.getMenu().performIdentifierAction(items[i], 0);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // Peeking leaves the intent queued, so started() below still sees it.
            Intent next = shadowOf(application).peekNextStartedActivity();
            if (items[i] == R.id.share) {
                assertTrue(next.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lannolor"));
            }
            assertEquals(opens[i], started());
        }
        assertTrue(board.isFinishing());
        assertEquals(1, rateDialogs());
        // With resolution checks on, more apps finds no store and falls back to a toast.
        shadowOf(application).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.moreapp, 0);
        assertEquals("No app store found on this device", ShadowToast.getTextOfLatestToast());
    }

    private static long rateDialogs() {
        // Counts every rate dialog shown during the test, picked out by its message.
        return ShadowDialog.getShownDialogs().stream().filter(d -> message((AlertDialog) d).contains("rate it")).count();
    }

    @Test
    public void rateDialogFromTheThirdLaunchUntilRated() {
        open();
        open();
        // Two launches record a count of 2 and show no rate dialog; the third launch shows one.
        assertEquals("2", prefs.get("lanuchcount"));
        assertEquals(0, rateDialogs());
        open();
        assertEquals(1, rateDialogs());
        // Index 2 follows the overlay prompts of the two earlier launches.
        AlertDialog rate = (AlertDialog) ShadowDialog.getShownDialogs().get(2);
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.lannolor", started());
        // Rating sets alreadyrating to 1, and later launches show no further rate dialog.
        assertEquals("1", prefs.get("alreadyrating"));
        open();
        open();
        assertEquals(1, rateDialogs());
    }
}
