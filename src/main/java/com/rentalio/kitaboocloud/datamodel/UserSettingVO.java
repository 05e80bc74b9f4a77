/*
 * Stores every themable value as a string exactly as given, with no parsing or checking, so
 * colours stay text such as "#1565C0" and font sizes stay text such as "14" until a view converts
 * them. A few values have getters and built-in defaults; the rest are written through setters and
 * kept for the life of the object. UserController creates one instance and hands the same object
 * to every caller of getUserSettings, so a setter call here changes what every later reader sees.
 * Implementing Serializable with a fixed serialVersionUID lets the whole set be written out and
 * read back.
 */
package com.rentalio.kitaboocloud.datamodel;

import java.io.Serializable;

/**
 * Per-user display settings: the colours, font sizes and font faces read from the theme file
 * (SignFragment.setDefaultThemeColor), plus the account flags. The values the shelf reads before
 * a theme file is applied have defaults; other unset strings are null and unset flags are false.
 */
public class UserSettingVO implements Serializable {

    /**
     * Fixed at 1 so a stored copy still reads back after compatible field changes; changing it
     * makes older stored copies fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No method of this class assigns it, so a fresh object reports false; only a deserialized
     * copy can carry true.
     */
    private boolean isAutoLogOffEnabled;
    /**
     * Likewise never assigned here, so getIsmOldBookShelfEnable returns false on a fresh object.
     */
    private boolean isOldBookShelfEnable;
    /**
     * Set through setmKitabooLogoColor and setmKitabooTextColor; the m in those names has no field
     * of its own.
     */
    private String kitabooLogoColor;
    private String kitabooTextColor;
    /**
     * Like most strings here it starts null, so anything reading it before the theme is applied
     * must handle null.
     */
    private String bookShelfHeader;
    /**
     * Starts as "#1565C0" and keeps it until setBookShelfIconsColor runs; that setter stores even
     * null, which then replaces the default.
     */
    private String bookShelfIconsColor = "#1565C0";
    /**
     * The side-menu fields come in groups per element (header title, category item,
     * profile-setting row, sign-out row), each with a colour, background, font size and font face,
     * and some with icon colours; each is set on its own.
     */
    private String sideMenuBackground;
    private String sideMenuDottedLine;
    private String sideMenuHeaderTitleColor;
    private String sideMenuHeaderTitleBackground;
    private String sideMenuHeaderTitleFontSize;
    private String sideMenuHeaderTitleFontFace;
    private String sideMenuCategoryItemColor;
    private String sideMenuCategoryItemIconColor;
    private String sideMenuCategoryItemBackground;
    /**
     * Background of the selected category row, kept apart from the normal row background so the
     * two can differ.
     */
    private String sideMenuCategoryItemSelectedBackground;
    private String sideMenuCategoryItemFontSize;
    private String sideMenuCategoryItemFontFace;
    private String sideMenuProfileSettingColor;
    private String sideMenuProfileSettingBackground;
    private String sideMenuProfileSettingIconColor;
    private String sideMenuProfileSettingFontSize;
    private String sideMenuProfileSettingFontFace;
    private String sideMenuSignOutColor;
    private String sideMenuSignOutBackground;
    private String sideMenuSignOutIconColor;
    private String sideMenuSignOutFontSize;
    private String sideMenuSignOutFontFace;
    private String bookShelfDownloadedArea;
    private String bookShelfUsertxt;
    /**
     * Starts as "#FFFFFF" until setBookCollectionBackground replaces it.
     */
    private String bookCollectionBackground = "#FFFFFF";
    private String bookCollectionColor;
    /**
     * Font sizes are text: "14" here and "16" for the header; parsing them with Integer.parseInt
     * gives 14 and 16, while a value such as "14sp" would make that call throw
     * NumberFormatException.
     */
    private String bookShelfFontSize = "14";
    private String bookShelfHeaderFontSize = "16";
    /**
     * The header font face has no default, unlike the header size beside it.
     */
    private String bookShelfHeaderFontFace;
    private String downloadColor;
    /**
     * Starts as "12"; the download colour beside it starts null.
     */
    private String downloadFontSize = "12";
    /**
     * The shelf's book-entry fields use underscore names and set_ or get_ accessors, e.g.
     * set_bookshelf_book_detail_color, but they store values like every other setter.
     */
    private String bookshelf_book_selection_background;
    private String bookshelf_book_selection_color;
    /**
     * Border colours for a selected and an unselected book, kept as two independent values.
     */
    private String bookSelectedBorderColor;
    private String bookUnselectedBorderColor;
    /**
     * Detail background and text colour start as "#FFFFFF" and "#212121", the only detail values
     * with defaults and getters.
     */
    private String bookshelf_book_detail_background = "#FFFFFF";
    private String bookshelf_book_detail_color = "#212121";
    private String bookShelfFooter;
    private String bookShelfPoweredByKitaboo;
    /**
     * Launch, delete and statistics buttons each take a background and a text colour.
     */
    private String bookshelf_btnLaunch_background;
    private String bookshelf_btnLaunch_color;
    private String bookshelf_btnDelete_background;
    private String bookshelf_btnDelete_color;
    private String bookshelf_btnStatistics_background;
    private String bookshelf_btnStatistics_color;
    /**
     * Reader header and footer colours; reader_header is set through set_reader_header,
     * readerFooter through setReaderFooter.
     */
    private String reader_header;
    private String readerFooter;
    private String reader_icon_background;
    /**
     * Starts as "#1565C0", the same text as the shelf icon default, but the two are separate
     * fields: setting one leaves the other.
     */
    private String reader_icon_color = "#1565C0";
    /**
     * Selected reader icons take their own background and colour, both null until set.
     */
    private String reader_icon_selected_background;
    private String reader_icon_selected_color;
    /**
     * The rAM fields describe one styled panel: its background and border, a title, a close
     * control, option text, and three buttons (LMR, AutoPlay, RTM). Each button has background,
     * border, icon, icon border, text colour, font size and font file; fonts in this group are
     * named FontFile rather than FontFace but are stored the same way.
     */
    private String rAMBGBackground;
    private String rAMBGBorderColor;
    private String rAMTitleBackground;
    private String rAMTitleColor;
    private String rAMTitleFontSize;
    private String rAMTitleFontFile;
    private String rAMCloseBackground;
    private String rAMCloseColor;
    private String rAMCloseFontSize;
    private String rAMCloseFontFile;
    private String rAMOptionTextBackground;
    private String rAMOptionTextColor;
    private String rAMOptionTextFontSize;
    private String rAMOptionTextFontFile;
    private String rAMButtonLMRBackground;
    private String rAMButtonLMRBorderColor;
    private String rAMButtonLMRIconColor;
    private String rAMButtonLMRIconBorderColor;
    private String rAMButtonLMRColor;
    private String rAMButtonLMRFontSize;
    private String rAMButtonLMRFontFile;
    private String rAMButtonAutoPlayBackground;
    private String rAMButtonAutoPlayBorderColor;
    private String rAMButtonAutoPlayIconColor;
    private String rAMButtonAutoPlayIconBorderColor;
    private String rAMButtonAutoPlayColor;
    private String rAMButtonAutoPlayFontSize;
    private String rAMButtonAutoPlayFontFile;
    private String rAMButtonRTMBackground;
    private String rAMButtonRTMBorderColor;
    private String rAMButtonRTMIconColor;
    private String rAMButtonRTMIconBorderColor;
    private String rAMButtonRTMColor;
    private String rAMButtonRTMFontSize;
    private String rAMButtonRTMFontFile;
    /**
     * Reader default panel: background, colour, divider, metadata and actions colours, then
     * header, chapter and page font sizes sharing one font face.
     */
    private String reader_default_panel_background;
    private String reader_default_panel_color;
    private String reader_default_panel_divider;
    private String reader_default_panel_metadata;
    private String reader_default_panel_actions;
    private String defaultPanelHeaderFontSize;
    private String defaultPanelChapterFontSize;
    private String defaultPanelPageFontSize;
    private String defaultPanelFontFace;
    /**
     * Reader tab background and colour, then bookmark colours for the default and selected state.
     */
    private String reader_tab_background;
    private String reader_tab_color;
    private String reader_bookmark_default_color;
    private String reader_bookmark_selected_color;
    /**
     * Thumbnail panel colours for background, text and selection, plus its own font size and face.
     */
    private String reader_thumbnail_panel_background;
    private String reader_thumbnail_panel_color;
    private String reader_thumbnail_panel_selection;
    private String thumbnailPanelFontSize;
    private String thumbnailPanelFontFace;
    /**
     * Image captions take three colours: the main background, the text, and the caption
     * background.
     */
    private String imageCaptionMainBackgroundColor;
    private String imageCaptionTextColor;
    private String imageCaptionBackgroundColor;
    /**
     * Login screen values: background, header, input fields, the toggle icon, the forgot-password
     * link, other links and the button, each with colours and, for text, font size and face.
     */
    private String loginBackground;
    private String loginHeaderColor;
    private String loginHeaderBackground;
    private String loginHeaderFontSize;
    /**
     * Starts as an empty string rather than null, so getLoginHeaderFontFace returns non-null until
     * a setter stores null.
     */
    private String loginHeaderFontFace = "";
    private String loginInputColor;
    private String loginInputBorderColor;
    private String loginInputFontSize;
    private String loginInputFontFace;
    private String toggleIconColor;
    private String loginForgotPasswordColor;
    private String loginForgotPasswordBackground;
    private String loginForgotPasswordFontSize;
    private String loginForgotPasswordFontFace;
    private String loginOtherLinkColor;
    private String loginOtherLinkBackground;
    private String loginOtherLinkFontSize;
    private String loginOtherLinkFontFace;
    private String loginButtonColor;
    private String loginButtonBackground;
    private String loginButtonFontSize;
    private String loginButtonFontFace;
    /**
     * Profile screen values: background, header, username, e-mail link and button, each with
     * colour, background, font size and font face.
     */
    private String profileBackground;
    private String profileHeaderColor;
    private String profileHeaderBackground;
    private String profileHeaderFontSize;
    private String profileHeaderFontFace;
    private String profileUsernameColor;
    private String profileUsernameBackground;
    private String profileUsernameFontSize;
    private String profileUsernameFontFace;
    private String profileEmailLinkColor;
    private String profileEmailLinkBackground;
    private String profileEmailLinkFontSize;
    private String profileEmailLinkFontFace;
    private String profileButtonColor;
    private String profileButtonBackground;
    private String profileButtonFontSize;
    private String profileButtonFontFace;
    /**
     * A string starting as "false", not a boolean; a caller testing it with equals("true") treats
     * "TRUE" as not muted, while Boolean.parseBoolean accepts either case.
     */
    private String isAudioMute = "false";

