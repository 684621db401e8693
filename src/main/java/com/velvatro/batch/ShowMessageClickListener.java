/*
 * Shows the help message fixed when the listener was built, through the dialog's showMessage, on
 * each click.
 */
package com.velvatro.batch;

import android.view.View;

/** Show the requested help text */
class ShowMessageClickListener implements View.OnClickListener {
	
	final BatchDialog outer;
	private final int message;
	ShowMessageClickListener(BatchDialog outer, int message) {
		this.outer = outer;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		outer.showMessage(message);			
	}
}
