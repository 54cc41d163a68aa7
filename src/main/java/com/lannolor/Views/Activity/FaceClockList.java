/*
 * Lists the saved clock faces and starts creating a new one from a picked image. onResume reloads
 * the faces from the store each time the screen shows, rebuilds the adapter and shows the
 * empty-state text when there are none. The add button checks the storage permission, then opens
 * the picker; its result is handed to EditFaceClock marked as a new item, so returning here after
 * applying shows the new face.
 */
package com.lannolor.Views.Activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SavedFaceAdapter;
import app.clock.data.SaveFaceClockStore;

import com.lannolor.Activeandroid.SaveFaceClock;
import com.lannolor.R;
import com.lannolor.Utils.NotificationAccess;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FaceClockList extends BaseAdActivity {
    /**
     * Checked on each add tap; if it is missing, the permission is requested with code 1 and the
     * picker stays closed.
     */
    private String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    List<SaveFaceClock> savedFaces;
    SavedFaceAdapter adapter;
    RecyclerView recyclerView;
    AppCompatTextView emptyText;
    FloatingActionButton addButton;
    /**
     * Matched in onActivityResult to recognise the picker result.
     */
    private int pickRequestCode = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_face_clock_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.rv);
        emptyText = findViewById(R.id.nodata);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                llm.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(llm);
        savedFaces = new ArrayList<>();
        addButton = findViewById(R.id.addtheme);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotificationAccess.hasPermissions(FaceClockList.this, storagePermissions)) {
                    openImagePicker();
                } else {
                    NotificationAccess.requestPermissions(FaceClockList.this, 1, storagePermissions);
                }
            }
        });
        // The adapter has not been built yet here; onResume assigns the real one.
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so faces added or changed in EditFaceClock appear when the user
        // comes back.
        savedFaces = SaveFaceClockStore.getFaces(1);
        if (savedFaces.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        adapter = new SavedFaceAdapter(this, savedFaces);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same picker setup as in EditFaceClock: only with mounted storage, documents with multiple
     * selection and persistable access from KitKat on, local images only.
     */
    public void openImagePicker() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            Intent intent;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Edit Photo"), pickRequestCode);
        } else {
            Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode && resultCode == RESULT_OK) {

            // Any failure while reading the pick, taking access or starting the editor ends in the
            // same toast.
            try {
                // A pick of several images arrives as clip data; the face takes the first.
                Uri imageUri = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Keep read access to the picked image across restarts
                    final int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                    getContentResolver().takePersistableUriPermission(imageUri, takeFlags);
                }
                // Only the image and the new-item flag are passed, so EditFaceClock adds a face on
                // apply rather than updating one.
                Intent intent = new Intent(this, EditFaceClock.class);
                intent.putExtra("imageUri", imageUri.toString());
                intent.putExtra("NewItem", true);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
            }

        }

    }


}
