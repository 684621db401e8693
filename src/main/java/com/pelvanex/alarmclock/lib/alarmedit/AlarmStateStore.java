/*
 * Fills the alarm edit form from one of several sources and writes the form's state back to a
 * Bundle. load picks the source: a saved-instance Bundle through restoreState, a stored alarm row
 * through loadFromDatabase and applyCursor, another alarm's row through loadFromCopy, the last
 * alarm kept in shared preferences through applyLastValues, or built-in defaults through
 * applyFallbackValues. In the copy paths a SettingsSelection flag for each SettingType decides,
 * field by field, whether the source value or a reset default is used. The source alarm's barcode
 * links are also rewritten onto the edited alarm's id. saveState and restoreState share Bundle
 * keys, so a key written by one must be read by the other.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.velvatro.logger.Logger;
import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.AlarmHelper;
import com.pelvanex.alarmclock.lib.AlarmRecord;
import com.pelvanex.alarmclock.lib.SettingsSelection;
import com.pelvanex.alarmclock.lib.SettingType;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;

/**
 * Loads alarm values from the database, clones, and holds transient form state across configuration changes.
 */
public class AlarmStateStore {

    /**
     * Form whose views and fields the load paths write into and saveState reads from.
     */
    private AlarmEditFragment form;

    private Context context;

    /**
     * Alarm table from AlarmsDatabase.getInstance; its getAlarm supplies the cursors read by
     * loadFromDatabase and loadFromCopy.
     */
    private AlarmsDatabase database;

    public AlarmStateStore(Context context, AlarmEditFragment form) {
        this.context = context;
        this.form = form;
        database = AlarmsDatabase.getInstance(context);
    }

    /**
     * Clears the snooze-until time to 0; setSkip also refreshes the form's snooze label.
     */
    private void resetSkip() {
        setSkip(0L);
    }

    /**
     * Copies the last alarm stored in shared preferences into the form for alarm id. For each
     * SettingType the selection flag picks the previous value or a reset default. Description,
     * time and days fall back to the caller's values instead. The barcode step runs before
     * setTasks so that the task strings it adjusts are the ones applied.
     */
    private void applyLastValues(long id, String defaultDesc, String defaultTime,
            String defaultDays, SettingsSelection selection) {
        try {
            AlarmRecord previous = AlarmHelper.loadLastAlarm(form.sharedPrefs);
            if (selection.flags[SettingType.DESC.ordinal()]) defaultDesc = previous.description;
            form.setDescription(defaultDesc);
            if (selection.flags[SettingType.TIME.ordinal()]) defaultTime = previous.time;
            setTime(defaultTime);
            if (selection.flags[SettingType.DAYS.ordinal()]) defaultDays = previous.days;
            setDays(defaultDays);
            if (selection.flags[SettingType.SKIP.ordinal()]) setSkip(Long.valueOf(previous.timestamp).longValue()); else resetSkip();
            if (selection.flags[SettingType.MUSIC.ordinal()]) setMusicInfo(previous.music); else resetMusic();
            if (selection.flags[SettingType.REMINDER.ordinal()]) form.motivPref.setValues(previous.reminder); else resetReminder();
            if (selection.flags[SettingType.VIBR.ordinal()]) form.vibratePref.setChecked(Boolean.valueOf(previous.vibrate)); else resetVibr();
            if (selection.flags[SettingType.SNOOZE.ordinal()]) {
                form.snoozePref.setChecked(Boolean.valueOf(previous.snooze));
                form.snoozePref.setValues(previous.snoozeMusic, Integer.valueOf(previous.snoozeTime).intValue(), Integer.valueOf(previous.snoozeCount).intValue(), Integer.valueOf(previous.snoozeInterval).intValue(), Integer.valueOf(previous.snoozeLevel).intValue());
            } else resetSnooze();
            if (selection.flags[SettingType.AWAKE.ordinal()]) {
                form.awakePref.setChecked(Boolean.valueOf(previous.awake));
                form.awakePref.setValues(Integer.valueOf(previous.awakeLevel).intValue(), Integer.valueOf(previous.awakeCount).intValue());
            } else resetAwake();
            if (selection.flags[SettingType.ADVANCED.ordinal()]) form.smoothPref.setValues(Boolean.valueOf(previous.advancedC).booleanValue(), previous.advancedB, Integer.valueOf(previous.advancedD).intValue(), previous.advancedE, previous.advancedA); else resetAdvanced();
            String tasks = previous.tasks;
            String methDiff = previous.tasksExtra;
            // Barcodes are handled only when flagged and the previous alarm has a barcode string
            // at all.
            if (selection.flags[SettingType.BARCODES.ordinal()] && previous.barcodes != null) {
                String[] strArr2 = AlarmHelper.pruneMissingIds(BarcodeStore.getInstance(this.context), previous.barcodes, previous.barcodeExtra);
                previous.barcodes = strArr2[0];
                previous.barcodeExtra = strArr2[1];
                // Counts pipe-separated barcode ids, e.g. "a|b|c" gives 3; null or empty gives 0.
                int length = previous.barcodes == null || previous.barcodes.length() == 0 ? 0 : previous.barcodes.split("\\|").length;

                // The barcode count is passed with the task strings, and the returned pair
                // replaces tasks and methDiff.
                String[] strArr3 = AlarmHelper.adjustRepeatCount(tasks, methDiff, length);
                tasks = strArr3[0];
                methDiff = strArr3[1];
                if (length > 0) {
                    // The edited alarm's links are replaced rather than merged, and the form is
                    // marked with deleteRequested and told to refresh its prepared barcodes.
                    BarcodeStore.getInstance(this.context).deleteLinksForAlarm(id);
                    BarcodeStore.getInstance(this.context).insertLinkWithValues(id, previous.barcodes, previous.barcodeExtra, previous.barcodeFlag);
                    this.form.deleteRequested = true;
                    this.form.updatePreparedBarcodes();
                }
            }
            if (selection.flags[SettingType.TASKS.ordinal()]) setTasks(tasks, methDiff); else resetTasks();
        } catch (Exception e) {
            // Any failure, even partway through, reapplies the caller's description, time and days
            // with every other setting at its reset default.
            Logger.logStackTrace(e, "loadValuesLast");
            applyFallbackValues(defaultDesc, defaultTime, defaultDays);
        }
    }

