package com.rentalio.commons.renderClient.action.events;

/**
 * A chapter of the table of contents to go to.
 */
public class TocItemClickEvent {
    String chapterName;
    String folioId;

    public String getChapterName() {
        return chapterName;
    }

    public String getFolioId() {
        return folioId;
    }
}
