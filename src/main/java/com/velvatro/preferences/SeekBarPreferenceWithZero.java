/*
 * Seek bar preference that shows a text label from its own attributes instead of the number when
 * the value is 0, both in the dialog label and in the summary; other values use the parent's
 * formatting.
 */
package com.velvatro.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pelvanex.alarmclock.lib.StyleableIds;

public class SeekBarPreferenceWithZero extends SeekBarPreference
{
	private String zeroLabel;

	public SeekBarPreferenceWithZero(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SeekBarPreferenceWithZero);
		zeroLabel = a.getString(0);
		a.recycle();
	}

	@Override
	public void updateValueLabel() {
		if(value == 0)
			valueView.setText(zeroLabel);
		else
			super.updateValueLabel();
	}

	@Override
	public void updateSummary()
	{
		if(getCurrentValue() == 0)
			setSummary(zeroLabel);
		else
			super.updateSummary();
	}
}
