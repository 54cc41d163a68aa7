/*
 * Shows a purchase screen whose button starts a flow on a c_2 instance for PrefKeys.KEY_VERSION.
 * The c_2 is built in onStart with this activity, which implements c_2.c_3, so the callbacks a, d,
 * e and c are delivered here. When d runs, the button text comes from p's result, and when e runs,
 * KEY_VERSION is stored as "1" and a notice is shown. Activity results go to w first, and
 * onDestroy calls H on the current instance.
 */
package com.lannolor.Views.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import b.b.a.a.a.c_2;
import b.b.a.a.a.h;
import b.b.a.a.a.i;
import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.R;
import com.lannolor.Utils.Notifier;

public class PurchasesActivity extends AppCompatActivity implements c_2.c_3 {

    AppCompatButton priceButton;
    c_2 billingClient;
    PrefStore billingHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchases_icon);
        billingHelper = new PrefStore(this);
        priceButton = findViewById(R.id.finalprice);
        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the c_2 created in onStart, which always runs before the button can be
                // tapped.
                billingClient.E(PurchasesActivity.this, PrefKeys.KEY_VERSION);
            }
        });
        AppCompatButton dismiss = findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void a() {

    }

    @Override
    public void d() {
        // Show the product's price on the purchase button
        h skuDetails = billingClient.p(PrefKeys.KEY_VERSION);
        // The text stays as laid out when p returns null.
        if (skuDetails != null) {
            priceButton.setText(skuDetails.o);
        }
    }

    @Override
    public void e(@NonNull String purchaseToken, @Nullable i purchase) {
        // The stored "1" under KEY_VERSION is the only trace of the purchase kept here.
        billingHelper.put(PrefKeys.KEY_VERSION, "1");
        Notifier.show(this, "Your purchasing successfully completed");
    }

    @Override
    public void c(int billingResponse, @Nullable Throwable error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing client consumes its own purchase results
        if (billingClient.w(requestCode, resultCode, data) == false) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on each start and started with x before any callback can arrive.
        billingClient = new c_2(this, null, this);
        billingClient.x();
    }

    @Override
    public void onDestroy() {
        // Guards the case where the activity is destroyed before onStart ever ran.
        if (billingClient != null) {
            billingClient.H();
        }
        super.onDestroy();
    }
}
