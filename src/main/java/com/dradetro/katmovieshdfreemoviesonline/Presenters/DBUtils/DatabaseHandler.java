/*
 * Keeps the home items in one SQLite table keyed by id, so saving the same id again replaces the
 * whole row, favourite flag included. Reads rebuild SubCategoriesInfo objects, turning the 0/1
 * redirection column and the "true"/"false" favourite text back into booleans. getItemFavList
 * filters on that text, and updateFavourite changes only that column.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.DBUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradetro.katmovieshdfreemoviesonline.Models.SubCategoriesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the items of the home screen with their favourite flag, kept as the text "true" or "false".
 * Callers make a new handler for each call, so each call closes the database when it is done.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "katmovies.db";
    /**
     * Raising this number runs onUpgrade, which drops the table, so every stored favourite is
     * lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ITEMS = "items";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, which makes CONFLICT_REPLACE in saveItem replace an existing row
        // in place of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE_ITEMS + " (id TEXT PRIMARY KEY, image TEXT, slider_image TEXT,"
                + " favourite_count TEXT, redirection_status INTEGER, redirection_app TEXT, favourite TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
        onCreate(db);
    }

    public void saveItem(SubCategoriesInfo item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("image", item.getImage());
        values.put("slider_image", item.getSliderImage());
        values.put("favourite_count", item.getFavouriteCount());
        values.put("redirection_status", item.isRedirection_status() ? 1 : 0);
        values.put("redirection_app", item.getRedirection_app());
        // String.valueOf gives exactly "true" or "false", the text that getItemFavList("true")
        // matches. Saving an item whose flag is false overwrites a stored favourite with the same
        // id.
        values.put("favourite", String.valueOf(item.isFavourite()));
        getWritableDatabase().insertWithOnConflict(TABLE_ITEMS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    /**
     * True when a row with this id exists. try-with-resources closes the cursor before the finally
     * block closes the database.
     */
    public boolean checkItem(String id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_ITEMS, new String[]{"id"}, "id = ?", new String[]{id}, null, null, null)) {
            return cursor.moveToFirst();
        } finally {
            close();
        }
    }

    public void updateFavourite(String id, boolean favourite) {
        ContentValues values = new ContentValues();
        values.put("favourite", String.valueOf(favourite));
        // Changes no row when the id was never saved.
        getWritableDatabase().update(TABLE_ITEMS, values, "id = ?", new String[]{id});
        close();
    }

    public List<SubCategoriesInfo> getAllItems() {
        return getItems(null, null);
    }

    //flag is "true" for the favourites
    public List<SubCategoriesInfo> getItemFavList(String flag) {
        // Any other text, such as "false", lists the other rows; the match is exact, so "TRUE"
        // finds nothing.
        return getItems("favourite = ?", new String[]{flag});
    }

    private List<SubCategoriesInfo> getItems(String selection, String[] selectionArgs) {
        List<SubCategoriesInfo> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_ITEMS, null, selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                SubCategoriesInfo item = new SubCategoriesInfo();
                item.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                item.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                item.setSliderImage(cursor.getString(cursor.getColumnIndexOrThrow("slider_image")));
                item.setFavouriteCount(cursor.getString(cursor.getColumnIndexOrThrow("favourite_count")));
                // Any value other than 1 reads as false.
                item.setRedirection_status(cursor.getInt(cursor.getColumnIndexOrThrow("redirection_status")) == 1);
                item.setRedirection_app(cursor.getString(cursor.getColumnIndexOrThrow("redirection_app")));
                // parseBoolean ignores case and gives false for null or any other text.
                item.setFavourite(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("favourite"))));
                items.add(item);
            }
        } finally {
            close();
        }
        return items;
    }
}
