/*
 * Holds named int constants for layouts, each a literal compile-time constant with no state or
 * behaviour behind it.
 */
package com.pelvanex.alarmclock.lib;

/**
 * Final, with static members only, so nothing is instantiated or extended.
 */
public final class LayoutResources {

	
	/**
	 * The 28 values are distinct and rise in the alphabetical order of the names, from
	 * activity_main (2130903040) to time_picker_holo (2130903072). The divider here (2130903050)
	 * is a different number from IdResources.divider (2131296360).
	 */
	public static final int 
			number_picker_with_selector_wheel =  2130903059,
			time_picker_holo= 2130903072,
			time_picker_dialog = 2130903071,

			alarm = 2130903043 ,
			math_list_item= 2130903057 ,
			pairs_method = 2130903060 ,
			rewrite_method = 2130903067 ,
			file_dialog_row = 2130903051,
			list_item_drag_nocheck = 2130903055,
			
			preference_list_fragment = 2130903066,
			barcode_method=2130903047,
			list_item_drag_delete = 2130903054,
			singlechoicelist_item = 2130903069,
			spinner_field = 2130903070,
			
			list_item_check = 2130903052,
			log_activity =2130903056,
			list_item_drag_check = 2130903053,
			alarm_screen = 2130903044,
			alarmsumup_screen = 2130903046,
			alarm_selection_single_alarm = 2130903045,
			shake_method = 2130903068,
			playlist_list_item = 2130903065,
			barcodemanager = 2130903049,
			barcode_single = 2130903048,
			activity_main = 2130903040,
			activity_samples = 2130903041,
			divider = 2130903050,
			multiplechoicelist_item = 2130903058
			
	;
}
