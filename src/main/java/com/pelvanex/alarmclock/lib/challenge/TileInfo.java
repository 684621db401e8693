/*
 * Mutable holder for a tile's title, summary and method index, tied to a BarcodeMethod.
 */
package com.pelvanex.alarmclock.lib.challenge;

class TileInfo {
    String title;
    String summary;
    int methodIndex;
    final BarcodeMethod view;

    TileInfo(BarcodeMethod view) {
      this.view = view;
    }
}
