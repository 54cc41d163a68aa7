/*
 * Shows toasts and AlertDialogs for the activities: a long toast, an exit confirmation, and a memo
 * editor that writes straight to SaveFaceClockStore. The memo editor reads the current face from
 * views found in the calling activity, so it works only on screens whose layout has the date,
 * batrytxt and mainlv views.
 */
package com.lannolor.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lannolor.R;

import app.clock.data.SaveFaceClockStore;

/**
 * Messages and prompts shown to the user.
 */
public class Notifier {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks before leaving: Yes finishes the activity, No keeps it open.
     */
    public static void showExit(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Edits the memo of the face at (clockType, index): Save shows it in memoText and stores it
     * with that face, which is saved first with the colours on screen if it never was.
     */
    public static void showMemoDialog(final Activity activity, final int index, final int clockType,
                                      final TextView memoText) {
        final EditText input = new EditText(activity);
        // The editor starts from the memo shown on screen, so Cancel leaves both the view and the
        // store unchanged.
        input.setText(memoText.getText());
        new AlertDialog.Builder(activity)
                .setTitle("Memo")
                .setView(input)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String memo = input.getText().toString();
                        memoText.setText(memo);
                        // An empty memo hides the text view rather than showing a blank line.
                        memoText.setVisibility(memo.isEmpty() ? View.GONE : View.VISIBLE);
                        // updateMemo only changes rows that already exist, so when no face is
                        // stored yet, a new row is built from the colours currently on screen.
                        if (SaveFaceClockStore.findByPosition(clockType, index).isEmpty()) {
                            TextView date = activity.findViewById(R.id.date);
                            TextView battery = activity.findViewById(R.id.batrytxt);
                            Drawable background = activity.findViewById(R.id.mainlv).getBackground();
                            // Only a plain colour background yields a colour; an image or gradient
                            // background is stored as 0.
                            int backgroundColor = background instanceof ColorDrawable
                                    ? ((ColorDrawable) background).getColor() : 0;
                            // ExtraColor is stored as 0 and no image path is set, so this row is a
                            // colour face, found later by type and position.
                            SaveFaceClockStore.insert(clockType, index, backgroundColor,
                                    date.getCurrentTextColor(), battery.getCurrentTextColor(), 0, memo, null);
                        } else {
                            SaveFaceClockStore.updateMemo(clockType, index, memo);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
