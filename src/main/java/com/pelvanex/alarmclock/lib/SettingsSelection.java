/*
 * Tracks which groups of alarm settings are selected for copying between alarms, as one flag and
 * one label per SettingType. The flags are built either from defaults or from a '1'/'0' string,
 * and toString writes them back in that same string form. describe turns the selection into
 * display text and selectedKeys maps it to alarms table columns. copyToAlarms reads those columns
 * from one alarm and writes them to others, copying barcode links separately.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;

import java.util.Arrays;
import java.util.Vector;

public class SettingsSelection {
    /**
     * Ordinal of SKIP, the last of the four leading groups (DESC, TIME, DAYS, SKIP) that the basic
     * selection leaves off.
     */
    private final int fixedIndex = 3;

    /**
     * Basic selection: the four leading groups off and every later group on. describe returns the
     * basic label for it and toString gives "000011111111".
     */
    public SettingsSelection(Context context) {
        loadLabels(context);

        flags[SettingType.DESC.ordinal()] = false;
        flags[SettingType.TIME.ordinal()] = false;
        flags[SettingType.DAYS.ordinal()] = false;
        flags[SettingType.SKIP.ordinal()] = false;
        flags[SettingType.MUSIC.ordinal()] = true;
        flags[SettingType.TASKS.ordinal()] = true;
        flags[SettingType.BARCODES.ordinal()] = true;
        flags[SettingType.REMINDER.ordinal()] = true;
        flags[SettingType.VIBR.ordinal()] = true;
        flags[SettingType.SNOOZE.ordinal()] = true;
        flags[SettingType.AWAKE.ordinal()] = true;
        flags[SettingType.ADVANCED.ordinal()] = true;
    }

    /**
     * Any character other than '1' counts as false. The string should hold one character per
     * SettingType. Extra characters throw inside the try and are logged, and flags without a
     * character stay false.
     */
    public SettingsSelection(Context context, String flags) {
        // loadLabels must run first, since it creates the all-false flags array that the loop
        // writes into.
        loadLabels(context);

        try {
            if (flags != null) {
                for (int i = 0; i < flags.length(); i++) {
                    if (flags.charAt(i) == '1') {
                        this.flags[i] = true;
                    } else {
                        this.flags[i] = false;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("SettingsSelection error: " + flags);
        }
    }

    /**
     * Sizes flags (all false) and labels to the enum so both constructors start from the same
     * state; each label is stored at its type's ordinal.
     */
    private void loadLabels(Context context) {
        int len = SettingType.values().length;
        flags = new Boolean[len];
        Arrays.fill(flags, Boolean.FALSE);

        Resources res = context.getResources();
        labels = new String[len];
        labels[SettingType.DESC.ordinal()] = res.getString(R.string.alarm_desciption_short);
        labels[SettingType.TIME.ordinal()] = res.getString(R.string.alarm_time_title);
        labels[SettingType.DAYS.ordinal()] = res.getString(R.string.alarm_days_title);
        labels[SettingType.SKIP.ordinal()] = res.getString(R.string.skip_title);
        labels[SettingType.MUSIC.ordinal()] = res.getString(R.string.alarm_pref_music);
        labels[SettingType.TASKS.ordinal()] = res.getString(R.string.alarm_tasks_title);
        labels[SettingType.BARCODES.ordinal()] = res.getString(R.string.alarm_copy_barcodes);
        labels[SettingType.REMINDER.ordinal()] = res.getString(R.string.motiv_title);
        labels[SettingType.VIBR.ordinal()] = res.getString(R.string.alarm_pref_vibr);
        labels[SettingType.SNOOZE.ordinal()] = res.getString(R.string.snooze_pref_title);
        labels[SettingType.AWAKE.ordinal()] = res.getString(R.string.awake_title);
        labels[SettingType.ADVANCED.ordinal()] = res.getString(R.string.advanced_settings_text);
        allLabel = res.getString(R.string.alarm_copy_all);
        basicLabel = res.getString(R.string.alarm_copy_basic);
    }

    private String allLabel;
    private String basicLabel;

    /**
     * Public arrays indexed by SettingType ordinal; callers may change flags directly between
     * calls.
     */
    public String[] labels;
    public Boolean[] flags;

    /**
     * Returns the basic label when exactly the groups after SKIP are on, and the all label when
     * every group is on. Otherwise it returns the selected labels joined by ", ", and an empty
     * selection yields an empty string.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();

        boolean first = true;
        boolean all = true;
        boolean basic = true;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                if (!first) {
                    sb.append(", ");
                } else {
                    first = false;
                }
                sb.append(labels[i]);
                // basic selection leaves the fixed leading settings unselected
                if (basic && (i <= fixedIndex)) {
                    basic = false;
                }
            } else {
                // A later group that is off rules out both basic and all; a leading group that is
                // off rules out only all.
                if (basic && (i > fixedIndex)) {
                    basic = false;
                    all = false;
                } else {
                    all = false;
                }
            }
        }
        if (basic) {
            return basicLabel;
        } else if (all) {
            return allLabel;
        }

        return sb.toString();
    }

    /**
     * Copies the selected columns from alarm id to each id in original. A failure on any target is
     * logged and, after the loop, reported by showing the log sender instead of propagating.
     */
    public void copyToAlarms(Context context, long id, long[] original) {
        try {
            boolean hasBarcodes = flags[SettingType.BARCODES.ordinal()];
            Vector<String> keys = selectedKeys();
            // keysArr is taken before the three extra keys are added, so the query reads only the
            // selected columns and cursor index i matches keysArr[i].
            String[] keysArr = keys.toArray(new String[]{});

            AlarmsDatabase alarmsTable = AlarmsDatabase.getInstance(context);
            BarcodeStore barcodes = hasBarcodes ? BarcodeStore.getInstance(context) : null;
            boolean result = true;

            Cursor cAlarm = alarmsTable.queryById(id, keysArr);
            cAlarm.moveToFirst();
            // Every target is also set to enabled "1", fsnooze_u "0" and an empty sleepertime,
            // appended in this order after the copied values.
            keys.add("enabled");
            keys.add("fsnooze_u");
            keys.add("sleepertime");

            String[] newValues = new String[keys.size()];
            int i = 0;
            for (; i < keysArr.length; i++) {
                newValues[i] = cAlarm.getString(i);
            }
            cAlarm.close();
            newValues[i++] = "1";
            newValues[i++] = "0";
            newValues[i++] = "";

            String[] keysArr2 = keys.toArray(new String[]{});

            for (long newId : original) {
                // Any count other than 1 from updateById marks the copy as failed, but the loop
                // still goes on to the remaining targets.
                int copyResult = alarmsTable.updateById(newId, keysArr2, newValues);
                if (copyResult != 1) {
                    result = false;
                    Logger.log("copy error = " + copyResult);
                    Logger.logArray(flags, "selection");
                    if (newValues.length != keysArr2.length) {
                        Logger.logArray(keysArr2, "keys");
                        Logger.logArray(newValues, "values");
                    } else {
                        for (int j = 0; j < newValues.length; j++) {
                            Logger.log(keysArr2[j] + " : " + newValues[j]);
                        }
                    }
                }

                // BARCODES has no column in selectedKeys; its links are copied here, and only when
                // the source alarm has any.
                if (hasBarcodes) {
                    Cursor cBarcodes = barcodes.queryLinksForAlarm(id, new String[]{"alarmId"});
                    if (cBarcodes.getCount() > 0) {
                        if (!barcodes.copyLinkSettings(id, newId)) {
                            Logger.log("copy - can't copy barcodes");
                            result = false;
                        }
                    }
                    cBarcodes.close();
                }
            }

            if (!result) {
                throw new Exception("CopyError");
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
            LogSenderActivity.show(context);
        }
    }

    /**
     * Columns follow enum order, and some groups map to several columns.
     */
    public Vector<String> selectedKeys() {
        Vector<String> vKeys = new Vector<String>();
        if (flags[SettingType.DESC.ordinal()]) {
            vKeys.add("desc");
        }
        if (flags[SettingType.TIME.ordinal()]) {
            vKeys.add("time");
        }
        if (flags[SettingType.DAYS.ordinal()]) {
            vKeys.add("days");
        }
        if (flags[SettingType.SKIP.ordinal()]) {
            vKeys.add("skips");
        }
        if (flags[SettingType.MUSIC.ordinal()]) {
            vKeys.add("sound");
        }
        if (flags[SettingType.TASKS.ordinal()]) {
            vKeys.add("methods");
            vKeys.add("methDiff");
        }
        if (flags[SettingType.REMINDER.ordinal()]) {
            vKeys.add("motiv");
        }
        if (flags[SettingType.VIBR.ordinal()]) {
            vKeys.add("vibrate");
        }
        if (flags[SettingType.SNOOZE.ordinal()]) {
            vKeys.add("snoozeEnabled");
            vKeys.add("snooze");
            vKeys.add("sleeper");
            vKeys.add("sleeper2");
            vKeys.add("volume");
            vKeys.add("fsnooze_s");
        }
        if (flags[SettingType.AWAKE.ordinal()]) {
            vKeys.add("awake");
            vKeys.add("awDelay");
            vKeys.add("awLeng");
        }
        if (flags[SettingType.ADVANCED.ordinal()]) {
            vKeys.add("taskOrder");
            vKeys.add("dim");
            vKeys.add("app");
            vKeys.add("r_wums");
            vKeys.add("r_lock");
        }
        return vKeys;
    }

    @Override
    public String toString() {
        StringBuilder strResult = new StringBuilder();
        for (boolean item : flags) {
            strResult.append(item ? "1" : "0");
        }

        return strResult.toString();
    }
}
