/*
 * Adapter for the drag-sortable playlist, backed by a cursor whose column 0 is the row key and
 * column 1 the shown text. Removing a row deletes it from the host's database before the base
 * adapter drops it. savePositions walks every cursor row and writes its current list position back
 * as the file order.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dragsort.list.adapter.CursorDragAdapter;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;

class MusicListAdapter extends CursorDragAdapter {
	final PlaylistFragment host;
	LayoutInflater inflater;

	public MusicListAdapter(PlaylistFragment host, Context context,
			Cursor cursor) {
		super(context, cursor);
		this.host = host;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		return inflater.inflate(LayoutResources.list_item_drag_delete, null);
	}

	@Override
	public void remove(int position) {
		// Maps the shown list position to the cursor row, since dragging can make the two differ.
		int delPos = getCursorPosition(position);
		cursor.moveToPosition(delPos);

		// Column 0 is the key that deleteFile expects.
		final long key = cursor.getLong(0);

		host.database.deleteFile(key);

		super.remove(position);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final TextView rowText = (TextView) view
				.findViewById(IdResources.text);
		// Column 1 holds the text shown for the row.
		final String rowInfo = cursor.getString(1);
		rowText.setText(rowInfo);
	}

	public void savePositions() {
		// update playlist

		Cursor cursor = getCursor();

		// Rewinds to before the first row so the loop visits every row starting at row 0.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			// Converts each cursor row to the position it now has in the dragged list.
			int newPosition = getListPosition(cursor.getPosition());
			long key = cursor.getLong(0);
			// Rows whose list position comes back as -1 are skipped and keep their stored order.
			if (newPosition != -1) {
				host.database.setFileOrder(key, newPosition);
			}
		}

	}

}
