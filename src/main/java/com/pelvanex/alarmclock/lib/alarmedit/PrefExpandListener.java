/*
 * Passes the expanded preference to the editor so the one expanded before it collapses.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.preference.ExpandablePreference;
import com.velvatro.preference.ExpandingListener;

class PrefExpandListener implements ExpandingListener {
	final AlarmEditFragment editor;

	PrefExpandListener(AlarmEditFragment editor) {
		this.editor = editor;
	}

	@Override
	public void onExpand(ExpandablePreference pref) {
		editor.setExpandedPref(pref);
	}
}
