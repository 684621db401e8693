/*
 * Receives BaseDialog's window focus changes after the base Dialog has handled them.
 */
package com.velvatro.batch;

public interface FocusListener {
	public void onFocusChanged(boolean focus);
}
