/*
 * Two callbacks, one for a key press and one for the back button, each answering with a boolean.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.KeyEvent;

public interface KeyEventHandler {

	boolean onKeyDown(int keyCode, KeyEvent event);
	
	boolean onBackPressed();
}
