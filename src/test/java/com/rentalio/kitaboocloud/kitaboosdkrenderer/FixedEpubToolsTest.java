/*
 * Exercises PlayerActivity's annotation tools on the example fixed-layout book that setUp writes.
 * open builds the activity, waits for the pager to get pages and finishes the shown page's load by
 * calling its web view client. touch focuses that page and sends a down event through its overlay,
 * and tool presses the Tools button and picks an item by index from the dialog it opens. The tests
 * then make the ptr bridge calls the page scripts would make and compare the last script sent to
 * the page and the rows DatabaseManager keeps for USER_ID and BOOK_ID. The highlight popup from
 * SDKManager, the player mode in GlobalDataManager and the database rows are shared state, so each
 * test opens the book before touching it or using a tool.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.fixedepubreader.Interfaces.WebViewJsBridge;
import com.rentalio.epubreader.fixedepubreader.PageHighlightLayout;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageViewHolder;
import com.rentalio.kitaboocloud.AppState;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;

import static com.rentalio.kitaboocloud.ExampleEpub.BOOK_ID;
import static com.rentalio.kitaboocloud.ExampleEpub.USER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The reader host's annotation tools on the example fixed-layout book: what its Tools and its
 * highlight popup post, and what it keeps. Robolectric's WebView runs no page script: the tests
 * make the bridge calls (ptr.*) the page scripts make and check the commands sent to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedEpubToolsTest.LoadedWebView.class)
public class FixedEpubToolsTest {

    /**
     * Robolectric's web view loads nothing and takes neither a size nor the focus: here a page's
     * load ends (the test calls its client's onPageFinished) with all of it loaded, and the web
     * view is laid out and focused as other views are.
     */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        /**
         * Robolectric injects the WebView this shadow stands behind, so the methods below can
         * reach its real View code.
         */
        @RealObject
        private WebView realWebView;

        @Implementation
        protected int getProgress() {
            // Reports every page as fully loaded to any code that checks the progress.
            return 100;
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Calls View's own setFrame, so the web view gets real bounds and a width; the
            // submitted-marker test scales its touch by that width.
            return reflector(AsView.class, realWebView).setFrame(left, top, right, bottom);
        }

        @Implementation
        protected boolean requestFocus(int direction, Rect previouslyFocusedRect) {
            // Uses ViewGroup's real focus handling, so requestFocus in touch gives the page the
            // focus.
            return reflector(AsViewGroup.class, realWebView).requestFocus(direction, previouslyFocusedRect);
        }
    }

    @ForType(View.class)
    interface AsView {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /**
     * The same for ViewGroup's requestFocus.
     */
    @ForType(ViewGroup.class)
    interface AsViewGroup {
        @Direct
        boolean requestFocus(int direction, Rect previouslyFocusedRect);
    }

    private Application app;
    /**
     * The book handle ExampleEpub.make returns, passed on to previewIntent.
     */
    private String book;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front so the reader finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        book = ExampleEpub.make(app, 4);
    }

    private ActivityController<PlayerActivity> open() throws InterruptedException {
        return open(ExampleEpub.previewIntent(app, book));
    }

    private ActivityController<PlayerActivity> open(Intent intent) throws InterruptedException {
        // setup runs the activity through create, start and resume; the pages arrive later, so
        // this idles up to 100 times while the adapter is empty.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        for (int i = 0; i < 100 && pager(controller).getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        // One more idle lets the pager lay out its first page before its web view is read.
        idle();
        load(shown(controller).firstWebView);
        return controller;
    }

    /**
     * The page's load starts (its web view shows it) and ends.
     */
    private static void load(WebView page) throws InterruptedException {
        // The shadow loads nothing, so the client is told of the start and the end of the last URL
        // the web view was asked to load, and idling then runs what those callbacks post.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idle();
    }

    private static void idle() throws InterruptedException {
        // Each call sleeps 20 ms four times, giving background threads real time, and each time
        // moves the main looper 600 ms ahead so delayed posts run: 80 ms of real time and 2.4 s of
        // looper time in all.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private static RecyclerView pager(ActivityController<PlayerActivity> controller) {
        return (RecyclerView) controller.get().findViewById(R.id.viewpager);
    }

    private static int position(ActivityController<PlayerActivity> controller) {
        // With no page fully visible this is -1, and shown then returns null.
        return ((LinearLayoutManager) pager(controller).getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private static FixedEpubPageViewHolder shown(ActivityController<PlayerActivity> controller) {
        return (FixedEpubPageViewHolder) pager(controller).findViewHolderForAdapterPosition(position(controller));
    }

    /**
     * The page shown as the user touches it: it has the focus, and the touch went through its
     * overlay.
     */
    private static WebView touch(ActivityController<PlayerActivity> controller) throws InterruptedException {
        FixedEpubPageViewHolder holder = shown(controller);
        WebView page = holder.firstWebView;
        // Focus takes because the shadow above uses ViewGroup's real requestFocus.
        page.requestFocus();
        long now = SystemClock.uptimeMillis();
        holder.firstPageOverlay.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        return page;
    }

    private static WebViewJsBridge ptr(WebView page) {
        // The object the reader registered under the name "ptr", whose methods the test calls as
        // the page script would.
        return (WebViewJsBridge) shadowOf(page).getJavascriptInterface("ptr");
    }

    private static String js(WebView page) {
        // Only the last script is kept, so each check must come right after the step that sends
        // it.
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    /**
     * Searches depth first and clicks every Button with that exact label; idle runs at each level
     * of the search, so nested groups idle more than once.
     */
    private static void click(ViewGroup group, String label) throws InterruptedException {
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

    private static void popup(String label) throws InterruptedException {
        // The popup must already be showing before one of its buttons is pressed.
        assertEquals(View.VISIBLE, SDKManager.getInstance().getHighlightView().getVisibility());
        click(SDKManager.getInstance().getHighlightView(), label);
    }

    private static void tool(ActivityController<PlayerActivity> controller, int tool) throws InterruptedException {
        // The first child of reader_content's parent holds the Tools button; the dialog it opens
        // lists the tools, and choose picks one by position.
        click((ViewGroup) ((ViewGroup) controller.get().findViewById(com.rentalio.kitaboocloud.R.id.reader_content).getParent()).getChildAt(0), "Tools");
        choose(tool);
    }

    private static void choose(int item) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list item with no view, using the index as both position and id.
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }

    private static void answer(String text) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails with a NullPointerException if the dialog has no text field.
        findEdit(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns the first EditText met depth first, or null when there is none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    private ArrayList<HighlightVO> highlights() {
        // The rows saved for the example's user and book, the same pair the reader is opened with.
        return DatabaseManager.getInstance(app).getHighlights(USER_ID, BOOK_ID);
    }

    private static HighlightVO highlight(String folioId, int start, int end, String text) {
        HighlightVO highlight = new HighlightVO();
        highlight.setFolioID(folioId);
        highlight.setStartWordId(start);
        highlight.setEndWordId(end);
        highlight.setHighlightedText(text);
        // Every highlight made here is yellow, #FFFF00.
        highlight.setColor("#FFFF00");
        return highlight;
    }

    @Test
    public void aSelectionIsHighlightedKeptAndDrawnAgainOnReopening() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        WebView page = touch(controller);
        // The page reports a selection of "river" with its rectangle and a 600 by 800 page size,
        // which brings up the highlight popup inside assetlayout.
        ptr(page).selectionRect("river", 10, 10, 60, 30, 600, 800);
        idle();
        assertEquals(controller.get().findViewById(R.id.assetlayout), SDKManager.getInstance().getHighlightView().getParent());
        popup("Highlight");
        // Choosing Highlight first asks the page for the selection's word range.
        assertEquals("getSelectionRange()", js(page));
        ptr(page).selectionRange("{\"start\":\"3\",\"end\":\"3\"}");
        idle();
        // The range the page answers with is sent back inside addHighlight as an escaped JSON
        // string.
        assertEquals("addHighlight(\"{\\\"start\\\":\\\"3\\\",\\\"end\\\":\\\"3\\\"}\")", js(page));
        ptr(page).highlightedText("river");
        idle();
        // The highlight's name, "3_3", is built from its start and end word ids.
        assertTrue(js(page), js(page).startsWith("editCustomHighlight({\"backgroundColor\":\"#FFFF00\",\"name\":\"3_3\",\"hasNote\":false"));
        ptr(page).highlightDrawCompleted();
        idle();
        // The row is saved only once the page reports the drawing complete: folio 0, words 3 to 3,
        // "river", yellow.
        assertEquals(1, highlights().size());
        assertEquals("0 3 3 river #FFFF00", highlights().get(0).getFolioID() + " " + highlights().get(0).getStartWordId() + " "
                + highlights().get(0).getEndWordId() + " " + highlights().get(0).getHighlightedText() + " " + highlights().get(0).getColor());
        controller.pause().stop().destroy();

        controller = open();
        // On reopening, the saved highlights are sent to the page in one renderAllHighlight call.
        assertEquals("renderAllHighlight(\"[{\\\"name\\\":\\\"3_3\\\",\\\"start\\\":3,\\\"end\\\":3,\\\"backgroundColor\\\":\\\"#FFFF00\\\",\\\"hasNote\\\":false}]\",true)",
                js(shown(controller).firstWebView));
    }

    @Test
    public void aTappedHighlightIsRecolouredGivenANoteAndRemoved() throws Exception {
        DatabaseManager.getInstance(app).saveHighlight(USER_ID, BOOK_ID, highlight("0", 3, 3, "river"));
        ActivityController<PlayerActivity> controller = open();
        WebView page = touch(controller);
        // The page reports a tap on the saved highlight, passing its word ids as strings, which
        // brings up the popup for it.
        ptr(page).highlightTaped("river", "3", "3", 10, 10, 60, 30, 0, 0);
        idle();
        popup("Highlight");
        // Choosing Highlight on an existing highlight recolours it to #7FFFD4, on the page and in
        // the saved row.
        assertTrue(js(page), js(page).startsWith("editCustomHighlight({\"backgroundColor\":\"#7FFFD4\",\"name\":\"3_3\",\"hasNote\":false"));
        assertEquals("#7FFFD4", highlights().get(0).getColor());

        ptr(page).highlightTaped("river", "3", "3", 10, 10, 60, 30, 0, 0);
        idle();
        popup("Note");
        // Note opens a dialog; its answer is saved as the note text and the page marks the
        // highlight as having a note.
        answer("Two rivers");
        assertTrue(js(page), js(page).startsWith("editCustomHighlight({\"backgroundColor\":\"#7FFFD4\",\"name\":\"3_3\",\"hasNote\":true"));
        assertEquals("Two rivers", highlights().get(0).getNoteData());

        ptr(page).highlightTaped("river", "3", "3", 10, 10, 60, 30, 0, 0);
        idle();
        popup("Remove");
        // Remove clears the highlight on the page by its name and deletes the row.
        assertEquals("clearHighlight(\"3_3\")", js(page));
        assertEquals(0, highlights().size());
    }

    @Test
    public void aBookmarkIsKeptAndShownWhenItsPageOpensAgain() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        // Tool 0 bookmarks the page shown, which shows its mark and saves one bookmark for page
        // "0".
        tool(controller, 0);
        View mark = ((ViewGroup) shown(controller).itemView.findViewById(R.id.leftbookmarklayout)).getChildAt(0);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(1, DatabaseManager.getInstance(app).getBookMarkOnPage(USER_ID, "0", BOOK_ID).size());
        controller.pause().stop().destroy();

        controller = open();
        // After reopening, the mark is shown again from the saved bookmark.
        mark = ((ViewGroup) shown(controller).itemView.findViewById(R.id.leftbookmarklayout)).getChildAt(0);
        assertEquals(View.VISIBLE, mark.getVisibility());
    }

    @Test
    public void searchMarksTheHitsOfThePageChosen() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        touch(controller);
        tool(controller, 1);
        // Tool 1 asks for a word; "bridge" gives a list of four hits.
        answer("bridge");
        assertEquals(4, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        choose(2);
        // Choosing item 2 moves the pager to position 2 and sends doSearch with the text
        // ExampleEpub.text(3) gives, the word and the colours.
        assertEquals(2, position(controller));
        assertEquals("doSearch(\"" + ExampleEpub.text(3) + "\",\"bridge\",{\"textColor\":\"#000000\",\"backgroundColor\":\"#e2b1e2\"})",
                js(shown(controller).firstWebView));
    }

    @Test
    public void findMarksOneHitByItsPlaceAndEmptyTextClearsIt() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        tool(controller, 2);
        answer("river");
        // Tool 2 asks for a word; "river" gives a list of eight places.
        assertEquals(8, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        choose(5);
        // Choosing item 5 moves to position 2, switches to the ELASTIC mode and marks the hit at
        // index 1 on that page.
        assertEquals(2, position(controller));
        assertEquals(GlobalDataManager.PlayerState.ELASTIC, GlobalDataManager.getInstance().getCurrMode());
        assertEquals("highlightTextByIndex(\"river\",1,\"#FFFF00\",\"#bba3d0\")", js(shown(controller).firstWebView));
        tool(controller, 2);
        // Finding empty text ends the mode, back to NAVIGATION, and clears the marks on the page.
        answer("");
        assertEquals(GlobalDataManager.PlayerState.NAVIGATION, GlobalDataManager.getInstance().getCurrMode());
        assertEquals("clearElasticSearch()", js(shown(controller).firstWebView));
    }

    @Test
    public void aHighlightChosenIsScrolledToAndTheModesSwitch() throws Exception {
        // A highlight is saved on folio "2", which the list offers as its first item.
        DatabaseManager.getInstance(app).saveHighlight(USER_ID, BOOK_ID, highlight("2", 5, 6, "river again"));
        ActivityController<PlayerActivity> controller = open();
        tool(controller, 3);
        choose(0);
        // Choosing it moves the pager to position 2.
        assertEquals(2, position(controller));
        // Tool 4 toggles the highlight mode: the first press turns it on and the second returns to
        // NAVIGATION.
        tool(controller, 4);
        assertEquals(GlobalDataManager.PlayerState.HIGHLIGHT, GlobalDataManager.getInstance().getCurrMode());
        tool(controller, 4);
        assertEquals(GlobalDataManager.PlayerState.NAVIGATION, GlobalDataManager.getInstance().getCurrMode());
        tool(controller, 5);
        assertEquals(GlobalDataManager.PlayerState.STICKYNOTE, GlobalDataManager.getInstance().getCurrMode());
    }

    private static void stroke(FixedEpubPageViewHolder holder, int x, int y, int length) {
        long now = SystemClock.uptimeMillis();
        holder.firstPageOverlay.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            // Moves are at thirds of the length along the diagonal; with a length of 30 they land
            // at 10, 20 and 30 past the start, and a length of 0 makes the stroke a tap at one
            // point.
            holder.firstPageOverlay.onTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x + i * length / 3, y + i * length / 3, 0));
        }
        holder.firstPageOverlay.onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x + length, y + length, 0));
    }

    @Test
    public void thePenDrawsInItsColourAndSizeUndoesAndDeletes() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        // Tool 6 turns the pen on; tools 7 and 8 then choose its colour and its size from their
        // lists.
        tool(controller, 6);
        assertEquals(GlobalDataManager.PlayerState.PEN_ENABLE, GlobalDataManager.getInstance().getCurrMode());
        tool(controller, 7);
        choose(1);
        tool(controller, 8);
        choose(2);
        stroke(shown(controller), 100, 200, 30);
        idle();
        stroke(shown(controller), 200, 300, 30);
        idle();
        ArrayList<PentoolVO> markers = DatabaseManager.getInstance(app).getAllPenMarkersByPage(USER_ID, "0", BOOK_ID);
        assertEquals(2, markers.size());
        // The first stroke is saved in red with thickness 12 and four points, one per down and
        // move event.
        assertEquals("#FF0000 12 4", markers.get(0).getColor() + " " + markers.get(0).getThickness() + " " + markers.get(0).getPointarray().size());
        // Tool 9 undoes one stroke, leaving one saved.
        tool(controller, 9);
        assertEquals(1, DatabaseManager.getInstance(app).getAllPenMarkersByPage(USER_ID, "0", BOOK_ID).size());
        tool(controller, 10);
        // Tool 10 deletes what is tapped; a tap at (110, 210) lies on the path of the first
        // stroke, so no marker is left.
        stroke(shown(controller), 110, 210, 0);
        idle();
        assertEquals(0, DatabaseManager.getInstance(app).getAllPenMarkersByPage(USER_ID, "0", BOOK_ID).size());
    }

    private static ViewGroup noteLayer(ActivityController<PlayerActivity> controller) {
        // Returns the first PageHighlightLayout on the page, or null when it has none.
        ViewGroup page = (ViewGroup) shown(controller).itemView.findViewById(R.id.firstpage);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof PageHighlightLayout) {
                return (ViewGroup) page.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aStickyNoteIsPlacedWhereTouchedDraggedAndRemovedByALongPress() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        tool(controller, 5);
        assertEquals(GlobalDataManager.PlayerState.STICKYNOTE, GlobalDataManager.getInstance().getCurrMode());
        // In sticky note mode, touching the page asks for the note's text; answering saves it with
        // an x position greater than 0.
        touch(controller);
        answer("Look here");
        assertEquals(1, highlights().size());
        assertEquals("Look here", highlights().get(0).getNoteData());
        float placed = highlights().get(0).getX();
        assertTrue(placed > 0);
        View note = noteLayer(controller).getChildAt(0);
        // Each note view carries its saved HighlightVO as its tag.
        assertEquals("Look here", ((HighlightVO) note.getTag()).getNoteData());

        long now = SystemClock.uptimeMillis();
        // Dragging the note 50 pixels right moves it, and its saved x grows.
        note.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        note.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 55, 5, 0));
        note.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 55, 5, 0));
        idle();
        assertEquals(1, highlights().size());
        assertTrue(highlights().get(0).getX() > placed);

        // A long press deletes the note from the database and takes its view off the layer.
        note.performLongClick();
        idle();
        assertEquals(0, highlights().size());
        assertEquals(0, noteLayer(controller).getChildCount());
    }

    @Test
    public void aSubmittedMarkerOfAClassBookIsNotDeleted() throws Exception {
        // A submitted marker of four points, from (100, 100) to (130, 130), is saved on folio "0".
        PentoolVO submitted = new PentoolVO();
        submitted.setFolioID("0");
        submitted.setIsSubmitted(true);
        for (int i = 0; i < 4; i++) {
            submitted.addPointsToPointArray(new Point(100 + i * 10, 100 + i * 10));
        }
        DatabaseManager.getInstance(app).insertPenMarker(USER_ID, BOOK_ID, submitted);
        // The book is opened as one tied to a class.
        ActivityController<PlayerActivity> controller = open(ExampleEpub.previewIntent(app, book).putExtra("classAssociated", true));
        tool(controller, 6);
        tool(controller, 10);
        FixedEpubPageViewHolder holder = shown(controller);
        // Ratio of the web view's width to the 600-wide page, used to turn page coordinates into
        // view pixels.
        float scale = (float) holder.firstWebView.getWidth() / 600;
        // A tap at page point (110, 110) lies on the submitted marker's path.
        stroke(holder, (int) (110 * scale), (int) (110 * scale), 0);
        idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.submitted_pentool_error), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The reader shows its submitted-marker message and the marker stays saved.
        assertEquals(1, DatabaseManager.getInstance(app).getAllPenMarkersByPage(USER_ID, "0", BOOK_ID).size());
    }
}
