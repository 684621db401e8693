/*
 * Creates and migrates the SQLite database behind the barcode store. It holds a codes table of
 * scanned values, each with a description, an enabled flag and a sort key. It also holds a links
 * table that ties an alarm id to code text, lock text and a random flag.
 */
package com.pelvanex.alarmclock.lib.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class BarcodeDbHelper extends SQLiteOpenHelper {

    BarcodeDbHelper(Context context) {
        // Version 3 must match the last step in onUpgrade, because only the steps below the stored
        // version run on an existing database.
        super(context, "code_database", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table codes";
        sql += "(_id integer primary key autoincrement, ";
        sql += "code text not null,";
        sql += "desc text not null,";
        sql += "enabled boolean not null,";
        sql += "order_key integer not null";
        sql += ");";
        db.execSQL(sql);

        sql = "create table links";
        sql += "(_id integer primary key autoincrement, ";
        sql += "alarmId integer not null,";
        sql += "codes text not null,";
        sql += "lock text not null,";
        sql += "random boolean not null";
        sql += ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps add up, so a version 1 database runs both blocks in order. Copying _id into
        // order_key keeps existing codes in insertion order instead of all tying at the default 0.
        if (oldVersion < 2) {
            db.execSQL("alter table codes add column order_key integer not null default 0;");
            db.execSQL("update codes set order_key=_id;");
        }
        // This schema repeats the links table in onCreate; the two must stay identical or fresh
        // and upgraded installs end up with different tables.
        if (oldVersion < 3) {
            String sql = "create table links";
            sql += "(_id integer primary key autoincrement, ";
            sql += "alarmId integer not null,";
            sql += "codes text not null,";
            sql += "lock text not null,";
            sql += "random boolean not null";
            sql += ");";
            db.execSQL(sql);
        }
    }
}
