/*
 * Republishes string resource ids from this package's R.string class as public static final int
 * fields of one final holder class, one field per id, each named exactly like the R.string entry
 * it copies. Nothing is imported, so the unqualified R resolves to the R class of this same
 * package. Every value is read once, when the JVM initializes the class on its first use, and
 * stays fixed after that. Each value is a resource id and not text, so the string itself comes
 * from an Android Resources or Context lookup that takes this int. No methods are declared, and no
 * field reads another.
 */
package com.pelvanex.alarmclock.lib;

/**
 * String resource ids used throughout the library.
 */
public final class ResourceIds {

    /**
     * Each field simply copies its same-named R.string entry. If that entry is renamed or removed
     * from the resources, this line stops compiling, which keeps the list and the string resources
     * in step.
     */
    public static final int about_button_key = R.string.about_button_key;

    public static final int about_button_title = R.string.about_button_title;

    public static final int about_button_summary = R.string.about_button_summary;

    /**
     * A field ending in _def holds the id of a text resource, not a default value of any other
     * type. Code that needs a boolean or a number from it must first look up the string and then
     * convert it. The int stored here never equals that converted value, except by coincidence.
     */
    public static final int add_dialog_def = R.string.add_dialog_def;

    /**
     * A field ending in _key is an int id. Where the named text is needed as a lookup key, it has
     * to be resolved through Resources first. Comparing this int against a String key can never
     * match.
     */
    public static final int add_dialog_key = R.string.add_dialog_key;

    public static final int add_dialog_summary = R.string.add_dialog_summary;

    public static final int add_dialog_title = R.string.add_dialog_title;

    public static final int advanced_button = R.string.advanced_button;

    public static final int advanced_expanded = R.string.advanced_expanded;

    public static final int advanced_hidden = R.string.advanced_hidden;

    public static final int advanced_settings_text = R.string.advanced_settings_text;

    public static final int afterapp_text = R.string.afterapp_text;

    /**
     * The alarm_copy_ fields are separate ids copied from separate entries. This class ties none
     * of them to another, so grouping them by prefix is only a naming convention.
     */
    public static final int alarm_copy_alarm = R.string.alarm_copy_alarm;

    public static final int alarm_copy_all = R.string.alarm_copy_all;

    public static final int alarm_copy_barcodes = R.string.alarm_copy_barcodes;

    public static final int alarm_copy_basic = R.string.alarm_copy_basic;

    public static final int alarm_copy_copying = R.string.alarm_copy_copying;

    public static final int alarm_copy_empty = R.string.alarm_copy_empty;

    public static final int alarm_copy_none = R.string.alarm_copy_none;

    public static final int alarm_copy_text = R.string.alarm_copy_text;

    public static final int alarm_copy_what = R.string.alarm_copy_what;

    public static final int alarm_days_title = R.string.alarm_days_title;

    /**
     * The field and its resource share the name letter for letter. Renaming only one side either
     * fails to compile here or leaves callers pointing at the old field name, so rename both
     * together and then update every reference.
     */
    public static final int alarm_desciption_default = R.string.alarm_desciption_default;

    public static final int alarm_desciption_short = R.string.alarm_desciption_short;

    public static final int alarm_noalarm_desc = R.string.alarm_noalarm_desc;

    public static final int alarm_noalarm_motiv = R.string.alarm_noalarm_motiv;

    public static final int alarm_nocursor_desc = R.string.alarm_nocursor_desc;

    public static final int alarm_nocursor_motiv = R.string.alarm_nocursor_motiv;

    public static final int alarm_noupdate_desc = R.string.alarm_noupdate_desc;

    public static final int alarm_noupdate_motiv = R.string.alarm_noupdate_motiv;

    public static final int alarm_on_screen_awake_failed_text = R.string.alarm_on_screen_awake_failed_text;

    public static final int alarm_on_screen_close = R.string.alarm_on_screen_close;

    public static final int alarm_on_screen_snooze = R.string.alarm_on_screen_snooze;

    public static final int alarm_on_screen_title = R.string.alarm_on_screen_title;

    public static final int alarm_pref_barcodes = R.string.alarm_pref_barcodes;

    public static final int alarm_pref_level_text = R.string.alarm_pref_level_text;

    public static final int alarm_pref_music = R.string.alarm_pref_music;

    public static final int alarm_pref_size_text = R.string.alarm_pref_size_text;

    public static final int alarm_pref_time_text = R.string.alarm_pref_time_text;

    public static final int alarm_pref_vibr = R.string.alarm_pref_vibr;

    public static final int alarm_screen_title_create = R.string.alarm_screen_title_create;

    public static final int alarm_screen_title_edit = R.string.alarm_screen_title_edit;

    public static final int alarm_settings_title = R.string.alarm_settings_title;

    public static final int alarm_skip_text = R.string.alarm_skip_text;

    public static final int alarm_snoozed_text = R.string.alarm_snoozed_text;

    public static final int alarm_tasks_title = R.string.alarm_tasks_title;

    public static final int alarm_time_title = R.string.alarm_time_title;

    public static final int alarmdialog_copy_info = R.string.alarmdialog_copy_info;

    public static final int alarmdialog_copy_last = R.string.alarmdialog_copy_last;

    public static final int alarms_desc_desc_title = R.string.alarms_desc_desc_title;

    public static final int alarms_desc_reminder_title = R.string.alarms_desc_reminder_title;

    public static final int alarms_desc_title = R.string.alarms_desc_title;

    public static final int alarms_disable_check_def = R.string.alarms_disable_check_def;

    public static final int alarms_disable_check_key = R.string.alarms_disable_check_key;

    public static final int alarms_disable_check_summary = R.string.alarms_disable_check_summary;

    public static final int alarms_disable_check_text = R.string.alarms_disable_check_text;

    public static final int alarms_disable_check_title = R.string.alarms_disable_check_title;

    public static final int alarms_order_def = R.string.alarms_order_def;

    public static final int alarms_order_key = R.string.alarms_order_key;

    public static final int alarms_order_title = R.string.alarms_order_title;

    /**
     * The alarmscreen_snoozesize_ group gives each suffix (_appendix, _def, _key, _max, _message,
     * _min, _title) its own id. Nothing in this class enforces that a group is complete, so adding
     * or dropping one suffix affects only that single field.
     */
    public static final int alarmscreen_snoozesize_appendix = R.string.alarmscreen_snoozesize_appendix;

    public static final int alarmscreen_snoozesize_def = R.string.alarmscreen_snoozesize_def;

    public static final int alarmscreen_snoozesize_key = R.string.alarmscreen_snoozesize_key;

    /**
     * Like its _min sibling, this field holds the id of a resource string, not a numeric bound.
     * Checking a user value against this int would compare it with the id number, so the string
     * has to be loaded and parsed before it can act as a limit.
     */
    public static final int alarmscreen_snoozesize_max = R.string.alarmscreen_snoozesize_max;

    public static final int alarmscreen_snoozesize_message = R.string.alarmscreen_snoozesize_message;

    /**
     * The _min id is independent of the _max id. No ordering between the two texts is checked
     * here, and any check that min is below max has to happen after both strings are loaded and
     * parsed.
     */
    public static final int alarmscreen_snoozesize_min = R.string.alarmscreen_snoozesize_min;

    public static final int alarmscreen_snoozesize_title = R.string.alarmscreen_snoozesize_title;

    public static final int alarmscreen_upsidedown_def = R.string.alarmscreen_upsidedown_def;

    public static final int alarmscreen_upsidedown_key = R.string.alarmscreen_upsidedown_key;

    public static final int alarmscreen_upsidedown_summary_off = R.string.alarmscreen_upsidedown_summary_off;

    public static final int alarmscreen_upsidedown_summary_on = R.string.alarmscreen_upsidedown_summary_on;

    public static final int alarmscreen_upsidedown_title = R.string.alarmscreen_upsidedown_title;

    public static final int alarmscreen_usebuttons_def = R.string.alarmscreen_usebuttons_def;

    public static final int alarmscreen_usebuttons_key = R.string.alarmscreen_usebuttons_key;

    public static final int alarmscreen_usebuttons_summary = R.string.alarmscreen_usebuttons_summary;

    public static final int alarmscreen_usebuttons_title = R.string.alarmscreen_usebuttons_title;

    public static final int alarmsumup_def = R.string.alarmsumup_def;

    public static final int alarmsumup_key = R.string.alarmsumup_key;

    public static final int alarmsumup_msg_ad = R.string.alarmsumup_msg_ad;

    public static final int alarmsumup_summary = R.string.alarmsumup_summary;

    public static final int alarmsumup_title = R.string.alarmsumup_title;

    public static final int alarmtest_awake = R.string.alarmtest_awake;

    public static final int alarmtest_finish = R.string.alarmtest_finish;

    public static final int alarmtest_freesnooze = R.string.alarmtest_freesnooze;

    public static final int alarmtest_info = R.string.alarmtest_info;

    public static final int alarmtest_quit = R.string.alarmtest_quit;

    public static final int alarmtest_snooze = R.string.alarmtest_snooze;

    /**
     * This value is a resource id like every other field here. Code that needs the text it names
     * must resolve it through Resources before using it as a string.
     */
    public static final int app_alarm_receiver_action = R.string.app_alarm_receiver_action;

    public static final int app_folder = R.string.app_folder;

    public static final int app_name = R.string.app_name;

    /**
     * The four appendix_ ids are separate fields. Reading one does not load or validate the
     * others, since every field is initialized independently from its own R.string entry.
     */
    public static final int appendix_days = R.string.appendix_days;

    public static final int appendix_hours = R.string.appendix_hours;

    public static final int appendix_minutes = R.string.appendix_minutes;

    public static final int appendix_seconds = R.string.appendix_seconds;

    public static final int apprun_app_not_found = R.string.apprun_app_not_found;

    public static final int apprun_dialog_initialize = R.string.apprun_dialog_initialize;

    public static final int apprun_dialog_loading = R.string.apprun_dialog_loading;

    public static final int apprun_no_app_message = R.string.apprun_no_app_message;

    public static final int apprun_title = R.string.apprun_title;

    public static final int awake_alarmtest_now = R.string.awake_alarmtest_now;

    public static final int awake_button_text = R.string.awake_button_text;

    public static final int awake_colors_def = R.string.awake_colors_def;

    public static final int awake_colors_key = R.string.awake_colors_key;

    public static final int awake_colors_summary = R.string.awake_colors_summary;

    public static final int awake_colors_title = R.string.awake_colors_title;

    public static final int awake_conf_text = R.string.awake_conf_text;

    public static final int awake_delay = R.string.awake_delay;

    public static final int awake_delay_def = R.string.awake_delay_def;

    public static final int awake_delay_key = R.string.awake_delay_key;

