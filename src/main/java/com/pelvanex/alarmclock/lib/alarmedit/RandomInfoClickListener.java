/*
 * Click handler for RandomDialog's header button. Each click builds and shows a new message dialog
 * with the random-tasks help text, using the context given at construction.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.Context;
import android.view.View;

import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.ResourceIds;

class RandomInfoClickListener implements View.OnClickListener {
    final RandomDialog dialog;
    private final Context context;

    RandomInfoClickListener(RandomDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        DialogFactory.createMessageDialog(context,
                ResourceIds.randdialog_info_text).show();
    }
}
