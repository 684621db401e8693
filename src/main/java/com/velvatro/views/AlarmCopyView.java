/*
 * Builds a vertical panel for copying settings from another alarm: an AlarmCopyPanel first, a
 * caption, then a list of stored alarms that leaves out one given id, with a centred message shown
 * instead of the list when it has no rows. Tapping a row sends that row's id and the panel's
 * current SettingsSelection to the listener, which may be null or replaced later.
 */
package com.velvatro.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.SettingsSelection;

public class AlarmCopyView extends LinearLayout implements AdapterView.OnItemClickListener {
	private AlarmCopyPanel adapter;
	private AlarmListView list;
	private Context context;
	private AlarmSelectionListener listener;
	
	/**
	 * Starts from a new SettingsSelection built from the context and passes the excluded id on
	 * unchanged.
	 */
	public AlarmCopyView(Context context, long exlude, AlarmSelectionListener listener) {
		this(context, exlude, new SettingsSelection(context), listener);
	}
	
	public AlarmCopyView(Context context, long exclude, SettingsSelection selection, AlarmSelectionListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		setOrientation(VERTICAL);
		adapter = new AlarmCopyPanel(context, selection);
		this.addView(adapter, Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		
		TextView title = new TextView(context);
		title.setText(R.string.alarm_copy_alarm);
		this.addView(title);
		
		list = new AlarmListView(context, exclude);
		list.setOnItemClickListener(this);
		LayoutParams p = new LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
		p.bottomMargin = 5;
		this.addView(list, p);
		
		TextView noAlarms = new TextView(this.context);
		noAlarms.setText(R.string.selection_no_alarms);
		noAlarms.setTextSize(18);
		noAlarms.setGravity(Gravity.CENTER);
		noAlarms.setTextColor(0xFFFFFFFF);
		noAlarms.setPadding(10, 10, 10, 10);
		this.addView(noAlarms);
		// The message is added to the layout first and then handed to the list, which shows it
		// only while the adapter has no rows.
		list.setEmptyView(noAlarms);
	}

	@Override
	public void onItemClick(AdapterView listView, View item, int position, long id) {
		if (listener != null) {
			// The id is the cursor's _id value for the tapped row, so it names a stored alarm
			// rather than a list position.
			listener.onAlarmSelected(id, adapter.getSelection());
		}
	}
	
	public void setListener(AlarmSelectionListener listener) {
		this.listener = listener;
	}
}
