/*
 * One-shot layout listener that makes tiles square once they have been measured. It sizes every
 * tile from the first tile's width and height, then unregisters itself from the container.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.DimenResources;

class TileLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BarcodeMethod view;
	private final View[] tileViews;
	private final LinearLayout container;

	TileLayoutListener(BarcodeMethod view, View[] tileViews, LinearLayout container) {
	  this.view = view;
      this.tileViews = tileViews;
      this.container = container;
	}

    @TargetApi(16)
	@Override
    public void onGlobalLayout() {
      int w = tileViews[0].getWidth();
      int h = tileViews[0].getHeight();
      // Example: a 300×200 tile with a 10 px margin gives size 200, so each tile becomes 180×180
      // with 10 px margins and fills 200 px each way. All tiles share one LayoutParams object, and
      // tiles that are already square are left unchanged.
      if (w != h) {
        // force square tiles using the smaller side
        int size = (w>h) ? h : w;
        int margin = view.appContext.getResources().getDimensionPixelSize(DimenResources.alarm_on_screen_tiles_marg);
        LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(size - margin*2, size - margin*2);
        tileParams.setMargins(margin, margin, margin, margin);
        for (int i = 0; i < tileViews.length; i++) {
        	tileViews[i].setLayoutParams(tileParams);
        }
      }

      // The listener is removed whether or not the sizes changed, so the layout pass that
      // setLayoutParams triggers does not run this again.
      Utils.removeGlobalLayoutListener(container, this);
    }
}