    /**
     * Precondition: s has at least one character per day view. A '1' checks a day and anything
     * else clears it, e.g. "1000001" checks the first and last day.
     */
    private void setDays(String s) {
        for (int i = 0; i < form.dayViews.length; i++) {
            form.dayChecked[i] = s.charAt(i) == '1';
            form.setDayColor(i, form.dayChecked[i]);
        }
    }

    /**
     * tasks holds one digit per task item and methDiff one pipe-separated integer per item, in
     * item order. For example, tasks "10" with methDiff "3|1" checks item 0 with value 3 and
     * clears item 1 with value 1. Any digit other than '0' counts as checked.
     */
    private void setTasks(String tasks, String methDiff) {
        String strings[] = methDiff.split("\\|");
        for (int i = 0; i < form.prefItems.length; i++) {
            int tSelected = tasks.charAt(i) - '0';
            int tValue = Integer.valueOf(strings[i]);
            form.prefItems[i].setChecked((tSelected == 0) ? false : true);
            form.prefItems[i].setValue(tValue);
        }
    }

    /**
     * Used for a new alarm with nothing to copy, and after a failed last-alarm load: the given
     * description, days and time, with every other setting reset.
     */
    private void applyFallbackValues(String desc, String time, String days) {
        form.setDescription(desc);
        setDays(days);
        setTime(time);
        resetSkip();
        resetMusic();
        resetTasks();
        resetReminder();
        resetVibr();
        resetSnooze();
        resetAwake();
        resetAdvanced();
    }

    private void resetMusic() {
        setMusicInfo(MediaSourceUtils.getDefaultRingtoneInfo(context));
    }

    private void setSkip(long l) {
        form.snoozeUntil = l;
        form.refreshSnoozeLabel();
    }

    /**
     * Reads back the keys saveState writes. The music dialog is reopened when a title was saved.
     * snoozePref.restoreState runs after snoozePref.setValues, so its own saved state is applied
     * last.
     */
    private void restoreState(Bundle bundle) {
        form.setDescription(bundle.getString("desc"));
        setDays(bundle.getString("days"));
        setSkip(bundle.getLong("skip"));
        setTime(bundle.getString("time"));
        setMusicInfo(bundle.getString("musicInfo"));
        setTasks(bundle.getString("tasks"), bundle.getString("tasksDiff"));
        form.motivPref.setValues(bundle.getString("motivational"));
        form.vibratePref.setChecked(bundle.getBoolean("vibr"));
        form.snoozePref.setChecked(bundle.getBoolean("snoozeOn"));
        form.snoozePref.setValues(bundle.getString("snoozeMusic"), bundle.getInt("snooze"), bundle.getInt("snoozeMin"), bundle.getInt("snoozeMax"), bundle.getInt("snoozeFree"));
        form.awakePref.setChecked(bundle.getBoolean("awakeTest"));
        form.awakePref.setValues(bundle.getInt("awakeDelay"), bundle.getInt("awakeLength"));
        form.smoothPref.setValues(bundle.getBoolean("smooth"), bundle.getString("tasksOrder"), bundle.getInt("tasksRandom"), bundle.getString("tasksRandLock"), bundle.getString("app"));
        form.changed = bundle.getBoolean("unsaved");
        form.deleteRequested = bundle.getBoolean("deleteRequested");
        form.linksBefore = bundle.getStringArray("linksBefore");
        String pendingTitle = bundle.getString("dialog");
        if (pendingTitle != null)
            form.showMusicDialog(pendingTitle);
        form.snoozePref.restoreState(bundle);
    }

