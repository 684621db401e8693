/*
 * Binds ListItem rows into the barcode_single layout, reusing inflated rows through a ViewHolder
 * kept in the view's tag. Each row shows the item's name and, unless the owner's alarmId is -11, a
 * check box whose toggles go to BarcodeFragment.setChecked through an ItemCheckListener.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;

import java.util.List;

class ItemAdapter extends ArrayAdapter {

    final BarcodeFragment owner;
    Context context;
    List items;

    public ItemAdapter(BarcodeFragment owner, Context context, List items) {
        super(context, LayoutResources.barcode_single, items);
        this.owner = owner;
        this.context = context;
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its views; a recycled row gets them from
        // its tag, so findViewById runs once per row view.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(LayoutResources.barcode_single, null);
            holder = new ViewHolder(this);
            holder.label = (TextView) convertView.findViewById(IdResources.text);
            holder.checkBox = (CheckBox) convertView.findViewById(IdResources.checkbox);
            // With alarmId -11 the check box is hidden once at inflation, and the binding below
            // skips it as well, so no listener is ever attached.
            if (owner.alarmId == -11) {
                holder.checkBox.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListItem item = (ListItem) items.get(position);

        holder.label.setText(item.name);

        if (owner.alarmId != -11) {
            // Detach the listener of a recycled row so setting the state does not report it for the old position
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.checked);
            // Example: a row recycled from position 2 to 7 gets a listener for 7, attached only
            // after setChecked so the state just set is not reported.
            holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, position));
        }

        return convertView;
    }

}
