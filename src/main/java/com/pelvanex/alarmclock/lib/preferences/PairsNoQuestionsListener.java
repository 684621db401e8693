/*
 * Marks the PairsMethodFragment host as changed whenever the question-count seek bar changes.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class PairsNoQuestionsListener implements Preference.OnPreferenceChangeListener {

	final PairsMethodFragment host;

	PairsNoQuestionsListener(PairsMethodFragment host) {
		super();
		this.host = host;
	}

	/**
	 * Returning true lets the seek bar keep the new value.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		host.markChanged();
		return true;
	}

}