    /**
     * Whether the user is logged off when the server reports an expired session (error 103).
     */
    public boolean getIsAutoLogOffEnabled() {
        return isAutoLogOffEnabled;
    }

    /**
     * "true" when the collection preview's audio is muted.
     */
    public String getIsAudioMute() {
        return isAudioMute;
    }

    /**
     * Any text is accepted and stored unchanged.
     */
    public void setIsAudioMute(String isAudioMute) {
        this.isAudioMute = isAudioMute;
    }

    /**
     * Whether the older bookshelf layout is used.
     */
    public boolean getIsmOldBookShelfEnable() {
        return isOldBookShelfEnable;
    }

    /**
     * Stores into kitabooLogoColor; a later call overwrites the earlier value.
     */
    public void setmKitabooLogoColor(String kitabooLogoColor) {
        this.kitabooLogoColor = kitabooLogoColor;
    }

    public void setmKitabooTextColor(String kitabooTextColor) {
        this.kitabooTextColor = kitabooTextColor;
    }

    /**
     * Header colour for the shelf, null until this runs.
     */
    public void setBookShelfHeader(String bookShelfHeader) {
        this.bookShelfHeader = bookShelfHeader;
    }

    /**
     * Replaces the "#1565C0" default with the given text; getBookShelfIconsColor returns it from
     * then on.
     */
    public void setBookShelfIconsColor(String bookShelfIconsColor) {
        this.bookShelfIconsColor = bookShelfIconsColor;
    }

