/*
 * Passes user-made progress changes of the delay seek bar to AwakeTestPreference.setDelay. Changes
 * from setProgress calls are ignored, so updateSeekBars neither checks the box nor signals a
 * change.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.widget.SeekBar;

class AwakeDelayChangeListener implements SeekBar.OnSeekBarChangeListener {
    final AwakeTestPreference owner;

    AwakeDelayChangeListener(AwakeTestPreference _owner) {
        owner = _owner;
    }

    @Override
    public void onProgressChanged(SeekBar v, int progress, boolean changedInteractively) {
        if (changedInteractively) owner.setDelay(progress);
    }
    @Override
    public void onStartTrackingTouch(SeekBar v) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar v) {
    }
}
