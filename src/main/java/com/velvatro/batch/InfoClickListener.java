package com.velvatro.batch;

import android.view.View;

import com.pelvanex.alarmclock.lib.ResourceIds;

/** Show help text for the batch function screen */
class InfoClickListener implements View.OnClickListener {
	
	/**
	 * Always shows the main help text, whatever the mode.
	 */
	final BatchDialog outer;
	InfoClickListener(BatchDialog outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		outer.showMessage(ResourceIds.batch_info_main);
	}
}
