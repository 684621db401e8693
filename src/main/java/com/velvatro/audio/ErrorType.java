/*
 * Kinds of playback error; MusicModuleErrorHandler maps PlaybackError onto these by ordinal, so
 * the two orders must stay in step.
 */
package com.velvatro.audio;

public enum ErrorType 
{
	UNKNOWN,				// 0
	FILE_DOESNT_EXIST,		// 1
	FILE_CORRUPTED,			// 2
	FILE_NO_READ_PERM,		// 3
	SDCARD_UNMOUNTED, 		// 4
	INTERNET_PROBLEM,		// 5
	ERROR_19,				// 6
	ERROR_100,				// 7
	RINGTONE_MUSIC_ERROR,	// 8
	EMERGENCY_MUSIC_ERROR,	// 9
	PLAYLIST_EMPTY			// 10
}
