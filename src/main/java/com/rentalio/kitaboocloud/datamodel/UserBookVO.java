/*
 * Holds one book's catalogue details as plain fields, together with its state on this device:
 * download flags, byte progress, reading state and the listeners told of download changes. It
 * implements IBook so shelf and search code can pass it around, and Serializable so it can be
 * written out and read back; the two listener fields are transient and come back null after
 * deserialization. Every accessor only reads or writes its field, with no checks, so a caller
 * passing null replaces any default.
 */
package com.rentalio.kitaboocloud.datamodel;

import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IClass;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A book of the user's shelf: what the book list gives for it and its state on this device.
 */
public class UserBookVO implements IBook, Serializable {
    /**
     * Answered by getBookID; BookManager.getBookByBookID finds a book by comparing this value with
     * ==, and a new object holds 0 until setId runs.
     */
    private long id;
    /**
     * Text details start as empty strings rather than null, so their getters return "" on a fresh
     * object; each setter still stores whatever it is given, null included.
     */
    private String bookISBN = "";
    private String bookTitle = "";
    private String authorName = "";
    private String description = "";
    private String categoryName = "";
    /**
     * categoryID is a long like id, while bookCollectionID is an int; moving a long id into it
     * needs a cast that drops bits beyond the int range.
     */
    private long categoryID;
    private String thumbURI = "";
    private int bookPages;
    private String bookTimestamp;
    private boolean bookEncrypt;
    /**
     * Starts as EBookType.DEFAULT, so getBookType is not null on a new object.
     */
    private EBookType bookType = EBookType.DEFAULT;
    /**
     * Both versions are text starting at "0.0"; comparing them as strings is not numeric, e.g.
     * "10.0".compareTo("9.0") is negative.
     */
    private String updatedBookVersion = "0.0";
    private String previousBookVersion = "0.0";
    /**
     * Two separate flags: IsPrepackedBook reads prepackedBook and isPrepackageBook reads
     * prepackageBook, and neither setter touches the other field.
     */
    private boolean prepackedBook;
    private boolean prepackageBook;
    /**
     * The raw JSON and the IClass list are independent fields; setting classJsonList does not
     * rebuild classList, which starts as an empty list, not null.
     */
    private String classJsonList;
    private ArrayList<IClass> classList = new ArrayList<>();
    private String bookAssetType = "";
    private String bookCollectionType = "";
    private int bookCollectionID;
    private String bookCollectionTitle = "";
    private String bookCollectionThumbnail;
    /**
     * Both limits start at 0 and are stored as given, with no range check.
     */
    private int maxHighlight;
    private int maxWords;
    private String bookSource;
    private String bookMode;
    private String bookFilePath;
    private String videoDuration = "";
    private String videoPocUrl;
    private String videoTocUrl;
    private String videoQuizUrl;
    private boolean classAssociated;
    private long bookCode;
    private long ebookID;
    private boolean hasPreview;
    private boolean hasPrint;
    /**
     * Favourite is a string starting at "0", and isFavourite returns that string rather than a
     * boolean, so test it with equals.
     */
    private String favourite = "0";
    private boolean bookActive;
    private String testMode;
    private String reflow;
    private String publisherLogo;
    private String keywords;
    private String assignedOn;
    /**
     * Reading state starts at BookState.NOT_STARTED and changes only through setCurrentState.
     */
    private BookState currentState = BookState.NOT_STARTED;
    private boolean isRecentlyViewed;
    private boolean isFromElasticSearch;
    private long noOfInstances;
    private String bookFileSize = "";
    /**
     * Books held by a collection entry, exposed through IBook; it starts as an empty list.
     */
    private ArrayList<IBook> bookCollections = new ArrayList<>();
    /**
     * Downloaded and downloading are separate flags with separate setters; setting one does not
     * clear the other.
     */
    private boolean bookDownloaded;
    private boolean isBookDownloading;
    private boolean physicalPackageAvailable;
    private String downloadURI;
    /**
     * A ratio taken from these floats, e.g. 2,500,000 / 10,000,000 = 0.25, is float division, so
     * with totalSize still 0 it yields NaN or Infinity instead of throwing.
     */
    private float currSize;
    private float totalSize;
    private String previewUri;
    private String seriesTitle;
    private String publisherName;
    private String copyRightYear;
    private String metaDataPages;
    private String lexileMeasure;
    private String aRLevel;
    private String interestLevel;
    private String dictionaryId;
    /**
     * Null until a search opens the book; BookshelfSearchAdapter stores its query here just before
     * asking the shelf to open the book.
     */
    private String bookshelfSearchText;
    private String recentlyViewTimeStamp;
    /**
     * Transient: these listeners are not written with the object and are null in any deserialized
     * copy.
     */
    private transient DownloadListener mListener;
    private transient DownloadPreviewListener mPreviewListener;

    @Override
    public long getBookID() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getBookISBN() {
        return bookISBN;
    }

    public void setBookISBN(String bookISBN) {
        this.bookISBN = bookISBN;
    }

    @Override
    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    @Override
    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public String getThumbURI() {
        return thumbURI;
    }

