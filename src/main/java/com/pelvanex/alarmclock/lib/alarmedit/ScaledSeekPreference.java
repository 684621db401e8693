/*
 * Seek-bar preference whose summary shows the stored value multiplied by step, so value 3 with
 * step 5 shows the label followed by 15.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("ViewConstructor")
public class ScaledSeekPreference extends SeekBarPreference2 {

    int step;

    public ScaledSeekPreference(Context context, String title, int iconId, int defValue,
                                int maxValue, int step, String label) {
        super(context, title, iconId, defValue, maxValue, label);
        this.step = step;
        // The super constructor already ran updateSummary while step was still 0, so the summary
        // is rebuilt here with the real step.
        updateSummary();
    }

    @Override
    void updateSummary() {
        setSummary(label + " " + value * step);
    }
}
