/*
 * One-shot layout listener for the handle: it records the handle's laid-out height, which
 * positioning needs, before unregistering and marking the handle done, then snaps the handle if
 * top and bottom are laid out too.
 */
package com.velvatro.views;

import android.view.ViewTreeObserver;

import com.velvatro.util.Utils;

class SliderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SliderLayout slider;
	
	SliderLayoutListener(SliderLayout slider) {
		this.slider = slider;
	}
	
	@Override
	public void onGlobalLayout() {
		slider.handleHeight = slider.handle.getHeight();
		Utils.removeGlobalLayoutListener(slider.handle, this);
		slider.handleLaidOut = true;
		if (slider.topLaidOut && slider.bottomLaidOut && slider.handleLaidOut) {
			slider.snapToTarget();
		}
	}
}
