/*
 * Holds remapSoundValue's output: new value, changed flag, success flag.
 */
package com.pelvanex.alarmclock.lib;

class RemapResult {
	boolean success = true;
	boolean changed = false;
	String value = null;
}
