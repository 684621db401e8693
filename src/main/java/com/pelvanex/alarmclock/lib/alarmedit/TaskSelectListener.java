/*
 * When an alarm is chosen, loads its selected settings into the alarm being edited through
 * stateHelper.loadFromCopy, with the edited id first and the chosen id second. It then marks the
 * change and closes the dialog.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.velvatro.batch.BaseDialog;
import com.velvatro.views.AlarmSelectionListener;
import com.pelvanex.alarmclock.lib.SettingsSelection;

class TaskSelectListener implements AlarmSelectionListener {

	final AlarmEditFragment owner;
	private final BaseDialog dialog;

	TaskSelectListener(final AlarmEditFragment owner, final BaseDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onAlarmSelected(long alarmId, SettingsSelection setting) {
		owner.stateHelper.loadFromCopy(owner.alarmId, alarmId, null, null, null, setting);
		owner.markChanged();
		dialog.dismiss();
	}
}