    public String getBookShelfIconsColor() {
        return bookShelfIconsColor;
    }

    /**
     * Each side-menu setter writes a single field; setting a colour leaves the matching
     * background, size and face untouched.
     */
    public void setSideMenuBackground(String sideMenuBackground) {
        this.sideMenuBackground = sideMenuBackground;
    }

    public void setSideMenuDottedLine(String sideMenuDottedLine) {
        this.sideMenuDottedLine = sideMenuDottedLine;
    }

    public void setSideMenuHeaderTitleColor(String sideMenuHeaderTitleColor) {
        this.sideMenuHeaderTitleColor = sideMenuHeaderTitleColor;
    }

    public void setSideMenuHeaderTitleBackground(String sideMenuHeaderTitleBackground) {
        this.sideMenuHeaderTitleBackground = sideMenuHeaderTitleBackground;
    }

    /**
     * Header title size is text, e.g. "18"; it is not checked to be a number.
     */
    public void setSideMenuHeaderTitleFontSize(String sideMenuHeaderTitleFontSize) {
        this.sideMenuHeaderTitleFontSize = sideMenuHeaderTitleFontSize;
    }

    public void setSideMenuHeaderTitleFontFace(String sideMenuHeaderTitleFontFace) {
        this.sideMenuHeaderTitleFontFace = sideMenuHeaderTitleFontFace;
    }

    public void setSideMenuCategoryItemColor(String sideMenuCategoryItemColor) {
        this.sideMenuCategoryItemColor = sideMenuCategoryItemColor;
    }

    public void setSideMenuCategoryItemIconColor(String sideMenuCategoryItemIconColor) {
        this.sideMenuCategoryItemIconColor = sideMenuCategoryItemIconColor;
    }

    public void setSideMenuCategoryItemBackground(String sideMenuCategoryItemBackground) {
        this.sideMenuCategoryItemBackground = sideMenuCategoryItemBackground;
    }

    /**
     * The selected background is independent of the normal one set by
     * setSideMenuCategoryItemBackground.
     */
    public void setSideMenuCategoryItemSelectedBackground(String sideMenuCategoryItemSelectedBackground) {
        this.sideMenuCategoryItemSelectedBackground = sideMenuCategoryItemSelectedBackground;
    }

