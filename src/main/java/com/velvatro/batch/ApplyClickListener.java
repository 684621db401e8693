/*
 * Passes the ids checked in the final-screen alarm list to the dialog, which runs the current
 * mode's action on them.
 */
package com.velvatro.batch;

import android.view.View;

import com.velvatro.views.AlarmListView;

class ApplyClickListener implements View.OnClickListener {
	
	final BatchDialog outer;
	private final AlarmListView selectList;
	ApplyClickListener(BatchDialog outer, AlarmListView selectList) {
		this.outer = outer;
		this.selectList = selectList;
	}

	@Override
	public void onClick(View view) {
		outer.applyToSelection(selectList.getCheckedItemIds());		
	}
}
