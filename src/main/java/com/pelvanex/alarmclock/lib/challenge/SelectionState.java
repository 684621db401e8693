/*
 * Three selection states: nothing, one item or two items selected.
 */
package com.pelvanex.alarmclock.lib.challenge;

enum SelectionState {
	NONE_SELECTED,ONE_SELECTED,TWO_SELECTED
}
