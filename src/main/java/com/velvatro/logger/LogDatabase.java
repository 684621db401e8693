/*
 * Stores timestamped log lines in the SQLite table logger and removes them by the autoincrement
 * _id, lowest (oldest) first. open() must run before any other method, because it creates the
 * writable database that every call here uses.
 */
package com.velvatro.logger;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class LogDatabase
{
	private final Context context;
	private LogDbHelper dbHelper;
	private SQLiteDatabase database;
	private String versionTag;

	/**
	 * Builds the prefix once: versionCode 42 gives "v42", and if the package lookup fails the tag
	 * falls back to "v??".
	 */
	public LogDatabase(Context c)
	{
		context = c;
		versionTag = null;
		try
		{
			PackageInfo mPackageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			versionTag = 'v' + String.valueOf(mPackageInfo.versionCode);
		}
		catch(PackageManager.NameNotFoundException e) { }
		if(versionTag == null)
			versionTag = "v??";
	}

	/**
	 * The limit "i-1,1" picks the i-th oldest row, so deleting every id up to it drops the i
	 * oldest rows; with ids 5..14 and i=3, l is 7 and three rows are deleted.
	 */
	public int trimLogs(int i)
	{
		Cursor mCursor = database.query("logger", new String[] {
			"_id"
		}, null, null, null, null, "_id", (new StringBuilder()).append(i - 1).append(",1").toString());
		mCursor.moveToFirst();
		long l = mCursor.getLong(0);
		mCursor.close();
		return database.delete("logger", (new StringBuilder()).append("_id<=").append(l).toString(), null);
	}

	public long insertEntry(long l, String desc)
	{
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("time", Long.valueOf(l));
		// The stored text is "<tag>: <desc>", for example "v42: loggerSend".
		contentvalues.put("desc", (new StringBuilder()).append(versionTag).append(": ").append(desc).toString());
		return database.insert("logger", null, contentvalues);
	}
	
	public LogDatabase open() {
	    dbHelper = new LogDbHelper(context);
	    database = dbHelper.getWritableDatabase();
		return this;
	}

	public Cursor queryEntries() {
		return database.query("logger", new String[] { "time", "desc" }, null, null, null, null, null);
	}
	
	public SQLiteStatement countStatement() {
		return database.compileStatement("select count(*) from logger");
	}
	
	public void deleteOldest() {
		database.execSQL("delete from logger where _id= (select min(_id) from logger)");
	}
	
	public int clearAll() {
		return database.delete("logger", "1", null);
	}
}
