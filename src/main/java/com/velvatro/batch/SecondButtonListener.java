/*
 * Reports index 1 to the dialog's callback, if there is one, and then dismisses unless autoDismiss
 * is off; the callback runs before the dismiss.
 */
package com.velvatro.batch;

import android.view.View;

class SecondButtonListener implements View.OnClickListener {
	final BaseDialog dialog;

	SecondButtonListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.callback != null) {
			dialog.callback.onButtonClick(dialog, 1);
		}
		if (dialog.autoDismiss) {
			dialog.dismiss();
		}
	}
}
