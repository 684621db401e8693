package com.pelvanex.alarmclock.lib.alarmedit;

/**	Simple interface to communicate
 * 	between preference and listener
 */
public interface BarcodeListener {
	/**
	 *  Method used to notify listener that
	 *  user wants to configure barcodes:
	 */
	public void onConfigure();
}
