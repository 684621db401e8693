/*
 * Called by SliderLayout when the handle reaches the top or bottom end it is registered for.
 */
package com.velvatro.views;

public interface SliderEndListener {
	void onSliderEnd();
}
