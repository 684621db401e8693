/*
 * Collapses the dropdown title bar on a click; it is attached to the backdrop behind the dropdown
 * items.
 */
package com.velvatro.views;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
	final DropdownTitleBar menu;
	
	CollapseClickListener(DropdownTitleBar menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		menu.collapse();
	}
}
