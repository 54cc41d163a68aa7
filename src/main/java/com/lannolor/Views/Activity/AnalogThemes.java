/*
 * Shows one series of drawable resources, chosen by boolean intent extras, as a vertical list, and
 * opens the analog theme editor for a tapped item. onCreate resolves each series entry by name
 * into a resource id in themeIds, and ThemeAdapter draws that list. Taps are gated by the
 * purchased flag, which comes from the stored purchase value and is read again in onResume. The
 * black series is always unlocked, and a locked tap offers a dialog that leads to the purchase
 * screen.
 */
package com.lannolor.Views.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ThemeAdapter;
import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.R;
import com.lannolor.Utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class AnalogThemes extends BaseAdActivity {

    /**
     * Resource ids in display order; a tapped row's position indexes this list directly.
     */
    ArrayList<Integer> themeIds;
    ThemeAdapter adapter;
    PrefStore prefs2;
    /**
     * Starts false and is only ever set to true here, from the stored purchase value or by the
     * black series.
     */
    Boolean purchased = false;
    private Boolean funMode;
    Boolean blackMode=false,clock3d=false,artMode=false;

    /**
     * Resolves a drawable by name at runtime through Resources.getIdentifier, which returns 0
     * rather than throwing when no drawable of that name exists.
     */
    public int getDrawableId(String fileName){
        return getResources().getIdentifier(fileName, "drawable", getPackageName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.purchase_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RecyclerView list = findViewById(R.id.analogrv);
        themeIds = new ArrayList<>();
        prefs2 = new PrefStore(this);

      funMode=getIntent().getBooleanExtra("fun",false) ;
        artMode=getIntent().getBooleanExtra("art",false);
        clock3d=getIntent().getBooleanExtra("3dclock",false);
        blackMode=getIntent().getBooleanExtra("black",false);
        // A containment test, so any stored value with the character "1" in it counts, for example
        // "1" or "10".
        if (prefs2.get(PrefKeys.PURCHASED).contains("1")){
            purchased=true;
        }
        // Only the first true extra picks the series, in the order fun, art, 3d, black; with none
        // set, themeIds stays empty. Here i runs 0 to 11, adding q0 to q11, which is 12 entries.
        if (funMode){
            for (int i =0;i<=11;i++){
                themeIds.add(getDrawableId("q"+i));
            }
        }
        else if (artMode){
            for (int i =0;i<=14;i++){
                themeIds.add(getDrawableId("z"+i));
            }
        }
        else if (clock3d) {
            for (int i = 0; i<=14; i++) {
               themeIds.add(getDrawableId("r"+i));
            }
        }
        else if (blackMode){
            // The black series skips the purchase gate for this screen.
            purchased=true;
            for (int i =0;i<=3;i++){
                themeIds.add(getDrawableId("l"+i));
            }
        }

        list.addOnItemTouchListener( new RecyclerItemClickListener (this, list, new RecyclerItemClickListener.OnItemClickListener () {

            @Override public void onItemClick (View view , int position) {
                if (purchased){
                    Intent intent=new Intent(AnalogThemes.this,EditThemeAnalog.class);
                    // Sends the resolved drawable id, not the row position.
                    intent.putExtra("SelectedPosition",themeIds.get(position));
                    intent.putExtra("ShowAmoldScreen",false);
                    startActivity(intent);
                }
                else {
                    DialogInterface.OnClickListener dialogclickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    startActivity(new Intent(AnalogThemes.this, PurchasesActivity.class));

                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };


                    AlertDialog.Builder builder = new AlertDialog.Builder(AnalogThemes.this);

                    builder.setMessage("You can use all AMOLED features series for life time after once purchasing!").setPositiveButton("Check Now", dialogclickListener).setNegativeButton("Cancel", dialogclickListener).show();
                }

            }

            @Override public void onLongItemClick (View view , int position) {
            }
        } ) );
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        list.addItemDecoration(new DividerItemDecoration(list.getContext(), linearLayoutManager
                .getOrientation()));
        list.setLayoutManager(linearLayoutManager);
        adapter=new ThemeAdapter(this,themeIds,funMode);
        list.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading again on return lets a purchase made in PurchasesActivity unlock taps without
        // recreating this screen.
        if (prefs2.get(PrefKeys.PURCHASED).contains("1")){
            purchased=true;
        }
    }
}
