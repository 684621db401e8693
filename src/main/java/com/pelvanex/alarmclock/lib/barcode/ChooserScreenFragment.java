package com.pelvanex.alarmclock.lib.barcode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import a.a.a.a.r;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.velvatro.views.DropdownTitleBar;
import com.velvatro.views.MenuListener;

/**
 * Base class for chooser screens. Creates the chooser title bar and offers a helper for adding content below it.
 */
public class ChooserScreenFragment extends BaseScreenFragment implements MenuListener {
    /**
     * Built once in a(Bundle) and returned from each view creation, so content added to it
     * survives view recreation.
     */
    protected RelativeLayout rootLayout;
    protected DropdownTitleBar chooser;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A view can have only one parent, so it is detached from the previous container
            // before being returned again.
            if (rootLayout.getParent() != null)
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);

            // A reshown screen always starts with the menu collapsed.
            if (chooser != null && chooser.isExpanded())
                chooser.collapse();
            return rootLayout;
        } catch (final Exception e) {
            Logger.logException(e);
        }
        // Any failure is logged and yields no view.
        return null;
    }

    /**
     * Creates the title bar for this screen with the given options.
     */
    protected void setupIntOptions(Context context, int screenId, int screenTitleId, int menuId, int menuTitleId, int[] options) {
        // Replaces any earlier chooser. Call only after a(Bundle), so rootLayout exists.
        chooser = new DropdownTitleBar(context, rootLayout, this, screenId, screenTitleId, menuId, menuTitleId, options);
    }

    /**
     * Creates the title bar for this screen with the given options.
     */
    protected void setupStringOptions(Context context, int screenId, int screenTitleId, int menuId, int menuTitleId, String[] options) {
        chooser = new DropdownTitleBar(context, rootLayout, this, screenId, screenTitleId, menuId, menuTitleId, options);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        r activity = h();
        rootLayout = new RelativeLayout(activity);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                Utils.MATCH_PARENT, Utils.MATCH_PARENT));
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onOptionClick(int id) {
    }

    @Override
    public boolean onBackPressed() {
        // With the menu open, back only collapses it and returns false. Otherwise the base class
        // decides.
        if (chooser != null && chooser.isExpanded()) {
            chooser.collapse();
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Utility function for generating proper layout to add view to the content area below the title bar
     * @param view to add to the content area
     */
    protected void addContentBelow(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Utils.MATCH_PARENT, Utils.MATCH_PARENT);
        // chooser must be set up first. The content stretches from below the title to the parent's
        // bottom.
        params.addRule(RelativeLayout.BELOW, chooser.getTitleId());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(view, params);
        // RelativeLayout draws later children on top, so moving the chooser to the end keeps it
        // drawn above the added content.
        chooser.bringToFront();
    }
}
