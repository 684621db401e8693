package com.pelvanex.alarmclock.lib.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvatro.logger.Logger;

/**
 * Sets up the alarms database and queries it.
 * 
 * This class does NOT handle threading and is used as a singleton.
 */
public class AlarmsDatabase
{
    /**
     * Singleton - this is the only instance of the class.
     */
    private static AlarmsDatabase instance;
    /**
     * Opened writable once in the constructor and kept for the life of the singleton.
     */
    private SQLiteDatabase db;
    private AlarmsDbHelper helper;

    /**
     * Application context
     */
    private final Context appContext;

    //constructor
    private AlarmsDatabase(Context context)
    {
        appContext = context;
        helper = new AlarmsDbHelper(appContext);
        db = helper.getWritableDatabase();
    }

    /**
     * Returns the singleton of this class, creating it on first use.
     * 
     * @param context any context; its application context is kept
     * 
     * @return the shared instance
     */
    public static synchronized AlarmsDatabase getInstance(Context context)
    {
        if (instance == null){
            // The application context is kept so the singleton never holds on to an Activity.
            instance = new AlarmsDatabase(context.getApplicationContext());}
        return instance;
    }
    
    public int deleteAll(){
        // Passing "1" rather than null makes delete report how many rows it removed.
        return db.delete("alarms", "1", null);
    }

    public int updateById(long id, String[] cols, String[] vals)
    {
        return updateWhere("_id=" + id, cols, vals);
    }

    /** update all rows so that column=value 
     * cols:   an array of columns to be updated
     * vals:   an array of values corresponding to each column */
    public int updateWhere(String whereClause, String[] cols, String[] vals)
    {
        // -1 means cols and vals differ in length and nothing was written. 0 means no row matched.
        int numUpdated = -1;
        if (cols.length == vals.length) {
            ContentValues newVals = new ContentValues();
            for (int i = 0; i < cols.length; i++) {
                newVals.put(cols[i], vals[i]);
            }
            // whereClause goes into the SQL exactly as given, with no bound arguments.
            numUpdated = db.update("alarms", newVals, whereClause, null);
        }
        return numUpdated;
    }

    /** insert a new alarm
     */
    public long insert(ContentValues vals)
    {
        // Returns the new row id, or -1 if the insert fails, e.g. a not-null column left out or
        // given null.
        return db.insert("alarms", null, vals);
    }

    /** insert a new alarm
     */
    public long insertAlarm(String time, String desc, String motiv,
            String days, String sound, boolean snoozeEnabled, String snooze, String methods, String methDiff, String app, int sleeper,
            int volume, int sleeper2, boolean vibrate, boolean awake, int fsnoozeS, int rWums, String rLock, String taskOrder, int awDelay, int awLeng, long skips, boolean dim)
    {

        // Every table column except _id gets a value here, because all of them are not null. A new
        // alarm always starts enabled with an empty sleepertime, and timeM, fsnooze_u and defaults
        // at zero or false.
        ContentValues initialValues = new ContentValues();
        initialValues.put("enabled", true);
        initialValues.put("time", time);

        initialValues.put("desc", desc);
        initialValues.put("motiv", motiv);

        initialValues.put("days", days);
        initialValues.put("sound", sound);
        initialValues.put("snooze", snooze);

        initialValues.put("methods", methods);

        initialValues.put("app", app);
        initialValues.put("vibrate", vibrate);

        initialValues.put("awake", awake);

        initialValues.put("sleepertime", "");

        initialValues.put("fsnooze_u", 0);
        initialValues.put("fsnooze_s", fsnoozeS);
        initialValues.put("r_wums", rWums);
        initialValues.put("r_lock", rLock);

        initialValues.put("snoozeEnabled", snoozeEnabled);

        initialValues.put("sleeper", sleeper);
        initialValues.put("volume", volume);
        initialValues.put("sleeper2", sleeper2);

        initialValues.put("taskOrder", taskOrder);
        initialValues.put("methDiff", methDiff);
        initialValues.put("awDelay", awDelay);
        initialValues.put("awLeng", awLeng);

        initialValues.put("dim", dim);

        initialValues.put("skips", skips);
        initialValues.put("timeM", 0);
        
        initialValues.put("defaults", false);

        return insert(initialValues);
    }
    
