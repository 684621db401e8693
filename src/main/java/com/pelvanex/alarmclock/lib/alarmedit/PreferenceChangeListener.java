/*
 * Expanding callback that passes the preference that was just expanded to the edit fragment
 * through setExpandedPref.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.preference.ExpandingListener;

class PreferenceChangeListener implements ExpandingListener{

	final AlarmEditFragment owner;
	
	PreferenceChangeListener(final AlarmEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onExpand(com.velvatro.preference.ExpandablePreference pref) {
		owner.setExpandedPref(pref);
	}
}
