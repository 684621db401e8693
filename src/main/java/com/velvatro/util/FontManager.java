/*
 * Loads typefaces from the app's assets once and hands them out by index. getInstance builds the
 * single FontManager on first use, reading each fontFiles entry through the application's
 * AssetManager. Later calls ignore their context, and with one listed file only index 0 is valid.
 */
package com.velvatro.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontManager {

	private static FontManager instance;
	public static int defaultFontIndex = 0;
	public static int secondaryFontIndex = 0;
	public static int tertiaryFontIndex = 0;

	private final String fontFiles[] = new String[] { "regular.ttf", };

	private Typeface typefaces[];

	private FontManager(Context context) {
		typefaces = new Typeface[fontFiles.length];

		AssetManager am = context.getApplicationContext().getAssets();

		for (int i = 0; i < fontFiles.length; i++) {
			typefaces[i] = Typeface.createFromAsset(am, fontFiles[i]);
		}
	}

	public static Typeface getTypeface(Context context, int index) {
		// An index outside fontFiles throws ArrayIndexOutOfBoundsException.
		return getInstance(context).typefaces[index];
	}

	public static FontManager getInstance(Context context) {
		if (instance == null) {
			instance = new FontManager(context);
		}
		return instance;
	}

	public static Typeface getDefaultTypeface(Context context) {
		return getTypeface(context, defaultFontIndex);
	}
}