    /**
     * Category item size as text, stored unchanged.
     */
    public void setSideMenuCategoryItemFontSize(String sideMenuCategoryItemFontSize) {
        this.sideMenuCategoryItemFontSize = sideMenuCategoryItemFontSize;
    }

    public void setSideMenuCategoryItemFontFace(String sideMenuCategoryItemFontFace) {
        this.sideMenuCategoryItemFontFace = sideMenuCategoryItemFontFace;
    }

    public void setSideMenuProfileSettingColor(String sideMenuProfileSettingColor) {
        this.sideMenuProfileSettingColor = sideMenuProfileSettingColor;
    }

    public void setSideMenuProfileSettingBackground(String sideMenuProfileSettingBackground) {
        this.sideMenuProfileSettingBackground = sideMenuProfileSettingBackground;
    }

    public void setSideMenuProfileSettingIconColor(String sideMenuProfileSettingIconColor) {
        this.sideMenuProfileSettingIconColor = sideMenuProfileSettingIconColor;
    }

    /**
     * Profile-setting row size as text, stored unchanged.
     */
    public void setSideMenuProfileSettingFontSize(String sideMenuProfileSettingFontSize) {
        this.sideMenuProfileSettingFontSize = sideMenuProfileSettingFontSize;
    }

    public void setSideMenuProfileSettingFontFace(String sideMenuProfileSettingFontFace) {
        this.sideMenuProfileSettingFontFace = sideMenuProfileSettingFontFace;
    }

    public void setSideMenuSignOutColor(String sideMenuSignOutColor) {
        this.sideMenuSignOutColor = sideMenuSignOutColor;
    }

    public void setSideMenuSignOutBackground(String sideMenuSignOutBackground) {
        this.sideMenuSignOutBackground = sideMenuSignOutBackground;
    }

    public void setSideMenuSignOutIconColor(String sideMenuSignOutIconColor) {
        this.sideMenuSignOutIconColor = sideMenuSignOutIconColor;
    }

    /**
     * Sign-out row size as text, stored unchanged.
     */
    public void setSideMenuSignOutFontSize(String sideMenuSignOutFontSize) {
        this.sideMenuSignOutFontSize = sideMenuSignOutFontSize;
    }

    public void setSideMenuSignOutFontFace(String sideMenuSignOutFontFace) {
        this.sideMenuSignOutFontFace = sideMenuSignOutFontFace;
    }

    public void setBookShelfDownloadedArea(String bookShelfDownloadedArea) {
        this.bookShelfDownloadedArea = bookShelfDownloadedArea;
    }

    public void setBookShelfUsertxt(String bookShelfUsertxt) {
        this.bookShelfUsertxt = bookShelfUsertxt;
    }

    /**
     * Replaces the "#FFFFFF" default; getBookCollectionBackground returns the new text.
     */
    public void setBookCollectionBackground(String bookCollectionBackground) {
        this.bookCollectionBackground = bookCollectionBackground;
    }

    public String getBookCollectionBackground() {
        return bookCollectionBackground;
    }

    public void setBookCollectionColor(String bookCollectionColor) {
        this.bookCollectionColor = bookCollectionColor;
    }

    /**
     * Setting "18" here makes getBookShelfFontSize return "18" instead of the default "14".
     */
    public void setBookShelfFontSize(String bookShelfFontSize) {
        this.bookShelfFontSize = bookShelfFontSize;
    }

    public String getBookShelfFontSize() {
        return bookShelfFontSize;
    }

    /**
     * Replaces the "16" default for the header size.
     */
    public void setBookShelfHeaderFontSize(String bookShelfHeaderFontSize) {
        this.bookShelfHeaderFontSize = bookShelfHeaderFontSize;
    }

    public String getBookShelfHeaderFontSize() {
        return bookShelfHeaderFontSize;
    }

    public void setBookShelfHeaderFontFace(String bookShelfHeaderFontFace) {
        this.bookShelfHeaderFontFace = bookShelfHeaderFontFace;
    }

    public void setDownloadColor(String downloadColor) {
        this.downloadColor = downloadColor;
    }

    /**
     * Replaces the "12" default; getDownloadFontSize returns the new text.
     */
    public void setDownloadFontSize(String downloadFontSize) {
        this.downloadFontSize = downloadFontSize;
    }

    public String getDownloadFontSize() {
        return downloadFontSize;
    }

    /**
     * Selection colours for a book entry, written with the set_ prefix.
     */
    public void set_bookshelf_book_selection_background(String bookshelf_book_selection_background) {
        this.bookshelf_book_selection_background = bookshelf_book_selection_background;
    }

    public void set_bookshelf_book_selection_color(String bookshelf_book_selection_color) {
        this.bookshelf_book_selection_color = bookshelf_book_selection_color;
    }

    /**
     * Selected and unselected border colours are set by separate calls.
     */
    public void setBookSelectedBorderColor(String bookSelectedBorderColor) {
        this.bookSelectedBorderColor = bookSelectedBorderColor;
    }

