/*
 * Shows a screen that checks four product keys and records each matching one in PrefStore. onStart
 * builds a c_2 object with this activity as its listener and calls C() and x() on it, and
 * onDestroy calls H() on whichever object the field holds. The restore button stays hidden behind
 * a progress bar for five seconds. Each click tests C() together with A(key) for every key, writes
 * "1" for each match, and then shows either a short notice or a dialog that can open an email app.
 */
package com.lannolor.Views.Activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import b.b.a.a.a.c_2;
import b.b.a.a.a.i;
import app.ui.prefs.PrefKeys;
import app.ui.prefs.PrefStore;

import com.lannolor.R;
import com.lannolor.Utils.Notifier;

/**
 * The four c_3 callback methods below have empty bodies, so the click handler learns purchase
 * state only from its own direct C() and A() calls.
 */
public class RestorePurchases extends AppCompatActivity implements c_2.c_3 {

    PrefStore prefs;
    c_2 billingClient;
    /**
     * Any matching check sets this to true, and it is read once at the end of each click to choose
     * between the notice and the dialog.
     */
    Boolean restored = false;
    AppCompatButton restoreButton;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_purchases);
        progressBar = findViewById(R.id.pg);
        restoreButton = findViewById(R.id.restore);
        // Handler() binds to the main looper here because onCreate runs on the main thread. After
        // 5000 ms it swaps the progress bar for the button, so no click can reach billingClient
        // before then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                restoreButton.setVisibility(View.VISIBLE);
            }
        }, 5000);

        restoreButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        prefs=new PrefStore(RestorePurchases.this);
                        // The four checks are independent rather than else-if, so every matching
                        // key is stored. For example, if only the second and fourth keys match,
                        // both get "1" and restored becomes true.
                        if (billingClient.C()&&
                                billingClient.A(PrefKeys.FIRST_PRODUCT)){
                            prefs.put(PrefKeys.FIRST_PRODUCT,"1");
                            restored=true;

                        }
                        if (billingClient.C()&&
                                billingClient.A(PrefKeys.SECOND_PRODUCT)){
                            prefs.put(PrefKeys.SECOND_PRODUCT,"1");
                            restored=true;
                        }
                        if (billingClient.C()&&
                                billingClient.A(PrefKeys.THIRD_PRODUCT)){
                            prefs.put(PrefKeys.THIRD_PRODUCT,"1");
                            restored=true;

                        }
                        if (billingClient.C()&&
                                billingClient.A(PrefKeys.FOURTH_PRODUCT)){
                            prefs.put(PrefKeys.FOURTH_PRODUCT,"1");
                            restored=true;

                        }
                        if (restored) {
                            Notifier.show(RestorePurchases.this,"Your request for restoring purchasing successfully completed");
                        }
                        else {
                            // Both dialog buttons share this one listener, and the which argument
                            // tells them apart.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Yes button clicked
                                            try {
                                                // An ACTION_SENDTO intent with "mailto:" data asks
                                                // only email apps to respond. If none is installed,
                                                // startActivity throws ActivityNotFoundException,
                                                // which is caught below and turned into a notice.
                                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                                                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
                                                intent.putExtra(Intent.EXTRA_SUBJECT, "Restoring Case Investigation");
                                                startActivity(intent);
                                            }
                                            catch (ActivityNotFoundException e) {
                                                Notifier.show(RestorePurchases.this,"Pleas install Gmail or other Email Apps");
                                            }
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // No button clicked
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(RestorePurchases.this);
                            builder.setTitle("No Restoring Found!");
                            builder.setMessage("Sorry, We didn't find any restore purchasing." +
                                    "If you find that this is wrong and you purchased any single item" +
                                    " then please send us your google order receipt we can investigate your case.")
                                    .setPositiveButton("Contact us", dialogClickListener)
                                    .setNegativeButton("Cancel", dialogClickListener).show();

                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // The null check covers destruction before onStart has ever assigned the field.
        if (billingClient != null) {
            billingClient.H();
        }

        super.onDestroy();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The object is built in onStart rather than onCreate, so a new one replaces the field on
        // every restart of the activity.
        billingClient = new c_2(this, null, this);
        billingClient.C();
        billingClient.x();
    }
    @Override
    public void a() {
    }

    @Override
    public void c(int requestCode, @Nullable Throwable error) {
    }

    @Override
    public void d() {
    }
    @Override
    public void e(@NonNull String productId, @Nullable i purchaseInfo) {

    }
}
