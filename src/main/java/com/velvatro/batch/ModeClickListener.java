package com.velvatro.batch;

import android.view.View;

/**
 * Sets the mode first, because showModeScreen switches on it.
 */
class ModeClickListener implements View.OnClickListener {
	
	final BatchDialog outer;
	private final SelectionState mode;
	ModeClickListener(BatchDialog outer, SelectionState mode) {
		this.outer = outer;
		this.mode = mode;
	}

	@Override
	public void onClick(View view) {
		outer.mode = mode;
		outer.showModeScreen();
	}
}
