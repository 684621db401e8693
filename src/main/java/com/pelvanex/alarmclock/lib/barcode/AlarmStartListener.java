/*
 * Dialog callback that, on button 0, re-enables the alarm with the stored id and starts it at once
 * through StartAlarmReceiver. The start is tagged with AlarmOnScreen.MAIN_RUN_NOW in the
 * STARTED_BY extra.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.os.Bundle;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.activities.AlarmOnScreen;
import com.pelvanex.alarmclock.lib.receivers.StartAlarmReceiver;

class AlarmStartListener implements DialogCallback {

    private final long itemId;
    final MainFragment owner;

    AlarmStartListener(final MainFragment owner, final long itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public void onButtonClick(final BaseDialog dialog, final int button) {
        switch (button) {
            case 0:
                Logger.log("run alarm from snoozeblock");
                // The alarm is enabled before it is started. Any other button index falls through
                // the switch and changes nothing.
                owner.alarmDatabase.setEnabled(itemId, true);
                final Bundle bundle = new Bundle();
                bundle.putString("STARTED_BY", AlarmOnScreen.MAIN_RUN_NOW);
                StartAlarmReceiver.startAlarm(owner.getActivity(), itemId, bundle);
                break;
        }
    }
}
