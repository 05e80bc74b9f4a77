/*
 * Lists the bookshelf kinds: BOOK_COLLECTION, TAB_ENTERPRISE and MOBILE.
 */
package com.rentalio.kitaboo.constants.enums;

public enum KitabooBookShelfType {
    BOOK_COLLECTION, TAB_ENTERPRISE, MOBILE
}
