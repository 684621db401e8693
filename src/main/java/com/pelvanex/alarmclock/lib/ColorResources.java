/*
 * Holds a fixed table of named int constants for colors, so callers can refer to each value by
 * name instead of by its raw number. Nothing is computed or shared at run time; every member is a
 * compile-time constant set from a literal.
 */
package com.pelvanex.alarmclock.lib;

/**
 * Final, so it cannot be subclassed; it carries only static constants and no instance state, so
 * nothing has to be constructed or set up in any order.
 */
public final class ColorResources {

    /**
     * All 27 values are distinct and run consecutively from transparent (2131361828) to
     * topmenu_title (2131361853), with textbutton_color alone at 2131361858. Declaration order is
     * not value order: white (2131361829) is declared before transparent. Each is a static final
     * int set from a literal, so javac copies the number into every class that reads it, and those
     * classes must be recompiled for a change here to reach them. The names can also serve as
     * switch case labels.
     */
    public static final int white
																				= 2131361829,
    														    
    														    transparent
																				= 2131361828,
    														    
    														    black
																				= 2131361830,
    														    
    														    gray
																				= 2131361831,
    														    
    														    dk_gray
																				= 2131361832,
    														    
    														    dkdk_gray
    														    					= 2131361833,
    														   
    														    lt_gray 
																				= 2131361834,
    														    
    														    ltlt_gray
    														    					= 2131361835,
    														    
    														    ltltlt_gray
    														    					= 2131361836,
    														    
		    												    blue_android
																				= 2131361837,
		    												    
		    												    lt_blue_android
																				= 2131361838,
		    												    
		    												    dk_blue_android
		    												    					=  2131361839,
		    												    
		    												    main_text
																				= 2131361840,
		    												    
		    												    main_selected
																				= 2131361841,
		    												    
		    												    main_list_divider
																				= 2131361842,
		    												    
		    												    alarm_color_texts 
																				=	2131361843,
		    												    
		    												    alarm_slider_graphics 
																				=	2131361844,
		    												    
		    												    alarm_slider_text 
																				=	2131361845,
		    												    
		    												    alarm_wums_icons
																				= 2131361846,
		    												    
		    												    alarm_pairs_text
																				= 2131361847,
		    												    
		    												    alarm_pairs_bg
																				= 2131361848,
		    												    
		    												    alarm_pref_enabled 
		    												    					= 2131361849,
		    												    
		    												    alarm_pref_disabled
		    												    					= 2131361850,
		    												    
		    												    
		    												    pref_divider
		    												    					= 2131361851,
		    												    
		    												    
		    												    
		    												    pref_divider_noalfa
		    												    				= 2131361852,
		    												    
		    												    topmenu_title
		    												    				= 2131361853,
		    												    
				    											textbutton_color
				    												     	= 2131361858;
		    												    

}
