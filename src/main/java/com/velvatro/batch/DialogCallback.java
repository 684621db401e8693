/*
 * which is 0, 1 or 2 for the dialog's first, second or third button.
 */
package com.velvatro.batch;

public interface DialogCallback {
	public void onButtonClick(BaseDialog dialog, int which);
}
