/*
 * Click handler for the test-now button that calls onTestNowClicked on its preference, which
 * passes the click on to a registered TestNowListener if there is one.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.view.View;

class TestNowClickListener implements View.OnClickListener {
    final SeekBarPreference2 preference;

    TestNowClickListener(SeekBarPreference2 seekBarPreference2) {
        preference = seekBarPreference2;
    }

    @Override
    public void onClick(View v) {
        preference.onTestNowClicked();
    }
}
