/*
 * Shows a two-column grid of three themed clock categories and opens the matching screen when a
 * tile is tapped. onCreateView inflates the shared dashboard layout and hands it to initViews.
 * initViews wires the scroll-to-bottom button and the purchase link first, then builds the tile
 * list and attaches the adapter and a click listener. Each position in the list decides the target
 * activity and its boolean extra, so tile order and the switch cases must stay in step.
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

public class ThemeClocksFragment extends Fragment {
    /**
     * Tiles in display order. Their indices are the positions that onItemClick switches on.
     */
    private ArrayList<ClockItem> items;
    RecyclerView recyclerView;
    /**
     * Two columns: three tiles give one full row and a second row with a single tile.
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
        // Kept in a field before initViews, which looks up every view through rootView.
        // attachToRoot is false, so the container adds the view.
        rootView = inflater.inflate(R.layout.fg_dashboard, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        scrollButton=rootView.findViewById(R.id.scroll);
        scrollView=rootView.findViewById(R.id.scrol);
        scrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the enclosing ScrollView all the way to its bottom.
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

        // The ClockItem variable is reused, and each object is added before it is replaced, so the
        // list ends with three separate items.
        ClockItem clockItem = new ClockItem();
        clockItem.setTitle("Gold Clocks");
        clockItem.setImage(R.drawable.analogclocks);
        items.add(clockItem);


        clockItem = new ClockItem();
        clockItem.setTitle("3D Clocks");
        clockItem.setImage(R.drawable.r0);
        items.add(clockItem);

        clockItem = new ClockItem();
        clockItem.setTitle("Themes Clocks");
        clockItem.setImage(R.drawable.z5);
        items.add(clockItem);

        recyclerView = rootView.findViewById(R.id.freerv);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        // A new RecyclerView comes with each inflated view, so this decoration is added once per
        // view.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, true));
        DashboardAdapter adapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Only positions 0 to 2 are handled. Any other position matches no case and does
                // nothing.
                switch (position) {
                    case 0:
                        // Gold Clocks opens ClocksList with "proclock" set to true.
                        Intent intent=new Intent(getActivity(), ClocksList.class);
                        intent.putExtra("proclock",true);
                        startActivity(intent);
                        break;
                    case 1:
                        // Cases 1 and 2 both open AnalogThemes and differ only in the extra key
                        // set to true: "3dclock" or "art".
                        Intent intent3dclock=new Intent(getActivity(), AnalogThemes.class);
                        intent3dclock.putExtra("3dclock",true);
                        startActivity(intent3dclock);
                        break;
                    case 2:
                        Intent intent2=new Intent(getActivity(), AnalogThemes.class);
                        intent2.putExtra("art",true);
                        startActivity(intent2);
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
