package com.rentalio.kitaboocloud.views;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.download.controller.DownloadController;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.utils.Utils;
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BookDownloadServiceResponse;
import com.rentalio.services.kitaboo.response.DownloadAllBooksResponse;
import com.rentalio.services.kitaboo.response.DownloadDeleteBookResponseVo;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

/**
 * This Class BookCollectionPreviewLayout is used to display the preview layout
 * of a book collection
 *
 */
public class BookCollectionPreviewLayout extends FrameLayout
        implements DownloadPreviewListener, DownloadListener, OnDialogYesNoActionListner,
        BookShelfViewHelper.OnDeleteFinishListener, IServiceResponseListener, DownloadCompleteListener,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, OnDialogOkActionListner,
        AbsHListView.OnScrollListener {

    /**
     * Static, so every instance of this layout shares the same collection list.
     */
    private static ArrayList<IBook> mCollectionArray = new ArrayList<IBook>();
    File rootDir = null;
    private Button mTextDeleteAllText;
    private Button mTextDownLoadAllText;
    private BookShelfActivity mKitabooCorporateListener;
    private IBook vo;
    private Context mContext;
    private TextView mTvProgress;
    private IBook mCurrBookSelected;
    private CircularProgressButton mBtnOpenDownload;


    /**
     * Sends one batch request for the download URLs of every book in the list that is not yet
     * downloaded, files the matching books under one collection key in the download-all manager,
     * then starts the download chain. Books that are null or already downloaded are left out of
     * the request.
     */
    private void startDownloadOfAllCollectionBooksWithinPagination(ArrayList<IBook> booksPresentInCollToDownalod) {

        JSONArray bookIDsJsonArr = new JSONArray();
        for (int index = 0; index < booksPresentInCollToDownalod.size(); index++) {
            UserBookVO vo = (UserBookVO) booksPresentInCollToDownalod.get(index);
            if (vo != null && !vo.isBookDownloaded()) {
                // INITIALIZE is one of the three states downloadNextBook will queue, alongside
                // NOT_STARTED and PAUSED. Without this, a NOT_STARTED book would still pass, but
                // other states would be skipped.
                vo.setCurrentState(BookState.INITIALIZE);

                bookIDsJsonArr.put(vo.getBookID());            }
        }

        KitabooServiceAPI.getObject().getServiceAdapter().downloadAllBooksRequest(
                UserController.getInstance(getContext()).getUserVO().getToken(), bookIDsJsonArr, new IServiceResponseListener() {

                    @Override
                    public void requestCompleted(IServiceResponse serviceReponse) {
                        // Responses of any other request type are ignored.
                        if (serviceReponse.getResponseRequestType().equals(Constants.SERVICETYPES.DOWNLOAD_ALL_BOOKS_REQUEST)) {

                            ArrayList<DownloadDeleteBookResponseVo> downloadAllBooksResponseObj =
                                    ((DownloadAllBooksResponse) serviceReponse).getDownloadAllBooksResponseObj();

                            ArrayList<IBook> booksArr = new ArrayList<IBook>();

                            for (DownloadDeleteBookResponseVo respVO : downloadAllBooksResponseObj) {

                                for (int index = 0; index < booksPresentInCollToDownalod.size(); index++) {
                                    UserBookVO vo = (UserBookVO) booksPresentInCollToDownalod.get(index);
                                    // A book matches only if its ID equals the returned ID and its
                                    // mode is not the Online mode string. Online books get no
                                    // download URI and are never queued.
                                    if (booksPresentInCollToDownalod.get(index).getBookID() == respVO.getBookId() &&
                                            (vo.getBookMode() == null ||
                                            !vo.getBookMode().equalsIgnoreCase(
                                            getResources().getString(R.string.book_mode_Online)))) {

                                        vo.setDownloadURI(respVO.getBookUrl());
                                        booksArr.add(vo);
                                    }
                                }

                            }

                            HashMap<String, ArrayList<IBook>> downloadList = new HashMap<String, ArrayList<IBook>>();

                            // The key joins the first matched book's category name and collection
                            // ID, e.g. "Science" and 12 give "Science12". Every book in booksArr
                            // is filed under that one key, so all of them must come from the same
                            // collection.
                            downloadList.put(booksArr.get(0).getCategoryName() + booksArr.get(0).getBookCollectionID(), booksArr);

                            DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().updateCollectionDownloadList(downloadList);

                            // Starts the chain. Each call either skips books already present or
                            // queues one book.
                            downloadNextBook();


                        }
                    }

                    @Override
                    public void requestErrorOccured(ServiceException se) {

                        // Undoes the INITIALIZE set before the request, but only for books that
                        // are not downloaded, so they can be picked again later.
                        for (int index = 0; index < booksPresentInCollToDownalod.size(); index++) {
                            UserBookVO vo = (UserBookVO) booksPresentInCollToDownalod.get(index);
                            if (vo != null && !vo.isBookDownloaded()) {
                                vo.setCurrentState(BookState.NOT_STARTED);
                            }
                        }
                        DownloadController.getInstance(mKitabooCorporateListener)
                                .getDownloadManager().setIsRunning(false);

                        mKitabooCorporateListener.refreshBooksInUnDownloadAdapter();

                        try {
                            if (se.getInvalidFields() != null && !se.getInvalidFields().isEmpty()) {
                                // Only the first invalid field is looked at. When there are
                                // several, the map's iteration order decides which one is used.
                                Map.Entry<String, Integer> entry = se.getInvalidFields().entrySet().iterator().next();
                                // Code 103 with auto log-off enabled shows the session-expired
                                // alert. Without auto log-off, the same code asks for a token
                                // refresh, and this class receives the result.
                                if (UserController.getInstance(mContext)
                                        .getUserSettings().getIsAutoLogOffEnabled()
                                        && entry.getValue() == 103) {
                                    showSessionExpiredAlert();
                                } else {

                                    if (entry.getValue() == 103) {
                                        KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(mContext)
                                                .getUserVO().getToken(), se.getResponseRequestType().toString(), BookCollectionPreviewLayout.this);
                                    }

                                    // A failed token refresh only shows the
                                    // session expired toast
                                    if (se.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                                        DialogUtils
                                                .displayToast(
                                                        mContext,
                                                        getResources()
                                                                .getString(
                                                                        R.string.alert_session_expired),
                                                        0, Gravity.CENTER);

                                    } else {
                                        DialogUtils
                                                .displayToast(
                                                        mContext,
                                                        com.rentalio.kitaboo.constants.utils.Utils.getMessageForError(
                                                                mContext,
                                                                entry.getValue()),
                                                        1, Gravity.CENTER);
                                        // Any other error is shown as a toast and the chain moves
                                        // on, so one failed book does not stop the rest of the
                                        // batch.
                                        downloadNextBook();
                                    }

                                }
                                mTextDownLoadAllText.setClickable(true);
                                mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                for (IBook book : mCollectionArray) {
                                    if (book.isBookDownloaded()) {
                                        mTextDeleteAllText.setClickable(true);
                                        mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                        break;
                                    }
                                }

                                // On code 103 the whole download-all queue is cleared, so no
                                // further books start from this batch.
                                if (entry.getValue() == 103) {

                                    mTextDownLoadAllText.setClickable(true);
                                    mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                    for (IBook book : mCollectionArray) {
                                        if (book.isBookDownloaded()) {
                                            mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                            mTextDeleteAllText.setClickable(true);
                                            break;
                                        }
                                    }

                                    DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().clearDownloadAllQueue();
                                }
                            }
                        } catch (Exception e) {
                            if (Constants.IS_DEBUG_ENABLED) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }


    /**
     * Takes the next book from the download-all queue. A book whose package is on disk and whose
     * version is unchanged is reported complete, and the method recurses to the next one.
     * Otherwise the book is queued, but only if its state is NOT_STARTED, PAUSED or INITIALIZE,
     * the device is online and storage permission is granted. In every other case it returns with
     * the book's state unchanged.
     */
    private void downloadNextBook() {

        final UserBookVO vo = DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().getNextDownloadBook();
        if (vo == null) {
            return;
        }

        // When the asset type is null, both the EPUB and VIDEO flags are passed as false.
        boolean isFileMissing = com.rentalio.kitaboo.constants.utils.Utils.isPhysicalPackageMissing(vo
                        .getBookID(), vo.getBookISBN(),
                vo.getBookAssetType() != null && vo.getBookAssetType().equalsIgnoreCase(EBookType.EPUB.toString()),
                vo.getBookAssetType() != null && vo.getBookAssetType().equals(EBookType.VIDEO.toString()));

        // Versions are compared ignoring case. Any difference forces a new download even when the
        // package is present.
        boolean isNewVersionAvailable = !vo.getPreviousBookVersion().equalsIgnoreCase(
                vo.getUpdatedBookVersion());

        // The recursion goes one level deeper for each book in a row that is already present.
        if (!isFileMissing && !isNewVersionAvailable) {
            mKitabooCorporateListener.downloadCompleted(vo, true, vo);
            vo.setBookDownloaded(true);
            downloadNextBook();
            return;
        }else if(vo.getCurrentState() == BookState.NOT_STARTED ||
                    vo.getCurrentState() == BookState.PAUSED ||
                    vo.getCurrentState() == BookState.INITIALIZE){
            // check if book is not downloaded/ new update is available
            if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mKitabooCorporateListener)) {

                if (!vo.isBookDownloaded() || isNewVersionAvailable) {

                    // checkSelfPermission returns 0 for PERMISSION_GRANTED. Only index 1 of
                    // PERMISSIONS_STORAGE is checked.
                    if (ContextCompat.checkSelfPermission(mContext, Constants.PERMISSIONS_STORAGE[1]) == 0) {

                        // The root folder under the app's external files directory is built and
                        // created once, then reused through rootDir.
                        if (rootDir == null) {

                            rootDir = new File(mContext.getExternalFilesDir("") + "/"
                                    + Constants.getROOTFOLDER());

                            if (!rootDir.exists()) {
                                rootDir.mkdirs();
                            }

                        }

                        // The state and the running flag are set before addToQue, so they are
                        // already in place when the download manager takes the book.
                        vo.setCurrentState(BookState.WAITING_TO_BE_IN_QUEUE);
                        DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager().setIsRunning(true);

                        if (vo != null) {
                            DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager()
                                    .addToQue(vo, UserController.getInstance(mContext)
                                            .getUserVO().getUserID(), this);
                        }
                    }
                }
            }
        }

    }

    /**
     * Works through the download-all queue one book at a time, asking the service for each book's
     * URL separately. When the queue is empty, it updates the "download all" text and stops.
     */
    private void startAllDownLoadOfCollectionBooks() {

        UserBookVO vo = (UserBookVO) DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().getNextDownloadBook();

        if (vo == null) {
            //all books in queue processed
            updateDownloadAllTxt();
            return;
        }
        // Progress text is cleared before each book is handled.
        mTvProgress.setText("");

        boolean isFileMissing = com.rentalio.kitaboo.constants.utils.Utils.isPhysicalPackageMissing(vo
                        .getBookID(), vo.getBookISBN(),
                vo.getBookAssetType().equalsIgnoreCase(EBookType.EPUB.toString()),
                vo.getBookAssetType().equals(EBookType.VIDEO.toString()));

        boolean isNewVersionAvailable = !vo.getPreviousBookVersion().equalsIgnoreCase(
                vo.getUpdatedBookVersion());

        if (!isFileMissing && !isNewVersionAvailable) {
            mKitabooCorporateListener.downloadCompleted(vo, true, vo);
            vo.setBookDownloaded(true);
            startAllDownLoadOfCollectionBooks();
            return;
        }

        if (vo.getCurrentState() == BookState.NOT_STARTED || vo.getCurrentState() == BookState.PAUSED || vo.getCurrentState() == BookState.INITIALIZE) {

            // When offline, it shows the alert, re-enables the buttons and clears the queue, so
            // the batch ends there instead of moving to the next book.
            if (!com.rentalio.kitaboo.constants.utils.Utils.isOnline(mKitabooCorporateListener)) {

                DialogUtils.showOKAlert(mBtnOpenDownload, 1, mKitabooCorporateListener,
                        getResources().getString(R.string.alert_title),
                        getResources().getString(R.string.no_internet),
                        mKitabooCorporateListener);

                mTextDownLoadAllText.setVisibility(View.VISIBLE);
                mTextDownLoadAllText.setClickable(true);
                mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                // "Delete all" is enabled only if at least one book in the collection is
                // downloaded.
                for (IBook book : mCollectionArray) {
                    if (book.isBookDownloaded()) {
                        mTextDeleteAllText.setClickable(true);
                        mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                        break;
                    }
                }

                //Clear download all queue if error occurs
                DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().clearDownloadAllQueue();
                return;
            }

            // Reaching this point with an unchanged version means the package is missing from
            // disk. In that case only permissions are requested, with request code 1, and the
            // queue is not advanced.
            if (vo.isBookDownloaded() && !isNewVersionAvailable) {
                ActivityCompat.requestPermissions(mKitabooCorporateListener,
                        Constants.PERMISSIONS_STORAGE, 1);

            }else if (ContextCompat.checkSelfPermission(mContext, Constants.PERMISSIONS_STORAGE[1]) == 0) {

                if (rootDir == null) {

                    rootDir = new File(mContext.getExternalFilesDir("") + "/"
                            + Constants.getROOTFOLDER());

                    if (!rootDir.exists()) {
                        rootDir.mkdirs();
                    }

                }

                vo.setCurrentState(BookState.WAITING_TO_BE_IN_QUEUE);
                DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager().setIsRunning(true);

                // Book type DEFAULT is sent to the service as "ANDROID". Any other type is sent
                // under its own name.
                KitabooServiceAPI.getObject().getServiceAdapter().getUserBookDownload(vo.getBookID(),
                        UserController.getInstance(getContext())
                                .getUserVO().getToken(), vo.getBookType().toString()
                                .equalsIgnoreCase("DEFAULT") ? "ANDROID" : vo
                                .getBookType().toString(), new IServiceResponseListener() {

                            @Override
                            public void requestCompleted(IServiceResponse serviceReponse) {
                                // Assumes the response for this request is always a
                                // BookDownloadServiceResponse.
                                proceedDownloadBook((BookDownloadServiceResponse) serviceReponse);
                            }

                            private void proceedDownloadBook(final BookDownloadServiceResponse bookDownloadResponseObject) {
                                vo.setDownloadURI(bookDownloadResponseObject.getBookURL());
                                DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager()
                                        .addToQue(vo, UserController.getInstance(mContext)
                                                .getUserVO().getUserID(), BookCollectionPreviewLayout.this);
                            }

                            @Override
                            public void requestErrorOccured(ServiceException se) {
                                // Only this book is reset to NOT_STARTED. The other books stay in
                                // the download-all queue.
                                vo.setCurrentState(BookState.NOT_STARTED);
                                DownloadController.getInstance(mKitabooCorporateListener)
                                        .getDownloadManager().setIsRunning(false);

                                mKitabooCorporateListener.refreshBooksInUnDownloadAdapter();
                                try {
                                    if (se.getInvalidFields() != null && !se.getInvalidFields().isEmpty()) {
                                        Map.Entry<String, Integer> entry = se.getInvalidFields().entrySet().iterator().next();
                                        if (UserController.getInstance(mContext)
                                                .getUserSettings().getIsAutoLogOffEnabled()
                                                && entry.getValue() == 103) {
                                            showSessionExpiredAlert();
                                        } else {

                                            if (entry.getValue() == 103) {
                                                KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(mContext)
                                                        .getUserVO().getToken(), se.getResponseRequestType().toString(), BookCollectionPreviewLayout.this);
                                            }

                                            // A failed token refresh only shows the
                                            // session expired toast
                                            if (se.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                                                DialogUtils
                                                        .displayToast(
                                                                mContext,
                                                                getResources()
                                                                        .getString(
                                                                                R.string.alert_session_expired),
                                                                0, Gravity.CENTER);

                                            } else {
                                                DialogUtils
                                                        .displayToast(
                                                                mContext,
                                                                com.rentalio.kitaboo.constants.utils.Utils.getMessageForError(
                                                                        mContext,
                                                                        entry.getValue()),
                                                                1, Gravity.CENTER);
                                                // Non-token errors advance to the next book, the
                                                // same as the batch path above.
                                                startAllDownLoadOfCollectionBooks();
                                            }

                                        }
                                        mTextDownLoadAllText.setClickable(true);
                                        mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                        for (IBook book : mCollectionArray) {
                                            if (book.isBookDownloaded()) {
                                                mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                                mTextDeleteAllText.setClickable(true);
                                                break;
                                            }
                                        }

                                        // On code 103 the queue is cleared, which ends the
                                        // download-all run.
                                        if(entry.getValue() == 103){

                                            mTextDownLoadAllText.setClickable(true);
                                            mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                            for (IBook book : mCollectionArray) {
                                                if (book.isBookDownloaded()) {
                                                    mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                                    mTextDeleteAllText.setClickable(true);
                                                    break;
                                                }
                                            }

                                            //Clear download all queue if error occurs
                                            DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().clearDownloadAllQueue();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception raised while handling the error shows an
                                    // "unavailable" toast, chosen by the selected book's asset
                                    // type, and then moves on to the next book.
                                    if (mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                                        DialogUtils.displayToast(getContext(), getResources().getString(R.string.ERROR_VIDEO_UNAVAILABLE), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    } else {
                                        DialogUtils.displayToast(getContext(), getResources().getString(R.string.ERROR_BOOK_UNAVAILABLE), Toast.LENGTH_SHORT, Gravity.CENTER);
                                    }
                                    startAllDownLoadOfCollectionBooks();

                                    if (Constants.IS_DEBUG_ENABLED) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
            }else{
                // Without storage permission the book is reset in the download-all manager, so it
                // can be picked up again after permission is granted.
                DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().resetDownloadBook(vo);
                ActivityCompat.requestPermissions(mKitabooCorporateListener,
                        Constants.PERMISSIONS_STORAGE, 1);
            }
        } else if (vo.getCurrentState() != BookState.NOT_STARTED && vo.getCurrentState() != BookState.WAITING_TO_BE_IN_QUEUE) {
                DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager().stopDownload(vo);
        }

    }

}
