/*
 * Turns a click on the view it is attached to into an Intent aimed at BedclockScreen, built from
 * mainFragment.h() and passed to mainFragment.a(intent); MainFragment attaches it to its digital
 * clock.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.Intent;
import android.view.View;

import com.pelvanex.alarmclock.lib.activities.BedclockScreen;

class ClockClickListener implements View.OnClickListener {

	final MainFragment mainFragment;
	ClockClickListener(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	public void onClick(View v) {
		Intent intent = new Intent(mainFragment.h(), BedclockScreen.class);
		mainFragment.a(intent);
	}
}
