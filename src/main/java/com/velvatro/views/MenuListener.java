package com.velvatro.views;

/**
 * Receives title bar clicks: a dropdown item by index, the right button, or the left button.
 */
public interface MenuListener {
	void onOptionClick(int index);
	void onRightClick();
	void onLeftClick();
}
