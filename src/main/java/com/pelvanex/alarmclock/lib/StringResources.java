/*
 * Holds named int constants for strings. These include numbered pairs such as alarms_order and
 * alarms_order2, and title/text pairs such as eula_titles and eula_texts. All members are
 * compile-time constants set from literals, with no state and no call order.
 */
package com.pelvanex.alarmclock.lib;

/**
 * Final, with static constants only, so there is no instance to create or extend.
 */
public final class StringResources {

	/**
	 * The 40 constants take each value from 2131558400 to 2131558439 exactly once, but not in
	 * declaration order: wake_up_methods_short is declared late yet holds the lowest value,
	 * 2131558400. Each name with a 2 suffix sits one above its partner; for example,
	 * notif_prior_options is 2131558425 and notif_prior_options2 is 2131558426. Each _titles entry
	 * sits one below its _texts entry, as with credits_titles at 2131558421 and credits_texts at
	 * 2131558422.
	 */
	public static final int diff_names						
																						= 2131558401,
	
	diff_values 			
																						= 2131558402,
	
	mathmethod_format 			
																						= 2131558403,
	
	mathmethod_format_short 			
																						= 2131558404,

	repeatmethod_sizes
																						= 2131558407,
	
	repeatmethod_sizes2
																						= 2131558408,
	
	rewritemethod_types 	
																						= 2131558409,
	
	rewritemethod_types_short 		
																						= 2131558410,
	
	pairsmethod_sides			 
																						= 2131558411,
	
	pairsmethod_sides2						 
																						= 2131558412,
	
	notif_prior_options
																						= 2131558425,
	
	notif_prior_options2
																						= 2131558426,
	
	alarms_order
																						= 2131558423,
	
	alarms_order2
																						= 2131558424,
	
	display_on_lockscreen_options
																						= 2131558427,
	
	display_on_lockscreen_options2
																						= 2131558428,
	
	log_sender_notifs_options
																						= 2131558429,
	
	log_sender_notifs_options2
																						= 2131558430,
	
	musicdialog_types
																						= 2131558432,
	
	musicdialog_loudnoises_names
																						= 2131558431,
	
	musicdialog_types_info
																						= 2131558433,
	
	musicdialog_musicfile_choices
																						= 2131558434,
	
	days_of_week_short
																						= 2131558413,
	
	days_of_week
																						= 2131558435,

	wake_up_methods_short 			
																						= 2131558400,
	
	memmethod_sizes
																						= 2131558405,
	
	ordermethod_sizes
																						= 2131558406,
	
	musicfile_new_choices
																						= 2131558436,
	
	motivshow_types
																						= 2131558414,
	
	alarmdialog_choices
																						= 2131558415,
	
	batch_options
																						= 2131558416,
	
	changes_titles
																						= 2131558417,
	
	changes_texts 
																						= 2131558418,
	
	eula_titles 
																						= 2131558419,
	
	eula_texts	
																						= 2131558420,
	
	credits_titles
																						= 2131558421,
	
	credits_texts
																						= 2131558422,
	
	first_run_info_titles
																						= 2131558437,
	
	first_run_info_texts
																						= 2131558438,

	
	main_menu_options
																						= 2131558439	;
	
	
}
