/*
 * Click listener that asks its BedclockScreen to dim the screen on any click.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.View;

class BedclockClickListener implements View.OnClickListener {
	final BedclockScreen outer;
	
	BedclockClickListener(BedclockScreen outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.dimScreen();
	}
	
}
