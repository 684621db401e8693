/*
 * Stores the clicked option's batch mode on the dialog, then asks the dialog to build that mode's
 * first screen.
 */
package com.velvatro.batch;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
	
	final BatchDialog outer;
	private final CopyAction mode;
	ModeClickListener(BatchDialog outer, CopyAction mode) {
		this.outer = outer;
		this.mode = mode;
	}

	@Override
	public void onClick(View view) {
		outer.mode = mode;
		outer.showModeScreen();
	}
}
