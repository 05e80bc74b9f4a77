package com.rentalio.commons.sdkDatamodel;

/**
 * The book a reader is asked to open.
 */
public interface ClientBookInfoInterface {
    String getBookPath();

    String getBookISBN();

    Long getBookID();

    boolean isEncrypt();
}
