/*
 * Copy button handler: makes the preference's recorded peak its force, which setForce clamps to
 * minForce.
 */
package com.velvatro.preferences;

import android.view.View;

class ShakePeakListener implements View.OnClickListener {

	final ShakeForcePreference shakePreference;

	ShakePeakListener(ShakeForcePreference shakePreference) {
		this.shakePreference = shakePreference;
	}

	@Override
	public void onClick(View t) {
		this.shakePreference.setForce(this.shakePreference.peakForce);
	}
}
