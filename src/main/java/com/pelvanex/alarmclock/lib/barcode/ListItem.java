/*
 * Holds one row's data; ItemAdapter shows name as the label and uses checked as the check box
 * state when binding.
 */
package com.pelvanex.alarmclock.lib.barcode;

class ListItem {

    final BarcodeFragment owner;
    long id;
    String name;
    String value;
    boolean checked;
    boolean selectable;

    ListItem(BarcodeFragment owner, long id, String name, String value, boolean checked, boolean selectable) {
        this.owner = owner;
        this.id = id;
        this.name = name;
        this.value = value;
        this.checked = checked;
        this.selectable = selectable;
    }
}
