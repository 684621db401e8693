/*
 * Shows the pairs configuration help text in a message dialog when its preference is clicked.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.R;

class PairsConfigClickListener implements Preference.OnPreferenceClickListener {

	final PairsMethodFragment host;

	PairsConfigClickListener(PairsMethodFragment h) {
		host = h;
	}

	/**
	 * Uses the host fragment's context for the dialog; returning true marks the click as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		DialogFactory.createMessageDialog(host.context, R.string.method_config_pairs_text).show();
		return true;
	}

}
