package com.velvatro.views;

import android.view.ViewTreeObserver;

import com.velvatro.utils.ViewUtils;

class BottomViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SliderLayout slider;
	
	BottomViewLayoutListener(SliderLayout slider) {
		this.slider = slider;
	}
	
	@Override
	public void onGlobalLayout() {
		// One-shot per size change; whichever of the three finishes last triggers the snap.
		ViewUtils.removeGlobalLayoutListener(slider.bottomView, this);
		slider.bottomLaidOut = true;
		if (slider.topLaidOut && slider.bottomLaidOut && slider.handleLaidOut) {
			slider.snapToTarget();
		}
	}
}
