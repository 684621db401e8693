/*
 * Checkbox listener for one row of the sortable order list. It records the new state on the
 * OrderItem at that position and copies it into the ListView's checked state at the same position.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.widget.CompoundButton;

class OrderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OrderItemAdapter adapter;
    private final int position;

    OrderCheckListener(OrderItemAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.owner.setEntryChecked(position, isChecked);
        adapter.owner.listView.setItemChecked(position, isChecked);
    }
}
