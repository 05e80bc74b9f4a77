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
}
