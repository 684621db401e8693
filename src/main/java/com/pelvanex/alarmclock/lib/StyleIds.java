/*
 * Re-exports generated R.style ids as constants, so code can reference the number picker styles, a
 * dialog style, widget base styles and the app and activity themes through StyleIds instead of R.
 * Each value is copied from R when the class initializes.
 */
package com.pelvanex.alarmclock.lib;

public final class StyleIds {
    /**
     * The NPWidget entries are the number picker's base style and its variants.
     */
    public static final int NPWidget = R.style.NPWidget;
    public static final int NPWidget_NumberPicker = R.style.NPWidget_NumberPicker;    
    public static final int NPWidget_Holo_NumberPicker = R.style.NPWidget_Holo_NumberPicker;
    public static final int NPWidget_Holo_Light_NumberPicker = R.style.NPWidget_Holo_Light_NumberPicker;

    public static final int KogDialog = R.style.KogDialog;
    
    /**
     * The remaining entries are an alert dialog theme, the per-widget base styles and the app and
     * activity themes.
     */
    public static final int Theme_Dialog_Alert = R.style.Theme_Dialog_Alert;
    public static final int ButtonStyle = R.style.ButtonStyle;
    public static final int EditTextAppThemeBase = R.style.EditTextAppThemeBase;
    public static final int CheckBoxAppThemeBase = R.style.CheckBoxAppThemeBase;
    public static final int RadioButtonAppThemeBase = R.style.RadioButtonAppThemeBase;
    public static final int SpinnerAppThemeBase = R.style.SpinnerAppThemeBase;
    public static final int SpinnerDropDownItemAppThemeBase = R.style.SpinnerDropDownItemAppThemeBase;
    public static final int ProgressBarAppThemeBase = R.style.ProgressBarAppThemeBase;
    public static final int SeekBarAppThemeBase = R.style.SeekBarAppThemeBase;
    public static final int ListViewAppThemeBase = R.style.ListViewAppThemeBase;
    public static final int ListViewAppThemeBase_White = R.style.ListViewAppThemeBase_White;
    public static final int SpinnerItemAppThemeBase = R.style.SpinnerItemAppThemeBase;
    public static final int AppTheme = R.style.AppTheme;
    public static final int Theme_ICWU_ActivityMain = R.style.Theme_ICWU_ActivityMain;
    public static final int Theme_ICWU_ActivityAlarm = R.style.Theme_ICWU_ActivityAlarm;
    public static final int AppBaseTheme = R.style.AppBaseTheme;
    public static final int AppThemeBase = R.style.AppThemeBase;
}
