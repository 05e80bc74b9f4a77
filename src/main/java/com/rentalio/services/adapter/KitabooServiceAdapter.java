/*
 * Wraps the calls the app makes on the distribution service. Each public method builds one request
 * with the device's ANDROID_ID and a user token, then hands it to execute, which sends and parses
 * it on AsyncTask's pool and posts the outcome to the listener through the main looper. No method
 * returns an answer directly. backgroundSync and sendUnsentSessionHistory also read the shelf
 * database, and the latter writes the sync flags back once the server accepts the history.
 */
package com.rentalio.services.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.rentalio.database.controller.DBController;
import com.rentalio.database.manager.ShelfDatabaseManager;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceRequest;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.requests.BackgroundSyncRequest;
import com.rentalio.services.kitaboo.requests.BookClassAnalyticsRequest;
import com.rentalio.services.kitaboo.requests.BookClassInfoRequest;
import com.rentalio.services.kitaboo.requests.BookDownloadRequest;
import com.rentalio.services.kitaboo.requests.BookLicenceRequest;
import com.rentalio.services.kitaboo.requests.BookListPerCategoryRequest;
import com.rentalio.services.kitaboo.requests.BulkDownloadBookRequest;
import com.rentalio.services.kitaboo.requests.CollectionLicenceReleaseRequest;
import com.rentalio.services.kitaboo.requests.FetchBooksForCollectionRequest;
import com.rentalio.services.kitaboo.requests.FetchCategoryRequest;
import com.rentalio.services.kitaboo.requests.FetchSubCategoryRequest;
import com.rentalio.services.kitaboo.requests.ForgotPasswordRequest;
import com.rentalio.services.kitaboo.requests.MarkFavouriteRequest;
import com.rentalio.services.kitaboo.requests.PageTrackingRequest;
import com.rentalio.services.kitaboo.requests.RecentlyViewedBookshelfRequest;
import com.rentalio.services.kitaboo.requests.RefreshUserTokenRequest;
import com.rentalio.services.kitaboo.requests.SaveSessionHistoryRequest;
import com.rentalio.services.kitaboo.requests.SaveUserSettingsRequest;
import com.rentalio.services.kitaboo.requests.ShareSettingRequest;
import com.rentalio.services.kitaboo.requests.UnMarkFavouriteRequest;
import com.rentalio.services.kitaboo.requests.ValidateUserTokenRequest;
import com.rentalio.services.kitaboo.requests.WebViewUserTokenRequest;
import com.rentalio.services.listener.IServiceResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The calls the app makes on the book-distribution service. Each call builds its request, sends
 * it off the main thread and hands the parsed response, or the ServiceException its request made
 * of the error, to the listener on the main thread.
 */
public class KitabooServiceAdapter {

    /**
     * Application context set by KitabooServiceAPI.init. The requests, the device ID and the
     * database lookups all read it, so it has to be set before any call here.
     */
    Context mContext;

