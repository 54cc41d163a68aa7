/*
 * Shows a full-screen analog clock over the lock screen, together with the date, battery level, an
 * optional memo, a background image and a row of notification icons. readIntentExtras picks the
 * settings source. With "showamold" set, it reads brightness, position, clock type and image from
 * PrefStore and saved face records from SaveFaceClockStore. Otherwise it takes colours, memo and
 * image from intent extras and adds three default icons. The clock face comes from the flag
 * extras, either by building a drawable name from a prefix plus the position or through two fixed
 * switch tables. The screen closes on a single or double tap when the matching pref contains "1",
 * or on a local close broadcast, and in "showamold" mode a notification receiver adds one icon for
 * each new package.
 */
package com.lannolor.Views.Activity;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.NotificationIconAdapter;
import app.ui.model.NotificationItem;
import app.clock.data.SaveFaceClockStore;
import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannolor.Activeandroid.SaveFaceClock;
import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.R;
import com.lannolor.Utils.BatteryUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectAmoltdAnalog extends AppCompatActivity implements View.OnClickListener {

    TextView dateText, batteryText, memoText;
    ImageView bgImage, batteryImage;
    AnalogClock analogClock;
    AppCompatTextView digitalClock;
    /**
     * Chooses the settings source in readIntentExtras and also gates whether the notification
     * receiver is registered in onResume and onPause.
     */
    private boolean showAmold = false;
    private int brightness;
    private Window window;
    private int bgColor, dateColor, batteryColor;
    private View mainView;
    RecyclerView recyclerView;
    NotificationIconAdapter adapter;
    ArrayList<NotificationItem> items;
    NotificationItem item;
    protected NotificationReceiver mReceiver;
    private int selectedPos;
    private String memo;
    private Uri imageUri;
    /**
     * These flags come from intent extras and decide both the clock face family and whether the
     * digital clock text turns black.
     */
    private Boolean   morningClock= false,girlClock = false,proClock = false;
    private int clockType;
    PrefStore prefs;
    /**
     * Registered only for the close action through a LocalBroadcastManager, so it sees broadcasts
     * from within this app's process and nothing else.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals("com.durga.action.close"))
            {
                finish();
            }

        }
    };

    /**
     * Sets the localBroadcastManager field that onDestroy later uses to unregister, so this must
     * run during onCreate.
     */
    private void registerCloseReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(SelectAmoltdAnalog.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.durga.action.close");

        localBroadcastManager.registerReceiver(closeReceiver, filter);
    }
    /**
     * Decodes the whole image through the content resolver, wraps it in a drawable, and lets Glide
     * scale it to 500x500 into bgImage. An IOException is only printed, leaving the background
     * image unchanged.
     */
    private void loadImage() {
        RequestOptions options = new RequestOptions()
                .override(500, 500);
        try {
            Bitmap bitmap = MediaStore.Images.Media
                    .getBitmap(getContentResolver(),
                            imageUri);
            BitmapDrawable dr = new BitmapDrawable(getResources(),bitmap);
            Glide.with(SelectAmoltdAnalog.this)
                    .load(dr)
                    .apply(options)
                    .into(bgImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Used only on the intent-extras path. The memo is shown only when it is non-null and
     * non-empty; otherwise the memo view keeps its layout visibility.
     */
    private void applyColors(){
        mainView.setBackgroundColor(bgColor);
        batteryText.setTextColor(batteryColor);
        dateText.setTextColor(dateColor);
        ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(batteryColor));
        if ((memo != null) && !memo.isEmpty()){
            memoText.setVisibility(View.VISIBLE);
            memoText.setText(memo);
        }
    }
    /**
     * Needs the views, prefs and items list set up first, because it tints views, reads prefs and
     * may add adapter items. That is why onCreate calls it only after all of them exist.
     */
    private void readIntentExtras(){
        showAmold = getIntent().getBooleanExtra("showamold", false);
        faceClock = getIntent().getBooleanExtra("faceclock", false);
        morningClock = getIntent().getBooleanExtra("morningclock", false);
        girlClock = getIntent().getBooleanExtra("girlclock", false);
        proClock = getIntent().getBooleanExtra("proclock", false);
        // proClock is absent from this test, so only the other three face families switch the
        // digital clock text to black.
        if (faceClock || morningClock || girlClock){
            digitalClock.setTextColor(getResources().getColor(R.color.black));
        }
        if (showAmold){
            window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A stored level of 0 to 255 maps to the window's 0.0 to 1.0 brightness scale, so
            // "128" gives 128/255, about 0.50. A stored value that is not an integer string makes
            // parseInt throw NumberFormatException.
            brightness = Integer.parseInt(prefs.get(PrefKeys.BRIGHTNESS
                    ));
            layoutParams.screenBrightness = brightness / (float)255;
            window.setAttributes(layoutParams);
            // selectedPos, clockType and imageUri must all be set before loadSavedClock, which
            // queries by them.
            selectedPos = Integer.parseInt(prefs.get(PrefKeys.SELECTED_POSITION));
            clockType = Integer.parseInt(prefs.get(PrefKeys.CLOCK_TYPE));
            imageUri = Uri.parse(prefs.get(PrefKeys.IMAGE_URI));
            loadSavedClock();
            mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }else{
            // A missing colour extra defaults to 0, which as an Android colour int is fully
            // transparent.
            dateColor = getIntent().getIntExtra("datetextColor", 0);
            batteryColor = getIntent().getIntExtra("batrycolor", 0);
            bgColor = getIntent().getIntExtra("Mainbgcolor", 0);
            memo = getIntent().getStringExtra("memoText");
            selectedPos = getIntent().getIntExtra("SelectedPos", 0);
            // When both "memoText" and "memotext" are present, the lower-case key read here wins.
            if (getIntent().hasExtra("memotext")) {
                memo = getIntent().getStringExtra("memotext");
            }
            if (getIntent().getStringExtra("imageUri") != null){
                imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
                loadImage();
            }
            addDefaultItems();
            applyColors();
        }
        // The chain sets the face priority: faceClock, then girlClock, then morningClock, then
        // proClock. For example, with faceclock and girlclock both true and position 3, the face
        // is the drawable named "c3". A name with no matching drawable yields id 0.
        if (faceClock){
            analogClock.setDrawables(getDrawableId("c"+selectedPos), R.drawable.hourblack, R.drawable.minuteblack, R.drawable.secwhite);
        }else if(girlClock){
            analogClock.setDrawables(getDrawableId("g"+selectedPos), R.drawable.hourblack, R.drawable.minuteblack, R.drawable.secwhite);
        }else if(morningClock){
            analogClock.setDrawables(getDrawableId("j"+selectedPos), R.drawable.hourblack, R.drawable.minuteblack, R.drawable.secwhite);
        }else if (proClock){
            setClockFace(selectedPos);
        }else{
            setHClockFace(selectedPos);
        }
    }

    /**
     * Covers positions 0 to 7. Any other position matches no case and leaves the clock drawables
     * unchanged.
     */
    private void setHClockFace(int position) {

        switch (position) {
            case 0:
                analogClock.setDrawables(R.drawable.hclock0, R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 1:
                analogClock.setDrawables(R.drawable.hclock1,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 2:
                analogClock.setDrawables(R.drawable.hclock2,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 3:
                analogClock.setDrawables(R.drawable.hclock3,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 4:
                analogClock.setDrawables(R.drawable.hclock4,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 5:
                analogClock.setDrawables(R.drawable.hclock5,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 6:
                analogClock.setDrawables(R.drawable.hclock6,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 7:
                analogClock.setDrawables(R.drawable.hclock7,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
        }
    }


    /**
     * Covers positions 0 to 20, and any other position leaves the clock drawables unchanged.
     */
    private void setClockFace(int position) {

        switch (position) {
            case 0:
                analogClock.setDrawables(R.drawable.clock0, R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 1:
                analogClock.setDrawables(R.drawable.clock1,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 2:
                analogClock.setDrawables(R.drawable.clock2,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 3:
                analogClock.setDrawables(R.drawable.clock3,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 4:
                analogClock.setDrawables(R.drawable.clock4,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 5:
                analogClock.setDrawables(R.drawable.clock5,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 6:
                analogClock.setDrawables(R.drawable.clock6,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 7:
                analogClock.setDrawables(R.drawable.clock7,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 8:
                analogClock.setDrawables(R.drawable.clock8,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 9:
                analogClock.setDrawables(R.drawable.clock9,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 10:
                analogClock.setDrawables(R.drawable.clock10,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 11:
                analogClock.setDrawables(R.drawable.clock11,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 12:
                analogClock.setDrawables(R.drawable.clock12,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 13:
                analogClock.setDrawables(R.drawable.clock13,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 14:
                analogClock.setDrawables(R.drawable.clock14,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 15:
                analogClock.setDrawables(R.drawable.clock15,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 16:
                analogClock.setDrawables(R.drawable.clock16,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 17:
                analogClock.setDrawables(R.drawable.clock17,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;

            case 18:
                analogClock.setDrawables(R.drawable.clock18,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 19:
                analogClock.setDrawables(R.drawable.clock19,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;
            case 20:
                analogClock.setDrawables(R.drawable.clock20,R.drawable.hourwhite_c, R.drawable.minutewhite_c, R.drawable.secoand_c);
                break;


        }
    }





    /**
     * Clock types 0, 3, 4, 5 and 7 query by position, and type 1 queries by image URI. Any other
     * type, such as 2, keeps the empty list, so nothing is applied. Only the first record found is
     * used.
     */
    private void loadSavedClock() {
        saveFaceClocks = new ArrayList<>();
        if (clockType == 0) {
            saveFaceClocks = SaveFaceClockStore.findByPosition(0,selectedPos);
        }else if (clockType == 1) {
            saveFaceClocks = SaveFaceClockStore.findByImage(1, imageUri.toString());
        }else if (clockType == 3) {

            saveFaceClocks = SaveFaceClockStore.findByPosition(3,selectedPos);
        }
        else if (clockType == 4) {
            saveFaceClocks = SaveFaceClockStore.findByPosition(4,selectedPos);

        }
        else if (clockType == 5) {
            saveFaceClocks = SaveFaceClockStore.findByPosition(5,selectedPos);

        }
        else if (clockType == 7) {
            saveFaceClocks = SaveFaceClockStore.findByPosition(7,selectedPos);
        }
        if (saveFaceClocks.size() > 0){
            mainView.setBackgroundColor(saveFaceClocks.get(0).BackgroundColor);
            batteryText.setTextColor(saveFaceClocks.get(0).BattryColor);
            dateText.setTextColor(saveFaceClocks.get(0).DateColor);
            ImageViewCompat.setImageTintList(batteryImage, ColorStateList.valueOf(saveFaceClocks.get(0).BattryColor));
            // Calls isEmpty directly, so a record reaching this line needs a non-null MemoText.
            if (!saveFaceClocks.get(0).MemoText.isEmpty() ){
                memoText.setVisibility(View.VISIBLE);
                memoText.setText(saveFaceClocks.get(0).MemoText);
            }
            // A saved image path replaces the URI read from prefs before the image loads.
            if (saveFaceClocks.get(0).ImgPath != null){
                imageUri = Uri.parse(saveFaceClocks.get(0).ImgPath);
                loadImage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hide status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_select_amolt);
        // Created before readIntentExtras runs, because the "showamold" path reads from it.
        prefs=new PrefStore(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //initialize
        bgImage = findViewById(R.id.clockbg);
        dateText = findViewById(R.id.date);
        batteryText = findViewById(R.id.batrytxt);
        batteryImage = findViewById(R.id.batryimg);
        analogClock = findViewById(R.id.analogClock);
        digitalClock = findViewById(R.id.digitalclock);
        memoText = findViewById(R.id.memotext);
        mainView = findViewById(R.id.mainlv);
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.rv);

        // The same asset typeface is shared by the digital clock, the date and the battery text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/19.otf");
        digitalClock.setTypeface(typeface);
        dateText.setTypeface(typeface);
        batteryText.setTypeface(typeface);

        // The adapter holds the same items list that addDefaultItems and the notification receiver
        // add to, and each receiver addition calls notifyDataSetChanged.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new NotificationIconAdapter(this,items);
        recyclerView.setAdapter(adapter);

        // Created here so that onResume can register it; onResume builds a new one only if this
        // field is null.
        mReceiver = new NotificationReceiver();

        readIntentExtras();

        BatteryUtils.showDate(dateText);
        batteryText.setText(String.valueOf(BatteryUtils.getBatteryLevel(this))+"%");
        // Counts taps by press length and spacing. A press longer than the tap timeout resets the
        // count. A release within the double-tap timeout of the previous tap adds one, and any
        // other release restarts the count at 1.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            Handler handler = new Handler();
            int numberOfTaps = 0;
            long lastTapTimeMs = 0;
            long touchDownMs = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownMs = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Any release cancels a pending double-tap check, so a third quick tap
                        // (count 3) leaves the pending close unrun.
                        handler.removeCallbacksAndMessages(null);
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap
                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                            break;
                        }
                        if (numberOfTaps > 0
                                && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps += 1;
                        } else {
                            numberOfTaps = 1;
                        }
                        lastTapTimeMs = System.currentTimeMillis();
                        // A single tap with the single-tap pref on finishes at once, so a second
                        // tap is never counted. With it off, two quick taps give count 2 and post
                        // the double-tap check after the double-tap timeout.
                        if (numberOfTaps == 1) {
                            if (prefs.get(PrefKeys.SINGLE_TAP).contains("1")){
                                finish();
                            }

                        } else if (numberOfTaps == 2) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (prefs.get(PrefKeys.DOUBLE_TAP).contains("1")){
                                        finish();
                                    }
                                }
                            }, ViewConfiguration.getDoubleTapTimeout());

                        }
                }
                // Returning true for every action, including ACTION_DOWN, keeps this listener
                // receiving the rest of each gesture.
                return true;
            }
        });

        registerCloseReceiver();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the manager saved by registerCloseReceiver in onCreate.
        localBroadcastManager.unregisterReceiver(closeReceiver);
    }



    LocalBroadcastManager localBroadcastManager;
    Boolean faceClock = false;
    List<SaveFaceClock> saveFaceClocks;

    @Override
    public void onClick(View view) {
        view.getId();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Uses the same showAmold and NOTIFICATION "1" test as onResume, so unregistering pairs
        // with the earlier registration.
        if (showAmold){
            if (prefs.get(PrefKeys.NOTIFICATION).contains("1")) {
                unregisterReceiver(mReceiver);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showAmold) {
            if (prefs.get(PrefKeys.NOTIFICATION).contains("1")) {
                if (mReceiver == null)
                    mReceiver = new NotificationReceiver();
                // The receiver is registered with the platform rather than locally, and only for
                // PrefKeys.NOTIFICATION_ACTION.
                registerReceiver(mReceiver, new IntentFilter(PrefKeys.NOTIFICATION_ACTION));
            }

        }
    }
    /**
     * A field shared across onReceive calls. It is set during the scan for a duplicate package and
     * set back to false once that duplicate has been skipped.
     */
    Boolean packageSeen = false;
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();

                if (bundle != null) {

                    String packageName = bundle.getString("package");
                    int icon = bundle.getInt(Notification.EXTRA_SMALL_ICON);
                    // Adds an icon only for a package not already in the list. For example, with
                    // items [A], a broadcast for A is skipped and resets packageSeen, while a
                    // broadcast for B is added. The default items have no package set, so they
                    // never match.
                    if (items.size() >= 1){
                        for (int i = 0; i < items.size(); i++){
                            if (packageName.equals(items.get(i).getPackageName())){
                                packageSeen = true;
                            }
                        }
                        if (!packageSeen){
                            item = new NotificationItem();
                            item.setPackageName(packageName);
                            item.setIcon(icon);
                            items.add(item);
                            adapter.notifyDataSetChanged();
                        }else{
                            packageSeen = false;
                        }

                    }else{
                        item = new NotificationItem();
                        item.setPackageName(packageName);
                        item.setIcon(icon);
                        items.add(item);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }

    /**
     * Adds three icons by image resource with no package name, and only on the intent-extras path.
     */
    private void addDefaultItems(){
        item = new NotificationItem();
        item.setImageResource(R.drawable.whatsapp);
        items.add(item);
        item = new NotificationItem();
        item.setImageResource(R.drawable.fb);
        items.add(item);
        item = new NotificationItem();
        item.setImageResource(R.drawable.insta);
        items.add(item);
    }


    /**
     * Looks a drawable up by name in this app's package; getIdentifier returns 0 when no drawable
     * has that name.
     */
    public int getDrawableId(String resName){
        return  getResources().getIdentifier(resName, "drawable", getPackageName());
    }
}