    public void setBookUnselectedBorderColor(String bookUnselectedBorderColor) {
        this.bookUnselectedBorderColor = bookUnselectedBorderColor;
    }

    /**
     * Replaces the "#FFFFFF" default that get_bookshelf_book_detail_background returns.
     */
    public void set_bookshelf_book_detail_background(String bookshelf_book_detail_background) {
        this.bookshelf_book_detail_background = bookshelf_book_detail_background;
    }

    public String get_bookshelf_book_detail_background() {
        return bookshelf_book_detail_background;
    }

    /**
     * Replaces the "#212121" default that get_bookshelf_book_detail_color returns.
     */
    public void set_bookshelf_book_detail_color(String bookshelf_book_detail_color) {
        this.bookshelf_book_detail_color = bookshelf_book_detail_color;
    }

    public String get_bookshelf_book_detail_color() {
        return bookshelf_book_detail_color;
    }

    public void setBookShelfFooter(String bookShelfFooter) {
        this.bookShelfFooter = bookShelfFooter;
    }

    public void setBookShelfPoweredByKitaboo(String bookShelfPoweredByKitaboo) {
        this.bookShelfPoweredByKitaboo = bookShelfPoweredByKitaboo;
    }

    /**
     * Each shelf button setter writes one of its two colours.
     */
    public void set_bookshelf_btnLaunch_background(String bookshelf_btnLaunch_background) {
        this.bookshelf_btnLaunch_background = bookshelf_btnLaunch_background;
    }

    public void set_bookshelf_btnLaunch_color(String bookshelf_btnLaunch_color) {
        this.bookshelf_btnLaunch_color = bookshelf_btnLaunch_color;
    }

    public void set_bookshelf_btnDelete_background(String bookshelf_btnDelete_background) {
        this.bookshelf_btnDelete_background = bookshelf_btnDelete_background;
    }

    public void set_bookshelf_btnDelete_color(String bookshelf_btnDelete_color) {
        this.bookshelf_btnDelete_color = bookshelf_btnDelete_color;
    }

    public void set_bookshelf_btnStatistics_background(String bookshelf_btnStatistics_background) {
        this.bookshelf_btnStatistics_background = bookshelf_btnStatistics_background;
    }

    public void set_bookshelf_btnStatistics_color(String bookshelf_btnStatistics_color) {
        this.bookshelf_btnStatistics_color = bookshelf_btnStatistics_color;
    }

    public void set_reader_header(String reader_header) {
        this.reader_header = reader_header;
    }

    public void setReaderFooter(String readerFooter) {
        this.readerFooter = readerFooter;
    }

    public void set_reader_icon_background(String reader_icon_background) {
        this.reader_icon_background = reader_icon_background;
    }

    /**
     * Replaces the "#1565C0" default that get_reader_icon_color returns; the shelf icon colour is
     * not affected.
     */
    public void set_reader_icon_color(String reader_icon_color) {
        this.reader_icon_color = reader_icon_color;
    }

    public String get_reader_icon_color() {
        return reader_icon_color;
    }

    public void set_reader_icon_selected_background(String reader_icon_selected_background) {
        this.reader_icon_selected_background = reader_icon_selected_background;
    }

    public void set_reader_icon_selected_color(String reader_icon_selected_color) {
        this.reader_icon_selected_color = reader_icon_selected_color;
    }

    /**
     * Panel background and border, then the title's colour, size and font file follow.
     */
    public void setRAMBGBackground(String rAMBGBackground) {
        this.rAMBGBackground = rAMBGBackground;
    }

    public void setRAMBGBorderColor(String rAMBGBorderColor) {
        this.rAMBGBorderColor = rAMBGBorderColor;
    }

    public void setRAMTitleBackground(String rAMTitleBackground) {
        this.rAMTitleBackground = rAMTitleBackground;
    }

    public void setRAMTitleColor(String rAMTitleColor) {
        this.rAMTitleColor = rAMTitleColor;
    }

    public void setRAMTitleFontSize(String rAMTitleFontSize) {
        this.rAMTitleFontSize = rAMTitleFontSize;
    }

    /**
     * Font file names are kept as text; nothing here checks that such a file exists.
     */
    public void setRAMTitleFontFile(String rAMTitleFontFile) {
        this.rAMTitleFontFile = rAMTitleFontFile;
    }

    public void setRAMCloseBackground(String rAMCloseBackground) {
        this.rAMCloseBackground = rAMCloseBackground;
    }

    public void setRAMCloseColor(String rAMCloseColor) {
        this.rAMCloseColor = rAMCloseColor;
    }

    public void setRAMCloseFontSize(String rAMCloseFontSize) {
        this.rAMCloseFontSize = rAMCloseFontSize;
    }

    public void setRAMCloseFontFile(String rAMCloseFontFile) {
        this.rAMCloseFontFile = rAMCloseFontFile;
    }

