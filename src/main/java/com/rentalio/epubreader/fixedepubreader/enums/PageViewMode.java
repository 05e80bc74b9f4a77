/*
 * Lists the two page view modes, PORTRAIT and LANDSCAPE.
 */
package com.rentalio.epubreader.fixedepubreader.enums;

public enum PageViewMode {
    PORTRAIT, LANDSCAPE
}
