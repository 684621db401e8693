/*
 * Rebuilds the owner's screen under the same three checks used by InitDataTask. It refreshes the
 * schedule, clears and rebuilds the root layout, fills the list, and only then sets viewReady.
 */
package com.pelvanex.alarmclock.lib.barcode;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.AlarmScheduler;

		class InitViewTask implements Runnable {
	        final MainFragment owner;
	
	        InitViewTask(MainFragment owner) {
	            this.owner=owner;
	        }
	
	        @Override
	        public void run() {
				if (!owner.n() && !owner.m() && owner.h() != null) {
		            AlarmScheduler.refreshSchedule(owner.h(), owner.alarmDatabase);
					owner.rootLayout.removeAllViews();
					owner.initializeView();
					owner.refreshAlarmList();
					owner.viewReady=true;
					Logger.log("Main initView done");
				}
	        }
	
	    }
