/*
 * Starts the rewrite file preview on the host fragment when its preference is clicked.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class RewriteViewClickListener implements Preference.OnPreferenceClickListener {

	final RewriteMethodFragment host;

	RewriteViewClickListener(RewriteMethodFragment host) {
		super();
		this.host = host;
	}

	/**
	 * Returning true marks the click as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		host.showRewritePreview();
		return true;
	}

}
