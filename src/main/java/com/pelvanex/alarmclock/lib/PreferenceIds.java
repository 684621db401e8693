/*
 * Re-exports the generated R.xml preference screen ids as constants, so code can name these
 * screens through PreferenceIds instead of R. Each value is copied from R when the class
 * initializes, so adding a screen means adding its XML resource and a matching field here.
 */
package com.pelvanex.alarmclock.lib;

public final class PreferenceIds {
    public static final int app_preferences = R.xml.app_preferences;
    public static final int app_preferences_look = R.xml.app_preferences_look;
    public static final int app_preferences_contact = R.xml.app_preferences_contact;
    public static final int device_admin = R.xml.device_admin;
    public static final int app_preferences_advanced = R.xml.app_preferences_advanced;
    public static final int app_preferences_other = R.xml.app_preferences_other;
    
    /**
     * The second group holds the tasks_* screens and the awake, quitblock and smooth screens.
     */
    public static final int tasks_preferences = R.xml.tasks_preferences;
    public static final int tasks_preferences_memory = R.xml.tasks_preferences_memory;
    public static final int tasks_preferences_math = R.xml.tasks_preferences_math;
    public static final int tasks_preferences_rewrite = R.xml.tasks_preferences_rewrite;
    public static final int tasks_preferences_shake = R.xml.tasks_preferences_shake;
    public static final int tasks_preferences_order = R.xml.tasks_preferences_order;
    public static final int tasks_preferences_repeat = R.xml.tasks_preferences_repeat;
    public static final int tasks_preferences_pairs = R.xml.tasks_preferences_pairs;
    public static final int awake_preferences = R.xml.awake_preferences;
    public static final int tasks_preferences_barcode = R.xml.tasks_preferences_barcode;
    public static final int quitblock_preferences = R.xml.quitblock_preferences;
    public static final int smooth_preferences = R.xml.smooth_preferences;    
}
