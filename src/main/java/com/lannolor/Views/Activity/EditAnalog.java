/*
 * Shows a preview card with an analog clock face picked by intent extras, lets the user recolor
 * its background, date and battery text, add a memo, and saves the result. onCreate calls
 * initViews, which wires the views, reads the extras, picks the face drawables and sets clockType,
 * then applyColorScheme loads any colors stored for the clockType and selectedIndex pair. Clicks
 * go through onClick: the main fab opens or closes a three-row menu, the menu buttons start color
 * pickers or the memo dialog, and apply reads the current view colors back via readColors and
 * writes them to SaveFaceClockStore and PrefStore. clockType and selectedIndex must be set in
 * initViews before any store lookup or save.
 */
package com.lannolor.Views.Activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.NotificationIconAdapter;
import app.ui.model.NotificationItem;
import app.clock.data.SaveFaceClockStore;
import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.Activeandroid.SaveFaceClock;
import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.R;
import com.lannolor.Utils.BatteryUtils;
import com.lannolor.Utils.Notifier;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for every button it wires in initViews, so all clicks arrive in
 * the single onClick switch.
 */
public class EditAnalog extends AppCompatActivity implements View.OnClickListener
{
    /**
     * True while the fab menu is expanded; the collapse animation's end callback reads it to
     * decide whether to hide the menu rows.
     */
    boolean fabMenuOpen = false;
    FloatingActionButton fab;
    FloatingActionButton dateColorFab;
    FloatingActionButton bgColorFab;
    FloatingActionButton writeTextFab;
    FloatingActionButton amoledFab;
    FloatingActionButton batteryColorFab;
    LinearLayout fabLayoutTwo;
    LinearLayout fabLayoutThree;
    LinearLayout fabLayoutOne;
    View fabBgLayout;
    TextView dateText;
    TextView memoText;
    TextView batteryText;
    TextView bgText;
    View mainView;
    private View cardView;
    private AppCompatButton applyButton;
    private ImageView batteryImage;
    AppCompatTextView digitalClock;
    AnalogClock analogClock;
    RecyclerView recyclerView;
    /**
     * Colors snapshotted from the preview views by readColors just before they are passed on or
     * saved; they are not updated live while pickers run.
     */
    private int dateColor;
    private int batteryColor;
    private int bgColor;
    NotificationIconAdapter adapter;
    ArrayList<NotificationItem> items;
    NotificationItem item;

