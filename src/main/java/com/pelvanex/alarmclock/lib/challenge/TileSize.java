/*
 * Grid sizes; each ordinal indexes RepeatMethod's column and row tables.
 */
package com.pelvanex.alarmclock.lib.challenge;

public enum TileSize {
	SMALL, MEDIUM, BIG
}
