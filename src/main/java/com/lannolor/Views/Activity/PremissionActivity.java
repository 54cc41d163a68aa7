/*
 * Shows the first-run explanation. The goon button records PREMISSION_GRANTED as "1", opens
 * DashBoard and finishes this screen.
 */
package com.lannolor.Views.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.R;

/**
 * First-run screen: tells what the app does; going on records it and opens DashBoard.
 */
public class PremissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premission);
        findViewById(R.id.goon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrefStore(PremissionActivity.this).put(PrefKeys.PREMISSION_GRANTED, "1");
                // finish removes this screen from the back stack, so Back from DashBoard does not
                // return here.
                startActivity(new Intent(PremissionActivity.this, DashBoard.class));
                finish();
            }
        });
    }
}
