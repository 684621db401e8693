/*
 * Creates the playlist database: a lists table of named playlists and a files table whose rows
 * hold a name, a path, an ord sort key and the listId of their playlist.
 */
package com.pelvanex.alarmclock.lib.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PlaylistDbHelper extends SQLiteOpenHelper {

    PlaylistDbHelper(Context context) {
        super(context, "playlists_database", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table lists";
        sql += "(_id integer primary key autoincrement, ";
        sql += "name text not null";
        sql += ");";
        db.execSQL(sql);

        sql = "create table files";
        sql += "(_id integer primary key autoincrement, ";
        sql += "name text not null,";
        sql += "path text not null,";
        sql += "ord integer not null,";
        sql += "listId integer not null";
        sql += ");";
        db.execSQL(sql);

    }

    /**
     * At version 1 there is nothing to migrate; a schema change needs a higher version in the
     * constructor and a matching step here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
