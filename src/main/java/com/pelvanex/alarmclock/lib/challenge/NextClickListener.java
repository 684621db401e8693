/*
 * Click handler that starts the skip-hold countdown on the held BarcodeMethod.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final BarcodeMethod view;

    NextClickListener(BarcodeMethod view) {
      this.view = view;
    }

    public void onClick(View v) {
      view.startSkipHold();
    }
}
