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
    }
}
