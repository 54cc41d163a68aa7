/*
 * Checks the analog clock lists and theme grids: which faces each kind shows, and where tapping a
 * row leads depending on whether a purchase is recorded. It also checks the purchase and restore
 * screens that record it. tapRow2 taps the third row, confirms the purchase dialog when one
 * appears, and returns the started intent, so one call covers locked and unlocked rows. The
 * purchase state lives in prefs under PURCHASED, which the lists, theme screens and dashboard
 * read. The c_2 calls come before the purchase screens open.
 */
package com.lannolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.Views.Activity.AnalogThemes;
import com.lannolor.Views.Activity.ClocksList;
import com.lannolor.Views.Activity.DashBoard;
import com.lannolor.Views.Activity.EditAnalog;
import com.lannolor.Views.Activity.EditThemeAnalog;
import com.lannolor.Views.Activity.PurchasesActivity;
import com.lannolor.Views.Activity.RestorePurchases;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.prefs.PrefKeys;
import b.b.a.a.a.c_2;

public class PickAndBuyTest extends AppTest {

    private String name(Drawable drawable) {
        // Maps a drawable back to the entry name of the resource it was created from, so faces can
        // be checked by names such as "fclock3". It works only for drawables inflated from a
        // resource id.
        return application.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    private int id(String name) {
        // Reverse lookup from entry name to drawable id. getIdentifier returns 0 when no such
        // drawable exists.
        return application.getResources().getIdentifier(name, "drawable", application.getPackageName());
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, String flag) {
        // Each screen chooses its set from a boolean extra named after the kind, for example
        // "faceclock" set to true.
        return Robolectric.buildActivity(type, new Intent(application, type).putExtra(flag, true)).setup();
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.analogrv);
        // Measuring at 480 by 20000 px lays out every row at once, so findViewByPosition returns a
        // view for each position and not only for the ones that would be visible.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle(0);
    }

    /** Taps row 2, and when the purchase dialog shows, its "Check Now"; gives what opened. */
    private Intent tapRow2(Activity screen) {
        // The reset keeps a dialog left from an earlier tap from being taken as one shown by this
        // tap.
        ShadowDialog.reset();
        tapRow(list(screen), 2);
        // Unlocked rows open their target directly and show no dialog. Locked rows show one whose
        // positive button starts the purchase screen.
        if (ShadowDialog.getLatestDialog() != null) {
            assertTrue(dialog().isShowing());
            press(DialogInterface.BUTTON_POSITIVE);
        }
        return nextStarted();
    }

