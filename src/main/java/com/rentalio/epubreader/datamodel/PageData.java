/*
 * Holds one page's identity (page, folio and chapter ids, chapter name and title, order), its
 * markup links, bookmark and pen-tool lists, and a set of per-page counts and offsets, exposing
 * them through the IPage and INavigation contracts. Values arrive only through setters, and
 * nothing is computed. Several navigation getters return fixed values (null or 0) instead of
 * stored state, and getBookmarkPath returns the same field as getBookmarkUrl.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.interfaces.INavigation;

import java.util.ArrayList;

public class PageData implements IPage,INavigation {

	private int pageId;
	private String folioId;
	private int chapterId;
	private String chapterName;
	private String chapterTitle;
	private int pageOrder;
	private ArrayList<LinkVO> markups;
	
	/**
	 * Timestamps are kept as strings that start as "0" rather than null, so a page that was never
	 * opened still returns a non-null value from getOpenTimeStamp.
	 */
	private String startTimeStamp = "0";
	private String openTimeStamp = "0";
	private int noteCount = 0;
	private int highlightCount = 0;
	private int searchCount = 0;
	private int lineCount = 0;
	private int imageCount = 0;
	private int tableCount = 0;
	private int footnoteCount = 0;
	private int wordCount = 0;
	private int characterCount = 0;
	private int startOffset = 0;

	private int endOffset = 0;
	private int pageLength = 0;
	// Set when one of the counts changes
	private boolean dirty = false;
    public ArrayList<BookMarkVO> bookmarks;
	private String bookmarkUrl = "";
	/**
	 * Starts as an empty list so the field is non-null until setPentools runs. setPentools stores
	 * the caller's list itself, so later changes to that list show up here, and passing null makes
	 * the field null.
	 */
	private ArrayList<PentoolVO> pentools=new ArrayList<PentoolVO>();
	
	@Override
	public String getOpenTimeStamp() {
		return openTimeStamp;
	}

	public int getPageLength() {
		return pageLength;
	}

	public int getHighlightCount() {
		return highlightCount;
	}

	public int getLineCount() {
		return lineCount;
	}

	public void setOpenTimeStamp(String openTimeStamp) {
		this.openTimeStamp = openTimeStamp;
	}
    public void setBookmarks(ArrayList<BookMarkVO>  bookmarks){
        this.bookmarks = bookmarks;
    }

	@Override
	public int getChapterId() {
		return chapterId;
	}

	public String getBookmarkUrl() {
		return bookmarkUrl;
	}

	public void setBookmarkUrl(String bookmarkUrl) {
		this.bookmarkUrl = bookmarkUrl;
	}

	@Override
	public void setPageID(int pageId) {
		this.pageId = pageId;
	}

	@Override
	public int getPageID() {
		return pageId;
	}

	@Override
	public void setFolioID(String folioId) {
		this.folioId = folioId;
	}

	@Override
	public String getFolioID() {
		return folioId;
	}

	@Override
	public void setChapterID(int chapterId) {
		this.chapterId = chapterId;
	}

	@Override
	public int getChapterID() {
		return chapterId;
	}

	@Override
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	@Override
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;

	}
	@Override
	public String getChaptertittle() {
		return chapterTitle;
	}

	/**
	 * No anchor, base URL or href is stored for a page, so these INavigation getters always return
	 * null, and callers must handle null.
	 */
	@Override
	public String getAnchor() {
		return null;
	}

	@Override
	public String getBaseUrl() {
		return null;
	}

	@Override
	public String getBookmarkPath() {
		return bookmarkUrl;
	}

	/**
	 * Word ids are not tracked here, so the start and end word ids both report 0.
	 */
	@Override
	public int getEndWordId() {
		return 0;
	}

	@Override
	public ArrayList<LinkVO> getMarkupsList() {
		return markups;
	}
	@Override
	public void setMarkupsList(ArrayList<LinkVO> markups) {
		this.markups=markups;
	}

	@Override
	public String getHref() {
		return null;
	}

	@Override
	public int getStartWordId() {
		return 0;
	}

	public int getStartOffset() {
		return startOffset;
	}
	public int getEndOffset() {
		return endOffset;
	}

	public int getImageCount() {
		return imageCount;
	}

	public int getTableCount() {
		return tableCount;
	}

	public int getFootnoteCount() {
		return footnoteCount;
	}
	public void setPentools(ArrayList<PentoolVO> penData){
		this.pentools=penData;
	}

	public void setFootnoteCount(int footnoteCount) {
		this.footnoteCount = footnoteCount;
		dirty = true;
	}
	
	public int getWordCount(){
		return wordCount;
	}

	public void setSearchCount(int searchCount) {
		dirty = true;
		this.searchCount = searchCount;
	}

	public void setNoteCount(int noteCount) {
		dirty = true;
		this.noteCount = noteCount;
	}

	public void setImageCount(int imageCount) {
		dirty = true;
		this.imageCount = imageCount;
	}

	public void setPageOrder(int pageOrder) {
		this.pageOrder = pageOrder;

	}
	public int getNoteCount() {
		return noteCount;
	}
	public int getSearchCount() {
		return searchCount;
	}
	public int getCharacterCount() {
		return characterCount;
	}
}
