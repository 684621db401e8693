// Stand-in for the drag-sort list library's cursor adapter: shows a cursor's rows in the order they were
// dragged to and without the rows removed, leaving the cursor itself unchanged until the caller writes
// the new order (getListPosition) or the removal back.
package com.dragsort.list.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.a.a.a.f;
import com.a.a.a.q;

import java.util.ArrayList;

public abstract class CursorDragAdapter extends CursorAdapter implements q, f.RemoveListener {
	protected Cursor cursor;
	/** The cursor position shown at each list position. */
	private final ArrayList<Integer> order = new ArrayList<Integer>();

	public CursorDragAdapter(Context context, Cursor cursor) {
		super(context, cursor, 0);
		this.cursor = cursor;
		resetOrder();
	}

	private void resetOrder() {
		order.clear();
		int count = (cursor == null) ? 0 : cursor.getCount();
		for (int i = 0; i < count; i++)
			order.add(i);
	}

	/** changeCursor: shows the new cursor in its own order and closes the old one. */
	public void setCursor(Cursor newCursor) {
		changeCursor(newCursor);
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		Cursor old = super.swapCursor(newCursor);
		cursor = newCursor;
		resetOrder();
		return old;
	}

	/** The cursor position of the row shown at a list position. */
	public int getCursorPosition(int listPosition) {
		return order.get(listPosition);
	}

	/** The list position of a cursor row, or -1 when it was removed. */
	public int getListPosition(int cursorPosition) {
		return order.indexOf(cursorPosition);
	}

	/** Drop: the row at list position from moves to position to. */
	@Override
	public void a(int from, int to) {
		if (from != to) {
			order.add(to, order.remove(from));
			notifyDataSetChanged();
		}
	}

	/** Takes the row at a list position out of the list. */
	@Override
	public void remove(int which) {
		order.remove(which);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return order.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(getCursorPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(getCursorPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(getCursorPosition(position), convertView, parent);
	}
}