    public void setRAMOptionTextBackground(String rAMOptionTextBackground) {
        this.rAMOptionTextBackground = rAMOptionTextBackground;
    }

    public void setRAMOptionTextColor(String rAMOptionTextColor) {
        this.rAMOptionTextColor = rAMOptionTextColor;
    }

    public void setRAMOptionTextFontSize(String rAMOptionTextFontSize) {
        this.rAMOptionTextFontSize = rAMOptionTextFontSize;
    }

    public void setRAMOptionTextFontFile(String rAMOptionTextFontFile) {
        this.rAMOptionTextFontFile = rAMOptionTextFontFile;
    }

    /**
     * LMR button values; AutoPlay and RTM buttons have the same seven setters each.
     */
    public void setRAMButtonLMRBackground(String rAMButtonLMRBackground) {
        this.rAMButtonLMRBackground = rAMButtonLMRBackground;
    }

    public void setRAMButtonLMRBorderColor(String rAMButtonLMRBorderColor) {
        this.rAMButtonLMRBorderColor = rAMButtonLMRBorderColor;
    }

    public void setRAMButtonLMRIconColor(String rAMButtonLMRIconColor) {
        this.rAMButtonLMRIconColor = rAMButtonLMRIconColor;
    }

    public void setRAMButtonLMRIconBorderColor(String rAMButtonLMRIconBorderColor) {
        this.rAMButtonLMRIconBorderColor = rAMButtonLMRIconBorderColor;
    }

    public void setRAMButtonLMRColor(String rAMButtonLMRColor) {
        this.rAMButtonLMRColor = rAMButtonLMRColor;
    }

    public void setRAMButtonLMRFontSize(String rAMButtonLMRFontSize) {
        this.rAMButtonLMRFontSize = rAMButtonLMRFontSize;
    }

    public void setRAMButtonLMRFontFile(String rAMButtonLMRFontFile) {
        this.rAMButtonLMRFontFile = rAMButtonLMRFontFile;
    }

    /**
     * AutoPlay button values, independent of the LMR and RTM buttons.
     */
    public void setRAMButtonAutoPlayBackground(String rAMButtonAutoPlayBackground) {
        this.rAMButtonAutoPlayBackground = rAMButtonAutoPlayBackground;
    }

    public void setRAMButtonAutoPlayBorderColor(String rAMButtonAutoPlayBorderColor) {
        this.rAMButtonAutoPlayBorderColor = rAMButtonAutoPlayBorderColor;
    }

    public void setRAMButtonAutoPlayIconColor(String rAMButtonAutoPlayIconColor) {
        this.rAMButtonAutoPlayIconColor = rAMButtonAutoPlayIconColor;
    }

    public void setRAMButtonAutoPlayIconBorderColor(String rAMButtonAutoPlayIconBorderColor) {
        this.rAMButtonAutoPlayIconBorderColor = rAMButtonAutoPlayIconBorderColor;
    }

    public void setRAMButtonAutoPlayColor(String rAMButtonAutoPlayColor) {
        this.rAMButtonAutoPlayColor = rAMButtonAutoPlayColor;
    }

    public void setRAMButtonAutoPlayFontSize(String rAMButtonAutoPlayFontSize) {
        this.rAMButtonAutoPlayFontSize = rAMButtonAutoPlayFontSize;
    }

    public void setRAMButtonAutoPlayFontFile(String rAMButtonAutoPlayFontFile) {
        this.rAMButtonAutoPlayFontFile = rAMButtonAutoPlayFontFile;
    }

    /**
     * RTM button values, independent of the other two buttons.
     */
    public void setRAMButtonRTMBackground(String rAMButtonRTMBackground) {
        this.rAMButtonRTMBackground = rAMButtonRTMBackground;
    }

    public void setRAMButtonRTMBorderColor(String rAMButtonRTMBorderColor) {
        this.rAMButtonRTMBorderColor = rAMButtonRTMBorderColor;
    }

    public void setRAMButtonRTMIconColor(String rAMButtonRTMIconColor) {
        this.rAMButtonRTMIconColor = rAMButtonRTMIconColor;
    }

    public void setRAMButtonRTMIconBorderColor(String rAMButtonRTMIconBorderColor) {
        this.rAMButtonRTMIconBorderColor = rAMButtonRTMIconBorderColor;
    }

    public void setRAMButtonRTMColor(String rAMButtonRTMColor) {
        this.rAMButtonRTMColor = rAMButtonRTMColor;
    }

    public void setRAMButtonRTMFontSize(String rAMButtonRTMFontSize) {
        this.rAMButtonRTMFontSize = rAMButtonRTMFontSize;
    }

    public void setRAMButtonRTMFontFile(String rAMButtonRTMFontFile) {
        this.rAMButtonRTMFontFile = rAMButtonRTMFontFile;
    }

