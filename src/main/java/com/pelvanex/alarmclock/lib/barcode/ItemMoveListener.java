/*
 * Applies a drag from one list position to another. The adapter row and the matching codes entry
 * move together, the new order is saved, and dragList.a(from, to) is called only when notifyMoved
 * is set.
 */
package com.pelvanex.alarmclock.lib.barcode;

class ItemMoveListener implements com.a.a.a.q {
	final BarcodeFragment screen;
	private final boolean notifyMoved;

	ItemMoveListener(BarcodeFragment screen, boolean notifyMoved) {
		this.screen = screen;
		this.notifyMoved = notifyMoved;
	}

	@Override
	public void a(int from, int to) {
		if (from != to) {
			com.a.a.a.f dragList = (com.a.a.a.f) screen.listView;
			String item = (String) screen.adapter.getItem(from);
			screen.adapter.remove(item);
			screen.adapter.insert(item, to);
			// codes must get the same remove and insert as the adapter, or the two would no longer
			// match by position.
			ListItem moved = (ListItem) screen.codes.remove(from);
			screen.codes.add(to, moved);
			screen.saveSelection();
			if (notifyMoved) {
				dragList.a(from, to);
			}
		}
	}
}
