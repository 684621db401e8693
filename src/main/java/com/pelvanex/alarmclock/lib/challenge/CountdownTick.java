/*
 * Skip-countdown tick for the barcode challenge. Once skipDelayMs has passed since holdStartTime,
 * it shows a toast, resets the skip button and moves to the next code. Otherwise it updates the
 * countdown drawable and reposts holdTask after 200 ms.
 */
package com.pelvanex.alarmclock.lib.challenge;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ResourceIds;

class CountdownTick implements Runnable  {
    final BarcodeMethod view;

    CountdownTick(BarcodeMethod view) {
      this.view = view;
    }

    public void run() {
      long elapsed = System.currentTimeMillis() - view.holdStartTime;
      float remaining = view.skipDelayMs - elapsed;
      if (remaining <= 0) {
        Utils.showLongToast(view.appContext, view.appContext.getString(ResourceIds.barcode_method_idonthaveit_toast), 4);
        view.resetSkipButton();
        view.advanceCode();
        view.showCurrentCode();
      } else {
    	  // The level scales the remaining time to the range 0–10000; for example, 1500 of 3000 ms
    	  // left gives 5000.
    	  view.countdownDrawable.setLevel((int) (remaining / view.skipDelayMs * 10000));
    	  view.handler.postDelayed(view.holdTask, 200);
      }
    }
}
