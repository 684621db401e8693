/*
 * Handles the changelog dialog's buttons. Button index 2 stores false under the changelog
 * preference key, so shouldShowChangelog stops offering the changelog on later upgrades.
 */
package com.pelvanex.alarmclock.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;

class ChangelogButtonListener implements DialogCallback {
	private final SharedPreferences pref;
	private final Context c;

	ChangelogButtonListener(SharedPreferences pref, Context c) {
	    this.pref = pref;
	    this.c = c;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		// If dont show again is pressed
		if (which == 2)
	        AppUpdateChecker.resetFlag(pref, c.getString(ResourceIds.changelog_show_key));
	}
}
