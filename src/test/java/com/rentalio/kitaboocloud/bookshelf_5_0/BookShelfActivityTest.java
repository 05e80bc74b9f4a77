/*
 * Drives the bookshelf screen under Robolectric against a stub distribution server built for each
 * test from the files under stubs/stubserver/data. It checks the tabs, preview launching, search,
 * token refresh, category filtering, sign-out and the two tabs filled from service answers. setUp
 * points the service root property at the server, resets the app state and takes the signed-in
 * shelf, and tearDown stops the server. Helpers read a tab through the fragment GlobalDataManager
 * holds under the tab's name, so that tab must already be created. Work that ends later is awaited
 * by loops that sleep and idle the main looper until a condition holds or a bound runs out, and
 * the assertion follows.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalio.database.controller.DBController;
import com.rentalio.database.manager.ShelfDatabaseManager;
import com.rentalio.kitaboocloud.AppState;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;
import com.rentalio.kitaboocloud.bookshelf_5_0.profile_setting.NewProfileSetting;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.MobilePreviewActivity;
import com.rentalio.services.client.RequestMethod;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.kitaboo.requests.SaveSessionHistoryRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.DistributionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bookshelf as the start reaches it: the splash opens the login screen, which seeds the
 * prepackaged shelf, and its sign-in opens the bookshelf.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfActivityTest {

    private DistributionServer server;
    /**
     * Set by setUp and replaced by the last test when it rebuilds the activity, so helpers must
     * read it after that.
     */
    private BookShelfActivity shelf;

    @Before
    public void setUp() throws Exception {
        server = new DistributionServer(0, new File("stubs/stubserver/data"));
        // Set before the reset and the sign-in, so the stub's root is in place by the time the
        // shelf starts.
        System.setProperty("service.server.root", server.getRoot());
        AppState.reset();
        shelf = AppState.signIn();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp starts a fresh server.
        server.stop();
    }

    /**
     * The group names shown by the tab of that name.
     */
    private List<String> groupsOfTab(String tab) {
        // Needs the fragment for this tab to exist with its view created; a tab the pager has not
        // built yet fails here.
        ListView list = (ListView) GlobalDataManager.getInstance().getFragmentInstance(tab).getView().findViewById(R.id.category_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is one category group, and its name comes from the getter as it is
            // spelled.
            names.add(((UserCategoryVO) list.getAdapter().getItem(i)).getCatagoryName());
        }
        return names;
    }

    @Test
    public void listsTheSeededBooksUnderAllAndTheirCategoryTab() {
        List<String> all = groupsOfTab("All");
        // The seeded shelf shows 14 groups under All, with Grade 11: Algebra first.
        assertEquals(14, all.size());
        assertEquals("Grade 11: Algebra", all.get(0));

        CustomViewPager pager = (CustomViewPager) shelf.findViewById(R.id.bookviewpager);
        // Page 4 of the pager is taken to be the Grade 11: Algebra tab; idling lets its fragment
        // be created and registered before it is read.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        ListView algebra = (ListView) GlobalDataManager.getInstance().getFragmentInstance("Grade 11: Algebra").getView().findViewById(R.id.category_list);
        // Adds up the book count of every group the tab shows, which for the seeded data comes to
        // 4.
        int books = 0;
        for (int i = 0; i < algebra.getAdapter().getCount(); i++) {
            books += ((UserCategoryVO) algebra.getAdapter().getItem(i)).getNoOfBooks();
        }
        assertEquals(4, books);
    }

    /**
     * Taps the thumbnail of the first card of the All tab and starts the screen that opens.
     */
    private MobilePreviewActivity tapFirstCard() {
        ListView all = (ListView) GlobalDataManager.getInstance().getFragmentInstance("All").getView().findViewById(R.id.category_list);
        // A ListView has no child rows until it is measured and laid out; a 1080 by 1920 frame
        // makes row 0 exist so getChildAt(0) is not null.
        all.measure(0, 0);
        all.layout(0, 0, 1080, 1920);
        all.getChildAt(0).findViewById(R.id.imagecontainer).performClick();
        // The click only records the intent on the shadow, so the preview activity is built by
        // hand from that intent below.
        Intent preview = shadowOf(shelf).getNextStartedActivity();
        assertEquals(MobilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        return Robolectric.buildActivity(MobilePreviewActivity.class, preview).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        // Fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingABookCardOpensItsPreviewWithItsDetails() {
        MobilePreviewActivity preview = tapFirstCard();
        assertEquals("Solving Quadratic Equations: Quadratic Formula", text(preview, R.id.txtBookTitle));
        assertEquals("Category: Grade 11: Algebra", text(preview, R.id.text_category_name));
        assertTrue(text(preview, R.id.txtauthorname).startsWith("Author: "));
        assertEquals("Download", text(preview, R.id.mBtnBookStatus));
    }

    @Test
    public void previewOfADownloadedBookShowsItsSizeOnDisk() throws Exception {
        // The first prepackaged book is taken to be the first card in All, so marking it
        // downloaded changes what tapFirstCard opens.
        UserBookVO book = (UserBookVO) GlobalDataManager.getInstance().getPrepackBookList().get(0);
        book.setBookDownloaded(true);
        // Writes 1024 × 1024 zero bytes into a file in the book's folder, which is what makes the
        // expected size read "Size: 1.0 MB".
        File folder = new File(Constants.ALLBOOKROOTPATH + book.getBookID());
        folder.mkdirs();
        FileOutputStream content = new FileOutputStream(new File(folder, "book.bin"));
        content.write(new byte[1024 * 1024]);
        content.close();

        MobilePreviewActivity preview = tapFirstCard();
        // The size text is filled in later, so this polls up to 200 times at 10 ms, about two
        // seconds, before the final assertion.
        for (int i = 0; i < 200 && !text(preview, R.id.txtsize).equals("Size: 1.0 MB"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Size: 1.0 MB", text(preview, R.id.txtsize));
    }

    private int search(String query) {
        EditText box = (EditText) shelf.findViewById(R.id.et_search_box);
        box.setText(query);
        // Calls the activity's editor callback directly with the search action, as the keyboard's
        // search key would.
        shelf.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        // Returns the result count as the results list's adapter holds it right after the search.
        return ((RecyclerView) shelf.findViewById(R.id.search_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void searchFindsATitleAndNothingForAnUnknownWord() {
        // One title matches "pythagoras", and a search brings up the search toolbar.
        assertEquals(1, search("pythagoras"));
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.bookshelf_search_toolbar).getVisibility());
        RecyclerView results = (RecyclerView) shelf.findViewById(R.id.search_recycler_view);
        // Laid out so result row 0 exists to be clicked.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.getChildAt(0).performClick();
        assertEquals(MobilePreviewActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
        // The query travels with the book chosen for preview, so the preview can show what was
        // searched.
        assertEquals("pythagoras", UserController.getInstance(shelf).getBookManager().getBookFromCategoryToPreview().getBookshelfSearchText());
        // A word that matches nothing leaves the results list empty.
        assertEquals(0, search("zebra"));
    }

    @Test
    public void anExpiredTokenIsRefreshedWhileAutoLogOffIsOff() throws Exception {
        // A user with id 1 and the token "demo-token" replaces every logged-in user, so a changed
        // token can only come from the refresh.
        UserVO user = new UserVO();
        user.setUserID(1);
        user.setToken("demo-token");
        DBController.getInstance(shelf).getManager().logoutAllUsers();
        DBController.getInstance(shelf).getManager().insertUser(user);
        HashMap<String, Integer> fields = new HashMap<>();
        fields.put("usertoken", 103);
        // A 401 error with a usertoken field is handed to the shelf's error callback, as a failing
        // search request would deliver it.
        shelf.requestErrorOccured(new ServiceException(401, "Invalid user token", Constants.SERVICETYPES.ELASTIC_SEARCH_REQUEST, fields));
        // Polls up to 300 × 10 ms, about three seconds, while the stored token is still the old
        // one.
        for (int i = 0; i < 300 && "demo-token".equals(UserController.getInstance(shelf).getUserVO().getToken()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals("demo-token", UserController.getInstance(shelf).getUserVO().getToken());
    }

    @Test
    public void categoryTileKeepsTheCategoriesEndingWithItsName() {
        // The back text opens the category selection screen whose tiles are read below.
        shelf.findViewById(R.id.text_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = (RecyclerView) shelf.findViewById(R.id.category_selection_recyclerview);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 1000);
        // Tapping the first tile closes the selection fragment and, for the seeded data, leaves
        // All with no groups.
        tiles.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shelf.getSupportFragmentManager().findFragmentByTag("category_selection"));
        assertTrue(groupsOfTab("All").isEmpty());

        // Choosing Algebra directly leaves the two groups it matches under All.
        shelf.onCategoryItemClick(0, "Algebra");
        assertEquals(2, groupsOfTab("All").size());
    }

    @Test
    public void returningFromAPreviewRefreshesTheShelf() {
        // Filtering to Statistics leaves one group.
        shelf.onCategoryItemClick(0, "Statistics");
        assertEquals(1, groupsOfTab("All").size());
        // A result for request code 1002 with result code 0 and no data brings back all 14 groups,
        // so the filter is dropped on return.
        shadowOf(shelf).callOnActivityResult(1002, 0, null);
        assertEquals(14, groupsOfTab("All").size());
    }

    @Test
    public void signOutFromTheProfileReturnsToTheLoginScreen() {
        // This bottom-bar view opens the profile settings screen.
        shelf.findViewById(R.id.bottomActionbar_Alignment).performClick();
        Intent profile = shadowOf(shelf).getNextStartedActivity();
        assertEquals(NewProfileSetting.class.getName(), profile.getComponent().getClassName());

        NewProfileSetting settings = Robolectric.buildActivity(NewProfileSetting.class, profile).setup().get();
        settings.findViewById(R.id.profile_sign_out).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Sign-out asks for confirmation first; pressing its positive button runs the sign-out,
        // and idling lets the work it posts finish.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(NewLoginScreen.class.getName(), login.getComponent().getClassName());
        // The login intent carries FLAG_ACTIVITY_CLEAR_TASK, so the screens behind it are cleared.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * The ids of the books shown by the tab of that name, once the service's answers have come.
     */
    private List<Long> booksOfTab(String tab, long awaited) throws InterruptedException {
        List<Long> ids = new ArrayList<>();
        // Polls up to 500 × 10 ms, about five seconds, rebuilding the list each round so it
        // reflects the adapter's latest contents; if the awaited id never comes, the last list is
        // returned and the caller's assertion fails.
        for (int i = 0; i < 500 && !ids.contains(awaited); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ids.clear();
            ListView list = (ListView) GlobalDataManager.getInstance().getFragmentInstance(tab).getView().findViewById(R.id.category_list);
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                for (IBook book : ((UserCategoryVO) list.getAdapter().getItem(j)).getCategoryBooks()) {
                    ids.add(book.getBookID());
                }
            }
        }
        return ids;
    }

    @Test
    public void recentlyViewedSendsTheUnsentBooksOrShowsTheServicesList() throws Exception {
        ShelfDatabaseManager db = DBController.getInstance(shelf).getManager();
        IBook offline = GlobalDataManager.getInstance().getPrepackBookList().get(0);
        ArrayList<IBook> viewed = new ArrayList<>();
        viewed.add(offline);
        // Records the first prepackaged book as recently viewed by user 0 and not yet synced.
        db.updateRecentlyViewSyncStatusIntoUserMapping(0L, viewed, false);
        CustomViewPager pager = (CustomViewPager) shelf.findViewById(R.id.bookviewpager);
        // Page 2 is the Recently Viewed tab; showing it sends the unsynced books, and the loop
        // waits until none are left unsynced.
        pager.setCurrentItem(2);
        for (int i = 0; i < 500 && !db.getAllUnSyncedRecentlyViewedBooksByUserID(0L).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(db.getAllUnSyncedRecentlyViewedBooksByUserID(0L).isEmpty());

        // The user's other device tells the service of a book this one does not hold.
        new SaveSessionHistoryRequest(shelf, "other", "", new JSONObject("{\"sessionHistory\":[{\"collection_book_id\":\"1001\"}]}"))
                .getClient().execute(RequestMethod.POST);
        // Moving away and back makes the tab load again and pick up the service's list.
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        // Waits until book 1001 from the service appears, then checks the local book is still
        // listed beside it.
        assertTrue(booksOfTab("Recently Viewed", 1001L).contains(offline.getBookID()));
        // The database now holds both the local book and the one the service returned.
        assertEquals(2, db.getAllRecentlyViewedBooksByUserID(0L).size());
    }

    @Test
    public void aCategoryTabWithNoBooksHereShowsTheBooksItsRequestAnswers() throws Exception {
        // A category of the catalogue with no books seeded on this device.
        ArrayList<IUserCategory> categories = GlobalDataManager.getInstance().getPrepackCategoryList();
        // A category with no books on this device is added to the prepackaged list and stored
        // back.
        UserCategoryVO finance = new UserCategoryVO();
        finance.setCategoryName("Chapter 6: Finance");
        categories.add(finance);
        GlobalDataManager.getInstance().setPrepackCategoryBookArrayList(categories);
        // The shelf is rebuilt with its own intent so that its tabs include the new category.
        shelf = Robolectric.buildActivity(BookShelfActivity.class, shelf.getIntent()).setup().get();

        ((CustomViewPager) shelf.findViewById(R.id.bookviewpager)).setCurrentItem(categories.size() + 3);
        // Waits for book 14110322 from the request's answer, and that book is the only one the tab
        // shows.
        assertEquals(1, booksOfTab("Chapter 6: Finance", 14110322L).size());
        // The answered book is also stored under that category for user 0.
        assertEquals("Hire Purchase and Instalment Scheme", DBController.getInstance(shelf).getManager()
                .getAllBooksByCategoryNameANDUserID(0L, "Chapter 6: Finance").get(0).getBookTitle());
    }
}
