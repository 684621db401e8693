/*
 * Forwards right button clicks to the title bar's callback and does nothing while that callback is
 * null.
 */
package com.velvatro.views;

import android.view.View;

class RightClickListener implements View.OnClickListener {
	final DropdownTitleBar menu;
	
	RightClickListener(DropdownTitleBar menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(View v) {
		if (menu.callback != null) menu.callback.onRightClick();
	}
}
