/*
 * One-shot layout listener for the slider's top view: it unregisters itself, marks the top as laid
 * out, and snaps the handle once the bottom view and handle are done too.
 */
package com.velvatro.views;

import android.view.ViewTreeObserver;

import com.velvatro.util.Utils;

class TopViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SliderLayout slider;
	
	TopViewLayoutListener(SliderLayout slider) {
		this.slider = slider;
	}
	
	@Override
	public void onGlobalLayout() {
		Utils.removeGlobalLayoutListener(slider.topView, this);
		slider.topLaidOut = true;
		if (slider.topLaidOut && slider.bottomLaidOut && slider.handleLaidOut) {
			slider.snapToTarget();
		}
	}
}
