/*
 * Holds named int constants for drawables: shapes and backgrounds, check-box and radio-button
 * states, list selectors, progress and scrubber parts, spinner and text-field states, icons and
 * dividers. Every member is a literal compile-time constant, so the class has no state, no
 * behaviour and no call order. Some names also appear in other classes of this package with
 * different numbers. For example, transparent is 2130837667 here but 2131361828 in ColorResources,
 * so the class prefix matters whenever such a name is used.
 */
package com.pelvanex.alarmclock.lib;

/**
 * Final, with only static fields, so there is no instance to create and nothing to extend.
 */
public final class DrawableResources {
	
	/**
	 * Values are distinct and rise in the alphabetical order of the names rather than in
	 * declaration order. The appthemebase_ entries take 2130837504–2130837559, blue_tile and the
	 * btn_check_ entries take 2130837560–2130837568, and the run continues up to zzz at
	 * 2130837668. Likewise, m_barcode (2130837647) through m_shake (2130837654) rise in name
	 * order, even though m_order is declared after the others in that group. The numbers fill
	 * 2130837504–2130837568, 2130837616–2130837627, 2130837632–2130837655 and
	 * 2130837660–2130837668. As static final ints set from literals, they are copied into the
	 * classes that use them at compile time and can be used as switch case labels.
	 */
	public static final int rect_blue
																		= 2130837660,

			drag = 2130837621,
			
			delete = 2130837616,
			
			shake_background = 2130837662,
			
			shake_background_dk = 2130837663,
			
			slider_background = 2130837664,
			
			rect_gray =2130837661,
		
			dialog_full_holo_dark = 2130837617,
			
			textfield_default_holo_dark= 2130837666,
			
			transparent = 2130837667,
			
			item_background_holo_dark=2130837635,
			 
			item_background_holo_light=2130837636,

			dk_blue_shadow = 2130837620,
			
			blue_tile = 2130837560,
		    icon = 2130837632,
		    icon_big = 2130837633,
		    info = 2130837634,
	 
		  
		  appthemebase_btn_check_holo_dark = 2130837504,
		  
		  appthemebase_btn_check_off_disabled_focused_holo_dark = 2130837505,
		  
		  appthemebase_btn_check_off_disabled_holo_dark = 2130837506,
		  
		  appthemebase_btn_check_off_focused_holo_dark = 2130837507,
		  
		  appthemebase_btn_check_off_holo_dark = 2130837508,
		  
		  appthemebase_btn_check_off_pressed_holo_dark = 2130837509,
		  
		  appthemebase_btn_check_on_disabled_focused_holo_dark = 2130837510,
		  
		  appthemebase_btn_check_on_disabled_holo_dark = 2130837511,
		  
		  appthemebase_btn_check_on_focused_holo_dark = 2130837512,
		  
		  appthemebase_btn_check_on_holo_dark = 2130837513,
		  
		  appthemebase_btn_check_on_pressed_holo_dark = 2130837514,
		  
		  btn_check_holo_dark = 2130837561,
		  
		  btn_check_lock  = 2130837562,
		 
		  btn_check_off_disabled_holo_dark = 2130837563,
		  
		  btn_check_off_holo_dark = 2130837564,
		  
		  btn_check_off_pressed_holo_dark = 2130837565,
		  
		  btn_check_on_disabled_holo_dark = 2130837566,
		  
		  btn_check_on_holo_dark = 2130837567 ,
		  
		  btn_check_on_pressed_holo_dark = 2130837568,
		  
		  appthemebase_btn_radio_holo_dark = 2130837515,
		  
		  appthemebase_btn_radio_off_disabled_focused_holo_dark = 2130837516 ,
		  
		  appthemebase_btn_radio_off_disabled_holo_dark = 2130837517,
		  
		  appthemebase_btn_radio_off_focused_holo_dark = 2130837518,
		  
		  appthemebase_btn_radio_off_holo_dark = 2130837519,
		  
		  appthemebase_btn_radio_off_pressed_holo_dark = 2130837520,
		  
		  appthemebase_btn_radio_on_disabled_focused_holo_dark = 2130837521,
		  
		  appthemebase_btn_radio_on_disabled_holo_dark = 2130837522,
		  
