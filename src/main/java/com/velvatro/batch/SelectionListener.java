package com.velvatro.batch;

import com.velvatro.views.AlarmSelectionListener;
import com.pelvanex.alarmclock.lib.SettingsSelection;

/**
 * Stores the source alarm and its settings for applyCopy, then shows the target list.
 */
class SelectionListener implements AlarmSelectionListener {
	
	final BatchDialog outer;
	SelectionListener(BatchDialog outer) {
		this.outer = outer;
	}

	@Override
	public void onAlarmSelected(long alarmId, SettingsSelection settings) {
		//an alarm was selected in the copy view
		//store the selected alarm and show the selection list
		outer.batchId = alarmId;
		outer.selectedAlarm = settings;
		outer.buildFinalScreen();		
	}
}
