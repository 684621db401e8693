/*
 * Writes preset settings for the math, repeat, rewrite and pairs challenges into a
 * SharedPreferences editor supplied by the caller, and lists display data for eight challenge
 * types in parallel arrays. Each setting key is a resource string with a level index of 0, 1 or 2
 * appended, so one key gives three per-level entries. Levels 0 and 2 are always written. Level 1
 * is written only when setAllLevels is true; otherwise any existing level-1 values are left as
 * they are. Nothing is committed here, so the caller must apply or commit the editor.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

import java.io.File;

public class ChallengeDefaults {

	/**
	 * Example: if the no-expressions key resolves to "k", the entries are "k0" = 2, "k1" = 4 (only
	 * with setAllLevels) and "k2" = 6; the keyboard flag is true only at level 2.
	 */
	public static void setMathDefaults(Context context, SharedPreferences.Editor prefsEditor, boolean setAllLevels) {
		String noExpressionsMms = context.getString(ResourceIds.mathmethod_noexp_key);
		String formatMms = context.getString(ResourceIds.mathmethod_format_key);
		String rangeMms = context.getString(ResourceIds.mathmethod_range_key);
		String keyboardUseMms = context.getString(ResourceIds.mathmethod_keyboard_use_key);		
    	
    	prefsEditor.putInt(noExpressionsMms + 0, 2);
    	prefsEditor.putString(formatMms + 0, "10000");    	
    	prefsEditor.putString(rangeMms + 0, "1-6");
    	prefsEditor.putBoolean(keyboardUseMms + 0, false);
    	
    	if (setAllLevels) {
    		prefsEditor.putInt(noExpressionsMms + 1, 4);
        	prefsEditor.putString(formatMms + 1, "11000");    	
        	prefsEditor.putString(rangeMms + 1, "5-10");
        	prefsEditor.putBoolean(keyboardUseMms + 1, false);    		
    	}    
    	
	    prefsEditor.putInt(noExpressionsMms + 2, 6);
    	prefsEditor.putString(formatMms + 2, "00111");    	
    	prefsEditor.putString(rangeMms + 2, "10-15");
    	prefsEditor.putBoolean(keyboardUseMms + 2, true);	                                    
	}
	
	
	/**
	 * Repeat counts rise 3, 5, 8 across levels, and the size setting is stored as the string "0",
	 * "1" or "2", not as an int.
	 */
	public static void setRepeatDefaults(Context context, SharedPreferences.Editor prefsEditor, boolean setAllLevels) {
		String noRepeatsMms = context.getString(ResourceIds.repeatmethod_norep_key);
		String wordSizeMms = context.getString(ResourceIds.repeatmethod_size_key);
    	
    	prefsEditor.putInt(noRepeatsMms + 0, 3);    	
    	prefsEditor.putString(wordSizeMms + 0, "0");
    		
    	if (setAllLevels) {    		
    		prefsEditor.putInt(noRepeatsMms + 1, 5);    	
    		prefsEditor.putString(wordSizeMms + 1, "1");    		    		    		
    	} 
    	
    	prefsEditor.putInt(noRepeatsMms + 2, 8);
    	prefsEditor.putString(wordSizeMms + 2, "2");
	}		
	
	
	public static void setRewriteDefaults(Context context, SharedPreferences.Editor prefsEditor, boolean setAllLevels) {
		// The sample path joins the external storage root and the app folder name. The same path
		// is stored for every level, and only level 2 turns file use on.
		File appFolder = new File(Environment.getExternalStorageDirectory(), context.getString(ResourceIds.app_folder));
		String samplePath = appFolder.getPath() + "/RewriteTexts.txt";
		String typesMms = context.getString(ResourceIds.rewritemethod_types_key);
		String lengthMms = context.getString(ResourceIds.rewritemethod_length_key);
		String fileUseMms = context.getString(ResourceIds.rewritemethod_file_use_key);
		String filePathMms = context.getString(ResourceIds.rewritemethod_filepath_key);
    	
    	// The types setting is a three-character string that goes "000", "100", "110" across
    	// levels, while length goes 10, 15, 20.
    	prefsEditor.putString(typesMms + 0, "000");    	
    	prefsEditor.putInt(lengthMms + 0, 10);
    	prefsEditor.putBoolean(fileUseMms + 0, false);   	
    	prefsEditor.putString(filePathMms + 0, samplePath);
    	    	    	
    	if (setAllLevels) {				
	    	prefsEditor.putString(typesMms + 1, "100");    	
	    	prefsEditor.putInt(lengthMms + 1, 15);
	    	prefsEditor.putBoolean(fileUseMms + 1, false); 
	    	prefsEditor.putString(filePathMms + 1, samplePath);    	    	    	
    	}
    	
    	prefsEditor.putString(typesMms + 2, "110");    	
    	prefsEditor.putInt(lengthMms + 2, 20);
    	prefsEditor.putBoolean(fileUseMms + 2, true); 
    	prefsEditor.putString(filePathMms + 2, samplePath);    	    	
	}
	
	
	/**
	 * Question and shown counts are equal at each level (3, 5, 8), and every level points at the
	 * same sample file in the app folder.
	 */
	public static void setPairsDefaults(Context context, SharedPreferences.Editor prefsEditor, boolean setAllLevels) {
		File appFolder = new File(Environment.getExternalStorageDirectory(), context.getString(ResourceIds.app_folder));
		String samplePath = appFolder.getPath() + "/Capitals.csv";
		String noQuestionsMms = context.getString(ResourceIds.pairsmethod_noquestions_key);
		String noShownMms = context.getString(ResourceIds.pairsmethod_noshown_key);
		String sidesMms = context.getString(ResourceIds.pairsmethod_sides_key);
		String filePathMms = context.getString(ResourceIds.pairsmethod_filepath_key);
    	
    	prefsEditor.putInt(noQuestionsMms + 0, 3);
    	prefsEditor.putInt(noShownMms + 0, 3);
    	prefsEditor.putString(sidesMms + 0, "0");
    	prefsEditor.putString(filePathMms + 0, samplePath);
    	    	
    	if (setAllLevels) {
    		prefsEditor.putInt(noQuestionsMms + 1, 5);
        	prefsEditor.putInt(noShownMms + 1, 5);
        	prefsEditor.putString(sidesMms + 1, "1");    
        	prefsEditor.putString(filePathMms + 1, samplePath);  		    		
    	} 
    	
    	prefsEditor.putInt(noQuestionsMms + 2, 8);
    	prefsEditor.putInt(noShownMms + 2, 8);
    	prefsEditor.putString(sidesMms + 2, "2");    
    	prefsEditor.putString(filePathMms + 2, samplePath);  		    		
	}		
	
	
	/**
	 * The four arrays are parallel: index i in each refers to the same challenge, so an entry must
	 * be added, removed or moved in all of them together. Each holds eight entries.
	 */
	public static final int[] methodIds = {DrawableResources.m_math, DrawableResources.m_memory, DrawableResources.m_order, DrawableResources.m_repeat, DrawableResources.m_barcode, DrawableResources.m_shake, DrawableResources.m_rewrite, DrawableResources.m_pairs};
	public static final int[] methodTitles = {ResourceIds.math_method_title, ResourceIds.mem_method_title, ResourceIds.order_method_title, ResourceIds.rep_method_title, ResourceIds.barcode_method_title, ResourceIds.shake_method_title, ResourceIds.rewrite_method_title, ResourceIds.pairs_method_title};
	public static final String[] methodNames = {"Math", "Memory", "Order", "Repeat", "Barcode", "Shake", "Rewrite", "Pairs"};
	public static final int[] methodSummaries = {ResourceIds.math_method_summary, ResourceIds.mem_method_summary, ResourceIds.order_method_summary, ResourceIds.rep_method_summary, ResourceIds.barcode_method_summary, ResourceIds.shake_method_summary, ResourceIds.rewrite_method_summary, ResourceIds.pairs_method_summary};
}