    /**
     * Default panel colours, each in its own field.
     */
    public void set_reader_default_panel_background(String reader_default_panel_background) {
        this.reader_default_panel_background = reader_default_panel_background;
    }

    public void set_reader_default_panel_color(String reader_default_panel_color) {
        this.reader_default_panel_color = reader_default_panel_color;
    }

    public void set_reader_default_panel_divider(String reader_default_panel_divider) {
        this.reader_default_panel_divider = reader_default_panel_divider;
    }

    public void set_reader_default_panel_metadata(String reader_default_panel_metadata) {
        this.reader_default_panel_metadata = reader_default_panel_metadata;
    }

    public void set_reader_default_panel_actions(String reader_default_panel_actions) {
        this.reader_default_panel_actions = reader_default_panel_actions;
    }

    /**
     * The three default panel sizes are separate texts and share one font face set by
     * setDefaultPanelFontFace.
     */
    public void setDefaultPanelHeaderFontSize(String defaultPanelHeaderFontSize) {
        this.defaultPanelHeaderFontSize = defaultPanelHeaderFontSize;
    }

    public void setDefaultPanelChapterFontSize(String defaultPanelChapterFontSize) {
        this.defaultPanelChapterFontSize = defaultPanelChapterFontSize;
    }

    public void setDefaultPanelPageFontSize(String defaultPanelPageFontSize) {
        this.defaultPanelPageFontSize = defaultPanelPageFontSize;
    }

    public void setDefaultPanelFontFace(String defaultPanelFontFace) {
        this.defaultPanelFontFace = defaultPanelFontFace;
    }

    public void set_reader_tab_background(String reader_tab_background) {
        this.reader_tab_background = reader_tab_background;
    }

    public void set_reader_tab_color(String reader_tab_color) {
        this.reader_tab_color = reader_tab_color;
    }

    /**
     * Bookmark colours for the default and selected state are set independently.
     */
    public void set_reader_bookmark_default_color(String reader_bookmark_default_color) {
        this.reader_bookmark_default_color = reader_bookmark_default_color;
    }

    public void set_reader_bookmark_selected_color(String reader_bookmark_selected_color) {
        this.reader_bookmark_selected_color = reader_bookmark_selected_color;
    }

    public void set_reader_thumbnail_panel_background(String reader_thumbnail_panel_background) {
        this.reader_thumbnail_panel_background = reader_thumbnail_panel_background;
    }

    public void set_reader_thumbnail_panel_color(String reader_thumbnail_panel_color) {
        this.reader_thumbnail_panel_color = reader_thumbnail_panel_color;
    }

    public void set_reader_thumbnail_panel_selection(String reader_thumbnail_panel_selection) {
        this.reader_thumbnail_panel_selection = reader_thumbnail_panel_selection;
    }

    /**
     * Thumbnail panel size as text, stored unchanged.
     */
    public void setThumbnailPanelFontSize(String thumbnailPanelFontSize) {
        this.thumbnailPanelFontSize = thumbnailPanelFontSize;
    }

    public void setThumbnailPanelFontFace(String thumbnailPanelFontFace) {
        this.thumbnailPanelFontFace = thumbnailPanelFontFace;
    }

    /**
     * The three caption colours are set by separate calls.
     */
    public void setImageCaptionMainBackgroundColor(String imageCaptionMainBackgroundColor) {
        this.imageCaptionMainBackgroundColor = imageCaptionMainBackgroundColor;
    }

    public void setImageCaptionTextColor(String imageCaptionTextColor) {
        this.imageCaptionTextColor = imageCaptionTextColor;
    }

    public void setImageCaptionBackgroundColor(String imageCaptionBackgroundColor) {
        this.imageCaptionBackgroundColor = imageCaptionBackgroundColor;
    }

    public void setLoginBackground(String loginBackground) {
        this.loginBackground = loginBackground;
    }

    public void setLoginHeaderColor(String loginHeaderColor) {
        this.loginHeaderColor = loginHeaderColor;
    }

    public void setLoginHeaderBackground(String loginHeaderBackground) {
        this.loginHeaderBackground = loginHeaderBackground;
    }

    public void setLoginHeaderFontSize(String loginHeaderFontSize) {
        this.loginHeaderFontSize = loginHeaderFontSize;
    }

    /**
     * Replaces the empty-string start value; passing null makes getLoginHeaderFontFace return
     * null.
     */
    public void setLoginHeaderFontFace(String loginHeaderFontFace) {
        this.loginHeaderFontFace = loginHeaderFontFace;
    }

    public String getLoginHeaderFontFace() {
        return loginHeaderFontFace;
    }

    public void setLoginInputColor(String loginInputColor) {
        this.loginInputColor = loginInputColor;
    }

    public void setLoginInputBorderColor(String loginInputBorderColor) {
        this.loginInputBorderColor = loginInputBorderColor;
    }

    public void setLoginInputFontSize(String loginInputFontSize) {
        this.loginInputFontSize = loginInputFontSize;
    }

