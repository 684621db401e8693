/*
 * On the dialog's first button, turns the list's checked rows into a new flags array for the copy
 * panel's selection and refreshes its summary, refusing a choice with nothing checked by showing a
 * message; other buttons do nothing.
 */
package com.velvatro.views;

import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.R;

class CopyDialogListener implements DialogCallback {
	final AlarmCopyPanel adapter;
	private final ListView listView;
	
	CopyDialogListener(AlarmCopyPanel adapter, ListView listView) {
		this.adapter = adapter;
		this.listView = listView;
	}
	
	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		if (which == 0) {
			SparseBooleanArray flags = listView.getCheckedItemPositions();
			Boolean[] selection = new Boolean[adapter.selection.flags.length];
			boolean none = true;
			for (int i = 0; i < adapter.selection.flags.length; i++) {
				// Positions without an entry read as false; e.g. four flags with rows 1 and 3
				// checked give [false, true, false, true].
				selection[i] = flags.get(i);
				if (selection[i]) none = false;
			}
			if (none) {
				DialogFactory.createMessageDialog(adapter.context, R.string.alarm_copy_empty).show();
			} else {
				adapter.selection.flags = selection;
				adapter.refreshSummary();
			}
		}
	}
}