    /**
     * Encodes days and task checks as digit strings and task values as a pipe-joined list, the
     * formats setDays and setTasks read back.
     */
    public void saveState(Bundle _outState) {
        String s = "";
        for (int i = 0; i < form.dayChecked.length; i++)
            s = String.valueOf(s) + String.valueOf(((form.dayChecked[i]) ? "1" : "0"));

        // Hour and minute are joined without padding, e.g. 7 and 5 give "7:5", which setTime
        // parses with Utils.parseHour and Utils.parseMinute.
        String timeString = String.valueOf(form.timeView.getHour()) + ":" + form.timeView.getMinute();
        String taskSelected = "";
        String tasksDiff = "";
        for (int i = 0; i < form.prefItems.length; i++) {
            taskSelected = String.valueOf(taskSelected) + String.valueOf(((form.prefItems[i].isChecked()) ? "1" : "0"));
            // No separator follows the last item, so values 2, 1 and 4 give "2|1|4".
            tasksDiff = String.valueOf(tasksDiff) + String.valueOf(form.prefItems[i].getValue()) + ((i == form.prefItems.length - 1) ? "" : "|");
        }

        String motivativeString = form.motivPref.getMotivString();
        boolean vibr = form.vibratePref.isChecked();
        boolean snoozeOn = form.snoozePref.isSnoozeChecked();
        String snoozeMusic = form.snoozePref.getMusicInfo();
        int snoozeTime = form.snoozePref.getSnooze();
        int snoozeMin = form.snoozePref.getSnoozeMin();
        int snoozeMax = form.snoozePref.getSnoozeMax();
        int freeSnoozesNo = form.snoozePref.getSnoozeFree();
        boolean awakeTest = form.awakePref.isAwakeEnabled();
        int awakeDelay = form.awakePref.getAwakeDelay();
        int awakeLength = form.awakePref.getAwakeLength();
        boolean smooth = form.smoothPref.getSmoothWakeUp();
        String tasksOrder = form.smoothPref.getTasksOrder();
        int tasksRandomNo = form.smoothPref.getTasksRandomNo();
        String tasksRandLock = form.smoothPref.getTasksRandomLock();
        String application = form.smoothPref.getApplication();


        _outState.putString("desc", form.description);
        _outState.putString("motivational", motivativeString);
        _outState.putString("musicInfo", form.soundUri);
        _outState.putString("days", s);
        _outState.putString("time", timeString);
        _outState.putString("tasks", taskSelected);
        _outState.putString("tasksDiff", tasksDiff);
        _outState.putString("snoozeMusic", snoozeMusic);
        _outState.putString("tasksOrder", tasksOrder);
        _outState.putString("tasksRandLock", tasksRandLock);
        _outState.putString("app", application);

        _outState.putBoolean("vibr", vibr);
        _outState.putBoolean("snoozeOn", snoozeOn);
        _outState.putBoolean("awakeTest", awakeTest);
        _outState.putBoolean("smooth", smooth);
        _outState.putBoolean("unsaved", form.changed);
        _outState.putBoolean("deleteRequested", form.deleteRequested);
        _outState.putStringArray("linksBefore", form.linksBefore);

        _outState.putInt("snooze", snoozeTime);
        _outState.putInt("snoozeMin", snoozeMin);
        _outState.putInt("snoozeMax", snoozeMax);
        _outState.putInt("snoozeFree", freeSnoozesNo);
        _outState.putInt("awakeDelay", awakeDelay);
        _outState.putInt("awakeLength", awakeLength);
        _outState.putInt("tasksRandom", tasksRandomNo);

        _outState.putLong("skip", form.snoozeUntil);

        // The dialog key is written only while a title is pending, and restoreState reopens the
        // dialog only when the key is present.
        if (form.pendingTitle != null)
            _outState.putString("dialog", form.pendingTitle);
        form.snoozePref.saveState(_outState);
    }

