/*
 * Previews a clock face drawn over a chosen image, lets the user recolor its date, battery and
 * background through a floating button menu, and saves the result. onCreate inflates the layout,
 * and initViews wires the views, fills the icon row and sets the font, date and battery text. It
 * then reads the launch extras and restores colors saved for that image. imageUri is shared state:
 * it starts from the launch extra, is replaced by a picker result, and is what apply stores and
 * what the saved-face lookup uses. Colors are never tracked separately; readColors takes them back
 * from the views just before they are saved or passed on.
 */
package com.lannolor.Views.Activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.NotificationIconAdapter;
import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;
import app.clock.data.SaveFaceClockStore;
import app.ui.model.NotificationItem;

import com.lannolor.Activeandroid.SaveFaceClock;
import com.lannolor.R;
import com.lannolor.Utils.BatteryUtils;
import com.lannolor.Utils.NotificationAccess;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditFaceClock extends AppCompatActivity implements View.OnClickListener {
    /**
     * Its background color is the face background: loadSavedFace sets it, the background color
     * picker targets it, and readColors reads it back.
     */
    View mainLayout;
    NotificationItem item;
    ArrayList<NotificationItem> items;
    NotificationIconAdapter adapter;
    RecyclerView recyclerView;
    ImageView clockBg;
    FloatingActionButton selectImageButton, expandFab, changeBatteryColorButton, viewAmoledButton, changeDateColorButton, changeBgColorButton;
    TextView digitalClockText, dateText, batteryText, memoText;
    /**
     * Set by expandFabMenu and cleared by collapseFabMenu; the collapse animation listener checks
     * it when the animation ends.
     */
    boolean isMenuOpen = false;
    LinearLayout fabLayoutTwo, fabLayoutThree, fabLayoutOne;
    View fabBgLayout;
    PrefStore settings;
    /**
     * Both come from launch extras and default to false; on apply they choose between adding and
     * updating a saved face, and when both are false apply only writes the preferences.
     */
    public Boolean isNewItem, isUpdate;
    List<SaveFaceClock> savedFaces;
    private ImageView batteryIcon;
    /**
     * Filled by readColors right before each use, so they hold whatever the pickers last applied
     * to the views; bgColor keeps its old value, 0 at first, when the background is not a plain
     * color.
     */
    private int dateColor, bgColor, batteryColor;
    private String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private AppCompatButton applyButton;
    private View cardView;
    /**
     * Matched in onActivityResult to tell a picker result apart; the permission request uses 1
     * instead.
     */
    private int pickRequestCode = 2;
    Uri imageUri;
    /**
     * The image the activity was opened with; a later pick changes only imageUri, so the two
     * differ exactly when the user replaced the image here.
     */
    Uri originalUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.show_analog);
        // Does all view setup, including reading the extras and restoring a saved face.
        initViews();
    }

    private void initViews() {
        // The face preview lives inside cardView, so its parts are looked up there, while the menu
        // buttons are looked up in the whole activity.
        cardView = findViewById(R.id.cardview);
        settings = new PrefStore(this);
        applyButton = findViewById(R.id.apply);
        applyButton.setOnClickListener(this);
        fabLayoutTwo = findViewById(R.id.fabLayout2);
        fabLayoutThree = findViewById(R.id.fabLayout3);
        fabLayoutOne = findViewById(R.id.fabLayout1);
        memoText = cardView.findViewById(R.id.memotext);
        expandFab = findViewById(R.id.fab);
        expandFab.setOnClickListener(this);
        changeDateColorButton = findViewById(R.id.changedatecolor);
        changeDateColorButton.setOnClickListener(this);
        changeBgColorButton = findViewById(R.id.changebgcolor);
        changeBatteryColorButton = findViewById(R.id.changebatrycolor);
        changeBgColorButton.setOnClickListener(this);
        changeBatteryColorButton.setOnClickListener(this);
        fabBgLayout = findViewById(R.id.fabBGLayout);
        fabBgLayout.setOnClickListener(this);
        mainLayout = cardView.findViewById(R.id.mainlv);
        viewAmoledButton = findViewById(R.id.viewamoled);
        viewAmoledButton.setOnClickListener(this);
        dateText = cardView.findViewById(R.id.date);
        batteryText = cardView.findViewById(R.id.batrytxt);
        batteryIcon = cardView.findViewById(R.id.batryimg);
        digitalClockText = cardView.findViewById(R.id.digitalclock);
        selectImageButton = findViewById(R.id.selectimg);
        selectImageButton.setOnClickListener(this);
        clockBg = cardView.findViewById(R.id.clockbg);
        recyclerView = cardView.findViewById(R.id.rv);
        items = new ArrayList<>();
        // The icon row scrolls sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NotificationIconAdapter(this, items);
        recyclerView.setAdapter(adapter);
        addDefaultItems();
        // One font from assets is shared by the clock, date and battery text.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/19.otf");
        digitalClockText.setTypeface(font);
        dateText.setTypeface(font);
        batteryText.setTypeface(font);
        BatteryUtils.showDate(dateText);
        // The battery level is read once here and not refreshed while the screen is open, e.g. a
        // level of 80 shows "80%".
        batteryText.setText(String.valueOf(BatteryUtils.getBatteryLevel(this)) + "%");
        // Must come before loadSavedFace, which looks up saved colors by the imageUri set here.
        readIntentExtras();
        loadSavedFace();


    }

    /**
     * Decodes the whole image through MediaStore, wraps it in a drawable and lets Glide scale it
     * to 500 by 500 into the background view; on an IOException a toast is shown and the previous
     * background stays.
     */
    private void loadPreviewImage() {
        RequestOptions options = new RequestOptions().override(500, 500);
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), bitmap);
            Glide.with(this).load(bitmapDrawable).apply(options).into(clockBg);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads colors back from the views rather than from fields, so whatever a picker applied is
     * what gets saved or passed on; the background color is only taken when it is a ColorDrawable.
     */
    private void readColors() {
        dateColor = dateText.getCurrentTextColor();
        batteryColor = batteryText.getCurrentTextColor();
        Drawable background = mainLayout.getBackground();
        if (background instanceof ColorDrawable) {
            bgColor = ((ColorDrawable) background).getColor();
        }
    }

    /**
     * Undoes expandFabMenu: the -180 rotation cancels its +180 and the rows slide back to 0, while
     * hiding them waits for the animation end so they stay visible while moving.
     */
    private void collapseFabMenu() {
        isMenuOpen = false;
        fabBgLayout.setVisibility(View.GONE);
        expandFab.animate().rotationBy(-180);
        fabLayoutTwo.animate().translationY(0);
        fabLayoutOne.animate().translationY(0);
        // The listener stays on this row's animator, so it also fires at the end of a later
        // expand, where isMenuOpen is true and the rows stay shown.
        fabLayoutThree.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hide the sub-menus only if the menu was not reopened meanwhile
                if (!isMenuOpen) {
                    fabLayoutTwo.setVisibility(View.GONE);
                    fabLayoutThree.setVisibility(View.GONE);
                    fabLayoutOne.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Reads the "imageUri", "NewItem" and "update" extras; the image is previewed only when the
     * extra was present, and both Uri fields start out equal.
     */
    private void readIntentExtras() {
        if (getIntent().getStringExtra("imageUri") != null) {
            originalUri = Uri.parse(getIntent().getStringExtra("imageUri"));
            imageUri = originalUri;
        }
        isNewItem = getIntent().getBooleanExtra("NewItem", false);
        isUpdate = getIntent().getBooleanExtra("update", false);
        selectImageButton.setVisibility(View.VISIBLE);
        if (imageUri != null) {
            loadPreviewImage();
        }

    }

    /**
     * Restores the first saved face found for the current image: background, battery text and icon
     * tint, date color, and the memo, which is shown only when it is non-empty; with no image the
     * list stays empty and the layout colors remain.
     */
    private void loadSavedFace() {
        savedFaces = new ArrayList<>();
        if (imageUri != null) {
            // The lookup key is the image Uri as a string, so a face saved under the same string
            // is found again.
            savedFaces = SaveFaceClockStore.findByImage(1, imageUri.toString());
        }
        if (savedFaces.size() > 0) {
            mainLayout.setBackgroundColor(savedFaces.get(0).BackgroundColor);
            batteryText.setTextColor(savedFaces.get(0).BattryColor);
            dateText.setTextColor(savedFaces.get(0).DateColor);
            ImageViewCompat.setImageTintList(batteryIcon, ColorStateList.valueOf(savedFaces.get(0).BattryColor));
            if (!savedFaces.get(0).MemoText.isEmpty()) {
                memoText.setVisibility(View.VISIBLE);
                memoText.setText(savedFaces.get(0).MemoText);
            }

        }
    }

    /**
     * Shows the three rows and slides each up by its own distance so they stack above the main
     * button; the rotation of 180 is undone by the -180 in collapseFabMenu.
     */
    private void expandFabMenu() {
        isMenuOpen = true;
        fabLayoutTwo.setVisibility(View.VISIBLE);
        fabLayoutThree.setVisibility(View.VISIBLE);
        fabLayoutOne.setVisibility(View.VISIBLE);
        fabBgLayout.setVisibility(View.VISIBLE);
        expandFab.animate().rotationBy(180);
        fabLayoutTwo.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        fabLayoutThree.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
        fabLayoutOne.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
    }

    /**
     * Adds three fixed icons to the list the adapter was given; a fresh item is created each time,
     * so the list holds three distinct objects.
     */
    private void addDefaultItems() {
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
     * Dispatches every click registered in initViews by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply:
                // A face is its image, so there is nothing to apply until one is picked.
                if (imageUri == null) {
                    Toast.makeText(this, "Please select an image first", Toast.LENGTH_LONG).show();
                    break;
                }
                // Colors are taken from the views only now, after any picker changes.
                readColors();
                // Save the face, then store the applied settings
                if (isNewItem) {
                    SaveFaceClockStore.addFace(1, bgColor, dateColor, batteryColor, 0, "", imageUri);
                } else if (isUpdate) {
                    // Passes both the current image and the one the activity was opened with; they
                    // differ only if the user picked a new image here.
                    SaveFaceClockStore.updateFace(1, bgColor, dateColor, batteryColor, 0, imageUri.toString(), originalUri.toString());

                }
                // The applied choice is stored as strings, with the current image Uri saved last.
                settings.put(PrefKeys.CLOCK_GROUP, "1");
                settings.put(PrefKeys.SELECTED_POSITION, "9");
                settings.put(PrefKeys.CLOCK_TYPE, "1");
                settings.put(PrefKeys.CLOCK_APPLIED, "1");
                settings.put(PrefKeys.IMAGE_URI, imageUri.toString());


                Toast.makeText(this, "Your setting successfully applied", Toast.LENGTH_LONG).show();
                break;
            case R.id.selectimg:
                // Without the permission only the request is made and the picker does not open, so
                // after granting the user taps again.
                if (NotificationAccess.hasPermissions(this, storagePermissions)) {
                    openImagePicker();
                } else {
                    NotificationAccess.requestPermissions(this, 1, storagePermissions);
                }
                break;
            case R.id.fabBGLayout:
                collapseFabMenu();
                break;
            case R.id.fab:
                if (!isMenuOpen) {
                    expandFabMenu();
                } else {
                    collapseFabMenu();
                }
                break;
            case R.id.viewamoled:
                // Hands the current colors, memo and image to SelectAmoltdAnalog; readColors runs
                // first so the extras hold what the preview shows now.
                Intent intent = new Intent(this, SelectAmoltdAnalog.class);
                readColors();
                intent.putExtra("datetextColor", dateColor);
                intent.putExtra("batrycolor", batteryColor);
                intent.putExtra("Mainbgcolor", bgColor);
                intent.putExtra("proclock", true);
                intent.putExtra("SelectedPos", 1);
                // The image extra is left out when no image has been chosen.
                if (imageUri != null)
                    intent.putExtra("imageUri", imageUri.toString());
                intent.putExtra("memotext", memoText.getText().toString());
                startActivity(intent);
                break;
            case R.id.changebatrycolor:
                // Each color button opens a picker on the views it passes and closes the menu; the
                // chosen color is saved only later on apply.
                BatteryUtils.showColorPicker(this, cardView, batteryText, false, batteryIcon, true);
                collapseFabMenu();
                break;
            case R.id.changedatecolor:
                BatteryUtils.showColorPicker(this, cardView, dateText, true, batteryIcon, false);
                collapseFabMenu();
                break;
            case R.id.changebgcolor:
                BatteryUtils.showColorPicker(this, mainLayout, dateText, false, batteryIcon, false);
                collapseFabMenu();
                break;
        }
    }

    /**
     * Opens the picker only when external storage is mounted; from KitKat on it asks for documents
     * with multiple selection and persistable access, before that it uses GET_CONTENT, and both
     * are limited to local images.
     */
    public void openImagePicker() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            Intent intent;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Edit Photo"), pickRequestCode);
        } else {
            Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
            // A pick of several images arrives as clip data; the face takes the first.
            imageUri = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Keep read access to the picked image across restarts
                final int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                getContentResolver().takePersistableUriPermission(imageUri, takeFlags);
            }
            // The new image is only previewed; nothing is saved until apply, and colors loaded for
            // the old image stay on the views.
            loadPreviewImage();
        }

    }
}
