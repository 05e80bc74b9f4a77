/*
 * Robolectric tests drive PlayerActivity over a five-page example fixed-layout EPUB made by
 * ExampleEpub. They check the pager's items, the file each page's web view was given, the bar's
 * buttons, tap toggling of the bar, the last page kept through DBController, and the load-failure
 * and storage-permission paths. The helpers find views by their place in the view tree and press
 * bar buttons by label text. open polls the main looper until the pager has items or the activity
 * is finishing, so the failure tests can use it too. With no script engine, the tests compare
 * loaded URLs and rewritten page files, never rendered content.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rentalio.database.controller.DBController;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.fixedepubreader.Views.FixedEpubPageViewHolder;
import com.rentalio.kitaboocloud.AppState;
import com.rentalio.kitaboocloud.ExampleEpub;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.interfaces.IBook;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader host opening the example fixed-layout book as the book preview does, and the reader's
 * jobs from the host's controls. Robolectric's WebView runs no scripts: the tests see the pages
 * each web view is given.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private Application app;
    private String book;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        // Storage is granted up front so the reader loads without asking; the permission test
        // denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        book = ExampleEpub.make(app, 5);
    }

    private ActivityController<PlayerActivity> open() throws InterruptedException {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, ExampleEpub.previewIntent(app, book)).setup();
        // Each round sleeps 20 ms and advances the main looper by 600 ms. There are at most 100
        // rounds, ending early once the activity is finishing or the adapter has items.
        for (int i = 0; i < 100 && !controller.get().isFinishing() && pager(controller).getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        idle();
        return controller;
    }

    private static void idle() throws InterruptedException {
        // The real sleep gives background threads time to run. idleFor then runs the main-looper
        // tasks that fall due within the next 600 ms of its clock.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static RecyclerView pager(ActivityController<PlayerActivity> controller) {
        return (RecyclerView) controller.get().findViewById(R.id.viewpager);
    }

    private static int position(ActivityController<PlayerActivity> controller) {
        // The first fully visible item counts as the page shown. During a scroll none may be fully
        // visible, and RecyclerView then returns NO_POSITION, -1.
        return ((LinearLayoutManager) pager(controller).getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private static FixedEpubPageViewHolder shown(ActivityController<PlayerActivity> controller) {
        return (FixedEpubPageViewHolder) pager(controller).findViewHolderForAdapterPosition(position(controller));
    }

    private String loaded(View webView) {
        return shadowOf((android.webkit.WebView) webView).getLastLoadedUrl();
    }

    private static View bar(ActivityController<PlayerActivity> controller) {
        // The bar is the first child of the first child of reader_content's parent. The tap test
        // reads its visibility, and click searches its direct children.
        return ((ViewGroup) ((ViewGroup) controller.get().findViewById(com.rentalio.kitaboocloud.R.id.reader_content).getParent()).getChildAt(0)).getChildAt(0);
    }

    private static void click(ActivityController<PlayerActivity> controller, int text) throws InterruptedException {
        ViewGroup bar = (ViewGroup) bar(controller);
        String label = controller.get().getString(text);
        // Every direct Button child whose text equals the label is clicked. Nested buttons are not
        // searched, and an idle follows whether or not anything matched.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.Button && label.equals(((android.widget.Button) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @Test
    public void opensTheBookOnePagePerItem() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        assertEquals(5, pager(controller).getAdapter().getItemCount());
        assertEquals(0, position(controller));
        // The reader loads a temporary copy of each page, tmp_pageN.xhtml under OEBPS, by a file
        // URL built from the book's folder.
        assertEquals("file://" + book + "/OEBPS/tmp_page1.xhtml", loaded(shown(controller).firstWebView));
        String page = FileUtils.readFileToString(new File(book + "/OEBPS/tmp_page1.xhtml"), "UTF-8");
        // The copy is rewritten to load engineInterface.js from the app's files folder, and the
        // engine file itself is copied there.
        assertTrue(page.contains("src =\"file://" + app.getFilesDir() + "/Engine/engineInterface.js\""));
        assertTrue(new File(app.getFilesDir(), "Engine/engineInterface.js").exists());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void showsTwoPageSpreadsOnATabletInLandscape() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        // Five pages in spreads of two give ceil(5 / 2) = 3 items, and the first spread holds
        // pages 1 and 2.
        assertEquals(3, pager(controller).getAdapter().getItemCount());
        assertEquals("file://" + book + "/OEBPS/tmp_page1.xhtml", loaded(shown(controller).firstWebView));
        assertEquals("file://" + book + "/OEBPS/tmp_page2.xhtml", loaded(shown(controller).secondWebView));
    }

    @Test
    public void pagesForwardBackAndToAPageNumber() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        click(controller, com.rentalio.kitaboocloud.R.string.reader_next);
        assertEquals(1, position(controller));
        assertEquals("file://" + book + "/OEBPS/tmp_page2.xhtml", loaded(shown(controller).firstWebView));
        click(controller, com.rentalio.kitaboocloud.R.string.reader_previous);
        assertEquals(0, position(controller));
        ViewGroup bar = (ViewGroup) bar(controller);
        // The page number typed into the bar's field is 1-based, so 4 goes to position 3.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof EditText) {
                ((EditText) bar.getChildAt(i)).setText("4");
            }
        }
        click(controller, com.rentalio.kitaboocloud.R.string.reader_go);
        assertEquals(3, position(controller));
    }

    @Test
    public void contentsGoToAChapter() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        click(controller, com.rentalio.kitaboocloud.R.string.reader_contents);
        AlertDialog contents = (AlertDialog) ShadowDialog.getLatestDialog();
        // Contents item 1, Chapter 2, leads to pager position 2.
        assertEquals("Chapter 2", contents.getListView().getAdapter().getItem(1));
        contents.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(2, position(controller));
    }

    @Test
    @Config(qualifiers = "sw600dp-port")
    public void rotationKeepsThePage() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        click(controller, com.rentalio.kitaboocloud.R.string.reader_next);
        click(controller, com.rentalio.kitaboocloud.R.string.reader_next);
        assertEquals(2, position(controller));
        // After two nexts, the portrait tablet shows position 2, which is page 3. In landscape the
        // pages pair into spreads, and page 3 opens spread 1 (pages 3 and 4), since 2 / 2 = 1.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The configuration change rebuilds the activity, so several idles give the new pager time
        // to fill and scroll to the kept page.
        for (int i = 0; i < 5; i++) {
            idle();
        }
        assertEquals(3, pager(controller).getAdapter().getItemCount());
        assertEquals(1, position(controller));
        assertEquals("file://" + book + "/OEBPS/tmp_page3.xhtml", loaded(shown(controller).firstWebView));
    }

    @Test
    public void aTapShowsOrHidesTheBar() throws Exception {
        ActivityController<PlayerActivity> controller = open();
        View page = shown(controller).firstWebView;
        // The array holds the visibility expected after each tap: the first tap hides the bar and
        // the second shows it again.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            long now = SystemClock.uptimeMillis();
            // Down and up at the same point 50 ms apart make a tap, not a swipe.
            page.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            page.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            assertEquals(visibility, bar(controller).getVisibility());
        }
    }

    @Test
    public void theLastPageReadIsKeptAndOpenedAgain() throws Exception {
        // The book is first recorded as downloaded for the example user, because the last page is
        // kept and read back by user id and book id.
        UserBookVO downloaded = new UserBookVO();
        downloaded.setId(ExampleEpub.BOOK_ID);
        ArrayList<IBook> books = new ArrayList<>();
        books.add(downloaded);
        DBController.getInstance(app).getManager().insertUserBookMapping(ExampleEpub.USER_ID, books, true);
        ActivityController<PlayerActivity> controller = open();
        click(controller, com.rentalio.kitaboocloud.R.string.reader_next);
        click(controller, com.rentalio.kitaboocloud.R.string.reader_next);
        // Pausing, stopping and destroying the activity is what has the page saved before it is
        // read back.
        controller.pause().stop().destroy();
        // Two nexts from position 0 reach position 2, which is stored as the 1-based page id 3 and
        // reopened at position 2.
        assertEquals("3", DBController.getInstance(app).getManager().getLastVisitedPageID(ExampleEpub.USER_ID, ExampleEpub.BOOK_ID));
        assertEquals(2, position(open()));
    }

    @Test
    public void aBookWithoutItsContainerEndsInTheLoadFailure() throws Exception {
        // Deleting the container file makes opening fail: the activity finishes and the
        // load-failure toast is shown.
        new File(book + "/META-INF/container.xml").delete();
        ActivityController<PlayerActivity> controller = open();
        assertTrue(controller.get().isFinishing());
        assertEquals(app.getString(com.rentalio.kitaboocloud.R.string.reader_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookWithoutItsPathEndsInTheLoadFailure() throws Exception {
        Intent intent = ExampleEpub.previewIntent(app, book);
        // The book's folder travels in the media_path extra, and without it opening fails the same
        // way.
        intent.removeExtra("media_path");
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        idle();
        assertTrue(controller.get().isFinishing());
        assertEquals(app.getString(com.rentalio.kitaboocloud.R.string.reader_load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookWaitingForStorageAfterAFirstRefusalStaysOpenAndLoadsOnceGranted() throws Exception {
        // Storage is denied and the rationale flag is set, as after a first refusal. The activity
        // must then stay open with an empty pager rather than finish.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, ExampleEpub.previewIntent(app, book)).setup();
        idle();
        // A pause and resume while the activity waits must not finish it either.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertEquals(0, pager(controller).getAdapter().getItemCount());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered with the request code of the activity's last permission request,
        // as the system would do once the user allows it.
        controller.get().onRequestPermissionsResult(shadowOf(controller.get()).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Polls up to 100 rounds for the five pages to load after the grant.
        for (int i = 0; i < 100 && pager(controller).getAdapter().getItemCount() == 0; i++) {
            idle();
        }
        assertEquals(5, pager(controller).getAdapter().getItemCount());
    }
}
