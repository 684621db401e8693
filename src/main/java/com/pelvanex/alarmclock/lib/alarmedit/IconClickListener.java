/*
 * Click handler on the icon area of an IconTogglePreference; each click flips the checked state
 * and reports the change through toggle2.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class IconClickListener implements View.OnClickListener {
    final IconTogglePreference preference;

    IconClickListener(IconTogglePreference iconTogglePreference) {
        preference = iconTogglePreference;
    }

    @Override
    public void onClick(View v) {
        preference.toggle2();
    }
}
