/*
 * Time dialog callback: on button 0 it stores the picked hour and minute as a 24-hour time string
 * for the alarm. It also clears the alarm's sleeper time and marks it checked through the owner.
 */
package com.pelvanex.alarmclock.lib.barcode;

import net.simonvt.timepicker.TimePicker;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.util.Utils;

class TimePickListener implements DialogCallback {

    private final TimePicker picker;
    private final long itemId;
    final MainFragment owner;

    TimePickListener(final MainFragment owner, final TimePicker picker, final long itemId) {
        this.owner = owner;
        this.picker = picker;
        this.itemId = itemId;
    }

    @Override
    public void onButtonClick(final BaseDialog dialog, final int button) {
        if (button == 0) {
            // Focus is cleared first so a value still being typed into a picker field is taken
            // before it is read.
            picker.clearFocus();
            final String time = Utils.formatTime24h(picker.getCurrentHour(), picker.getCurrentMinute());
            owner.alarmDatabase.setTime(itemId, time);
            owner.alarmDatabase.setSleeperTime(itemId, "");
            owner.markAlarmChecked(itemId);
        }
    }
}
