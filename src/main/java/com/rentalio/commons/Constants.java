package com.rentalio.commons;

/**
 * Values shared by the readers, the players and the bookshelf.
 */
public class Constants {

    /**
     * Glyphs of the icon font for the players and links.
     */
    public static class PlayerUIConstants {
        public static final String OS_LINK_IC_VIDEO_TEXT = "\u25b6";
        /**
         * The screen density the reader's note icon sizes are given for.
         */
        public static final int BASE_DPI = 160;
    }

    /**
     * The kinds of book the readers open.
     */
    public enum EBookType {
        FIXEDEPUB
    }
}
