/*
 * Robolectric tests, run with the default qualifiers, of the book preview activity, the collection
 * preview activity and shelf cards, against a fresh stub server per test. Setup starts the server,
 * passes its root through a system property, resets the app and signs in to get the shelf. Helpers
 * switch the shelf's pager to a tab and lay out its list so rows exist, capture the intent a tap
 * starts and build that activity with Robolectric. They also run a download through its confirming
 * alert. Service answers arrive asynchronously, and waitFor pumps the main looper until a
 * condition holds.
 */
package com.rentalio.kitaboocloud.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.bookreader.views.link.LinkSlideShowActivity;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.AppState;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.analytics.AnalyticsActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.CustomViewPager;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.VideoMediaPlayer;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.DistributionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The actions of a book's preview and card, as the signed-in shelf opens them, against the
 * replacement service.
 */
@RunWith(RobolectricTestRunner.class)
public class MobilePreviewActivityTest {

    /**
     * Stub server started in setUp and stopped in tearDown; one test stops it early to simulate an
     * unreachable service.
     */
    private DistributionServer server;
    /**
     * Shelf activity returned by sign-in; card taps start their activities from it.
     */
    private BookShelfActivity shelf;

    @Before
    public void setUp() throws Exception {
        server = new DistributionServer(0, new File("stubs/stubserver/data"));
        System.setProperty("service.server.root", server.getRoot());
        AppState.reset();
        shelf = AppState.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of a 10 ms sleep plus a looper idle, so about ten seconds. A condition
        // that is already true returns at once, and the final assert fails on timeout.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private ListView tab(int position, String name) {
        ((CustomViewPager) shelf.findViewById(R.id.bookviewpager)).setCurrentItem(position);
        // Idling lets the pager create the tab's fragment before it is fetched by name.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) GlobalDataManager.getInstance().getFragmentInstance(name).getView().findViewById(R.id.category_list);
        // A ListView creates no child rows until it is measured and laid out; 1080 by 1920 gives
        // it a phone-sized area, so getChildAt works.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Taps the first card of the Algebra tab and starts the preview it opens.
     */
    private MobilePreviewActivity preview() {
        // Position 4 is the tab named "Grade 11: Algebra".
        tab(4, "Grade 11: Algebra").getChildAt(0).findViewById(R.id.imagecontainer).performClick();
        Intent preview = shadowOf(shelf).getNextStartedActivity();
        assertEquals(MobilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity(MobilePreviewActivity.class, preview).setup().get();
    }

    private static String status(MobilePreviewActivity preview) {
        return ((TextView) preview.findViewById(R.id.mBtnBookStatus)).getText().toString();
    }

    /**
     * Taps the main button, accepts the size alert and waits for the download's end.
     */
    private UserBookVO download(final MobilePreviewActivity preview) throws Exception {
        preview.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both user 0's downloaded list to hold exactly one book and the button to read
        // "Delete", so it assumes nothing was downloaded before.
        waitFor(() -> DBController.getInstance(preview).getManager().getAllDownloadedBooksByUserID(0L).size() == 1 && status(preview).equals("Delete"));
        // Returns the book held as the preview's current book, which the download updated.
        return (UserBookVO) UserController.getInstance(preview).getBookManager().getBookFromCategoryToPreview();
    }

    /**
     * A single tap on the preview's pages.
     */
    private static void tapPages(MobilePreviewActivity preview) {
        long now = SystemClock.uptimeMillis();
        // Sends a down and an up at the same point 50 ms apart, which is a tap rather than a drag.
        preview.findViewById(R.id.stackImages).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        preview.findViewById(R.id.stackImages).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the looper clock 500 ms, so work delayed after the touch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aBookWithoutADescriptionGetsItsWholePreview() {
        ((UserBookVO) GlobalDataManager.getInstance().getPrepackBookList().get(0)).setDescription(null);
        tab(0, "All").getChildAt(0).findViewById(R.id.imagecontainer).performClick();
        MobilePreviewActivity preview = Robolectric.buildActivity(MobilePreviewActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        // Even without a description, the more-info label still reads "More info: Video".
        assertEquals("More info: Video", ((TextView) preview.findViewById(R.id.profile_settings)).getText().toString());
    }

    @Test
    public void previewPagesAreFetchedAndATapShowsThemInTheSlideShow() throws Exception {
        ((UserBookVO) GlobalDataManager.getInstance().getPrepackBookList().get(0)).setPreviewUri(server.getRoot() + "files/preview.zip");
        tab(0, "All").getChildAt(0).findViewById(R.id.imagecontainer).performClick();
        final MobilePreviewActivity preview = Robolectric.buildActivity(MobilePreviewActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        // The preview's two pages come from the stub zip, and the pager shows them once fetching
        // is done.
        waitFor(() -> ((ViewPager) preview.findViewById(R.id.stackImages)).getAdapter().getCount() == 2);

        tapPages(preview);
        Intent slides = shadowOf(preview).getNextStartedActivity();
        assertEquals(LinkSlideShowActivity.class.getName(), slides.getComponent().getClassName());
        String[] images = slides.getStringArrayExtra("imagelist");
        assertEquals(2, images.length);
        // Page images are cached under thumbnailcache/preview/ followed by the book ID, and the
        // second one is page2.png.
        assertTrue(images[1].endsWith("thumbnailcache/preview/" + GlobalDataManager.getInstance().getPrepackBookList().get(0).getBookID() + "/page2.png"));
        assertTrue(new File(images[1]).exists());

        LinkSlideShowActivity show = Robolectric.buildActivity(LinkSlideShowActivity.class, slides).setup().get();
        // The slide show's pager is the first child of the first child of the content view.
        ViewPager pages = (ViewPager) ((ViewGroup) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void downloadFetchesTheServersPackageWithProgressAndUnpacksIt() throws Exception {
        final MobilePreviewActivity preview = preview();
        // A fresh preview of a book that is not downloaded shows Download.
        assertEquals("Download", status(preview));
        // The preview is told each state as before; the percent's visibility is noted while downloading.
        final Set<Integer> percentShown = new HashSet<>();
        // Replaces the state listener but still forwards each state to the preview, so the screen
        // updates as usual while the test records tvProgress visibility on every DOWNLOADING
        // state.
        UserController.getInstance(preview).getBookManager().getBookFromCategoryToPreview().setDownloadStateListener((state, b) -> {
            preview.stateUpdated(state, b);
            if (state == BookState.DOWNLOADING) percentShown.add(preview.findViewById(R.id.tvProgress).getVisibility());
        });
        final UserBookVO book = download(preview);
        // A set holding only VISIBLE means the percent was never hidden during any downloading
        // update.
        assertEquals(Collections.singleton(View.VISIBLE), percentShown);
        // The size line shows in the same preview once the book is unpacked.
        final TextView size = (TextView) preview.findViewById(R.id.txtsize);
        // The size line is formatted from the book's file size with download_package_filesize once
        // unpacking ends.
        waitFor(() -> size.getVisibility() == View.VISIBLE && size.getText().toString().equals(preview.getString(R.string.download_package_filesize, book.getBookFileSize())));

        // The reported total size equals the stub zip's byte length, and the current size reaches
        // it exactly, with a delta of 0.
        assertEquals(new File("stubs/stubserver/data/book.zip").length(), (long) book.getTotalSize());
        assertEquals(book.getTotalSize(), book.getCurrSize(), 0);
        assertEquals("100%", ((TextView) preview.findViewById(R.id.tvProgress)).getText().toString());
        String folder = Utils.getBookFolderPathCompat("" + book.getBookID(), book.getBookISBN());
        // An OEBPS/content.opf in the book folder shows the package was unpacked, not only saved.
        assertTrue(new File(folder, "OEBPS/content.opf").exists());
        assertTrue(book.isBookDownloaded());
        assertEquals(book.getBookID(), DBController.getInstance(preview).getManager().getAllDownloadedBooksByUserID(0L).get(0).getBookID());
    }

    @Test
    public void downloadWithTheServerDownTellsTheConnectionError() throws Exception {
        MobilePreviewActivity preview = preview();
        // The server is stopped after the preview is built, so only the download request fails.
        server.stop();
        preview.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(preview.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The button still reads Download after the failure.
        assertEquals("Download", status(preview));
    }

    @Test
    public void tappingADownloadedVideosPagesPlaysItAndListsItAsRecentlyViewed() throws Exception {
        MobilePreviewActivity preview = preview();
        UserBookVO book = download(preview);

        tapPages(preview);
        Intent player = shadowOf(preview).getNextStartedActivity();
        // After download, a tap on the pages starts the video player with the book's ID, ISBN and
        // the VIDEO stream type.
        assertEquals(VideoMediaPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(book.getBookID(), player.getLongExtra("bookId", 0));
        assertEquals(book.getBookISBN(), player.getStringExtra("isbnNo"));
        assertEquals("VIDEO", player.getStringExtra("streamType"));

        // The book is marked once the service has the session history; the tab then lists it.
        waitFor(() -> DBController.getInstance(preview).getManager().getAllRecentlyViewedBooksByUserID(0L).size() == 1);
        // The tab is fetched again on each round, so its adapter reflects the latest data.
        waitFor(() -> tab(2, "Recently Viewed").getAdapter().getCount() == 1);
        IBook viewed = ((UserCategoryVO) tab(2, "Recently Viewed").getAdapter().getItem(0)).getCategoryBooks().get(0);
        assertEquals(book.getBookID(), viewed.getBookID());
    }

    @Test
    public void deleteIsRefusedByTheLicenceServiceAndTheBookStays() throws Exception {
        final MobilePreviewActivity preview = preview();
        UserBookVO book = download(preview);
        // Clears the alert from the download, so the next latest alert is the delete confirmation.
        ShadowAlertDialog.reset();

        preview.findViewById(R.id.btnDownload).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No change is expected, so the test waits a fixed second, about 100 rounds, before
        // checking.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The book keeps its downloaded flag, its folder and its database row, and the button
        // still reads Delete.
        assertTrue(book.isBookDownloaded());
        assertTrue(new File(Utils.getBookFolderPathCompat("" + book.getBookID(), book.getBookISBN())).exists());
        assertEquals(1, DBController.getInstance(preview).getManager().getAllDownloadedBooksByUserID(0L).size());
        assertEquals("Delete", status(preview));
    }

    @Test
    public void statisticsShowTheServersAnalyticsOfTheBook() throws Exception {
        MobilePreviewActivity preview = preview();
        preview.findViewById(R.id.analytics_container).performClick();
        Intent statistics = shadowOf(preview).getNextStartedActivity();
        assertEquals(AnalyticsActivity.class.getName(), statistics.getComponent().getClassName());

        final AnalyticsActivity analytics = Robolectric.buildActivity(AnalyticsActivity.class, statistics).setup().get();
        // The analytics text is filled in once the service answers, and the stub reports zero
        // tracking records.
        waitFor(() -> textOf(analytics).contains("trackingRecords: 0"));
        // The text starts with the book name from the intent, followed by a newline.
        assertTrue(textOf(analytics).startsWith(statistics.getStringExtra("BookName") + "\n"));
        assertTrue(textOf(analytics).contains("classID: " + statistics.getStringExtra("classID")));
    }

    private static String textOf(AnalyticsActivity analytics) {
        // The analytics screen's first content child is a single TextView holding all its text.
        return ((TextView) ((ViewGroup) analytics.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void tappingThePrepackagedVideoOfTheExpansionFilePlaysIt() throws Exception {
        // Creates a four-byte file at the prepacked video path for ebook 211199.
        File video = new File(Constants.ALLBOOKROOTPATH + "prepackedbooks/211199/211199.mp4");
        video.getParentFile().mkdirs();
        FileUtils.writeByteArrayToFile(video, new byte[]{0, 0, 0, 24});
        ListView all = tab(0, "All");
        // A 100000-pixel height makes the list create a row for every category, so the loop can
        // reach the card wherever it sits.
        all.layout(0, 0, 1080, 100000);
        for (int i = 0; i < all.getChildCount(); i++) {
            ViewGroup cards = (ViewGroup) all.getChildAt(i).findViewById(R.id.category_books);
            for (int j = 0; j < cards.getChildCount(); j++) {
                // Taps every card whose ebook ID is 211199.
                if (((BookCollectionBookView) cards.getChildAt(j)).getData().getEbookID() == 211199) {
                    cards.getChildAt(j).findViewById(R.id.imagecontainer).performClick();
                }
            }
        }
        Intent player = shadowOf(shelf).getNextStartedActivity();
        assertEquals(VideoMediaPlayer.class.getName(), player.getComponent().getClassName());
        // The player gets the prepacked file's absolute path, the ebook ID and isPrepackage set to
        // true.
        assertEquals(video.getAbsolutePath(), player.getStringExtra("mediapath"));
        assertEquals(211199L, player.getLongExtra("eBookId", 0));
        assertTrue(player.getBooleanExtra("isPrepackage", false));
    }

    /**
     * Makes the first card of the All tab the card of the service's collection Numbers, taps it
     * and starts the collection's preview.
     */
    private BookCollectionMobilePreviewActivity collection() throws Exception {
        UserBookVO card = (UserBookVO) GlobalDataManager.getInstance().getPrepackBookList().get(0);
        card.setBookCollectionType("GROUP_COLLECTION");
        card.setCategoryName("Mathematics");
        card.setBookCollectionTitle("Numbers");
        tab(0, "All").getChildAt(0).findViewById(R.id.imagecontainer).performClick();
        // Opening a collection waits on the service; peek checks for the started intent without
        // consuming it.
        waitFor(() -> shadowOf(shelf).peekNextStartedActivity() != null);
        Intent collection = shadowOf(shelf).getNextStartedActivity();
        assertEquals(BookCollectionMobilePreviewActivity.class.getName(), collection.getComponent().getClassName());
        return Robolectric.buildActivity(BookCollectionMobilePreviewActivity.class, collection).setup().get();
    }

    @Test
    public void aCollectionCardListsTheServersBooksOfTheCollectionEachOpeningItsPreview() throws Exception {
        BookCollectionMobilePreviewActivity collection = collection();
        // The collection screen's list is the first child of its content view.
        ListView books = (ListView) ((ViewGroup) collection.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, books.getAdapter().getCount());
        // The list's items are the collection's book titles as strings, in the service's order.
        assertEquals("Numbers and Shapes", books.getAdapter().getItem(0));

        // Clicking position 1 opens the preview of the second book, "Counting On".
        books.performItemClick(null, 1, 1);
        Intent book = shadowOf(collection).getNextStartedActivity();
        assertEquals(MobilePreviewActivity.class.getName(), book.getComponent().getClassName());
        MobilePreviewActivity preview = Robolectric.buildActivity(MobilePreviewActivity.class, book).setup().get();
        assertEquals("Counting On", ((TextView) preview.findViewById(R.id.txtBookTitle)).getText().toString());
    }

    @Test
    public void aDownloadedEpubOpensInTheReaderWithItsPackagesType() throws Exception {
        BookCollectionMobilePreviewActivity collection = collection();
        ((ListView) ((ViewGroup) collection.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        MobilePreviewActivity preview = Robolectric.buildActivity(MobilePreviewActivity.class, shadowOf(collection).getNextStartedActivity()).setup().get();
        UserBookVO book = download(preview);

        tapPages(preview);
        Intent reader = shadowOf(preview).getNextStartedActivity();
        // A downloaded EPUB opens in PlayerActivity, not the video player.
        assertEquals(PlayerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(Utils.getBookFolderPathCompat("1001", book.getBookISBN()), reader.getStringExtra("media_path"));
        assertEquals("EPUB", reader.getStringExtra("booktype"));
        assertEquals(1001L, reader.getLongExtra("book_id", 0));
        // Book ID 1001, its folder and classID "9101" come from the service's collection data.
        assertEquals("9101", reader.getStringExtra("classID"));
    }

    @Test
    public void aCardsFavouriteMarkShowsTheBookInTheFavouriteTab() throws Exception {
        ListView all = tab(0, "All");
        all.getChildAt(0).findViewById(R.id.book_heighlight_icon).performClick();
        // The favourite icon belongs to the first book of the All tab's first category row.
        final long bookID = ((UserCategoryVO) all.getAdapter().getItem(0)).getCategoryBooks().get(0).getBookID();
        // The mark is saved through the service, so the test waits for the stored state to become
        // 1.
        waitFor(() -> DBController.getInstance(shelf).getManager().getBookFavouriteState(bookID) == 1);

        ListView favourites = tab(3, "FAVOURITE");
        // The FAVOURITE tab, at position 3, then lists exactly that book.
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals(bookID, ((UserCategoryVO) favourites.getAdapter().getItem(0)).getCategoryBooks().get(0).getBookID());
    }
}
