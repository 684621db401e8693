/*
 * Reports a dropdown item's index to the callback, if set, then toggles the menu, which closes it
 * because items are visible only while it is open.
 */
package com.velvatro.views;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
	final DropdownTitleBar menu;
	private final int index;
	
	OptionClickListener(DropdownTitleBar menu, int index) {
		this.menu = menu;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		if (menu.callback != null) menu.callback.onOptionClick(index);
		menu.toggle();
	}
}
