package com.rentalio.kitaboocloud.views;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.abstracts.BaseActivity;
import com.rentalio.kitaboocloud.adapters.LruStackAdapter;
import com.rentalio.kitaboocloud.adapters.StackAdapter;
import com.rentalio.kitaboocloud.analytics.AnalyticsActivity;
import com.rentalio.kitaboocloud.bookshelf.BookCollectionCategoryExpandableAdapter;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfTabFragment;
import com.rentalio.kitaboocloud.common.CirclePageIndicator;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.dialogs.MoreInfoDialogFragment;
import com.rentalio.kitaboocloud.download.controller.DownloadController;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IClass;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.customviews.CustomPlayerUIConstants;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.model.ThumbTuple;
import com.rentalio.kitaboocloud.notifier.GlobalBookPositionManager;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Preview panel for one selected book and its collection: preview pages, open/download/archive
 * buttons, an audio toggle, favourite marking and collection-wide download-all and delete-all
 * links. It handles clicks on its own child views and receives download and service callbacks
 * itself.
 */
public class BookCollectionPreviewLayout extends FrameLayout implements DownloadPreviewListener,
        DownloadListener,
        OnDialogYesNoActionListner,
        BookShelfViewHelper.OnDeleteFinishListener,
        IServiceResponseListener,
        DownloadCompleteListener,
        View.OnClickListener,
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        OnDialogOkActionListner,
        AbsHListView.OnScrollListener {

    private Button mClose;
    private Button mPreviewClose;
    /**
     * Decides how a video book is started from the open/download button: true opens it directly,
     * false goes through onBookClicked().
     */
    private boolean mIsFromThumb;
    private BookShelfActivity mKitabooCorporateListener;


    private Context mContext;
    private StackAdapter mAdapter;

    private BookCollectionCategoryExpandableAdapter adapter;

    private TextView btnColletionClose;
    private ViewPager mStackImages;
    private TextView mBookFavouriteIcon;
    private ProgressBar mProgressPreview;
    private TextView mTvProgress, mTxtErrorMessage,
            mBtnStatistics;

    private TextView mBtnArchive;

    private CircularProgressButton mBtnOpenDownload ;

    private CirclePageIndicator mPreviewIndicator;
    private LruStackAdapter mLruStackAdapter;
    private ProgressDialog mDialogDelete;

    private TextView mAudioplay;
    private boolean mIsAudioPlaying;
    private MoreInfoDialogActionListener mListener;
    private IBook mCurrBookSelected;
    private MoreInfoDialogFragment dialog;

    private Button mTextDownLoadAllText;

    BookShelfTabFragment mBookShelfFragmentListner;

    private Button mTextDeleteAllText;

    /**
     * Cleared while an open/download click is being handled and set back before that handler
     * returns.
     */
    boolean isDownloadbtnClickable = true;


    /**
     * Set Progress preview
     * @param downloaded downloaded amount
     * @param total total amount
     */
    public void setProgress(float downloaded, float total) {
        // A total of zero gives NaN or infinity, which matches neither the <=0 nor the ==100 test
        // and falls through to the final else. Example: 512 of 1024 gives 50, which also lands in
        // the final else.
        float percent = downloaded / total * 100;
        // A video in Online mode is streamed, so it is treated as complete (100) whatever the byte
        // counts say, and the button shows the launch text.
        if(mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookMode() != null ){
            if(mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) &&
                    mCurrBookSelected.getBookMode().equalsIgnoreCase("Online")){
                percent = 100;
            }
        }

        mBtnOpenDownload.setProgress(percent);
        // Nothing downloaded yet. The labels depend on the book state, and later checks override
        // earlier ones, so DOWNLOADING wins over the text set above.
        if(percent <=0){


            mTvProgress.setVisibility(GONE);
            mBtnArchive.setVisibility(VISIBLE);

            mBtnArchive.setText(getResources().getString(R.string.preview_download_button));
            if (mCurrBookSelected.getCurrentState() == BookState.PAUSED) {
                mBtnOpenDownload.setText(getResources().getString(R.string.preview_resume_button));
                mBtnArchive.setVisibility(VISIBLE);
                mBtnArchive.setText(getResources().getString(R.string.preview_resume_button));
            } else if (!mCurrBookSelected.isBookDownloaded()) {

                // A physical package already on disk means a partial download exists, so resume is
                // offered instead of download.
                if (!mCurrBookSelected.IsPhysicalPackageAvailable()){
                    mBtnOpenDownload.setText(getResources().getString(R.string.preview_download_button));
                    mBtnArchive.setText(getResources().getString(R.string.preview_download_button));
                } else {
                    mBtnOpenDownload.setText(getResources().getString(R.string.preview_resume_button));
                    mBtnArchive.setText(getResources().getString(R.string.preview_resume_button));
                }
                mBtnArchive.setVisibility(VISIBLE);
            }
            if (mCurrBookSelected.getCurrentState() == BookState.DOWNLOADING) {
                mBtnOpenDownload.setText(getResources().getString(R.string.preview_downloading_button));
                mBtnArchive.setVisibility(VISIBLE);
                mBtnArchive.setText(getResources().getString(R.string.preview_downloading_button));
            }
        } else if(percent == 100){
            // Reached only when percent is exactly 100. Because downloaded/total is exactly 1 when
            // the two are equal, 1024 of 1024 gives exactly 100. Online videos hide the archive
            // button since there is no local copy to archive.
            if(mCurrBookSelected.getBookAssetType() != null
                    && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())){
                if(mCurrBookSelected.getBookMode() != null &&
                        mCurrBookSelected.getBookMode().equalsIgnoreCase("Online")){
                    mBtnArchive.setVisibility(GONE);
                } else {
                    mBtnArchive.setVisibility(VISIBLE);
                    mBtnArchive.setText(getResources().getString(R.string.preview_archive_button));
                }
                mBtnOpenDownload.setText(getResources().getString(R.string.preview_video_launch_button));
                mBtnOpenDownload.setCompleteText(getResources().getString(R.string.preview_video_launch_button));
            } else {
                mBtnArchive.setVisibility(VISIBLE);
                mBtnArchive.setText(getResources().getString(R.string.preview_archive_button));
                mBtnOpenDownload.setText(getResources().getString(R.string.preview_launch_button));
                mBtnOpenDownload.setCompleteText(getResources().getString(R.string.preview_launch_button));
            }
            mTvProgress.setVisibility(GONE);

        } else {
            // Partial progress: only the progress text and archive label change, and the main
            // button keeps the text it already had.
            mTvProgress.setVisibility(GONE);
            mBtnArchive.setVisibility(VISIBLE);

            mBtnArchive.setText(getResources().getString(R.string.preview_download_button));
        }

    }

    private GestureDetectorCompat mTapGestureDetector;

    /**
     * Shows the preview pages of the given book, loading them from the preview cache
     * or queueing the preview download when they are not cached yet.
     */
    public void checkForBookPreviews(IBook book) throws IOException {
        // The LRU adapter from the thumbnail is set first, so the pager shows something even when
        // no preview cache or pages.xml exists.
        mCurrBookSelected = book;
        mLruStackAdapter = new LruStackAdapter(mCurrBookSelected.getBookID(), mCurrBookSelected.getThumbURI(), getContext());
        // An update is pending whenever the two version strings differ, ignoring case. A
        // downloaded book with a pending update is treated like an undownloaded one here.
        final boolean isBookUpdateAvailable = !mCurrBookSelected.getPreviousBookVersion()
                .equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion());
        if (mCurrBookSelected.isBookDownloaded() && !isBookUpdateAvailable) {
            mStackImages.setAdapter(mLruStackAdapter);
        } else {
            mStackImages.setAdapter(mLruStackAdapter);
            mPreviewIndicator.setVisibility(GONE);
        }
        // Every touch reaches the tap detector. The touch is consumed, which blocks pager swiping,
        // only for a downloaded and current book; otherwise the preview pages can be swiped.
        mStackImages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mTapGestureDetector.onTouchEvent(event);
                return mCurrBookSelected.isBookDownloaded() && !isBookUpdateAvailable;
            }
        });

        // The cache layout is <ALLBOOKROOTPATH>thumbnailcache/preview/<bookID>/pages.xml, and each
        // page's thumbnail and url entries are paths relative to that folder.
        String previewRoot = Constants.ALLBOOKROOTPATH + "thumbnailcache" + File.separator + "preview";
        File previewDir = new File(previewRoot, "" + mCurrBookSelected.getBookID());
        ArrayList<ThumbTuple> thumbList = new ArrayList<>();
        if (mCurrBookSelected.getPreviewUri() != null && !mCurrBookSelected.getPreviewUri().isEmpty()) {
            if (previewDir.exists()) {
                // The page indicator is shown only while pages are previews, that is, when the
                // book is not downloaded or has an update.
                if (!mCurrBookSelected.isBookDownloaded() || isBookUpdateAvailable) {
                    mPreviewIndicator.setViewPager(mStackImages);
                    mPreviewIndicator.setRadius(6.0F);
                    mPreviewIndicator.setVisibility(VISIBLE);
                }
                thumbList.clear();
                File pagesXml = new File(previewDir + File.separator + "pages.xml");
                // If the folder exists but pages.xml does not, the LRU adapter stays and the
                // progress and error views are left unchanged.
                if (pagesXml.exists()) {
                    FileInputStream stream = new FileInputStream(pagesXml);
                    Document document = getDocument(stream);
                    stream.close();
                    NodeList pages = document.getElementsByTagName("page");
                    for (int i = 0; i < pages.getLength(); i++) {
                        Element page = (Element) pages.item(i);
                        String thumbPath = previewDir + File.separator + getValue(page, "thumbnail");
                        String pagePath = previewDir + File.separator + getValue(page, "url");
                        thumbList.add(new ThumbTuple(thumbPath, pagePath, false));
                    }
                    mAdapter = new StackAdapter(thumbList, mContext);
                    mStackImages.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mProgressPreview.setVisibility(GONE);
                    mTxtErrorMessage.setVisibility(GONE);
                }
            } else if (!mCurrBookSelected.isBookDownloaded() && !TextUtils.isEmpty(mCurrBookSelected.getPreviewUri())) {
                mTxtErrorMessage.setVisibility(GONE);
                DownloadController.getInstance(getContext()).getDownloadPreviewManager()
                        .addToQue(mCurrBookSelected, this);
            }
        }
    }


    /**
     * Dispatches clicks by comparing the view with the stored child views. A view matching none of
     * them and not the favourite icon ends in the final else, which shows the no-internet alert.
     */
    @Override
    public void onClick(View v) {

        if (v == mAudioplay) {
            if (mIsAudioPlaying) {
                mAudioplay.setText(CustomPlayerUIConstants.SOUND_OFF);
                PlayOrPauseAudio(false);
                mIsAudioPlaying = false;
            } else {
                mAudioplay.setText(CustomPlayerUIConstants.SOUND_ON);
                PlayOrPauseAudio(true);
                mIsAudioPlaying = true;
            }

            JSONObject userMetaObject = new JSONObject();

            JSONObject mutJsonObj = new JSONObject();
            try {
                // Sends the new playing flag as the text "true" or "false", after the toggle above
                // has flipped it.
                mutJsonObj.put("audioMute", mIsAudioPlaying + "");
                userMetaObject.put("userSyncSettings", mutJsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            KitabooServiceAPI
                    .getObject()
                    .getServiceAdapter()
                    .saveUserSettings(
                            UserController.getInstance(mContext).getUserVO()
                                    .getToken(), userMetaObject.toString(),
                            mIsAudioPlaying, this);


        } else if (v == mPreviewClose) {
            if (mIsAudioPlaying) {
                PlayOrPauseAudio(false);


            }
            if (dialog != null)
                dialog.dismiss();
        } else if (v == mStackImages) {
            // The pager opens the book only when it is downloaded, or when it is a video in Online
            // mode. Every other case returns without opening.
            if (!mCurrBookSelected.isBookDownloaded()) {
                if (mCurrBookSelected.getBookAssetType() != null) {
                    if (mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                        if (mCurrBookSelected.getBookMode() == null || !mCurrBookSelected.getBookMode().equalsIgnoreCase("Online"))
                            return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            openBook();
            if (mIsAudioPlaying) {
                PlayOrPauseAudio(false);
            }




        } else if (v == mBtnOpenDownload) {
            if(!GlobalDataManager.getInstance().isSearchItemClicked()){
                adapter.mSelBook = mCurrBookSelected;
            }

            // The button stays disabled only while this branch runs. On the first LTI launch the
            // enable below happens before the 3000 ms delayed onBookClicked() runs.
            isDownloadbtnClickable = false;
            mBtnOpenDownload.setEnabled(false);
            // Nothing happens while a reader is already open, apart from the disable and
            // re-enable.
            if(!BaseActivity.isReaderOpen) {
                if (mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookMode() != null
                        && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                    if (mIsFromThumb) {
                        openBook();

                    } else {
                        onBookClicked();
                    }
                } else if (mCurrBookSelected.getPreviousBookVersion().equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion()) && mCurrBookSelected.isBookDownloaded()) {
                    openBook();
                } else {
                    if (GlobalDataManager.getInstance().isLtifirstlaunch()) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                onBookClicked();
                                GlobalDataManager.getInstance().setLtifirstlaunch(false);

                            }
                        }, 3000);
                    } else {
                        onBookClicked();
                    }

                }
            }

            isDownloadbtnClickable = true;
            mBtnOpenDownload.setEnabled(true);
        } else if (v == mBtnStatistics) {
            if (dialog != null)
                dialog.dismiss();

            if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mContext)) {
                Intent intent = new Intent(getContext(), AnalyticsActivity.class);
                intent.putExtra("BookID", mCurrBookSelected.getBookID());
                intent.putExtra("BookIsbn", mCurrBookSelected.getBookISBN());
                intent.putExtra("BookName", mCurrBookSelected.getBookTitle());
                intent.putExtra("BookThumbUrl", mCurrBookSelected.getThumbURI());
                intent.putExtra("book_type", mCurrBookSelected.getBookType() == null ? "DEFAULT" : mCurrBookSelected.getBookType().toString());
                intent.putExtra("author_name", mCurrBookSelected.getAuthorName());
                // Uses the first class of the book, so the class list must not be empty here.
                intent.putExtra("classID", ((IClass) mCurrBookSelected.getClassList().get(0)).getID());
                if (mCurrBookSelected.getBookAssetType() != null) {
                    if (mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                        intent.putExtra("isVideo", true);
                    }
                }

                getContext().startActivity(intent);
            } else {
                DialogUtils.showOKAlert(mBtnOpenDownload, 1, mKitabooCorporateListener,
                        getResources().getString(R.string.alert_title), getResources().getString(R.string.no_internet), mKitabooCorporateListener);
            }

        } else if (v == mBtnArchive) {
            if(GlobalDataManager.getInstance().isSearchItemClicked()){
                performBtnClickFromMoreInfoDialogWhileSearch();
            }else{
                if (dialog != null)
                    dialog.dismiss();

                if (mListener != null) {
                    mListener.onMoreInfoDialogBookStatus();
                }

            }
        } else if (v == mClose) {
            // Only this close sets the book-clicked flag. Both close buttons reset the last
            // selected position to -1 and persist innerViewClicked as false before the shelf
            // adapters refresh.
            GlobalDataManager.getInstance().setIsBookClicked(true);
            GlobalBookPositionManager.getInstance().setLastSelectedBookPosition(-1);
            isInnerViewClicked = false;
            com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(mContext, "innerViewClicked", isInnerViewClicked);
            mBookShelfFragmentListner.refreshAdapters();

        } else if (v == btnColletionClose) {
            GlobalBookPositionManager.getInstance().setLastSelectedBookPosition(-1);
            isInnerViewClicked = false;
            com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(mContext, "innerViewClicked", isInnerViewClicked);
            mBookShelfFragmentListner.refreshAdapters();
        } else if(v == mTextDownLoadAllText){
            if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mContext)) {
                try {
                    // Both collection lists are static, so they are shared by every instance of
                    // this layout.
                    mBookCollectionArray = new ArrayList<>();
                    mTextDownLoadAllText.setClickable(false);
                    mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));

                    // Delete-all becomes clickable as soon as one book in the collection is
                    // downloaded. The loop stops at the first such book.
                    boolean isAnyBookDownloaded = false;
                    for(IBook book : mCollectionArray){
                        if(book.isBookDownloaded()) {
                            isAnyBookDownloaded = true;
                            mTextDeleteAllText.setClickable(true);
                            mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                            break;
                        }
                    }

                    if(!isAnyBookDownloaded){
                        mTextDeleteAllText.setClickable(false);
                        mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
                    }

                    if (mCollectionArray != null) {
                        startDownloadOfAllCollectionBooksWithinPagination(mCollectionArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtils.showOKAlert(mBtnOpenDownload, 1, mKitabooCorporateListener,
                        getResources().getString(R.string.alert_title), getResources().getString(R.string.no_internet), mKitabooCorporateListener);
            }
        } else if(v == mTextDeleteAllText){

            if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mContext)) {

                // Connectivity is checked again when the deletion is confirmed, because it can
                // change while the dialog is open.
                DialogUtils.showYesNoAlert(new View(mContext), mContext, getResources().getString(R.string.delete_all_books), getResources().getString(R.string.delete_conformation), new OnDialogYesNoActionListner() {
                    @Override
                    public void onPostiveClick(Object theObject) {
                        if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mContext)) {
                            // The non-cancelable spinner is shown only when a book is selected,
                            // and deleting needs that selection as well.
                            if (mCurrBookSelected != null) {
                                mDialogDelete = new ProgressDialog(getContext());
                                mDialogDelete.setMessage(getContext().getResources().getString(R.string.please_wait));
                                mDialogDelete.setCancelable(false);
                                mDialogDelete.setIndeterminate(true);
                                mDialogDelete.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                mDialogDelete.show();

                                if (mCollectionArray != null) {
                                    deleteAllCollectionBooksWithinPagination(mCollectionArray);
                                }

                            }
                        } else {
                            DialogUtils.showOKAlert(mBtnOpenDownload, 1, mContext,
                                    getResources().getString(R.string.alert_title), getResources().getString(R.string.no_internet), null);
                        }
                    }

                    @Override
                    public void onNegativeClick(Object theObject) {

                    }
                });
            }

        } else if(v.getId() == R.id.book_heighlight_icon){
            // A book is marked only when neither the in-memory flag nor the database says it is a
            // favourite; otherwise it is unmarked. The flag and icon colour change at once,
            // without waiting for the service response.
            if (!mCurrBookSelected.isFavourite().equalsIgnoreCase("1") && DBController.getInstance(getContext()).getManager().getBookFavouriteState(mCurrBookSelected.getBookID()) == 0) {
                mCurrBookSelected.setFavourite("1");
                KitabooServiceAPI.getObject().getServiceAdapter().markFavouriteBookslist(UserController.getInstance(getContext()).getUserVO().getToken(), mCurrBookSelected.getBookID(), this);
                mBookFavouriteIcon.setTextColor(Color.YELLOW);
            } else {
                KitabooServiceAPI.getObject().getServiceAdapter().unMarkFavouriteBooklist(mCurrBookSelected.getBookID(), UserController.getInstance(getContext()).getUserVO().getToken(), this);
                mCurrBookSelected.setFavourite("0");
                mBookFavouriteIcon.setTextColor(Color.WHITE);
            }
        } else {
            DialogUtils.showOKAlert(mBtnOpenDownload, 1, mContext,
                    getResources().getString(R.string.alert_title), getResources().getString(R.string.no_internet), this);
        }

    }

    private boolean isInnerViewClicked = false;
    private static ArrayList<IBook> mCollectionArray = new ArrayList<>();
    private static ArrayList<IBook> mBookCollectionArray;

}
