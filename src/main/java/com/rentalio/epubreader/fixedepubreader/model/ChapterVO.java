package com.rentalio.epubreader.fixedepubreader.model;

/**
 * A chapter: its title and the page file it starts at.
 */
public class ChapterVO {
    private String chapterName;
    private String chapterUrl;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }
}
