/*
 * Reports a check-box toggle from an ItemAdapter row to the BarcodeFragment's setChecked for the
 * position fixed at creation; the adapter makes a new one at each bind.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ItemAdapter owner;
    private final int position;

    ItemCheckListener(ItemAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.owner.setChecked(position, isChecked);
    }
}
