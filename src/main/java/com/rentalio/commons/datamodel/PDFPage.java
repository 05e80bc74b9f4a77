/*
 * Carries a page's ids and pixel size, fixed at construction, together with lists attached later
 * through setters: words, links, highlights, pen markers and text annotation fields. Each list
 * stays null until it is set, so a getter returns null for any part that was never loaded. The
 * setters keep the list they are given rather than copying it, so changes made through that same
 * list also show here.
 */
package com.rentalio.commons.datamodel;

import android.view.View;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.views.ScalableEditText;

import java.util.ArrayList;

/**
 * A page of a fixed book: its ids and size, its words and links, and the reader's highlights, pen
 * markers and text annotations on it.
 */
public class PDFPage {
    /**
     * getWords looks up the page's words by this id, while links and saved answers are stored
     * under the folio id.
     */
    private final int pageID;
    private final String folioID;
    /**
     * In page pixels; PageRenderView sizes itself to these, and link bounds use the same units.
     */
    private final int width;
    private final int height;
    private ArrayList<String> wordColl;
    private ArrayList<LinkVO> linkCollection;
    private ArrayList<HighlightVO> highlightColl;
    private ArrayList<PentoolVO> penColl;
    private ArrayList<ScalableEditText> annotationListByFolio;
    private View textAnnotationDeleteButton;

    /**
     * Arguments come in the same order that BookDatabase.getPages reads the pages table's columns:
     * page id, folio id, width, height.
     */
    public PDFPage(int pageID, String folioID, int width, int height) {
        this.pageID = pageID;
        this.folioID = folioID;
        this.width = width;
        this.height = height;
    }

    public int getPageID() {
        return pageID;
    }

    public String getFolioID() {
        return folioID;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ArrayList<String> getWordColl() {
        return wordColl;
    }

    public void setWordColl(ArrayList<String> wordColl) {
        this.wordColl = wordColl;
    }

    public ArrayList<LinkVO> getLinkCollection() {
        return linkCollection;
    }

    public void setLinkCollection(ArrayList<LinkVO> linkCollection) {
        this.linkCollection = linkCollection;
    }

    public void setHighlightColl(ArrayList<HighlightVO> highlightColl) {
        this.highlightColl = highlightColl;
    }

    public void setPenColl(ArrayList<PentoolVO> penColl) {
        this.penColl = penColl;
    }

    public ArrayList<ScalableEditText> getAnnotationListByFolio() {
        return annotationListByFolio;
    }

    public void setAnnotationListByFolio(ArrayList<ScalableEditText> annotationListByFolio) {
        this.annotationListByFolio = annotationListByFolio;
    }

    public View getTextAnnotationDeleteButton() {
        return textAnnotationDeleteButton;
    }
}
