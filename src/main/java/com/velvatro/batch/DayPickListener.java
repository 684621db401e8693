/*
 * Receives the zero-based index of a picked day from the calendar buttons.
 */
package com.velvatro.batch;

public interface DayPickListener {
	public void onDaySelected(int index);
}
