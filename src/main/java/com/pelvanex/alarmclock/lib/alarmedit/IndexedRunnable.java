package com.pelvanex.alarmclock.lib.alarmedit;

/**
 * On test-now, runs the fragment action for the index given at construction.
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
		owner.performAction(index);
	}
}
