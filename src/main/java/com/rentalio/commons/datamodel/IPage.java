package com.rentalio.commons.datamodel;

import java.util.ArrayList;

/**
 * A page of a book as the readers report it to their host.
 */
public interface IPage {
    String getOpenTimeStamp();

    void setPageID(int pageId);

    int getPageID();

    void setFolioID(String folioId);

    String getFolioID();

    void setChapterID(int chapterId);

    int getChapterID();

    void setChapterName(String chapterName);

    String getChapterName();

    String getChaptertittle();

    String getBookmarkPath();

    ArrayList<LinkVO> getMarkupsList();

    void setMarkupsList(ArrayList<LinkVO> markups);
}
