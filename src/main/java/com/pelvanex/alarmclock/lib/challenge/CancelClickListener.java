/*
 * Click handler that passes any click to cancel on the held BarcodeMethod.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final BarcodeMethod view;

    CancelClickListener(BarcodeMethod view) {
      this.view = view;
    }

    public void onClick(View v) {
      view.cancel();
    }
}