		  appthemebase_btn_radio_on_focused_holo_dark = 2130837523,
		  
		  appthemebase_btn_radio_on_holo_dark = 2130837524,
		  
		  appthemebase_btn_radio_on_pressed_holo_dark =2130837525,
		  
		  appthemebase_edit_text_holo_dark = 2130837526,
		  
		  appthemebase_list_focused_holo  = 2130837527 ,
		  
		  appthemebase_list_longpressed_holo  = 2130837528 ,
		  
		  appthemebase_list_pressed_holo_dark = 2130837529 ,
		  
		  appthemebase_list_pressed_holo_light = 2130837530 ,
		  
		  appthemebase_list_selector_background_transition_holo_dark = 2130837531,
		  
		  appthemebase_list_selector_background_transition_holo_light =2130837532,
		  
		  appthemebase_list_selector_disabled_holo_dark=2130837533,
		  
		  appthemebase_list_selector_disabled_holo_light=2130837534,
		  
		  appthemebase_list_selector_holo_dark = 2130837535,
		  
		  appthemebase_list_selector_holo_light = 2130837536,
		  
		  appthemebase_progress_bg_holo_dark = 2130837537,
		  
		  appthemebase_progress_horizontal_holo_dark= 2130837538,
		  
		  appthemebase_progress_primary_holo_dark= 2130837539 ,
		  
		  appthemebase_progress_secondary_holo_dark= 2130837540,
		  
		  appthemebase_scrubber_control_disabled_holo= 2130837541 ,
		  
		  appthemebase_scrubber_control_focused_holo= 2130837542,
		  
		  appthemebase_scrubber_control_normal_holo =2130837543,
		  
		  appthemebase_scrubber_control_pressed_holo=2130837544,
		  
		  appthemebase_scrubber_control_selector_holo_dark=2130837545,
		  
		  appthemebase_scrubber_primary_holo= 2130837546,
		  
		  appthemebase_scrubber_progress_horizontal_holo_dark= 2130837547,
		  
		  appthemebase_scrubber_secondary_holo =2130837548 ,
		  
		  appthemebase_scrubber_track_holo_dark=2130837549 ,
		  
		  appthemebase_spinner_background_holo_dark = 2130837550,
		  
		  appthemebase_spinner_default_holo_dark = 2130837551,
		  
		  appthemebase_spinner_disabled_holo_dark = 2130837552,
		  
		  appthemebase_spinner_focused_holo_dark = 2130837553,
		  
		  appthemebase_spinner_pressed_holo_dark = 2130837554,
		  
		  appthemebase_textfield_activated_holo_dark = 2130837555,
		  
		  appthemebase_textfield_default_holo_dark = 2130837556,
		  
		  appthemebase_textfield_disabled_focused_holo_dark = 2130837557,

		  appthemebase_textfield_disabled_holo_dark = 2130837558,

		  appthemebase_textfield_focused_holo_dark = 2130837559,
		  
		  list_focused_holo = 2130837637,
		  
		  list_longpressed_holo = 2130837638,
		  
		  list_pressed_holo_dark = 2130837639,
		  
		  list_pressed_holo_light = 2130837640,
		  
		  list_selector_background_transition_holo_dark = 2130837641,
		  
		  list_selector_background_transition_holo_light = 2130837642,
		  
		  list_selector_disabled_holo_dark = 2130837643,
		  
		  list_selector_disabled_holo_light = 2130837644,
			
		 lock_off = 2130837645 ,
		  
		  lock_on = 2130837646,
		  
		  textbutton_blue = 2130837665,
		  
		ic_alarm_set = 2130837626, 
		zzz = 2130837668 ,
		m_barcode = 2130837647,
		m_pairs = 2130837651,
		m_math = 2130837648,
		m_memory = 2130837649,
		m_repeat = 2130837652,
		m_rewrite = 2130837653,
		m_shake = 2130837654,
		ic_alarm_not_set = 2130837624,
		ic_alarm_on = 2130837625,
		m_order = 2130837650,
		ic_error = 2130837627,
		np_numberpicker_selection_divider =2130837655,
		file_dialog_file = 2130837622,
		file_dialog_folder = 2130837623,
		divider_list = 2130837618,
		divider_prefs = 2130837619;
	
}
