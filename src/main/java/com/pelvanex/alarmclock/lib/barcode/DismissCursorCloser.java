/*
 * Closes the cursor once the dialog it was handed to is dismissed, so the cursor stays open for
 * the dialog's whole life however the dialog ends.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.DialogInterface;
import android.database.Cursor;

class DismissCursorCloser implements DialogInterface.OnDismissListener {

    final BarcodeFragment owner;
    private final Cursor cursor;

    DismissCursorCloser(final BarcodeFragment owner, final Cursor cursor) {
        this.owner = owner;
        this.cursor = cursor;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        cursor.close();
    }
}
