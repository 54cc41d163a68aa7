/*
 * Shows a two-column grid of three main clock categories and opens the matching screen when a tile
 * is tapped. onCreateView inflates the shared dashboard layout and calls initViews. initViews
 * wires the purchase link, builds the tile list, sets up the grid and the scroll-to-bottom button,
 * and then attaches the adapter and a click listener. The tapped position alone chooses the
 * target, so the tile order in initViews must match the cases in onItemClick.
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
import com.lannolor.Views.Activity.FaceClockList;
import com.lannolor.Views.Activity.PurchasesActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class MainClocksFragment extends Fragment {
    /**
     * Tiles in display order, indexed by the position that the click switch reads.
     */
    private ArrayList<ClockItem> items;
    RecyclerView recyclerView;
    /**
     * Two columns for three tiles: the first row is full and the second row holds one tile.
     */
    int spanCount = 2;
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
        // Assigned before initViews because all of its view lookups go through rootView. The
        // container attaches the view itself, since attachToRoot is false.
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
        // The same ClockItem variable is reused, but each object is added to the list before a new
        // one replaces it.
        ClockItem clockItem = new ClockItem();
        clockItem.setTitle("Clocks");
        clockItem.setImage(R.drawable.clock);
        items.add(clockItem);


        clockItem = new ClockItem();
        clockItem.setTitle("Black Clocks");
        clockItem.setImage(R.drawable.l0);
        items.add(clockItem);

        clockItem = new ClockItem();
        clockItem.setTitle("My Face Clock");
        clockItem.setImage(R.drawable.c7);
        items.add(clockItem);

        recyclerView = rootView.findViewById(R.id.freerv);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        // A fresh RecyclerView is inflated with each view, so the decoration is not stacked on
        // repeat calls.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, true));

        scrollButton=rootView.findViewById(R.id.scroll);
        scrollView=rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the enclosing ScrollView to its bottom.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });


        DashboardAdapter adapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Position 0 opens ClocksList flagged "simple", position 1 opens AnalogThemes
                // flagged "black", and position 2 opens FaceClockList with no extra. Any other
                // position falls through with no action.
                switch (position) {
                    case 0:
                        Intent intent=new Intent(getActivity(), ClocksList.class);
                        intent.putExtra("simple",true);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent2=new Intent(getActivity(), AnalogThemes.class);
                        intent2.putExtra("black",true);
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3=new Intent(getActivity(), FaceClockList.class);
                        startActivity(intent3);
                        break;
                }

            }

            // Long presses are received and ignored.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


    }



}
