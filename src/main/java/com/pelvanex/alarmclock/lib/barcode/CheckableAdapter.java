/*
 * Extends ArrayAdapter so each row's check box reports toggles to the BarcodeFragment through a
 * CheckableListener bound to that row's position, while ArrayAdapter still fills in the text.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.pelvanex.alarmclock.lib.IdResources;

import java.util.List;

class CheckableAdapter extends ArrayAdapter {
    final BarcodeFragment owner;

    public CheckableAdapter(final BarcodeFragment owner, Context context, int layout, int id, List items) {
        super(context, layout, id, items);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CheckBox checkable = (CheckBox) view.findViewById(IdResources.checkable);

        // A new listener replaces whatever one a recycled row carried, so a toggle reports the
        // position the row shows now, not the one it was built for.
        checkable.setOnCheckedChangeListener(new CheckableListener(this, position));
        return view;
    }
}
