// Stand-in for the ad service's AdSize: names a banner size (the placeholder AdView takes the layout
// it is given).
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
