/*
 * One row of the order list: index is the row's position in the original strings array, and
 * checked is its mark.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

class OrderItem {
    boolean checked;
    int index;
    final AdvancedSettingsPreference owner;

    OrderItem(AdvancedSettingsPreference owner) {
        this.owner = owner;
    }
}
