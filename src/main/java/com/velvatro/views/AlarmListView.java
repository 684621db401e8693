/*
 * Lists stored alarms read through AlarmHelper.queryAlarms as _id, time and desc columns, minus
 * one excluded id, and shows them with AlarmListAdapter. The list holds the cursor, which stays
 * open for the adapter until close is called. With checking on, the list tracks several checked
 * rows at once.
 */
package com.velvatro.views;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.AlarmHelper;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

import java.io.Closeable;

public class AlarmListView extends ListView implements Closeable {
	private Cursor c;
	private boolean empty;
	
	public AlarmListView(Context context, long second) {
		this(context, second, false);
	}
	
	public AlarmListView(Context context, boolean checkable) {
		this(context, -1, checkable);
	}
	
	public AlarmListView(Context context, long exclude, boolean checkable) {
		super(context);
		// Keeps row children from taking focus so a tap on a row reaches the list's item click
		// listener.
		this.setItemsCanFocus(false);
		if (checkable) {
			this.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		this.setSelector(R.drawable.appthemebase_list_selector_holo_light);
		this.setDivider(this.getResources().getDrawable(R.drawable.divider_list));
		this.setDividerHeight(1);
		AlarmsDatabase db = AlarmsDatabase.getInstance(context);
		String[] cols = new String[] {"_id", "time", "desc"};
		// The excluded id becomes a condition string, e.g. 7 gives "_id!=7", and the -1 used by
		// the checkable-only constructor gives "_id!=-1".
		String sel = "_id!=" + exclude;
		this.c = AlarmHelper.queryAlarms(context, db, PreferenceManager.getDefaultSharedPreferences(context), cols, sel);
		// Set only here, so isEmpty reports the row count at construction even if the cursor
		// changes later.
		if (c.getCount() == 0) {
			empty = true;
		}
		AlarmListAdapter adapter = new AlarmListAdapter(this, context, c, checkable);
		// Keeps the scroll spot across setAdapter; before the first layout there is no child, so
		// the offset falls back to 0.
		int firstDisplayedIndex = getFirstVisiblePosition();
		View firstDisplayedView = getChildAt(0);
		int offset = firstDisplayedView != null ? firstDisplayedView.getTop() : 0;
		setAdapter(adapter);
		setSelectionFromTop(firstDisplayedIndex, offset);
	}
	
	public boolean isEmpty() {
		return empty;
	}
	
	@Override
	public void close() {
		// A failure while closing is logged rather than thrown, so exceptions from closing do not
		// reach the caller.
		try {
			this.c.close();
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}
	}
}
