/*
 * Expanding callback that reports each expanded preference to the edit fragment, which records it
 * through setExpandedPref.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.preference.ExpandingListener;

class PreferenceClickListener implements ExpandingListener{

	final AlarmEditFragment owner;

	PreferenceClickListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onExpand(com.velvatro.preference.ExpandablePreference pref) {
		owner.setExpandedPref(pref);
	}
}
