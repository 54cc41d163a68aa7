/*
 * Builds the settings and support grid of seven tiles. The tiles open the settings screen, start a
 * rating flow, open a store search, share a plain-text message, compose a bug report or feedback
 * email, or open a privacy policy page. onCreateView inflates the shared dashboard layout.
 * initViews creates the PrefStore used by the rating tile, wires the scroll and purchase controls,
 * fills the tile list and attaches the grid adapter and click listener. Each tile's index in the
 * list is its case number in onItemClick, so the two must be edited together.
 */
package com.lannolor.Views.Activity.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.DashboardAdapter;
import app.ui.prefs.PrefStore;
import app.ui.model.ClockItem;

import com.lannolor.R;
import com.lannolor.Utils.Notifier;
import com.lannolor.Utils.AppRater;
import com.lannolor.Utils.GridSpacingDecoration;
import com.lannolor.Utils.RecyclerItemClickListener;
import com.lannolor.Views.Activity.PurchasesActivity;
import com.lannolor.Views.Activity.SettingScreen;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {
    private ArrayList<ClockItem> items;
    RecyclerView recyclerView;
    int spanCount = 2;
    int spacing = 10;
    View rootView;
    ScrollView scrollView;
    FloatingActionButton scrollButton;
    /**
     * Created in initViews before the click listener is attached, so it is set by the time the
     * rating tile can be tapped. It is passed to AppRater.rateApp.
     */
    PrefStore rateHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before initViews, which finds every view through rootView. attachToRoot is false,
        // so the container adds the view.
        rootView = inflater.inflate(R.layout.fg_dashboard, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {

        rateHelper=new PrefStore(getActivity());
        scrollButton=rootView.findViewById(R.id.scroll);
        scrollView=rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the enclosing ScrollView to its bottom edge.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        items = new ArrayList<>();

        AppCompatTextView buy=rootView.findViewById(R.id.textview);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchase screen from the link text at the top of the layout.
                Intent intent=new Intent(getActivity(), PurchasesActivity.class);
                startActivity(intent);
            }
        });


        // One variable is reused for all seven tiles. Each new ClockItem is added before the
        // variable is reassigned, so the list holds seven distinct objects.
        ClockItem settings = new ClockItem();
        settings.setTitle("Settings");
        settings.setImage(R.drawable.setting);
        items.add(settings);


        settings = new ClockItem();
        settings.setTitle("Rate us");
        settings.setImage(R.drawable.rateus);
        items.add(settings);

        settings = new ClockItem();
        settings.setTitle("More Apps");
        settings.setImage(R.drawable.moreapp);
        items.add(settings);

        settings = new ClockItem();
        settings.setTitle("Share App");
        settings.setImage(R.drawable.baseline_share_black_24);
        items.add(settings);

        settings = new ClockItem();
        settings.setTitle("Bug Report");
        settings.setImage(R.drawable.bugicon);
        items.add(settings);

        settings = new ClockItem();
        settings.setTitle("Feedback");
        settings.setImage(R.drawable.feedback);
        items.add(settings);

        settings = new ClockItem();
        settings.setTitle("Privacy Policy");
        settings.setImage(R.drawable.privacy);
        items.add(settings);

        recyclerView = rootView.findViewById(R.id.freerv);
        // Seven tiles in two columns fill four rows, and the last row holds only the Privacy
        // Policy tile.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(mLayoutManager);

        // The RecyclerView is freshly inflated on each onCreateView, so the decoration is added
        // once per view.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, true));


        DashboardAdapter adapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Cases 0 to 6 follow the list order from Settings to Privacy Policy. Any other
                // position does nothing.
                switch (position) {
                    case 0:
                        Intent intent=new Intent(getActivity(), SettingScreen.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Rating logic lives in AppRater. This fragment only supplies the activity
                        // and the PrefStore.
                        AppRater.rateApp(getActivity(),rateHelper);
                        break;

                    case 2:
                        // The market: scheme opens a store search by publisher. Without an
                        // installed app that handles that scheme, a message says so.
                        Intent intent2=new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio"));
                        try {
                            startActivity(intent2);
                        } catch (ActivityNotFoundException e) {
                            Notifier.show(getActivity(),"No app store found on this device");
                        }
                        break;

                    case 3:
                        // ACTION_SEND with type text/plain lets any app that accepts plain text
                        // receive the subject and message.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Clock On Display");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I just found this beautiful  App  \"Clock On Display \" on Play Store- Download Free Now\n https://play.google.com/store/apps/details?id=com.lannolor");
                        // Wrapping the Intent in a chooser shows the app picker on every share
                        // instead of going straight to a remembered default.
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                        break;
                    case 4:
                        try {
                            // ACTION_SENDTO with a bare mailto: URI narrows the handlers to email
                            // clients. The recipient and subject travel as extras.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:"));
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Analog Clock Bug Report");
                            startActivity(emailIntent);
                        } catch (ActivityNotFoundException e) {
                            // Reached when no email client is installed. The user sees a message
                            // instead of the app crashing.
                            Notifier.show(getActivity(),"Pleas install Gmail or other Email Apps");

                        }
                        break;
                    case 5:
                        try {
                            // Same email flow as the bug report case, with only the subject line
                            // changed.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:"));
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Analog Clock Feedback");
                            startActivity(emailIntent);
                        } catch (ActivityNotFoundException e) {
                            Notifier.show(getActivity(),"Pleas install Gmail or other Email Apps");
                        }
                        break;
                    case 6:
                        // Opens the policy page in an app that handles https links.
                        Intent intent3=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.freeprivacypolicy.com/privacy/view/00000000000000000000000000000000"));
                        startActivity(intent3);
                        break;

                }

            }

            // Long presses are delivered here but have no action.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


    }
}
