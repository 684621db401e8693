package com.pelvanex.alarmclock.lib.alarmedit;

/**
 * On test-now, opens the fragment's test screen for the task index given at construction.
 */
class IndexedRunnable implements TestNowListener {
	final AlarmEditFragment owner;
	private final int index;
	
	IndexedRunnable(final AlarmEditFragment owner, int index) {
		this.owner=owner;
		this.index=index;
	}
	@Override
	public void onTestNow(){
		owner.showMethodDialog(index);
	}
}
