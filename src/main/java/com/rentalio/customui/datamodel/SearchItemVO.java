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

    private int searchIndex;

    /**
     * The result's place in the list of results, from 0.
     */
    public int getSearchIndex() {
        return searchIndex;
    }
}
