/*
 * Runs the service adapter's calls against a DistributionServer started fresh for each test, then
 * checks the parsed answer or error the listener receives. After each call, waitForListener drives
 * the Robolectric main looper until one callback has stored its result in the shared fields. It
 * also checks that the callback ran on the main thread. Tests that chain calls clear those fields
 * between calls.
 */
package com.rentalio.services.adapter;

import android.os.Looper;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.AppState;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BooklistPerCategoryResponse;
import com.rentalio.services.kitaboo.response.FetchCategoryResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import stubserver.DistributionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The adapter's calls, made as the app makes them, against the replacement server over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class KitabooServiceAdapterTest {

    private DistributionServer server;
    private IServiceResponse response;
    private ServiceException error;
    /**
     * Either callback sets this, and waitForListener asserts it, so a callback run on a worker
     * thread fails the test.
     */
    private boolean onMainThread;
    private final IServiceResponseListener listener = new IServiceResponseListener() {
        @Override
        public void requestCompleted(IServiceResponse serviceResponse) {
            response = serviceResponse;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void requestErrorOccured(ServiceException exception) {
            error = exception;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and getRoot reports that port so it can go into
        // service.server.root before any call.
        server = new DistributionServer(0, new File("stubs/stubserver/data"));
        System.setProperty("service.server.root", server.getRoot());
        AppState.reset();
    }

    @After
    public void tearDown() {
        // Each test gets a new server, so favourites and tokens do not carry over from one test to
        // the next.
        server.stop();
    }

    /**
     * Lets the main looper run until the listener has its answer, which must come later and on
     * the main thread.
     */
    private void waitForListener() throws InterruptedException {
        // Both fields must still be null here; a callback that ran inside the adapter call itself
        // would already have set one.
        assertTrue("answered before the call returned", response == null && error == null);
        // Waits up to 1000 rounds of 10 ms, about 10 seconds, idling the main looper each round so
        // callbacks posted to it can run.
        for (int i = 0; i < 1000 && response == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("answered off the main thread", onMainThread);
    }

    @Test
    public void fetchCategoryReadsTheServersCategories() throws Exception {
        KitabooServiceAPI.getObject().getServiceAdapter().fetchCategory("demo-token", listener, false);
        waitForListener();

        assertNull(error);
        FetchCategoryResponse categories = (FetchCategoryResponse) response;
        assertEquals(Constants.SERVICETYPES.FETCH_CATEGORY_REQUREST, categories.getResponseRequestType());
        // The server lists categories in order of first appearance among its books, so
        // Mathematics, with two books, comes first.
        assertEquals("Mathematics", categories.getCategoryObjList().get(0).getCatagoryName());
        assertEquals(2, categories.getCategoryObjList().get(0).getNoOfBooks());
        assertEquals("Science", categories.getCategoryObjList().get(1).getCatagoryName());
    }

    @Test
    public void markedFavouriteShowsInTheNextBookList() throws Exception {
        KitabooServiceAPI.getObject().getServiceAdapter().markFavouriteBookslist("demo-token", 1002L, listener);
        waitForListener();
        assertEquals(Constants.SERVICETYPES.MARK_AS_FAVOURITE, response.getResponseRequestType());
        // Cleared so the next waitForListener passes its first check and waits for the book list,
        // not the earlier answer.
        response = null;

        KitabooServiceAPI.getObject().getServiceAdapter().fetchBooklistAsPerCategory(false, "demo-token", "Mathematics", 0, 10, listener);
        waitForListener();

        assertNull(error);
        assertEquals(Constants.SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST, response.getResponseRequestType());
        UserBookVO[] books = ((BooklistPerCategoryResponse) response).getmBookArrayList().toArray(new UserBookVO[0]);
        assertEquals(2, books.length);
        assertEquals(1001L, books[0].getBookID());
        // isFavourite gives the flag as a string; only 1002, the second book, was marked.
        assertEquals("false", books[0].isFavourite());
        assertEquals("true", books[1].isFavourite());
    }

    @Test
    public void licenceReleaseIsRefused() throws Exception {
        KitabooServiceAPI.getObject().getServiceAdapter().BookLicenceRelease("demo-token", 1001L, "ANDROID", listener);
        waitForListener();

        assertNull(response);
        // The server refuses every licence path with field code 800.
        assertEquals(Constants.SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST, error.getResponseRequestType());
        assertEquals(Collections.singletonMap("license", 800), error.getInvalidFields());
    }

    @Test
    public void serverDownGivesAConnectionError() throws Exception {
        // Stopped before the call so the request cannot connect; the 1003 error is built on the
        // client side.
        server.stop();
        KitabooServiceAPI.getObject().getServiceAdapter().validateUserToken("demo-token", listener);
        waitForListener();

        assertNull(response);
        assertEquals(Constants.SERVICETYPES.VALID_USER_TOKEN, error.getResponseRequestType());
        assertEquals(Collections.singletonMap("connectionerror", 1003), error.getInvalidFields());
    }
}
