/*
 * Runnable that MainFragment's handler runs to redraw the next-alarm text through
 * updateNextAlarmDesc, which posts it again; exceptions are logged so a failure does not escape
 * the handler.
 */
package com.pelvanex.alarmclock.lib.barcode;

import com.velvatro.logger.Logger;

class NextAlarmUpdater implements Runnable {
		
		final MainFragment mainFragment;
	    NextAlarmUpdater(MainFragment mainFragment) {
	    	this.mainFragment = mainFragment;
		}
		
		@Override
		public void run() {
			try {
				mainFragment.updateNextAlarmDesc();
			} catch (Exception e) {
				Logger.logException(e,
								"ERROR updateNextAlarmDesc");
			}
		}
		
	}
