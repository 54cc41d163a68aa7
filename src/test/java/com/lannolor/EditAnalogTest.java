/*
 * Robolectric tests of EditAnalog, the screen where one clock face is previewed, recoloured, given
 * a memo and applied. The intent picks the face through an int selecclock row and an optional
 * boolean kind extra. Colour and memo changes are checked on screen and in SaveFaceClockStore,
 * where records are looked up by a type number and the row. The applied face is then handed to
 * SelectAmoltdAnalog for preview.
 */
package com.lannolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lannolor.Activeandroid.SaveFaceClock;
import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.Views.Activity.EditAnalog;
import com.lannolor.Views.Activity.SelectAmoltdAnalog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.clock.data.SaveFaceClockStore;
import app.ui.prefs.PrefKeys;

public class EditAnalogTest extends AppTest {

    private EditAnalog open(String kind, int row) {
        Intent intent = new Intent(application, EditAnalog.class).putExtra("selecclock", row);
        return Robolectric.buildActivity(EditAnalog.class, kind == null ? intent : intent.putExtra(kind, true)).setup().get();
    }

    private String name(Object clock, String field) throws Exception {
        // Reads the named drawable field of AnalogClock by reflection. Through the shadow, it
        // returns the entry name of the resource the drawable was created from.
        java.lang.reflect.Field drawable = AnalogClock.class.getDeclaredField(field);
        drawable.setAccessible(true);
        int id = shadowOf((Drawable) drawable.get(clock)).getCreatedFromResId();
        return application.getResources().getResourceEntryName(id);
    }

