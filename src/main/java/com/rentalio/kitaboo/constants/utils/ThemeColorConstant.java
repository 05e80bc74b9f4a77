/*
 * Collects the key names used to read values from a theme JSON as string constants. Each
 * constant's value is the exact key text, and JSON keys are case-sensitive, so "autoPlay" and
 * "autoplay" would be two different keys. The class only holds constants and cannot be
 * instantiated.
 */
package com.rentalio.kitaboo.constants.utils;

/**
 * Keys of the theme JSON asset that the login screen reads into the user settings
 * (SignFragment.setDefaultThemeColor). A key means the same thing at every nesting level; for
 * example COLOR is the text colour of whatever section holds it.
 */
public final class ThemeColorConstant {

    /**
     * The constants are ordered by name, and no two of them share a value, so each one reads a
     * different key. A new constant needs a value that differs from all the others.
     */
    public static final String ACTION = "action";
    public static final String ARCHIVE = "archive";
    public static final String AUTO_PLAY = "autoPlay";
    public static final String BACKGROUND = "background";
    public static final String BOOKMARK = "bookmark";
    public static final String BOOKSHELF = "bookshelf";
    public static final String BOOK_DETAILS = "bookDetails";
    public static final String BORDER_COLOR = "borderColor";
    public static final String BUTTONS = "buttons";
    public static final String CAROUSEL = "carousel";
    public static final String CATEGORY_ITEM = "categoryItem";
    public static final String CHAPTER_FONT_SIZE = "chapterFontSize";
    public static final String CLOSE_ICON = "closeIcon";
    public static final String COLLECTION_BACKGROUND = "collectionBackground";
    public static final String COLLECTION_COLOR = "collectionColor";
    /**
     * The plain colour key. TEXT_COLOR, ICON_COLOR, BORDER_COLOR, LOGO_COLOR and COLLECTION_COLOR
     * are separate keys, each with its own full text, not prefixes joined to this one. In the same
     * way, FONT_SIZE is separate from CHAPTER_FONT_SIZE, PAGE_FONT_SIZE and HEADER_FONT_SIZE.
     */
    public static final String COLOR = "color";
    public static final String DEFAULT_PANEL = "defaultPanel";
    public static final String DIVIDER = "divider";
    public static final String DOTTED_LINE = "dottedLine";
    public static final String DOWNLOAD_ALL = "downloadAll";
    public static final String EMAIL_LINK = "emailLink";
    public static final String FONT_FACE = "fontFace";
    public static final String FONT_SIZE = "fontSize";
    public static final String FOOTER = "footer";
    public static final String FORGOT_PASSWORD = "forgotPassword";
    public static final String HEADER = "header";
    public static final String HEADER_FONT_SIZE = "headerFontSize";
    public static final String HEADER_TITLE = "headerTitle";
    public static final String ICON = "icon";
    public static final String ICON_BORDER_COLOR = "iconBorderColor";
    public static final String ICON_COLOR = "iconColor";
    public static final String ICON_SELECTED = "iconSelected";
    public static final String IMAGE_BACKGROUND = "imageBackground";
    public static final String IMAGE_CAPTION = "imageCaption";
    public static final String INNER_SELECTED_BACKGROUND = "innerSelectedBackground";
    public static final String INNER_UNSELECTED_BACKGROUND = "innerUnselectedBackground";
    public static final String INPUT_BOX = "inputBox";
    /**
     * The constant's name and its value differ. The key read from the JSON is "logo", so search
     * the theme file for that text, not for the constant's name.
     */
    public static final String KITABOO_LOGO = "logo";
    public static final String LAUNCH = "launch";
    public static final String LET_ME_READ = "letMeRead";
    public static final String LOGIN = "login";
    public static final String LOGO_COLOR = "logoColor";
    public static final String METADATA = "metadata";
    public static final String OPTION_TEXT = "optionText";
    public static final String OTHER_LINK = "otherLink";
    public static final String PAGE_FONT_SIZE = "pageFontSize";
    public static final String PROFILE_SETTING = "profileSetting";
    public static final String READER = "reader";
    public static final String READ_ALOUD_MENU = "readAloudMenu";
    public static final String READ_TO_ME = "readToMe";
    /**
     * SELECTED, SELECTION, SELECTED_BOOK and SELECTED_BACKGROUND are four distinct keys, and
     * INNER_SELECTED_BACKGROUND is another. Picking a neighbouring constant by mistake reads a
     * different value.
     */
    public static final String SELECTED = "selected";
    public static final String SELECTED_BACKGROUND = "selectedBackground";
    public static final String SELECTED_BOOK = "selectedBook";
    public static final String SELECTION = "selection";
    public static final String SIDE_MENU_ITEM = "sideMenuItem";
    public static final String SIGN_OUT = "signOut";
    public static final String STATISTICS = "statistics";
    public static final String TAB = "tab";
    public static final String TEXT_COLOR = "textColor";
    public static final String THUMBNAIL_PANEL = "thumbnailPanel";
    public static final String TOGGLE_ICON = "toggleIcon";
    public static final String USER_NAME = "userName";

    /**
     * The constructor is private and the class is final, so no instance or subclass can be made.
     * The constants are always reached through the class name.
     */
    private ThemeColorConstant() {
    }
}
