/*
 * Adapter used for the order list while sorting is on. It lets ArrayAdapter build and fill each
 * row, then connects the row's checkbox to an OrderCheckListener for that row's position.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.pelvanex.alarmclock.lib.IdResources;

import java.util.List;

class OrderItemAdapter extends ArrayAdapter {
    final OrderDialog owner;

    public OrderItemAdapter(OrderDialog owner, Context context, int resource,
                            int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);

        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        CheckBox cb = (CheckBox) v
                .findViewById(IdResources.checkable);
        // A new listener is set on every call, so a recycled row view reports changes for the
        // position it shows now and not the one it was first built for.
        cb.setOnCheckedChangeListener(new OrderCheckListener(this, position));
        return v;
    }
}