    public void setThumbURI(String thumbURI) {
        this.thumbURI = thumbURI;
    }

    public int getBookPages() {
        return bookPages;
    }

    public void setBookPages(int bookPages) {
        this.bookPages = bookPages;
    }

    public void setBookTimestamp(String bookTimestamp) {
        this.bookTimestamp = bookTimestamp;
    }

    public boolean isBookEncrypt() {
        return bookEncrypt;
    }

    public void setBookEncrypt(boolean bookEncrypt) {
        this.bookEncrypt = bookEncrypt;
    }

    public EBookType getBookType() {
        return bookType;
    }

    public void setBookType(EBookType bookType) {
        this.bookType = bookType;
    }

    public String getUpdatedBookVersion() {
        return updatedBookVersion;
    }

    public void setUpdatedBookVersion(String updatedBookVersion) {
        this.updatedBookVersion = updatedBookVersion;
    }

    public String getPreviousBookVersion() {
        return previousBookVersion;
    }

    public void setPreviousBookVersion(String previousBookVersion) {
        this.previousBookVersion = previousBookVersion;
    }

    /**
     * The capital-I name reads prepackedBook; isPrepackageBook reads the other flag.
     */
    public boolean IsPrepackedBook() {
        return prepackedBook;
    }

    public void setPrepackedBook(boolean prepackedBook) {
        this.prepackedBook = prepackedBook;
    }

    public boolean isPrepackageBook() {
        return prepackageBook;
    }

    /**
     * Of the two prepack flags, only this setter comes from IBook; setPrepackedBook belongs to
     * this class alone.
     */
    @Override
    public void setPrepackageBook(boolean prepackageBook) {
        this.prepackageBook = prepackageBook;
    }

    /**
     * The book list's class list of the book, as JSON.
     */
    public String getClassJsonList() {
        return classJsonList;
    }

    public void setClassJsonList(String classJsonList) {
        this.classJsonList = classJsonList;
    }