    private static int color(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Text views report their text colour; any other view must have a plain ColorDrawable
        // background.
        return view instanceof TextView ? ((TextView) view).getCurrentTextColor()
                : ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int tint(Activity screen) {
        return ((ImageView) screen.findViewById(R.id.batryimg)).getImageTintList().getDefaultColor();
    }

    private static void click(View view) {
        tap(view);
        // Idles a second after each tap so any delayed work the tap starts has run.
        idle(1000);
    }

    /** Opens the menu, taps a colour button and picks colour row which. */
    private static void pick(Activity screen, int button, int which) {
        click(screen.findViewById(R.id.fab));
        click(screen.findViewById(button));
        ListView colours = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row must be laid out for getChildAt to return it. The rows used here give red at 2,
        // green at 3, blue at 4 and yellow at 5.
        colours.performItemClick(colours.getChildAt(which), which, which);
        idle(1000);
    }

    private static void memo(Activity screen, String memo) {
        click(screen.findViewById(R.id.writtext));
        // The memo field is the first child of the dialog's custom frame.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(memo);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void eachKindAndRowShowsItsFaceAndHands() throws Exception {
        // Each row holds the kind extra, the face resource prefix, the hour hand resource and the
        // last row index. The face is the prefix plus the row, so proclock row 20 shows clock20.
        // The minute hand swaps hour for minute, giving minutewhite_c.
        String[][] kinds = {{null, "hclock", "hourwhite_c", "7"}, {"proclock", "clock", "hourwhite_c", "20"},
                {"faceclock", "c", "hourblack", "10"}, {"morningclock", "j", "hourblack", "10"},
                {"girlclock", "g", "hourblack", "9"}};
        for (String[] kind : kinds) {
            for (int row : new int[]{0, 3, Integer.parseInt(kind[3])}) {
                AnalogClock clock = open(kind[0], row).findViewById(R.id.analogClock);
                assertEquals(kind[1] + row, name(clock, "clockFace"));
                assertEquals(kind[2], name(clock, "hourHand"));
                assertEquals(kind[2].replace("hour", "minute"), name(clock, "minuteHand"));
            }
        }
    }

    @Test
    public void savedColoursAndMemoLoadForTheirOwnTypeAndRowOnly() {
        // Saves type 5, row 2 with a blue background, red date, green battery and the memo Lunch.
        // girlclock row 2 loads this record, while girlclock row 3 and faceclock row 2 keep the
        // defaults.
        SaveFaceClockStore.insert(5, 2, Color.BLUE, Color.RED, Color.GREEN, 0, "Lunch", null);

        EditAnalog girl = open("girlclock", 2);
        assertEquals(Color.BLUE, color(girl, R.id.mainlv));
        assertEquals(Color.RED, color(girl, R.id.date));
        assertEquals(Color.GREEN, color(girl, R.id.batrytxt));
        assertEquals(Color.GREEN, tint(girl));
        assertEquals(View.VISIBLE, girl.findViewById(R.id.memotext).getVisibility());
        assertEquals("Lunch", text(girl.findViewById(R.id.memotext)));
        // Without a record the screen shows a white background, a black date, no memo and no
        // background colour button.
        for (EditAnalog other : new EditAnalog[]{open("girlclock", 3), open("faceclock", 2)}) {
            assertEquals(Color.WHITE, color(other, R.id.mainlv));
            assertEquals(Color.BLACK, color(other, R.id.date));
            assertEquals(View.GONE, other.findViewById(R.id.memotext).getVisibility());
            assertEquals(View.GONE, other.findViewById(R.id.changebgcolor).getVisibility());
        }
    }

    @Test
    public void menuColoursMemoApplyAndAmoledPreview() {
        EditAnalog screen = open("proclock", 4);
        // The fab toggles the three colour buttons and the backdrop layout between visible and
        // gone.
        click(screen.findViewById(R.id.fab));
        for (int id : new int[]{R.id.fabLayout1, R.id.fabLayout2, R.id.fabLayout3, R.id.fabBGLayout}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        click(screen.findViewById(R.id.fab));
        for (int id : new int[]{R.id.fabLayout1, R.id.fabLayout2, R.id.fabLayout3, R.id.fabBGLayout}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }

        pick(screen, R.id.changedatecolor, 2);
        pick(screen, R.id.changebgcolor, 4);
        pick(screen, R.id.changebatrycolor, 3);
        assertEquals(Color.RED, color(screen, R.id.date));
        assertEquals(Color.BLUE, color(screen, R.id.mainlv));
        assertEquals(Color.GREEN, color(screen, R.id.batrytxt));
        assertEquals(Color.GREEN, tint(screen));
        // A pick also closes the menu.
        assertEquals(View.GONE, screen.findViewById(R.id.fabLayout1).getVisibility());

        screen.findViewById(R.id.apply).performClick();
        // Applying proclock row 4 stores one record under type 7 and row 4, and marks that face as
        // applied in the preferences.
        List<SaveFaceClock> saved = SaveFaceClockStore.findByPosition(7, 4);
        assertEquals(1, saved.size());
        assertEquals(Color.BLUE, saved.get(0).BackgroundColor);
        assertEquals(Color.RED, saved.get(0).DateColor);
        assertEquals(Color.GREEN, saved.get(0).BattryColor);
        assertEquals("7", prefs.get(PrefKeys.CLOCK_TYPE));
        assertEquals("4", prefs.get(PrefKeys.SELECTED_POSITION));
        assertEquals("7", prefs.get(PrefKeys.CLOCK_GROUP));
        assertEquals("1", prefs.get(PrefKeys.CLOCK_APPLIED));

        pick(screen, R.id.changedatecolor, 5);
        memo(screen, "Gym at six");
        assertEquals("Gym at six", text(screen.findViewById(R.id.memotext)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.memotext).getVisibility());
        screen.findViewById(R.id.apply).performClick();
        // A second apply updates the same record rather than adding one: the count stays 1, with
        // the new date colour and memo.
        saved = SaveFaceClockStore.findByPosition(7, 4);
        assertEquals(1, saved.size());
        assertEquals(Color.YELLOW, saved.get(0).DateColor);
        assertEquals("Gym at six", saved.get(0).MemoText);

        click(screen.findViewById(R.id.viewamoled));
        // The preview screen is built from the intent EditAnalog started, so the colours, memo and
        // face must all travel with it.
        Intent next = shadowOf(application).getNextStartedActivity();
        SelectAmoltdAnalog amoled = Robolectric.buildActivity(SelectAmoltdAnalog.class, next).setup().get();
        assertEquals(Color.YELLOW, color(amoled, R.id.date));
        assertEquals(Color.BLUE, color(amoled, R.id.mainlv));
        assertEquals(Color.GREEN, color(amoled, R.id.batrytxt));
        assertEquals("Gym at six", text(amoled.findViewById(R.id.memotext)));
        assertEquals(shadowOf(((AnalogClock) screen.findViewById(R.id.analogClock)).clockFace).getCreatedFromResId(),
                shadowOf(((AnalogClock) amoled.findViewById(R.id.analogClock)).clockFace).getCreatedFromResId());
    }

    @Test
    public void memoOnANeverSavedFaceSavesTheFaceWithTheColoursOnScreen() {
        EditAnalog screen = open("morningclock", 6);
        memo(screen, "Call mum");
        // A memo on a face never applied creates its record, type 4 for morningclock, with the
        // colours shown on screen.
        List<SaveFaceClock> saved = SaveFaceClockStore.findByPosition(4, 6);
        assertEquals(1, saved.size());
        assertEquals("Call mum", saved.get(0).MemoText);
        assertEquals(Color.WHITE, saved.get(0).BackgroundColor);
        assertEquals(Color.BLACK, saved.get(0).DateColor);

        // An empty memo hides the memo view and is saved as an empty string in the same single
        // record.
        memo(screen, "");
        assertEquals(View.GONE, screen.findViewById(R.id.memotext).getVisibility());
        assertEquals("", SaveFaceClockStore.findByPosition(4, 6).get(0).MemoText);
        assertEquals(1, SaveFaceClockStore.findByPosition(4, 6).size());
    }
}
