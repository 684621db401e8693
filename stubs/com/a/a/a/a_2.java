// Stand-in for the drag-sort list library's DragSortController (shrunk name): the touch listener of an
// f list that drags a row by its drag handle view and removes it by a click on its delete handle view.
package com.a.a.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

public class a_2 implements View.OnTouchListener {
	/** dragInitMode that starts the drag as soon as the handle is touched; others wait for a move. */
	private static final int ON_DOWN = 0;

	private final f list;
	private final int dragHandleId;
	private final int dragInitMode;
	private final int clickRemoveId;
	private final int touchSlop;
	private boolean sortEnabled;
	private boolean removeEnabled;
	private int downPosition = AdapterView.INVALID_POSITION;
	private int downY;
	private boolean onRemoveHandle;

	/** removeMode: only click-remove (0) is served, by the delete handle. */
	public a_2(f list, int dragHandleId, int dragInitMode, int removeMode) {
		this(list, dragHandleId, dragInitMode, removeMode, 0);
	}

	public a_2(f list, int dragHandleId, int dragInitMode, int removeMode, int clickRemoveId) {
		this.list = list;
		this.dragHandleId = dragHandleId;
		this.dragInitMode = dragInitMode;
		this.clickRemoveId = clickRemoveId;
		this.touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
	}

	/** setSortEnabled */
	public void a(boolean enabled) {
		sortEnabled = enabled;
	}

	/** setRemoveEnabled */
	public void b(boolean enabled) {
		removeEnabled = enabled;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int position = list.pointToPosition(x, y);
			if (position == AdapterView.INVALID_POSITION)
				return false;
			if (sortEnabled && isOnHandle(position, dragHandleId, x, y)) {
				downPosition = position;
				downY = y;
				if (dragInitMode == ON_DOWN)
					list.startDrag(position, y);
				return true;
			}
			if (removeEnabled && isOnHandle(position, clickRemoveId, x, y)) {
				downPosition = position;
				onRemoveHandle = true;
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (list.isDragging()) {
				list.dragTo(y);
				return true;
			}
			if (downPosition != AdapterView.INVALID_POSITION && !onRemoveHandle && Math.abs(y - downY) > touchSlop) {
				list.startDrag(downPosition, downY);
				list.dragTo(y);
			}
			return downPosition != AdapterView.INVALID_POSITION;
		case MotionEvent.ACTION_UP:
			boolean handled = downPosition != AdapterView.INVALID_POSITION;
			if (list.isDragging())
				list.drop(y);
			else if (onRemoveHandle && isOnHandle(downPosition, clickRemoveId, x, y))
				list.removeItem(downPosition);
			reset();
			return handled;
		case MotionEvent.ACTION_CANCEL:
			if (list.isDragging())
				list.stopDrag();
			reset();
			return false;
		}
		return false;
	}

	private void reset() {
		downPosition = AdapterView.INVALID_POSITION;
		onRemoveHandle = false;
	}

	/** Whether the list point (x, y) lies on the view with the given id inside the row at position. */
	private boolean isOnHandle(int position, int handleId, int x, int y) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		View handle = (row == null || handleId == 0) ? null : row.findViewById(handleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE)
			return false;
		Rect bounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		list.offsetDescendantRectToMyCoords(handle, bounds);
		return bounds.contains(x, y);
	}

	/** The floating copy of a dragged row: a see-through picture of it, drawn where the row is. */
	Drawable createFloatView(View row) {
		if (row.getWidth() <= 0 || row.getHeight() <= 0)
			return null;
		Bitmap picture = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(picture));
		BitmapDrawable floatView = new BitmapDrawable(list.getResources(), picture);
		floatView.setBounds(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
		floatView.setAlpha(160);
		return floatView;
	}
}
