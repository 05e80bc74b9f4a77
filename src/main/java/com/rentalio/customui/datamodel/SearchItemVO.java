package com.rentalio.customui.datamodel;

/**
 * A page's text as the book's search rows give it.
 */
public class SearchItemVO {
    private String tocTitle;
    private String chapterName;
    private String pageTextData;

    public String getTocTitle() {
        return tocTitle;
    }

    public void setTocTitle(String tocTitle) {
        this.tocTitle = tocTitle;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String get_pageTextData() {
        return pageTextData;
    }

    public void set_pageTextData(String pageTextData) {
        this.pageTextData = pageTextData;
    }
}
