/*
 * Copies a row check box's state into the owning list's checked positions at the row position
 * captured when the listener was attached, so getCheckedItemPositions matches the boxes.
 */
package com.velvatro.views;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AlarmListAdapter adapter;
	private final int position;
	
	CheckChangeListener(AlarmListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		adapter.owner.setItemChecked(position, isChecked);
	}
}
