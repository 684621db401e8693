/*
 * Shows a message dialog with the copy information text when its view is clicked, using the
 * owner's context.
 */
package com.velvatro.batch;

import android.view.View;

import com.pelvanex.alarmclock.lib.ResourceIds;

class CopyInfoClickListener implements View.OnClickListener {
	final AlarmEditDialog owner;
	
	CopyInfoClickListener(AlarmEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		DialogFactory.createMessageDialog(owner.context, ResourceIds.alarmdialog_copy_info).show();
	}
}
