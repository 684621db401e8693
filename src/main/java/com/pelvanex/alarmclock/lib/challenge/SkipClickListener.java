/*
 * Click handler that starts the skip-hold countdown on the held BarcodeMethod, in the same way as
 * NextClickListener.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final BarcodeMethod view;

    SkipClickListener(BarcodeMethod view) {
      this.view = view;
    }

    public void onClick(View v) {
    	view.startSkipHold();
    }
  }
