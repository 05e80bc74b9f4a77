package com.rentalio.kitaboocloud.interfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * A book on the shelf.
 */
public interface IBook extends IDownloadable {
    long getBookID();

    String getBookTitle();

    String getAuthorName();

    String getBookISBN();

    String getCategoryName();

    long getCategoryID();

    int getBookCollectionID();

    List<IBook> getBookCollections();

    void setBookCollections(ArrayList<IBook> books);

    void setPrepackageBook(boolean prepackageBook);
}
