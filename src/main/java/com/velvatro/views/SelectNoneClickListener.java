/*
 * Unchecks list positions 0 up to the flag count minus one, so with four flags rows 0 to 3 are
 * cleared whatever the list holds.
 */
package com.velvatro.views;

import android.view.View;
import android.widget.ListView;

class SelectNoneClickListener implements View.OnClickListener {
	final AlarmCopyPanel adapter;
	private final ListView listView;
	
	SelectNoneClickListener(AlarmCopyPanel adapter, ListView listView) {
		this.adapter = adapter;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View v) {
		for (int i = 0; i < adapter.selection.flags.length; i++) {
			listView.setItemChecked(i, false);
		}
	}
}