    public void setLoginInputFontFace(String loginInputFontFace) {
        this.loginInputFontFace = loginInputFontFace;
    }

    /**
     * Stores into toggleIconColor; the m in the name has no field of its own.
     */
    public void setmToggleIconColor(String toggleIconColor) {
        this.toggleIconColor = toggleIconColor;
    }

    /**
     * Forgot-password link values: colour, background, size and face.
     */
    public void setLoginForgotPasswordColor(String loginForgotPasswordColor) {
        this.loginForgotPasswordColor = loginForgotPasswordColor;
    }

    public void setLoginForgotPasswordBackground(String loginForgotPasswordBackground) {
        this.loginForgotPasswordBackground = loginForgotPasswordBackground;
    }

    public void setLoginForgotPasswordFontSize(String loginForgotPasswordFontSize) {
        this.loginForgotPasswordFontSize = loginForgotPasswordFontSize;
    }

    public void setLoginForgotPasswordFontFace(String loginForgotPasswordFontFace) {
        this.loginForgotPasswordFontFace = loginForgotPasswordFontFace;
    }

    public void setLoginOtherLinkColor(String loginOtherLinkColor) {
        this.loginOtherLinkColor = loginOtherLinkColor;
    }

    public void setLoginOtherLinkBackground(String loginOtherLinkBackground) {
        this.loginOtherLinkBackground = loginOtherLinkBackground;
    }

    public void setLoginOtherLinkFontSize(String loginOtherLinkFontSize) {
        this.loginOtherLinkFontSize = loginOtherLinkFontSize;
    }

    public void setLoginOtherLinkFontFace(String loginOtherLinkFontFace) {
        this.loginOtherLinkFontFace = loginOtherLinkFontFace;
    }

    /**
     * Login button values: colour, background, size and face.
     */
    public void setLoginButtonColor(String loginButtonColor) {
        this.loginButtonColor = loginButtonColor;
    }

    public void setLoginButtonBackground(String loginButtonBackground) {
        this.loginButtonBackground = loginButtonBackground;
    }

    public void setLoginButtonFontSize(String loginButtonFontSize) {
        this.loginButtonFontSize = loginButtonFontSize;
    }

    public void setLoginButtonFontFace(String loginButtonFontFace) {
        this.loginButtonFontFace = loginButtonFontFace;
    }

    /**
     * Profile screen background, then header values follow.
     */
    public void setProfileBackground(String profileBackground) {
        this.profileBackground = profileBackground;
    }

    public void setProfileHeaderColor(String profileHeaderColor) {
        this.profileHeaderColor = profileHeaderColor;
    }

    public void setProfileHeaderBackground(String profileHeaderBackground) {
        this.profileHeaderBackground = profileHeaderBackground;
    }

    public void setProfileHeaderFontSize(String profileHeaderFontSize) {
        this.profileHeaderFontSize = profileHeaderFontSize;
    }

    public void setProfileHeaderFontFace(String profileHeaderFontFace) {
        this.profileHeaderFontFace = profileHeaderFontFace;
    }

    public void setProfileUsernameColor(String profileUsernameColor) {
        this.profileUsernameColor = profileUsernameColor;
    }

    public void setProfileUsernameBackground(String profileUsernameBackground) {
        this.profileUsernameBackground = profileUsernameBackground;
    }

    public void setProfileUsernameFontSize(String profileUsernameFontSize) {
        this.profileUsernameFontSize = profileUsernameFontSize;
    }

    public void setProfileUsernameFontFace(String profileUsernameFontFace) {
        this.profileUsernameFontFace = profileUsernameFontFace;
    }

    /**
     * E-mail link values: colour, background, size and face.
     */
    public void setProfileEmailLinkColor(String profileEmailLinkColor) {
        this.profileEmailLinkColor = profileEmailLinkColor;
    }

    public void setProfileEmailLinkBackground(String profileEmailLinkBackground) {
        this.profileEmailLinkBackground = profileEmailLinkBackground;
    }

    public void setProfileEmailLinkFontSize(String profileEmailLinkFontSize) {
        this.profileEmailLinkFontSize = profileEmailLinkFontSize;
    }

    public void setProfileEmailLinkFontFace(String profileEmailLinkFontFace) {
        this.profileEmailLinkFontFace = profileEmailLinkFontFace;
    }

    /**
     * Profile button values; like every setter here, each stores its text without checking it.
     */
    public void setProfileButtonColor(String profileButtonColor) {
        this.profileButtonColor = profileButtonColor;
    }

    public void setProfileButtonBackground(String profileButtonBackground) {
        this.profileButtonBackground = profileButtonBackground;
    }

    public void setProfileButtonFontSize(String profileButtonFontSize) {
        this.profileButtonFontSize = profileButtonFontSize;
    }

    public void setProfileButtonFontFace(String profileButtonFontFace) {
        this.profileButtonFontFace = profileButtonFontFace;
    }
}