    public static final int awake_info_dialog_text = R.string.awake_info_dialog_text;

    public static final int awake_info_dialog_title = R.string.awake_info_dialog_title;

    public static final int awake_info_key = R.string.awake_info_key;

    public static final int awake_info_summary = R.string.awake_info_summary;

    public static final int awake_info_title = R.string.awake_info_title;

    public static final int awake_length = R.string.awake_length;

    public static final int awake_limit_appendix = R.string.awake_limit_appendix;

    /**
     * This is an id for text, not the default itself. Turning it into a number means loading the
     * string and parsing it, and that step can fail if the resource text is not numeric.
     */
    public static final int awake_limit_def = R.string.awake_limit_def;

    public static final int awake_limit_key = R.string.awake_limit_key;

    /**
     * This id holds no number. A limit check needs the loaded and parsed text, not this int.
     */
    public static final int awake_limit_max = R.string.awake_limit_max;

    public static final int awake_limit_message = R.string.awake_limit_message;

    public static final int awake_limit_min = R.string.awake_limit_min;

    /**
     * This id follows the same rule as its awake_limit_ siblings: it is the id of a string, and
     * any value drawn from it is whatever the resource text contains once it is looked up.
     */
    public static final int awake_limit_multi = R.string.awake_limit_multi;

    public static final int awake_limit_title = R.string.awake_limit_title;

    public static final int awake_music_key = R.string.awake_music_key;

    public static final int awake_music_title = R.string.awake_music_title;

    public static final int awake_test_key = R.string.awake_test_key;

    public static final int awake_test_summary = R.string.awake_test_summary;

    public static final int awake_test_title = R.string.awake_test_title;

    public static final int awake_text = R.string.awake_text;

    public static final int awake_textview_text = R.string.awake_textview_text;

    public static final int awake_title = R.string.awake_title;

    public static final int awake_vibrate_def = R.string.awake_vibrate_def;

    public static final int awake_vibrate_key = R.string.awake_vibrate_key;

    public static final int awake_vibrate_summary = R.string.awake_vibrate_summary;

    public static final int awake_vibrate_title = R.string.awake_vibrate_title;

    public static final int awake_wait_def = R.string.awake_wait_def;

    public static final int awake_wait_key = R.string.awake_wait_key;

    /**
     * backup_dialog_nofile and backup_error_nofile are distinct fields copying distinct R.string
     * entries. Whether their texts differ is decided by the resources, not by this class.
     */
    public static final int backup_dialog_nofile = R.string.backup_dialog_nofile;

    public static final int backup_error_nofile = R.string.backup_error_nofile;

    public static final int backup_load_category_title = R.string.backup_load_category_title;

    public static final int backup_load_dialog_title = R.string.backup_load_dialog_title;

    /**
     * The backup_load_err_ fields each copy their own entry. Adding a new case means adding both
     * the resource entry and a matching field here, in that order, or this class will not compile.
     */
    public static final int backup_load_err_alarm = R.string.backup_load_err_alarm;

    public static final int backup_load_err_alarm_bar = R.string.backup_load_err_alarm_bar;

    public static final int backup_load_err_bar_code = R.string.backup_load_err_bar_code;

    public static final int backup_load_err_bar_desc = R.string.backup_load_err_bar_desc;

    public static final int backup_load_err_bar_err = R.string.backup_load_err_bar_err;

    public static final int backup_load_err_links = R.string.backup_load_err_links;

    public static final int backup_load_err_playfiles = R.string.backup_load_err_playfiles;

    public static final int backup_load_err_playlists = R.string.backup_load_err_playlists;

    public static final int backup_load_err_playname = R.string.backup_load_err_playname;

    public static final int backup_load_err_prefs = R.string.backup_load_err_prefs;

    public static final int backup_load_error = R.string.backup_load_error;

    public static final int backup_load_error_small = R.string.backup_load_error_small;

    public static final int backup_load_key = R.string.backup_load_key;

    public static final int backup_load_ok = R.string.backup_load_ok;

    /**
     * As with every _key field, this int is an id. The text it names is reachable only through a
     * resource lookup, and that text is what a keyed store would hold.
     */
    public static final int backup_load_old_key = R.string.backup_load_old_key;

    public static final int backup_load_old_summary = R.string.backup_load_old_summary;

    public static final int backup_load_old_title = R.string.backup_load_old_title;

    public static final int backup_load_over_done = R.string.backup_load_over_done;

    public static final int backup_load_over_message = R.string.backup_load_over_message;

    public static final int backup_load_over_title = R.string.backup_load_over_title;

    public static final int backup_load_restart = R.string.backup_load_restart;

    public static final int backup_load_summary = R.string.backup_load_summary;

    public static final int backup_load_title = R.string.backup_load_title;

    public static final int backup_load_unknown_format = R.string.backup_load_unknown_format;

    public static final int backup_load_unknown_version = R.string.backup_load_unknown_version;

    public static final int backup_save_category_title = R.string.backup_save_category_title;

    public static final int backup_save_dialog_title = R.string.backup_save_dialog_title;

    public static final int backup_save_key = R.string.backup_save_key;

    public static final int backup_save_ok = R.string.backup_save_ok;

    public static final int backup_save_summary = R.string.backup_save_summary;

    public static final int backup_save_title = R.string.backup_save_title;

    public static final int backup_text_alarms = R.string.backup_text_alarms;

    public static final int backup_text_barcodes = R.string.backup_text_barcodes;

    public static final int backup_text_prefs = R.string.backup_text_prefs;

    public static final int barcode_method_button_action = R.string.barcode_method_button_action;

    public static final int barcode_method_button_scan = R.string.barcode_method_button_scan;

    public static final int barcode_method_error = R.string.barcode_method_error;

    public static final int barcode_method_idonthaveit_info = R.string.barcode_method_idonthaveit_info;

    public static final int barcode_method_idonthaveit_text = R.string.barcode_method_idonthaveit_text;

    public static final int barcode_method_idonthaveit_toast = R.string.barcode_method_idonthaveit_toast;

    public static final int barcode_method_nocodes = R.string.barcode_method_nocodes;

    public static final int barcode_method_nocodes_click = R.string.barcode_method_nocodes_click;

    public static final int barcode_method_nocodes_general = R.string.barcode_method_nocodes_general;

    public static final int barcode_method_nomorecodes = R.string.barcode_method_nomorecodes;

    public static final int barcode_method_noscanner = R.string.barcode_method_noscanner;

    public static final int barcode_method_summary = R.string.barcode_method_summary;

    public static final int barcode_method_summary_short = R.string.barcode_method_summary_short;

    public static final int barcode_method_title = R.string.barcode_method_title;

    public static final int barcode_method_wrongcode = R.string.barcode_method_wrongcode;

    public static final int barcode_prepared_not_enough = R.string.barcode_prepared_not_enough;

    public static final int barcode_prepared_text = R.string.barcode_prepared_text;

    public static final int barcodeconfig_button_add_text = R.string.barcodeconfig_button_add_text;

    public static final int barcodeconfig_code_exists = R.string.barcodeconfig_code_exists;

    public static final int barcodeconfig_copy_text = R.string.barcodeconfig_copy_text;

    public static final int barcodeconfig_delete_alarms = R.string.barcodeconfig_delete_alarms;

    public static final int barcodeconfig_edit_delete = R.string.barcodeconfig_edit_delete;

    public static final int barcodeconfig_empty_text = R.string.barcodeconfig_empty_text;

    public static final int barcodeconfig_info = R.string.barcodeconfig_info;

    public static final int barcodeconfig_info_alarm = R.string.barcodeconfig_info_alarm;

    public static final int barcodeconfig_info_order = R.string.barcodeconfig_info_order;

    public static final int barcodeconfig_noapp_link = R.string.barcodeconfig_noapp_link;

    public static final int barcodeconfig_noapp_text = R.string.barcodeconfig_noapp_text;

    public static final int barcodeconfig_noapp_title = R.string.barcodeconfig_noapp_title;

    public static final int barcodeconfig_order_checkbox_text = R.string.barcodeconfig_order_checkbox_text;

    public static final int barcodeconfig_scanned_code = R.string.barcodeconfig_scanned_code;

    public static final int barcodeconfig_scanned_desc = R.string.barcodeconfig_scanned_desc;

    public static final int barcodeconfig_scanned_title = R.string.barcodeconfig_scanned_title;

    public static final int barcodeconfig_title = R.string.barcodeconfig_title;

    public static final int barcodemethod_cantfindit_time_appendix = R.string.barcodemethod_cantfindit_time_appendix;

    public static final int barcodemethod_cantfindit_time_def = R.string.barcodemethod_cantfindit_time_def;

    public static final int barcodemethod_cantfindit_time_key = R.string.barcodemethod_cantfindit_time_key;

    /**
     * This is a string resource id and not a time value. Converting it to a duration means looking
     * up the text and parsing it, with any unit depending on the text and on the code that reads
     * it.
     */
    public static final int barcodemethod_cantfindit_time_max = R.string.barcodemethod_cantfindit_time_max;

    public static final int barcodemethod_cantfindit_time_message = R.string.barcodemethod_cantfindit_time_message;

    public static final int barcodemethod_cantfindit_time_min = R.string.barcodemethod_cantfindit_time_min;

    public static final int barcodemethod_cantfindit_time_title = R.string.barcodemethod_cantfindit_time_title;

    public static final int barcodemethod_codes_key = R.string.barcodemethod_codes_key;

    public static final int barcodemethod_codes_summary = R.string.barcodemethod_codes_summary;

    public static final int barcodemethod_codes_title = R.string.barcodemethod_codes_title;

    public static final int barcodemethod_force_key = R.string.barcodemethod_force_key;

    public static final int barcodemethod_keyguard_def = R.string.barcodemethod_keyguard_def;

    public static final int barcodemethod_keyguard_key = R.string.barcodemethod_keyguard_key;

    public static final int barcodemethod_keyguard_summary = R.string.barcodemethod_keyguard_summary;

    public static final int barcodemethod_keyguard_title = R.string.barcodemethod_keyguard_title;

    public static final int barcodemethod_missed_code_appendix = R.string.barcodemethod_missed_code_appendix;

    public static final int barcodemethod_missed_code_def = R.string.barcodemethod_missed_code_def;

    public static final int barcodemethod_missed_code_key = R.string.barcodemethod_missed_code_key;

    /**
     * The _max and _min ids of this group are separate ints. A range check needs both texts loaded
     * and parsed, and an empty or non-numeric text fails at parsing, not here.
     */
    public static final int barcodemethod_missed_code_max = R.string.barcodemethod_missed_code_max;

    public static final int barcodemethod_missed_code_message = R.string.barcodemethod_missed_code_message;

    public static final int barcodemethod_missed_code_min = R.string.barcodemethod_missed_code_min;

