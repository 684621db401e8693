/*
 * After a global layout pass, resets the motivation bar's scroll and then removes itself, so the
 * reset happens on the first pass only.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.view.ViewTreeObserver;

import com.velvatro.util.Utils;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final private AlarmOnScreen owner;

	LayoutReadyListener(AlarmOnScreen owner) {
		this.owner = owner;
	}

	public void onGlobalLayout() {
		owner.motivationBar.resetScroll();
		Utils.removeGlobalLayoutListener(owner.motivationBar, this);
	}
}
