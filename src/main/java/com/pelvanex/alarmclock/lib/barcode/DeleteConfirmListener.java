/*
 * On button 0, deletes the alarm row, its barcode links and then refreshes the schedule and the
 * owner's list. The schedule refresh runs after both deletions, against a database without this
 * alarm.
 */
package com.pelvanex.alarmclock.lib.barcode;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;

	class DeleteConfirmListener implements DialogCallback {
		final MainFragment owner;
        private final long alarmId;
        
        DeleteConfirmListener(MainFragment owner,long alarmId) {
            this.owner=owner;
            this.alarmId=alarmId;
        }
        
		@Override
        public void onButtonClick(BaseDialog dialog, int btnId) {
            if(btnId==0) {
            	owner.alarmDatabase.deleteById(alarmId);
            	Logger.log("deleted "+ alarmId);
            	BarcodeStore.getInstance(owner.h()).deleteLinksForAlarm(alarmId);
            	AlarmScheduler.refreshSchedule(owner.h(), owner.alarmDatabase);
            	owner.refreshAlarmList();
            }
        }
    }
