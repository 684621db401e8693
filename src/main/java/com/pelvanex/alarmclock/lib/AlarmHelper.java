/*
 * Creates alarm rows in AlarmsDatabase and keeps one saved last-alarm record in SharedPreferences
 * under the key alarmLast. storeLastAlarm, usually reached through saveLastAlarm, joins the fields
 * into one string with Utils.listSeparator. loadLastAlarm hands that string to parseRecord, which
 * reads the fields back by position, so the two must keep the same order. quickCreate inserts a
 * row with fixed defaults, then can overwrite selected columns with values from another row or
 * from the saved record, using pruneMissingIds and adjustRepeatCount to match barcode lists
 * against BarcodeStore.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;

import java.util.Vector;

public class AlarmHelper {
    /**
     * Inserts a row with the given time, name and days, the device default ringtone from
     * MediaSourceUtils, and fixed literal values for every other column, and returns the id that
     * insertAlarm gives back. The quickCreate branches build on a row made here.
     */
    private static long insertDefaultAlarm(Context ctx, AlarmsDatabase mDbHelper, SharedPreferences prefs, String time, String name, String days) {
        return     mDbHelper.insertAlarm(
                time,
                name,
                "1|",
                days,
                MediaSourceUtils.getDefaultRingtoneInfo(ctx),
                true, "0||0|5|0", "00000000", "1|1|1|1|1|1|1|1", "0" ,5, 5, 5, false, false, 1, 0, "00000000",
                "0|1|2|3|4|5|6|7|0", 5, 60, 0L, true);
    }
    
    /**
     * Returns the id of the new alarm, or -1 if anything throws. existing selects where copied
     * settings come from: -1 means plain defaults, -2 means the saved last alarm in prefs, and any
     * other value is the id of a row whose selected columns are copied.
     */
    public static long quickCreate(Context ctx,
            AlarmsDatabase mDbHelper, SharedPreferences prefs,
            String time, String name, String days,
            long existing, SettingsSelection settings) {
        long id;
        try {
            if(existing == -1L) {
                id = insertDefaultAlarm(ctx, mDbHelper, prefs, time, name, days);
            } else if(existing != -2L) {
                // The selected column names double as the query projection, and the loop reads
                // column i as the value for keys[i], which relies on queryById returning the
                // columns in the order of keys.
                String [] keys = settings.selectedKeys().toArray(new String[0]);
                Cursor cursor = mDbHelper.queryById(existing,  keys);
                String [] values = new String[keys.length];
                try {
                    cursor.moveToFirst();
                    for(int i = 0; i < keys.length; ++i)
                        values[i] = cursor.getString(i);
                } finally {
                    // The finally closes the cursor even if reading a column throws; the outer
                    // catch then reports the failure.
                    cursor.close();
                }
                id = insertDefaultAlarm(ctx, mDbHelper, prefs, time, name, days);
                // The copied values overwrite the defaults just inserted, so only the selected
                // columns differ from a default alarm.
                mDbHelper.updateById(id, keys, values);
                // Barcode links are copied separately through BarcodeStore, from the source id to
                // the new id, and only when the barcode setting is selected.
                if(settings.flags[SettingType.BARCODES.ordinal()])
                    BarcodeStore.getInstance(ctx).copyLinkSettings(existing, id);
            }  else {
                // Without a saved last alarm this branch ends with a plain default alarm, as for
                // -1.
                if(hasLastAlarm(prefs)) {
                    id = insertDefaultAlarm(ctx, mDbHelper, prefs, time, name, days);
                    AlarmRecord last = loadLastAlarm(prefs);
                    // keys and values go to updateById as parallel arrays, so selectedKeys() must
                    // yield one key per value in the order of the appends below; TASKS adds two
                    // values, SNOOZE six, AWAKE three and ADVANCED five.
                    Vector<String> keys = settings.selectedKeys();
                    Vector<String> values = new Vector<String>();

                    if(settings.flags[SettingType.DESC.ordinal()])
                        values.add(last.description);
                    if(settings.flags[SettingType.TIME.ordinal()])
                        values.add(last.time);
                    if(settings.flags[SettingType.DAYS.ordinal()])
                        values.add(last.days);
                    if(settings.flags[SettingType.SKIP.ordinal()])
                        values.add(last.timestamp);
                    // Music values go through MediaSourceUtils.refreshSourceInfo instead of being
                    // copied verbatim, here and for the snooze music.
                    if(settings.flags[SettingType.MUSIC.ordinal()])
                        values.add(MediaSourceUtils.refreshSourceInfo(ctx, last.music));

                    // keepBarcodes ends up true only when the barcode setting is selected and the
                    // saved record has a barcode list; the link insert at the end depends on it.
                    boolean keepBarcodes = settings.flags[SettingType.BARCODES.ordinal()];

                    String tasks = last.tasks;
                    String advanced = last.tasksExtra;

                    if(keepBarcodes && last.barcodes !=  null) {
                        BarcodeStore bs = BarcodeStore.getInstance(ctx);
                        int barcodeCount = 0;

                        // Ids whose BarcodeStore entry no longer exists are removed from both
                        // lists; for example, saved barcodes "4|9|12" with 9 gone become "4|12",
                        // giving barcodeCount 2.
                        String [] purged = pruneMissingIds(bs, last.barcodes, last.barcodeExtra);
                        last.barcodes = purged[0];
                        last.barcodeExtra = purged[1];
                        // An empty pruned list is kept as null, so the later link insert receives
                        // null rather than an empty string.
                        if(last.barcodes == null || last.barcodes.length() == 0) {
                            last.barcodes = null;
                        } else {
                            barcodeCount = last.barcodes.split("\\|").length;
                        }
                        // A count of 0 or 1 clears barcodeFlag; a count of 0 also makes
                        // adjustRepeatCount switch off index 4 of the tasks string.
                        if(barcodeCount <= 1)
                            last.barcodeFlag = false;

                        // The adjusted strings replace the saved ones only for this copy, and they
                        // reach the row only if TASKS is selected.
                        String [] adjusted = adjustRepeatCount(tasks, advanced, barcodeCount);
                        tasks = adjusted[0];
                        advanced = adjusted[1];
                    } else {
                        // With no saved list there are no links to recreate, so the final link
                        // insert is skipped even if BARCODES was selected.
                        keepBarcodes = false;
                    }

                    if(settings.flags[SettingType.TASKS.ordinal()]) {
                        values.add(tasks);
                        values.add(advanced);
                    }
                    if(settings.flags[SettingType.REMINDER.ordinal()])
                        values.add(last.reminder);
                    // The record holds "true"/"false" for the flags, which the columns store as 1/0.
                    if(settings.flags[SettingType.VIBR.ordinal()])
                        values.add(Boolean.valueOf(last.vibrate) ? "1" : "0");
                    if(settings.flags[SettingType.SNOOZE.ordinal()]) {
                        values.add(Boolean.valueOf(last.snooze) ? "1" : "0");
                        values.add(MediaSourceUtils.refreshSourceInfo(ctx, last.snoozeMusic));
                        values.add(last.snoozeTime);
                        values.add(last.snoozeInterval);
                        values.add(last.snoozeCount);
                        values.add(last.snoozeLevel);
                    }
                    if(settings.flags[SettingType.AWAKE.ordinal()]) {
                        values.add(Boolean.valueOf(last.awake) ? "1" : "0");
                        values.add(last.awakeLevel);
                        values.add(last.awakeCount);
                    }
                    if(settings.flags[SettingType.ADVANCED.ordinal()]) {
                        values.add(last.advancedB);
                        values.add(Boolean.valueOf(last.advancedC) ? "1" : "0");
                        values.add(last.advancedA);
                        values.add(last.advancedD);
                        values.add(last.advancedE);
                    }
                    // One update writes every selected column onto the freshly inserted default
                    // row.
                    mDbHelper.updateById(id, keys.toArray(new String[0]),
                            values.toArray(new String[0]));
                    // Links are inserted for the new id only after the row update, using the
                    // pruned lists and the possibly cleared flag.
                    if(keepBarcodes)
                        BarcodeStore.getInstance(ctx).insertLinkWithValues(id,
                                last.barcodes, last.barcodeExtra,
                                last.barcodeFlag);
                } else {
                    id = insertDefaultAlarm(ctx, mDbHelper, prefs, time, name, days);
                }
            }
        } catch(Exception e) {
            Logger.logStackTrace(e, "quickCreate");
            LogSenderActivity.show(ctx);
            id  = -1L;
        }
        return id;
    }

    
    /**
     * Reads the order as a string preference parsed to an int: 0 uses queryWhere, 1 orders by
     * time, and 2 returns enabled alarms followed by disabled ones in one MergeCursor. Any other
     * value is logged and treated as 0.
     */
    public static Cursor queryAlarms(Context ctx, AlarmsDatabase mDbHelper, SharedPreferences prefs, String [] columns, String selection) {
        int order = Integer.valueOf(prefs.getString(ctx.getString(R.string.alarms_order_key), ctx.getString(R.string.alarms_order_def)));
        Cursor cursor;
        
        switch(order) {
        default:
            Logger.log("ERROR getAlarmsOrder: " + order);
            // fall through
        case 0:
            cursor = mDbHelper.queryWhere(columns, selection); 
            break;
        
        case 1:
            cursor = mDbHelper.queryOrderedByTime(columns, selection);
            break;
            
        case 2:
            Cursor cEnabled = mDbHelper.queryEnabled(columns, selection);
            // The disabled half appends the caller's selection after enabled=0; for example,
            // selection "x" becomes "enabled=0 AND x", so both halves apply the same filter.
            Cursor cDisabled = mDbHelper.queryWhere(columns,
                    (selection == null) ? "enabled=0" : ("enabled=0" + " AND " + selection));
            cursor = (new MergeCursor(new Cursor[] { cEnabled, cDisabled }));
            break;
        }
        return cursor;
    }
    
    /**
     * Returns null for an empty string. Fields 0 to 22 sit at fixed positions written by
     * storeLastAlarm, and fields 23 to 25 exist only when a barcode list was stored, so a record
     * without barcodes leaves the barcode fields unset.
     */
    public static AlarmRecord parseRecord(String data) {
        AlarmRecord alarm = null;
        if (data.equals("")) return null;
        String[] alarmData = data.split(Utils.listSeparator);
        alarm = new AlarmRecord();    
        // Only description, reminder, music, snoozeMusic and advancedA are unescaped, matching the
        // fields storeLastAlarm escapes; the rest are stored raw.
        alarm.description = Utils.unescapeSeparators(alarmData[0]);
        alarm.time = alarmData[1];
        alarm.days = alarmData[2];
        alarm.timestamp = alarmData[3];
        alarm.reminder = Utils.unescapeSeparators(alarmData[4]);
        alarm.music = Utils.unescapeSeparators(alarmData[5]);
        alarm.snoozeMusic = Utils.unescapeSeparators(alarmData[6]);
        alarm.advancedA = Utils.unescapeSeparators(alarmData[7]);
        alarm.tasks = alarmData[8];
        alarm.tasksExtra = alarmData[9];
        alarm.advancedB = alarmData[10];
        alarm.advancedE = alarmData[11];
        // Boolean fields stay as their stored text, "true" or "false", and callers convert them,
        // as quickCreate does with Boolean.valueOf.
        alarm.vibrate = alarmData[12];
        alarm.snooze = alarmData[13];
        alarm.awake = alarmData[14];
        alarm.advancedC = alarmData[15];
        alarm.snoozeTime = alarmData[16];
        alarm.snoozeCount = alarmData[17];
        alarm.snoozeInterval = alarmData[18];
        alarm.snoozeLevel = alarmData[19];
        alarm.awakeLevel = alarmData[20];
        alarm.awakeCount = alarmData[21];
        alarm.advancedD = alarmData[22];
        if(alarmData.length > 23) {
            alarm.barcodes = alarmData[23];
            alarm.barcodeExtra = alarmData[24];
            alarm.barcodeFlag = Boolean.valueOf(alarmData[25]);
        }
        return alarm;
    }    

    /**
     * Removes one exact item from a |-separated list by checking the head, then the tail, then a
     * middle occurrence; removing "17" from "3|17|5" gives "3|5", and removing "3" gives "17|5".
     * Only whole items match, so "1" leaves "11|2" unchanged. A null list, or a list equal to the
     * item, yields null.
     */
    public static String removeFromList(String list, String item)
    {
        if(list == null || list.equals(item))
            return null;
        
        if(list.startsWith(item+ "|"))
           return list.substring(item.length() + 1);
        
        if(list.endsWith("|" + item))
            return list.substring(0, list.length() - item.length() - 1);
        return list.replace("|" + item + "|", "|");
    }

    // Returns an array where array[0] is the pruned list of barcode IDs
    public static String[] pruneMissingIds(BarcodeStore bs, String barcodes, String extras)
    {
        // An empty list returns two nulls, which quickCreate turns into a null barcode list.
        if(barcodes.length()  == 0)
            return (new String[2]);
        String[] ids = barcodes.split("\\|");
        Vector<String> missing = new Vector<String>();
        String[] underscoreId = new String[1];
        underscoreId[0] = "_id";
        for(String id: ids) {
            // Each id is looked up with only the _id column, and a cursor with no first row marks
            // it missing; ids must be numeric, or Long.valueOf throws.
            Cursor c = bs.getCodeById(Long.valueOf(id),underscoreId);
            if(!c.moveToFirst())
                missing.add(id);
            c.close();
        }
        // Each missing id is removed from extras by the same value as from barcodes.
        if(missing.size()  != 0) {
            for(String id: missing) {
                barcodes = removeFromList(barcodes, id);
                extras = removeFromList(extras, id);
            }
        }        

        return (new String[]{ barcodes, extras });
    }
    
    
    
    // Clears the barcode flag in tasks when there are no barcodes,
    // and caps the repeat count in extra at the barcode count
    public static String [] adjustRepeatCount(String tasks, String extra, int barcodeCount) {
        boolean adjusted = false;
        
        // Replaces the character at index 4 of tasks with "0"; for "1|1|1|1|1" that is the third
        // single-character field.
        if(barcodeCount == 0) {
            // Turn off barcode counter if barcode count is 0
            tasks = tasks.substring(0, 4) + "0" + tasks.substring(5);
            adjusted = true;
        } else {
            // Otherwise the fifth field of extra (index 4) holds the repeat count, and only a
            // value above barcodeCount needs changing; equal or lower counts are left alone.
            int repCount = Integer.valueOf(extra.split("\\|")[4]);
            if(repCount > barcodeCount) 
                adjusted = true;
        }

        if(adjusted) {
            // The fifth field is set to barcodeCount and the fields are rejoined with "|"; for
            // example, "0|1|2|3|9|5" with 3 barcodes becomes "0|1|2|3|3|5", and with 0 barcodes
            // that field becomes 0 whatever it held.
            String [] values = extra.split("\\|");
            values[4] = "" + barcodeCount;
            String result = "";
            for(String v: values)
                result += (v + "|");
            // Drops the trailing "|" that the loop adds after the last field.
            result = result.substring(0, result.length() - 1);
            extra = result;
        }
        
        return (new String[]{ tasks, extra });
    }
    
    /// Quick Create Alarm Handling    
    public static void saveLastAlarm(SharedPreferences prefs, AlarmRecord alarm) {
        // Converts the record's text fields to the typed parameters of storeLastAlarm; timestamp
        // and the integer fields must hold numbers, or valueOf throws NumberFormatException before
        // anything is saved.
        storeLastAlarm(prefs, 
                alarm.description, alarm.time, alarm.days, Long.valueOf(alarm.timestamp), alarm.reminder, alarm.music,
                Boolean.valueOf(alarm.snooze).booleanValue(),
                alarm.snoozeMusic, alarm.tasks, alarm.tasksExtra, alarm.advancedA,
                Integer.valueOf(alarm.snoozeTime).intValue(), Integer.valueOf(alarm.snoozeCount).intValue(), Integer.valueOf(alarm.snoozeInterval).intValue(),
                Boolean.valueOf(alarm.vibrate).booleanValue(), Boolean.valueOf(alarm.awake).booleanValue(),
                Integer.valueOf(alarm.snoozeLevel).intValue(), Integer.valueOf(alarm.advancedD).intValue(), alarm.advancedE, alarm.advancedB,
                Integer.valueOf(alarm.awakeLevel).intValue(), Integer.valueOf(alarm.awakeCount).intValue(), Boolean.valueOf(alarm.advancedC).booleanValue(),
                alarm.barcodes, alarm.barcodeExtra, alarm.barcodeFlag);
    }
    
    /**
     * Writes the alarm as one string under alarmLast, replacing any earlier record, with booleans
     * and numbers appended as their text, such as "true" or "5". Free-text fields are escaped with
     * Utils.escapeSeparators, and parseRecord unescapes them.
     */
    public static final void storeLastAlarm(SharedPreferences prefs,  
            String description,  String time, String days, Long timestamp, String reminder, String music,
            boolean snooze, String snoozeMusic, String tasks, String tasksExtra, String advancedA,
            int snoozeTime, int snoozeCount, int snoozeInterval,
            boolean vibrate, boolean awake, int snoozeLevel, int advancedD, String advancedE, String advancedB,
            int awakeLevel, int awakeCount, boolean advancedC,
            String barcodes, String barcodeExtra, boolean hasBarcode) {
        StringBuilder builder = new StringBuilder();
        
        // Field order must match parseRecord
        builder.append(Utils.escapeSeparators(description));
        builder.append(Utils.listSeparator);
        builder.append(time);
        builder.append(Utils.listSeparator);
        builder.append(days);
        builder.append(Utils.listSeparator);
        builder.append(timestamp);
        builder.append(Utils.listSeparator);
        builder.append(Utils.escapeSeparators(reminder));
        builder.append(Utils.listSeparator);
        builder.append(Utils.escapeSeparators(music));
        builder.append(Utils.listSeparator);
        builder.append(Utils.escapeSeparators(snoozeMusic));
        builder.append(Utils.listSeparator);
        builder.append(Utils.escapeSeparators(advancedA));
        builder.append(Utils.listSeparator);
        builder.append(tasks);
        builder.append(Utils.listSeparator);
        builder.append(tasksExtra);
        builder.append(Utils.listSeparator);
        builder.append(advancedB);
        builder.append(Utils.listSeparator);
        builder.append(advancedE);
        builder.append(Utils.listSeparator);
        builder.append(vibrate);
        builder.append(Utils.listSeparator);
        builder.append(snooze);
        builder.append(Utils.listSeparator);
        builder.append(awake);
        builder.append(Utils.listSeparator);
        builder.append(advancedC);
        builder.append(Utils.listSeparator);
        builder.append(snoozeTime);
        builder.append(Utils.listSeparator);
        builder.append(snoozeCount);
        builder.append(Utils.listSeparator);
        builder.append(snoozeInterval);
        builder.append(Utils.listSeparator);
        builder.append(snoozeLevel);
        builder.append(Utils.listSeparator);
        builder.append(awakeLevel);
        builder.append(Utils.listSeparator);
        builder.append(awakeCount);
        builder.append(Utils.listSeparator);
        builder.append(advancedD);
        // The three barcode fields are written only for a non-null list, which is why parseRecord
        // treats fields 23 to 25 as optional.
        if(barcodes != null) {
            builder.append(Utils.listSeparator);
            builder.append(barcodes);
            builder.append(Utils.listSeparator);
            builder.append(barcodeExtra);
            builder.append(Utils.listSeparator);
            builder.append(hasBarcode);
        }
        
        String data = builder.toString();
        // commit() writes to storage before returning, so a following loadLastAlarm or quickCreate
        // sees the new record.
        prefs.edit().putString("alarmLast", data).commit();
    }
    
    /**
     * Any non-empty stored string counts as a saved alarm; quickCreate checks this before calling
     * loadLastAlarm, whose parseRecord returns null for an empty string.
     */
    public static final boolean hasLastAlarm(SharedPreferences prefs) {
        String saved = prefs.getString("alarmLast", "");
        return !saved.equals("");
    }

    public static AlarmRecord loadLastAlarm(SharedPreferences prefs) {
        String saved = prefs.getString("alarmLast", "");    
        return parseRecord(saved);
    }

}
