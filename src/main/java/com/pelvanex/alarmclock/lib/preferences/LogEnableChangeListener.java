/*
 * Turns logging on or off to match the checkbox's new Boolean value, and shows a text dialog with
 * the message of any exception thrown while disabling.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.Logger;

class LogEnableChangeListener implements Preference.OnPreferenceChangeListener {
	final LoggerPreferencesFragment owner;

	LogEnableChangeListener(LoggerPreferencesFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (((Boolean) newValue).booleanValue()) {
			Logger.enable(this.owner.context);
		} else {
			try {
				Logger.disable(this.owner.context);
			} catch (Exception ex) {
				DialogFactory.createTextMessageDialog(this.owner.context, "Error while disabling logging: " + ex.getMessage()).show();
			}
		}
		// Returns true even after a failed disable, so the checkbox still shows logging as off.
		return true;
	}
}
