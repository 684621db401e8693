/*
 * On button 0 of its dialog, opens an editor on the default SharedPreferences for the owner's
 * context and hands it to resetToDefaults. Other buttons do nothing.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class SavePrefsDialogListener implements DialogCallback {
	final BaseMethodFragment owner;

	SavePrefsDialogListener(BaseMethodFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int button) {
		if (button == 0) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.context);
			SharedPreferences.Editor editor = prefs.edit();
			// The editor is passed on unsaved, so whether and how the reset is written is up to
			// resetToDefaults.
			owner.resetToDefaults(editor);
		}
	}
}
