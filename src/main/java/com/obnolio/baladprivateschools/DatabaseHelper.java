/*
 * Stores the code in a one-column SQLite table, in a database file named after the table. addData
 * appends a row, getData reads every row through a cursor, and deleteCode empties the table.
 */
package com.obnolio.baladprivateschools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//Keeps the code that the portal gave this phone when it was registered
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "code_table";
    private static final String COL1 = "code";

    public DatabaseHelper(Context context) {
        // The version is 1. Raising it runs onUpgrade, which drops the table and the stored code
        // with it.
        super(context, TABLE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL1 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean addData(String item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL1, item);
        // insert returns -1 on failure, so false means nothing was stored. A second call adds
        // another row instead of replacing the first.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }

    //The stored code is in column 0
    public Cursor getData() {
        return getWritableDatabase().query(TABLE_NAME, new String[]{COL1}, null, null, null, null, null);
    }

    public void deleteCode() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
