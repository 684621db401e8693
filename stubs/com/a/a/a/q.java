// Stand-in for the drag-sort list library's DropListener (shrunk name).
package com.a.a.a;

public interface q {

	/** The row dragged from list position from was dropped at position to. */
	void a(int from, int to);
}
