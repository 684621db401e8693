// Stand-in for the drag-sort list library's DragSortListView (shrunk name): a ListView whose rows are
// dragged by their handle (see a_2) and dropped at a new position, which the drop listener applies.
package com.a.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class f extends ListView {

	/** Told when a row is removed by its delete handle. */
	public interface RemoveListener {
		void remove(int which);
	}

	private a_2 floatViewManager;
	private q dropListener;
	private RemoveListener removeListener;
	private int dragFrom = INVALID_POSITION;
	private int dragOffset;
	private Drawable floatView;

	public f(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatViewManager(a_2 manager) {
		floatViewManager = manager;
	}

	public void setDropListener(q listener) {
		dropListener = listener;
	}

	/** An adapter that applies drops or removals itself is made the listener for them. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof q)
			dropListener = (q) adapter;
		if (adapter instanceof RemoveListener)
			removeListener = (RemoveListener) adapter;
	}

	/** moveCheckState: moves the checked states along with a row moved from one position to another. */
	public void a(int from, int to) {
		SparseBooleanArray checked = getCheckedItemPositions();
		if (checked == null)
			return;
		int low = Math.min(from, to);
		int high = Math.max(from, to);
		boolean[] states = new boolean[high - low + 1];
		for (int i = low; i <= high; i++)
			states[i - low] = checked.get(i);
		for (int i = low; i <= high; i++) {
			int source = (i == to) ? from : (from < to ? i + 1 : i - 1);
			setItemChecked(i, states[source - low]);
		}
	}

	boolean isDragging() {
		return dragFrom != INVALID_POSITION;
	}

	/** The list position of the row at height y, the first or last shown row when y is above or below them. */
	int positionAt(int y) {
		int count = getChildCount();
		if (count == 0)
			return INVALID_POSITION;
		for (int i = 0; i < count - 1; i++) {
			if (y < getChildAt(i).getBottom())
				return getFirstVisiblePosition() + i;
		}
		return getFirstVisiblePosition() + count - 1;
	}

	void startDrag(int position, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null)
			return;
		dragFrom = position;
		dragOffset = y - row.getTop();
		floatView = (floatViewManager != null) ? floatViewManager.createFloatView(row) : null;
		if (floatView != null)
			getOverlay().add(floatView);
	}

	/** Moves the floating copy of the row with the finger, scrolling the list near its edges. */
	void dragTo(int y) {
		if (floatView != null) {
			int top = y - dragOffset;
			floatView.setBounds(0, top, getWidth(), top + floatView.getBounds().height());
			invalidate();
		}
		int edge = getHeight() / 8;
		if (y < edge)
			scrollListBy(-edge / 4);
		else if (y > getHeight() - edge)
			scrollListBy(edge / 4);
	}

	void drop(int y) {
		int from = dragFrom;
		int to = positionAt(y);
		stopDrag();
		if (to != INVALID_POSITION && dropListener != null)
			dropListener.a(from, to);
	}

	void stopDrag() {
		if (floatView != null)
			getOverlay().remove(floatView);
		floatView = null;
		dragFrom = INVALID_POSITION;
		invalidate();
	}

	void removeItem(int position) {
		if (removeListener != null)
			removeListener.remove(position);
	}
}
