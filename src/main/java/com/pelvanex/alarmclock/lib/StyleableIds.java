/*
 * Holds attribute id arrays for custom views and preferences, each followed by index constants
 * that give every attribute's position in its array, laid out like generated R.styleable entries.
 * An array serves as the attrs of obtainStyledAttributes, and the matching constant indexes the
 * returned TypedArray. Each constant must therefore equal its attribute's position, and reordering
 * an array without renumbering its constants reads the wrong attribute.
 */
package com.pelvanex.alarmclock.lib;

public final class StyleableIds {
    /**
     * Eight attributes at indexes 0 to 7: android.R.attr.max is 0 and R.attr.multiplier is 7.
     */
    public static final int[] SeekBarPreference={
        android.R.attr.max, android.R.attr.defaultValue,
        R.attr.updateSummary, R.attr.message, R.attr.appendix,
        R.attr.min, R.attr.minDiff, R.attr.multiplier };
    //use SeekBarPreference_android_* constants to access
    public static final int SeekBarPreference_android_max=0;
    public static final int SeekBarPreference_android_defaultValue=1;
    public static final int SeekBarPreference_updateSummary=2;
    public static final int SeekBarPreference_message=3;
    public static final int SeekBarPreference_appendix=4;
    public static final int SeekBarPreference_min=5;
    public static final int SeekBarPreference_minDiff=6;
    public static final int SeekBarPreference_multiplier=7;
    
    /**
     * Single-attribute arrays like this one use index 0 for their only entry.
     */
    public static final int[] SeekBarPreferenceWithZero={
        R.attr.zeroText };
    public static final int SeekBarPreferenceWithZero_zeroText=0;
    
    /**
     * These indexes are separate from SeekBarPreference's: min is 4 in this array but 5 there, so
     * each constant is valid only with its own array.
     */
    public static final int[] ShakeForcePreference={
        android.R.attr.max, android.R.attr.defaultValue,
        R.attr.updateSummary, R.attr.message, R.attr.min,
        R.attr.textBottom };
    public static final int ShakeForcePreference_android_max=0;
    public static final int ShakeForcePreference_android_defaultValue=1;
    public static final int ShakeForcePreference_updateSummary=2;
    public static final int ShakeForcePreference_message=3;
    public static final int ShakeForcePreference_min=4;
    public static final int ShakeForcePreference_textBottom=5;    
    
    public static final int[] FilePreference={
        android.R.attr.defaultValue };
    public static final int FilePreference_android_defaultValue=0;    
    
    public static final int[] SummaryUpdatingEditTextPreference={
        R.attr.updateSummary };
    public static final int SummaryUpdatingEditTextPreference_updateSummary=0;
    
    public static final int[] SummaryUpdatingListPreference={
        R.attr.updateSummary };
    public static final int SummaryUpdatingListPreference_updateSummary=0;    
    
    /**
     * Four attributes at indexes 0 to 3, all from the app's own R.attr.
     */
    public static final int[] CheckBoxListPreference={
        R.attr.updateSummary, R.attr.entriesShort,
        R.attr.noneSelected, R.attr.allSelected };
    public static final int CheckBoxListPreference_updateSummary=0;
    public static final int CheckBoxListPreference_entriesShort=1;
    public static final int CheckBoxListPreference_noneSelected=2;
    public static final int CheckBoxListPreference_allSelected=3;
    
    /**
     * The platform text size and color come first at 0 and 1, followed by the app's showSeconds
     * attribute at 2.
     */
    public static final int[] DigitalClock={
        android.R.attr.textSize, // overriden text size
        android.R.attr.textColor, // overriden text color
        R.attr.showSeconds // whether to show seconds
        };
    public static final int DigitalClock_android_textSize=0;
    public static final int DigitalClock_android_textColor=1;
    public static final int DigitalClock_showSeconds=2;
    
    /**
     * Ten attributes at indexes 0 to 9, matched in order by the constants below.
     */
    public static final int[] NumberPicker = {
        R.attr.solidColor, R.attr.selectionDivider,
        R.attr.selectionDividerHeight, R.attr.selectionDividersDistance,
        R.attr.internalMinHeight, R.attr.internalMaxHeight,
        R.attr.internalMinWidth, R.attr.internalMaxWidth,
        R.attr.internalLayout, R.attr.virtualButtonPressedDrawable
    };
    public static final int NumberPicker_solidColor = 0;
    public static final int NumberPicker_selectionDivider = 1;
    public static final int NumberPicker_selectionDividerHeight = 2;
    public static final int NumberPicker_selectionDividersDistance = 3;
    public static final int NumberPicker_internalMinHeight = 4;
    public static final int NumberPicker_internalMaxHeight = 5;
    public static final int NumberPicker_internalMinWidth = 6;
    public static final int NumberPicker_internalMaxWidth = 7;
    public static final int NumberPicker_internalLayout = 8;
    public static final int NumberPicker_virtualButtonPressedDrawable = 9;
}