    private void setTime(String time) {
        form.timeView.setTime(Utils.parseHour(time), Utils.parseMinute(time));
    }

    /**
     * Every task item is unchecked and set to value 1.
     */
    private void resetTasks() {
        for (int i = 0; i < form.prefItems.length; i++) {
            form.prefItems[i].setChecked(false);
            form.prefItems[i].setValue(1);
        }
    }

    private void setMusicInfo(String s) {
        form.soundUri = s;
        form.updateSoundSummary();
    }

    private void resetReminder() {
        form.motivPref.setValues("1|");
    }

    private void resetVibr() {
        form.vibratePref.setChecked(false);
    }

    private void resetSnooze() {
        form.snoozePref.setChecked(true);
        form.snoozePref.setValues("0||0|5|0", 5, 5, 5, 1);
    }

    private void resetAwake() {
        form.awakePref.setChecked(false);
        form.awakePref.setValues(5, 60);
    }

    private void resetAdvanced() {
        form.smoothPref.setValues(true, "0|1|2|3|4|5|6|7|0", 0, "00000000", "0");
    }

    /**
     * Loads a stored alarm with no selection, so applyCursor takes every field from the row; the
     * description, days and time read here are the values it applies.
     */
    void loadFromDatabase(long id) {
        Cursor cursor = database.getAlarm(id);
        String desc = cursor.getString(cursor.getColumnIndex("desc"));
        String days = cursor.getString(cursor.getColumnIndex("days"));
        String time = cursor.getString(cursor.getColumnIndex("time"));
        String methods = cursor.getString(cursor.getColumnIndex("methods"));
        String methods_diff = cursor.getString(cursor.getColumnIndex("methDiff"));
        applyCursor(cursor, desc, time, days, methods, methods_diff, null);
    }

    /**
     * Copies fields of alarm idCopy into the form for alarm _id. The task strings come from the
     * copied row, but the barcode step may change them before applyCursor applies them. desc, time
     * and days are the caller's values unless the selection asks for the copied row's.
     */
    void loadFromCopy(long _id, long idCopy, String desc, String time, String days, SettingsSelection selection) {
        Cursor cursor = database.getAlarm(idCopy);
        String methods = cursor.getString(cursor.getColumnIndex("methods"));
        String methods_diff = cursor.getString(cursor.getColumnIndex("methDiff"));
        if (selection.flags[SettingType.BARCODES.ordinal()]) {
            BarcodeStore barcodeStore = BarcodeStore.getInstance(context);
            Cursor linkCursor = barcodeStore.queryLinksForAlarm(idCopy, new String[]{"codes", "lock", "random"});
            if (linkCursor.moveToFirst()) {
                String barcodes = linkCursor.getString(0);
                String barcode_lock = linkCursor.getString(1);
                boolean random = linkCursor.getInt(2) == 1;
                String[] strArr = AlarmHelper.pruneMissingIds(barcodeStore, barcodes, barcode_lock);
                barcodes = strArr[0];
                barcode_lock = strArr[1];
                int length = barcodes == null || barcodes.length() == 0 ? 0 : strArr[0].split("\\|").length;
                // Random order needs at least two codes, so with one code or none it is turned
                // off.
                if (length <= 1) {
                    random = false;
                }
                String[] strArr2 = AlarmHelper.adjustRepeatCount(methods, methods_diff, length);
                methods = strArr2[0];
                methods_diff = strArr2[1];
                if (length > 0) {
                    // A saved alarm's own row is kept, so that discarding the changes can put it back.
                    if (_id != -1 && form.linksBefore == null) {
                        Cursor own = barcodeStore.queryLinksForAlarm(_id, new String[]{"codes", "lock", "random"});
                        // An empty array records that the alarm had no links before; the null
                        // check keeps only the first snapshot.
                        form.linksBefore = own.moveToFirst() ? new String[]{own.getString(0), own.getString(1), own.getString(2)} : new String[0];
                        own.close();
                    }
                    barcodeStore.deleteLinksForAlarm(_id);
                    BarcodeStore.getInstance(context).insertLinkWithValues(_id, barcodes, barcode_lock, random);
                    form.deleteRequested = true;
                    form.updatePreparedBarcodes();
                }
            }
            // The link cursor is closed whether or not it had a row; the alarm cursor is closed
            // later by applyCursor.
            linkCursor.close();
        }
        applyCursor(cursor, desc, time, days, methods, methods_diff, selection);
    }

