package com.rentalio.epubreader.Utility;

/**
 * The EPUB readers' constants.
 */
public interface EpubConstants {
}