    public static final int barcodemethod_missed_code_title = R.string.barcodemethod_missed_code_title;

    public static final int barcodemethod_randomorder_key = R.string.barcodemethod_randomorder_key;

    public static final int barcodemethod_searching_def = R.string.barcodemethod_searching_def;

    public static final int barcodemethod_searching_key = R.string.barcodemethod_searching_key;

    public static final int barcodemethod_searching_summary = R.string.barcodemethod_searching_summary;

    public static final int barcodemethod_searching_title = R.string.barcodemethod_searching_title;

    public static final int batch_final = R.string.batch_final;

    public static final int batch_final_apply = R.string.batch_final_apply;

    public static final int batch_final_empty = R.string.batch_final_empty;

    public static final int batch_final_empty_cp = R.string.batch_final_empty_cp;

    public static final int batch_final_no_slct = R.string.batch_final_no_slct;

    public static final int batch_info_copy = R.string.batch_info_copy;

    public static final int batch_info_delete = R.string.batch_info_delete;

    public static final int batch_info_main = R.string.batch_info_main;

    public static final int batch_info_skip = R.string.batch_info_skip;

    public static final int batch_info_time = R.string.batch_info_time;

    public static final int batch_msg_main = R.string.batch_msg_main;

    public static final int batch_time_00 = R.string.batch_time_00;

    public static final int batch_time_earlier = R.string.batch_time_earlier;

    public static final int batch_time_later = R.string.batch_time_later;

    public static final int batch_time_overtime = R.string.batch_time_overtime;

    public static final int batch_title = R.string.batch_title;

    public static final int battery_saver_info = R.string.battery_saver_info;

    public static final int battery_saver_title = R.string.battery_saver_title;

    public static final int bedclock_on_def = R.string.bedclock_on_def;

    public static final int bedclock_on_key = R.string.bedclock_on_key;

    public static final int bedclock_on_summary = R.string.bedclock_on_summary;

    public static final int bedclock_on_title = R.string.bedclock_on_title;

    public static final int bluetooth_block_def = R.string.bluetooth_block_def;

    public static final int bluetooth_block_key = R.string.bluetooth_block_key;

    public static final int bluetooth_block_summary = R.string.bluetooth_block_summary;

    public static final int bluetooth_block_title = R.string.bluetooth_block_title;

    public static final int boot_check2_def = R.string.boot_check2_def;

    public static final int boot_check2_key = R.string.boot_check2_key;

    public static final int boot_check2_summary = R.string.boot_check2_summary;

    public static final int boot_check2_title = R.string.boot_check2_title;

    public static final int boot_check_def = R.string.boot_check_def;

    public static final int boot_check_key = R.string.boot_check_key;

    public static final int boot_check_summary = R.string.boot_check_summary;

    public static final int boot_check_title = R.string.boot_check_title;

    /**
     * The btn_ fields are plain id copies. Using one as a label means passing it to a lookup,
     * because setting the int itself as text would show its digits.
     */
    public static final int btn_accept = R.string.btn_accept;

    public static final int btn_add = R.string.btn_add;

    public static final int btn_app_settings = R.string.btn_app_settings;

    public static final int btn_back = R.string.btn_back;

    public static final int btn_cancel = R.string.btn_cancel;

    public static final int btn_clear = R.string.btn_clear;

    public static final int btn_configure = R.string.btn_configure;

    public static final int btn_continue = R.string.btn_continue;

    public static final int btn_copy = R.string.btn_copy;

    public static final int btn_copy_from = R.string.btn_copy_from;

    public static final int btn_create = R.string.btn_create;

    /**
     * This field sits between btn_create and btn_delete. Its position in the list has no effect,
     * because fields are initialized in textual order and none reads another, so members can be
     * reordered freely.
     */
    public static final int btn_dont_ever_show = R.string.btn_dont_ever_show;

    public static final int btn_delete = R.string.btn_delete;

    public static final int btn_edit = R.string.btn_edit;

    public static final int btn_exit = R.string.btn_exit;

    public static final int btn_info = R.string.btn_info;

    public static final int btn_install = R.string.btn_install;

    public static final int btn_menu = R.string.btn_menu;

    public static final int btn_modify = R.string.btn_modify;

    public static final int btn_next = R.string.btn_next;

    public static final int btn_no = R.string.btn_no;

    public static final int btn_ok = R.string.btn_ok;

    public static final int btn_options = R.string.btn_options;

    public static final int btn_order = R.string.btn_order;

    public static final int btn_play = R.string.btn_play;

    public static final int btn_prev = R.string.btn_prev;

    public static final int btn_rename = R.string.btn_rename;

    public static final int btn_run_now = R.string.btn_run_now;

    public static final int btn_skip = R.string.btn_skip;

    public static final int btn_stop = R.string.btn_stop;

    public static final int btn_test = R.string.btn_test;

    public static final int btn_wums = R.string.btn_wums;

    public static final int btn_yes = R.string.btn_yes;

    public static final int bugsense_id = R.string.bugsense_id;

    /**
     * cancel and btn_cancel are separate fields from separate R.string entries. Whether the texts
     * they name are equal is decided entirely by the resources.
     */
    public static final int cancel = R.string.cancel;

    public static final int category_difficulty = R.string.category_difficulty;

    public static final int category_global = R.string.category_global;

    public static final int changelog_button_key = R.string.changelog_button_key;

    public static final int changelog_button_summary = R.string.changelog_button_summary;

    public static final int changelog_button_title = R.string.changelog_button_title;

    public static final int changelog_dialog_title = R.string.changelog_dialog_title;

    public static final int changelog_shortchangelog_info = R.string.changelog_shortchangelog_info;

    public static final int changelog_show_def = R.string.changelog_show_def;

    public static final int changelog_show_key = R.string.changelog_show_key;

    public static final int changelog_show_summary = R.string.changelog_show_summary;

    public static final int changelog_show_title = R.string.changelog_show_title;

    public static final int changes_made_text = R.string.changes_made_text;

    public static final int changes_made_title = R.string.changes_made_title;

    public static final int confirm_msg = R.string.confirm_msg;

    public static final int contact_button_key = R.string.contact_button_key;

    public static final int contact_button_summary = R.string.contact_button_summary;

    public static final int contact_button_title = R.string.contact_button_title;

    public static final int copy_finished = R.string.copy_finished;

    public static final int copy_nothing = R.string.copy_nothing;

    public static final int credits_dialog_title = R.string.credits_dialog_title;

    public static final int date_picker_dialog_title = R.string.date_picker_dialog_title;

    public static final int date_time_done = R.string.date_time_done;

    public static final int date_time_set = R.string.date_time_set;

    public static final int defaults_app_key = R.string.defaults_app_key;

    public static final int defaults_awake_key = R.string.defaults_awake_key;

    public static final int defaults_music_key = R.string.defaults_music_key;

    public static final int defaults_smooth_key = R.string.defaults_smooth_key;

    public static final int defaults_snooze_free_key = R.string.defaults_snooze_free_key;

    public static final int defaults_snooze_length_key = R.string.defaults_snooze_length_key;

    public static final int defaults_snooze_music_key = R.string.defaults_snooze_music_key;

    public static final int defaults_tasks_key = R.string.defaults_tasks_key;

    public static final int defaults_tasks_norandom_key = R.string.defaults_tasks_norandom_key;

    public static final int defaults_vibr_key = R.string.defaults_vibr_key;

    public static final int description_empty = R.string.description_empty;

    public static final int device_admin_desc = R.string.device_admin_desc;

    public static final int device_admin_disable = R.string.device_admin_disable;

    public static final int device_admin_explanation = R.string.device_admin_explanation;

    public static final int device_admin_key = R.string.device_admin_key;

    public static final int device_admin_label = R.string.device_admin_label;

    public static final int device_admin_msg = R.string.device_admin_msg;

    public static final int device_admin_summary = R.string.device_admin_summary;

    public static final int device_admin_title = R.string.device_admin_title;

    public static final int diff_save_summary = R.string.diff_save_summary;

    public static final int diff_save_title = R.string.diff_save_title;

    public static final int diff_title = R.string.diff_title;

    /**
     * disabled and disabled_big are independent ids. A caller choosing between them picks which
     * resource text to load, and nothing here links the two.
     */
    public static final int disabled = R.string.disabled;

    public static final int disabled_big = R.string.disabled_big;

    public static final int display_category_general = R.string.display_category_general;

    public static final int display_daystext_def = R.string.display_daystext_def;

    public static final int display_daystext_key = R.string.display_daystext_key;

    public static final int display_daystext_summary = R.string.display_daystext_summary;

    public static final int display_daystext_title = R.string.display_daystext_title;

    public static final int display_nextalarmtext_def = R.string.display_nextalarmtext_def;

    public static final int display_nextalarmtext_key = R.string.display_nextalarmtext_key;

    public static final int display_nextalarmtext_summary = R.string.display_nextalarmtext_summary;

    public static final int display_nextalarmtext_title = R.string.display_nextalarmtext_title;

    public static final int display_on_lockscreen_def = R.string.display_on_lockscreen_def;

    public static final int display_on_lockscreen_key = R.string.display_on_lockscreen_key;

    public static final int display_on_lockscreen_noalarm = R.string.display_on_lockscreen_noalarm;

    public static final int display_on_lockscreen_noalarm_def = R.string.display_on_lockscreen_noalarm_def;

    public static final int display_on_lockscreen_noalarm_key = R.string.display_on_lockscreen_noalarm_key;

    public static final int display_on_lockscreen_noalarm_summary = R.string.display_on_lockscreen_noalarm_summary;

    public static final int display_on_lockscreen_noalarm_title = R.string.display_on_lockscreen_noalarm_title;

    public static final int display_on_lockscreen_title = R.string.display_on_lockscreen_title;

    public static final int display_wumtext_def = R.string.display_wumtext_def;

    public static final int display_wumtext_key = R.string.display_wumtext_key;

    public static final int display_wumtext_summary = R.string.display_wumtext_summary;

    public static final int display_wumtext_title = R.string.display_wumtext_title;

    /**
     * enabled is its own id. It is not derived from disabled or tied to it in any way by this
     * class.
     */
    public static final int enabled = R.string.enabled;

    public static final int error_alarm_too_late_base = R.string.error_alarm_too_late_base;

    public static final int error_cant_create_file = R.string.error_cant_create_file;

    public static final int error_database = R.string.error_database;

    public static final int error_details_corrupted = R.string.error_details_corrupted;

    public static final int error_details_emergency = R.string.error_details_emergency;

    public static final int error_details_list_empty = R.string.error_details_list_empty;

    public static final int error_details_nofile = R.string.error_details_nofile;

    public static final int error_details_restart = R.string.error_details_restart;