    /**
     * Face-family flags from the intent; together they choose the drawable set in initViews, the
     * clockType code and the group string written on apply.
     */
    Boolean faceClock = false;
    /**
     * Face number inside the chosen family; with clockType it forms the key for SaveFaceClockStore
     * lookups and saves.
     */
    public int selectedIndex;
    boolean girlClock = false;
    /**
     * Family code set in initViews: 3 face, 5 girl, 4 morning, 7 pro, 0 otherwise.
     */
    public int clockType;
    Boolean morningClock = false;
    Boolean proClock= false;

    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is laid out without the
        // status bar from the start.
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView (R.layout.show_analog);
        Toolbar toolbar = findViewById (R.id.toolbar);
        setSupportActionBar (toolbar);
        // Runs after setContentView because every findViewById in initViews needs the inflated
        // layout.
        initViews ();
    }

    /**
     * Created in initViews and used only by the apply branch of onClick.
     */
    PrefStore settings;

    /**
     * Reads back whatever colors the pickers last applied to the views, so callers must run it
     * right before using the color fields.
     */
    private void readColors (){
        dateColor = dateText.getCurrentTextColor ();
        batteryColor = batteryText.getCurrentTextColor ();
        //the background color is read from the view's background
        Drawable viewBackgroundDrawable = mainView.getBackground ();
        // Only a plain ColorDrawable exposes a color; for any other background bgColor keeps its
        // previous value, which is 0 until a read succeeds.
        if(viewBackgroundDrawable instanceof ColorDrawable){
            ColorDrawable viewColorDrawable = (ColorDrawable)viewBackgroundDrawable;
            bgColor = viewColorDrawable.getColor ();
        }
    }

    /**
     * Reverses expandFabMenu: the rows slide back to translation 0 and are hidden only after the
     * animation finishes, so the slide stays visible.
     */
    private void collapseFabMenu()
    {
        fabMenuOpen = false;

        // The dim background goes away at once, so taps behind it work again while the rows are
        // still sliding back.
        fabBgLayout.setVisibility (View.GONE);
        fab.animate ().rotationBy (-180);
        fabLayoutTwo.animate ().translationY (0);
        fabLayoutOne.animate ().translationY (0);
        // A ViewPropertyAnimator keeps this listener for later animations on fabLayoutThree too,
        // including the one started by expandFabMenu.
        fabLayoutThree.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // If the menu was reopened before this animation ended, or the end comes from the
                // expand animation that reuses this listener, the flag is true and the rows stay
                // visible.
                if (!fabMenuOpen) {
                    fabLayoutTwo.setVisibility (View.GONE);
                    fabLayoutThree.setVisibility (View.GONE);
                    fabLayoutOne.setVisibility (View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }


    /**
     * Absent extras default to false and index 0, so a bare intent shows the first face of the
     * default family.
     */
    private void readIntentExtras (){
        faceClock = getIntent().getBooleanExtra("faceclock", false);
        selectedIndex = getIntent().getIntExtra("selecclock", 0);
        morningClock = getIntent().getBooleanExtra("morningclock", false);
        girlClock = getIntent().getBooleanExtra("girlclock", false);
    }

    /**
     * Binds views, sets up fonts and the notification icon row, then picks the face drawables and
     * applies any stored colors; the face choice must come before applyColorScheme because that
     * lookup uses clockType.
     */
    private void initViews (){
        cardView = findViewById (R.id.cardview);
        // The preference store is created here, so the apply button only works after initViews has
        // run.
        settings = new PrefStore (this);
        applyButton = findViewById (R.id.apply);
        applyButton.setOnClickListener (this);

        fabLayoutTwo = findViewById (R.id.fabLayout2);
        bgText = findViewById (R.id.changebgtext);
        fabLayoutThree = findViewById (R.id.fabLayout3);
        fabLayoutOne = findViewById (R.id.fabLayout1);

        writeTextFab = findViewById(R.id.writtext);
        writeTextFab.setOnClickListener (this);
        writeTextFab.setVisibility (View.VISIBLE);

        // These preview views are looked up inside the card, while the fab buttons and menu rows
        // come from the activity layout.
        memoText = cardView.findViewById (R.id.memotext);
        fab = findViewById (R.id.fab);
        fab.setOnClickListener (this);

        dateColorFab = findViewById (R.id.changedatecolor);
        dateColorFab.setOnClickListener (this);

        bgColorFab = findViewById (R.id.changebgcolor);
        batteryColorFab = findViewById (R.id.changebatrycolor);
        bgColorFab.setOnClickListener (this);
        batteryColorFab.setOnClickListener (this);
        fabBgLayout = findViewById (R.id.fabBGLayout);
        fabBgLayout.setOnClickListener (this);

        // mainView carries the card's background color that readColors reads and the background
        // picker changes.
        mainView = cardView.findViewById (R.id.mainlv);

        amoledFab = findViewById (R.id.viewamoled);
        amoledFab.setOnClickListener (this);

        dateText = cardView.findViewById(R.id.date);
        batteryText = cardView.findViewById(R.id.batrytxt);
        batteryImage = cardView.findViewById(R.id.batryimg);
        digitalClock = cardView.findViewById(R.id.digitalclock);
        analogClock = cardView.findViewById(R.id.analogClock);
        recyclerView = cardView.findViewById(R.id.rv);
        items = new ArrayList<>();
        // One asset font is shared by the digital clock, date and battery texts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/19.otf");
        digitalClock.setTypeface(typeface);
        dateText.setTypeface(typeface);
        batteryText.setTypeface(typeface);

//        RecyclerView Code
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Icons scroll in one horizontal row.
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NotificationIconAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // The adapter already holds the same list, so items added after setAdapter still show when
        // the list is first laid out.
        addDefaultItems();

        BatteryUtils.showDate(dateText);//for setting date in  dateText textview

        // The battery level is read once here, so the preview text does not change while the
        // screen stays open.
        batteryText.setText(String.valueOf(BatteryUtils.getBatteryLevel(this)) + "%");
        // proClock is read here and not in readIntentExtras, but it must still be read before the
        // face branch below uses it.
        proClock = getIntent().getBooleanExtra("proclock", false);

        // The flags are tested in a fixed order: faceClock wins over girlClock, then morningClock,
        // then proClock. Only one branch runs even if several extras are true.
        readIntentExtras();
        if (faceClock)
        {
            // Builds the drawable name from a prefix and the index, e.g. selectedIndex 4 looks up
            // "c4"; getIdentifier returns 0 when no drawable has that name.
            int resId = getDrawableId("c" + selectedIndex);
            analogClock.setDrawables(resId, R.drawable.hourblack,
                    R.drawable.minuteblack, R.drawable.secwhite);
            clockType = 3;
        } else if (girlClock) {
            // Set the girl clock images
            int resId = getDrawableId("g" + selectedIndex);
            analogClock.setDrawables(resId, R.drawable.hourblack,
                    R.drawable.minuteblack, R.drawable.secwhite);
            clockType = 5;
        }
        else if (morningClock) {
            int resId = getDrawableId("j" + selectedIndex);
            analogClock.setDrawables(resId, R.drawable.hourblack,
                    R.drawable.minuteblack, R.drawable.secwhite);
            clockType = 4;
        } else if(proClock){
            // The pro family uses the clockN switch, the default family the hclockN switch; both
            // use the same white hand drawables.
            applyClockFace (selectedIndex);
            clockType = 7;
        } else {
            // Only indexes 0 to 7 match a case; any other index leaves the clock's drawables
            // unchanged.
            applyHClockFace (selectedIndex);
            clockType = 0;
        }
        // Must run after clockType is set above, since the saved-color lookup is keyed by
        // clockType and selectedIndex.
        applyColorScheme ();
    }

    /**
     * Maps an index to an hclock dial with the shared white hour, minute and second hands; cases 0
     * through 7 exist.
     */
    private void applyHClockFace (int pos){
        switch (pos) {
            case 0:
                analogClock.setDrawables(R.drawable.hclock0, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 1:
                analogClock.setDrawables(R.drawable.hclock1, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 2:
                analogClock.setDrawables(R.drawable.hclock2, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 3:
                analogClock.setDrawables(R.drawable.hclock3, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);

                break;
            case 4:
                analogClock.setDrawables(R.drawable.hclock4, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);

                break;
            case 5:
                analogClock.setDrawables(R.drawable.hclock5, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 6:
                analogClock.setDrawables(R.drawable.hclock6, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 7:
                analogClock.setDrawables(R.drawable.hclock7, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
        }

    }
    /**
     * Same mapping for the clockN dials, covering indexes 0 through 20; any other index sets
     * nothing.
     */
    private void applyClockFace (int pos){
        switch (pos) {
            case 0:
                analogClock.setDrawables(R.drawable.clock0, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 1:
                analogClock.setDrawables(R.drawable.clock1, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 2:
                analogClock.setDrawables(R.drawable.clock2, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 3:
                analogClock.setDrawables(R.drawable.clock3, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);

                break;
            case 4:
                analogClock.setDrawables(R.drawable.clock4, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);

                break;
            case 5:
                analogClock.setDrawables(R.drawable.clock5, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 6:
                analogClock.setDrawables(R.drawable.clock6, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 7:
                analogClock.setDrawables(R.drawable.clock7, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 8:
                analogClock.setDrawables(R.drawable.clock8, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 9:
                analogClock.setDrawables(R.drawable.clock9, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 10:
                analogClock.setDrawables(R.drawable.clock10, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 11:
                analogClock.setDrawables(R.drawable.clock11, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 12:
                analogClock.setDrawables(R.drawable.clock12, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 13:
                analogClock.setDrawables(R.drawable.clock13, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);

                break;
            case 14:
                analogClock.setDrawables(R.drawable.clock14, R.drawable.hourwhite_c,
                        R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 15:
                analogClock.setDrawables(R.drawable.clock15, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 16:
                analogClock.setDrawables(R.drawable.clock16, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 17:
                analogClock.setDrawables(R.drawable.clock17, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 18:
                analogClock.setDrawables(R.drawable.clock18, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 19:
                analogClock.setDrawables(R.drawable.clock19, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 20:
                analogClock.setDrawables(R.drawable.clock20, R.drawable.hourwhite_c,
                    R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
        }
    }

    /**
     * Holds the last lookup result; both applyColorScheme and the apply branch refill it before
     * reading it.
     */
    List<SaveFaceClock> savedFaces;

    /**
     * Restores saved colors and memo when a record exists for this face; otherwise gives the
     * image-based families a fixed black-on-white look.
     */
    private void applyColorScheme (){
        savedFaces = SaveFaceClockStore.findByPosition(clockType, selectedIndex);

        // Only the first matching record is used, even if the store returns more than one.
        if (savedFaces.size() > 0)
        {
            mainView.setBackgroundColor(savedFaces.get(0).BackgroundColor);
            batteryText.setTextColor(savedFaces.get(0).BattryColor);
            dateText.setTextColor(savedFaces.get(0).DateColor);
            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(savedFaces.get(0).BattryColor));
            // An empty memo leaves memoText with its layout visibility.
            if(!savedFaces.get(0).MemoText.isEmpty()){
                memoText.setVisibility (View.VISIBLE);
                memoText.setText (savedFaces.get(0).MemoText);
            }
        } else {

            // With no saved record the pro and default families keep the layout's colors, while
            // these three families get white background, black text and tint, and the background
            // picker is hidden.
            if (faceClock || morningClock || girlClock) {
                bgColorFab.setVisibility(View.GONE);
                bgText.setVisibility(View.GONE);
                digitalClock.setTextColor(getResources().getColor(R.color.black));
                mainView.setBackgroundColor(getResources().getColor(R.color.white));
                batteryText.setTextColor(getResources().getColor(R.color.black));
                dateText.setTextColor(getResources().getColor(R.color.black));
                ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(getResources().getColor(R.color.black)));
            }
        }
    }


    /**
     * Rows are made visible before their upward slide starts, so the motion can be seen; negative
     * translationY moves them up by the dimension resources.
     */
    private void expandFabMenu()
    {
        fabMenuOpen = true;
        fabLayoutTwo.setVisibility(View.VISIBLE);
        fabLayoutThree.setVisibility(View.VISIBLE);
        fabLayoutOne.setVisibility(View.VISIBLE);
        // The full-size background layer catches taps outside the menu, which onClick handles by
        // collapsing.
        fabBgLayout.setVisibility(View.VISIBLE);
        fab.animate().rotationBy(180);
        // Each row gets its own offset so the three rows stack above the fab instead of
        // overlapping.
        fabLayoutTwo.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        fabLayoutThree.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        fabLayoutOne.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
    }

    /**
     * Fills the preview row with three fixed icons; the item field ends up pointing at the last
     * one added.
     */
    private void addDefaultItems(){
        item = new NotificationItem();
        item.setIcon(R.drawable.whatsapp);
        items.add(item);

        item = new NotificationItem();
        item.setIcon(R.drawable.fb);
        items.add(item);

        item = new NotificationItem();
        item.setIcon(R.drawable.insta);
        items.add(item);

    }
    /**
     * Resolves a drawable by name in this app's package at runtime, returning 0 when the name is
     * unknown.
     */
    public int getDrawableId(String drawableId)
    {
        return getResources ().getIdentifier (drawableId,
                "drawable", getPackageName ());
    }

    /**
     * Dispatches every click registered in initViews by view id.
     */
    @Override
    public void onClick (View view){
        switch (view.getId ())
        {
            case R.id.viewamoled:
                // Opens the alternate preview, passing the current face, colors and memo as
                // extras.
                Intent intent = new Intent(EditAnalog.this, SelectAmoltdAnalog.class);
                // Colors are read right before packing so the extras carry what the pickers last
                // applied.
                readColors ();
                // The index is sent under "SelectedPos", while this activity itself reads it from
                // "selecclock".
                intent.putExtra("SelectedPos", selectedIndex);
                intent.putExtra("datetextColor", dateColor);
                intent.putExtra("batrycolor", batteryColor);
                intent.putExtra("Mainbgcolor", bgColor);
                intent.putExtra("faceclock", faceClock);
                intent.putExtra("girlclock", girlClock);
                intent.putExtra("proclock", proClock);
                intent.putExtra("morningclock", morningClock);
                intent.putExtra("memotext",memoText.getText ().toString ());
                startActivity (intent);
                break;

            case R.id.writtext:
                // The memo dialog gets the same selectedIndex and clockType key that the store
                // uses, plus the memoText view to update.
                Notifier.showMemoDialog (this, selectedIndex, clockType, memoText);
                break;

            case R.id.fab:
                // One button toggles the menu, choosing by fabMenuOpen.
                if (!fabMenuOpen)
                    expandFabMenu();
                else
                    collapseFabMenu();
                break;

            case R.id.changedatecolor:
                // Each picker branch passes a different target view, text view and flag pair to
                // showColorPicker, then collapses the menu straight away.
                BatteryUtils.showColorPicker (this,
                        cardView, dateText, true, batteryImage, false);
                collapseFabMenu ();
                break;

            case R.id.changebgcolor:
                BatteryUtils.showColorPicker (this,
                        mainView, dateText, false, batteryImage, false);
                collapseFabMenu();
                break;

            case R.id.changebatrycolor:
                BatteryUtils.showColorPicker (this,
                        cardView, batteryText, false, batteryImage, true);
                collapseFabMenu();
                break;

            case R.id.fabBGLayout:
                // A tap on the dim layer behind the menu only closes it.
                collapseFabMenu();
                break;

            case R.id.apply:{
                // Reads colors from the views first so the saved record matches what the preview
                // shows.
                readColors ();
                savedFaces = SaveFaceClockStore.findByPosition(clockType, selectedIndex);
                // No record for this clockType and selectedIndex yet means insert; otherwise the
                // existing record is updated with the same colors.
                if (savedFaces.size() == 0)
                {
                    SaveFaceClockStore.insert(clockType, selectedIndex, bgColor,
                            dateColor, batteryColor, 0, "",null);
                }
                else
                {
                    // This update call takes no memo argument, unlike insert, which is given an
                    // empty string.
                    SaveFaceClockStore.update(clockType, selectedIndex, bgColor,
                            dateColor, batteryColor, 0, null);
                }
                // Both values are stored as strings, e.g. clockType 7 and index 12 become "7" and
                // "12".
                settings.put (PrefKeys.CLOCK_TYPE,String.valueOf (clockType));
                settings.put (PrefKeys.SELECTED_POSITION, String.valueOf (selectedIndex));
                // The group string follows its own flag order, face then morning then girl then
                // pro, and falls back to "1" while clockType is 0 in that case.
                if(faceClock){
                    settings.put (PrefKeys.CLOCK_GROUP,"3");
                } else if(morningClock){
                    settings.put (PrefKeys.CLOCK_GROUP,"4");
                } else if(girlClock){
                    settings.put (PrefKeys.CLOCK_GROUP,"5");
                } else if(proClock){
                    settings.put (PrefKeys.CLOCK_GROUP,"7");
                } else {
                    settings.put (PrefKeys.CLOCK_GROUP,"1");
                }

                // Marks that a face has been applied, after the type, position and group are
                // written.
                settings.put (PrefKeys.CLOCK_APPLIED,"1");
                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
