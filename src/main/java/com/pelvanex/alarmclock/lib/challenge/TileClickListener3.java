/*
 * Click listener tied to one fixed tile index, forwarding every click to
 * MemoryMethod.onTileClicked.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class TileClickListener3 implements View.OnClickListener
{
    final MemoryMethod owner;
    private final int tileIndex;

    TileClickListener3(MemoryMethod owner, int tileIndex)
    {
        this.owner = owner;
        this.tileIndex = tileIndex;
    }

    @Override
    public void onClick(View v)
    {
        owner.onTileClicked(tileIndex);
    }
}
