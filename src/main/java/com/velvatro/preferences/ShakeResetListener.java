/*
 * Clear button handler: sets the preference's recorded peak back to 0, so the next motion starts a
 * new maximum.
 */
package com.velvatro.preferences;

import android.view.View;

class ShakeResetListener implements View.OnClickListener {

	final ShakeForcePreference shakePreference;

	ShakeResetListener(ShakeForcePreference shakePreference) {
		this.shakePreference = shakePreference;
	}

	@Override
	public void onClick(View t) {
		this.shakePreference.setPeak(0);
	}
}
