/*
 * Caches one row's label and check box so ItemAdapter looks them up once per inflated row.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {

    final ItemAdapter owner;
    TextView label;
    CheckBox checkBox;

    ViewHolder(final ItemAdapter owner) {
        this.owner = owner;
    }

}
