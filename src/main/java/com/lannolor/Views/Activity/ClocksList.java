/*
 * Lists analog clock faces for one series chosen by intent extras and opens the analog editor for
 * a tapped face. setupClockList reads the extras and the stored purchase value and fills clockIds
 * with drawable ids. It then builds the RecyclerView with an AnalogFaceAdapter that is given the
 * series flags. A tap either forwards the position and flags to EditAnalog or, when locked, shows
 * a purchase prompt. onResume re-checks the purchase so a purchase made elsewhere takes effect on
 * return.
 */
package com.lannolor.Views.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AnalogFaceAdapter;
import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.R;
import com.lannolor.Utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class ClocksList extends BaseAdActivity
{

    AnalogFaceAdapter adapter;
    ArrayList<Integer> clockIds;
    /**
     * Series flags taken from the intent, plus the purchase gate, which only ever changes from
     * false to true.
     */
    Boolean faceClock=false,morningClock=false,girlClock=false,simpleClock=false,purchased=false;
    PrefStore prefs3;
    private Boolean proClock=false;

    /**
     * Must run from onCreate before onResume, because onResume reads prefs3, which is created
     * here.
     */
    private void setupClockList()
    {
        clockIds=new ArrayList<>();
        faceClock=getIntent().getBooleanExtra("faceclock",false);
        morningClock=getIntent().getBooleanExtra("morningclock",false);
        girlClock=getIntent().getBooleanExtra("girlclock",false);
        simpleClock=getIntent().getBooleanExtra("simple",false);
        proClock=getIntent().getBooleanExtra("proclock",false);
        prefs3=new PrefStore(this);
        // Any stored value containing "1" unlocks the list, for example "1" or "10".
        if (prefs3.get(PrefKeys.PURCHASED).contains("1")){
            purchased=true;
        }
        // Only the first true flag among face, girl and morning fills clockIds: c0 to c10 gives 11
        // ids, g0 to g9 gives 10, and j0 to j10 gives 11. The simple and pro extras add nothing
        // here.
        if (faceClock){
            for (int i = 0; i<=10; i++){
                clockIds.add(getDrawableId("c"+i));
            }
        }else  if (girlClock){
            for (int i = 0; i<=9; i++){
                clockIds.add(getDrawableId("g"+i));
            }
        }else  if (morningClock){
            for (int i = 0; i<=10; i++){
                clockIds.add(getDrawableId("j"+i));
            }
        }


        RecyclerView mRecyclerView=findViewById(R.id.analogrv);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(),
                linearLayoutManager .getOrientation()));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built from the series flags, including pro, rather than from clockIds.
        adapter =  new AnalogFaceAdapter(this, faceClock, morningClock,girlClock,proClock);

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnItemTouchListener( new RecyclerItemClickListener (this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener () {

            @Override public void onItemClick (View view , int position)
            {
                // The simple series opens without a purchase.
                if (purchased||simpleClock){
                    Intent clockintent = new Intent(ClocksList.this,EditAnalog.class);
                    // The editor receives the row position plus the series flags. The proclock
                    // extra is only present when true, so the receiver sees it as absent
                    // otherwise.
                    clockintent.putExtra("selecclock",position);
                    clockintent.putExtra("faceclock",faceClock);
                    if (proClock)
                    clockintent.putExtra("proclock",true);
                    clockintent.putExtra("morningclock",morningClock);
                    clockintent.putExtra("girlclock",girlClock);
                    startActivity(clockintent);
                }
                else {
                    DialogInterface.OnClickListener dialogclickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    startActivity(new Intent(ClocksList.this, PurchasesActivity.class));

                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };


                    AlertDialog.Builder builder = new AlertDialog.Builder(ClocksList.this);

                    builder.setMessage("You can use all AMOLED features series for life time after once purchasing!").setPositiveButton("Check Now", dialogclickListener).setNegativeButton("Cancel", dialogclickListener).show();
                }

            }

            @Override public void onLongItemClick (View view , int position)
            {
            }
        } ) );

    }

    /**
     * Returns 0 when no drawable has the given name, as Resources.getIdentifier does.
     */
    public int getDrawableId(String fileName) {
        return getResources().getIdentifier(fileName, "drawable", getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupClockList();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.purchase_layout;
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Depends on prefs3 having been set in setupClockList during onCreate.
        if (prefs3.get(PrefKeys.PURCHASED).contains("1")){
            purchased=true;
        }
    }
}