    public ArrayList<IClass> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<IClass> classList) {
        // Keeps the caller's list, not a copy; passing null makes getClassList return null.
        this.classList = classList;
    }

    public String getBookAssetType() {
        return bookAssetType;
    }

    public void setBookAssetType(String bookAssetType) {
        this.bookAssetType = bookAssetType;
    }

    public String getBookCollectionType() {
        return bookCollectionType;
    }

    public void setBookCollectionType(String bookCollectionType) {
        this.bookCollectionType = bookCollectionType;
    }

    @Override
    public int getBookCollectionID() {
        // Collection id is an int, unlike the long book and category ids.
        return bookCollectionID;
    }

    public void setBookCollectionID(int bookCollectionID) {
        this.bookCollectionID = bookCollectionID;
    }

    public String getBookCollectionTitle() {
        return bookCollectionTitle;
    }

    public void setBookCollectionTitle(String bookCollectionTitle) {
        this.bookCollectionTitle = bookCollectionTitle;
    }

    public String getBookCollectionThumbnail() {
        return bookCollectionThumbnail;
    }

    public void setBookCollectionThumbnail(String bookCollectionThumbnail) {
        this.bookCollectionThumbnail = bookCollectionThumbnail;
    }

    public int getMaxHighlight() {
        return maxHighlight;
    }

    public void setMaxHighlight(int maxHighlight) {
        this.maxHighlight = maxHighlight;
    }

    public int getMaxWords() {
        return maxWords;
    }

    public void setMaxWords(int maxWords) {
        this.maxWords = maxWords;
    }

    public String getBookSource() {
        return bookSource;
    }

    public void setBookSource(String bookSource) {
        this.bookSource = bookSource;
    }

    public String getBookMode() {
        return bookMode;
    }

    public void setBookMode(String bookMode) {
        this.bookMode = bookMode;
    }

    public String getBookFilePath() {
        return bookFilePath;
    }

    public void setBookFilePath(String bookFilePath) {
        this.bookFilePath = bookFilePath;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoPocUrl() {
        return videoPocUrl;
    }

    public void setVideoPocUrl(String videoPocUrl) {
        this.videoPocUrl = videoPocUrl;
    }

    public String getVideoTocUrl() {
        return videoTocUrl;
    }

    public void setVideoTocUrl(String videoTocUrl) {
        this.videoTocUrl = videoTocUrl;
    }

    public String getVideoQuizUrl() {
        return videoQuizUrl;
    }

    public void setVideoQuizUrl(String videoQuizUrl) {
        this.videoQuizUrl = videoQuizUrl;
    }

    public boolean IsClassAssociated() {
        return classAssociated;
    }

    public void setClassAssociated(boolean classAssociated) {
        this.classAssociated = classAssociated;
    }

    public void setBookCode(long bookCode) {
        this.bookCode = bookCode;
    }

    public long getEbookID() {
        return ebookID;
    }

    public void setEbookID(long ebookID) {
        this.ebookID = ebookID;
    }

    public boolean isHasPreview() {
        return hasPreview;
    }

    public void setHasPreview(boolean hasPreview) {
        this.hasPreview = hasPreview;
    }

    public void setHasPrint(boolean hasPrint) {
        this.hasPrint = hasPrint;
    }

    /**
     * Returns the stored text, e.g. "0" for a new book.
     */
    public String isFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public void setBookActive(boolean bookActive) {
        this.bookActive = bookActive;
    }

    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }

    public void setReflow(String reflow) {
        this.reflow = reflow;
    }

    public void setPublisherLogo(String publisherLogo) {
        this.publisherLogo = publisherLogo;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setAssignedOn(String assignedOn) {
        this.assignedOn = assignedOn;
    }

    public BookState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(BookState currentState) {
        this.currentState = currentState;
    }

    public void setIsRecentlyViewed(boolean isRecentlyViewed) {
        this.isRecentlyViewed = isRecentlyViewed;
    }

    public void setIsFromElasticSearch(boolean isFromElasticSearch) {
        this.isFromElasticSearch = isFromElasticSearch;
    }

    public void setNoOfInstances(long noOfInstances) {
        this.noOfInstances = noOfInstances;
    }

    public String getBookFileSize() {
        return bookFileSize;
    }

    public void setBookFileSize(String bookFileSize) {
        this.bookFileSize = bookFileSize;
    }

    @Override
    public ArrayList<IBook> getBookCollections() {
        return bookCollections;
    }

    @Override
    public void setBookCollections(ArrayList<IBook> bookCollections) {
        // Stores the caller's list itself, so later changes to that list show here; null replaces
        // the empty default.
        this.bookCollections = bookCollections;
    }

    public boolean isBookDownloaded() {
        return bookDownloaded;
    }

    public void setBookDownloaded(boolean bookDownloaded) {
        this.bookDownloaded = bookDownloaded;
    }

    /**
     * Sets isBookDownloading.
     */
    public void setisBookDownloading(boolean isBookDownloading) {
        this.isBookDownloading = isBookDownloading;
    }

    /**
     * Whether the book's package, whole or in part, is on this device.
     */
    public boolean IsPhysicalPackageAvailable() {
        return physicalPackageAvailable;
    }

    public void setPhysicalPackageAvailable(boolean physicalPackageAvailable) {
        this.physicalPackageAvailable = physicalPackageAvailable;
    }

    /**
     * Where the book's package is downloaded from, as the service gave it.
     */
    public String getDownloadURI() {
        return downloadURI;
    }

    public void setDownloadURI(String downloadURI) {
        this.downloadURI = downloadURI;
    }

    /**
     * Bytes of the package downloaded so far, and in all.
     */
    public float getCurrSize() {
        return currSize;
    }

    public float getTotalSize() {
        return totalSize;
    }

    /**
     * Current and total sizes are set by separate calls, so a ratio read between the two calls
     * pairs the new value with the old one.
     */
    public void setCurrSize(float currSize) {
        this.currSize = currSize;
    }

    public void setTotalSize(float totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Where the book's preview pages are downloaded from, as the book list gives it.
     */
    public String getPreviewUri() {
        return previewUri;
    }

    public void setPreviewUri(String previewUri) {
        this.previewUri = previewUri;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    /**
     * Neither the services' book lists nor the prepackaged catalogue carry a client's own details
     * or an audio preview, so a book has none.
     */
    public String getClientSkillLevel() {
        return null;
    }

    public String getClientSeries() {
        return null;
    }

    public String getClientPublisher() {
        return null;
    }

    public String getClientReferenceId() {
        return null;
    }

    public String getLanguage() {
        return null;
    }

    public String getClientAudioPreviewUrl() {
        return null;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getCopyRightYear() {
        return copyRightYear;
    }

    public String getMetaDataPages() {
        return metaDataPages;
    }

    public String getLexileMeasure() {
        return lexileMeasure;
    }

    public String getARLevel() {
        return aRLevel;
    }

    public String getInterestLevel() {
        return interestLevel;
    }

    public String getDictionaryId() {
        return dictionaryId;
    }

    /**
     * The words of the shelf search the book was found by, handed on to the reader.
     */
    public String getBookshelfSearchText() {
        return bookshelfSearchText;
    }

    public void setBookshelfSearchText(String bookshelfSearchText) {
        // Stored as given; the search adapter passes its current query, which may still be null.
        this.bookshelfSearchText = bookshelfSearchText;
    }

    public String getRecentlyViewTimeStamp() {
        return recentlyViewTimeStamp;
    }

    public void setRecentlyViewTimeStamp(String recentlyViewTimeStamp) {
        this.recentlyViewTimeStamp = recentlyViewTimeStamp;
    }

    /**
     * The screen told of the download states of this book.
     */
    public DownloadListener getmListener() {
        return mListener;
    }

    public void setDownloadStateListener(DownloadListener listener) {
        // Replaces any earlier listener; as the field is transient, getmListener returns null in a
        // deserialized copy until this runs again.
        mListener = listener;
    }

    public void setDownloadPreviewStateListener(DownloadPreviewListener listener) {
        // The preview listener is stored the same way and is likewise lost when the object is
        // serialized.
        mPreviewListener = listener;
    }
}
