/*
 * Holds named int constants for dimensions such as heights, text sizes, margins and paddings, one
 * for each screen element, so code can name a value instead of writing its number. Like the
 * sibling color, drawable, id, layout, raw and string classes in this package, it keeps no state
 * and runs no code. Each member is a compile-time constant fixed by its literal, so there is no
 * initialisation order to respect.
 */
package com.pelvanex.alarmclock.lib;

/**
 * Final and made only of static constants, so it cannot be extended and needs no instance; every
 * value is reached as DimenResources.name.
 */
public final class DimenResources {

    /**
     * The 61 constants take each value from 2131427338 to 2131427398 exactly once, so the run has
     * no gaps and no duplicates, and any new entry numbered inside that range would collide with
     * an existing one. Declaration order does not follow value order. copy_text is 2131427392, yet
     * it is declared among the 2131427341–2131427342 entries. alarm_on_screen_wum_icon_size (…355)
     * is declared after alarm_on_screen_slider_text_size (…356). The alarmsumup_text sizes fall
     * from small at …396 to big at …394. The literals are inlined into any class that reads them,
     * so those classes see a change only after they are recompiled.
     */
    public static final int list_item_height
																					= 2131427338,
    
    													list_item_text_size
																					= 2131427339,
    													
    													textbutton_padding
    																				= 2131427340,
    																	
    													main_screen_alarm_time_size
    																				= 2131427341,
    													
    													copy_text 
    																				= 2131427392,
    													
    												    main_screen_alarm_ampm_size
																					= 2131427342,
    													
    												    main_screen_alarm_snooze_size
																					 = 2131427343,
    													
    												    main_screen_alarm_desc_size
																					= 2131427344,
    													
    												    main_screen_alarm_days_size
																					= 2131427345,
    													
    												    main_screen_alarm_method_size
																					= 2131427346,
    													
    												    main_screen_clock_time_size
																					= 2131427347,
    													
    													main_screen_horizontal_margin_chbox
																					= 2131427348,
    													
    													main_screen_horizontal_margin_time
																					= 2131427349,
    													
    													alarm_on_screen_time_size 
																					= 2131427350,
    													
    													alarm_on_screen_desc_size 
																					= 2131427351,
    													
    													alarm_on_screen_desc_max 
																					= 2131427352,
    
    													alarm_on_screen_zzz_icon
																					= 2131427353 ,
    												    
    													alarm_on_screen_zzz_text
																					= 2131427354,				 		
    												    
    													alarm_on_screen_slider_text_size 
																					= 2131427356,
    													
    													alarm_on_screen_wum_icon_size 
																					=	2131427355,
    													
    													alarm_on_screen_wum_help_icon_size 
																					=	2131427357,
    													
    													alarm_on_screen_math_size 
																					= 2131427358,
    												    
    													alarm_on_screen_repeat_size 
																					= 2131427359,
    													
    													alarm_on_screen_pairs_size 
																					= 2131427360,
    												    
    													alarm_on_screen_pairs_div
																					= 2131427361,
    												    
    													alarm_on_screen_tiles_marg
																					= 2131427362,
						
		    											alarm_on_screen_tiles_text	
																					=2131427363,
		    											
		    											alarm_on_screen_tiles_text_small	
																					=2131427364,
		    											
		    											alarm_on_screen_tiles_text_smaller	
																					=2131427365,
		    											
		    											mathdialog_expression_text_size
																						=2131427366,
		    											
		    											mathdialog_button_text_size
																						=2131427367,
		    											
		    											mathdialog_answer_text_size
																						= 2131427368,
		    											
		    											prefs_text_size
																						= 2131427378,
		    											
		    											prefs_text_size_small
																					= 2131427379,
		    											
		    											prefs_summary_size
																					= 2131427377,
		    											
		    											prefs_title_size
																					=2131427376,
		    											alarm_pref_desc_size
																					= 2131427369,
		    											
		    											alarm_pref_days_size
																					= 2131427371,
		    											
		    											alarm_pref_skip_size
																					= 2131427372,
			    										alarm_pref_time_size
																					= 2131427370,
			    											
			    										alarm_pref_icon_margin_size
																					= 2131427373,
			    										
			    										alarm_pref_icon_size
			    																	= 2131427374,
			    										
			    											alarm_pref_app_icon
			    																	= 2131427375,
			    										prefs_checkbox_margin
																					= 2131427380,
			    										topmenu_button_size
			    																	= 2131427381,
				    									
			    										topmenu_button_margin
																					= 2131427383,
			    										topmenu_title_size
																					= 2131427382,
			    										topmenu_button_padding
			    																	= 2131427384,
				    									
			    										barcode_list_name
			    																	=2131427385,
			    										barcode_list_margin
			    																	=2131427386,
				    									
			    										musicdialog_text
			    																	=2131427387,
			    										musicdialog_button
			    																	=2131427388,
				    									
			    										bedclock_portrait
			    																	=2131427389,
			    										bedclock_landscape
																					=2131427390,
			    										
			    										batch_text_big
																					=2131427391,
			    										
				    										alarmsumup_text_small
																					= 2131427396,
				    										
				    										alarmsumup_text_med
																					= 2131427395,
				    										
				    										alarmsumup_text_big
																					= 2131427394,
			    											
				    										alarmsumup_clock_time_size
																					= 2131427393,
				    										
				    										preference_fragment_padding_bottom
																					= 2131427397,
				    										
				    										preference_fragment_padding_side
																					= 2131427398
				    										;

}
