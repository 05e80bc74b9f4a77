/*
 * Declares the events a page web view can receive from its scripts. Implementers supply the
 * abstract methods; each default method either forwards its arguments to one of them or ignores
 * the event. A forwarding default passes its arguments on in order, sometimes converted, so the
 * abstract method's parameter names need not describe what arrives. An implementer may override
 * any default to take the event directly rather than through the method it forwards to.
 */
package com.rentalio.pulltorefresh;

/**
 * What a page web view hears from its page scripts. The scripts' bridge (WebViewJsBridge) calls
 * the default methods; each one hands on to the page's own method of the same shape, or does
 * nothing where the page has none.
 */
public interface WebViewCallback {
    /**
     * Every method down to onMediaStopped is abstract, so each implementer must supply all of
     * them; several of the defaults below call them.
     */
    void onLayoutReady(int width, int height);

    void showHighlightDialog(String text, String start, String end, int l, int t, int r, int b, int textStartIndex, int textEndIndex);

    void selectHighlightRange(String start, String end);

    void onSelectionRectChanged(String text, float l, float t, float r, float b, float centerX, float centerY);

    void onHighlightRangeReceived(String json);

    void onHighlightTextReceived(String json, String text);

    void onSelectedTextChanged(String text);

    void onPageCountRequested(String text);

    void onHighlightTextChanged(String text);

    void onHighlightTextUpdated(String text);

    void onEditStateChanged(boolean isEditing, String folioId);

    void onHighlightDrawCompleted();

    void onWordSelected(String selectedText, int startWordIndex, int endWordIndex);

    void onPageHidden();

    void onPageShown();

    void onViewportChanged(int width, int height);

    void onTimerTick(boolean show, long time);

    void onResume();

    void onPause();

    void onDestroy();

    void onNoteSaved(String folioID);

    void onClearSelection();

    void onFocusChanged();

    void onAudioStarted(String src);

    void onVideoStarted(String src);

    void onImageLoaded(String src);

    void onLinkTapped(String href);

    void onFootnoteTapped(String href);

    void onSearchResult(String result);

    void onBookmarkChanged(String action);

    void onAnnotationChanged(String annotationJson);

    void onNoteDeleted(String folioID);

    void onMediaStopped(String src);

    /**
     * The chapter is dropped and the count is sent as a decimal string: onPageCount(3, 42) becomes
     * onPageCountRequested("42").
     */
    default void onPageCount(int chapter, int pageCount) {
        onPageCountRequested(String.valueOf(pageCount));
    }

    /**
     * The nine arguments go on in the same order: the three strings fill text, start and end, and
     * the six ints fill l, t, r, b, textStartIndex and textEndIndex.
     */
    default void onHighlightTapped(String toolName, String coordinates, String hid, int colorIndex, int colorTypeId, int opacity, int multicolorIds, int totalColors, int sharedColorStatus) {
        showHighlightDialog(toolName, coordinates, hid, colorIndex, colorTypeId, opacity, multicolorIds, totalColors, sharedColorStatus);
    }

    default void onNoteTapped(String coordinates, String cfi) {
    }

    /**
     * The arguments go on in order, so pageWidth and pageHeight arrive as centerX and centerY.
     */
    default void onSelectionRect(String coordinates, float left, float top, float right, float bottom, float pageWidth, float pageHeight) {
        onSelectionRectChanged(coordinates, left, top, right, bottom, pageWidth, pageHeight);
    }

    default void onSelectionRange(String range) {
        onHighlightRangeReceived(range);
    }

    default void onSelectionRangeForNote(String startCfi, String endCfi) {
        selectHighlightRange(startCfi, endCfi);
    }

    default void onHighlightedText(String text) {
        onHighlightTextChanged(text);
    }

    default void onHighlightTextForNote(String text) {
        onHighlightTextUpdated(text);
    }

    default void onNoteLoaded() {
    }

    default void onSelectionText(String text) {
        onSelectedTextChanged(text);
    }

    /**
     * Every default from here to the end has an empty body, so the event is dropped unless an
     * implementer overrides it.
     */
    default void onPageLoaded(String text) {
    }

    default void onTextHighlighted(String text) {
    }

    default void onHighlightedTextForNote(String text) {
    }

    default void onLinkClick(boolean internal, String url) {
    }

    default void onScaleValueForFixedLayout(String layoutScale) {
    }

    default void onBookmarkAvailable(boolean status, long folioID) {
    }

    default void onBookmarkPageData(String pageData) {
    }

    default void onFling() {
    }

    default void onViewHeightWidth(String height) {
    }
}
