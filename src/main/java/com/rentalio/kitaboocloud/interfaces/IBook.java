/*
 * Describes a shelf book as the rest of the app reads it: its ids (book, ebook, category,
 * collection), ISBN, catalogue and client details, format, files, and download and preview state.
 * It extends IDownloadable and IPreviewDownloadable, and its getBookID has the same signature as
 * IPreviewDownloadable's, so one method serves both. Most members are getters; the setters change
 * collections, the prepackage and favourite flags, file size, recent-view data, the download state
 * and the two download listeners.
 */
package com.rentalio.kitaboocloud.interfaces;

import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;

import java.util.ArrayList;

/**
 * A book on the shelf.
 */
public interface IBook extends IDownloadable, IPreviewDownloadable {
    long getBookID();

    String getBookTitle();

    String getAuthorName();

    String getBookISBN();

    String getCategoryName();

    long getCategoryID();

    /**
     * An int, while the book, ebook and category ids are longs.
     */
    int getBookCollectionID();

    ArrayList<IBook> getBookCollections();

    void setBookCollections(ArrayList<IBook> books);

    void setPrepackageBook(boolean prepackageBook);

    long getEbookID();

    String getThumbURI();

    String getDescription();

    EBookType getBookType();

    String getBookAssetType();

    String getBookMode();

    String getBookSource();

    String getBookFilePath();

    String getBookFileSize();

    String getPreviousBookVersion();

    String getUpdatedBookVersion();

    String getBookCollectionTitle();

    String getBookCollectionThumbnail();

    ArrayList<IClass> getClassList();

    boolean IsClassAssociated();

    boolean isBookEncrypt();

    boolean isPrepackageBook();

    boolean IsPrepackedBook();

    boolean isBookDownloaded();

    boolean IsPhysicalPackageAvailable();

    /**
     * The state DownloadManager sets as it queues, fetches, unpacks, fails or pauses the book;
     * DOWNLOAD_ERROR read back here tells a failure from a stop.
     */
    BookState getCurrentState();

    void setCurrentState(BookState currentState);

    String getVideoDuration();

    String getVideoPocUrl();

    String getVideoTocUrl();

    String getVideoQuizUrl();

    String getPreviewUri();

    String getSeriesTitle();

    /**
     * The favourite flag is held as a string, both read and set.
     */
    String isFavourite();

    void setFavourite(String favourite);

    void setBookFileSize(String bookFileSize);

    /**
     * A client's own details of the book and its audio preview; null where the book has none.
     */
    String getClientSkillLevel();

    String getClientSeries();

    String getClientPublisher();

    String getClientReferenceId();

    String getLanguage();

    String getClientAudioPreviewUrl();

    String getPublisherName();

    String getCopyRightYear();

    String getMetaDataPages();

    String getLexileMeasure();

    String getARLevel();

    String getInterestLevel();

    String getDictionaryId();

    String getBookshelfSearchText();

    String getRecentlyViewTimeStamp();

    void setRecentlyViewTimeStamp(String recentlyViewTimeStamp);

    void setIsRecentlyViewed(boolean isRecentlyViewed);

    /**
     * The listener told of this book's download state changes.
     */
    void setDownloadStateListener(DownloadListener listener);

    void setDownloadPreviewStateListener(DownloadPreviewListener listener);
}
