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
        /**
         * The fill-in-the-blank's status icon (a tick) and answer icon (a question mark).
         */
        public static final String IF_FEEBBACK_STATUS_CORRECT_IC_TEXT = "\u2713";
        public static final int IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_FC = 0xff2e7d32;
        public static final int IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_BGC = 0x00000000;
        public static final String IF_FEEBBACK_ANSWER_IC_TEXT = "?";
        public static final int IF_FEEBBACK_ANSWER_IC_SELECTED_FC = 0xff0288d1;
        public static final int IF_FEEBBACK_ANSWER_IC_UNSELECTED_BGC = 0x00000000;
        /**
         * The share settings' check mark (a tick) and the colour of its boxes.
         */
        public static final String UD_SHARE_ITEM_CHECKBOX_TEXT = "\u2713";
        public static final int UD_SETTINGS_ITEM_CHECKBOX_FC = 0xff212121;
    }

    /**
     * The kinds of book the readers open.
     */
    public enum EBookType {
        FIXEDEPUB
    }
}
