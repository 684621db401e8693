/*
 * One-shot layout listener for the slider's bottom view: it unregisters itself, marks the bottom
 * as laid out, and snaps the handle to its rest point if the top view and handle are done too.
 */
package com.velvatro.views;

import android.view.ViewTreeObserver;

import com.velvatro.util.Utils;

class BottomViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SliderLayout slider;
	
	BottomViewLayoutListener(SliderLayout slider) {
		this.slider = slider;
	}
	
	@Override
	public void onGlobalLayout() {
		Utils.removeGlobalLayoutListener(slider.bottomView, this);
		slider.bottomLaidOut = true;
		if (slider.topLaidOut && slider.bottomLaidOut && slider.handleLaidOut) {
			slider.snapToTarget();
		}
	}
}
