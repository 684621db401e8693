/*
 * Shows a message dialog with the description resource given at construction, using owner.context,
 * so the owner's a(Bundle) must already have run; the click counts as handled.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.preference.Preference;

import com.velvatro.batch.DialogFactory;

class DescriptionClickListener implements Preference.OnPreferenceClickListener {
	DescriptionClickListener(MethodPreferences owner, int descriptionRes) {
		this.owner = owner;
		this.descriptionRes = descriptionRes;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		DialogFactory.createMessageDialog(owner.context, descriptionRes).show();
		return true;
	}

	final MethodPreferences owner;
	private final int descriptionRes;
}