    /**
     * The ANDROID_ID secure setting, read afresh on each call and passed into each request.
     */
    private String getDeviceID() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Runs the request: sent (or, for a prepackaged answer, not sent) and parsed on a pool thread,
     * delivered on the main thread.
     */
    private void execute(final IServiceRequest request, final IServiceResponseListener listener, final boolean send) {
        // THREAD_POOL_EXECUTOR runs tasks in parallel, so two calls made one after the other can
        // reach the server in either order.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // With send false no network call is made and the request is given null to parse;
                // otherwise NewRestClient.execute returns the body or the SERVER_UNKNOWNEXCEPTION
                // text.
                String response = send ? request.getClient().execute(request.getRequestMethod()) : null;
                // success is fixed here, before parsing. If BaseServiceRequest.fillData fails to
                // parse and falls back to fillError, the listener still gets requestCompleted,
                // with a response whose isSuccess is false.
                final boolean success = request.isRequestSuccessful(response);
                if (success) {
                    request.fillData(response);
                } else {
                    request.fillError(response);
                }
                // Parsing runs even without a listener, as for backgroundSync, but nothing is
                // delivered.
                if (listener == null) {
                    return;
                }
                // Delivery is posted to the main looper, so listener code runs on the main thread;
                // each call makes its own Handler just to post this one message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.requestCompleted(request.getData());
                        } else {
                            // On failure the listener receives only the ServiceException that
                            // fillError stored in the response.
                            listener.requestErrorOccured(request.getData().getErrorMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the server what the user's data holds for it: the reading history it has not had yet
     * (sendUnsentSessionHistory) and the pages the books were last read at (of the given book, or
     * of all books for 0).
     */
    public void backgroundSync(long bookId, final long userId) {
        // The database query below and this token lookup both run synchronously on the caller's
        // thread; only the sending is moved to the pool.
        final ShelfDatabaseManager db = DBController.getInstance(mContext).getManager();
        String token = UserController.getInstance(mContext).getUserVO().getToken();
        // The session history goes out as its own request, independent of the page sync below and
        // of its outcome; its boolean result is ignored.
        sendUnsentSessionHistory(token, userId);
        try {
            JSONArray pages = new JSONArray();
            // Each entry of the book-to-page map becomes one object: an entry 12 → "5" gives
            // {"bookID":12,"page":"5"}.
            for (Map.Entry<Long, String> page : db.getLastVisitedPages(userId, bookId).entrySet()) {
                pages.put(new JSONObject().put("bookID", page.getKey()).put("page", page.getValue()));
            }
            // No listener is given, so the sync's answer is parsed and then dropped.
            execute(new BackgroundSyncRequest(mContext, getDeviceID(), token, bookId, userId, pages), null, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user's recently viewed books the server has not had yet, as the previews send them,
     * and marks them as sent once saved (on an error they stay unsent, to be sent the next time).
     * Returns false when there were none to send.
     */
    public boolean sendUnsentSessionHistory(String token, final long userId) {
        final ShelfDatabaseManager db = DBController.getInstance(mContext).getManager();
        // This captured list is the one marked synced later, so books viewed after this query stay
        // unsynced until the next call.
        final ArrayList<IBook> viewed = db.getAllUnSyncedRecentlyViewedBooksByUserID(userId);
        if (viewed.isEmpty()) {
            return false;
        }
        try {
            JSONArray sessionHistory = new JSONArray();
            for (IBook book : viewed) {
                // Book IDs are sent as strings (42 becomes "42") and time is the stored
                // recently-viewed timestamp as it is; the array is then wrapped as
                // {"sessionHistory":[…]}.
                sessionHistory.put(new JSONObject().put("collection_book_id", "" + book.getBookID()).put("time", book.getRecentlyViewTimeStamp()));
            }
            execute(new SaveSessionHistoryRequest(mContext, getDeviceID(), token, new JSONObject().put("sessionHistory", sessionHistory)),
                    new IServiceResponseListener() {
                        @Override
                        public void requestCompleted(IServiceResponse response) {
                            // Runs on the main thread, so this database write happens there, for
                            // exactly the books sent.
                            db.updateRecentlyViewSyncStatusIntoUserMapping(userId, viewed, true);
                        }

                        @Override
                        public void requestErrorOccured(ServiceException exception) {
                        }
                    }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns true whenever the list was non-empty, also when building the body threw and no
        // request went out.
        return true;
    }

    public void validateUserToken(String userToken, IServiceResponseListener listener) {
        execute(new ValidateUserTokenRequest(mContext, getDeviceID(), userToken), listener, true);
    }

    public void loginUserToken(String userToken, IServiceResponseListener listener, String userID, String status, String bookshelfVersion) {
        // Besides the token, user ID, status and bookshelf version, this request carries the
        // result of Utils.clientIDCheck.
        execute(new WebViewUserTokenRequest(mContext, getDeviceID(), Utils.clientIDCheck(mContext), userToken, userID, status, bookshelfVersion), listener, true);
    }

    public void refreshUserToken(String userToken, String callbackRequestType, IServiceResponseListener listener) {
        execute(new RefreshUserTokenRequest(mContext, getDeviceID(), userToken, callbackRequestType), listener, true);
    }

    public void fetchForgotPasswordWebURL(int type, IServiceResponseListener listener) {
        // Also carries Utils.clientIDCheck's result; type is passed through unchanged.
        execute(new ForgotPasswordRequest(mContext, getDeviceID(), Utils.clientIDCheck(mContext), type), listener, true);
    }

    public void fetchCategory(String userToken, IServiceResponseListener listener, boolean isPrepack) {
        // A prepackaged category list is not sent: send is !isPrepack, so FetchCategoryRequest is
        // handed null to parse.
        execute(new FetchCategoryRequest(mContext, getDeviceID(), userToken, isPrepack), listener, !isPrepack);
    }

    public void fetchSubCategories(String userToken, String categoryName, IServiceResponseListener listener) {
        execute(new FetchSubCategoryRequest(mContext, getDeviceID(), userToken, categoryName), listener, true);
    }

    public void fetchBooklistAsPerCategory(boolean isPrepack, String userToken, String category, int startIndex, int endIndex, IServiceResponseListener listener) {
        // Same rule as fetchCategory: isPrepack skips the network. The range goes to the request
        // as given, with the token placed after it in the constructor.
        execute(new BookListPerCategoryRequest(mContext, getDeviceID(), category, startIndex, endIndex, userToken, isPrepack), listener, !isPrepack);
    }

    public void FetchBooksForCollectionRequest(String userToken, String category, String collectionTitle, int startIndex, int endIndex, IServiceResponseListener listener) {
        execute(new FetchBooksForCollectionRequest(mContext, getDeviceID(), userToken, category, collectionTitle, startIndex, endIndex), listener, true);
    }

    public void recentlyViewedBooksOnBookshelf(String userToken, IServiceResponseListener listener) {
        execute(new RecentlyViewedBookshelfRequest(mContext, getDeviceID(), userToken), listener, true);
    }

    public void saveSessionHistoryForMutipleBooksRequest(String userToken, JSONObject sessionHistory, IServiceResponseListener listener) {
        // Sends a session history body built by the caller, as given; sendUnsentSessionHistory
        // builds the same kind of body from the database.
        execute(new SaveSessionHistoryRequest(mContext, getDeviceID(), userToken, sessionHistory), listener, true);
    }

    public void markFavouriteBookslist(String userToken, long bookID, IServiceResponseListener listener) {
        execute(new MarkFavouriteRequest(mContext, getDeviceID(), userToken, bookID), listener, true);
    }

    public void unMarkFavouriteBooklist(long bookID, String userToken, IServiceResponseListener listener) {
        execute(new UnMarkFavouriteRequest(mContext, getDeviceID(), userToken, bookID), listener, true);
    }

    public void saveUserSettings(String userToken, String settingsJson, boolean isAudioPlaying, IServiceResponseListener listener) {
        execute(new SaveUserSettingsRequest(mContext, getDeviceID(), userToken, settingsJson, isAudioPlaying), listener, true);
    }

    public void videoPageTracking(IBook book, UserVO user, IServiceResponseListener listener) {
        // Token and user ID come from the given UserVO, not from UserController.
        execute(new PageTrackingRequest(mContext, getDeviceID(), user.getToken(), book.getBookID(), user.getUserID()), listener, true);
    }

    public void getUserBookDownload(long bookID, String userToken, String bookType, IServiceResponseListener listener) {
        execute(new BookDownloadRequest(mContext, getDeviceID(), userToken, bookID, bookType), listener, true);
    }

    public void fetchBookClassAnalytics(String userToken, long bookID, String classID, IServiceResponseListener listener) {
        execute(new BookClassAnalyticsRequest(mContext, getDeviceID(), userToken, bookID, classID), listener, true);
    }

    public void fetchBookClassInfo(String userToken, long bookID, IServiceResponseListener listener) {
        execute(new BookClassInfoRequest(mContext, getDeviceID(), userToken, bookID), listener, true);
    }

    public void saveShareSetting(String userToken, long bookID, JSONArray users, IServiceResponseListener listener) {
        execute(new ShareSettingRequest(mContext, getDeviceID(), userToken, bookID, users), listener, true);
    }

    public void downloadAllBooksRequest(String userToken, JSONArray bookIDs, IServiceResponseListener listener) {
        // Download-all and delete-all share BulkDownloadBookRequest; only the service type passed
        // in tells them apart.
        execute(new BulkDownloadBookRequest(mContext, Constants.SERVICETYPES.DOWNLOAD_ALL_BOOKS_REQUEST, getDeviceID(), userToken, bookIDs), listener, true);
    }

    public void deleteAllBooksRequest(String userToken, JSONArray bookIDs, IServiceResponseListener listener) {
        execute(new BulkDownloadBookRequest(mContext, Constants.SERVICETYPES.DELETE_ALL_BOOKS_REQUEST, getDeviceID(), userToken, bookIDs), listener, true);
    }

    public void BookLicenceRelease(String userToken, long bookID, String bookType, IServiceResponseListener listener) {
        // Release and consumption share BookLicenceRequest, told apart by
        // MARK_DEVICE_RELEASE_REQUEST and MARK_DEVICE_CONSUMED_REQUEST.
        execute(new BookLicenceRequest(mContext, Constants.SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST, getDeviceID(), userToken, bookID, bookType), listener, true);
    }

    public void bookLicenceConsumed(String userToken, long bookID, String bookType, IServiceResponseListener listener) {
        execute(new BookLicenceRequest(mContext, Constants.SERVICETYPES.MARK_DEVICE_CONSUMED_REQUEST, getDeviceID(), userToken, bookID, bookType), listener, true);
    }

    public void CollectionLicenceRelease(String userToken, long collectionID, IServiceResponseListener listener) {
        execute(new CollectionLicenceReleaseRequest(mContext, getDeviceID(), userToken, collectionID), listener, true);
    }
}
