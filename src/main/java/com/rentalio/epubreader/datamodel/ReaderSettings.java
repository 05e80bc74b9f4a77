/*
 * Stores a book's reader display settings together with its descriptive metadata (title, author,
 * publisher, language, identifier) as plain mutable fields with getters and setters. Zoom level,
 * night mode and color mode are held as strings with string defaults. Page size, margins and
 * spacing are ints that default to 0. No field is checked or derived from another, so any value,
 * including a negative size, is stored exactly as given.
 */
package com.rentalio.epubreader.datamodel;

public class ReaderSettings {
    /**
     * Zoom starts at "1" and night mode at "0". Because they are strings, callers must parse them,
     * and this class never checks that they hold numbers.
     */
    private String zoomLevel = "1";
    private String nightMode = "0";

    public String getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public String getNightMode() {
        return nightMode;
    }

    public void setNightMode(String nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * The metadata fields stay null until their setters run, unlike the layout ints below, which
     * start at 0.
     */
    private String title;
    private String author;
    private String publisher;
    private String language;
    private String identifier;
    private String colorMode = "0";

    /**
     * A stored 0 looks the same whether it was set on purpose or never set, so this class cannot
     * tell those two cases apart.
     */
    private int pageWidth = 0;
    private int pageHeight = 0;
    private int wordSpacing = 0;
    private int paragraphSpacing = 0;
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    private int lineSpacing = 0;
    private int columnGap = 0;
    private int fontWeight = 0;
    private int letterSpacing = 0;

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setParagraphSpacing(int paragraphSpacing) {
        this.paragraphSpacing = paragraphSpacing;
    }

    public void setWordSpacing(int wordSpacing) {
        this.wordSpacing = wordSpacing;
    }

    public void setColumnGap(int columnGap) {
        this.columnGap = columnGap;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getParagraphSpacing() {
        return paragraphSpacing;
    }

    public int getWordSpacing() {
        return wordSpacing;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getLanguage() {
        return language;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getColumnGap() {
        return columnGap;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }
}
