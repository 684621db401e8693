/*
 * Opens or closes the host's title bar dropdown on each click.
 */
package com.velvatro.views;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final TitleBarHost host;
	
	ToggleClickListener(TitleBarHost host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View v) {
		host.titleBar.toggle();
	}
}
