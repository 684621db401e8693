/*
 * Runs the update check and its dialogs. It runs only when owner.n() and owner.m() are false and
 * owner.h() is non-null, so a task that fires late does nothing.
 */
package com.pelvanex.alarmclock.lib.barcode;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.AppUpdateChecker;

	class InitDataTask implements Runnable {
        final MainFragment owner;

        InitDataTask(MainFragment owner) {
            this.owner=owner;
        }

        @Override
        public void run() {
			if (!owner.n() && !owner.m() && owner.h() != null) {
	
				int status = AppUpdateChecker.checkUpdates(owner.h(), owner.prefs,
						owner.alarmDatabase);
	
				AppUpdateChecker.showDialogs(owner.h(), owner.prefs, status);
	
				Logger.log("Main initData done");
			}
        }

    }
