/*
 * A lazily created singleton whose fields are plain values and collections, read and written
 * without locking. Most collection getters return the live object, so a change made by one screen
 * is seen by every other. Only getPrepackCategoryList returns a copy. The prepackaged book list
 * only ever grows, because its setter appends. Maps keyed by tab name, category and book id let
 * screens find fragments, book lists and cards that other screens created.
 */
package com.rentalio.kitaboocloud.notifier;

import android.support.v4.app.Fragment;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.ThemeParser.ThemeParent;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.views.BookCollectionBookView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the screens of the app for as long as the process lives: the theme, the
 * prepackaged catalogue, the shelf's tab fragments and a few flags.
 */
public class GlobalDataManager {

    private static GlobalDataManager instance;

    private ThemeParent theme;
    private boolean prepackageApp;
    private boolean prepackWithVideos;
    private boolean ltifirstlaunch;
    private boolean anyPopupVisible;
    private boolean webViewClosedAfterTokenReceived;
    private boolean searchItemClicked;
    /**
     * Starts as "" rather than null, so getCurentCategoryName returns a non-null string.
     */
    private String curentCategoryName = "";
    /**
     * Starts empty and is never replaced, only added to by setPrepackageBookList.
     */
    private ArrayList<IBook> prepackBookList = new ArrayList<>();
    private ArrayList<IUserCategory> prepackCategoryList = new ArrayList<>();
    /**
     * Null until setPreackageISBNList is called.
     */
    private ArrayList<String> preackageISBNList;
    /**
     * The setter swaps in a new map, and a reference obtained earlier keeps pointing at the old
     * one.
     */
    private HashMap<String, String> videoByIsbnMap = new HashMap<>();
    /**
     * One fragment per tab name; registering the same name again replaces the earlier fragment.
     */
    private final HashMap<String, Fragment> fragmentInstances = new HashMap<>();
    private final Map<String, ArrayList<UserCategoryVO>> booklistPerCategoryMap = new HashMap<>();
    private final Map<Long, BookCollectionBookView> bookViewById = new HashMap<>();
    private boolean isBookClicked;
    private String prePackString;
    private boolean mBookDescriptionScrolling;
    private DownloadListener downloadListener;

    /**
     * Synchronized, so only one instance is ever created even when first called from two threads.
     */
    public static synchronized GlobalDataManager getInstance() {
        if (instance == null) {
            instance = new GlobalDataManager();
        }
        return instance;
    }

    public void setmBookDescriptionScrolling(boolean bookDescriptionScrolling) {
        mBookDescriptionScrolling = bookDescriptionScrolling;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public ThemeParent getTheme() {
        return theme;
    }

    public void setTheme(ThemeParent theme) {
        this.theme = theme;
    }

    public boolean isPrepackageApp() {
        return prepackageApp;
    }

    public void setPrepackageApp(boolean prepackageApp) {
        this.prepackageApp = prepackageApp;
    }

    public boolean isPrepackWithVideos() {
        return prepackWithVideos;
    }

    public void setPrepackWithVideos(boolean prepackWithVideos) {
        this.prepackWithVideos = prepackWithVideos;
    }

    public boolean isLtifirstlaunch() {
        return ltifirstlaunch;
    }

    public void setLtifirstlaunch(boolean ltifirstlaunch) {
        this.ltifirstlaunch = ltifirstlaunch;
    }

    public void setAnyPopupVisible(boolean anyPopupVisible) {
        this.anyPopupVisible = anyPopupVisible;
    }

    public void setWebViewClosedAfterTokenReceived(boolean webViewClosedAfterTokenReceived) {
        this.webViewClosedAfterTokenReceived = webViewClosedAfterTokenReceived;
    }

    public boolean isSearchItemClicked() {
        return searchItemClicked;
    }

    public void setSearchItemClicked(boolean searchItemClicked) {
        this.searchItemClicked = searchItemClicked;
    }

    public String getCurentCategoryName() {
        return curentCategoryName;
    }

    /**
     * Always the fixed value from Constants; nothing here stores it.
     */
    public String getCustomeUrlToken() {
        return Constants.CUSTOME_URL_TOKEN;
    }

    /**
     * The prepackaged books of every category. Each call adds one category's books to the list.
     */
    public ArrayList<IBook> getPrepackBookList() {
        return prepackBookList;
    }

    /**
     * Appends instead of replacing: lists of 3 and then 2 books leave 5. Passing the same books
     * twice adds them twice, and a null list throws.
     */
    public void setPrepackageBookList(ArrayList<IBook> books) {
        prepackBookList.addAll(books);
    }

    /**
     * A copy of the prepackaged categories, so that a caller adding its own tabs to the list
     * leaves the catalogue as it is.
     */
    public ArrayList<IUserCategory> getPrepackCategoryList() {
        // The copy is shallow, so the IUserCategory objects themselves are shared with the stored
        // list.
        return new ArrayList<>(prepackCategoryList);
    }

    public void setPrepackCategoryBookArrayList(ArrayList<IUserCategory> categories) {
        // Stores the caller's list itself, so the caller's later changes show up in later copies.
        // A null list would make getPrepackCategoryList throw.
        this.prepackCategoryList = categories;
    }

    public ArrayList<String> getPreackageISBNList() {
        return preackageISBNList;
    }

    public void setPreackageISBNList(ArrayList<String> preackageISBNList) {
        this.preackageISBNList = preackageISBNList;
    }

    public HashMap<String, String> getVideoByIsbnMap() {
        return videoByIsbnMap;
    }

    public void setVideoByIsbnMap(HashMap<String, String> videoByIsbnMap) {
        this.videoByIsbnMap = videoByIsbnMap;
    }

    public void addFragmentInstance(String tabName, Fragment fragment) {
        // Replaces any fragment already stored under the same tab name.
        fragmentInstances.put(tabName, fragment);
    }

    public Fragment getFragmentInstance(String tabName) {
        // Null when nothing has been registered under this tab name.
        return fragmentInstances.get(tabName);
    }

    public Map<String, ArrayList<UserCategoryVO>> getBooklistPerCategoryMap() {
        // The live map: entries that callers put in or remove are seen by everyone.
        return booklistPerCategoryMap;
    }

    /**
     * The card last bound to each book, by book id.
     */
    public Map<Long, BookCollectionBookView> getBookViewById() {
        return bookViewById;
    }

    public void setIsBookClicked(boolean isBookClicked) {
        this.isBookClicked = isBookClicked;
    }

    /**
     * The quiz page of the prepackaged video being opened.
     */
    public void setPrePackString(String prePackString) {
        this.prePackString = prePackString;
    }

    /**
     * Null until set. VideoQuizFragment loads it as HTML for prepackaged books with videos.
     */
    public String getPrePackString() {
        return prePackString;
    }
}