    public static final int error_external_notmounted = R.string.error_external_notmounted;

    public static final int error_internet = R.string.error_internet;

    public static final int error_music = R.string.error_music;

    public static final int error_sdcard = R.string.error_sdcard;

    public static final int error_string = R.string.error_string;

    public static final int error_unknown = R.string.error_unknown;

    public static final int error_unknown_plz_log = R.string.error_unknown_plz_log;

    public static final int eula_button_key = R.string.eula_button_key;

    public static final int eula_button_summary = R.string.eula_button_summary;

    public static final int eula_button_title = R.string.eula_button_title;

    public static final int eula_fail = R.string.eula_fail;

    public static final int eula_fail_on_update = R.string.eula_fail_on_update;

    public static final int eula_ok = R.string.eula_ok;

    public static final int eula_show_full = R.string.eula_show_full;

    /**
     * eula_text_ runs from 1 to 7 and has a _privacy member, and eula_title_ follows the same
     * numbering. Adding an eighth member on either side needs its R.string entry to exist first,
     * or this class fails to compile.
     */
    public static final int eula_text_1 = R.string.eula_text_1;

    public static final int eula_text_2 = R.string.eula_text_2;

    public static final int eula_text_3 = R.string.eula_text_3;

    public static final int eula_text_4 = R.string.eula_text_4;

    public static final int eula_text_5 = R.string.eula_text_5;

    public static final int eula_text_6 = R.string.eula_text_6;

    public static final int eula_text_7 = R.string.eula_text_7;

    /**
     * eula_text_base, eula_text_middle and eula_text_end are three unrelated fields here. Any
     * joining of their texts happens in callers after each string is looked up.
     */
    public static final int eula_text_base = R.string.eula_text_base;

    public static final int eula_text_end = R.string.eula_text_end;

    public static final int eula_text_middle = R.string.eula_text_middle;

    public static final int eula_text_privacy = R.string.eula_text_privacy;

    public static final int eula_text_short = R.string.eula_text_short;

    public static final int eula_title = R.string.eula_title;

    public static final int eula_title_1 = R.string.eula_title_1;

    public static final int eula_title_2 = R.string.eula_title_2;

    public static final int eula_title_3 = R.string.eula_title_3;

    public static final int eula_title_4 = R.string.eula_title_4;

    public static final int eula_title_5 = R.string.eula_title_5;

    public static final int eula_title_6 = R.string.eula_title_6;

    public static final int eula_title_7 = R.string.eula_title_7;

    public static final int eula_title_privacy = R.string.eula_title_privacy;

    public static final int file_dialog_cant_read_folder = R.string.file_dialog_cant_read_folder;

    public static final int file_dialog_file_name = R.string.file_dialog_file_name;

    public static final int file_dialog_location = R.string.file_dialog_location;

    public static final int file_dialog_no_file = R.string.file_dialog_no_file;

    public static final int finish_auto_def = R.string.finish_auto_def;

    public static final int finish_auto_key = R.string.finish_auto_key;

    public static final int finish_auto_summary = R.string.finish_auto_summary;

    public static final int finish_auto_title = R.string.finish_auto_title;

    public static final int first_run_info_dialog_title = R.string.first_run_info_dialog_title;

    public static final int fix_internet = R.string.fix_internet;

    public static final int fix_music = R.string.fix_music;

    public static final int fix_restart = R.string.fix_restart;

    public static final int fix_sdcard = R.string.fix_sdcard;

    public static final int fix_sendlog = R.string.fix_sendlog;

    public static final int force_mute_def = R.string.force_mute_def;

    public static final int force_mute_key = R.string.force_mute_key;

    public static final int force_mute_summary = R.string.force_mute_summary;

    public static final int force_mute_title = R.string.force_mute_title;

    public static final int headphones_block_def = R.string.headphones_block_def;

    public static final int headphones_block_key = R.string.headphones_block_key;

    public static final int headphones_block_summary = R.string.headphones_block_summary;

    public static final int headphones_block_title = R.string.headphones_block_title;

    public static final int headphones_override_def = R.string.headphones_override_def;

    public static final int headphones_override_key = R.string.headphones_override_key;

    public static final int headphones_override_summary = R.string.headphones_override_summary;

    public static final int headphones_override_title = R.string.headphones_override_title;

    public static final int hide_keylock_def = R.string.hide_keylock_def;

    public static final int hide_keylock_key = R.string.hide_keylock_key;

    public static final int hide_keylock_summary = R.string.hide_keylock_summary;

    public static final int hide_keylock_title = R.string.hide_keylock_title;

    public static final int important = R.string.important;

    public static final int inactivity_category_key = R.string.inactivity_category_key;

    public static final int inactivity_category_title = R.string.inactivity_category_title;

    public static final int inactivity_delay_appendix = R.string.inactivity_delay_appendix;

    /**
     * This is another _def id that names text. Turning it into a delay means loading and parsing
     * the string, and this int has no relation to that delay.
     */
    public static final int inactivity_delay_def = R.string.inactivity_delay_def;

    public static final int inactivity_delay_key = R.string.inactivity_delay_key;

    public static final int inactivity_delay_max = R.string.inactivity_delay_max;

    public static final int inactivity_delay_message = R.string.inactivity_delay_message;

    public static final int inactivity_delay_min = R.string.inactivity_delay_min;

    public static final int inactivity_delay_title = R.string.inactivity_delay_title;

    /**
     * inactivity_delay_zerovalue is a separate id from inactivity_delay_min and
     * inactivity_delay_def. This class keeps no link between them, so each text is loaded on its
     * own.
     */
    public static final int inactivity_delay_zerovalue = R.string.inactivity_delay_zerovalue;

    public static final int inactivity_info_dialog_text = R.string.inactivity_info_dialog_text;

    public static final int inactivity_info_dialog_title = R.string.inactivity_info_dialog_title;

    public static final int inactivity_info_key = R.string.inactivity_info_key;

    public static final int inactivity_info_summary = R.string.inactivity_info_summary;

    public static final int inactivity_info_title = R.string.inactivity_info_title;

    public static final int inactivity_max_appendix = R.string.inactivity_max_appendix;

    public static final int inactivity_max_def = R.string.inactivity_max_def;

    public static final int inactivity_max_key = R.string.inactivity_max_key;

    /**
     * This is the id of the upper-limit text, not the limit. Comparisons need the parsed string
     * value.
     */
    public static final int inactivity_max_max = R.string.inactivity_max_max;

    public static final int inactivity_max_message = R.string.inactivity_max_message;

    public static final int inactivity_max_min = R.string.inactivity_max_min;

    public static final int inactivity_max_title = R.string.inactivity_max_title;

    public static final int information_category_title = R.string.information_category_title;

    public static final int instructions_text = R.string.instructions_text;

    public static final int instructions_title = R.string.instructions_title;

    public static final int loading = R.string.loading;

    public static final int log_sender_category = R.string.log_sender_category;

    public static final int log_sender_details = R.string.log_sender_details;

    public static final int log_sender_dont_show_info = R.string.log_sender_dont_show_info;

    public static final int log_sender_not_showing_key = R.string.log_sender_not_showing_key;

    public static final int log_sender_note_contenttile = R.string.log_sender_note_contenttile;

    public static final int log_sender_note_contexttext = R.string.log_sender_note_contexttext;

    public static final int log_sender_note_tickertext = R.string.log_sender_note_tickertext;

    public static final int log_sender_notifs_def = R.string.log_sender_notifs_def;

    public static final int log_sender_notifs_key = R.string.log_sender_notifs_key;

    public static final int log_sender_notifs_reset_key = R.string.log_sender_notifs_reset_key;

    public static final int log_sender_notifs_reset_summary = R.string.log_sender_notifs_reset_summary;

    public static final int log_sender_notifs_reset_title = R.string.log_sender_notifs_reset_title;

    public static final int log_sender_notifs_title = R.string.log_sender_notifs_title;

    public static final int log_sender_send = R.string.log_sender_send;

    public static final int log_sender_title = R.string.log_sender_title;

    public static final int logger_addalarms_added_text = R.string.logger_addalarms_added_text;

    public static final int logger_addalarms_key = R.string.logger_addalarms_key;

    public static final int logger_addalarms_summary = R.string.logger_addalarms_summary;

    public static final int logger_addalarms_title = R.string.logger_addalarms_title;

    public static final int logger_category_title = R.string.logger_category_title;

    public static final int logger_clear_key = R.string.logger_clear_key;

    public static final int logger_clear_summary = R.string.logger_clear_summary;

    public static final int logger_clear_title = R.string.logger_clear_title;

    public static final int logger_enable_def = R.string.logger_enable_def;

    public static final int logger_enable_key = R.string.logger_enable_key;

    public static final int logger_enable_summary = R.string.logger_enable_summary;

    public static final int logger_enable_title = R.string.logger_enable_title;

    public static final int logger_enablelog_text = R.string.logger_enablelog_text;

    public static final int logger_error_loggerdisabled = R.string.logger_error_loggerdisabled;

    public static final int logger_info_button_key = R.string.logger_info_button_key;

    public static final int logger_info_button_summary = R.string.logger_info_button_summary;

    public static final int logger_info_button_title = R.string.logger_info_button_title;

    public static final int logger_info_text = R.string.logger_info_text;

    public static final int logger_is_preparing = R.string.logger_is_preparing;

    /**
     * logger_max_logs is a resource id, not a count. Code that needs the count must read the
     * string and parse it.
     */
    public static final int logger_max_logs = R.string.logger_max_logs;

    public static final int logger_send_error_empty = R.string.logger_send_error_empty;

    public static final int logger_send_error_mounted = R.string.logger_send_error_mounted;

    public static final int logger_send_error_notenabled = R.string.logger_send_error_notenabled;

    public static final int logger_send_error_unknow = R.string.logger_send_error_unknow;

    public static final int logger_send_key = R.string.logger_send_key;

    public static final int logger_send_summary = R.string.logger_send_summary;

    public static final int logger_send_title = R.string.logger_send_title;

    public static final int logger_showlog_button_key = R.string.logger_showlog_button_key;

    public static final int logger_showlog_button_summary = R.string.logger_showlog_button_summary;

    public static final int logger_showlog_button_title = R.string.logger_showlog_button_title;

    public static final int longpress_snooze_def = R.string.longpress_snooze_def;

    public static final int longpress_snooze_key = R.string.longpress_snooze_key;

    public static final int longpress_snooze_summary = R.string.longpress_snooze_summary;

    public static final int longpress_snooze_title = R.string.longpress_snooze_title;

    public static final int mail_address = R.string.mail_address;

    public static final int main_noalarms = R.string.main_noalarms;

    public static final int math_method_keyboard_giveup = R.string.math_method_keyboard_giveup;

