/*
 * Main screen: a navigation drawer, tabbed clock-face pages, a switch that enables the always-on
 * display, and entry points to purchases. On first run it writes string defaults to PrefStore and
 * marks them saved, so later launches keep user changes. When the display setting is on, it
 * enqueues a WorkManager job tagged "canceltag". On Android P and later it prompts for the
 * draw-over-other-apps permission and re-prompts after returning from system settings while the
 * permission is still missing. All settings are stored as strings and tested with contains("1").
 */
package com.lannolor.Views.Activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.ui.adapter.FaceTabsAdapter;
import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.R;
import com.lannolor.Services.WorkManagers;
import com.lannolor.Utils.AppRater;
import com.lannolor.Utils.Notifier;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.tomer.fadingtextview.FadingTextView;

public class DashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,CompoundButton.OnCheckedChangeListener

{
    PrefStore prefs;
    FloatingActionButton clockInfoButton;
    AppCompatButton featureButton;
    private TabLayout tabLayout;
    FaceTabsAdapter pagerAdapter;
    SwitchButton displaySwitch;
    FadingTextView supportText;

    public ViewPager viewPager;

    /**
     * Writes first-run values as strings and also starts the worker, since DISPLAY_ON is set to
     * "1" here.
     */
    private void setDefaultPreferences()
    {
        startCancelableWorker();
        prefs.put(PrefKeys.DISPLAY_ON, "1");
        prefs.put(PrefKeys.MIN_LIGHT, "5");
        prefs.put(PrefKeys.TIME_FORMAT, "1");
        prefs.put(PrefKeys.DIM, "0");
        prefs.put(PrefKeys.RESTART_TIME, "3");
        prefs.put(PrefKeys.COMPACT_TIME_MODE, "1");
        prefs.put(PrefKeys.THEME_TRANSPARENCY, "100");
        prefs.put(PrefKeys.AUTO_LIGHT, "1");
        prefs.put(PrefKeys.CHARGING_VALUE, "0");
        prefs.put(PrefKeys.BRIGHTNESS, "128");
        prefs.put(PrefKeys.SELECTED_POSITION, "0");
        prefs.put("lanuchcount", "0");//initially, app launch count is 0
        prefs.put("alreadyrating", "0");//initially, user has not given app rating
    }

    /**
     * Enqueues a one-time job for WorkManagers; the "canceltag" tag lets other code cancel it by
     * tag. Each call enqueues a new request.
     */
    private void startCancelableWorker()
    {
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(WorkManagers.class)
                        .addTag("canceltag")
                        .build();
        WorkManager.getInstance().enqueue(workRequest);
    }

