/*
 * Callbacks a fixed-layout page view sends to its host: a page's WebView being attached or
 * detached, a selection or highlight rectangle moving (with CFI and page size), a highlight
 * finishing drawing or being selected, and a reset.
 */
package com.rentalio.epubreader.fixedepubreader.Interfaces;

import android.webkit.WebView;

import com.rentalio.commons.datamodel.IPage;
import com.rentalio.customui.datamodel.HighlightVO;

public interface FixedPageListener {

    void onPageAttached(IPage page, WebView webView);
    void onPageDetached(IPage page, WebView webView);
    void onSelectionRectChanged(String cfi, float left, float top, float right, float bottom, float page_width, float page_height);

    void highlightDrawCompleted(HighlightVO highlightVO);

    void onHighlightSelected(HighlightVO highlightVO);
    void onHighlightRectChanged(HighlightVO highlightVO, float left, float top, float right, float bottom);
    void onReset();
}
