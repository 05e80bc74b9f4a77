/*
 * Exposes methods to the page's JavaScript through @JavascriptInterface and relays most of these
 * calls to the single WebViewCallback set by setListener. Each relaying method checks for a
 * listener first, so any call that arrives before setListener is dropped, and several methods have
 * empty bodies and ignore their calls. WebView invokes these methods on its own background thread,
 * so the listener's callbacks run off the main thread. The highlight-tap and selection paths also
 * record, in shared singletons, whether the event came from the first web view.
 */
package com.rentalio.epubreader.fixedepubreader.Interfaces;

import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageViewHolder;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubWebView;
import com.rentalio.epubreader.fixedepubreader.session.ReaderSession;
import com.rentalio.pulltorefresh.WebViewCallback;

public final class WebViewJsBridge {

	private WebViewCallback listener;

	public void setListener(WebViewCallback listener) {
		this.listener = listener;
	}

	@JavascriptInterface
	public void PrevChapter()
	{
	}


	@JavascriptInterface
	public void pageCount(int pageCount)
	{
		if(listener != null){
			// The count is forwarded with 0 as the first argument, whatever page or chapter the
			// script is showing.
			listener.onPageCount(0,pageCount);
		}
		Log.i("Epub page count", "" + pageCount);
	}

	@JavascriptInterface
	public void highlightTaped(String toolName, String coordinates, String hid, int colorIndex, int colorTypeId, int opacity, int multicolorIds, int totalColors, int sharedColorStatus) {
		// The cast requires the listener to be a FixedEpubWebView; any other type throws
		// ClassCastException here. The first-page flag is updated before the callback, so it is
		// already current when the listener runs. With no listener, the flag is set to false.
		if(listener != null && ((FixedEpubWebView) listener).getId() == FixedEpubPageViewHolder.getFirstWebViewId()) {
			AppState.getInstance().setHighlightOnFirstPage(true);
		}
		else
			AppState.getInstance().setHighlightOnFirstPage(false);
		if(listener != null) {
			listener.onHighlightTapped(toolName, coordinates, hid, colorIndex, colorTypeId, opacity, multicolorIds, totalColors, sharedColorStatus);
		}
	}


	@JavascriptInterface
	public void noteTaped(String coordinates, String cfi)
	{
		if(listener!=null)
		{
			listener.onNoteTapped(coordinates,cfi);
		}
	}

	@JavascriptInterface
	public void selectionRect(String coordinates, float selectionLeft, float selectionTop, float selectionRight, float selectionBottom, float pageWidth, float pageHeight)
	{
		// Same first-web-view check as for highlight taps, but this flag is stored in
		// ReaderSession instead of AppState. With no listener, it becomes false.
		if(listener != null && ((FixedEpubWebView) listener).getId() == FixedEpubPageViewHolder.getFirstWebViewId())
			ReaderSession.getInstance().setSelectionOnFirstPage(true);
		else
			ReaderSession.getInstance().setSelectionOnFirstPage(false);
		if(listener!=null)
			listener.onSelectionRect( coordinates, selectionLeft, selectionTop, selectionRight, selectionBottom, pageWidth, pageHeight);
	}

	@JavascriptInterface
	public void selectionRange(String range) {
		if(listener!=null)
			listener.onSelectionRange(range);
	}

	@JavascriptInterface
	public void highlightDrawCompleted() {
		if(listener != null){
			listener.onHighlightDrawCompleted();
		}
	}

	@JavascriptInterface
	public void selectionRangeForNote(String startCfi, String endCfi)
	{
		if(listener!=null)
		{
			listener.onSelectionRangeForNote( startCfi,  endCfi);
		}
	}

	@JavascriptInterface
	public void highlightedText(String text)
	{
		if(listener!=null)
		{
			listener.onHighlightedText(text);
		}
	}

	@JavascriptInterface
	public void highlightTextForNote(String text)
	{
		if(listener!=null)
		{
			listener.onHighlightTextForNote(text);
		}
	}

	@JavascriptInterface
	public void NextChapter()
	{
	}

	@JavascriptInterface
	public void noteloaded()
	{
		if(listener != null){
			listener.onNoteLoaded();
		}
	}

	@JavascriptInterface
	public void onSearchText(String text)
	{
	}

	@JavascriptInterface
	public void onScrollInHorizantal(String orientation)
	{
	}

	@JavascriptInterface
	public void selectionText(String text) {
		// Selection text is forwarded only on API level 19 and below; on newer versions the call
		// is accepted and dropped.
		if(Build.VERSION.SDK_INT <= 19){
			if(listener != null){
				listener.onSelectionText(text);
			}
		}
	}

	@JavascriptInterface
	public void lastVisitedPageData(String lastPage) {
	}

	@JavascriptInterface
	public void jsError(String err)
	{
		// Script errors are only logged at info level and are never passed to the listener.
		android.util.Log.i("Error", err);
	}

	@JavascriptInterface
	public void onPageLoaded()
	{
		if(listener != null) {
			// The script passes no argument, so the listener always receives an empty string here.
			listener.onPageLoaded("");
		}
	}

	@JavascriptInterface
	public void textHighlighted(String text)
	{
		if(listener != null) {
			listener.onTextHighlighted(text);
		}
	}

	@JavascriptInterface
	public void highlightedTextForNote(String text)
	{
		if(listener != null) {
			listener.onHighlightedTextForNote( text);
		}
	}

	@JavascriptInterface
	public void onScrollHorizantal(String orientation)
	{
	}

	@JavascriptInterface
	public void onLinkClick(boolean test, String url)
	{
		if(listener != null) {
			listener.onLinkClick(test, url);
		}
	}

	@JavascriptInterface
	public void loadlastVisitedPage(String pageName) {
	}

	@JavascriptInterface
	public void scaleValueForFixedLayout(String layoutScale) {
		if(listener != null) {
			listener.onScaleValueForFixedLayout(layoutScale);
		}
	}

	@JavascriptInterface
	public void isBookMarkAvailable(boolean status, long folioID)  {

		if(listener != null) {
			listener.onBookmarkAvailable(status,folioID);
		}
	}

	@JavascriptInterface
	public void bookmarkPageData(String pageData)  {

		if(listener != null) {
			listener.onBookmarkPageData(pageData);
		}
	}

	@JavascriptInterface
	public void mathJaxRenderingComplete(){
	}
	@JavascriptInterface
	public void onFlingCalled(){
        Log.e("fling"," from_jsValueClass");
		if(listener != null) {
			listener.onFling();
		}
	}

	@JavascriptInterface
	public void onSelectionText(String selectionData) {

	}
	@JavascriptInterface
	public void returnViewHeightWidth(String height)  {

		if(listener != null) {
			listener.onViewHeightWidth(height);
		}
	}
    @JavascriptInterface
    public void WebVisibility()
    {
    }

}
