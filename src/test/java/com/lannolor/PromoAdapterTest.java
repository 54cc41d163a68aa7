/*
 * Builds a PromoAdapter over five items inside a bare activity and checks each row's title and
 * image. Tapping an image opens a store link chosen by the row's position. Rows beyond the known
 * links start nothing. With activity checking on, a tap that finds no store app ends in a toast.
 */
package com.lannolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.PromoAdapter;
import app.ui.model.ClockItem;

public class PromoAdapterTest extends AppTest {

    @Test
    public void rowsShowTheirItemAndOpenTheirStoreLink() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<ClockItem> items = new ArrayList<>();
        // There are five images but only four links, so row 4 exercises the case with no link.
        int[] images = {R.drawable.c0, R.drawable.g8, R.drawable.j7, R.drawable.q2, R.drawable.z5};
        for (int image : images) {
            ClockItem item = new ClockItem();
            item.setTitle("promo " + items.size());
            item.setImage(image);
            items.add(item);
        }
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new PromoAdapter(screen, items));
        screen.setContentView(list);
        // A 5000 px tall layout creates all five rows, so findViewByPosition finds each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        String[] links = {"market://details?id=com.themeamoled", "market://details?id=com.digitalclockondisplay",
                "market://details?id=com.imageclock", "market://search?q=pub:Sample Clock Studio"};
        for (int row = 0; row < items.size(); row++) {
            View view = list.getLayoutManager().findViewByPosition(row);
            assertEquals("promo " + row, text(view.findViewById(R.id.txt)));
            ImageView icon = view.findViewById(R.id.imgv);
            assertNotNull(icon.getDrawable());
            icon.performClick();
            if (row < links.length) {
                Intent store = nextStarted();
                // Action and data are joined into one string, so a mismatch shows both in the
                // failure message.
                assertEquals(Intent.ACTION_VIEW + " " + links[row], store.getAction() + " " + store.getDataString());
            } else {
                assertNull(nextStarted());
            }
        }
        // With activity checking on, the market intent resolves to no app and the adapter falls
        // back to a toast.
        shadowOf(application).checkActivities(true);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.imgv).performClick();
        assertEquals("No app store found on this device", ShadowToast.getTextOfLatestToast());
    }
}