    public static final int math_method_keyboard_giveup2 = R.string.math_method_keyboard_giveup2;

    public static final int math_method_keyboard_timeout = R.string.math_method_keyboard_timeout;

    public static final int math_method_keyboard_wrong = R.string.math_method_keyboard_wrong;

    public static final int math_method_summary = R.string.math_method_summary;

    public static final int math_method_summary_short = R.string.math_method_summary_short;

    public static final int math_method_title = R.string.math_method_title;

    /**
     * mathmethod_format_all_selected and mathmethod_format_none_selected are two separate ids.
     * Which text shows for a selection state is decided by the calling code, not by this holder.
     */
    public static final int mathmethod_format_all_selected = R.string.mathmethod_format_all_selected;

    public static final int mathmethod_format_def = R.string.mathmethod_format_def;

    public static final int mathmethod_format_dialogtitle = R.string.mathmethod_format_dialogtitle;

    public static final int mathmethod_format_key = R.string.mathmethod_format_key;

    public static final int mathmethod_format_none_selected = R.string.mathmethod_format_none_selected;

    public static final int mathmethod_format_title = R.string.mathmethod_format_title;

    public static final int mathmethod_keyboard_time_appendix = R.string.mathmethod_keyboard_time_appendix;

    public static final int mathmethod_keyboard_time_def = R.string.mathmethod_keyboard_time_def;

    public static final int mathmethod_keyboard_time_key = R.string.mathmethod_keyboard_time_key;

    public static final int mathmethod_keyboard_time_max = R.string.mathmethod_keyboard_time_max;

    public static final int mathmethod_keyboard_time_message = R.string.mathmethod_keyboard_time_message;

    public static final int mathmethod_keyboard_time_min = R.string.mathmethod_keyboard_time_min;

    public static final int mathmethod_keyboard_time_title = R.string.mathmethod_keyboard_time_title;

    public static final int mathmethod_keyboard_use_def = R.string.mathmethod_keyboard_use_def;

    public static final int mathmethod_keyboard_use_key = R.string.mathmethod_keyboard_use_key;

    public static final int mathmethod_keyboard_use_summary = R.string.mathmethod_keyboard_use_summary;

    public static final int mathmethod_keyboard_use_title = R.string.mathmethod_keyboard_use_title;

    public static final int mathmethod_noexp_appendix = R.string.mathmethod_noexp_appendix;

    public static final int mathmethod_noexp_def = R.string.mathmethod_noexp_def;

    public static final int mathmethod_noexp_key = R.string.mathmethod_noexp_key;

    public static final int mathmethod_noexp_max = R.string.mathmethod_noexp_max;

    public static final int mathmethod_noexp_message = R.string.mathmethod_noexp_message;

    public static final int mathmethod_noexp_min = R.string.mathmethod_noexp_min;

    public static final int mathmethod_noexp_title = R.string.mathmethod_noexp_title;

    public static final int mathmethod_nofast_def = R.string.mathmethod_nofast_def;

    public static final int mathmethod_nofast_key = R.string.mathmethod_nofast_key;

    public static final int mathmethod_nofast_summary = R.string.mathmethod_nofast_summary;

    public static final int mathmethod_nofast_title = R.string.mathmethod_nofast_title;

    public static final int mathmethod_range_def = R.string.mathmethod_range_def;

    public static final int mathmethod_range_key = R.string.mathmethod_range_key;

    /**
     * As with other _max fields, this int is only a reference to text. The range bound comes from
     * looking up and parsing that text.
     */
    public static final int mathmethod_range_max = R.string.mathmethod_range_max;

    public static final int mathmethod_range_message = R.string.mathmethod_range_message;

    public static final int mathmethod_range_min = R.string.mathmethod_range_min;

    /**
     * mathmethod_range_mindiff holds an id and not a difference. Any minimum gap between range
     * ends is the parsed content of the resource string it names.
     */
    public static final int mathmethod_range_mindiff = R.string.mathmethod_range_mindiff;

    public static final int mathmethod_range_title = R.string.mathmethod_range_title;

    public static final int mem_method_summary = R.string.mem_method_summary;

    public static final int mem_method_summary_short = R.string.mem_method_summary_short;

    public static final int mem_method_title = R.string.mem_method_title;

    public static final int memmethod_numberson_def = R.string.memmethod_numberson_def;

    public static final int memmethod_numberson_key = R.string.memmethod_numberson_key;

    public static final int memmethod_numberson_summary = R.string.memmethod_numberson_summary;

    public static final int memmethod_numberson_title = R.string.memmethod_numberson_title;

    public static final int method_config_pairs_key = R.string.method_config_pairs_key;

    public static final int method_config_pairs_text = R.string.method_config_pairs_text;

    public static final int method_config_summary = R.string.method_config_summary;

    public static final int method_config_title = R.string.method_config_title;

    public static final int method_description_barcode = R.string.method_description_barcode;

    public static final int method_description_key = R.string.method_description_key;

    public static final int method_description_math = R.string.method_description_math;

    public static final int method_description_mem = R.string.method_description_mem;

    public static final int method_description_order = R.string.method_description_order;

    public static final int method_description_pairs = R.string.method_description_pairs;

    public static final int method_description_repeat = R.string.method_description_repeat;

    public static final int method_description_rewrite = R.string.method_description_rewrite;

    public static final int method_description_shake = R.string.method_description_shake;

    public static final int method_description_summary = R.string.method_description_summary;

    public static final int method_description_title = R.string.method_description_title;

    public static final int method_diff_key = R.string.method_diff_key;

    public static final int method_reset_key = R.string.method_reset_key;

    public static final int method_reset_summary = R.string.method_reset_summary;

    public static final int method_reset_title = R.string.method_reset_title;

    public static final int method_save_key = R.string.method_save_key;

    public static final int method_test_key = R.string.method_test_key;

    public static final int method_test_now_summary = R.string.method_test_now_summary;

    public static final int method_test_now_summary_bar = R.string.method_test_now_summary_bar;

    public static final int method_test_now_summary_mem = R.string.method_test_now_summary_mem;

    public static final int method_test_now_summary_ord = R.string.method_test_now_summary_ord;

    public static final int method_test_now_summary_shk = R.string.method_test_now_summary_shk;

    public static final int method_test_now_title = R.string.method_test_now_title;

    /**
     * methods_order_order_key and methods_order_random_key are distinct ids. Because both are
     * ints, mixing them up compiles without complaint and only shows as wrong text at run time.
     */
    public static final int methods_order_order_key = R.string.methods_order_order_key;

    public static final int methods_order_random_key = R.string.methods_order_random_key;

    public static final int motiv_title = R.string.motiv_title;

    public static final int motivshow_bar = R.string.motivshow_bar;

    public static final int motivshow_both = R.string.motivshow_both;

    public static final int motivshow_dialog = R.string.motivshow_dialog;

    public static final int motivshow_hide = R.string.motivshow_hide;

    public static final int motivshow_title = R.string.motivshow_title;

    public static final int motivtext_empty = R.string.motivtext_empty;

    public static final int motivtext_message = R.string.motivtext_message;

    public static final int motivtext_showbar = R.string.motivtext_showbar;

    public static final int motivtext_showdialog = R.string.motivtext_showdialog;

    public static final int motivtext_text = R.string.motivtext_text;

    public static final int motivtext_title = R.string.motivtext_title;

    public static final int musicdialog_buildin_nomusicfiles = R.string.musicdialog_buildin_nomusicfiles;

    public static final int musicdialog_buildin_title = R.string.musicdialog_buildin_title;

    public static final int musicdialog_cant_play_music = R.string.musicdialog_cant_play_music;

    public static final int musicdialog_extraloud = R.string.musicdialog_extraloud;

    public static final int musicdialog_file = R.string.musicdialog_file;

    public static final int musicdialog_first_noise_name = R.string.musicdialog_first_noise_name;

    public static final int musicdialog_musicfile_key = R.string.musicdialog_musicfile_key;

    public static final int musicdialog_no_desc_found_error_text = R.string.musicdialog_no_desc_found_error_text;

    public static final int musicdialog_no_desc_no_external_error_text = R.string.musicdialog_no_desc_no_external_error_text;

    public static final int musicdialog_no_file_found_error_text = R.string.musicdialog_no_file_found_error_text;

    public static final int musicdialog_no_music_error = R.string.musicdialog_no_music_error;

    public static final int musicdialog_no_music_error_text = R.string.musicdialog_no_music_error_text;

    public static final int musicdialog_noise_title = R.string.musicdialog_noise_title;

    public static final int musicdialog_override_off = R.string.musicdialog_override_off;

    public static final int musicdialog_override_on = R.string.musicdialog_override_on;

    public static final int musicdialog_playlist_empty = R.string.musicdialog_playlist_empty;

    public static final int musicdialog_playlist_noplaylists = R.string.musicdialog_playlist_noplaylists;

    public static final int musicdialog_playlist_title = R.string.musicdialog_playlist_title;

    public static final int musicdialog_random = R.string.musicdialog_random;

    public static final int musicdialog_ringtone_nomusicfiles = R.string.musicdialog_ringtone_nomusicfiles;

    public static final int musicdialog_ringtone_notmounted = R.string.musicdialog_ringtone_notmounted;

    public static final int musicdialog_ringtone_title = R.string.musicdialog_ringtone_title;

    public static final int musicdialog_singlefile_title = R.string.musicdialog_singlefile_title;

    public static final int musicdialog_test_start = R.string.musicdialog_test_start;

    public static final int musicdialog_title_alarm = R.string.musicdialog_title_alarm;

    public static final int musicdialog_title_snooze = R.string.musicdialog_title_snooze;

    public static final int musicdialog_type = R.string.musicdialog_type;

    public static final int musicdialog_volume_override_text = R.string.musicdialog_volume_override_text;

    public static final int musicdialog_volume_text = R.string.musicdialog_volume_text;

    public static final int musicfile_cant_play = R.string.musicfile_cant_play;

    public static final int musicfile_info_browser = R.string.musicfile_info_browser;

    public static final int musicfile_info_list = R.string.musicfile_info_list;

    public static final int musicfile_info_shoutcast = R.string.musicfile_info_shoutcast;

    public static final int musicfile_new_add = R.string.musicfile_new_add;

    public static final int musicfile_new_addedfile = R.string.musicfile_new_addedfile;

    public static final int musicfile_new_addedfolder = R.string.musicfile_new_addedfolder;

    public static final int musicfile_new_addfolder = R.string.musicfile_new_addfolder;

    public static final int musicfile_new_key = R.string.musicfile_new_key;

    public static final int musicfile_new_shoutcast = R.string.musicfile_new_shoutcast;

    public static final int musicfile_shout_name = R.string.musicfile_shout_name;

    public static final int musicfile_shout_path = R.string.musicfile_shout_path;

