/*
 * Expandable preference row with a tintable icon at its top-left that works as an on/off toggle.
 * The constructor wraps the icon in a padded, clickable LinearLayout, and layoutChildren places
 * the title to the right of that layout and the summary under the title. A click goes through
 * IconClickListener to toggle2, which flips checked, re-tints the icon and calls notifyChange.
 * setChecked changes the state and the tint without notifying, and subclasses read checked to know
 * whether the setting is on.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvatro.preference.ExpandablePreference;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;

@SuppressLint("ViewConstructor")
public class IconTogglePreference extends ExpandablePreference {
    /**
     * The title's RIGHT_OF rule in layoutChildren points at this id, so the icon layout must carry
     * the same value for the title to sit beside it.
     */
    private int layoutId;


    /**
     * Tint colors loaded once from resources; updateIconColor picks one of them according to
     * checked.
     */
    int enabledColor, disabledColor;

    boolean checked;
    protected View iconView;

    public IconTogglePreference(Context context, String title,
                                int iconResId) {
        super(context, title);

        int iconSize = resources.getDimensionPixelSize(DimenResources.alarm_pref_icon_size);
        int iconMargin = resources.getDimensionPixelSize(DimenResources.alarm_pref_icon_margin_size);
        LinearLayout layout = new LinearLayout(context);
        layout.setId(layoutId);
        layout.setOnClickListener(new IconClickListener(this));

        iconView = new View(context);
        iconView.setBackgroundResource(iconResId);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                iconSize, iconSize);


        layout.addView(iconView, iconParams);

        enabledColor = resources.getColor(ColorResources.alarm_pref_enabled);
        disabledColor = resources.getColor(ColorResources.alarm_pref_disabled);

        // checked is still false at this point, so the icon starts out in the disabled color.
        updateIconColor();

        layout.setPadding(iconMargin, iconMargin, iconMargin, iconMargin);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, 0, 0, 0);

        addView(layout, layoutParams);


    }

    @Override
    protected void layoutChildren() {

        // A fresh id on each layout pass, which the title's RIGHT_OF rule below refers to.
        layoutId = Utils.nextViewId();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
        params.addRule(RelativeLayout.RIGHT_OF, layoutId);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(titleView, params);
        params = new RelativeLayout.LayoutParams(
                Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
        // Aligning the summary with the title's left edge keeps it clear of the icon column too.
        params.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
        params.addRule(RelativeLayout.BELOW, titleView.getId());
        addView(summaryView, params);
    }

    /**
     * Unlike setChecked, this also calls notifyChange, so it is the path taken for changes made by
     * the user.
     */
    void toggle2() {
        setChecked(!checked);
        notifyChange();
    }

    public boolean isChecked() {
        return checked;
    }

    public void updateIconColor() {

        Drawable background;
        if (checked) {

            background = iconView.getBackground();
            // SRC_ATOP keeps the drawable's shape and alpha and replaces only its color.
            background.setColorFilter(enabledColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            background = iconView.getBackground();
            background.setColorFilter(disabledColor,
                    PorterDuff.Mode.SRC_ATOP);
        }

        // Re-assigns the tinted drawable so the view takes up the new filter.
        Utils.setBackground(iconView, background);

        iconView.refreshDrawableState();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        updateIconColor();
    }

}
