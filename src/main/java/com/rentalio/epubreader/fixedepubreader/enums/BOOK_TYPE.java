package com.rentalio.epubreader.fixedepubreader.enums;

/**
 * The kind of book a reader opens.
 */
public enum BOOK_TYPE {
    EPUB
}
