/*
 * Names the layout kinds an EPUB can have; only FIXEDLAYOUT is listed.
 */
package com.rentalio.epubreader.fixedepubreader.enums;

public enum EpubType {
    FIXEDLAYOUT
}
