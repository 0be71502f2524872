/*
 * Keeps cache entries in one SQLite table, a, keyed by the text column v, with integer columns e
 * and o, and maps its rows to and from CacheItem. Each public method opens the database, runs one
 * statement or query and closes it again, so no connection stays open between calls. insert,
 * update and loadAll catch and print exceptions, while loadByValue lets them reach the caller.
 */
package com.qualezo.messenger.messengerlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CacheDbHelper extends SQLiteOpenHelper {
    public CacheDbHelper(Context context) {
        // Version 1 of messenger.db; onCreate runs only when the database file does not exist yet.
        super(context, "messenger.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists a( v text primary key, e integer, o integer )");//v value, e expire, o order
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(CacheItem item) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("v", item.getValue());
                values.put("e", item.getExpire());
                values.put("o", item.getOrder());
                // v is the primary key, so inserting a value that already exists fails inside
                // SQLiteDatabase.insert, which returns -1 instead of throwing; use update for a
                // row that exists.
                db.insert("a", null, values);
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(CacheItem item) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("v", item.getValue());
                values.put("e", item.getExpire());
                values.put("o", item.getOrder());
                // Rows are matched on v, so this rewrites e and o of the row holding the item's
                // value; if no row matches, nothing is written.
                db.update("a", values, "v=?", new String[]{item.getValue()});
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<CacheItem> loadAll() {
        List<CacheItem> items = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            items = new ArrayList<>();
            if (db.isOpen()) {
                // Highest o comes first: orders 3, 7 and 5 come back as 7, 5, 3.
                Cursor c = db.rawQuery("SELECT * FROM a order by o desc", null);
                while (c.moveToNext()) {
                    items.add(readItem(c));
                }
                c.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when the table has no rows or the query fails after the list was made; null only
        // if opening the database throws.
        return items;

    }

    public CacheItem loadByValue(String value) {
        CacheItem item = null;
        SQLiteDatabase db = getReadableDatabase();
        if (db.isOpen()) {
            Cursor c = db.query("a", null, "v=?", new String[]{value}, null, null, null);
            if (c.moveToNext()) {
                item = readItem(c);
            }
            c.close();
            db.close();
        }
        return item;
    }

    private CacheItem readItem(Cursor c) {
        CacheItem item = new CacheItem();
        // Columns are looked up by name, so the column order of the query does not matter.
        item.setValue(c.getString(c.getColumnIndex("v")));
        item.setOrder(c.getInt(c.getColumnIndex("o")));
        item.setExpire(c.getLong(c.getColumnIndex("e")));
        return item;
    }
}
