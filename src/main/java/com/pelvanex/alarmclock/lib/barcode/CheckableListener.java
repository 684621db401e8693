/*
 * Forwards one row's check-box toggle to the BarcodeFragment for the position fixed at creation,
 * updating both the fragment's record and the ListView's checked-item state.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.widget.CompoundButton;

class CheckableListener implements CompoundButton.OnCheckedChangeListener {

    final CheckableAdapter owner;
    private final int position;

    CheckableListener(final CheckableAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.owner.setChecked(position, isChecked);
        // Mirror the check box state in the list's checked items
        owner.owner.listView.setItemChecked(position, isChecked);
    }
}
