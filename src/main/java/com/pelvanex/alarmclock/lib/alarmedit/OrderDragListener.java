/*
 * Drop handler for the order list that moves the dragged row from one position to another. The
 * same move is applied to the adapter's labels and to the dialog's entries, so position i in both
 * still refers to the same row.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import com.a.a.a.f;
import com.a.a.a.q;

class OrderDragListener implements q {
    final OrderDialog owner;

    OrderDragListener(OrderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void a(int from, int to) {
        // A drop at its starting position changes nothing.
        if (from != to) {
            f list = (f) owner.listView;
            String item = (String) owner.adapter.getItem(from);

            owner.adapter.remove(item);
            owner.adapter.insert(item, to);

            OrderItem entry = (OrderItem) owner.entries.remove(from);
            owner.entries.add(to, entry);

            if (owner.sortEnabled)
                list.a(from, to);
        }
    }
}
