/*
 * Robolectric tests drive PlayerActivity over an example reflowable EPUB, with one chapter per
 * page of the static view pager that ReflowablePlayerFragment holds. The tests act in place of the
 * chapter script by calling the page fragment's callbacks directly: page counts, selections, drawn
 * highlights, link clicks and search counts. They then check the scripts recorded by the
 * ScriptsWebView shadow, the settings kept in SharedPreferences and the rows in DatabaseManager.
 * Buttons are pressed by label anywhere in the window, dialogs are read as ShadowDialog's latest,
 * and chapterLoaded plays the web view's page-finished callback. Each test clears the recorded
 * scripts and rebuilds the book first.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rentalio.epubreader.R;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePageFragment;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePagerAdapter;
import com.rentalio.epubreader.reflowableViewPager.ReflowablePlayerFragment;
import com.rentalio.epubreader.reflowableViewPager.ReflowableWebView;
import com.rentalio.epubreader.toc.TocLoader;
import com.rentalio.kitaboocloud.ExampleEpub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader host opening the example reflowable book as the book preview does, and the reader's
 * jobs from the host's controls. Robolectric's WebView runs no scripts and calls no page
 * callbacks: the tests call what the chapter script and the web view would (a chapter's page
 * count, its place read, a link clicked, a chapter loaded) and see the scripts sent to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReflowableReaderTest.ScriptsWebView.class)
public class ReflowableReaderTest {

    /**
     * Keeps every script the reader sends a page.
     */
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        /**
         * The list is static and shared by every web view, so it holds scripts sent to all
         * chapters. setUp and chapterLoaded clear it so that an assertion sees only what was sent
         * after that point.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded but never run, and the callback is never called. Reader code
            // waiting on a script's reply therefore gets none unless a test calls the matching
            // page method.
            scripts.add(script);
        }
    }

    private Application app;
    private String book;
    private ActivityController<PlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The kitaboocloud AppState is named in full because the import names the epubreader
        // AppState, which holds the pending link anchor.
        com.rentalio.kitaboocloud.AppState.reset();
        ScriptsWebView.scripts.clear();
        app = RuntimeEnvironment.getApplication();
        book = ExampleEpub.makeReflowable(app);
    }

    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(PlayerActivity.class, ExampleEpub.previewIntent(app, book)).setup();
        // Polls until the pager has an adapter and the chapter on screen has a URL. webView stays
        // null until the page fragment has a view.
        for (int i = 0; i < 100 && (ReflowablePlayerFragment.getViewPager().getAdapter() == null || webView().getUrl() == null); i++) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static int chapter() {
        return ReflowablePlayerFragment.getViewPager().getCurrentItem();
    }

    private static ReflowablePageFragment page() {
        return (ReflowablePageFragment) ((ReflowablePagerAdapter) ReflowablePlayerFragment.getViewPager().getAdapter()).getItem(chapter());
    }

    private static ReflowableWebView webView() {
        return page() == null || page().getView() == null ? null : (ReflowableWebView) page().getView().findViewById(R.id.folioWebView);
    }

    /**
     * The chapter on screen, loaded: what the web view tells its client once the page is there.
     */
    private static void chapterLoaded() throws InterruptedException {
        ScriptsWebView.scripts.clear();
        // Scripts are cleared first so only those sent for this load remain. The client is handed
        // the web view's own URL, as WebView would do.
        shadowOf((WebView) webView()).getWebViewClient().onPageFinished(webView(), webView().getUrl());
        idle();
    }

    /**
     * Searches all descendants depth first and clicks every Button whose text equals the label.
     * Each level of the search ends with an idle, so nested groups add extra idles.
     */
    private void click(ViewGroup group, String label) throws InterruptedException {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                click((ViewGroup) child, label);
            } else if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                child.performClick();
            }
        }
        idle();
    }

    private void click(int label) throws InterruptedException {
        // Starts at the window's decor view, which holds the bar. Popup windows are not under it,
        // so the settings test passes its panel directly.
        click((ViewGroup) controller.get().getWindow().getDecorView(), app.getString(label));
    }

    private String setting(String name) {
        // Settings are kept in the setting_panel_pref file under keys of the form
        // userId_bookId_name, and null means the setting was never set.
        return app.getSharedPreferences("setting_panel_pref", 0).getString(ExampleEpub.USER_ID + "_" + ExampleEpub.BOOK_ID + "_" + name, null);
    }

    @Test
    public void opensTheBookOneChapterPerPage() throws Exception {
        open();
        // Three chapters give three pager pages, and the book opens on chapter 0.
        assertEquals(3, ReflowablePlayerFragment.getViewPager().getAdapter().getCount());
        assertEquals(0, chapter());
        assertEquals("file:///" + book + "/OEBPS/tmp_chap1.xhtml", webView().getUrl());
        String page = new String(java.nio.file.Files.readAllBytes(new java.io.File(book + "/OEBPS/tmp_chap1.xhtml").toPath()), "UTF-8");
        assertTrue(page.contains("src=\"file://" + app.getFilesDir() + "/Engine/engineInterface.js\""));
        chapterLoaded();
        // On load with no settings changed, the reader sends initHorizontalDirection. The settings
        // test shows that it is left out once scrolling is vertical.
        assertTrue(ScriptsWebView.scripts.contains("initHorizontalDirection(true,true,true,false)"));
        // The table of contents is kept in the reader database, where TocLoader reads it.
        BookVO bookVO = new BookVO();
        bookVO.setBookID(ExampleEpub.BOOK_ID);
        // The contents may not be stored yet when the book shows, so this polls up to 20 rounds
        // until the list is non-empty.
        for (int i = 0; i < 20 && new TocLoader(app).parseToc(bookVO, app).getChapterList().isEmpty(); i++) {
            idle();
        }
        assertEquals("Chapter 3", new TocLoader(app).parseToc(bookVO, app).getChapterList().get(2).getTitle());
    }

    @Test
    public void pagesForwardAndBackAcrossChapters() throws Exception {
        open();
        // Chapter 0 is told it has 2 pages. Next moves within it to page 2 (getCurrentPage is
        // 1-based) and stays on chapter 0.
        page().setHorizontalPageCount(2);
        idle();

        click(com.rentalio.kitaboocloud.R.string.reader_next);
        assertEquals(0, chapter());
        assertEquals(2, page().getCurrentPage());
        ReflowablePageFragment second = (ReflowablePageFragment) ((ReflowablePagerAdapter) ReflowablePlayerFragment.getViewPager().getAdapter()).getItem(1);
        // Chapter 1 is given 3 pages. Next from the last page of chapter 0 crosses to chapter 1,
        // and previous returns to chapter 0 on its last page, 2.
        second.setHorizontalPageCount(3);
        idle();
        click(com.rentalio.kitaboocloud.R.string.reader_next);
        assertEquals(1, chapter());
        click(com.rentalio.kitaboocloud.R.string.reader_previous);
        assertEquals(0, chapter());
        assertEquals(2, page().getCurrentPage());
    }

    @Test
    public void contentsGoToAChapter() throws Exception {
        open();
        click(com.rentalio.kitaboocloud.R.string.reader_contents);
        AlertDialog contents = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Chapter 3", contents.getListView().getAdapter().getItem(2));
        // performItemClick takes the position and the id; item 2, Chapter 3, goes to chapter index
        // 2.
        contents.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals(2, chapter());
    }

    @Test
    public void readingSettingsAreKeptForTheUserAndBookAndAppliedWhenAChapterLoads() throws Exception {
        open();
        click(com.rentalio.kitaboocloud.R.string.reader_settings);
        // The settings panel is a popup window. The fourth control of its first row is the one the
        // assertion below shows keeping textSizeFour as the font size.
        ViewGroup panel = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ((ViewGroup) panel.getChildAt(0)).getChildAt(3).performClick();
        idle();
        click(panel, app.getString(com.rentalio.kitaboocloud.R.string.setting_sepia));
        click(panel, app.getString(com.rentalio.kitaboocloud.R.string.setting_right));
        click(panel, app.getString(com.rentalio.kitaboocloud.R.string.setting_scroll));
        // Each choice is stored before any chapter loads: the font size, Sepia mode, alignment 3
        // for the right button, and vertical scrolling.
        assertEquals("textSizeFour", setting("font_size"));
        assertEquals("Sepia", setting("day_night_mode"));
        assertEquals("3", setting("text_alignment_mode"));
        assertEquals("VERTICAL", setting("scroll_mode_H_V"));
        // On the next chapter load, each kept setting is sent as a script, and vertical scrolling
        // keeps initHorizontalDirection out.
        chapterLoaded();
        assertTrue(ScriptsWebView.scripts.contains("changeMode(\"Sepia\")"));
        assertTrue(ScriptsWebView.scripts.contains("setFontSize(\"textSizeFour\")"));
        assertTrue(ScriptsWebView.scripts.contains("setAlignment(\"3\")"));
        assertTrue(ScriptsWebView.scripts.toString(), !ScriptsWebView.scripts.toString().contains("initHorizontalDirection"));
    }

    @Test
    public void theLastPlaceReadIsKeptAndOpenedAgain() throws Exception {
        open();
        // Moves to chapter 1 so that the kept place names a chapter other than the first.
        ReflowablePlayerFragment.getViewPager().setCurrentItem(1);
        idle();
        // The chapter script's answer to stringRet, which the page asks for when it stops.
        page().lastVisitedPageData("{\"start\":4,\"end\":6}");
        idle();
        controller.pause().stop().destroy();
        // The kept place is JSON with chapter_id and page, where page is the script's answer kept
        // as an escaped string.
        assertEquals("{\"chapter_id\":1,\"page\":\"{\\\"start\\\":4,\\\"end\\\":6}\"}", setting("last_page_reflowable"));
        open();
        // Reopening lands on chapter 1, and the place is sent to the page with jumpToPage once the
        // chapter loads.
        assertEquals(1, chapter());
        chapterLoaded();
        assertTrue(ScriptsWebView.scripts.contains("jumpToPage(\"{\\\"start\\\":4,\\\"end\\\":26}\",true)"));
    }

    @Test
    public void linksGoToAChapterAWebSiteOrAnImage() throws Exception {
        open();
        // Among the three calls, the first argument is true only for the web address. A book file
        // with an anchor moves to its chapter, index 2, and leaves end as the pending anchor.
        page().onLinkClick(false, "chap3.xhtml#end");
        idle();
        assertEquals(2, chapter());
        assertEquals("end", AppState.getInstance().getPendingAnchor());
        page().onLinkClick(true, "https://example.org/");
        idle();
        // The web address is opened by an ACTION_VIEW intent started from the activity.
        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/", web.getDataString());
        // An image path opens a dialog that shows the image in the epub_image ImageView.
        page().onLinkClick(false, "images/map.png");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.epub_image) instanceof ImageView);
    }

    /**
     * The example book laid out as many are: chapters in OEBPS/Text, pictures in OEBPS/Images, a
     * nested contents entry with an anchor. Chapter 1 links to part3.xhtml#harbour-wall and shows
     * ../Images/gull.png, which the page script names from the base path.
     */
    @Test
    public void aBookWithChaptersInAFolderGoesToLinksPicturesAndContentsAnchors() throws Exception {
        String manifest = "";
        String spine = "";
        // Writes four parts with the same body. The manifest and spine grow in order, so part i is
        // chapter index i - 1 and part3 is index 2.
        for (int i = 1; i <= 4; i++) {
            manifest += "<item id=\"p" + i + "\" href=\"Text/part" + i + ".xhtml\" media-type=\"application/xhtml+xml\"/>";
            spine += "<itemref idref=\"p" + i + "\"/>";
            ExampleEpub.write(book + "/OEBPS/Text/part" + i + ".xhtml", "<html><head></head><body><p id=\"b\">Part " + i
                    + " <a href=\"part3.xhtml#harbour-wall\">on</a><img src=\"../Images/gull.png\"/></p></body></html>");
        }
        ExampleEpub.write(book + "/OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\"><manifest>" + manifest
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
        // The navPoint B, nested inside Part 1, points at an anchor in part 2. It becomes contents
        // item 1, as the choice below shows.
        ExampleEpub.write(book + "/OEBPS/toc.ncx", "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\"><navMap><navPoint><navLabel><text>Part 1</text></navLabel>"
                + "<content src=\"Text/part1.xhtml\"/><navPoint><navLabel><text>B</text></navLabel><content src=\"Text/part2.xhtml#b\"/></navPoint></navPoint></navMap></ncx>");
        new java.io.File(book + "/OEBPS/Images").mkdirs();
        // The example's map.png is copied so that Images/gull.png is a real picture.
        java.nio.file.Files.copy(new java.io.File(book + "/OEBPS/images/map.png").toPath(), new java.io.File(book + "/OEBPS/Images/gull.png").toPath());
        open();
        page().onLinkClick(false, "part3.xhtml#harbour-wall");
        idle();
        assertEquals(2, chapter());
        assertEquals("harbour-wall", AppState.getInstance().getPendingAnchor());
        page().onLinkClick(false, "Images/gull.png");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.epub_image) instanceof ImageView);
        click(com.rentalio.kitaboocloud.R.string.reader_contents);
        choose(1);
        assertEquals(1, chapter());
        assertEquals("b", AppState.getInstance().getPendingAnchor());
    }

    @Test
    public void aTapShowsOrHidesTheBar() throws Exception {
        open();
        // The bar is the first child of the first child of reader_content's parent.
        View bar = ((ViewGroup) ((ViewGroup) controller.get().findViewById(com.rentalio.kitaboocloud.R.id.reader_content).getParent()).getChildAt(0)).getChildAt(0);
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            long now = SystemClock.uptimeMillis();
            webView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            webView().onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            // The idle runs whatever the tap posted before the visibility is read.
            idle();
            assertEquals(visibility, bar.getVisibility());
        }
    }

    @Test
    public void aSwipeOnAChapterStopsItsAudioAndVideoAndATapStillReachesIt() throws Exception {
        open();
        chapterLoaded();
        View chapter = page().getView();
        long now = SystemClock.uptimeMillis();
        // Down at x 10, then move and up at x 200, make a 190-pixel horizontal swipe, after which
        // the reader sends stopAudioVideo to the page.
        chapter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chapter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        chapter.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 10, 0));
        idle();
        assertTrue(sent("stopAudioVideo("));

        View bar = ((ViewGroup) ((ViewGroup) controller.get().findViewById(com.rentalio.kitaboocloud.R.id.reader_content).getParent()).getChildAt(0)).getChildAt(0);
        now = SystemClock.uptimeMillis();
        // A tap at one point after the swipe must still hide the bar, so the swipe handling does
        // not swallow taps.
        chapter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chapter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    private static boolean sent(String script) {
        // Uses a prefix match because these scripts end in arguments the test does not fix.
        for (String sent : ScriptsWebView.scripts) {
            if (sent.startsWith(script)) {
                return true;
            }
        }
        return false;
    }

    private static EditText field(View view) {
        // Depth-first search that returns the first EditText under the view, or null when there is
        // none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (field(((ViewGroup) view).getChildAt(i)) != null) {
                    return field(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /**
     * The host's dialog asking for words (a note, a search), answered.
     */
    private static void answer(String text) throws InterruptedException {
        // Assumes the latest dialog is an AlertDialog with a text field. It sets the text, presses
        // the positive button, then idles.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Position and id are both the item index.
     */
    private static void choose(int item) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    private List<HighlightVO> highlights() {
        return DatabaseManager.getInstance(app).getHighlights(ExampleEpub.USER_ID, ExampleEpub.BOOK_ID);
    }

    @Test
    public void bookmarksAreKeptShownAgainGoneToAndRemoved() throws Exception {
        open();
        chapterLoaded();
        // The script's answers: the place on screen, where no bookmark is kept.
        page().onBookMarkPageData("{\"start\":2,\"end\":5}");
        idle();
        // The script reports no bookmark at this place, so the bookmark button adds one. The
        // button is then selected, a row is stored, its anchor is drawn, and the stored list is
        // sent back with its local id.
        page().drawBookmarkAtCurrentPosition(false, "{\"start\":2,\"end\":5}");
        click(com.rentalio.kitaboocloud.R.string.reflow_bookmark);
        assertTrue(ReflowablePlayerFragment.getBookmarkView().isSelected());
        long id = DatabaseManager.getInstance(app).getBookmarks(ExampleEpub.USER_ID, ExampleEpub.BOOK_ID).get(0).getLocalID();
        assertTrue(ScriptsWebView.scripts.contains("addBookMarkAnchor(\"{\\\"start\\\":2,\\\"end\\\":5}\")"));
        assertTrue(sent("isBookMarkAvailable(\"[{\\\"mlocalID\\\":" + id));

        controller.pause().stop().destroy();
        open();
        chapterLoaded();
        // After reopening, the script reports the stored bookmark in view by its id. The button
        // then shows as selected and carries that bookmark's data.
        page().isBookMarkInScroll(true, id);
        assertTrue(ReflowablePlayerFragment.getBookmarkView().isSelected());
        assertEquals(id, ReflowablePlayerFragment.getBookmarkView().getData().getLocalID());

        click(com.rentalio.kitaboocloud.R.string.reflow_bookmarks);
        // Choosing the first listed bookmark sends jumpToPage. Pressing the bookmark button on a
        // bookmarked place then removes the bookmark.
        choose(0);
        idle();
        assertTrue(sent("jumpToPage("));
        click(com.rentalio.kitaboocloud.R.string.reflow_bookmark);
        assertFalse(ReflowablePlayerFragment.getBookmarkView().isSelected());
        assertTrue(DatabaseManager.getInstance(app).getBookmarks(ExampleEpub.USER_ID, ExampleEpub.BOOK_ID).isEmpty());
    }

    @Test
    public void highlightsAreMadeFromASelectionRecolouredDrawnTappedGoneToAndDeleted() throws Exception {
        open();
        chapterLoaded();
        // Reports a selection of the text This chapter along with its bounds on screen.
        page().selectionRect("This chapter", 10, 20, 110, 40, 10, 20);
        idle();
        // The highlight button asks the script for the selection range. The reply below makes the
        // reader send addHighlight, and the drawn callback stores the row in the default colour
        // #F4D631.
        click(com.rentalio.kitaboocloud.R.string.reflow_highlight);
        assertTrue(ScriptsWebView.scripts.contains("getSelectionRange()"));
        page().selectionRange("{\"start\":\"2\",\"end\":\"3\"}");
        idle();
        assertTrue(ScriptsWebView.scripts.contains("addHighlight(\"{\\\"start\\\":\\\"2\\\",\\\"end\\\":\\\"3\\\"}\")"));
        page().highlightDrawCompleted();
        idle();
        assertEquals("This chapter", highlights().get(0).getHighlightedText());
        assertEquals("#F4D631", highlights().get(0).getColor());

        // Tapped, its colour changed.
        page().highlightTaped("0", "2", "3", 15, 25);
        idle();
        // A tap on the highlight from 2 to 3, followed by the highlight button, sends
        // editHighlight for id 2_3, built as start_end, with colour #8BC34A.
        click(com.rentalio.kitaboocloud.R.string.reflow_highlight);
        assertTrue(sent("editHighlight(\"2_3\",false,\"#8BC34A\","));
        page().highlightDrawCompleted();
        idle();
        assertEquals("#8BC34A", highlights().get(0).getColor());

        // Drawn when the chapter loads, another user's in the read-only colour.
        HighlightVO other = new HighlightVO();
        // Another user's highlight is added to SDKManager's list under "0". On load both
        // highlights are drawn: the learner's in #8BC34A and the other user's in the read-only
        // #B0BEC5.
        other.setCreatedByUserVO(new UserVO());
        SDKManager.getInstance().getAllHighlightVO("0").add(other);
        chapterLoaded();
        assertTrue(sent("renderAllHighlight(") && ScriptsWebView.scripts.toString().contains("#8BC34A") && ScriptsWebView.scripts.toString().contains("#B0BEC5"));

        click(com.rentalio.kitaboocloud.R.string.reflow_highlights);
        // The first listed highlight jumps to its range. After a fresh tap, delete sends
        // clearHighlight for 2_3 and removes the row.
        choose(0);
        idle();
        assertTrue(ScriptsWebView.scripts.contains("jumpToPage(\"{\\\"start\\\":2,\\\"end\\\":3}\",true)"));
        page().highlightTaped("0", "2", "3", 15, 25);
        idle();
        click(com.rentalio.kitaboocloud.R.string.reflow_delete_highlight);
        assertTrue(ScriptsWebView.scripts.contains("clearHighlight(\"2_3\")"));
        assertTrue(highlights().isEmpty());
    }

    @Test
    public void notesAreWrittenOnASelectionAndOpenedFromTheirTap() throws Exception {
        open();
        chapterLoaded();
        page().selectionRect("flows in pages", 10, 20, 110, 40, 10, 20);
        idle();
        // The note's words are answered in the host's dialog. The reader then asks the script for
        // the note's range, and the drawn callback stores the note with the highlight.
        click(com.rentalio.kitaboocloud.R.string.reflow_note);
        answer("Read again");
        assertTrue(ScriptsWebView.scripts.contains("getSelectionRangeForNote()"));
        page().selectionRangeForNote("{\"start\":\"4\",\"end\":\"4\"}", "flows in pages");
        idle();
        page().highlightDrawCompleted();
        idle();
        assertEquals("Read again", highlights().get(0).getNoteData());

        // A tap on the note from 4 to 4 opens the dialog filled with the kept words. Answering
        // with new words sends editHighlight for 4_4 and updates the stored note.
        page().noteTaped("4", "4");
        idle();
        assertEquals("Read again", field(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getText().toString());
        answer("Read twice");
        assertTrue(sent("editHighlight(\"4_4\",true,"));
        page().highlightDrawCompleted();
        idle();
        assertEquals("Read twice", highlights().get(0).getNoteData());
    }

    @Test
    public void searchMarksAChapterStepsThroughItsResultsAndGoesToAnotherChapter() throws Exception {
        open();
        chapterLoaded();
        click(com.rentalio.kitaboocloud.R.string.reflow_search);
        answer("end");
        // The search runs in the chapter through doSearch, and the script's count of 2 sets how
        // far next can go.
        assertTrue(ScriptsWebView.scripts.contains("doSearch(\"\",\"end\",true)"));
        page().searchCount(2);
        // With 2 results, next marks result 2. A second next sends nothing because 2 is the last
        // result, and previous goes back to result 1.
        click(com.rentalio.kitaboocloud.R.string.reflow_next_result);
        assertTrue(ScriptsWebView.scripts.contains("highlightSearchResult(\"end\",\"end\",\"\",2)"));
        ScriptsWebView.scripts.clear();
        click(com.rentalio.kitaboocloud.R.string.reflow_next_result);
        assertTrue(ScriptsWebView.scripts.isEmpty());
        click(com.rentalio.kitaboocloud.R.string.reflow_previous_result);
        assertTrue(ScriptsWebView.scripts.contains("highlightSearchResult(\"end\",\"end\",\"\",1)"));

        // Chapters 1 and 3 hold the word.
        click(com.rentalio.kitaboocloud.R.string.reflow_search_book);
        // The book-wide list names the chapters that hold the word. Chapter 3 is item 1, and
        // choosing it moves to chapter index 2.
        assertEquals("Chapter 3", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));
        choose(1);
        assertEquals(2, chapter());
    }
}
