package com.pelvanex.alarmclock.lib.activities;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.R;

class InactivityQuitTask implements Runnable {

	final private AlarmOnScreen owner;

	InactivityQuitTask(AlarmOnScreen owner) {
		this.owner = owner;
	}
	
	public void run() {
		try {
			// Counts this timeout. The stored count is written back only on the snooze path.
			int inactivity = owner.prefs.getInt("PREF_INACTIVITES", 0) + 1;
			int inactivityMax = owner.prefs.getInt(owner.getString(R.string.inactivity_max_key),
					Integer.valueOf(owner.getString(R.string.inactivity_max_def)));
			owner.logInfo("Inactivity quit " + inactivity + " of " + inactivityMax);
			// For example, with a maximum of 3, the first two timeouts snooze and store 1 and then
			// 2. The third timeout ends the alarm without snooze, as does any timeout while snooze
			// is off.
			if (inactivity >= inactivityMax || !owner.snoozeEnabled) {
				String quitMsg = owner.getString(R.string.quit_time_off_text).replace("$1", String.valueOf(owner.inactivityDelay));
				Utils.showLongToast(owner, quitMsg, 5);
				owner.endWithoutSnooze();
			} else {
				String quitMsg = owner.getString(R.string.quit_time_snooze_text).replace("$1", String.valueOf(owner.inactivityDelay));
				Utils.showLongToast(owner, quitMsg, 5);
				owner.prefs.edit().putInt("PREF_INACTIVITES", inactivity).commit();
				// Set only after the count is persisted, right before snoozing with the default
				// length.
				owner.inactivityCounted = true;
				owner.snoozeWithDefault();
			}
		} catch (Exception e) {
			Logger.logStackTrace(e, "QuitTask error");
		}
	}

}
