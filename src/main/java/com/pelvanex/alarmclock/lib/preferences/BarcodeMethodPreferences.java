/*
 * Adds barcode settings to the method screen: a codes entry that opens the barcode list, and a
 * force option that is usable only while the searching switch is on.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.os.Bundle;
import android.preference.Preference;

import com.pelvanex.alarmclock.lib.ResourceIds;

public class BarcodeMethodPreferences extends MethodPreferences {

	@Override
	public void a(Bundle savedInstanceState) {
		// Runs first so that prefs and the shared listeners exist.
		super.a(savedInstanceState);
		a(a(ResourceIds.barcodemethod_codes_key)).setOnPreferenceClickListener(new BarcodeCodesClickListener(this));
		Preference preference = a(a(ResourceIds.barcodemethod_force_key));
		// The default is the resource string parsed as an int, with non-zero meaning on; "0" with
		// nothing stored leaves force disabled.
		if (!prefs.getBoolean(a(ResourceIds.barcodemethod_searching_key), Integer.valueOf(a(ResourceIds.barcodemethod_searching_def)).intValue() != 0)) {
			preference.setEnabled(false);
		}
		a(a(ResourceIds.barcodemethod_searching_key)).setOnPreferenceChangeListener(new SearchingToggleListener(this, preference));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// TestLaunchClickListener passes its argument bundle through here, so the test gets
		// alarmId -10.
		outState.putLong("alarmId", -10L);
		super.onSaveInstanceState(outState);
	}
}
