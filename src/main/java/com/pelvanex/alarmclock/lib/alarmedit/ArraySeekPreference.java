/*
 * Seek-bar preference that picks one entry of a string array: the bar runs from 0 to arrayLength -
 * 1, and the summary shows the label followed by choices[value].
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("ViewConstructor")
public class ArraySeekPreference extends SeekBarPreference2 {
    String[] choices;

    public ArraySeekPreference(Context context, String title, int iconId,
                               int arrayLength, String label, String[] choices) {
        super(context, title, iconId, 0, arrayLength - 1, label);

        this.choices = choices;
        updateSummary();
    }

    @Override
    void updateSummary() {
        // The super constructor calls this override before choices is assigned, so that early call
        // is skipped and the constructor calls it again afterwards.
        if (choices != null) {
            setSummary(label + " " + choices[value]);
        }
    }
}
