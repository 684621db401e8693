package com.velvatro.batch;

/**
 * The skip value is the chosen day's start-of-day millis.
 */
class DateChoiceListener implements DayPickListener {
	
	final BatchDialog outer;
	DateChoiceListener(BatchDialog outer) {
		this.outer = outer;
	}

	@Override
	public void onDaySelected(int dayOfMonth) {
		//calendar from the skip dialog called back - store selected date as skip
		outer.skipId = SkipDialog.getStartOfDayMillis(dayOfMonth);
		//show the selection list
		outer.buildFinalScreen();		
	}
}
