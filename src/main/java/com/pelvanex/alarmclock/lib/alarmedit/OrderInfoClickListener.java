/*
 * Click handler for OrderDialog's header button. Each click builds and shows a new message dialog
 * with the order help text, using the context given at construction.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.Context;
import android.view.View;

import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

class OrderInfoClickListener implements View.OnClickListener {
    final OrderDialog owner;
    private final Context context;

    OrderInfoClickListener(OrderDialog owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        DialogFactory.createMessageDialog(context,
                ResourceIds.orderdialog_info_text).show();
    }
}