    public Cursor queryById(long id, String[] cols) {
        // Returns a cursor even when no row matches. moveToFirst then leaves it empty, and the
        // caller must close it.
        Cursor c = db.query(true, "alarms", cols, "_id="+id, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }
    
    public Cursor queryLike(String col, String where, String[] cols) {
        // the pattern is bound as an argument instead of being quoted into the SQL
        return db.query("alarms", cols, col + " like ?", new String[] {String.valueOf(where)}, null, null, null);
    }
    
    public Cursor queryAll(String[] cols) {
        return db.query("alarms", cols, null, null, null, null, null);
    }

    /**
     * Returns a cursor over the enabled alarms matching the optional extra
     * where clause, ordered by time in millis.
     */
    public Cursor queryEnabled(String[] cols, String where) {
        // where is joined without parentheses, so a caller's OR must bring its own parentheses to
        // stay inside enabled=1.
        String selection = where != null ? "enabled=1" + " AND " + where : "enabled=1";
        // Sorted by timeM, the numeric time.
        return db.query("alarms", cols, selection, null, null, null, "timeM");
    }

    public Cursor query(String[] cols, String selection, String[] selectionArgs, String orderBy) {
        return db.query("alarms", cols, selection, selectionArgs, null, null, orderBy);
    }

    public boolean deleteById(long id)
    {
        return db.delete("alarms", "_id=" + id, null) > 0;
    }

    public boolean setTime(long id, String args)
    {
        ContentValues newVals = new ContentValues();
        newVals.put("time", args);
        return db.update("alarms", newVals, "_id=" + id, null) > 0;
    }
    
    public boolean setColumn(long id, String col, String args)
    {
        ContentValues newVals = new ContentValues();
        newVals.put(col, args);
        return db.update("alarms", newVals, "_id=" + id, null) > 0;
    }
    
    public boolean updateAlarm(long id, String time, String desc, String motiv, String days, String sound, boolean snoozeEnabled, 
            String snooze, String methods, String methDiff, String app, int sleeper, int volume, int sleeper2, 
            boolean vibrate, boolean awake, int fsnoozeS, int rWums, String rLock, String taskOrder, int awDelay, int awLeng, long skips, boolean dim) {
        // Unlike insertAlarm, this leaves timeM and defaults as they are. It also re-enables the
        // alarm and resets sleepertime and fsnooze_u.
        ContentValues initialValues = null;
        boolean success = false;
        try {
            initialValues = new ContentValues();
            initialValues.put("enabled", true);
            initialValues.put("time", time);

            initialValues.put("desc", desc);
            initialValues.put("motiv", motiv);

            initialValues.put("days", days);
            initialValues.put("sound", sound);
            initialValues.put("snooze", snooze);

            initialValues.put("methods", methods);

            initialValues.put("app", app);
            initialValues.put("vibrate", vibrate);

            initialValues.put("awake", awake);

            initialValues.put("sleepertime", "");

            initialValues.put("fsnooze_u", 0);
            initialValues.put("fsnooze_s", fsnoozeS);
            initialValues.put("r_wums", rWums);
            initialValues.put("r_lock", rLock);

            initialValues.put("snoozeEnabled", snoozeEnabled);

            initialValues.put("sleeper", sleeper);
            initialValues.put("volume", volume);
            initialValues.put("sleeper2", sleeper2);

            initialValues.put("dim", dim);

            initialValues.put("taskOrder", taskOrder);
            initialValues.put("methDiff", methDiff);
            initialValues.put("awDelay", awDelay);
            initialValues.put("awLeng", awLeng);
            initialValues.put("skips", skips);

            success = db.update("alarms", initialValues, "_id="
                    + id, null) > 0;
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return success;

    }

    /**
     * Sets the alarm specified by id's enabled setting to the
     * parameter enabled 
     * 
     * @param id The id of the Alarm object whose enabled setting is to be changed.
     * @param enabled The boolean value to set the the alarm's enabled setting to.
     * 
     * @return true If at least one row got updated, else return false.
     * 
     */
    public boolean setEnabled(long id, boolean enabled)
    {
        ContentValues args = null;
        try {
            args = new ContentValues();
            args.put("enabled", enabled);
            return db.update("alarms", args, "_id=" + id, null) > 0;
        } catch (Exception e) {
            Logger.log("ERROR alarm enabled: " + enabled);
            Logger.log("alarm id= " + id);
            Logger.log("db is " + (db == null ? "null" : "not null"));
            Logger.log("args is " + (args == null ? "null" : "not null"));
            return false;
        }
    }

    /**
     * Returns a cursor for a single alarm.
     * 
     * @param id of alarm that cursor is needed for
     * @return cursor positioned on the first row
     */
    public Cursor getAlarm(long id)
    {
        return queryById(id, null);
    }
    
    public Cursor queryFirstEnabled(String[] cols) {
        // The limit "1" returns only the enabled alarm with the smallest timeM.
        Cursor c = db.query("alarms", cols, "enabled=1", null, null, null, "timeM", "1");
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns a cursor where each row represents a single row of the database
     * table, i.e. Alarm. It is a cursor over all the data in the table arranged
     * in ascending order by time
     * 
     * @return Cursor over all alarms in ascending order by time.
     */
    public Cursor queryOrderedByTime(String[] cols, String where)
    {
        // time is a text column, so this orders by string comparison, not numerically.
        return db.query("alarms", cols, where, null, null, null, "time");
    }

    /**
     * Prints all columns (serialized into text, separated by ";") and rows of
     * the database to the log
     */
    public void printAll()
    {
        Logger.log("printing all alarms info");
        Cursor alarms = queryAll(null);
        Logger.log("noAlarm: " + alarms.getCount());
        if (alarms.moveToFirst()) {
            while (!alarms.isAfterLast()) {
                int columns = alarms.getColumnCount();
                String text = "";
                for (int i = 0; i < columns; i++) {
                    text += alarms.getString(i) + ";";
                }
                Logger.log("id=" + text);
                alarms.moveToNext();
            }
        }
        alarms.close();
        Logger.log("all alarms printed");
    }

    /**
     * sets the sleeper time of the alarm to the given value
     * */
    public boolean setSleeperTime(long alarmId, String timeMillis)
    {
        ContentValues values = new ContentValues();
        values.put("sleepertime", timeMillis);
        return db.update("alarms", values, "_id=" + alarmId, null) > 0;
    }
    
    /**
     * Called when a barcode link names an alarm that has no row here: logs the alarms table (the
     * caller then removes the links of alarms that are gone).
     */
    public void repair()
    {
        printAll();
    }

    public Cursor queryWhere(String[] cols, String where) {
        return db.query("alarms", cols, where, null, null, null, null);
    }

    /**
     * Returns the time of the Alarm object whose row id is "id"
     * 
     * @param id
     * @return the time or null if the alarm isn't found in the database.
     */
    public String getTime(long id)
    {
        return getColumn(id, "time");
    }

    /**
     * Returns the decription of the Alarm object whose row id is "id"
     * 
     * @param id
     * @return the description or null if the alarm isn't found in the database.
     */
    public String getDesc(long id)
    {
        return getColumn(id, "desc");
    }

    /**
     * Returns the value in column "col" of Alarm object corresponding with row
     * "id"
     * 
     * @param id
     * @param col
     * @return the value or null if the alarm isn't found in the database.
     */
    public String getColumn(long id, String col)
    {
        // Returns null both when no row has this id and when the stored value is null.
        Cursor c = db.query(true, "alarms", new String[] {col}, "_id=" + id, null, null, null, null, null);
        String s = null;
        if (c.moveToFirst()) {
            s = c.getString(0);
        }
        c.close();
        return s;
    }
}