    /**
     * A saved-instance Bundle takes precedence; id -1 is a new alarm filled from the intent
     * extras, and any other id loads that stored alarm. For a new alarm, idCopy -1 means no copy,
     * -2 copies the last alarm from shared preferences, and any other value copies that alarm's
     * row.
     */
    void load(long id, Bundle savedInstance, Bundle fromIntent) {
        if (savedInstance != null) {
            restoreState(savedInstance);
        } else if (id == -1) {
            long idCopy = fromIntent.getLong("idCopy", -1);
            String desc = fromIntent.getString("desc");
            // A description supplied by the intent marks the form as changed; missing extras fall
            // back to "", "09:00" and "0000000".
            if (desc == null)
                desc = "";
            else
                this.form.markChanged();
            String time = fromIntent.getString("time");
            if (time == null)
                time = "09:00";
            String days = fromIntent.getString("days");
            if (days == null)
                days = "0000000";


            if (idCopy == -1)
                applyFallbackValues(desc, time, days);
            else {
                String selectionString = fromIntent.getString("selCopy");
                SettingsSelection selection = new SettingsSelection(context, selectionString);
                if (idCopy == -2) {
                    applyLastValues(id, desc, time, days, selection);
                } else {
                    loadFromCopy(id, idCopy, desc, time, days, selection);
                }
            }
        } else {
            loadFromDatabase(id);
        }
    }

    /**
     * With selection null every field comes from the row; otherwise each SettingType flag picks
     * the row value or the reset default. Description, time and days use the row only when
     * flagged, and each is left untouched when its resulting value is null. The cursor is closed
     * here, so callers must not use it afterwards.
     */
    void applyCursor(Cursor cursor, String desc, String time, String days, String methods, String methods_diff, SettingsSelection selection) {
        if (selection != null && selection.flags[SettingType.DESC.ordinal()]) desc = cursor.getString(cursor.getColumnIndex("desc"));
        if (desc != null) form.setDescription(desc);
        if (selection != null && selection.flags[SettingType.TIME.ordinal()]) time = cursor.getString(cursor.getColumnIndex("time"));
        if (time != null) setTime(time);
        if (selection != null && selection.flags[SettingType.DAYS.ordinal()]) days = cursor.getString(cursor.getColumnIndex("days"));
        if (days != null) setDays(days);
        if (selection == null || selection.flags[SettingType.SKIP.ordinal()]) setSkip(cursor.getLong(cursor.getColumnIndex("skips"))); else resetSkip();
        if (selection == null || selection.flags[SettingType.MUSIC.ordinal()]) setMusicInfo(cursor.getString(cursor.getColumnIndex("sound"))); else resetMusic();
        if (selection == null || selection.flags[SettingType.TASKS.ordinal()]) setTasks(methods, methods_diff); else resetTasks();
        if (selection == null || selection.flags[SettingType.REMINDER.ordinal()]) form.motivPref.setValues(cursor.getString(cursor.getColumnIndex("motiv"))); else resetReminder();
        if (selection == null || selection.flags[SettingType.VIBR.ordinal()]) form.vibratePref.setChecked(cursor.getInt(cursor.getColumnIndex("vibrate")) == 1); else resetVibr();
        if (selection == null || selection.flags[SettingType.SNOOZE.ordinal()]) {
            form.snoozePref.setChecked(cursor.getInt(cursor.getColumnIndex("snoozeEnabled")) == 1);
            form.snoozePref.setValues(cursor.getString(cursor.getColumnIndex("snooze")), cursor.getInt(cursor.getColumnIndex("sleeper")), cursor.getInt(cursor.getColumnIndex("volume")), cursor.getInt(cursor.getColumnIndex("sleeper2")), cursor.getInt(cursor.getColumnIndex("fsnooze_s")));
        } else resetSnooze();
        if (selection == null || selection.flags[SettingType.AWAKE.ordinal()]) {
            form.awakePref.setChecked(cursor.getInt(cursor.getColumnIndex("awake")) == 1);
            form.awakePref.setValues(cursor.getInt(cursor.getColumnIndex("awDelay")), cursor.getInt(cursor.getColumnIndex("awLeng")));
        } else resetAwake();
        if (selection == null || selection.flags[SettingType.ADVANCED.ordinal()]) form.smoothPref.setValues(cursor.getInt(cursor.getColumnIndex("dim")) == 1, cursor.getString(cursor.getColumnIndex("taskOrder")), cursor.getInt(cursor.getColumnIndex("r_wums")), cursor.getString(cursor.getColumnIndex("r_lock")), cursor.getString(cursor.getColumnIndex("app"))); else resetAdvanced();
        cursor.close();
    }
}
