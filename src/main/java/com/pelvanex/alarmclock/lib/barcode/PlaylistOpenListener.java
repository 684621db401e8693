/*
 * Opens the tapped playlist by passing the row id, taken from the adapter's _id column, straight
 * to openPlaylist.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;
import android.widget.AdapterView;

class PlaylistOpenListener implements AdapterView.OnItemClickListener {
	final PlaylistsFragment screen;

	PlaylistOpenListener(PlaylistsFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		screen.openPlaylist(id);
	}
}
