/*
 * Binds a fixed day index to a view, so a click toggles that day on the owning AlarmEditDialog.
 */
package com.velvatro.batch;

import android.view.View;

class IndexClickListener implements View.OnClickListener {
	final AlarmEditDialog owner;
	private final int index;
	
	IndexClickListener(AlarmEditDialog owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.toggleDay(index);
	}
}
