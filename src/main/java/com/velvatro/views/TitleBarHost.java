package com.velvatro.views;

import android.view.View;

/**
 * Click on the title button of an AlarmCopyPanel: opens the dialog of settings to copy.
 */
class TitleBarHost implements View.OnClickListener {
	final AlarmCopyPanel panel;
	// Read by ToggleClickListener.
	DropdownTitleBar titleBar;

	TitleBarHost(AlarmCopyPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.showCopyDialog();
	}
}
