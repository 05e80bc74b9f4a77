/*
 * Lists the two player kinds: MOBILE and TAB_ENTERPRISE.
 */
package com.rentalio.kitaboo.constants.enums;

public enum KitabooPlayerType {
    MOBILE, TAB_ENTERPRISE
}
