/*
 * Vertical loading screen for MainFragment. The large app icon sits on top, inside an IconView
 * whose draws trigger the owner's deferred work. Below it is a centred white loading label at text
 * size 26 in the default app typeface.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

class LoadingView extends LinearLayout {

    final MainFragment owner;

    public LoadingView(final MainFragment owner, final Context context) {
        super(context);
        this.owner = owner;
        setOrientation(LinearLayout.VERTICAL);
        // The icon view keeps this layout so it can reach the owner's runnables through
        // parent.owner.
        final IconView loadingView = new IconView(this, context);
        loadingView.setImageDrawable(getResources().getDrawable(DrawableResources.icon_big));
        addView(loadingView);
        final TextView textView = new TextView(context);
        textView.setText(ResourceIds.loading);
        textView.setTypeface(FontManager.getDefaultTypeface(context));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(26);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
    }
}
