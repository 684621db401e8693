package com.pelvanex.alarmclock.lib.barcode;

import android.content.DialogInterface;
import android.database.Cursor;

class AdapterRefreshListener implements DialogInterface.OnDismissListener {

    final PlaylistFragment owner;

    AdapterRefreshListener(final PlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The order dragged so far is written first, as the reload starts from the stored order.
        owner.adapter.savePositions();
        // Uses the same columns and "ord" sort as loadSongs, so the reloaded list matches a fresh
        // open.
        final Cursor reloadCursor = owner.database.queryFilesForList(owner.listId, new String[] { "_id", "name" }, "ord");
        owner.adapter.setCursor(reloadCursor);
        owner.adapter.notifyDataSetChanged();
    }
}
