/*
 * Forwards clicks on one tile to RepeatMethod with the tile's fixed index in the row-major tiles
 * array.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class TileClickListener implements View.OnClickListener {

	final RepeatMethod owner;
	private final int tileIndex;

	TileClickListener(RepeatMethod owner, int index) {
		this.owner = owner;
		this.tileIndex = index;
	}

	@Override
	public void onClick(View v) {
		owner.onTileClicked(tileIndex);
	}
}