    @Test
    public void eachKindListsItsFacesAndOpensEditAnalogOnlyWhenSimpleOrPurchased() {
        // Each entry is the kind extra, the drawable name prefix and the row count. For example,
        // faceclock has 11 rows showing c0 to c10.
        String[][] kinds = {{"simple", "fclock", "8"}, {"faceclock", "c", "11"}, {"morningclock", "j", "11"},
                {"girlclock", "g", "10"}, {"proclock", "bclock", "21"}};
        for (String[] kind : kinds) {
            ClocksList screen = open(ClocksList.class, kind[0]).get();
            RecyclerView rows = list(screen);
            assertEquals(Integer.parseInt(kind[2]), rows.getAdapter().getItemCount());
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                AnalogClock clock = rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.analogClock);
                assertEquals(kind[1] + i, name(clock.clockFace));
            }
            // A holder bound after a later one was created, as when scrolling back, shows its row.
            RecyclerView.Adapter adapter = rows.getAdapter();
            RecyclerView.ViewHolder bound = adapter.createViewHolder(rows, 1);
            adapter.createViewHolder(rows, 0);
            adapter.bindViewHolder(bound, 1);
            assertEquals(kind[1] + 1, name(((AnalogClock) bound.itemView.findViewById(R.id.analogClock)).clockFace));
            // The rebound holder also fills its battery text, ending in a percent sign.
            assertTrue(text(bound.itemView.findViewById(R.id.batrytxt)).endsWith("%"));
            Intent next = tapRow2(screen);
            // Without a purchase only the simple kind opens the editor, with selecclock equal to
            // the tapped position 2. Every other kind leads to the purchase screen.
            if (kind[0].equals("simple")) {
                assertEquals(EditAnalog.class.getName(), next.getComponent().getClassName());
                assertEquals(2, next.getIntExtra("selecclock", -1));
            } else {
                assertEquals(PurchasesActivity.class.getName(), next.getComponent().getClassName());
            }
        }
        // Once PURCHASED is "1", every kind opens the editor and passes its own kind flag along,
        // except simple, which has none.
        prefs.put(PrefKeys.PURCHASED, "1");
        for (String[] kind : kinds) {
            Intent next = tapRow2(open(ClocksList.class, kind[0]).get());
            assertEquals(EditAnalog.class.getName(), next.getComponent().getClassName());
            assertEquals(2, next.getIntExtra("selecclock", -1));
            assertTrue(kind[0], kind[0].equals("simple") || next.getBooleanExtra(kind[0], false));
        }
    }

    @Test
    public void themesListedBlackOpensFreeOthersAskForPurchase() {
        // Same layout as the clock kinds. Black themes are free, and their row 2 passes the
        // drawable id of l2 as SelectedPosition, not the row index.
        String[][] kinds = {{"fun", "q", "12"}, {"art", "z", "15"}, {"3dclock", "r", "15"}, {"black", "l", "4"}};
        for (String[] kind : kinds) {
            AnalogThemes screen = open(AnalogThemes.class, kind[0]).get();
            RecyclerView rows = list(screen);
            assertEquals(Integer.parseInt(kind[2]), rows.getAdapter().getItemCount());
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                // Theme rows are bare ImageViews, unlike clock rows, which hold an AnalogClock.
                assertEquals(kind[1] + i, name(((ImageView) rows.getLayoutManager().findViewByPosition(i)).getDrawable()));
            }
            Intent next = tapRow2(screen);
            if (kind[0].equals("black")) {
                assertEquals(EditThemeAnalog.class.getName(), next.getComponent().getClassName());
                assertEquals(id("l2"), next.getIntExtra("SelectedPosition", 0));
            } else {
                assertEquals(PurchasesActivity.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void purchaseWhileThemesOpenUnlocksOnReturnAndApplyStoresTheTheme() {
        c_2.sell(PrefKeys.KEY_VERSION, "$1.99");
        ActivityController<AnalogThemes> themes = open(AnalogThemes.class, "art");
        Intent checkNow = tapRow2(themes.get());
        // The theme screen is stopped but not destroyed while the purchase screen runs. Its return
        // goes through restart and resume, which is where it must notice the new purchase.
        themes.pause().stop();
        ActivityController<PurchasesActivity> store = Robolectric.buildActivity(PurchasesActivity.class, checkNow).setup();
        idle(0);
        store.get().findViewById(R.id.finalprice).performClick();
        store.get().findViewById(R.id.dismiss).performClick();
        store.pause().stop().destroy();
        themes.restart().resume();
        // The resumed screen gets time for delayed work before the second tap.
        idle(1000);

        Intent next = tapRow2(themes.get());
        assertEquals(id("z2"), next.getIntExtra("SelectedPosition", 0));
        EditThemeAnalog edit = Robolectric.buildActivity(EditThemeAnalog.class, next).setup().get();
        assertEquals("z2", name(((AnalogClock) edit.findViewById(R.id.analogClock)).clockFace));
        edit.findViewById(R.id.apply).performClick();
        // Applying a theme stores group "2" and the drawable id of z2, written as text.
        assertEquals("2", prefs.get(PrefKeys.CLOCK_GROUP));
        assertEquals(String.valueOf(id("z2")), prefs.get(PrefKeys.SELECTED_POSITION));
    }

    @Test
    public void unpaidStandInShowsNoPriceBuysNothingAndDismissCloses() {
        // No c_2 call precedes this screen. The button then reads plain "Buy", and tapping it
        // records nothing and shows no toast.
        ActivityController<PurchasesActivity> store = Robolectric.buildActivity(PurchasesActivity.class).setup();
        idle(0);
        PurchasesActivity screen = store.get();
        assertEquals("Buy", text(screen.findViewById(R.id.finalprice)));
        screen.findViewById(R.id.finalprice).performClick();
        assertEquals("", prefs.get(PrefKeys.PURCHASED));
        assertNull(ShadowToast.getLatestToast());
        screen.findViewById(R.id.dismiss).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void purchaseStoresProductAndUnlocksListsThemesAndDashBoard() {
        // The dashboard shows the support view before a purchase; after buying, the last check
        // expects it gone.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(DashBoard.class).setup().get().findViewById(R.id.support).getVisibility());
        c_2.sell(PrefKeys.KEY_VERSION, "$1.99");
        ActivityController<PurchasesActivity> store = Robolectric.buildActivity(PurchasesActivity.class).setup();
        idle(0);
        // The button label becomes the product price once idle lets the screen's query finish.
        assertEquals("$1.99", text(store.get().findViewById(R.id.finalprice)));
        store.get().findViewById(R.id.finalprice).performClick();

        assertEquals("Your purchasing successfully completed", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs.get(PrefKeys.PURCHASED));
        assertEquals(EditAnalog.class.getName(), tapRow2(open(ClocksList.class, "girlclock").get()).getComponent().getClassName());
        assertEquals(EditThemeAnalog.class.getName(), tapRow2(open(AnalogThemes.class, "fun").get()).getComponent().getClassName());
        assertEquals(View.GONE, Robolectric.buildActivity(DashBoard.class).setup().get().findViewById(R.id.support).getVisibility());
    }

    @Test
    public void restoreButtonAppearsAfterItsDelayAndRestoresAnOwnedProduct() {
        c_2.own(PrefKeys.FIRST_PRODUCT);
        RestorePurchases screen = Robolectric.buildActivity(RestorePurchases.class).setup().get();
        View restore = screen.findViewById(R.id.restore);
        // After 4000 ms the button is still hidden, and after another 1000 ms it shows. The delay
        // is therefore over 4 seconds and at most 5.
        idle(4000);
        assertEquals(View.GONE, restore.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, restore.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pg).getVisibility());

        // With a product owned, restore records the purchase and shows only a toast, no dialog.
        restore.performClick();
        assertEquals("1", prefs.get(PrefKeys.PURCHASED));
        assertEquals("Your request for restoring purchasing successfully completed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void restoreWithNothingOwnedOffersMailOrAsksForAMailApp() {
        RestorePurchases screen = Robolectric.buildActivity(RestorePurchases.class).setup().get();
        idle(5000);
        View restore = screen.findViewById(R.id.restore);
        restore.performClick();
        assertEquals("No Restoring Found!", text(dialog().findViewById(R.id.alertTitle)));
        assertEquals("", prefs.get(PrefKeys.PURCHASED));

        // checkActivities(true) makes starting an intent that no app resolves fail. The mail
        // choice therefore takes the no-app branch, shows a toast and starts nothing.
        shadowOf(application).checkActivities(true);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pleas install Gmail or other Email Apps", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Registering a resolver for a SENDTO mailto intent lets the second attempt start the mail
        // intent, with the support address as the first EXTRA_EMAIL entry.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        restore.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
