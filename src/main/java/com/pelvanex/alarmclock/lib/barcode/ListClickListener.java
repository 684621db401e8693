/*
 * Opens the tapped alarm by its adapter row id rather than its position, so the id must be the
 * alarm's database key.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.view.View;
import android.widget.AdapterView;

	class ListClickListener implements AdapterView.OnItemClickListener {
        final MainFragment owner;

        ListClickListener(MainFragment owner) {
            this.owner=owner;
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int pos,long id) {
        	owner.openAlarm(id);
        }
    }
