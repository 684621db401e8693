/*
 * Binds one fixed day index to a button, so a click forwards that index to the day pick listener.
 */
package com.velvatro.batch;

import android.view.View;

class DayClickListener implements View.OnClickListener {
	private final DayPickListener listener;
	private final int index;
	
	DayClickListener(DayPickListener listener, int index) {
		this.listener = listener;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		listener.onDaySelected(index);
	}
}
