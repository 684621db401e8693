/*
 * Click handler that shows or hides the error details text of its LogSenderActivity.
 */
package com.velvatro.logger;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {
	
	final LogSenderActivity activity;

	DetailsClickListener(LogSenderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleDetails();
	}
	
}
