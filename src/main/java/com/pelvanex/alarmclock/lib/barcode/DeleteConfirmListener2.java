/*
 * Confirm callback for deleting a playlist. It holds the cursors and awake-music value that
 * PlaylistFragment.confirmDelete found and, on button 0, hands them to detachAndDelete. That
 * method rewrites those alarms, snoozes and the setting, then removes the list.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

class DeleteConfirmListener2 implements DialogCallback {

    private final AlarmsDatabase database;
    private final SharedPreferences prefs;
    /**
     * Rows with columns _id, time, desc, sound, or null if the query gave none; detachAndDelete
     * closes it after use.
     */
    private final Cursor alarmCursor;
    private final Cursor snoozeCursor;
    /**
     * Awake-music preference value, or null when it does not begin with this list's prefix.
     */
    private final String musicSetting;
    final PlaylistFragment owner;

    DeleteConfirmListener2(final PlaylistFragment owner, final AlarmsDatabase database, final SharedPreferences preferences, final Cursor alarmCursor, final Cursor snoozeCursor, final String musicSetting) {
        this.owner = owner;
        this.database = database;
        prefs = preferences;
        this.alarmCursor = alarmCursor;
        this.snoozeCursor = snoozeCursor;
        this.musicSetting = musicSetting;
    }

    @Override
    public void onButtonClick(final BaseDialog dialog, final int button) {
        if (button == 0) {
            owner.detachAndDelete(database, prefs, alarmCursor, snoozeCursor, musicSetting);
        }
    }
}
