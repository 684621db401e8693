/*
 * Pairs a time value with a label; toString yields only the label, so anything that renders
 * entries through toString shows the label.
 */
package com.velvatro.batch;

class ListEntry {
	final AlarmEditDialog owner;
	long time;
	String label;

	ListEntry(AlarmEditDialog owner, long time, String label) {
		this.owner = owner;
		this.time = time;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
