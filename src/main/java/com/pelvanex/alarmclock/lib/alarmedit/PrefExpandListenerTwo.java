/*
 * Like PrefExpandListener, hands each expanded preference to the editor, which collapses the
 * previous one.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.preference.ExpandablePreference;
import com.velvatro.preference.ExpandingListener;

class PrefExpandListenerTwo implements ExpandingListener {
	final AlarmEditFragment editor;

	PrefExpandListenerTwo(AlarmEditFragment editor) {
		this.editor = editor;
	}

	@Override
	public void onExpand(ExpandablePreference pref) {
		editor.setExpandedPref(pref);
	}
}
