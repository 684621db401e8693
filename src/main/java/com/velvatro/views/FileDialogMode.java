/*
 * Chooses whether FileDialog shows a file name field (create) or only selects.
 */
package com.velvatro.views;

public enum FileDialogMode {
	MODE_CREATE_OPEN, MODE_OPEN
}
