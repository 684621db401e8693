/*
 * Toggles an ExpandablePreference between expanded and collapsed when its row is clicked.
 */
package com.velvatro.preference;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

	final ExpandablePreference owner;

	ExpandClickListener(ExpandablePreference owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.toggle();
	}

}
