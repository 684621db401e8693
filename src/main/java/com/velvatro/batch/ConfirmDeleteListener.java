/*
 * Performs the confirmed batch deletion: on the delete button it removes each selected alarm and
 * its barcode links, then finishes the batch through the dialog.
 */
package com.velvatro.batch;

import com.pelvanex.alarmclock.lib.databases.BarcodeStore;

class ConfirmDeleteListener implements DialogCallback {
	
	final BatchDialog outer;
	private final long[] alarmIds;
	ConfirmDeleteListener(BatchDialog outer, long[] alarmIds) {
		this.outer = outer;
		this.alarmIds = alarmIds;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		// Only button index 0 deletes; any other button leaves the alarms untouched.
		if(which == 0)
		{//delete alarms and corresponding barcode links
			BarcodeStore barcodeStore = BarcodeStore.getInstance(outer.context);
			for(long id : alarmIds)
			{
				outer.database.deleteById(id);
				barcodeStore.deleteLinksForAlarm(id);
			}
			outer.finishBatch();
		}		
	}
}
