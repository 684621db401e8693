package com.pelvanex.alarmclock.lib.barcode;

import android.os.Bundle;
import android.view.KeyEvent;

import a.a.a.a.o;
import a.a.a.a.r;

import com.pelvanex.alarmclock.lib.activities.KeyEventHandler;
import com.pelvanex.alarmclock.lib.activities.MainActivity;

/**
 * Base fragment that registers itself with the main activity for key and back button handling.
 */
public class BaseScreenFragment extends o implements KeyEventHandler {
    /**
     * Does nothing when no activity is attached.
     */
    protected void resetActionBar() {
        r activity = h();
        if (activity != null) {
            activity.f().c();
        }
    }

    /**
     * Registers this fragment as current. The activity must be a MainActivity, or the cast throws.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        ((MainActivity) h()).setCurrentFragment(this);
    }

    /**
     * Registers again on resume, so the screen that a pop reveals gets the keys back.
     */
    @Override
    public void q() {
        super.q();
        ((MainActivity) h()).setCurrentFragment(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Unregisters before calling super, and only while an activity is still attached.
     */
    @Override
    public void s() {
        MainActivity activity = (MainActivity) h();
        if (activity != null)
            activity.clearCurrentFragment(this);
        super.s();
    }
}
