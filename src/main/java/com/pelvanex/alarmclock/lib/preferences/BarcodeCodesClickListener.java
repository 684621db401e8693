/*
 * Opens a new BarcodeFragment through MainActivity.showFragment each time the attached preference
 * is clicked, and reports the click as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.barcode.BarcodeFragment;

class BarcodeCodesClickListener implements Preference.OnPreferenceClickListener {
	BarcodeCodesClickListener(BarcodeMethodPreferences owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		MainActivity.showFragment(new BarcodeFragment());
		return true;
	}
	
	private final BarcodeMethodPreferences owner;
}
