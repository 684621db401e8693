/*
 * Applies the file-use checkbox's new value to the host's file controls and marks the host
 * changed.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class RewriteFileUseListener implements Preference.OnPreferenceChangeListener {

	final RewriteMethodFragment host;

	RewriteFileUseListener(RewriteMethodFragment host) {
		super();
		this.host = host;
	}

	/**
	 * The cast expects the Boolean a checkbox supplies; returning true lets the box keep it.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		host.setFileControlsEnabled((Boolean) newValue);
		host.markChanged();
		return true;
	}

}
