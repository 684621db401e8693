/*
 * Passes the selected spinner position to MotivationPreference as the new motivation type.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;
import android.widget.AdapterView;

	class MotivationSpinnerListener implements AdapterView.OnItemSelectedListener {
	final MotivationPreference owner;
	MotivationSpinnerListener(MotivationPreference owner) {
		this.owner = owner;
	}
	@Override
	public void onItemSelected(AdapterView parent, View v , int position, long id) {
		// The position is used as the type number as it stands.
		owner.setMotivType(position);
	}
	@Override
	public void onNothingSelected(AdapterView parent) {}
	};
