/*
 * Makes a click anywhere on the row act as a click on its checkbox, so the box toggles and the
 * change listener runs through the same path.
 */
package com.velvatro.preference;

import android.view.View;

class CheckBoxForwardClickListener implements View.OnClickListener {
	final CheckPreference panel;

	CheckBoxForwardClickListener(CheckPreference checkPreference) {
		this.panel = checkPreference;
	}

	public void onClick(View v) {
		panel.checkBox.performClick();
	}

}
