/*
 * Expanding callback that hands the edit fragment, through setExpandedPref, the preference whose
 * content was just expanded.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.preference.ExpandingListener;

class PreferenceSelectListener implements ExpandingListener{

	final AlarmEditFragment owner;
	
	PreferenceSelectListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onExpand(com.velvatro.preference.ExpandablePreference pref) {
		owner.setExpandedPref(pref);
	}
}
