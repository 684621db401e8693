/*
 * Lists the causes MusicPlayer reports to its error listener when a source cannot be played.
 */
package com.velvatro.audio;

public enum PlaybackError {
	UNKNOWN, FILE_DOESNT_EXITS, FILE_CORRUPTED, FILE_NO_READ_PERM, SDCARD_UNMOUNTED, INTERNET_PROBLEM, ERROR_19, ERROR_100
}