    public static final int musicfile_shoutcast_add = R.string.musicfile_shoutcast_add;

    public static final int musicfile_shoutcast_empty = R.string.musicfile_shoutcast_empty;

    public static final int musicfile_shoutcast_loading = R.string.musicfile_shoutcast_loading;

    public static final int musicfile_shoutcast_notest = R.string.musicfile_shoutcast_notest;

    public static final int musicfile_shoutcast_playing = R.string.musicfile_shoutcast_playing;

    public static final int musicfiles_info = R.string.musicfiles_info;

    public static final int name_empty = R.string.name_empty;

    public static final int name_used = R.string.name_used;

    public static final int next_alarm_lessthanminute = R.string.next_alarm_lessthanminute;

    public static final int next_alarm_main = R.string.next_alarm_main;

    public static final int next_alarm_noalarm = R.string.next_alarm_noalarm;

    public static final int notif_alarm_on_def = R.string.notif_alarm_on_def;

    public static final int notif_alarm_on_key = R.string.notif_alarm_on_key;

    public static final int notif_alarm_on_summary = R.string.notif_alarm_on_summary;

    public static final int notif_alarm_on_title = R.string.notif_alarm_on_title;

    public static final int notif_enabled_def = R.string.notif_enabled_def;

    public static final int notif_enabled_key = R.string.notif_enabled_key;

    public static final int notif_enabled_summary = R.string.notif_enabled_summary;

    public static final int notif_enabled_title = R.string.notif_enabled_title;

    public static final int notif_prior_def = R.string.notif_prior_def;

    public static final int notif_prior_key = R.string.notif_prior_key;

    public static final int notif_prior_title = R.string.notif_prior_title;

    public static final int notif_show_off_def = R.string.notif_show_off_def;

    public static final int notif_show_off_key = R.string.notif_show_off_key;

    public static final int notif_show_off_summary = R.string.notif_show_off_summary;

    public static final int notif_show_off_title = R.string.notif_show_off_title;

    public static final int notif_show_old_def = R.string.notif_show_old_def;

    public static final int notif_show_old_info = R.string.notif_show_old_info;

    public static final int notif_show_old_info_title = R.string.notif_show_old_info_title;

    public static final int notif_show_old_key = R.string.notif_show_old_key;

    public static final int notif_show_old_summary = R.string.notif_show_old_summary;

    public static final int notif_show_old_title = R.string.notif_show_old_title;

    /**
     * This field is copied unchanged from R.string like the rest. The digit in its name is part of
     * the resource name and plays no role in the stored value.
     */
    public static final int notif_system_6_info = R.string.notif_system_6_info;

    public static final int notif_system_6_info_title = R.string.notif_system_6_info_title;

    public static final int notif_system_button = R.string.notif_system_button;

    public static final int notif_system_def = R.string.notif_system_def;

    public static final int notif_system_key = R.string.notif_system_key;

    public static final int notif_system_msg = R.string.notif_system_msg;

    public static final int notif_system_summary = R.string.notif_system_summary;

    public static final int notif_system_title = R.string.notif_system_title;

    public static final int notif_timelimit_appendix = R.string.notif_timelimit_appendix;

    public static final int notif_timelimit_def = R.string.notif_timelimit_def;

    public static final int notif_timelimit_key = R.string.notif_timelimit_key;

    /**
     * This id refers to text, and a time limit from it needs a lookup and a parse.
     * notif_timelimit_zerovalue, below, is a separate id with no tie enforced here.
     */
    public static final int notif_timelimit_max = R.string.notif_timelimit_max;

    public static final int notif_timelimit_message = R.string.notif_timelimit_message;

    public static final int notif_timelimit_min = R.string.notif_timelimit_min;

    public static final int notif_timelimit_title = R.string.notif_timelimit_title;

    public static final int notif_timelimit_zerovalue = R.string.notif_timelimit_zerovalue;

    public static final int notification_alarm_notset_24h_contentText = R.string.notification_alarm_notset_24h_contentText;

    public static final int notification_alarm_notset_24h_contentTitle = R.string.notification_alarm_notset_24h_contentTitle;

    public static final int notification_alarm_notset_contentText = R.string.notification_alarm_notset_contentText;

    public static final int notification_alarm_notset_contentTitle = R.string.notification_alarm_notset_contentTitle;

    public static final int notification_alarm_set_contentTitle = R.string.notification_alarm_set_contentTitle;

    public static final int notification_alarmon_contentTitle = R.string.notification_alarmon_contentTitle;

    public static final int notification_awakeon_contentTitle = R.string.notification_awakeon_contentTitle;

    public static final int notification_musicon_contentTitle = R.string.notification_musicon_contentTitle;

    public static final int notification_openapp_contentText = R.string.notification_openapp_contentText;

    public static final int old_snooze_longpress_key = R.string.old_snooze_longpress_key;

    public static final int old_snooze_longpress_range_key = R.string.old_snooze_longpress_range_key;

    public static final int order_method_summary = R.string.order_method_summary;

    public static final int order_method_summary_short = R.string.order_method_summary_short;

    public static final int order_method_title = R.string.order_method_title;

    public static final int order_random_text = R.string.order_random_text;

    public static final int orderdialog_checkbox_text = R.string.orderdialog_checkbox_text;

    public static final int orderdialog_info_text = R.string.orderdialog_info_text;

    public static final int orderdialog_title = R.string.orderdialog_title;

    public static final int override_volume_def = R.string.override_volume_def;

    public static final int override_volume_key = R.string.override_volume_key;

    public static final int override_volume_summary = R.string.override_volume_summary;

    public static final int override_volume_title = R.string.override_volume_title;

    public static final int pairs_method_default_title = R.string.pairs_method_default_title;

    public static final int pairs_method_summary = R.string.pairs_method_summary;

    public static final int pairs_method_summary_short = R.string.pairs_method_summary_short;

    public static final int pairs_method_title = R.string.pairs_method_title;

    public static final int pairsmethod_filepath_def = R.string.pairsmethod_filepath_def;

    public static final int pairsmethod_filepath_key = R.string.pairsmethod_filepath_key;

    public static final int pairsmethod_filepath_name = R.string.pairsmethod_filepath_name;

    /**
     * pairsmethod_filepath_name2 is a separate field from pairsmethod_filepath_name. Each copies
     * its own entry, and the suffix only distinguishes the two resource names.
     */
    public static final int pairsmethod_filepath_name2 = R.string.pairsmethod_filepath_name2;

    public static final int pairsmethod_filepath_title = R.string.pairsmethod_filepath_title;

    public static final int pairsmethod_noquestions_appendix = R.string.pairsmethod_noquestions_appendix;

    public static final int pairsmethod_noquestions_def = R.string.pairsmethod_noquestions_def;

    public static final int pairsmethod_noquestions_key = R.string.pairsmethod_noquestions_key;

    /**
     * Like the other _max and _min fields, this is a resource id. The question count bound is the
     * parsed text it names.
     */
    public static final int pairsmethod_noquestions_max = R.string.pairsmethod_noquestions_max;

    public static final int pairsmethod_noquestions_message = R.string.pairsmethod_noquestions_message;

    public static final int pairsmethod_noquestions_min = R.string.pairsmethod_noquestions_min;

    public static final int pairsmethod_noquestions_title = R.string.pairsmethod_noquestions_title;

    public static final int pairsmethod_noshown_appendix = R.string.pairsmethod_noshown_appendix;

    public static final int pairsmethod_noshown_def = R.string.pairsmethod_noshown_def;

    public static final int pairsmethod_noshown_key = R.string.pairsmethod_noshown_key;

    public static final int pairsmethod_noshown_max = R.string.pairsmethod_noshown_max;

    public static final int pairsmethod_noshown_message = R.string.pairsmethod_noshown_message;

    public static final int pairsmethod_noshown_min = R.string.pairsmethod_noshown_min;

    public static final int pairsmethod_noshown_title = R.string.pairsmethod_noshown_title;

    public static final int pairsmethod_sides_def = R.string.pairsmethod_sides_def;

    public static final int pairsmethod_sides_key = R.string.pairsmethod_sides_key;

    public static final int pairsmethod_sides_title = R.string.pairsmethod_sides_title;

    /**
     * The pairsmethod_viewpairs_dialog_ ids are independent copies. Changing one resource text
     * does not affect the others.
     */
    public static final int pairsmethod_viewpairs_dialog_list = R.string.pairsmethod_viewpairs_dialog_list;

    public static final int pairsmethod_viewpairs_dialog_nopairs = R.string.pairsmethod_viewpairs_dialog_nopairs;

    public static final int pairsmethod_viewpairs_dialog_title = R.string.pairsmethod_viewpairs_dialog_title;

    public static final int pairsmethod_viewpairs_error_cantusedefault = R.string.pairsmethod_viewpairs_error_cantusedefault;

    public static final int pairsmethod_viewpairs_error_usingdefault = R.string.pairsmethod_viewpairs_error_usingdefault;

    public static final int pairsmethod_viewpairs_key = R.string.pairsmethod_viewpairs_key;

    public static final int pairsmethod_viewpairs_summary = R.string.pairsmethod_viewpairs_summary;

    public static final int pairsmethod_viewpairs_title = R.string.pairsmethod_viewpairs_title;

    public static final int phone_block_def = R.string.phone_block_def;

    public static final int phone_block_key = R.string.phone_block_key;

    public static final int phone_block_summary = R.string.phone_block_summary;

    public static final int phone_block_title = R.string.phone_block_title;

    public static final int playlist_delete_alarms = R.string.playlist_delete_alarms;

    public static final int playlist_delete_awake = R.string.playlist_delete_awake;

    public static final int playlist_delete_snoozes = R.string.playlist_delete_snoozes;

    public static final int playlist_delete_used = R.string.playlist_delete_used;

    public static final int playlist_edit_message = R.string.playlist_edit_message;

    public static final int playlist_import_click = R.string.playlist_import_click;

    public static final int playlist_import_done = R.string.playlist_import_done;

    public static final int playlist_import_empty = R.string.playlist_import_empty;

    public static final int playlist_import_exists = R.string.playlist_import_exists;

    public static final int playlist_new_title = R.string.playlist_new_title;

    public static final int playlist_shoutcast_imported = R.string.playlist_shoutcast_imported;

    public static final int playlists_import = R.string.playlists_import;

    public static final int playlists_info = R.string.playlists_info;

    public static final int playlists_no_files = R.string.playlists_no_files;

    public static final int playlists_no_list = R.string.playlists_no_list;

    public static final int playlists_no_list_dialog = R.string.playlists_no_list_dialog;

    public static final int playlists_open = R.string.playlists_open;

    public static final int playlists_title = R.string.playlists_title;

    public static final int prefs_advanced_summary = R.string.prefs_advanced_summary;

