/*
 * Holds named int constants for view identifiers, from time-picker parts and list-row handles to
 * method screens and layout containers. Each is fixed by a literal, so code can name it instead of
 * repeating the number.
 */
package com.pelvanex.alarmclock.lib;

/**
 * Final and limited to static constants, so it has no instances and no state.
 */
public final class IdResources {
	/**
	 * Values are distinct but not ordered by declaration: np__increment is the lowest at
	 * 2131296298 and amPm the highest at 2131296362. Similar names are separate ids and are not
	 * interchangeable. For example, am_pm is 2131296304 while amPm is 2131296362, and description
	 * (…306) differs from desc (…312).
	 */
	public static final int  
	
			minute = 2131296361,
			
			hour = 2131296359,
			
			timePicker = 2131296358,
			
			divider =2131296360,
			
			time = 2131296303,
			
			am_pm =2131296304,
				
			delete_handle = 2131296341,
			
			snooze = 2131296305,
				
			description = 2131296306,
			 
			days = 2131296307,
			
			methods = 2131296308,
			
			methodsBar = 2131296315,
			
			methodsLayout = 2131296317,

		    checkable = 2131296318	,

		    text =2131296319,
			
			exit = 2131296320,
			
			editText = 2131296356,
			
			logText = 2131296342,
			
			pairText = 2131296344,
			
			pairsLayout = 2131296345,
			
			progressBar = 2131296346,
			
			progressText = 2131296357,
			
			rewriteText = 2131296355,
			
			shakeView = 2131296333,
			
			buttonSkipCode = 2131296332,
			
			codesProgress = 2131296331,

			buttonScan = 2131296330,
			
			buttonsLayout = 2131296329,
			
			textCode = 2131296328,
			
			textDescription = 2131296327,
			
			bottomTextView = 2131296326,
			
			daysTextView = 2131296325,
			

			middleTextView = 2131296324,
			
			timeBig = 2131296323,
			
			topTextView = 2131296322,

			np__increment = 2131296298,
			
			np__decrement = 2131296299,
			
			np__numberpicker_input = 2131296343,
			
			bMethodInfo = 2131296316,
			
			button = 2131296337,
			
			freeSnoozes = 2131296313,
			
			motivationalBar = 2131296314,
			
			desc = 2131296312,
			
			contentLayout = 2131296321,
			
			drag_handle = 2131296340,
			
			fragment_main = 2131296300,
			
			
			fdrowimage=2131296338,
			
			fdrowtext=2131296339,
			
			listView=2131296334,
			
			copy=2131296336,
			
			
			checkbox = 2131296310,
			
			checkbox_layout = 2131296309,
			
			mainLayout = 2131296311,
			
			bottomLayout = 2131296335,

			amPm =2131296362
			
			;
	

}
