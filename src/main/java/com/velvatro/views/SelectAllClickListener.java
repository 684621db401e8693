/*
 * Checks list positions 0 up to the selection's flag count minus one; that count comes from the
 * copy panel's flags, not from the list's adapter.
 */
package com.velvatro.views;

import android.view.View;
import android.widget.ListView;

class SelectAllClickListener implements View.OnClickListener {
	final AlarmCopyPanel adapter;
	private final ListView listView;
	
	SelectAllClickListener(AlarmCopyPanel adapter, ListView listView) {
		this.adapter = adapter;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View v) {
		for (int i = 0; i < adapter.selection.flags.length; i++) {
			listView.setItemChecked(i, true);
		}
	}
}
