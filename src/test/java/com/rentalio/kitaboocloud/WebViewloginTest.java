/*
 * Each test starts a stub distribution server, resets app state and launches through the splash
 * into a login-screen subclass whose resources report webview_login as true. It then clicks
 * sign-in and builds WebViewlogin from the intent that click started. signInOnThePage fetches the
 * loaded page over HTTP and posts its form with fixed credentials without following the redirect,
 * and follow hands the redirect target to the WebView's client. The tests check that the bookshelf
 * opens, that a tampered token gives an invalid-login toast, and that background sync clears
 * unsynced recently viewed books and stops on sign-out.
 */
package com.rentalio.kitaboocloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.webkit.WebView;

import com.rentalio.database.controller.DBController;
import com.rentalio.database.manager.ShelfDatabaseManager;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;
import com.rentalio.kitaboocloud.bookshelf_5_0.profile_setting.NewProfileSetting;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.services.background.UnboundedBackgroudSyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.DistributionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web sign-in as a build whose resources choose it (webview_login) reaches it from the start: the
 * login screen's sign-in opens the service's sign-in page in WebViewlogin. Robolectric's WebView
 * runs no pages, so the test posts the page's form to the service as the WebView would and hands
 * the page's client the redirect the service answers with. Then the signed-in user's background
 * sync.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewloginTest {

    /**
     * The login screen of a build whose resources choose web sign-in.
     */
    public static class WebSignInScreen extends NewLoginScreen {
        /**
         * Built on first use and cached, so every later call returns the same wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // A Resources over the base's assets, metrics and configuration that differs from
                // them only in getBoolean.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // Answers true for webview_login whatever the resource holds and defers
                        // every other id to the real value, so another flag stored as false still
                        // reads false.
                        return id == R.bool.webview_login || super.getBoolean(id);
                    }
                };
            }
            return resources;
        }
    }

    private DistributionServer server;
    private WebViewlogin web;

    @Before
    public void setUp() throws Exception {
        // The server root goes into the system property before reset, so the service setup that
        // reset does comes after it.
        server = new DistributionServer(0, new File("stubs/stubserver/data"));
        System.setProperty("service.server.root", server.getRoot());
        AppState.reset();
        // launch returns the intent the splash started, which is reused to build the subclass
        // instead of the class that intent names.
        NewLoginScreen login = Robolectric.buildActivity(WebSignInScreen.class, AppState.launch(new Intent(Intent.ACTION_MAIN))).setup().get();
        // This click starts WebViewlogin, whose intent is then taken from the login screen's
        // shadow.
        login.findViewById(R.id.btnSignUp).performClick();
        web = Robolectric.buildActivity(WebViewlogin.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills in and posts the form of the page the screen loaded, and gives where the service
     * redirects.
     */
    private String signInOnThePage() throws Exception {
        // If the activity loaded nothing, getLastLoadedUrl is null and new URL throws.
        URL page = new URL(shadowOf((WebView) web.findViewById(R.id.loginwebviewID)).getLastLoadedUrl());
        // Takes the action of the first post form in the page; the \A delimiter makes Scanner
        // return the whole body as one token.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"")
                .matcher(new Scanner(page.openStream(), "UTF-8").useDelimiter("\\A").next());
        assertTrue(form.find());
        // Resolved against the page URL, so a relative action points at the same server.
        HttpURLConnection post = (HttpURLConnection) new URL(page, form.group(1)).openConnection();
        // Redirects are not followed, so the 302 status and its Location, which carries the token,
        // can be read.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        // A form-encoded body; %40 is the @ in the user name that the first test expects to find
        // stored.
        post.getOutputStream().write("userName=reader%40mail.example&password=secret".getBytes("UTF-8"));
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }

    /**
     * Tells the page's client of the redirect, as the WebView does.
     */
    private void follow(String url) {
        WebView view = (WebView) web.findViewById(R.id.loginwebviewID);
        // Calls the client the activity registered, as the WebView would on a redirect; its return
        // value is ignored.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /**
     * Lets the main looper and the app's background work run until done.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each a 20 ms sleep and a full main-looper idle, about 6 s of
        // sleeping in all; it returns quietly on timeout, so callers make their own assertion
        // afterward.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signingInOnTheServicesPageOpensTheBookshelf() throws Exception {
        follow(signInOnThePage());
        Intent next = AppState.nextScreen(web);
        assertEquals(BookShelfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reader@mail.example", DBController.getInstance(web).getManager().getLogInUserVO().getUserName());
    }

    @Test
    public void aTokenTheServiceDidNotGiveIsAnInvalidLogin() throws Exception {
        // Keeps the rest of the redirect but swaps the token's value, for example token=abc&x=1
        // becomes token=forged&x=1.
        follow(signInOnThePage().replaceAll("token=[^&]*", "token=forged"));
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(web.getString(R.string.msg_invalid_login), ShadowToast.getTextOfLatestToast());
        // No login is recorded for the forged token.
        assertFalse(DBController.getInstance(web).getManager().isCheckLogin());
    }

    @Test
    public void theSignedInUsersHistorySyncsUntilSignOut() throws Exception {
        follow(signInOnThePage());
        Intent next = AppState.nextScreen(web);
        // A book the user viewed while the service could not be reached.
        final ShelfDatabaseManager db = DBController.getInstance(web).getManager();
        final long userID = db.getLogInUserVO().getUserID();
        // Copies the first book stored under user 0 into a new list; subList throws if there is no
        // such book.
        ArrayList<IBook> viewed = new ArrayList<>(db.getAllBooksByUserID(0L).subList(0, 1));
        // Maps the book to the user and then marks its recently viewed entry as unsynced, which is
        // what the sync is expected to clear.
        db.insertUserBookMapping(userID, viewed, false);
        db.updateRecentlyViewSyncStatusIntoUserMapping(userID, viewed, false);

        BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, next).setup().get();
        // Setting up the bookshelf only records the service start in Robolectric, so the test
        // builds and runs that service itself.
        Intent started = shadowOf(shelf).getNextStartedService();
        assertEquals(UnboundedBackgroudSyncService.class.getName(), started.getComponent().getClassName());
        // create and then startCommand with flags 0 and start ID 1, as for a first start.
        ServiceController<UnboundedBackgroudSyncService> sync = Robolectric.buildService(UnboundedBackgroudSyncService.class, started).create().startCommand(0, 1);
        // Waits until no unsynced entry is left; the next line fails if the 300 rounds ran out
        // first.
        idleUntil(() -> db.getAllUnSyncedRecentlyViewedBooksByUserID(userID).isEmpty());
        assertTrue(db.getAllUnSyncedRecentlyViewedBooksByUserID(userID).isEmpty());

        // Opens profile settings from the bottom bar, then signs out and confirms the dialog.
        shelf.findViewById(R.id.bottomActionbar_Alignment).performClick();
        NewProfileSetting settings = Robolectric.buildActivity(NewProfileSetting.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.profile_sign_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted, after which the service must have stopped itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(sync.get()).isStoppedBySelf());
        // Ends the lifecycle of the service that the test created itself.
        sync.destroy();
    }
}
