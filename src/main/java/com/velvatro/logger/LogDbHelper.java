/*
 * Opens or creates the logger_data database at schema version 1; onCreate makes the logger table,
 * whose autoincrement _id gives insertion order, and onUpgrade changes nothing.
 */
package com.velvatro.logger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class LogDbHelper extends SQLiteOpenHelper
{
	LogDbHelper(Context context) {
		super(context, "logger_data", null, 1);
	}

	public void onCreate(SQLiteDatabase sqlitedatabase) {
		sqlitedatabase.execSQL("create table logger(_id integer primary key autoincrement, time integer not null,desc text not null);");
	}

	public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
	}
}
