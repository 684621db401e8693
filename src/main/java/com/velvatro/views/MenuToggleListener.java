/*
 * Handles the left button: it tells the callback first, if one is set, then opens or closes the
 * dropdown only when one was built.
 */
package com.velvatro.views;

import android.view.View;

class MenuToggleListener implements View.OnClickListener {
	final DropdownTitleBar menu;
	private final boolean expandable;
	
	MenuToggleListener(DropdownTitleBar menu, boolean expandable) {
		this.menu = menu;
		this.expandable = expandable;
	}
	
	@Override
	public void onClick(View v) {
		if (menu.callback != null) menu.callback.onLeftClick();
		if (expandable) menu.toggle();
	}
}
