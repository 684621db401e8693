/*
 * Runs one auto-slide step: unless locked, it advances the handle and posts itself again while
 * auto-slide stays on.
 */
package com.velvatro.views;

class SliderTickTask implements Runnable {
	final SliderLayout slider;
	
	SliderTickTask(SliderLayout slider) {
		this.slider = slider;
	}
	
	@Override
	public void run() {
		if (slider.locked) return;
		slider.advance();
		if (slider.autoSlide) slider.scheduleTick();
	}
}
