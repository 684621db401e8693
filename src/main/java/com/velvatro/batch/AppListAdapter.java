/*
 * Renders each AppInfo as a single-choice row that shows its label with its icon to the left,
 * reusing recycled row views.
 */
package com.velvatro.batch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;

import java.util.List;

class AppListAdapter extends ArrayAdapter<AppInfo> {
	private static final int layoutResId = LayoutResources.singlechoicelist_item;
	private LayoutInflater inflater;

	public AppListAdapter(Context context, List<AppInfo> apps) {
		super(context, layoutResId, apps);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Only a new row is inflated and searched for its text view; a recycled row already
		// carries its ViewHolder in the tag, which saves a lookup on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new ViewHolder();
			holder.label = (CheckedTextView) convertView
					.findViewById(IdResources.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppInfo info = getItem(position);
		holder.label.setText(info.getLabel());
		// setCompoundDrawables draws with the bounds already on the drawable, which LoadAppsTask
		// sets to the icon size; the none entry's null icon leaves its row without one.
		holder.label.setCompoundDrawables(info.getIcon(), null, null, null);
		holder.label.setCompoundDrawablePadding(5);

		return convertView;
	}
}
