/*
 * A fixed wrapper sent on the bus to hand the reader the book to open; its book info cannot change
 * after construction.
 */
package com.rentalio.commons.renderClient.action.events;

import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface;

/**
 * The host hands the reflowable reader its book.
 */
public class BookInfoEvent {
    private final ClientBookInfoInterface bookInfo;

    public BookInfoEvent(ClientBookInfoInterface bookInfo) {
        this.bookInfo = bookInfo;
    }

    public ClientBookInfoInterface getBookInfo() {
        return bookInfo;
    }
}
