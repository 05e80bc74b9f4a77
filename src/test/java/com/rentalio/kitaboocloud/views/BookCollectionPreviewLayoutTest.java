/*
 * Robolectric tests of the tablet collection preview panel, run with the sw720dp-land qualifier
 * against a stub distribution server. Each test starts a fresh server from the stub data folder
 * and passes its root to the app through a system property. It then resets the app state and signs
 * in, keeping the returned shelf activity. Most tests turn the first card of the All tab into a
 * group collection, tap it and drive the panel found three levels above the card. Answers from the
 * service arrive off the main thread, so checks that depend on them go through waitFor, which
 * keeps pumping the main looper.
 */
package com.rentalio.kitaboocloud.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.rentalio.kitaboocloud.AppState;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.database.manager.ShelfDatabaseManager;
import com.rentalio.kitaboocloud.adapters.InnerBookCollectionAdapter;
import com.rentalio.kitaboocloud.analytics.AnalyticsActivity;
import com.rentalio.kitaboocloud.dialogs.MoreInfoDialogFragment;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.VideoMediaPlayer;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.DistributionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tablet's collection preview, from the tablet bookshelf.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class BookCollectionPreviewLayoutTest {

    /**
     * Shelf activity returned by sign-in; it is the context for every DBController lookup and the
     * target of started-activity checks.
     */
    private BookShelfActivity shelf;

    /**
     * Stub server for this test; its root address is read back with getRoot rather than fixed.
     */
    private DistributionServer server;

    @Before
    public void setUp() throws Exception {
        server = new DistributionServer(0, new File("stubs/stubserver/data"));
        // The property must be set before reset and sign-in, which are the calls that talk to the
        // service.
        System.setProperty("service.server.root", server.getRoot());
        AppState.reset();
        shelf = AppState.signIn();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test keeps the next test's server from sharing its state.
        server.stop();
    }

    /**
     * Lets the service client's answers reach the main thread until the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep plus a looper idle, so about three seconds. A
        // condition that is already true skips the loop entirely, and the assert below fails the
        // test on timeout.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private BookCollectionBookView firstCard() {
        // Assumes sign-in has already created the All fragment's view; the first row's
        // category_books group holds the cards, and its child 0 is the first card.
        ListView list = (ListView) GlobalDataManager.getInstance().getFragmentInstance("All").getView().findViewById(R.id.category_list);
        return (BookCollectionBookView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.category_books)).getChildAt(0);
    }

    /**
     * Makes the first card's book a group collection holding the other books of its category, as
     * a collection page fetched from the service stores them, and taps the card.
     */
    private BookCollectionPreviewLayout openFirstCollection() {
        BookCollectionBookView card = firstCard();
        UserBookVO book = (UserBookVO) card.getData();
        book.setBookCollectionType("GROUP_COLLECTION");
        ArrayList<IBook> inner = new ArrayList<>();
        // Gathers user 0's books that share the card's category, leaving out the card's own book
        // by ID, so the collection holds only the others.
        for (IBook other : DBController.getInstance(shelf).getManager().getAllBooksByUserID(0L)) {
            if (other.getCategoryName().equals(book.getCategoryName()) && other.getBookID() != book.getBookID()) {
                inner.add(other);
            }
        }
        // Stores them with the collection title as their parent category, which is where the panel
        // looks for a collection's books.
        DBController.getInstance(shelf).getManager().insertBooksWithBookParentCategoryName(inner, book.getBookCollectionTitle());
        card.findViewById(R.id.maincontainer).performClick();
        // Idling runs the work that the click posts, so the panel is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The panel is added as child 2 of the card's great-grandparent, the container that also
        // holds the row list.
        return (BookCollectionPreviewLayout) ((ViewGroup) card.getParent().getParent().getParent()).getChildAt(2);
    }

    /**
     * The book the panel shows: a collection opens with its first book selected.
     */
    private static IBook selectedBook(BookCollectionPreviewLayout preview) {
        // Adapter item 0 counts as the selected book, because a collection opens with its first
        // book selected.
        return ((InnerBookCollectionAdapter) ((HListView) preview.findViewById(R.id.collectionListView)).getAdapter()).getItem(0);
    }

    @Test
    public void aCollectionCardOpensItsBooksAndAnInnerBookIsSelected() {
        BookCollectionPreviewLayout preview = openFirstCollection();
        ViewGroup inner = (ViewGroup) ((ViewGroup) preview.findViewById(R.id.collectionListView)).getChildAt(0);
        // At least two inner cards are required, so clicking the second one actually changes the
        // selection.
        assertTrue(inner.getChildCount() > 1);
        inner.getChildAt(1).performClick();
        assertEquals(((TextView) inner.getChildAt(1).findViewById(R.id.txtInnerBookTitle)).getText().toString(),
                ((TextView) preview.findViewById(R.id.txtbooktitle)).getText().toString());
        preview.findViewById(R.id.btnColletionClose).performClick();
        // Close detaches the panel from its parent.
        assertNull(preview.getParent());
    }

    @Test
    public void statisticsOpenWithTheSelectedBook() {
        BookCollectionPreviewLayout preview = openFirstCollection();
        preview.findViewById(R.id.btnstatics).performClick();
        Intent next = shadowOf(shelf).getNextStartedActivity();
        assertEquals(AnalyticsActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 would make the check fail if the BookID extra were missing.
        assertEquals(selectedBook(preview).getBookID(), next.getLongExtra("BookID", 0));
    }

    @Test
    public void theAudioToggleAndTheFavouriteAreSavedThroughTheService() throws Exception {
        final ShelfDatabaseManager db = DBController.getInstance(shelf).getManager();
        // Seeds user 0's setting as true, so that after one audio toggle the stored mute flag
        // reads "false".
        db.updateUserSetting(0L, true);
        final BookCollectionPreviewLayout preview = openFirstCollection();
        final long bookID = selectedBook(preview).getBookID();
        preview.findViewById(R.id.icon1).performClick();
        // Both taps happen before either wait, because each service answer is saved on its own
        // schedule.
        preview.findViewById(R.id.book_heighlight_icon).performClick();
        waitFor(() -> db.getBookFavouriteState(bookID) == 1);
        waitFor(() -> db.getUserSettings(0L).getIsAudioMute().equals("false"));
    }

    @Test
    public void theMainButtonDownloadsTheBookThenPlaysIt() throws Exception {
        BookCollectionPreviewLayout preview = openFirstCollection();
        final IBook book = selectedBook(preview);
        preview.findViewById(R.id.btnOpenDownload).performClick();
        // The first tap on a book that is not downloaded shows an alert, which is accepted with
        // its positive button.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> DBController.getInstance(shelf).getManager().getAllBooksByUserID(0L).stream()
                .anyMatch(b -> b.getBookID() == book.getBookID() && b.isBookDownloaded()));
        // The book's folder must exist on disk, not only the database flag.
        assertTrue(new File(Utils.getBookFolderPathCompat("" + book.getBookID(), book.getBookISBN())).isDirectory());
        // With the book downloaded, the same button now starts the video player instead of
        // downloading.
        preview.findViewById(R.id.btnOpenDownload).performClick();
        Intent next = shadowOf(shelf).getNextStartedActivity();
        assertEquals(VideoMediaPlayer.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void downloadAllFetchesTheCollectionAndDeleteAllResetsIt() throws Exception {
        BookCollectionPreviewLayout preview = openFirstCollection();
        // Snapshots the adapter's book objects, so the later waits read the download flags of
        // these same objects.
        final ArrayList<IBook> books = new ArrayList<>();
        HListView list = (HListView) preview.findViewById(R.id.collectionListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            books.add((IBook) list.getAdapter().getItem(i));
        }
        preview.findViewById(R.id.txtDownloadAll).performClick();
        waitFor(() -> books.stream().allMatch(IBook::isBookDownloaded));
        preview.findViewById(R.id.txtDeleteAll).performClick();
        // Delete all asks for confirmation before it starts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> books.stream().noneMatch(IBook::isBookDownloaded));
    }

    @Test
    public void downloadAllOfOnlineBooksOnlyQueuesNothing() throws Exception {
        BookCollectionPreviewLayout preview = openFirstCollection();
        HListView list = (HListView) preview.findViewById(R.id.collectionListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ((UserBookVO) list.getAdapter().getItem(i)).setBookMode("Online");
        }
        preview.findViewById(R.id.txtDownloadAll).performClick();
        // Nothing is expected to change, so the test waits a fixed second, about 100 rounds, and
        // then checks that no book was downloaded.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(!((IBook) list.getAdapter().getItem(i)).isBookDownloaded());
        }
    }

    @Test
    public void aFailedDeleteAllClosesItsProgress() throws Exception {
        BookCollectionPreviewLayout preview = openFirstCollection();
        UserVO user = UserController.getInstance(shelf).getUserVO();
        // Stores an expired token, so the delete request made with it fails.
        user.setToken("expired");
        DBController.getInstance(shelf).getManager().updateUserToken(user);
        preview.findViewById(R.id.txtDeleteAll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog shown after confirming is the most recent dialog; the wait checks
        // that it closes even though the request failed.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void scrollingToTheEndPagesInTheServicesNextBooks() throws Exception {
        // The first card is the service's "Numbers" collection of two books, one of them stored.
        BookCollectionBookView card = firstCard();
        UserBookVO book = (UserBookVO) card.getData();
        book.setBookCollectionType("GROUP_COLLECTION");
        book.setCategoryName("Mathematics");
        book.setBookCollectionTitle("Numbers");
        ShelfDatabaseManager db = DBController.getInstance(shelf).getManager();
        // Takes user 0's second stored book and gives it ID 1001 as the collection's locally
        // stored member, then maps it to the user.
        UserBookVO stored = (UserBookVO) db.getAllBooksByUserID(0L).get(1);
        stored.setId(1001);
        stored.setCategoryName("Mathematics");
        stored.setBookCollectionTitle("Numbers");
        ArrayList<IBook> page = new ArrayList<>();
        page.add(stored);
        db.insertBooksWithBookParentCategoryName(page, "Numbers");
        db.insertUserBookMapping(0L, page, false);
        // Sets the collection's count to 2 while only one book is stored, so the panel has to
        // fetch the missing one from the service.
        db.updateCollectionCountIfTypeGrpColl(0L, book.getBookID(), 2);
        card.findViewById(R.id.maincontainer).performClick();
        final HListView list = (HListView) ((ViewGroup) card.getParent().getParent().getParent()).getChildAt(2).findViewById(R.id.collectionListView);
        // The second entry arrives from the service as book 1002.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(1002, ((IBook) list.getAdapter().getItem(1)).getBookID());
    }

    @Test
    public void aCardsMoreInfoShowsItsPreview() {
        BookCollectionBookView card = firstCard();
        card.findViewById(R.id.moreInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more-info dialog fragment is registered under an empty tag, and its root view is the
        // preview layout.
        BookCollectionPreviewLayout preview = (BookCollectionPreviewLayout) ((MoreInfoDialogFragment) shelf.getFragmentManager().findFragmentByTag("")).getView();
        assertEquals(card.getData().getBookTitle(), ((TextView) preview.findViewById(R.id.txtbooktitle)).getText().toString());
    }

    @Test
    public void anUnreadableDownloadedPreviewLeavesTheMoreInfoPanelShown() throws Exception {
        final BookCollectionBookView card = firstCard();
        ((UserBookVO) card.getData()).setPreviewUri(server.getRoot() + "files/preview.zip");
        // Writes a pages.xml with unclosed elements into the book's preview cache, so reading it
        // fails.
        File pages = new File(Constants.ALLBOOKROOTPATH + "thumbnailcache/preview/" + card.getData().getBookID() + "/pages.xml");
        pages.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(pages);
        out.write("<pages><page>".getBytes("UTF-8"));
        out.close();
        card.findViewById(R.id.moreInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookCollectionPreviewLayout preview = (BookCollectionPreviewLayout) ((MoreInfoDialogFragment) shelf.getFragmentManager().findFragmentByTag("")).getView();
        // as the preview download reports its book done
        preview.downloadPreviewCompleted(() -> card.getData().getBookID());
        // The title still shown proves the failed parse left the panel in place.
        assertEquals(card.getData().getBookTitle(), ((TextView) preview.findViewById(R.id.txtbooktitle)).getText().toString());
    }
}
