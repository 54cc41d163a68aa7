/*
 * Drives the face-clock flow across three Robolectric screens: a list that starts an image picker,
 * an editor that loads the picked image and stores a face, and the list again showing stored
 * faces. The helpers copy a bundled PNG into app storage to get file URIs, answer the pending
 * picker request, and poll until the image load lands in the clockbg view. The tests share
 * application, prefs, tap, idle and nextStarted with the AppTest base, and share faces through
 * SaveFaceClockStore, which the editor writes and the list reads.
 */
package com.lannolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannolor.Activeandroid.SaveFaceClock;
import com.lannolor.Views.Activity.EditFaceClock;
import com.lannolor.Views.Activity.FaceClockList;
import com.lannolor.Views.Activity.SelectAmoltdAnalog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import app.clock.data.SaveFaceClockStore;
import app.ui.prefs.PrefKeys;

public class FaceClockTest extends AppTest {

    private Uri image(String name) throws Exception {
        // Each name gets its own file under the app files dir, so every URI differs.
        // REPLACE_EXISTING lets a name be copied again without an exception.
        File file = new File(application.getFilesDir(), name);
        // The relative path resolves against the working directory, so the tests must run from the
        // module root, where src/main/res exists.
        Files.copy(Paths.get("src/main/res/drawable/clock.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return Uri.fromFile(file);
    }

    /** Takes the picker the screen started and answers it with the image, or with several. */
    private static void pick(Activity screen, Uri image, Uri... more) {
        // The started intent wraps the real request in EXTRA_INTENT, so the action and type checks
        // read that inner intent and not the outer one.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        Intent wanted = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, wanted.getAction());
        assertEquals("image/*", wanted.getType());
        Intent result = new Intent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A single image travels as the result's data. Several travel as clip data, the form a
        // multi-select pick returns, with image first and the rest after it in order.
        if (more.length == 0) {
            result.setData(image);
        } else {
            result.setClipData(ClipData.newRawUri("", image));
            for (Uri next : more) {
                result.getClipData().addItem(new ClipData.Item(next));
            }
        }
        // Delivering against picker.intent routes the result to the request that started it, so
        // the screen's result handler sees the matching request.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    /** Waits for Glide's threads to put a new image (not old) in the view's clockbg. */
    private static BitmapDrawable shown(View view, Drawable old) throws InterruptedException {
        ImageView image = view.findViewById(R.id.clockbg);
        // Polls up to 2000 rounds of 10 ms, about 20 seconds, calling idle between sleeps so
        // posted work can finish. Passing the previous drawable makes the wait end only when a
        // different drawable arrives.
        for (int i = 0; i < 2000 && (image.getDrawable() == null || image.getDrawable() == old); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // On timeout this returns null or the old drawable. Null makes the caller's getBitmap
        // throw, and the old drawable fails the identity check after a re-pick.
        return (BitmapDrawable) image.getDrawable();
    }

    private static int colour(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A text view reports its text colour. Any other view must have a ColorDrawable
        // background, or the cast throws.
        return view instanceof TextView ? ((TextView) view).getCurrentTextColor()
                : ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void addAsksPermissionPicksImageAndAppliesANewFaceTheListThenShows() throws Exception {
        ActivityController<FaceClockList> list = Robolectric.buildActivity(FaceClockList.class).setup();
        FaceClockList screen = list.get();
        RecyclerView rows = screen.findViewById(R.id.rv);
        // The store starts empty, so the empty-state view is visible and the adapter has no rows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, rows.getAdapter().getItemCount());

        // This first tap happens before any grant, so it only requests READ_EXTERNAL_STORAGE. The
        // call after the assertion discards whatever that tap may have started, so the later pick
        // answers the second tap's picker.
        tap(screen.findViewById(R.id.addtheme));
        idle(0);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant and a mounted storage state are both set before the second tap, which is the
        // tap expected to open the picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(screen.findViewById(R.id.addtheme));
        idle(0);
        Uri picked = image("sea.png");
        pick(screen, picked);

        // The list persists read access to the picked URI, which shows up as the first persisted
        // permission entry.
        assertEquals(picked, application.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        Intent next = nextStarted();
        assertEquals(EditFaceClock.class.getName(), next.getComponent().getClassName());
        assertEquals(picked.toString(), next.getStringExtra("imageUri"));
        assertTrue(next.getBooleanExtra("NewItem", false));
        // The editor is built from the exact intent the list started, so it receives imageUri and
        // NewItem as the list set them.
        EditFaceClock edit = Robolectric.buildActivity(EditFaceClock.class, next).setup().get();
        assertNotNull(shown(edit.getWindow().getDecorView(), null).getBitmap());
        edit.findViewById(R.id.apply).performClick();
        // Applying a new face stores it and also writes the image URI, clock type "1" and the
        // applied flag into prefs.
        List<SaveFaceClock> faces = SaveFaceClockStore.getFaces(1);
        assertEquals(1, faces.size());
        assertEquals(picked.toString(), faces.get(0).ImgPath);
        assertEquals(picked.toString(), prefs.get(PrefKeys.IMAGE_URI));
        assertEquals("1", prefs.get(PrefKeys.CLOCK_TYPE));
        assertEquals("1", prefs.get(PrefKeys.CLOCK_APPLIED));

        // Stopping and restarting makes the list reload from the store, so the new face now shows
        // as one row and the empty-state view is gone.
        list.pause().stop().restart().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.nodata).getVisibility());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void savedFaceOpensWithItsColoursAndAnotherImageReplacesOnlyIt() throws Exception {
        Uri first = image("first.png"), second = image("second.png"), third = image("third.png");
        // The faces are stored in order. The first has a blue background, red date and green
        // battery colour, which the editor must later show.
        SaveFaceClockStore.addFace(1, Color.BLUE, Color.RED, Color.GREEN, 0, "", first);
        SaveFaceClockStore.addFace(1, Color.BLACK, Color.WHITE, Color.WHITE, 0, "", second);
        FaceClockList screen = Robolectric.buildActivity(FaceClockList.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv);
        // Row 0 holds the first stored face, the one tapped below.
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertNotNull(shown(row, null).getBitmap());
        // A holder bound after a later one was created, as when scrolling back, shows its image.
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Creating a holder for position 1, then another for 0, and only then binding the first
        // checks that binding fills the holder passed in and not the most recently created one.
        RecyclerView.ViewHolder bound = adapter.createViewHolder(rows, 1);
        adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(bound, 1);
        assertNotNull(shown(bound.itemView, null).getBitmap());
        tap(row.findViewById(R.id.mainlv));
        idle(0);

        // Tapping a saved row opens the editor in update mode with that face's image URI, not in
        // new-item mode.
        Intent next = nextStarted();
        assertEquals(first.toString(), next.getStringExtra("imageUri"));
        assertTrue(next.getBooleanExtra("update", false));
        EditFaceClock edit = Robolectric.buildActivity(EditFaceClock.class, next).setup().get();
        assertEquals(Color.BLUE, colour(edit, R.id.mainlv));
        assertEquals(Color.RED, colour(edit, R.id.date));
        assertEquals(Color.GREEN, colour(edit, R.id.batrytxt));
        // The first drawable is kept so that the wait after the re-pick ends only when a different
        // drawable replaces it.
        BitmapDrawable before = shown(edit.getWindow().getDecorView(), null);
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        edit.findViewById(R.id.selectimg).performClick();
        pick(edit, third);
        assertTrue(before != shown(edit.getWindow().getDecorView(), before));
        edit.findViewById(R.id.apply).performClick();
        // Update mode replaces only the tapped face. There are still two faces: the first now
        // holds the third image and keeps its blue background, and the second is untouched.
        List<SaveFaceClock> faces = SaveFaceClockStore.getFaces(1);
        assertEquals(2, faces.size());
        assertEquals(third.toString(), faces.get(0).ImgPath);
        assertEquals(Color.BLUE, faces.get(0).BackgroundColor);
        assertEquals(second.toString(), faces.get(1).ImgPath);

        // The preview screen receives the same colours the editor shows.
        edit.findViewById(R.id.viewamoled).performClick();
        SelectAmoltdAnalog amoled = Robolectric.buildActivity(SelectAmoltdAnalog.class, nextStarted()).setup().get();
        assertNotNull(shown(amoled.getWindow().getDecorView(), null).getBitmap());
        assertEquals(Color.BLUE, colour(amoled, R.id.mainlv));
        assertEquals(Color.RED, colour(amoled, R.id.date));
    }

    @Test
    public void aPickOfSeveralImagesTakesTheFirstAndAnEditorWithoutAnImageAsksForOne() throws Exception {
        Uri first = image("first.png"), second = image("second.png");
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FaceClockList list = Robolectric.buildActivity(FaceClockList.class).setup().get();
        tap(list.findViewById(R.id.addtheme));
        idle(0);
        pick(list, first, second);
        // With two images picked, only the first URI reaches the editor.
        assertEquals(first.toString(), nextStarted().getStringExtra("imageUri"));

        // An editor built without extras has no image, so apply only shows a toast and nothing is
        // applied.
        EditFaceClock edit = Robolectric.buildActivity(EditFaceClock.class).setup().get();
        edit.findViewById(R.id.apply).performClick();
        assertEquals("Please select an image first", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.get(PrefKeys.CLOCK_APPLIED));
        edit.findViewById(R.id.selectimg).performClick();
        // The clip lists second before first, and the editor takes the first clip item, so second
        // is the image applied.
        pick(edit, second, first);
        assertNotNull(shown(edit.getWindow().getDecorView(), null).getBitmap());
        edit.findViewById(R.id.apply).performClick();
        assertEquals(second.toString(), prefs.get(PrefKeys.IMAGE_URI));
    }
}