    public static final int prefs_advanced_title = R.string.prefs_advanced_title;

    public static final int prefs_awake_summary = R.string.prefs_awake_summary;

    public static final int prefs_awake_title = R.string.prefs_awake_title;

    public static final int prefs_contact_summary = R.string.prefs_contact_summary;

    public static final int prefs_contact_title = R.string.prefs_contact_title;

    public static final int prefs_look_alarm_screen = R.string.prefs_look_alarm_screen;

    public static final int prefs_look_lockscreen = R.string.prefs_look_lockscreen;

    public static final int prefs_look_main_screen = R.string.prefs_look_main_screen;

    public static final int prefs_look_notifications = R.string.prefs_look_notifications;

    public static final int prefs_look_notifications2 = R.string.prefs_look_notifications2;

    public static final int prefs_look_summary = R.string.prefs_look_summary;

    public static final int prefs_look_title = R.string.prefs_look_title;

    public static final int prefs_other_summary = R.string.prefs_other_summary;

    public static final int prefs_other_title = R.string.prefs_other_title;

    public static final int prefs_playlist_summary = R.string.prefs_playlist_summary;

    public static final int prefs_playlist_title = R.string.prefs_playlist_title;

    public static final int prefs_quitblock_summary = R.string.prefs_quitblock_summary;

    public static final int prefs_quitblock_title = R.string.prefs_quitblock_title;

    public static final int prefs_smooth_summary = R.string.prefs_smooth_summary;

    public static final int prefs_smooth_title = R.string.prefs_smooth_title;

    public static final int prox_snooze_def = R.string.prox_snooze_def;

    public static final int prox_snooze_key = R.string.prox_snooze_key;

    public static final int prox_snooze_summary = R.string.prox_snooze_summary;

    public static final int prox_snooze_title = R.string.prox_snooze_title;

    public static final int quit_time_off_text = R.string.quit_time_off_text;

    public static final int quit_time_snooze_text = R.string.quit_time_snooze_text;

    public static final int quitblock_broke_info = R.string.quitblock_broke_info;

    public static final int quitblock_broke_key = R.string.quitblock_broke_key;

    public static final int quitblock_broke_summary = R.string.quitblock_broke_summary;

    public static final int quitblock_broke_title = R.string.quitblock_broke_title;

    public static final int quitblock_category = R.string.quitblock_category;

    public static final int quitblock_info_key = R.string.quitblock_info_key;

    public static final int quitblock_info_msg = R.string.quitblock_info_msg;

    public static final int quitblock_info_msg_end = R.string.quitblock_info_msg_end;

    public static final int quitblock_info_summary = R.string.quitblock_info_summary;

    public static final int quitblock_info_title = R.string.quitblock_info_title;

    public static final int quitblock_key = R.string.quitblock_key;

    public static final int quitblock_quit_appendix = R.string.quitblock_quit_appendix;

    public static final int quitblock_quit_def = R.string.quitblock_quit_def;

    public static final int quitblock_quit_key = R.string.quitblock_quit_key;

    public static final int quitblock_quit_max = R.string.quitblock_quit_max;

    public static final int quitblock_quit_message = R.string.quitblock_quit_message;

    public static final int quitblock_quit_min = R.string.quitblock_quit_min;

    public static final int quitblock_quit_title = R.string.quitblock_quit_title;

    public static final int quitblock_quit_toast = R.string.quitblock_quit_toast;

    public static final int quitblock_test_autoend = R.string.quitblock_test_autoend;

    public static final int quitblock_test_info = R.string.quitblock_test_info;

    public static final int quitblock_test_key = R.string.quitblock_test_key;

    public static final int quitblock_test_no_admin = R.string.quitblock_test_no_admin;

    public static final int quitblock_test_summary = R.string.quitblock_test_summary;

    public static final int quitblock_test_title = R.string.quitblock_test_title;

    public static final int quitblock_title = R.string.quitblock_title;

    public static final int quitblock_unavailable = R.string.quitblock_unavailable;

    public static final int randdialog_info = R.string.randdialog_info;

    public static final int randdialog_info_text = R.string.randdialog_info_text;

    public static final int randdialog_locked = R.string.randdialog_locked;

    public static final int randdialog_norand = R.string.randdialog_norand;

    public static final int randdialog_title = R.string.randdialog_title;

    public static final int randomtasks_button = R.string.randomtasks_button;

    public static final int randomtasks_button2 = R.string.randomtasks_button2;

    public static final int randomtasks_text = R.string.randomtasks_text;

    public static final int rep_method_repeat_button = R.string.rep_method_repeat_button;

    public static final int rep_method_start_dialog_text = R.string.rep_method_start_dialog_text;

    public static final int rep_method_summary = R.string.rep_method_summary;

    public static final int rep_method_summary_short = R.string.rep_method_summary_short;

    public static final int rep_method_title = R.string.rep_method_title;

    public static final int rep_method_wrong_text = R.string.rep_method_wrong_text;

    public static final int repeatmethod_norep_appendix = R.string.repeatmethod_norep_appendix;

    public static final int repeatmethod_norep_def = R.string.repeatmethod_norep_def;

    public static final int repeatmethod_norep_key = R.string.repeatmethod_norep_key;

    public static final int repeatmethod_norep_max = R.string.repeatmethod_norep_max;

    public static final int repeatmethod_norep_message = R.string.repeatmethod_norep_message;

    public static final int repeatmethod_norep_min = R.string.repeatmethod_norep_min;

    public static final int repeatmethod_norep_title = R.string.repeatmethod_norep_title;

    public static final int repeatmethod_size_def = R.string.repeatmethod_size_def;

    public static final int repeatmethod_size_key = R.string.repeatmethod_size_key;

    public static final int repeatmethod_size_title = R.string.repeatmethod_size_title;

    public static final int rewrite_method_error_text = R.string.rewrite_method_error_text;

    public static final int rewrite_method_summary = R.string.rewrite_method_summary;

    public static final int rewrite_method_summary_short = R.string.rewrite_method_summary_short;

    public static final int rewrite_method_title = R.string.rewrite_method_title;

    public static final int rewritemethod_file_text_def = R.string.rewritemethod_file_text_def;

    public static final int rewritemethod_file_use_def = R.string.rewritemethod_file_use_def;

    public static final int rewritemethod_file_use_key = R.string.rewritemethod_file_use_key;

    public static final int rewritemethod_file_use_summary = R.string.rewritemethod_file_use_summary;

    public static final int rewritemethod_file_use_title = R.string.rewritemethod_file_use_title;

    /**
     * This field mirrors its R.string entry by exact name. Renaming the resource requires renaming
     * this field and every caller, since there is no indirection between them.
     */
    public static final int rewritemethod_file_view_dialog_nopairs = R.string.rewritemethod_file_view_dialog_nopairs;

    public static final int rewritemethod_file_view_error_cant_load = R.string.rewritemethod_file_view_error_cant_load;

    public static final int rewritemethod_file_view_summary = R.string.rewritemethod_file_view_summary;

    public static final int rewritemethod_file_view_title = R.string.rewritemethod_file_view_title;

    public static final int rewritemethod_file_view_viewpairs_key = R.string.rewritemethod_file_view_viewpairs_key;

    public static final int rewritemethod_filepath_def = R.string.rewritemethod_filepath_def;

    public static final int rewritemethod_filepath_key = R.string.rewritemethod_filepath_key;

    public static final int rewritemethod_filepath_name = R.string.rewritemethod_filepath_name;

    public static final int rewritemethod_filepath_title = R.string.rewritemethod_filepath_title;

    public static final int rewritemethod_keyboard_def = R.string.rewritemethod_keyboard_def;

    public static final int rewritemethod_keyboard_key = R.string.rewritemethod_keyboard_key;

    public static final int rewritemethod_keyboard_summary = R.string.rewritemethod_keyboard_summary;

    public static final int rewritemethod_keyboard_title = R.string.rewritemethod_keyboard_title;

    public static final int rewritemethod_length_appendix = R.string.rewritemethod_length_appendix;

    public static final int rewritemethod_length_def = R.string.rewritemethod_length_def;

    public static final int rewritemethod_length_key = R.string.rewritemethod_length_key;

    /**
     * This holds a string id for the length bound, not the bound itself. Parsing happens wherever
     * the text is loaded.
     */
    public static final int rewritemethod_length_max = R.string.rewritemethod_length_max;

    public static final int rewritemethod_length_message = R.string.rewritemethod_length_message;

    public static final int rewritemethod_length_min = R.string.rewritemethod_length_min;

    public static final int rewritemethod_length_title = R.string.rewritemethod_length_title;

    public static final int rewritemethod_portrait_def = R.string.rewritemethod_portrait_def;

    public static final int rewritemethod_portrait_key = R.string.rewritemethod_portrait_key;

    public static final int rewritemethod_portrait_summary = R.string.rewritemethod_portrait_summary;

    public static final int rewritemethod_portrait_title = R.string.rewritemethod_portrait_title;

    public static final int rewritemethod_sherifs_def = R.string.rewritemethod_sherifs_def;

    public static final int rewritemethod_sherifs_key = R.string.rewritemethod_sherifs_key;

    public static final int rewritemethod_sherifs_summary = R.string.rewritemethod_sherifs_summary;

    public static final int rewritemethod_sherifs_title = R.string.rewritemethod_sherifs_title;

    public static final int rewritemethod_types_all_selected = R.string.rewritemethod_types_all_selected;

    public static final int rewritemethod_types_dialogtitle = R.string.rewritemethod_types_dialogtitle;

    public static final int rewritemethod_types_key = R.string.rewritemethod_types_key;

    public static final int rewritemethod_types_none_selected = R.string.rewritemethod_types_none_selected;

    public static final int rewritemethod_types_title = R.string.rewritemethod_types_title;

    public static final int sdcard_dialog_title = R.string.sdcard_dialog_title;

    public static final int sdcard_files_key = R.string.sdcard_files_key;

    public static final int sdcard_files_summary = R.string.sdcard_files_summary;

    public static final int sdcard_files_title = R.string.sdcard_files_title;

    public static final int sdcard_text = R.string.sdcard_text;

    public static final int selection_no_alarms = R.string.selection_no_alarms;

    public static final int shake_method_bottom_text = R.string.shake_method_bottom_text;

    public static final int shake_method_summary = R.string.shake_method_summary;

    public static final int shake_method_summary_short = R.string.shake_method_summary_short;

    public static final int shake_method_title = R.string.shake_method_title;

    public static final int shakemethod_force_def = R.string.shakemethod_force_def;

    public static final int shakemethod_force_key = R.string.shakemethod_force_key;

