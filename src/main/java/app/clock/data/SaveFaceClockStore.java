/*
 * Stores saved clock faces as rows of one SQLite table and reads them back as SaveFaceClock
 * objects. initialize must run once before any other method, because every call goes through the
 * static helper it sets; ClockApplication does this at start. Colour faces are found by clock type
 * and position, and image faces by clock type and image path. addFace always stores position 0, so
 * image faces are told apart only by ImgPath. insert and update both fill the colour and image
 * columns through colours, while updateMemo touches only MemoText, so neither kind of update wipes
 * the other's columns.
 */
package app.clock.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.lannolor.Activeandroid.SaveFaceClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved faces, one SQLite table of SaveFaceClock rows. The Application hands it its Context
 * once at start.
 */
public class SaveFaceClockStore {

    /**
     * Null until initialize runs. The database file is opened or created lazily on the first
     * getReadableDatabase or getWritableDatabase call, which is also when onCreate runs.
     */
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        // Using the application Context means an Activity passed in here is not held for the life
        // of the process.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "faceclocks.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // MemoText is NOT NULL with an empty default, so a row inserted without a memo
                // reads back as an empty memo. Inserting an explicit null memo breaks that rule,
                // and the row is not added.
                db.execSQL("CREATE TABLE SaveFaceClock (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " ClockType INTEGER, Position INTEGER, BackgroundColor INTEGER,"
                        + " DateColor INTEGER, BattryColor INTEGER, ExtraColor INTEGER,"
                        + " MemoText TEXT NOT NULL DEFAULT '', ImgPath TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Can return several rows, because insert never checks for an existing face at the same type
     * and position. Rows come in Id order, oldest first.
     */
    public static List<SaveFaceClock> findByPosition(int type, int position) {
        return query("ClockType = ? AND Position = ?", type, position);
    }

    public static List<SaveFaceClock> findByImage(int type, String imageUri) {
        return query("ClockType = ? AND ImgPath = ?", type, imageUri);
    }

    public static List<SaveFaceClock> getFaces(int type) {
        return query("ClockType = ?", type);
    }

    /**
     * Adds a new row on every call, even when one already exists for the same type and position;
     * showMemoDialog looks first with findByPosition.
     */
    public static void insert(int type, int position, int background, int date, int battery,
                              int extra, String memo, String imagePath) {
        ContentValues values = colours(background, date, battery, extra, imagePath);
        values.put("ClockType", type);
        values.put("Position", position);
        values.put("MemoText", memo);
        helper.getWritableDatabase().insert("SaveFaceClock", null, values);
    }

    /**
     * Rewrites the colours and image of every row matching type and position and leaves MemoText
     * as it was. With no match nothing is written and no row is created.
     */
    public static void update(int type, int position, int background, int date, int battery,
                              int extra, String imagePath) {
        helper.getWritableDatabase().update("SaveFaceClock",
                colours(background, date, battery, extra, imagePath),
                "ClockType = ? AND Position = ?", args(type, position));
    }

    public static void updateMemo(int type, int position, String memo) {
        ContentValues values = new ContentValues();
        values.put("MemoText", memo);
        helper.getWritableDatabase().update("SaveFaceClock", values,
                "ClockType = ? AND Position = ?", args(type, position));
    }

    public static void addFace(int type, int background, int date, int battery, int extra,
                               String memo, Uri imageUri) {
        // Every image face is stored at position 0 with the Uri's string form as ImgPath, which is
        // what findByImage and updateFace later match on.
        insert(type, 0, background, date, battery, extra, memo, imageUri.toString());
    }

    /**
     * Updates the face whose image is oldUri, which takes newUri as its image.
     */
    public static void updateFace(int type, int background, int date, int battery, int extra,
                                  String newUri, String oldUri) {
        // Matches on the old path, so the row keeps its memo and position while its image changes.
        // For example, oldUri "a" and newUri "b" move the row from ImgPath "a" to "b", and
        // findByImage(type, "a") then finds nothing.
        helper.getWritableDatabase().update("SaveFaceClock",
                colours(background, date, battery, extra, newUri),
                "ClockType = ? AND ImgPath = ?", args(type, oldUri));
    }

    private static ContentValues colours(int background, int date, int battery, int extra,
                                         String imagePath) {
        ContentValues values = new ContentValues();
        values.put("BackgroundColor", background);
        values.put("DateColor", date);
        values.put("BattryColor", battery);
        values.put("ExtraColor", extra);
        values.put("ImgPath", imagePath);
        return values;
    }

    /**
     * Turns each value into its string form for a selection argument; for example, (3, 5) becomes
     * {"3", "5"}. SQLite's column affinity lets "3" still match an INTEGER column.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private static List<SaveFaceClock> query(String where, Object... values) {
        List<SaveFaceClock> faces = new ArrayList<>();
        // Ordered by Id, so results come back in insertion order. The try-with-resources closes
        // the Cursor even when a column lookup throws.
        try (Cursor cursor = helper.getReadableDatabase().query("SaveFaceClock", null, where,
                args(values), null, null, "Id")) {
            while (cursor.moveToNext()) {
                SaveFaceClock face = new SaveFaceClock();
                // getColumnIndexOrThrow throws if a column name here no longer matches the CREATE
                // TABLE statement.
                face.ClockType = cursor.getInt(cursor.getColumnIndexOrThrow("ClockType"));
                face.Position = cursor.getInt(cursor.getColumnIndexOrThrow("Position"));
                face.BackgroundColor = cursor.getInt(cursor.getColumnIndexOrThrow("BackgroundColor"));
                face.DateColor = cursor.getInt(cursor.getColumnIndexOrThrow("DateColor"));
                face.BattryColor = cursor.getInt(cursor.getColumnIndexOrThrow("BattryColor"));
                face.MemoText = cursor.getString(cursor.getColumnIndexOrThrow("MemoText"));
                face.ImgPath = cursor.getString(cursor.getColumnIndexOrThrow("ImgPath"));
                faces.add(face);
            }
        }
        return faces;
    }
}
