/*
 * Passes user-made progress changes of the length seek bar to AwakeTestPreference.setLength.
 * Changes made by setProgress in updateSeekBars are ignored, so restoring values does not check
 * the box or notify a change.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.widget.SeekBar;

class AwakeLengthChangeListener implements SeekBar.OnSeekBarChangeListener {
    final AwakeTestPreference owner;

    AwakeLengthChangeListener(AwakeTestPreference _owner) {
        owner = _owner;
    }

    @Override
    public void onProgressChanged(SeekBar v, int progress, boolean changedInteractively) {
        if (changedInteractively) owner.setLength(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
