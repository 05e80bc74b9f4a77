package com.rentalio.commons.renderClient.action.events;

/**
 * A chapter of the table of contents to go to.
 */
public class TocNavigationEvent {
    private final String chapterName;
    private final String folioId;

    public TocNavigationEvent(String chapterName, String folioId) {
        this.chapterName = chapterName;
        this.folioId = folioId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getFolioId() {
        return folioId;
    }
}
