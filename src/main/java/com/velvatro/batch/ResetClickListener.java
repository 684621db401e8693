package com.velvatro.batch;

import android.view.View;

/**
 * Returns to the option list; the mode stays set until another option is picked.
 */
class ResetClickListener implements View.OnClickListener {
	
	final BatchDialog outer;
	ResetClickListener(BatchDialog outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		//return to main screen showing all function options
		outer.reloadOptions();
	}
}
