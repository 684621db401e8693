package com.velvatro.views;

/**
 * Told the selected range of a RangeSeekBar when the user moves a thumb.
 */
public interface OnRangeSeekBarChangeListener<T>
{
	public void onRangeChanged(RangeSeekBar bar, T minValue, T maxValue);
}
