/*
 * Shows a two-column grid of four clock categories and opens a screen for the tile that is tapped.
 * onCreateView inflates the shared dashboard layout and passes it to initViews. initViews wires a
 * purchase link and a scroll-to-bottom button, builds the tile list, and attaches the adapter and
 * a click listener. The order of the tile list must match the click switch, because the tapped
 * position alone picks the target activity and the boolean extra put on its Intent; any reordering
 * or new tile has to be mirrored in both places.
 */
package com.lannolor.Views.Activity.dashboard;

import android.content.Intent;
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
import app.ui.model.ClockItem;

import com.lannolor.R;
import com.lannolor.Utils.GridSpacingDecoration;
import com.lannolor.Utils.RecyclerItemClickListener;
import com.lannolor.Views.Activity.AnalogThemes;
import com.lannolor.Views.Activity.ClocksList;
import com.lannolor.Views.Activity.PurchasesActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class FunClocksFragment extends Fragment {
    /**
     * Tiles in display order. Each entry's index is the position that onItemClick switches on.
     */
    private ArrayList<ClockItem> items;
    RecyclerView recyclerView;
    /**
     * Number of grid columns. With four tiles this gives two full rows.
     */
    int spanCount = 2;
    /**
     * Gap value handed to GridSpacingDecoration together with the column count.
     */
    int spacing = 10;
    View rootView;
    ScrollView scrollView;
    FloatingActionButton scrollButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field before initViews runs, because every findViewById there reads from
        // rootView. attachToRoot is false, so the fragment's container adds the view itself.
        rootView = inflater.inflate(R.layout.fg_dashboard, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {

        AppCompatTextView buy=rootView.findViewById(R.id.textview);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchase screen from the link text at the top of the layout.
                Intent intent=new Intent(getActivity(), PurchasesActivity.class);
                startActivity(intent);
            }
        });

        items = new ArrayList<>();
        scrollButton=rootView.findViewById(R.id.scroll);
        scrollView=rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the enclosing ScrollView to its bottom edge, so tiles below the fold can
                // be reached in one tap.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        // One ClockItem variable is reused, but each new object is added before the variable is
        // reassigned, so the list holds four distinct items.
        ClockItem clockItem = new ClockItem();
        clockItem.setTitle("Fun Clocks");
        clockItem.setImage(R.drawable.q2);
        items.add(clockItem);


        clockItem = new ClockItem();
        clockItem.setTitle("Face Clocks");
        clockItem.setImage(R.drawable.c0);
        items.add(clockItem);

        clockItem = new ClockItem();
        clockItem.setTitle("Morning Clocks");
        clockItem.setImage(R.drawable.j7);
        items.add(clockItem);

        clockItem = new ClockItem();
        clockItem.setTitle("Girl Clocks");
        clockItem.setImage(R.drawable.g8);
        items.add(clockItem);

        recyclerView = rootView.findViewById(R.id.freerv);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        // Each onCreateView inflates a new RecyclerView, so this decoration is added once per view
        // rather than piling up on one view.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, true));
        DashboardAdapter adapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Only positions 0 to 3 have a case. Any other position matches nothing and does
                // nothing.
                switch (position) {

                    case 0:
                        // Fun Clocks is the only tile here that opens AnalogThemes. Its Intent
                        // carries the boolean extra "fun" set to true.
                        Intent intentfun=new Intent(getActivity(), AnalogThemes.class);
                        intentfun.putExtra("fun",true);
                        startActivity(intentfun);
                        break;

                    case 1:
                        // Cases 1 to 3 all open ClocksList and differ only in which extra key is
                        // set: "faceclock", "morningclock" or "girlclock".
                        Intent intentface=new Intent(getActivity(), ClocksList.class);
                        intentface.putExtra("faceclock",true);
                        startActivity(intentface);
                        break;
                    case 2:
                        Intent intentmorning=new Intent(getActivity(), ClocksList.class);
                        intentmorning.putExtra("morningclock",true);
                        startActivity(intentmorning);
                        break;
                    case 3:
                        Intent intentgirl=new Intent(getActivity(), ClocksList.class);
                        intentgirl.putExtra("girlclock",true);
                        startActivity(intentgirl);
                        break;


                }

            }

            // Long presses are delivered here but ignored.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


    }
}
