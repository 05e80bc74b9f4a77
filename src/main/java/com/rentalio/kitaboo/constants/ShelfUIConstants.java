package com.rentalio.kitaboo.constants;

/**
 * Glyphs of the bookshelf icon font.
 */
public class ShelfUIConstants {
    public static final String SHELF_ADD_SEARCH_IC_ENABLE_TEXT = "\u04ec";
    public static final String SHELF_ACCESS_CODE_IC_ENABLE_TEXT = "\u0410";
    public static final String SHELF_DEFAULT_IC_TEXT = "\u0411";
    public static final String SHELF_MORE_OPTION_ICON = "\u013e";
    public static final String SHELF_SEARCH_BACK_ENABLE_TEXT = "\u0425";
    public static final String BOOKSHELF_SEARCH_MAGNIFIER = "\u04ec";
    public static final String BOOKSHELF_SEARCH_CANCEL = "\u0418";
    // Book cards and previews. The cards tell a book's download state by which of these their
    // download icon shows, so each must differ from the others.
    public static final String DOWNLOAD_IC_TEXT = "\u2193";
    public static final String DOWNLOAD_PAUSE_IC_TEXT = "\u2016";
    public static final String SHELF_BOOK_DELETE_IC_TEXT = "\u2715";
    public static final String SHELF_BOOK_UPDATE_IC_TEXT = "\u21bb";
    public static final String SHELF_BOOK_MOREINFO_IC_TEXT = "i";
    public static final String SHELF_BOOK_ANALYTICS_IC_TEXT = "\u03a3";
    public static final String SHELF_BOOK_COLLECTION_IC_TEXT = "\u25a4";
    public static final String SHELF_BOOK_fAVOURITE_IC_TEXT = "\u2605";
    public static final String SHELF_DRAWER_CATEGROY_IC_TEXT = "\u2261";
}
