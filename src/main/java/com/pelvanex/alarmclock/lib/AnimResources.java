package com.pelvanex.alarmclock.lib;

/**
 * Each field holds the R.anim id of the same name from this package's R class, as StyleIds does
 * for styles.
 */
public final class AnimResources {
    public static final int resize = R.anim.resize;
    public static final int shake_rotate = R.anim.shake_rotate;
}
