package com.velvatro.batch;

import android.view.View;

/** Remove a previously set skip */
class ClearDateClickListener implements View.OnClickListener {
	
	final BatchDialog outer;
	ClearDateClickListener(BatchDialog outer) {
		this.outer = outer;
	}

	/**
	 * Shows the target list with skip 0, so applying clears existing skips.
	 */
	@Override
	public void onClick(View view) {
		//use 0 as the ID signaling that no alarm is to be skipped 
		outer.skipId = 0L;
		//show selection list
		outer.buildFinalScreen();			
	}
}
