/*
 * On click, asks the owning AlarmEditDialog to add a copy-from row.
 */
package com.velvatro.batch;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final AlarmEditDialog owner;
	
	RefreshClickListener(AlarmEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.addCopyFromRow();
	}
}