    /**
     * Expects setContentView to have run, because every view here is found by id in the inflated
     * layout.
     */
    private void setupViews()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        supportText=findViewById(R.id.support);
        supportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DashBoard.this,PurchasesActivity.class));
            }
        });


        featureButton = findViewById(R.id.feature);
        featureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DashBoard.this,PurchasesActivity.class));
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Created before any preference read below and before the drawer, rate and switch
        // callbacks can use it.
        prefs=new PrefStore(this);
        clockInfoButton=findViewById(R.id.clockinfo);
        clockInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Notifier.show(DashBoard.this,getResources().getString(R.string.dreaminfo));
            }
        });
        displaySwitch=findViewById(R.id.displayon);
        displaySwitch.setOnCheckedChangeListener(this);

        //check if the user has recently installed the app
        if (!prefs.get(PrefKeys.DEFAULTS_SAVED).contains("1"))
        {
            setDefaultPreferences();
            // The marker is written after the defaults, so later launches skip
            // setDefaultPreferences and keep changed values.
            prefs.put(PrefKeys.DEFAULTS_SAVED,"1");
        }

        //set the switch status
        if (prefs.get(PrefKeys.DISPLAY_ON).contains("1"))
        {
            // The display listener is attached above, so setChecked(true) changes the state, which
            // calls onCheckedChanged; that enqueues another job and stores "1" again.
            startCancelableWorker();
            displaySwitch.setChecked(true);
        }

        AppRater.onAppLaunched(this);


        String[] tabitems;


        // The tab titles come from a string array resource and are handed to FaceTabsAdapter.
        tabitems = getResources().getStringArray(R.array.Dashboardtabs);

        tabLayout = findViewById(R.id.sliding_tabs);

        tabLayout.setupWithViewPager(viewPager);

        viewPager = findViewById(R.id.pager);


        pagerAdapter=new FaceTabsAdapter(getSupportFragmentManager(), tabitems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);

        // Runs after the adapter is set, so the tabs are built from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
        displaySwitch = findViewById(R.id.displayon);
        displaySwitch.setOnCheckedChangeListener(this);
        prefs = new PrefStore(this);

        //check if the user has recently installed the app
        if (!prefs.get(PrefKeys.DEFAULTS_SAVED).contains("1"))
        {
            setDefaultPreferences();
            prefs.put(PrefKeys.DEFAULTS_SAVED, "1");
        }

        //set the switch status
        if (prefs.get(PrefKeys.DISPLAY_ON).contains("1")) { startCancelableWorker();  displaySwitch.setChecked(true); }

        // Shown on every setup on P and later, whatever the current grant.
        // requestOverlayPermission does its own canDrawOverlays check before opening settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) showAmoledPermissionDialog();

        // A purchaser no longer sees the support link.
        if (prefs.get(PrefKeys.PURCHASED).contains("1")){
            supportText.setVisibility(View.GONE);
        }
    }

    /**
     * Home restarts this activity with its own intent. Every item closes the drawer, and returning
     * true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();


        if (id==R.id.home)
        {
            Intent intent=getIntent();
            finish();
            startActivity(intent);

        }

        else if (id==R.id.setting)
        {

            startActivity(new Intent(DashBoard.this,SettingScreen.class));
        }
        else if (id==R.id.rate)
        {
            AppRater.showRateDialog(this,prefs);
        }
         else if (id==R.id.moreapp)
        {
            try {
                // ActivityNotFoundException is caught for when no installed app handles the market
                // scheme, and a message is shown instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Example Apps")));
            } catch (ActivityNotFoundException ex) {
                Notifier.show(this, "No app store found on this device");
            }
        }
        else if (id==R.id.share) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Hey, I want to recommend you this application: " + "https://play.google.com/store/apps/details?id=com.lannolor");
            intent.setType("text/plain");
            startActivity(intent);
        }
        else if (id==R.id.restorepurchase)
        {
            startActivity(new Intent(DashBoard.this,RestorePurchases.class));
        }



        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * OK leads to requestOverlayPermission and "Already Given!" only dismisses. The negative
     * button is coloured after show(), because AlertDialog.getButton returns null until the dialog
     * is created.
     */
    public void showAmoledPermissionDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("AMOLED Display Permission!");
        builder.setMessage("This permission is required for showing AMOLED display on your screen.If you didn't give this permission then AMOLED doesn't show!");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
               requestOverlayPermission();
            }

        });


        builder.setNegativeButton("Already Given!", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button bt= alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        bt.setTextColor(getResources().getColor(R.color.purple));
    }


    /**
     * Acts only on P and later and only while the overlay permission is missing, opening the
     * system overlay settings page for this package.
     */
    public void requestOverlayPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!Settings.canDrawOverlays(this))
            {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // The same request code is matched in onActivityResult to recognise the return
                // from that settings page.
                startActivityForResult(intent, 5469);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.P)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // If the permission is still missing on return, the dialog appears again, so the prompt
        // repeats until it is granted or "Already Given!" is tapped.
        if (requestCode == 5469) {
            if (!Settings.canDrawOverlays(this)) {
                showAmoledPermissionDialog();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first, so back only reaches showExit when the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            Notifier.showExit(this);
        }

    }

    /**
     * Turning the switch on enqueues a job and stores "1"; turning it off only stores "0".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        //respond to switch toggling
        if (buttonView.getId() == R.id.displayon) {
            if (isChecked) {
                startCancelableWorker();
                prefs.put(PrefKeys.DISPLAY_ON, "1");
            }
            else {
                prefs.put(PrefKeys.DISPLAY_ON, "0");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setupViews, whose findViewById calls need it.
        setContentView(R.layout.activity_dash_board);

        setupViews();


    }
}
