/*
 * Runs the login screen under Robolectric against a stub distribution server built for each test
 * from stubs/stubserver/data. setUp sets the service root property, resets the app state and
 * starts the screen from a MAIN intent passed through AppState.launch. The tests check that the
 * screen seeds the canned shelf for user 0, that sign-in opens the bookshelf and finishes the
 * login screen, and that forgot password opens a web page served by the stub.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0.login;

import android.content.Intent;
import android.os.Looper;

import com.rentalio.bookreader.views.link.LinkWebViewPlayer;
import com.rentalio.database.controller.DBController;
import com.rentalio.database.manager.ShelfDatabaseManager;
import com.rentalio.kitaboocloud.AppState;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import stubserver.DistributionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewLoginScreenTest {

    private DistributionServer server;
    private NewLoginScreen login;

    @Before
    public void setUp() throws Exception {
        server = new DistributionServer(0, new File("stubs/stubserver/data"));
        System.setProperty("service.server.root", server.getRoot());
        AppState.reset();
        login = Robolectric.buildActivity(NewLoginScreen.class, AppState.launch(new Intent(Intent.ACTION_MAIN))).setup().get();
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp starts a fresh server.
        server.stop();
    }

    @Test
    public void seedsTheCannedCategoriesAndBooks() {
        ShelfDatabaseManager db = DBController.getInstance(login).getManager();
        ArrayList<IUserCategory> categories = db.getCategoriesForUser(0L);
        // The seed gives user 0 fourteen categories and forty-eight books.
        assertEquals(14, categories.size());
        ArrayList<IBook> books = db.getAllBooksByUserID(0L);
        assertEquals(48, books.size());
        // The per-category book counts add up to the same forty-eight, so the grouping accounts
        // for every seeded book.
        assertEquals(books.size(), db.getAllBooksByCategoryVoOfUserID(categories, books).stream().mapToInt(c -> c.getNoOfBooks()).sum());
    }

    @Test
    public void signInOpensTheBookshelfAndClosesTheLoginScreen() {
        login.findViewById(R.id.btnSignUp).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BookShelfActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes itself, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheServicesPage() throws Exception {
        login.findViewById(R.id.txtforgotpassword1).performClick();
        Intent next = null;
        // The page link arrives later, so this polls up to 500 times at 10 ms until an activity is
        // started.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        assertEquals(LinkWebViewPlayer.class.getName(), next.getComponent().getClassName());
        // The path begins with the stub's root, so the page is one the stub serves.
        assertTrue(next.getStringExtra("path").startsWith(server.getRoot()));
    }
}
