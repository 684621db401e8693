/*
 * When AlarmService still holds a quitBlocker, shows a long toast, destroys the blocker and clears
 * the field.
 */
package com.pelvanex.alarmclock.lib.services;

import android.widget.Toast;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.ResourceIds;

class QuitBlockTask implements Runnable {

    final AlarmService alarmService;

    QuitBlockTask(AlarmService alarmService) {
        super();
        this.alarmService = alarmService;
    }

    @Override
    public void run() {
        if (alarmService.quitBlocker != null) {

            Logger.log("QuitBlock auto-disable");
            Toast.makeText(alarmService.getApplicationContext(),
                    ResourceIds.quitblock_quit_toast,
                    Toast.LENGTH_LONG).show();
            alarmService.quitBlocker.destroy();
            // Clearing the field turns any later run into a no-op.
            alarmService.quitBlocker = null;
        }
    }
}
