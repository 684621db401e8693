/*
 * Routes a click on the description label to the editor's description dialog.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class DescriptionClickListener implements View.OnClickListener {
	final AlarmEditFragment editor;
	
	DescriptionClickListener(AlarmEditFragment editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.showDescriptionDialog();
	}
}
