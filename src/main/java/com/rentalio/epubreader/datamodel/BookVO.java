/*
 * A mutable holder that the loaders fill as they open a book. SpineParser adds to the spine list
 * and the manifest map in place, while pages, search rows and contents are replaced as whole lists
 * through their setters. Every collection field starts as an empty list or map, so its getter
 * returns non-null unless a setter has passed null. Getters hand out the live collections, so
 * changes a caller makes show up in the book.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.epubreader.fixedepubreader.enums.EpubType;
import com.rentalio.epubreader.fixedepubreader.model.PageVO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An open EPUB book: its id, its reading order and files, its pages, contents and search rows.
 */
public class BookVO {
    /**
     * Boxed, so it is null until setBookID runs, and unboxing it before then throws
     * NullPointerException.
     */
    private Long bookID;
    private boolean encrypt;
    private EBookType eBooktype;
    private EpubType epubType;
    private boolean mIsFixedLayout;
    /**
     * SpineParser fills this in document order, and each entry is meant as a key of manifestIDs.
     */
    private ArrayList<String> spineList = new ArrayList<>();
    /**
     * A HashMap keeps no order, so the order of the pages comes from the spine list, not from this
     * map.
     */
    private HashMap<String, String> manifestIDs = new HashMap<>();
    private ArrayList<String> totalPagePath = new ArrayList<>();
    /**
     * Set on its own and not derived from the size of totalPagePath, so the two values are not
     * tied together.
     */
    private int totalPage;
    private ArrayList<PageVO> landscapePage = new ArrayList<>();
    private ArrayList<PageData> allPageColl = new ArrayList<>();
    private ArrayList<SearchItemVO> searchlist = new ArrayList<>();
    private ArrayList<TableOfContentVO> tocdata = new ArrayList<>();

    public Long getBookID() {
        return bookID;
    }

    public void setBookID(Long bookID) {
        this.bookID = bookID;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void seteBooktype(EBookType eBooktype) {
        this.eBooktype = eBooktype;
    }

    public EpubType getEpubType() {
        return epubType;
    }

    public void setEpubType(EpubType epubType) {
        this.epubType = epubType;
    }

    public void setmIsFixedLayout(boolean mIsFixedLayout) {
        this.mIsFixedLayout = mIsFixedLayout;
    }

    /**
     * The reading order: ids of the manifest's items.
     */
    public ArrayList<String> getSpineList() {
        return spineList;
    }

    /**
     * The manifest: item id to file, relative to the package document.
     */
    public HashMap<String, String> getManifestIDs() {
        return manifestIDs;
    }

    public ArrayList<String> getTotalPagePath() {
        return totalPagePath;
    }

    public void setTotalPagePath(ArrayList<String> totalPagePath) {
        this.totalPagePath = totalPagePath;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<PageVO> getLandscapePage() {
        return landscapePage;
    }

    public void setLandscapePage(ArrayList<PageVO> landscapePage) {
        this.landscapePage = landscapePage;
    }

    public ArrayList<PageData> getAllPageColl() {
        return allPageColl;
    }

    public void setAllPageColl(ArrayList<PageData> allPageColl) {
        this.allPageColl = allPageColl;
    }

    public ArrayList<SearchItemVO> getSearchlist() {
        return searchlist;
    }

    public void setSearchlist(ArrayList<SearchItemVO> searchlist) {
        this.searchlist = searchlist;
    }

    public ArrayList<TableOfContentVO> getTocdata() {
        return tocdata;
    }

    public void setTocdata(ArrayList<TableOfContentVO> tocdata) {
        this.tocdata = tocdata;
    }

    private BOOK_TYPE bookType;
    private String bookFilePath;
    /**
     * One array of pager pages per entry, replaced as a whole through its setter.
     */
    private ArrayList<PageViewerPage[]> pageViewerPageColl = new ArrayList<>();

    public BOOK_TYPE getBookType() {
        return bookType;
    }

    public void setBookType(BOOK_TYPE bookType) {
        this.bookType = bookType;
    }

    /**
     * The folder the book is unpacked in.
     */
    public String getBookFilePath() {
        return bookFilePath;
    }

    public void setBookFilePath(String bookFilePath) {
        this.bookFilePath = bookFilePath;
    }

    public void setPageViewerPageColl(ArrayList<PageViewerPage[]> pageViewerPageColl) {
        this.pageViewerPageColl = pageViewerPageColl;
    }
}
