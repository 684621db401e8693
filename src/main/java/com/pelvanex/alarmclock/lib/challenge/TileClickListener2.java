/*
 * Click handler for one tile of a tapping game. All tiles share a one-element selected array that
 * holds the index of the highlighted tile. A hit on the highlighted tile raises the shared
 * progress bar and moves the highlight, and any other tile lowers the bar by one.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import java.util.Random;

class TileClickListener2 implements View.OnClickListener {
    final BarcodeMethod view;
	private final int i;
	private final int[] selected;
	private final Random rand;
	private final View[] tileViews;
	private final PorterDuffColorFilter not_selected;
	private final PorterDuffColorFilter selectedFilter;

	TileClickListener2(BarcodeMethod view, int i, int[] selected,
			Random rand, View[] tileViews, PorterDuffColorFilter not_selected, PorterDuffColorFilter selected2) {
      this.view = view;
      this.i = i;
      this.selected = selected;
      this.rand = rand;
      this.tileViews = tileViews;
      this.not_selected = not_selected;
      this.selectedFilter = selected2;
    }

    public void onClick(View v) {
      if (i == selected[0]) {
    	view.cancel();
    	  
  	    view.progressBar.incrementProgressBy(1);
  	    // When the bar reaches its maximum, the challenge ends through handleBack and no new tile
  	    // is picked.
  	    if (view.progressBar.getMax() == (view.progressBar.getProgress())) {
  	    	view.handleBack();
  	    }
  	    else
  	    {     	    
  		    // nextInt(3) yields 0, 1 or 2, so only the first three tiles can be highlighted. If it
  		    // draws the tile just hit, no filter changes and that tile stays highlighted.
  		    selected[0] = rand.nextInt(3);
		    if (selected[0] != i) {  
			    tileViews[i].getBackground().setColorFilter(not_selected);
			    tileViews[selected[0]].getBackground().setColorFilter(selectedFilter);
		    }
  	    }      
      } else {
    	  view.progressBar.incrementProgressBy(-1);
      }
    }
}
