/*
 * Handles the delete confirmation for one stored code. On button 0 it removes the entry from the
 * adapter and the database and saves the selection. It then strips the code's id from every alarm
 * link row in the given cursor.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.database.Cursor;
import android.view.View;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.pelvanex.alarmclock.lib.AlarmHelper;

class EntryDeleteListener implements DialogCallback {
	final BarcodeFragment screen;
	private final ListItem entry;
	private final long entryId;
	private final Cursor cursor;

	EntryDeleteListener(BarcodeFragment screen, ListItem entry, long entryId, Cursor cursor) {
		this.screen = screen;
		this.entry = entry;
		this.entryId = entryId;
		this.cursor = cursor;
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int buttonId) {
		switch (buttonId) {
		case 0:
			screen.adapter.remove(entry);
			screen.database.deleteCode(entryId);
			// The action text is hidden only when no codes remain and alarmId is not -11.
			if (screen.codes.size() == 0 && screen.alarmId != -11L)
				screen.actionText.setVisibility(View.GONE);
			screen.saveSelection();
			// The cursor is rewound first because it may already have been read. Each row holds
			// the alarm id, its code list and its lock list in columns 0 to 2.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(0);
				String newList = AlarmHelper.removeFromList(cursor.getString(1), "" + entryId);
				// When removeFromList returns null, every link for that alarm is deleted instead
				// of a new list being stored.
				if (newList == null) {
					screen.database.deleteLinksForAlarm(id);
				} else {
					String newOrder = AlarmHelper.removeFromList(cursor.getString(2), "" + entryId);
					// The lock column is NOT NULL: a lock list left empty is stored as "".
					screen.database.updateLinkCodeAndLock(id, newList, newOrder == null ? "" : newOrder);
				}
				cursor.moveToNext();
			}
			break;
		}
	}
}
