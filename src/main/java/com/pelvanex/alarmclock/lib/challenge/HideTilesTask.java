/*
 * Runnable that MemoryMethod posts after a delay to make the two tiles of a matched pair
 * invisible, which keeps their grid slots in place.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class HideTilesTask implements Runnable
{
    final MemoryMethod owner;

    private final int index1;
    private final int index2;

    HideTilesTask(MemoryMethod owner, int index1, int index2)
    {
        this.owner = owner;
        this.index1 = index1;
        this.index2 = index2;
    }

    @Override
    public void run()
    {
        // The null checks make the run do nothing if the array or either tile is absent when the
        // delay ends.
        if (owner.tiles != null && owner.tiles[index1] != null && owner.tiles[index2] != null) {
            owner.tiles[index1].setVisibility(View.INVISIBLE);
            owner.tiles[index2].setVisibility(View.INVISIBLE);
        }
    }
}
