/*
 * Click handler that relaunches the barcode scanner through the held BarcodeMethod, whichever view
 * was clicked.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final BarcodeMethod barcodeMethod;

    ResetClickListener(BarcodeMethod view) {
      this.barcodeMethod = view;
    }

    public void onClick(View v) {
    	barcodeMethod.launchScanner();
    }
}
