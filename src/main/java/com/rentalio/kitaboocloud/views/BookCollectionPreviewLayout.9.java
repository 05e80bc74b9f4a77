package com.rentalio.kitaboocloud.views;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalio.bookreader.views.link.LinkSlideShowActivity;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.abstracts.BaseActivity;
import com.rentalio.kitaboocloud.adapters.InnerBookCollectionAdapter;
import com.rentalio.kitaboocloud.adapters.StackAdapter;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfTabFragment;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.model.ThumbTuple;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.FetchBooksForCollectionResponse;
import com.rentalio.services.kitaboo.response.RefreshUserTokenResponse;
import com.rentalio.services.kitaboo.response.SaveUserSettingResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Preview and more-info panel for a book inside a collection: it opens the book or its preview
 * pages, handles collection-wide delete, favourites and token refresh, and pages more collection
 * books in from the server while the inner list scrolls.
 */
public class BookCollectionPreviewLayout extends FrameLayout
        implements DownloadPreviewListener, DownloadListener,
        OnDialogYesNoActionListner, BookShelfViewHelper.OnDeleteFinishListener, IServiceResponseListener,
        DownloadCompleteListener, View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, OnDialogOkActionListner, AbsHListView.OnScrollListener {
    /** arraylist to hold book collection */
    private static ArrayList<IBook> mCollectionArray = new ArrayList<IBook>();
    /** context to get resources */
    private Context mContext;
    /** adapter holding the preview thumbnails */
    private StackAdapter mAdapter;
    /** reference corporate activity listener */
    private BookShelfActivity mKitabooCorporateListener;
    /** adapter for the inner book collection */
    private InnerBookCollectionAdapter mInnerBookCollectionAdapter;
    /** holds object of shelf model */
    private BookShelfViewHelper mShelfmodel;
    /** holds position of selected book in collection */
    private int mSelectedPos;
    /**
     * Server-side count of books in the selected book's collection; it limits paging and is shown
     * in the header.
     */
    private long totalNoOfCollCountForSelectedBook;

    /**
     * Set by initiateDownload to record whether the download started from a thumbnail.
     */
    private boolean mIsFromThumb;

    /**
     * textview to show collection for anather book collection like header in
     * thumb list portraite orientation
     */
    private TextView mTextCollectioHeader;
    private IBook mCurrBookSelected;
    private LinearLayout mPreviewListContainer;
    private RelativeLayout mpreviewLayout;
    private TextView mBookFavouriteIcon;
    private MoreInfoDialogActionListener mListener;
    /**
     * holds reference of button to download or open a book from more info screen
     */
    private CircularProgressButton mBtnOpenDownload;
    private Button mTextDeleteAllText;
    private Button mTextDownLoadAllText;
    private TextView mBtnArchive;

    /** hold object for vo class */
    private IBook vo;
    /** progress dialogs */
    private ProgressDialog mDialog;
    private ProgressDialog mDialogDelete;

    BookShelfTabFragment mBookShelfFragmentListner;

    /**
     * Cleared while openOrDownload runs.
     */
    boolean isDownloadbtnClickable = true;

    private Context mSearchContext;

    private Gson gson = new Gson();
    /**
     * Filled by parseVideoToc from the book's TOC JSON.
     */
    private MediaTocParser mediaTocParser;

    /**
     * opens the selected book or starts its download.
     */
    private void openOrDownload() {
        // The button stays disabled while the dispatch runs, so a repeated tap cannot start a
        // second open or download.
        isDownloadbtnClickable = false;
        mBtnOpenDownload.setEnabled(false);
        // While a reader is already open nothing is dispatched, but the button is still re-enabled
        // below.
        if (!BaseActivity.isReaderOpen) {
            // An online video asset is opened directly, with no version or download check.
            if ((mCurrBookSelected.getBookAssetType() != null) && (mCurrBookSelected.getBookMode() != null) && (mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) && (mCurrBookSelected.getBookMode().equalsIgnoreCase("Online"))) {
                openBook();
            } else if (mCurrBookSelected.getPreviousBookVersion().equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion()) && mCurrBookSelected.isBookDownloaded()) {
                openBook();
            } else {

                onBookClicked();
            }

        }
        isDownloadbtnClickable = true;
        mBtnOpenDownload.setEnabled(true);
    }

    private void callBookLicenceReleaseService(long bookID, String bookType) {
        String accessToken = UserController.getInstance(mContext).getUserVO().getToken();
        KitabooServiceAPI.getObject().getServiceAdapter().BookLicenceRelease(accessToken, bookID, bookType, this);
    }

    /**
     * open book preview
     */
    private void openBookPreview() {
        // A preview is offered only when the book has a non-empty preview URI.
        if (mCurrBookSelected.getPreviewUri() != null && !mCurrBookSelected.getPreviewUri().isEmpty()) {

            if (mAdapter != null) {

                // a single dummy thumb means there is nothing to preview
                if (!(mAdapter.getCollection().size() == 1 && ((ThumbTuple) mAdapter.getCollection().get(0)).isDummy())) {
                    // The flag is set before the activity starts so that openOrDownload ignores
                    // further taps until the reader closes.
                    BaseActivity.isReaderOpen = true;
                    Intent intentReader = new Intent(getContext(), LinkSlideShowActivity.class);
                    // High-res URLs are passed in adapter order so that "position" indexes into
                    // the same list; with three thumbs and mSelectedPos 1 the slideshow starts on
                    // the second image.
                    String finalThumbArray[] = new String[mAdapter.getCollection().size()];
                    for (int i = 0; i < mAdapter.getCollection().size(); i++) {
                        finalThumbArray[i] = ((ThumbTuple) mAdapter.getCollection().get(i)).getHighResThumb();
                    }
                    intentReader.putExtra("position", mSelectedPos);
                    intentReader.putExtra("imagelist", finalThumbArray);
                    intentReader.putExtra("isFullUrl", true);
                    intentReader.putExtra("isPreviewPages", true);
                    getContext().startActivity(intentReader);
                }

            }
        }

    }


    @Override
    public void requestCompleted(IServiceResponse response) {
        if (response.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
            RefreshUserTokenResponse refreshUserTokenResponse = (RefreshUserTokenResponse) response;
            // Writing User token and refresh token in DB
            DBController.getInstance(mContext).getManager().updateUserToken(refreshUserTokenResponse.getUserVO());
            // After a token refresh, the callback type names the request that failed with 103, and
            // that request is run again here.
            if (refreshUserTokenResponse.getCallbackRequestType().equalsIgnoreCase(Constants.SERVICETYPES.DOWNLOADREQUEST.toString())) {
                onBookClicked();

            }

            if (refreshUserTokenResponse.getCallbackRequestType().equalsIgnoreCase(Constants.SERVICETYPES.MARK_COLLECTION_RELEASE_REQUEST.toString())) {

                try {
                    onDeleteCollectionBooks();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (refreshUserTokenResponse.getCallbackRequestType().equalsIgnoreCase(Constants.SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST.toString())) {

                // The DEFAULT book type is sent to the licence-release service as "ANDROID"; any
                // other type is sent under its own name.
                callBookLicenceReleaseService(vo.getBookID(), vo.getBookType().toString().equalsIgnoreCase("DEFAULT") ? "ANDROID" : vo.getBookType().toString());

            }
        } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.MARK_COLLECTION_RELEASE_REQUEST)) {
            try {

                onDeleteCollectionBooks();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.SAVE_USER_SETTING)) {
            SaveUserSettingResponse saveUserSettingResponse = (SaveUserSettingResponse) response;
            if (saveUserSettingResponse.isSuccess()) {
                // The setting stored is the negation of the audio mode reported by the server.
                DBController.getInstance(mContext).getManager().updateUserSetting(UserController.getInstance(mContext).getUserVO().getUserID(), !saveUserSettingResponse.isAudioMode());
            }
        } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.MARK_AS_FAVOURITE)) {
            if (response.isSuccess()) {
                mCurrBookSelected.setFavourite("1");
                mBookFavouriteIcon.setTextColor(Color.YELLOW);
                mListener.favouriteBookStatus("1");
                DBController.getInstance(getContext()).getManager().updateBookAsFavourite(mCurrBookSelected.getBookID());
            }
        } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.UNMARK_AS_FAVOURITE)) {
            if (response.isSuccess()) {
                mCurrBookSelected.setFavourite("0");
                mBookFavouriteIcon.setTextColor(Color.WHITE);
                DBController.getInstance(getContext()).getManager().updateBookAsUnFavourite(mCurrBookSelected.getBookID());
                mBookShelfFragmentListner.refreshAdapters();
                mListener.favouriteBookStatus("0");
            }
        } else {

            // Any response type not matched above counts as a finished delete when it succeeds.
            if (response.isSuccess()) {
                onDeleteClick(mCurrBookSelected);
            }
        }

    }

    /**
     * Resets every downloaded book in the collection to not-downloaded, clears its UGC data and
     * sets its last visited page back to 1; books that are not downloaded are skipped.
     */
    private void onDeleteCollectionBooks() {
        for (IBook vo : mCollectionArray) {
            if (vo.isBookDownloaded()) {
                UserBookVO userBookVO = (UserBookVO) vo;
                /* get mapping count of already deleted or not deleted books */
                int mappingCount = DBController.getInstance(getContext()).getManager().getBookMapingCount(userBookVO.getBookID());
                /* reset last visited page id */
                DBController.getInstance(getContext()).getManager().setLastVisitedPageID(1, (int) (UserController.getInstance(getContext()).getUserVO().getUserID()), (int) userBookVO.getBookID());

                /* clear the download flag */

                DBController.getInstance(getContext()).getManager().setBookDownloaded(userBookVO.getBookID(), UserController.getInstance(getContext()).getUserVO().getUserID(), false);
                userBookVO.setBookDownloaded(false);
                userBookVO.setisBookDownloading(false);
                userBookVO.setCurrentState(BookState.NOT_STARTED);
                userBookVO.setPhysicalPackageAvailable(false);
                DBController.getInstance(getContext()).getManager().deleteBookUgcDataAfterBookDelete(UserController.getInstance(getContext()).getUserVO().getUserID(), userBookVO.getBookID());
                // With at most one user mapping, the book is also removed from its category, which
                // reports back through onDeleteFinish; with more mappings, only the local state is
                // reset and onDeleteFinish is called directly.
                if (mappingCount <= 1) {
                    mShelfmodel.deleteBookFromCategory(userBookVO, this);
                } else {
                    onDeleteFinish(userBookVO);
                }

                // The activity is notified once per deleted book, each time with the whole
                // collection.
                mKitabooCorporateListener.setDeletedCollectionBook(mCollectionArray, true);
                mKitabooCorporateListener.bookDeleted();

            }
        }

        // The delete dialog is closed even when no book in the collection was downloaded.
        if (mDialogDelete != null) {
            mDialogDelete.cancel();
            mDialogDelete.dismiss();
        }

    }

    @Override
    public void requestErrorOccured(ServiceException serviceException) {
        if (serviceException != null && serviceException.getInvalidFields() != null && !serviceException.getInvalidFields().isEmpty()) {
            // Only the first invalid-field entry is examined.
            Map.Entry<String, Integer> entry = serviceException.getInvalidFields().entrySet().iterator().next();
            // Code 103 with auto log-off enabled ends the session. Without auto log-off, the token
            // is refreshed, unless the refresh request itself failed, which would otherwise loop.
            if (UserController.getInstance(getContext()).getUserSettings().getIsAutoLogOffEnabled() && entry.getValue() == 103) {
                //Show session expired alert and redirect user to login screen.
                showSessionExpiredAlert();
            } else if (entry.getValue() == 103 && serviceException.getResponseRequestType() != Constants.SERVICETYPES.REFRESH_USER_TOKEN) {
                // The failed request type is passed along so that requestCompleted can replay it
                // after the refresh.
                KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(mContext).getUserVO().getToken(), serviceException.getResponseRequestType().toString(), this);
            } else if (serviceException.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                // The refresh itself failed, so the user is only told the session has expired.
                DialogUtils.displayToast(mContext, mContext.getResources().getString(R.string.alert_session_expired), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else if (serviceException.getResponseRequestType().equals(Constants.SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST)) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                DialogUtils.displayToast(mContext, mContext.getResources().getString(R.string.delete_all_error), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else if (serviceException.getResponseRequestType().equals(Constants.SERVICETYPES.MARK_COLLECTION_RELEASE_REQUEST)) {

                if (mDialogDelete != null) {
                    mDialogDelete.cancel();
                }
                DialogUtils.displayToast(mContext, mContext.getResources().getString(R.string.delete_all_error), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    public void showSessionExpiredAlert() {
        // OK logs out the current user ID, returns to the launcher and resets the web-view token
        // flag.
        DialogUtils.showOKAlert(new View(mContext), 1, mContext, getResources().getString(R.string.alert_title), getResources().getString(R.string.alert_session_expired), new OnDialogOkActionListner() {

            @Override
            public void onOKClick(View view) {
                DBController.getInstance(mContext).getManager().logoutUserByID(UserController.getInstance(mContext).getUserVO().getUserID());
                com.rentalio.kitaboo.constants.utils.Utils.startLauncherActivity(mContext);
                GlobalDataManager.getInstance().setWebViewClosedAfterTokenReceived(false);
            }
        });
    }


    public void setFileSizeVisibility(String fileSize) {

        mCurrBookSelected.setBookFileSize(fileSize);
    }

    public void checkBlowfishTextInSearchTable() {
        DBController.getInstance(mContext).getManager().getSearchBlowfistText();

    }


    /**
     * The selected book goes through the same path as a tap on the open/download button;
     * mIsFromThumb records where the download started.
     */
    public void initiateDownload(UserBookVO tDetailsVO, int pos, boolean downloadType) {
        mIsFromThumb = downloadType;
        selectBookForInfo(tDetailsVO);
        mBtnOpenDownload.callOnClick();

    }

    public void bookDownloadedInColl(boolean isDownloaded) {
        if (isDownloaded) {
            mTextDeleteAllText.setClickable(true);
            mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
        }
    }

    @Override
    public void onScroll(AbsHListView view, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {

        if (view.getAdapter() == null)
            return;

        if (view.getAdapter().getCount() == 0) {
            return;
        }

        // j is one past the last visible item; with the first visible at 5 and 4 visible, j is 9,
        // so a total of 9 means the end of the list is showing.
        int j = firstVisiblePosition + visibleItemCount;

        if (totalItemCount <= j) {
            // This shared-preference flag marks a collection fetch in progress, so further scroll
            // events do not start another; it is cleared at 369, 388 and 403.
            boolean isServiceCallInProgress = com.rentalio.kitaboo.constants.utils.Utils.getSharedPreferenceBooleanValue(getContext(), "getBooklistServiceForScrolledCollection", false);
            // Check service call is in progress or not?

            if (isServiceCallInProgress != true) {

                com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(getContext(), "getBooklistServiceForScrolledCollection", true);
                if (mCurrBookSelected != null) {
                    getAllCollFromServiceOrDBForSelectedBook();
                }

            }
        }
    }

        /* privately call within class to get caollection for search book */

    private void getAllCollFromServiceOrDBForSelectedBook() {
        ArrayList<IBook> bookList = DBController.getInstance(getContext()).getManager().getAllBooksByUserIDHavingPerticulerParentName(UserController.getInstance(getContext()).getUserVO().getUserID(), mCurrBookSelected.getCategoryName(), mCurrBookSelected.getBookCollectionTitle());
        ArrayList<IBook> allBookExceptVisitedAndElasticSearch = DBController.getInstance(getContext()).getManager().getAllBooksByUserIDExceptRecentlyViewedANDElasticSearchBooks(UserController.getInstance(getContext()).getUserVO().getUserID(), mCurrBookSelected.getCategoryName(), mCurrBookSelected.getBookCollectionTitle());
        // A new page is requested from the server only while fewer books are stored locally than
        // the server total.
        if (bookList.size() < totalNoOfCollCountForSelectedBook) {

            /* fetch remaining collections from server */

            FetchRemainingCollFromServerOnScroll(allBookExceptVisitedAndElasticSearch, totalNoOfCollCountForSelectedBook);
        } else {

            com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(getContext(), "getBooklistServiceForScrolledCollection", false);
        }
    }

    private void FetchRemainingCollFromServerOnScroll(final ArrayList<IBook> bookListFromDB, final long totalNoOfCollCountForSelectedBook) {
        int noOfBooksToBeFetched = 0;
        // An empty page-size resource gives a page size of 0, so the start and end indexes are
        // equal.
        if (getResources().getString(R.string.noofbooks_tobefetched_within_childcollection).isEmpty()) {
            noOfBooksToBeFetched = Integer.parseInt("0");
        } else {
            noOfBooksToBeFetched = Integer.parseInt(getResources().getString(R.string.noofbooks_tobefetched_within_childcollection));
        }

        // Paging starts after the locally stored books, leaving out recently viewed and
        // elastic-search books; with 20 stored and a page size of 10 the range is 20 to 30.
        int startIndex = bookListFromDB.size();
        int endIndex = bookListFromDB.size() + noOfBooksToBeFetched;

        KitabooServiceAPI.getObject().getServiceAdapter().FetchBooksForCollectionRequest(UserController.getInstance(getContext()).getUserVO().getToken(), mCurrBookSelected.getCategoryName(), mCurrBookSelected.getBookCollectionTitle(), startIndex, endIndex, new IServiceResponseListener() {

            @Override
            public void requestErrorOccured(ServiceException serviceException) {
                com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(getContext(), "getBooklistServiceForScrolledCollection", false);
                if (serviceException != null && serviceException.getInvalidFields() != null && !serviceException.getInvalidFields().isEmpty()) {
                    Map.Entry<String, Integer> entry = serviceException.getInvalidFields().entrySet().iterator().next();
                    if (entry.getValue() == 103) {
                        showSessionExpiredAlert();
                    } else if (entry.getValue() == 103 && serviceException.getResponseRequestType() != Constants.SERVICETYPES.REFRESH_USER_TOKEN) {
                        KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(getContext()).getUserVO().getToken(), serviceException.getResponseRequestType().toString(), this);
                    } else if (serviceException.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                        DialogUtils.displayToast(getContext(), getContext().getResources().getString(R.string.alert_session_expired), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void requestCompleted(IServiceResponse response) {
                // The flag is cleared before the response is examined, so an empty or unexpected
                // response still allows the next scroll fetch.
                com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(getContext(), "getBooklistServiceForScrolledCollection", false);

                if (response.getResponseRequestType().equals(Constants.SERVICETYPES.FETCH_BOOKS_FOR_COLLECTION)) {
                    FetchBooksForCollectionResponse fetchBooksForCollectionResponse = (FetchBooksForCollectionResponse) response;
                    ArrayList<IBook> bookListFromServer = fetchBooksForCollectionResponse.getmBookArrayList();
                    // An empty page changes nothing: no insert, no header update, no adapter
                    // refresh.
                    if (bookListFromServer != null && bookListFromServer.size() > 0) {

                        /* insert those collection in DB */
                        DBController.getInstance(getContext()).getManager().insertBooksWithBookParentCategoryName(bookListFromServer, bookListFromServer.get(0).getBookCollectionTitle());
                        DBController.getInstance(getContext()).getManager().insertUserBookMapping(UserController.getInstance(getContext()).getUserVO().getUserID(), bookListFromServer, false);

                        /* add those collection in global array-list as well */
                        ArrayList<IBook> allBookListFromDB = new ArrayList<IBook>();
                        allBookListFromDB.addAll(bookListFromServer);

                        // Duplicates within the page are dropped in server order, using IBook
                        // equality; entries already in mCollectionArray are not checked.
                        LinkedHashSet<IBook> hs = new LinkedHashSet<IBook>(allBookListFromDB);

                        mCollectionArray.addAll(hs);

                        if (mTextDownLoadAllText != null) {
                            mTextDownLoadAllText.setClickable(true);
                            mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                        }
                        // The header shows the server total, not the number of books loaded.
                        mTextCollectioHeader.setText(getResources().getString(R.string.text_collection_lebel) + " : " + totalNoOfCollCountForSelectedBook);

                        // The inner adapter is refreshed only after mCollectionArray has grown.
                        mInnerBookCollectionAdapter.notifyDataSetChanged();
                    }

                }

            }
        });
    }

    public void setLayoutVisibiltyTrue() {
        // The preview panel and the preview list are shown one at a time.
        mpreviewLayout.setVisibility(View.VISIBLE);
        mPreviewListContainer.setVisibility(View.GONE);
    }

    public void downloadInBookshelfSearchCompleted(IBook mCurrBookSelected) {

        mBtnArchive.setText(getResources().getString(R.string.preview_archive_button));
    }

    public void bookFromSearchMoreInfoDeleted() {
        mBtnArchive.setText(getResources().getString(R.string.preview_download_button));
    }

    public void searchMoreInfoDownloadIntrrupted(IDownloadable iDownloadable) {

        mBtnArchive.setText(getResources().getString(R.string.preview_resume_button));
    }

    public void setSearchListener(Context context) {
        mSearchContext = context;

    }

    private void parseVideoToc(UserBookVO vo) {
        vo.getBookFilePath();
        // The path comes from the selected book's ID and ISBN; toc.json is preferred and
        // videoTOC.json is the fallback when it is absent.
        File file = new File(com.rentalio.kitaboo.constants.utils.Utils.getBookFolderPathCompat(mCurrBookSelected.getBookID() + "", mCurrBookSelected.getBookISBN()) + "/toc.json");

        if (!file.exists()) {
            file = new File(com.rentalio.kitaboo.constants.utils.Utils.getBookFolderPathCompat(mCurrBookSelected.getBookID() + "", mCurrBookSelected.getBookISBN()) + "/videoTOC.json");
        }

        if (file.getAbsolutePath().toString() != null) {
            String jsonString = getAssetsJSON(file.getAbsolutePath().toString());
            mediaTocParser = gson.fromJson(jsonString, MediaTocParser.class);

        }


    }
}