    /**
     * shakemethod_force_max and shakemethod_force_min are ids of text. Any force threshold built
     * from them must parse both strings, and nothing here guarantees that the minimum text parses
     * lower than the maximum text.
     */
    public static final int shakemethod_force_max = R.string.shakemethod_force_max;

    public static final int shakemethod_force_min = R.string.shakemethod_force_min;

    public static final int shakemethod_force_summary = R.string.shakemethod_force_summary;

    public static final int shakemethod_force_text_bottom = R.string.shakemethod_force_text_bottom;

    public static final int shakemethod_force_text_top = R.string.shakemethod_force_text_top;

    public static final int shakemethod_force_title = R.string.shakemethod_force_title;

    public static final int skip_info = R.string.skip_info;

    public static final int skip_remove = R.string.skip_remove;

    public static final int skip_text = R.string.skip_text;

    public static final int skip_title = R.string.skip_title;

    public static final int skip_to_tomorrow = R.string.skip_to_tomorrow;

    public static final int slider_text = R.string.slider_text;

    public static final int smooth_category_tasks_grade_title = R.string.smooth_category_tasks_grade_title;

    public static final int smooth_category_volume_grade_title = R.string.smooth_category_volume_grade_title;

    public static final int smooth_delay_vibr_def = R.string.smooth_delay_vibr_def;

    public static final int smooth_delay_vibr_key = R.string.smooth_delay_vibr_key;

    public static final int smooth_delay_vibr_summary = R.string.smooth_delay_vibr_summary;

    public static final int smooth_delay_vibr_title = R.string.smooth_delay_vibr_title;

    public static final int smooth_dim_def = R.string.smooth_dim_def;

    public static final int smooth_dim_key = R.string.smooth_dim_key;

    public static final int smooth_dim_rise_def = R.string.smooth_dim_rise_def;

    public static final int smooth_dim_rise_key = R.string.smooth_dim_rise_key;

    public static final int smooth_dim_rise_summary = R.string.smooth_dim_rise_summary;

    public static final int smooth_dim_rise_title = R.string.smooth_dim_rise_title;

    public static final int smooth_dim_summary = R.string.smooth_dim_summary;

    public static final int smooth_dim_title = R.string.smooth_dim_title;

    public static final int smooth_tasks_enabled_def = R.string.smooth_tasks_enabled_def;

    public static final int smooth_tasks_enabled_key = R.string.smooth_tasks_enabled_key;

    public static final int smooth_tasks_enabled_summary = R.string.smooth_tasks_enabled_summary;

    public static final int smooth_tasks_enabled_title = R.string.smooth_tasks_enabled_title;

    public static final int smooth_tasks_novibrate_def = R.string.smooth_tasks_novibrate_def;

    public static final int smooth_tasks_novibrate_key = R.string.smooth_tasks_novibrate_key;

    public static final int smooth_tasks_novibrate_summary = R.string.smooth_tasks_novibrate_summary;

    public static final int smooth_tasks_novibrate_title = R.string.smooth_tasks_novibrate_title;

    public static final int smooth_tasks_risegradually_def = R.string.smooth_tasks_risegradually_def;

    public static final int smooth_tasks_risegradually_key = R.string.smooth_tasks_risegradually_key;

    public static final int smooth_tasks_risegradually_summary = R.string.smooth_tasks_risegradually_summary;

    public static final int smooth_tasks_risegradually_title = R.string.smooth_tasks_risegradually_title;

    public static final int smooth_tasks_time_appendix = R.string.smooth_tasks_time_appendix;

    public static final int smooth_tasks_time_def = R.string.smooth_tasks_time_def;

    public static final int smooth_tasks_time_key = R.string.smooth_tasks_time_key;

    public static final int smooth_tasks_time_max = R.string.smooth_tasks_time_max;

    public static final int smooth_tasks_time_message = R.string.smooth_tasks_time_message;

    public static final int smooth_tasks_time_min = R.string.smooth_tasks_time_min;

    public static final int smooth_tasks_time_title = R.string.smooth_tasks_time_title;

    public static final int smooth_tasks_volume_appendix = R.string.smooth_tasks_volume_appendix;

    public static final int smooth_tasks_volume_def = R.string.smooth_tasks_volume_def;

    public static final int smooth_tasks_volume_key = R.string.smooth_tasks_volume_key;

    /**
     * The volume bounds are texts named by these ids. A caller mapping them onto a volume scale
     * loads and parses each string first.
     */
    public static final int smooth_tasks_volume_max = R.string.smooth_tasks_volume_max;

    public static final int smooth_tasks_volume_message = R.string.smooth_tasks_volume_message;

    public static final int smooth_tasks_volume_min = R.string.smooth_tasks_volume_min;

    public static final int smooth_tasks_volume_title = R.string.smooth_tasks_volume_title;

    public static final int smooth_text = R.string.smooth_text;

    public static final int smooth_title = R.string.smooth_title;

    public static final int smooth_volume_enabled_def = R.string.smooth_volume_enabled_def;

    public static final int smooth_volume_enabled_key = R.string.smooth_volume_enabled_key;

    public static final int smooth_volume_enabled_summary = R.string.smooth_volume_enabled_summary;

    public static final int smooth_volume_enabled_title = R.string.smooth_volume_enabled_title;

    public static final int smooth_volume_start_appendix = R.string.smooth_volume_start_appendix;

    public static final int smooth_volume_start_def = R.string.smooth_volume_start_def;

    public static final int smooth_volume_start_key = R.string.smooth_volume_start_key;

    /**
     * smooth_volume_start_max is an id. The start-volume ceiling comes from the parsed text, so
     * editing the resource changes the limit without touching this class.
     */
    public static final int smooth_volume_start_max = R.string.smooth_volume_start_max;

    public static final int smooth_volume_start_message = R.string.smooth_volume_start_message;

    public static final int smooth_volume_start_min = R.string.smooth_volume_start_min;

    public static final int smooth_volume_start_title = R.string.smooth_volume_start_title;

    public static final int smooth_volume_time_appendix = R.string.smooth_volume_time_appendix;

    public static final int smooth_volume_time_def = R.string.smooth_volume_time_def;

    public static final int smooth_volume_time_key = R.string.smooth_volume_time_key;

    /**
     * As with every _max field, only the resource text carries the number. This int stays the id
     * assigned in R.string.
     */
    public static final int smooth_volume_time_max = R.string.smooth_volume_time_max;

    public static final int smooth_volume_time_message = R.string.smooth_volume_time_message;

    public static final int smooth_volume_time_min = R.string.smooth_volume_time_min;

    public static final int smooth_volume_time_title = R.string.smooth_volume_time_title;

    public static final int snooze_blocked = R.string.snooze_blocked;

    public static final int snooze_blocking_def = R.string.snooze_blocking_def;

    public static final int snooze_blocking_key = R.string.snooze_blocking_key;

    public static final int snooze_blocking_summary = R.string.snooze_blocking_summary;

    public static final int snooze_blocking_title = R.string.snooze_blocking_title;

    public static final int snooze_log_title = R.string.snooze_log_title;

    public static final int snooze_longpress_dialog_message = R.string.snooze_longpress_dialog_message;

    public static final int snooze_playing_text = R.string.snooze_playing_text;

    public static final int snooze_pref_title = R.string.snooze_pref_title;

    public static final int snooze_preparing_text = R.string.snooze_preparing_text;

    public static final int snooze_screen_title = R.string.snooze_screen_title;

    public static final int snooze_till_text = R.string.snooze_till_text;

    public static final int snoozefree_info = R.string.snoozefree_info;

    public static final int snoozefree_title = R.string.snoozefree_title;

    public static final int snoozemusic_text = R.string.snoozemusic_text;

    public static final int snoozemusic_title = R.string.snoozemusic_title;

    public static final int snoozetime_title = R.string.snoozetime_title;

    public static final int snoozetime_userange = R.string.snoozetime_userange;

    public static final int sony_info_text = R.string.sony_info_text;

    public static final int sony_info_title = R.string.sony_info_title;

    public static final int sumup_autoexit = R.string.sumup_autoexit;

    public static final int sumup_dismissed = R.string.sumup_dismissed;

    public static final int sumup_info = R.string.sumup_info;

    public static final int sumup_next = R.string.sumup_next;

    public static final int sumup_next_after = R.string.sumup_next_after;

    public static final int sumup_no_next = R.string.sumup_no_next;

    public static final int sumup_snoozed = R.string.sumup_snoozed;

    public static final int sumup_timetoexit = R.string.sumup_timetoexit;

    public static final int taskorder_text = R.string.taskorder_text;

    public static final int test_now = R.string.test_now;

    /**
     * time_format_key has no _def sibling in this class, unlike most _key groups. Any default for
     * it has to come from somewhere other than this holder.
     */
    public static final int time_format_key = R.string.time_format_key;

    public static final int time_format_summary_off = R.string.time_format_summary_off;

    public static final int time_format_summary_on = R.string.time_format_summary_on;

    public static final int time_format_title = R.string.time_format_title;

    public static final int time_picker_decrement_hour_button = R.string.time_picker_decrement_hour_button;

    public static final int time_picker_decrement_minute_button = R.string.time_picker_decrement_minute_button;

    public static final int time_picker_decrement_set_am_button = R.string.time_picker_decrement_set_am_button;

    public static final int time_picker_dialog_title = R.string.time_picker_dialog_title;

    public static final int time_picker_increment_hour_button = R.string.time_picker_increment_hour_button;

    public static final int time_picker_increment_minute_button = R.string.time_picker_increment_minute_button;

    public static final int time_picker_increment_set_pm_button = R.string.time_picker_increment_set_pm_button;

    public static final int time_picker_separator = R.string.time_picker_separator;

    public static final int timer_add_text = R.string.timer_add_text;

    public static final int timer_dialog_title = R.string.timer_dialog_title;

    public static final int timer_error_text = R.string.timer_error_text;

    public static final int timer_set_as_text = R.string.timer_set_as_text;

    /**
     * today and tomorrow are two independent ids. Which one a caller shows is decided outside this
     * class, after it works out the date.
     */
    public static final int today = R.string.today;

    public static final int tomorrow = R.string.tomorrow;

    public static final int too_old_text = R.string.too_old_text;

    public static final int vote_button_key = R.string.vote_button_key;

    public static final int vote_button_summary = R.string.vote_button_summary;

    public static final int vote_button_title = R.string.vote_button_title;

    public static final int vote_dialog_ok = R.string.vote_dialog_ok;

    public static final int vote_dialog_text = R.string.vote_dialog_text;

    public static final int vote_dialog_title = R.string.vote_dialog_title;

    public static final int vote_link = R.string.vote_link;

    /**
     * The last field of the class. A new id is added as one more field of this same form, and its
     * R.string entry must exist before this class compiles.
     */
    public static final int wums_test_description = R.string.wums_test_description;

}
