/*
 * Calls notifyChange when the row's checkbox is clicked. A CheckBox toggles its state before
 * running click listeners, so the listener sees the new value.
 */
package com.velvatro.preference;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
	final CheckPreference panel;

	CheckBoxClickListener(CheckPreference checkPreference) {
		this.panel = checkPreference;
	}

	public void onClick(View v) {
		panel.notifyChange();
	}
}
