package com.velvatro.batch;

import android.view.View;

/** Go back to selected mode screen */
class BackClickListener implements View.OnClickListener {
	/**
	 * Uses refreshView, so the copy selection and time shift are kept.
	 */
	final BatchDialog outer;
	BackClickListener(BatchDialog outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		outer.refreshView();		
	}
}
