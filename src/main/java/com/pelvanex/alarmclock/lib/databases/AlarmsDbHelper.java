/*
 * Creates and migrates the SQLite file "data" holding one alarms table, at schema version 9. A new
 * file runs onCreate with every column at once; an older file runs onUpgrade, which adds the
 * columns of each version it lacks.
 */
package com.pelvanex.alarmclock.lib.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvatro.logger.Logger;

/**
 * This creates/opens the database.
 */
class AlarmsDbHelper extends SQLiteOpenHelper
{
    
    AlarmsDbHelper(Context context)
    {
        // Raising this to 10 makes SQLiteOpenHelper call onUpgrade with oldVersion 9; a new column
        // must then go into onCreate and a new oldVersion < 10 block.
        super(context, "data", null, 9);
    }

    /**
     * Every column is not null with no default, so an insert into a new table that leaves one out
     * fails, whereas an upgraded table fills its added columns from their defaults.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //database creation sql goes into this method
        db.execSQL("create table alarms(_id"
                + " integer primary key autoincrement, "
                + "time text not null,"
                + "timeM integer not null,"
                + "desc text not null," 
                + "motiv text not null,"
                + "enabled boolean not null,"
                + "days text not null,"
                + "sound text not null,"
                + "snooze text not null,"
                + "methods text not null,"
                + "app text not null,"
                + "sleeper integer not null,"
                + "defaults boolean not null,"
                + "vibrate boolean not null,"
                + "methDiff text not null,"
                + "snoozeEnabled boolean not null,"
                + "sleeper2 integer not null,"
                + "taskOrder text not null,"
                + "awDelay integer not null,"
                + "awLeng integer not null,"
                + "volume integer not null,"
                + "dim boolean not null,"
                + "awake boolean not null," 
                + "fsnooze_u integer not null," 
                + "fsnooze_s integer not null," 
                + "skips integer not null,"
                + "r_wums integer not null,"
                + "r_lock text not null,"
                + "sleepertime text not null"
                + ");");
    }

    /**
     * The blocks are separate ifs, so a version 3 file runs all six in order, adding awake first
     * and r_lock last.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Logger.log("updating alarms DB from " + oldVersion + " to " + newVersion);
        //added in db version 4
        if(oldVersion < 4){
            // SQLite requires a non-null default when adding a not null column, and existing rows
            // take that default.
            db.execSQL("alter table alarms add column awake boolean not null default 0;");
        }
        
        if (oldVersion < 5) {
            db.execSQL("alter table alarms add column app text not null default 0;");
            db.execSQL("alter table alarms add column motiv text not null default '' ;");
        }
        
        if (oldVersion < 6) {
            db.execSQL("alter table alarms add column fsnooze_u integer not null default 0");
            db.execSQL("alter table alarms add column fsnooze_s integer not null default 0");
        }
        if (oldVersion < 7) {
            db.execSQL("alter table alarms add column skips integer not null default 0");
            db.execSQL("alter table alarms add column r_wums integer not null default 0");    
        }
        if (oldVersion < 8) {
            db.execSQL("alter table alarms add column sleeper2 integer not null default 0");
            // Defaults to 1, so rows from before version 8 keep snooze on.
            db.execSQL("alter table alarms add column snoozeEnabled boolean not null default 1");
            db.execSQL("alter table alarms add column taskOrder text not null default ''");
            db.execSQL("alter table alarms add column methDiff text not null default ''");
            db.execSQL("alter table alarms add column awDelay integer not null default 0");
            db.execSQL("alter table alarms add column awLeng integer not null default 0");
            // Existing rows get 0 and sort equal in the timeM ordering of
            // AlarmsDatabase.queryEnabled until timeM is written.
            db.execSQL("alter table alarms add column timeM integer not null default 0");    
        }
        if (oldVersion < 9){
            db.execSQL("alter table alarms add column r_lock text not null default '00000000'");
        }
    }
}
