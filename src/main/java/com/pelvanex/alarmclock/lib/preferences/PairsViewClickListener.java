/*
 * Starts the pairs file preview on the host fragment when its preference is clicked; returning
 * true marks the click handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

class PairsViewClickListener implements Preference.OnPreferenceClickListener {

	final PairsMethodFragment host;

	PairsViewClickListener(PairsMethodFragment h) {
		host = h;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		host.showPairsPreview();
		return true;
	}

}
