package com.rentalio.kitaboocloud.enums;

/**
 * Format of a book: the name of its first format in the book list.
 */
public enum EBookType {
    DEFAULT, ANDROID, EPUB, FIXEDEPUB, VIDEO
}
