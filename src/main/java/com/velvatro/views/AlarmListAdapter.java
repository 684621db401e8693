/*
 * Fills each alarm row from a cursor whose column 1 holds a time and column 2 a description, as
 * queried by AlarmListView. In checkable mode each row's check box is wired through
 * CheckChangeListener to the owning list's checked positions; otherwise the check box is hidden.
 */
package com.velvatro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.R;

class AlarmListAdapter extends CursorAdapter {
	final AlarmListView owner;
	private LayoutInflater inflater;
	private String emptyText;
	private boolean use24Hour, checkable;
	
	public AlarmListAdapter(AlarmListView owner, Context context, Cursor c, boolean checkable) {
		super(context, c);
		this.owner = owner;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emptyText = context.getString(R.string.description_empty);
		// The clock format is read once here and defaults to 24-hour when unset, so a later
		// preference change shows only in a newly built adapter.
		use24Hour = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				context.getString(R.string.time_format_key), true);
		this.checkable = checkable;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView time = (TextView) view.findViewById(R.id.time);
		time.setText(Utils.formatTimeOfDay(cursor.getString(1), use24Hour));
		
		TextView text = (TextView) view.findViewById(R.id.text);
		String desc = cursor.getString(2);
		// An empty description shows the placeholder string instead of a blank line.
		if (desc.length() == 0) {
			text.setText(emptyText);
		} else {
			text.setText(desc);
		}
		
		if (!checkable) view.findViewById(R.id.checkable).setVisibility(View.GONE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (checkable) {
			CheckBox check = (CheckBox) view.findViewById(R.id.checkable);
			// Set after super.getView has bound the row, so a recycled view gets a listener for
			// its current position instead of the one it last showed.
			check.setOnCheckedChangeListener(new CheckChangeListener(this, position));
		}
		return view;
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = inflater.inflate(R.layout.alarm_selection_single_alarm, null);
		return v;
	}
}
