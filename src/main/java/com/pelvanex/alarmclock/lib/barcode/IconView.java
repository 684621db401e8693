/*
 * ImageView for the loading screen that, after every draw, posts the owner fragment's
 * deferredUpdate and deferredRefresh runnables to its message queue. As a result, they run only
 * once the icon has been drawn.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

class IconView extends ImageView {

    final LoadingView parent;

    public IconView(final LoadingView parent, final Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.post(parent.owner.deferredUpdate);
        this.post(parent.owner.deferredRefresh);
    }
}
