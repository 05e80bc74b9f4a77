/*
 * Shows the detail screen for one shelf book (metadata, a pager of preview pages and a single
 * action button), and drives that book through download, open and delete. initView takes the book
 * from the book manager and calls selectBookForInfo, which fills the texts, maps the download
 * state to a button label through setProgress and loads previews through checkForBookPreviews. A
 * tap on the button is dispatched by its current label: the archive label starts the
 * licence-release and delete chain, and any other label goes to openBook or to onBookClicked.
 * onBookClicked asks the service for a download URL and queues the book, after which stateUpdated
 * repaints the button and downloadCompleted runs the licence call and PerformPostDownloadTask,
 * ending in selectBookForInfo again. The selected book, the static BaseActivity.isReaderOpen flag
 * and the media fields set in openBook (mediaFile, basePath, mediaTocParser) are shared state that
 * openAudioVideoDocket reads afterwards.
 */
package com.rentalio.kitaboocloud.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalio.bookreader.views.link.CirclePageIndicator;
import com.rentalio.bookreader.views.link.LinkSlideShowActivity;
import com.rentalio.database.controller.DBController;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.ShelfUIConstants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboo.constants.utils.LrImageLoader;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.SafeAsyncTask;
import com.rentalio.kitaboocloud.abstracts.BaseActivity;
import com.rentalio.kitaboocloud.adapters.LruStackAdapter;
import com.rentalio.kitaboocloud.adapters.StackAdapter;
import com.rentalio.kitaboocloud.analytics.AnalyticsActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfTabFragment;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.download.controller.DownloadController;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.CalculateSizeCompleteListener;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.interfaces.IPreviewDownloadable;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.AudioMediaPlayer;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.VideoMediaPlayer;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.model.ThumbTuple;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.task.CalculateFileSize;
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BookDownloadServiceResponse;
import com.rentalio.services.kitaboo.response.PageTrackingServiceResponse;
import com.rentalio.services.kitaboo.response.RefreshUserTokenResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One activity serves as the listener for preview downloads, book downloads, dialogs, shelf
 * deletion, service responses and the async file-size task, so these callbacks all come back here
 * and act on mCurrBookSelected.
 */
public class MobilePreviewActivity extends AppCompatActivity implements DownloadPreviewListener, DownloadListener, OnDialogYesNoActionListner, BookShelfViewHelper.OnDeleteFinishListener, IServiceResponseListener, OnDialogOkActionListner, DownloadCompleteListener, CalculateSizeCompleteListener {
    /**
     * Set to true only by the "yes" answer of the missing-folder dialog in openBook;
     * onDeleteFinish reads it to restart open-or-download, then clears it so later delete
     * callbacks do not start a download.
     */
    private boolean startDownload = false;
    private String videoTocType = "VIDEO";
    private String basePath = "";
    /**
     * Compared case-insensitively with the book's asset type in openAudioVideoDocket to choose the
     * audio player instead of the video player.
     */
    private String auidoTocType = "AUDIO";
    /**
     * The playable file for prepackaged videos: either a fresh copy of the bundled mp4 in the
     * cache directory or a file under ALLBOOKROOTPATH; openAudioVideoDocket passes its absolute
     * path to the player for prepackaged books.
     */
    private File mediaFile = null;
    /**
     * The lr image loader.
     */
    private LrImageLoader lrImageLoader;
    /**
     * The m btn book status.
     */
    private TextView mBtnBookStatus;
    /**
     * The m category name.
     */
    private TextView mCategoryName;
    /**
     * The m download bookcontainer.
     */
    private RelativeLayout mDownloadBookcontainer;
    /**
     * The m series title.
     */
    private TextView mSeriesTitle;
    /**
     * The m publisher name.
     */
    private TextView mPublisherName;
    /**
     * The m copy right year.
     */
    private TextView mCopyRightYear;
    /**
     * The m text isbn.
     */
    private TextView mTextISBN;
    /**
     * The m text pages.
     */
    private TextView mTextPages;
    /**
     * The m text interest level.
     */
    private TextView mTextInterestLevel;
    /**
     * The m text lexile measure.
     */
    private TextView mTextLexileMeasure;
    /**
     * The m text ar level.
     */
    private TextView mTextArLevel;
    /**
     * The m text description header.
     */
    private TextView mTextDescriptionHeader;
    /**
     * The m current book selected.
     */
    private IBook mCurrBookSelected;
    /**
     * The m btn book analytics.
     */
    private TextView mBtnBookAnalytics;
    /**
     * The m downloadprogressbaritem.
     */
    private TextView mDownloadprogressbaritem;
    /**
     * The m circular progress.
     */
    private CircularProgressButton mCircularProgress;
    /**
     * The m txt book title.
     */
    private TextView mTxtBookTitle;
    /**
     * The m txt book type.
     */
    private TextView mTextBookType;
    /**
     * The m update book tv.
     */
    TextView mUpdateBookTv;
    /**
     * The m place holder dummy.
     */
    private ImageView mPlaceHolderDummy;
    /**
     * The m txt book description.
     */
    private TextView mTxtBookDescription;
    /**
     * The m txt author name.
     */
    private TextView mTxtAuthorName;
    /**
     * Assigned in setupActionBar from the inflated custom action bar view, so setCustomTypeFace
     * and selectBookForInfo, which both use it, depend on setupActionBar having run first.
     */
    private TextView mMoreInfoTitle;
    /**
     * Shows the on-disk package size; selectBookForInfo first fills it from the stored book file
     * size and filesSizeCalculated later replaces that text with the measured value.
     */
    private TextView mTxtSize;
    /**
     * The m stack images.
     */
    private ViewPager mStackImages;
    /**
     * The m preview indicator.
     */
    private CirclePageIndicator mPreviewIndicator;
    /**
     * The m tv progress.
     */
    private TextView mTvProgress;
    /**
     * The m progress preview.
     */
    private ProgressBar mProgressPreview;
    /**
     * The m tap gesture detector.
     */
    private GestureDetectorCompat mTapGestureDetector;
    /**
     * The m adapter.
     */
    private StackAdapter mAdapter;
    /**
     * The m lru stack adapter.
     */
    private LruStackAdapter mLruStackAdapter;
    /**
     * The m shelfmodel.
     */
    private BookShelfViewHelper mShelfmodel;
    /**
     * The _m txt error message.
     */
    private TextView _mTxtErrorMessage;
    /**
     * The context.
     */
    private Context mContext;
    /**
     * The dummy background.
     */
    private View mDummyBackground;
    /**
     * Separator beside the analytics button; it is hidden or shown together with the analytics
     * container according to the show_analytics resource.
     */
    private View mDivider;

    /**
     * The m back to book shelf.
     */
    private TextView mBackToBookShelf;
    /**
     * The m dialog.
     */
    private ProgressDialog mDialog;
    /**
     * The book shelf tab fragment.
     */
    private BookShelfTabFragment bookShelfTabFragment;
    private LinearLayout topContainer;
    private RelativeLayout mBtnArchiveContainer;
    private RelativeLayout mBookDetailLayout;
    private RelativeLayout mAnalyticsContainer;
    private TextView mAnalyticsIcon;
    private UserSettingVO mUserSettingVO;
    private Typeface customTypeFace;
    private Toolbar toolbar;
    /**
     * Book that the user last confirmed for deletion in onPostiveClick; kept so that a token
     * refresh that completes later can retry the licence release for the same book.
     */
    private IBook vo;
    /**
     * Root download folder under the app's external files directory, created lazily the first time
     * a download is requested and reused after that.
     */
    File rootDir;
    /**
     * Passed as the starting "position" extra when the preview slideshow opens in openBookPreview.
     */
    int mSelectedPos;
    /**
     * Holds the most recent post-download task; each completion path replaces it with a new
     * instance before executing.
     */
    protected PerformPostDownloadTask mPerformPostDownloadTask;

    /**
     * (non-Javadoc).
     *
     * @param savedInstanceState the saved instance state
     * @see android.support.v7.app.AppCompatActivity#onCreate(Bundle)
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // Content transitions are requested before setContentView because a window feature can
        // only be requested before content is added; on API 21 and above enter transitions may
        // overlap the exit of the previous screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setAllowEnterTransitionOverlap(true);
        }
        // Orientation is fixed to portrait (either way up, following the sensor) before the layout
        // is inflated.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_previewlayout);
        initView();
        // Sets a default result code for the caller; onActivityResult replaces it with 111 when
        // the reader launched with request code 1002 returns RESULT_OK.
        setResult(222);
    }

    /**
     * Inits the view.
     */
    @SuppressLint("NewApi")
    public void initView() {
        // Fullscreen is applied first so the layout is measured without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = MobilePreviewActivity.this;

        // The launching intent must carry extras or getExtras() returns null and this call throws;
        // the book actually shown is taken from the book manager on the next line, not looked up
        // by this ID.
        long bookID = getIntent().getExtras().getLong("bookID");
        mCurrBookSelected = UserController.getInstance(MobilePreviewActivity.this).getBookManager().getBookFromCategoryToPreview();
        bookShelfTabFragment = new BookShelfTabFragment();
        mShelfmodel = new BookShelfViewHelper();
        mPlaceHolderDummy = (ImageView) findViewById(R.id.bookThumbImage);
        mTxtBookTitle = (TextView) findViewById(R.id.txtBookTitle);
        mTextBookType = (TextView) findViewById(R.id.txtBookType);
        mDownloadBookcontainer = (RelativeLayout) findViewById(R.id.btnDownload);
        mBtnBookAnalytics = (TextView) findViewById(R.id.mBtnBookAnalytics);
        mAnalyticsContainer = (RelativeLayout) findViewById(R.id.analytics_container);
        mDivider = findViewById(R.id.or);
        // The show_analytics boolean resource decides at build time whether the analytics button
        // and its divider take part in the layout.
        if (!mContext.getResources().getBoolean(R.bool.show_analytics)) {
            mAnalyticsContainer.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mAnalyticsContainer.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        }

        mDummyBackground = findViewById(R.id.bottom_background);
        mBtnBookStatus = (TextView) findViewById(R.id.mBtnBookStatus);
        mDownloadprogressbaritem = (TextView) findViewById(R.id.downloadprogressbaritem);
        mCircularProgress = (CircularProgressButton) findViewById(R.id.circularProgress);
        mBtnArchiveContainer = (RelativeLayout) findViewById(R.id.btnContainer);
        mBookDetailLayout = (RelativeLayout) findViewById(R.id.mobile_preview_layout);

        mUserSettingVO = UserController.getInstance(this).getUserSettings();

        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named color; any other settings string
        // throws IllegalArgumentException here, outside the try block below.
        mBookDetailLayout.setBackgroundColor(Color.parseColor(mUserSettingVO.get_bookshelf_book_detail_background()));
        topContainer = (LinearLayout) findViewById(R.id.topContainer);

        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        mTxtBookDescription = (TextView) findViewById(R.id.txtBookDescription);
        mTxtAuthorName = (TextView) findViewById(R.id.txtauthorname);
        mTextDescriptionHeader = (TextView) findViewById(R.id.text_description_head);
        mSeriesTitle = (TextView) findViewById(R.id.text_series_title);
        mPublisherName = (TextView) findViewById(R.id.text_publisher);
        mCopyRightYear = (TextView) findViewById(R.id.text_copyright_year);
        mTextISBN = (TextView) findViewById(R.id.text_isbn);
        mTextPages = (TextView) findViewById(R.id.text_pages);
        mTextInterestLevel = (TextView) findViewById(R.id.text_interest_level);
        mTextLexileMeasure = (TextView) findViewById(R.id.text_lexile_measure);
        mTextArLevel = (TextView) findViewById(R.id.text_ar_level);
        mCategoryName = (TextView) findViewById(R.id.text_category_name);
        mTxtSize = (TextView)  findViewById(R.id.txtsize);
        mStackImages = (ViewPager) findViewById(R.id.stackImages);
        mPreviewIndicator = (CirclePageIndicator) findViewById(R.id.previewIndicator);
        mTvProgress = (TextView) findViewById(R.id.tvProgress);
        mProgressPreview = (ProgressBar) findViewById(R.id.progressPreview);
        _mTxtErrorMessage = (TextView) findViewById(R.id.txtErrorMessage);
        // A scrolling movement method lets a long description scroll inside its TextView instead
        // of being cut off.
        mTxtBookDescription.setMovementMethod(new ScrollingMovementMethod());
        mUpdateBookTv = (TextView) findViewById(R.id.bookUpdateTV);
        mAnalyticsIcon = (TextView)  findViewById(R.id.analytics_icon);
        mBtnBookStatus.setAllCaps(true);
        mBtnBookAnalytics.setAllCaps(true);
        mTextBookType.setAllCaps(true);
        // The shelf font file named in resources is loaded once and reused by setCustomTypeFace
        // for every text view on the screen.
        customTypeFace = Typefaces.get(mContext, mContext.getResources().getString(R.string.kitaboo_bookshelf_font_file_name));
        mBtnBookAnalytics.setText(getResources().getString(R.string.preview_statistics_button));
        // setUpIconFonts writes icon-font glyphs into the icon views, and setupActionBar creates
        // mMoreInfoTitle and mBackToBookShelf; both must run before selectBookForInfo and
        // setCustomTypeFace, which use those views.
        setUpIconFonts();
        setupActionBar();
        // The detector is fed from the preview pager's touch listener installed in
        // checkForBookPreviews, and its TapGestureListener decides between opening the book and
        // opening the preview slideshow.
        mTapGestureDetector = new GestureDetectorCompat(this, new TapGestureListener());

        mTvProgress.setTextColor(Color.parseColor(UserController.getInstance(MobilePreviewActivity.this).getUserSettings().getBookShelfIconsColor()));
        // The show_thumbnail_landscape resource chooses stretching the cover to fill its frame
        // (FIT_XY) or cropping it around the center while keeping its aspect ratio.
        if (mContext.getResources().getBoolean(R.bool.show_thumbnail_landscape)) {
            mPlaceHolderDummy.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            mPlaceHolderDummy.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Any exception while wiring listeners or filling the book details is printed and
        // swallowed, so setup continues to setThemeColor below.
        try {
            // The action button works offline only for the toast; with a network it reads its own
            // label to choose a branch, so whatever text setProgress or the state handlers last
            // set decides whether a tap deletes, opens or downloads.
            mDownloadBookcontainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isOnline(mContext)) {
                        // The archive label appears only when the book counts as fully downloaded,
                        // so this branch is the delete path; prepackaged books never enter it
                        // because the inner check skips them.
                        if (mBtnBookStatus.getText().toString().equalsIgnoreCase(getResources().getString(R.string.preview_archive_button))) {
                            if (!mCurrBookSelected.IsPrepackedBook()) {

                                // Deleting needs the write-storage permission; without it a
                                // request with code 3 is made, and onRequestPermissionsResult
                                // calls this click handler again once both permissions are
                                // granted.
                                if (ContextCompat.checkSelfPermission(mContext, Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
                                    String title = getResources().getString(R.string.al_book_delete_title);
                                    String leadMessage = getResources().getString(R.string.alert_book_delete);
                                    // Video assets swap in video-specific wording for the delete
                                    // confirmation; all other asset types keep the book wording.
                                    if (mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                                        title = getResources().getString(R.string.al_video_delete_title);
                                        leadMessage = getResources().getString(R.string.alert_video_delete);
                                    }
                                    // This activity is passed as the dialog listener, so
                                    // confirming calls onPostiveClick, which starts the licence
                                    // release that leads to onDeleteClick.
                                    DialogUtils.showCancelDeleteAlert(mCurrBookSelected, mContext, title, leadMessage,
                                            getResources().getString(com.rentalio.kitaboo.constants.R.string.delete_book), getResources().getString(com.rentalio.kitaboo.constants.R.string.delete_popup_cancel),
                                            MobilePreviewActivity.this);
                                } else {
                                    ActivityCompat.requestPermissions(MobilePreviewActivity.this, Constants.PERMISSIONS_STORAGE, 3);
                                }
                            }
                        } else {

                            // The static reader-open flag blocks a second launch while a reader or
                            // player is already starting from this or another screen.
                            if (!BaseActivity.isReaderOpen && mCurrBookSelected != null) {
                                // A video in "Online" mode opens straight away without any
                                // download; any other book opens only when downloaded and its
                                // previous and updated versions match case-insensitively, and
                                // otherwise goes to onBookClicked to download, update or pause.
                                if (mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookMode() != null && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) && mCurrBookSelected.getBookMode().equalsIgnoreCase("Online")) {
                                    openBook();
                                } else if (mCurrBookSelected.getPreviousBookVersion().equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion()) && mCurrBookSelected.isBookDownloaded()) {
                                    openBook();

                                } else {
                                    onBookClicked();
                                }
                            }
                        }
                    } else {
                        DialogUtils.displayToast(mContext, getResources().getString(R.string.network_not_available_msg), 0, Gravity.CENTER);
                    }
                }

            });
            // Opens the statistics screen only with a network; the extras describe the book, and
            // getClassList().get(0) requires the book to have at least one class.
            mAnalyticsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isOnline(mContext)) {
                        Intent analyticsIntent = new Intent(MobilePreviewActivity.this, AnalyticsActivity.class);
                        analyticsIntent.putExtra("BookID", mCurrBookSelected.getBookID());
                        analyticsIntent.putExtra("BookIsbn", mCurrBookSelected.getBookISBN());
                        analyticsIntent.putExtra("BookName", mCurrBookSelected.getBookTitle());
                        analyticsIntent.putExtra("BookThumbUrl", mCurrBookSelected.getThumbURI());
                        analyticsIntent.putExtra("book_type", mCurrBookSelected.getBookType().toString());
                        analyticsIntent.putExtra("author_name", mCurrBookSelected.getAuthorName());
                        // The first class in the book's class list supplies the class ID the
                        // statistics screen receives.
                        analyticsIntent.putExtra("classID", mCurrBookSelected.getClassList().get(0).getID());
                        if (mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                            analyticsIntent.putExtra("isVideo", true);
                        }
                        startActivity(analyticsIntent);
                    } else {
                        DialogUtils.displayToast(mContext, getResources().getString(R.string.network_not_available_msg), 0, Gravity.CENTER);
                    }
                }

            });
            // Raising the percentage text on the Z axis keeps it drawn above the circular progress
            // view on API 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {
                mTvProgress.setZ(10f);
            }

            // Fills every metadata view, sets the button state and starts the preview loading for
            // the selected book.
            if (mCurrBookSelected != null) {
                selectBookForInfo(mCurrBookSelected);

            }

            // The custom font is applied only when the user settings name a header font face; an
            // empty name leaves the layout fonts unchanged.
            if (!mUserSettingVO.getLoginHeaderFontFace().isEmpty()) {
                setCustomTypeFace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Theme colors are applied after the book details so they take effect regardless of what
        // selectBookForInfo set.
        setThemeColor();
        // Prepackaged books have their whole button row hidden, so they cannot be deleted or
        // downloaded from this screen.
        if(mCurrBookSelected.isPrepackageBook()){
            mBtnArchiveContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Reads every color from the global theme object, using the collection section for the title,
     * divider and top container and the more-info popup section for the rest; each value goes
     * through Color.parseColor and must be a valid color string.
     */
    private void setThemeColor() {
        mTxtBookTitle.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getTitleTextColor()));
        mTextBookType.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getTypeTextColor()));
        mTxtAuthorName.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
        mTxtSize.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
        mTextISBN.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
        mCategoryName.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
        mTxtBookDescription.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getDescriptionTextColor()));
        mBtnArchiveContainer.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getBackground()));
        mBtnBookStatus.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
        mBtnBookAnalytics.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
        mDivider.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getBackground()));
        mAnalyticsIcon.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
        mDownloadprogressbaritem.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
        topContainer.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getBackground()));
        mDummyBackground.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getBackground()));

    }

    /**
     * Applies the shared shelf typeface to the title, metadata and button texts; it relies on
     * mMoreInfoTitle having been created in setupActionBar.
     */
    private void setCustomTypeFace() {
        mMoreInfoTitle.setTypeface(customTypeFace);
        mTxtBookTitle.setTypeface(customTypeFace);
        mTextBookType.setTypeface(customTypeFace);
        mTxtAuthorName.setTypeface(customTypeFace);
        mTxtSize.setTypeface(customTypeFace);
        mTxtBookDescription.setTypeface(customTypeFace);
        mTxtBookTitle.setTypeface(customTypeFace);
        mBtnBookStatus.setTypeface(customTypeFace);
        mTvProgress.setTypeface(customTypeFace);
        mSeriesTitle.setTypeface(customTypeFace);
        mPublisherName.setTypeface(customTypeFace);
        mCopyRightYear.setTypeface(customTypeFace);
        mTextISBN.setTypeface(customTypeFace);
        mTextPages.setTypeface(customTypeFace);
        mTextInterestLevel.setTypeface(customTypeFace);
        mTextLexileMeasure.setTypeface(customTypeFace);
        mTextArLevel.setTypeface(customTypeFace);
        mTextDescriptionHeader.setTypeface(customTypeFace);
        mCategoryName.setTypeface(customTypeFace);

    }


    /*
     * (non-Javadoc).
     *
     * @see android.app.Activity#onOptionsItemSelected(MenuItem)
     */
    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes with the shared-element return transition on API 21 and above;
        // with no break the switch falls through and the superclass result is still returned.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * (non-Javadoc).
     *
     * @see android.app.Activity#onBackPressed()
     */
    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Back mirrors the home button so that both exits play the same return transition on API
        // 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }


    /*
     * (non-Javadoc).
     *
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Each icon view is given the icon font and has all-caps turned off, because upper-casing
     * would change which glyph a character draws.
     */
    private void setUpIconFonts() {
        Typeface myTypeface = Typefaces.get(mContext, mContext.getResources().getString(R.string.kitaboo_bookshelf_font_file_name));
        mUpdateBookTv.setTypeface(myTypeface);
        mUpdateBookTv.setAllCaps(false);
        mUpdateBookTv.setText("L");
        mUpdateBookTv.setTextColor(Color.WHITE);

        mDownloadprogressbaritem.setTypeface(myTypeface);
        mDownloadprogressbaritem.setAllCaps(false);
        mDownloadprogressbaritem.setText(ShelfUIConstants.DOWNLOAD_IC_TEXT);

        mAnalyticsIcon.setTypeface(myTypeface);
        mAnalyticsIcon.setAllCaps(false);
        mAnalyticsIcon.setText(ShelfUIConstants.SHELF_BOOK_ANALYTICS_IC_TEXT);
    }

    /**
     * The toolbar becomes the support action bar with its default title, home button and up arrow
     * turned off, and a custom layout fills it with zero content insets so the custom view reaches
     * both edges.
     */
    private void setupActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.new_bookshelf_topbar_bg_color)));

        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar, null);
        // The inflated custom view is added at MATCH_PARENT in both directions so it takes the
        // whole toolbar area.
        toolbar.addView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        ((Toolbar) mCustomView.getParent()).setContentInsetsAbsolute(0, 0);
        mBackToBookShelf = (TextView) mCustomView.findViewById(R.id.arrow_back);
        Typeface myTypeface = Typefaces.get(this, getResources().getString(R.string.kitaboo_bookshelf_font_file_name));
        mBackToBookShelf.setTypeface(myTypeface);
        mBackToBookShelf.setAllCaps(false);
        mBackToBookShelf.setText(ShelfUIConstants.SHELF_SEARCH_BACK_ENABLE_TEXT);
        mBackToBookShelf.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
        mMoreInfoTitle = (TextView) mCustomView.findViewById(R.id.profile_settings);
        // The title starts with the e-book category label; selectBookForInfo switches it and the
        // type text to the video label for video assets.
        mMoreInfoTitle.setText(getResources().getString(R.string.more_info_title) + " " + getResources().getString(R.string.bookshelf_book_category_ebook));
        mMoreInfoTitle.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getTitleTextColor()));
        mTextBookType.setText(getResources().getString(R.string.bookshelf_book_category_ebook));
        mCustomView.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getBackground()));
        // The custom back arrow clears the reader-open flag before leaving, so a later screen is
        // not blocked by a launch that never finished.
        mBackToBookShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.isReaderOpen = false;
                onBackPressed();
                // refreshAdapters is called on the fragment instance created in initView.
                bookShelfTabFragment.refreshAdapters();

            }
        });
    }

    /**
     * Customize text view.
     *
     * @param text              the text
     * @param endLengthBoldText the end of the bold part
     * @return the spannable string
     */
    public SpannableString customizeTextView(String text, int endLengthBoldText) {
        // Bolds the first endLengthBoldText characters, which callers set to the length of the
        // label prefix; for example customizeTextView("Author: X", 7) bolds "Author:". The value
        // must not exceed the text length or setSpan throws IndexOutOfBoundsException.
        SpannableString ss = new SpannableString(text);
        StyleSpan boldStyle = new StyleSpan(android.graphics.Typeface.BOLD);
        ss.setSpan(boldStyle, 0, endLengthBoldText, 0);
        return ss;

    }

    /**
     * Method to set book as recently viewed.
     *
     * @param book the book
     */
    private void setBookAsRecentlyViewedBook(final IBook book) {
        // Builds a sessionHistory JSON array with the opened book first, stamped with the current
        // time, followed by the user's unsynced recently viewed books with their stored stamps,
        // and sends it in one request; the result only updates the local sync flag.
        JSONObject requestObject = new JSONObject();
        JSONArray sessionHistory = new JSONArray();

        ArrayList<IBook> allRecentlyViewedBooks;
        final ArrayList<IBook> sData = new ArrayList<IBook>();
        allRecentlyViewedBooks = DBController.getInstance(MobilePreviewActivity.this).getManager().getAllUnSyncedRecentlyViewedBooksByUserID(UserController.getInstance(MobilePreviewActivity.this).getUserVO().getUserID());
        // Removes this book's entry from the unsynced list so that it is listed once, at the
        // front, with a new timestamp.
        for (int i = 0; i < allRecentlyViewedBooks.size(); i++) {
            if (allRecentlyViewedBooks.get(i).getBookID() == book.getBookID()) {
                allRecentlyViewedBooks.remove(i);
            }
        }
        sData.add(book);
        sData.addAll(allRecentlyViewedBooks);
        try {

            for (IBook mbook : sData) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("collection_book_id", "" + mbook.getBookID());

                // Only the opened book receives a new stamp, formatted as year-month-day
                // hours:minutes:seconds.milliseconds; it is also stored on the book object so the
                // error callback can save it.
                if (mbook.getBookID() == book.getBookID()) {
                    // get the Calendar instance
                    Calendar calendar = Calendar.getInstance();
                    // returns a formatted string of
                    // yyyy-MM-dd HH:mm:ss.SSS
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    String strDate = sdf.format(calendar.getTime());
                    mbook.setRecentlyViewTimeStamp(strDate);
                    jsonObject.put("time", strDate);
                } else
                    jsonObject.put("time", mbook.getRecentlyViewTimeStamp());
                sessionHistory.put(jsonObject);
            }

            requestObject.put("sessionHistory", sessionHistory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requestObject is never null; the check fails only when a JSONException stopped the array
        // from being attached, in which case nothing is sent.
        if (requestObject != null && requestObject.has("sessionHistory"))
            KitabooServiceAPI.getObject().getServiceAdapter()
                    .saveSessionHistoryForMutipleBooksRequest(
                            UserController.getInstance(MobilePreviewActivity.this).getUserVO().getToken(), requestObject,
                            new IServiceResponseListener() {
                                // On failure every book in the request is saved as recently viewed
                                // with its timestamp and a false sync flag.
                                @Override
                                public void requestErrorOccured(ServiceException exception) {
                                    Log.d("", "requestErrorOccured");
                                    ArrayList<IBook> temp = new ArrayList<IBook>();
                                    for (IBook mbook : sData) {
                                        mbook.setIsRecentlyViewed(true);
                                        mbook.setRecentlyViewTimeStamp(mbook.getRecentlyViewTimeStamp());
                                        temp.add(mbook);
                                    }
                                    DBController.getInstance(MobilePreviewActivity.this).getManager().updateRecentlyViewSyncStatusIntoUserMapping(UserController.getInstance(MobilePreviewActivity.this).getUserVO().getUserID(),
                                            temp, false);
                                }

                                // On success the same list is saved with a true sync flag.
                                @Override
                                public void requestCompleted(IServiceResponse responce) {
                                    Log.d("", "requestCompleted" + responce);
                                    DBController.getInstance(MobilePreviewActivity.this).getManager().updateRecentlyViewSyncStatusIntoUserMapping(UserController.getInstance(MobilePreviewActivity.this).getUserVO().getUserID(),
                                            sData, true);

                                }
                            });

    }

    /**
     * Reads quiz/index.html from the app assets, under the folder that getVideoByIsbnMap gives for
     * the book's ISBN, and stores the whole text in GlobalDataManager; any failure, such as a
     * missing asset, is printed and the stored string is left unchanged.
     */
    private void parseQuizFile() {
        try {
            InputStream is = null;
            String videopath="prepackedbooks/" + GlobalDataManager.getInstance().getVideoByIsbnMap().get(mCurrBookSelected.getBookISBN()) + "/quiz/index.html";
            is = mContext.getAssets().open(videopath);
            String sCurrentLine = "";
            sCurrentLine = convertStreamToString(is);
            GlobalDataManager.getInstance().setPrePackString(sCurrentLine);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Method to open downloaded book
     */
    private void openBook() {
        // The recent-view sync is sent before the permission check, so it happens even when the
        // open then stops at the permission request.
        setBookAsRecentlyViewedBook(mCurrBookSelected);
        // Without the write-storage permission, permission request code 2 is made and
        // onRequestPermissionsResult calls openBook again when both permissions are granted.
        if (ContextCompat.checkSelfPermission(mContext, Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
            BaseActivity.isReaderOpen = true;
            // Videos go to one of four paths: prepackaged with bundled videos (copy from assets),
            // prepackaged without (file under ALLBOOKROOTPATH), downloaded (parse the local TOC),
            // or online streaming; offline and not downloaded shows an alert.
            if (mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                if (((UserBookVO) mCurrBookSelected).isPrepackageBook()) {
                    if(GlobalDataManager.getInstance().isPrepackWithVideos()){
                        parseQuizFile();
                        InputStream is = null;
                        OutputStream os = null;
                        try {
                            String videopath="";
                            // A random UUID with its dashes removed gives a 32-character prefix
                            // for the temporary file name.
                            String rndomString = UUID.randomUUID().toString();
                            String replaceString = rndomString.replace("-", "");
                            videopath="prepackedbooks/" + GlobalDataManager.getInstance().getVideoByIsbnMap().get(mCurrBookSelected.getBookISBN()) + "/" + GlobalDataManager.getInstance().getVideoByIsbnMap().get(mCurrBookSelected.getBookISBN()) + ".mp4";
                            is = mContext.getAssets().open(videopath);
                            // createTempFile creates the file; it is then deleted and created
                            // again, leaving an empty file with a unique name under the cache
                            // directory for the copy.
                            mediaFile = File.createTempFile(replaceString, ".mp4", mContext.getCacheDir());
                            if (mediaFile.exists()) {
                                mediaFile.delete();
                            }
                            mediaFile.createNewFile();
                            os = new FileOutputStream(mediaFile);
                            // The bundled mp4 is copied in 1 KB chunks until read returns -1 at
                            // the end of the asset.
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = is.read(buffer)) != -1) {
                                os.write(buffer, 0, length);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Each stream is closed in its own try so that a failure closing the
                            // input does not leave the output open.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException e) {

                            }
                            try {
                                if (os != null) {
                                    os.close();
                                }
                            } catch (IOException e) {

                            }
                        }

                        try {
                            Gson gson = new Gson();
                            InputStream stream = null;
                            String htmlpath="prepackedbooks/" + GlobalDataManager.getInstance().getVideoByIsbnMap().get(mCurrBookSelected.getBookISBN()) + "/toc.json";
                            stream = mContext.getAssets().open(htmlpath);
                            // available() is used as the full asset size, and the whole toc.json
                            // is read into one buffer and decoded as UTF-8.
                            int size = stream.available();

                            byte[] buffer = new byte[size];

                            stream.read(buffer);

                            stream.close();
                            String json = new String(buffer, "UTF-8");
                            // The parsed TOC is kept in mediaTocParser because
                            // openAudioVideoDocket puts it into the player's bundle.
                            mediaTocParser = gson.fromJson(json, MediaTocParser.class);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        openAudioVideoDocket();
                    }else {
                        try {
                            // basePath is also read by openAudioVideoDocket to find
                            // quiz/index.html for prepackaged books.
                            basePath = Constants.ALLBOOKROOTPATH + "prepackedbooks/" + mCurrBookSelected.getEbookID();
                            mediaFile = new File(basePath + "/" + mCurrBookSelected.getEbookID() + ".mp4");
                            Gson gson = new Gson();
                            String jsonValue = getAssetsJSON(new File(basePath + "/" + "toc.json").getAbsolutePath().toString());
                            mediaTocParser = gson.fromJson(jsonValue, MediaTocParser.class);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // The player opens only when the mp4 is present on disk.
                        if (mediaFile.exists()) {
                            openAudioVideoDocket();
                        }
                    }
                } else if (mCurrBookSelected.isBookDownloaded()) {
                    // Downloaded videos read their TOC from the book folder before the player
                    // opens.
                    parseVideoToc((UserBookVO) mCurrBookSelected);
                    openAudioVideoDocket();
                } else if (Utils.isOnline(mContext)) {
                    openAudioVideoDocket();

                } else {
                    // The reader flag is cleared again so the user can retry after the no-internet
                    // alert.
                    BaseActivity.isReaderOpen = false;
                    DialogUtils.showOKAlert(new View(this), 1, this, getResources().getString(R.string.alert_title), getResources().getString(R.string.no_internet), new OnDialogOkActionListner() {
                        @Override
                        public void onOKClick(View view) {
                        }
                    });

                }
            } else {

                // Non-video books are found in a folder derived from the book ID and ISBN, and
                // their type is read from assets/xml-bin/eBook.xml inside that folder.
                final String bookPath = Utils.getBookFolderPathCompat("" + mCurrBookSelected.getBookID(), mCurrBookSelected.getBookISBN());
                final EBookType bookType = com.rentalio.kitaboocloud.utils.Utils.readBookTypeFromXMLFile(bookPath + "/assets/xml-bin/eBook.xml");

                File file = new File(bookPath);
                // Background sync is started only for books whose folder exists and which are
                // neither EPUB nor prepackaged.
                if (file.exists()) {
                    if (!mCurrBookSelected.getBookAssetType().equalsIgnoreCase("EPUB") && !mCurrBookSelected.IsPrepackedBook())
                        KitabooServiceAPI.getObject().getServiceAdapter().backgroundSync(mCurrBookSelected.getBookID(), UserController.getInstance(this).getUserVO().getUserID());
                }
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Rect startBounds = new Rect();
                        View thumbView = mStackImages.findViewWithTag("stack_" + mStackImages.getCurrentItem());
                        if (thumbView != null) {
                            thumbView.getGlobalVisibleRect(startBounds);
                        } else {
                            mStackImages.getGlobalVisibleRect(startBounds);
                        }
                        try {
                            File folder = new File(bookPath);
                            // When the folder exists the reader flag is cleared and PlayerActivity
                            // starts with request code 1002, whose RESULT_OK is handled in
                            // onActivityResult.
                            if (folder.exists()) {
                                BaseActivity.isReaderOpen = false;
                                Intent intentPlayer = new Intent(mContext, PlayerActivity.class);
                                intentPlayer.putExtra("media_path", bookPath);
                                intentPlayer.putExtra("booktype", bookType.toString());
                                intentPlayer.putExtra("bookDict", mCurrBookSelected.getDictionaryId());
                                intentPlayer.putExtra("isEncrypt", mCurrBookSelected.isBookEncrypt());
                                intentPlayer.putExtra("token", UserController.getInstance(mContext).getUserVO().getToken());
                                intentPlayer.putExtra("book_id", mCurrBookSelected.getBookID());
                                intentPlayer.putExtra("ISBN", mCurrBookSelected.getBookISBN());

                                intentPlayer.putExtra("UserID", UserController.getInstance(mContext).getUserVO().getUserID());
                                intentPlayer.putExtra("Rolename", UserController.getInstance(mContext).getUserVO().getRoleName());
                                // The class ID and last page sync come from the first class, so
                                // the book must have at least one class.
                                intentPlayer.putExtra("classID", mCurrBookSelected.getClassList().get(0).getID());
                                intentPlayer.putExtra("lastPageSync", mCurrBookSelected.getClassList().get(0).getLastPageSync());
                                intentPlayer.putExtra("classAssociated", mCurrBookSelected.IsClassAssociated());

                                intentPlayer.putExtra("searchQuery", mCurrBookSelected.getBookshelfSearchText());
                                ((Activity) mContext).startActivityForResult(intentPlayer, 1002);
                                ((Activity) mContext).overridePendingTransition(0, 0);
                                if (folder.exists()) {
                                    int orientation = getResources().getConfiguration().orientation;
                                }
                            } else {
                                // When the folder is gone the user is asked whether to download
                                // again: yes resets the book, sets startDownload and calls
                                // onDeleteFinish, which refreshes the screen and calls
                                // openOrDownload; no only resets the book.
                                DialogUtils.showYesNoAlert(mCurrBookSelected, MobilePreviewActivity.this, getResources().getString(R.string.book_error), getResources().getString(R.string.error_in_open_book), new OnDialogYesNoActionListner() {
                                    @Override
                                    public void onPostiveClick(Object object) {
                                        BaseActivity.isReaderOpen = false;
                                        IBook book = (IBook) object;
                                        startDownload = true;
                                        restoreBookState(book);
                                        onDeleteFinish(book);

                                    }

                                    @Override
                                    public void onNegativeClick(Object object) {
                                        BaseActivity.isReaderOpen = false;
                                        IBook book = (IBook) object;
                                        restoreBookState(book);
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // The Runnable is run directly on the calling thread; it is not posted to a
                // handler.
                r.run();

            }
        } else {
            ActivityCompat.requestPermissions(MobilePreviewActivity.this, Constants.PERMISSIONS_STORAGE, 2);
        }
    }

    /**
     * Resets the database rows (last page back to 1, downloaded flag cleared, category mapping and
     * user-generated data removed) and the in-memory flags, so the book looks never downloaded; no
     * files are deleted and no licence call is made.
     */
    public void restoreBookState(IBook book) {

        UserBookVO currentBook = (UserBookVO) book;

        DBController.getInstance(MobilePreviewActivity.this).getManager().setLastVisitedPageID(1, (int) UserController.getInstance(MobilePreviewActivity.this).getUserVO().getUserID(), (int) currentBook.getBookID());
        DBController.getInstance(MobilePreviewActivity.this).getManager().setBookDownloaded(currentBook.getBookID(), UserController.getInstance(MobilePreviewActivity.this).getUserVO().getUserID(), false);
        DBController.getInstance(MobilePreviewActivity.this).getManager().deleteBookFromCategoryBookMappingTable(currentBook.getBookID(), UserController.getInstance(MobilePreviewActivity.this).getUserVO().getUserID(), currentBook.getCategoryID());
        currentBook.setBookDownloaded(false);
        currentBook.setisBookDownloading(false);
        currentBook.setCurrentState(BookState.NOT_STARTED);
        currentBook.setCategoryID(0L);
        currentBook.setPhysicalPackageAvailable(false);
        DBController.getInstance(MobilePreviewActivity.this).getManager().deleteBookUgcDataAfterBookDelete(UserController.getInstance(MobilePreviewActivity.this).getUserVO().getUserID(), currentBook.getBookID());
    }

    /**
     * On book clicked.
     */
    public void onBookClicked() {
        // Clears any percentage left from an earlier download before the new attempt.
        mTvProgress.setText("");
        final UserBookVO currentBook = (UserBookVO) mCurrBookSelected;
        // Checks whether the package files are on disk, telling the helper whether the book is
        // EPUB and whether it is a video.
        boolean isPackageMissing = Utils.isPhysicalPackageMissing(currentBook.getBookID(), currentBook.getBookISBN(), currentBook.getBookAssetType().equalsIgnoreCase(EBookType.EPUB.toString()), mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()));
        // The double negation means versions equal; with the package present and, for example,
        // previous and updated version both "2", the book is treated as already downloaded and
        // goes through downloadCompleted with mode true.
        if (!isPackageMissing && !(!currentBook.getPreviousBookVersion().equalsIgnoreCase(currentBook.getUpdatedBookVersion()))) {
            downloadCompleted(currentBook, true, mCurrBookSelected);
        } else {
            // A download can start only from NOT_STARTED, PAUSED, DOWNLOAD_ERROR or
            // WAITING_TO_BE_IN_QUEUE; DOWNLOADING and every other state are handled by the
            // stopDownload branches below.
            if (currentBook.getCurrentState() == BookState.NOT_STARTED || currentBook.getCurrentState() == BookState.PAUSED || currentBook.getCurrentState() == BookState.DOWNLOAD_ERROR || currentBook.getCurrentState() == BookState.WAITING_TO_BE_IN_QUEUE) {
                if (Utils.isOnline(mContext)) {
                    // Starts only when the book is not downloaded or its versions differ.
                    if (!currentBook.isBookDownloaded() || !currentBook.getPreviousBookVersion().equalsIgnoreCase(currentBook.getUpdatedBookVersion())) {
                        if (ContextCompat.checkSelfPermission(mContext, Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
                            // The same lazy creation as createRootFolderIfNotExist: the root
                            // folder is built once under the external files directory.
                            if (rootDir == null) {
                                rootDir = new File(mContext.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER());
                                if (!rootDir.exists())
                                    rootDir.mkdirs();
                            }

                            // isResume is taken before the state changes to
                            // WAITING_TO_BE_IN_QUEUE, because the response handler uses it to
                            // choose between the remaining-size and the full-size message.
                            final boolean isResume = currentBook.getCurrentState() == BookState.PAUSED;
                            currentBook.setCurrentState(BookState.WAITING_TO_BE_IN_QUEUE);
                            // The download manager is marked running before the URL request; the
                            // error handler clears this flag again.
                            DownloadController.getInstance(this).getDownloadManager().setIsRunning(true);

                            // A book type of "DEFAULT" is sent as "ANDROID" and any other type by
                            // its own name; the licence release and licence consumed calls use the
                            // same mapping.
                            KitabooServiceAPI.getObject().getServiceAdapter().getUserBookDownload(currentBook.getBookID(),
                                    UserController.getInstance(mContext).getUserVO().getToken(), mCurrBookSelected.getBookType().toString().equalsIgnoreCase("DEFAULT") ? "ANDROID" : mCurrBookSelected.getBookType().toString(), new IServiceResponseListener() {
                                        @Override
                                        public void requestErrorOccured(ServiceException exception) {
                                            currentBook.setCurrentState(BookState.NOT_STARTED);
                                            mDownloadBookcontainer.setEnabled(true);
                                            mDownloadBookcontainer.setClickable(true);
                                            DownloadController.getInstance(MobilePreviewActivity.this).getDownloadManager().setIsRunning(false);
                                            try {
                                                if (exception.getInvalidFields() != null && !exception.getInvalidFields().isEmpty()) {
                                                    Iterator<Map.Entry<String, Integer>> entries = exception.getInvalidFields().entrySet().iterator();
                                                    Map.Entry<String, Integer> error = entries.next();
                                                    // Code 103 with auto log-off shows the
                                                    // session-expired alert; 103 without it refreshes
                                                    // the token with this activity as listener, and
                                                    // requestCompleted then calls onBookClicked again
                                                    // when the callback type is DOWNLOADREQUEST.
                                                    if (UserController.getInstance(mContext).getUserSettings().getIsAutoLogOffEnabled() && error.getValue() == 103) {
                                                        showSessionExpiredAlert();
                                                    } else if (error.getValue() == 103) {
                                                        KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(mContext).getUserVO().getToken(), exception.getResponseRequestType().toString(), MobilePreviewActivity.this);
                                                    } else if (error.getValue() == 911) {
                                                        mBtnBookStatus.setText(getResources().getString(R.string.preview_launch_button));
                                                        currentBook.setCurrentState(BookState.DOWNLOADED);
                                                        currentBook.setBookDownloaded(true);
                                                    } else if (exception.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                                                        DialogUtils.displayToast(mContext, mContext.getResources().getString(R.string.alert_session_expired), Toast.LENGTH_SHORT, Gravity.CENTER);

                                                    } else {
                                                        DialogUtils.displayToast(mContext, Utils.getMessageForError(mContext, error.getValue()), Toast.LENGTH_LONG, Gravity.CENTER);
                                                    }
                                                } else {
                                                    DialogUtils.displayToast(mContext, exception.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                }
                                            } catch (Exception e) {
                                                if (mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                                                    DialogUtils.displayToast(mContext, getResources().getString(R.string.ERROR_VIDEO_UNAVAILABLE), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                } else {
                                                    DialogUtils.displayToast(mContext, getResources().getString(R.string.ERROR_BOOK_UNAVAILABLE), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                }
                                                if (Constants.IS_DEBUG_ENABLED) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void requestCompleted(IServiceResponse response) {
                                            // Both branches show a confirmation built from the
                                            // reported size; confirming queues the download and
                                            // cancelling returns the book to NOT_STARTED.
                                            final BookDownloadServiceResponse bookDownloadServiceResponse = (BookDownloadServiceResponse) response;
                                            if (isResume) {
                                                // A paused download shows the remaining size, the
                                                // reported size minus what is already on disk in the
                                                // .tar or .zip file chosen by the URL; for example
                                                // 50 reported and 20 on disk shows "30" through the
                                                // "##.##" format.
                                                if (!bookDownloadServiceResponse.getFileSize().isEmpty() && getResources().getBoolean(R.bool.show_download_file_size)) {
                                                    // Four message resources cover mobile data versus
                                                    // other connections and video versus book.
                                                    String msg = (Utils.isMobileData(mContext)) ? mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) ? String.format(getResources().getString(R.string.video_download_alert), new DecimalFormat("##.##").format(Double.parseDouble(bookDownloadServiceResponse.getFileSize())
                                                            - Utils.getDownloadedZipFileSize("" + currentBook.getBookID(), currentBook.getBookISBN(), bookDownloadServiceResponse.getBookURL().contains(".tar") ? ".tar" : ".zip"))) : String.format(getResources().getString(R.string.book_download_alert), new DecimalFormat("##.##").format(Double.parseDouble(bookDownloadServiceResponse.getFileSize())
                                                            - Utils.getDownloadedZipFileSize("" + currentBook.getBookID(), currentBook.getBookISBN(), bookDownloadServiceResponse.getBookURL().contains(".tar") ? ".tar" : ".zip"))) : mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) ? String.format(getResources().getString(R.string.video_download_alert_wifi), new DecimalFormat("##.##").format(Double.parseDouble(bookDownloadServiceResponse.getFileSize())
                                                            - Utils.getDownloadedZipFileSize("" + currentBook.getBookID(), currentBook.getBookISBN(), bookDownloadServiceResponse.getBookURL().contains(".tar") ? ".tar" : ".zip"))) : String.format(getResources().getString(R.string.book_download_alert_wifi), new DecimalFormat("##.##").format(Double.parseDouble(bookDownloadServiceResponse.getFileSize())
                                                            - Utils.getDownloadedZipFileSize("" + currentBook.getBookID(), currentBook.getBookISBN(), bookDownloadServiceResponse.getBookURL().contains(".tar") ? ".tar" : ".zip")));
                                                    // The message resource holds a title and a body
                                                    // separated by a newline; the first part becomes the
                                                    // dialog title and the second its body.
                                                    String[] title = msg.split("\n");
                                                    if (title.length > 0)
                                                        DialogUtils.showCancelDeleteAlert(mCurrBookSelected, mContext, title[0].toString(), title[1].toString(), getResources().getString(com.rentalio.kitaboo.constants.R.string.delete_popup_ok),
                                                                getResources().getString(com.rentalio.kitaboo.constants.R.string.delete_popup_cancel), new OnDialogYesNoActionListner() {

                                                                    @Override
                                                                    public void onPostiveClick(Object object) {
                                                                        // Queues the download and re-enables the button.
                                                                        proceedDownloadBook(bookDownloadServiceResponse);
                                                                        mDownloadBookcontainer.setEnabled(true);
                                                                        mDownloadBookcontainer.setClickable(true);
                                                                    }

                                                                    @Override
                                                                    public void onNegativeClick(Object object) {
                                                                        currentBook.setCurrentState(BookState.NOT_STARTED);
                                                                        mDownloadBookcontainer.setEnabled(true);
                                                                        mDownloadBookcontainer.setClickable(true);
                                                                    }

                                                                });
                                                }
                                            } else {
                                                // A fresh download shows the full reported size
                                                // string unchanged.
                                                if (!bookDownloadServiceResponse.getFileSize().isEmpty() && getResources().getBoolean(R.bool.show_download_file_size)) {
                                                    String msg = (Utils.isMobileData(mContext)) ? mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) ? String.format(getResources().getString(R.string.video_download_alert), bookDownloadServiceResponse.getFileSize()) : String.format(getResources().getString(R.string.book_download_alert), bookDownloadServiceResponse.getFileSize()) : mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) ? String.format(getResources().getString(R.string.video_download_alert_wifi), bookDownloadServiceResponse.getFileSize()) : String.format(getResources().getString(R.string.book_download_alert_wifi), bookDownloadServiceResponse.getFileSize());

                                                    String[] title = msg.split("\n");
                                                    if (title.length > 0) {
                                                        DialogUtils.showCancelDeleteAlert(mCurrBookSelected, mContext, title[0].toString(), title[1].toString(), getResources().getString(com.rentalio.kitaboo.constants.R.string.delete_popup_ok),
                                                                getResources().getString(com.rentalio.kitaboo.constants.R.string.delete_popup_cancel), new OnDialogYesNoActionListner() {

                                                                    @Override
                                                                    public void onPostiveClick(Object object) {
                                                                        proceedDownloadBook(bookDownloadServiceResponse);

                                                                        mDownloadBookcontainer.setEnabled(true);
                                                                        mDownloadBookcontainer.setClickable(true);
                                                                    }

                                                                    @Override
                                                                    public void onNegativeClick(Object object) {
                                                                        currentBook.setCurrentState(BookState.NOT_STARTED);
                                                                        mDownloadBookcontainer.setEnabled(true);
                                                                        mDownloadBookcontainer.setClickable(true);
                                                                    }
                                                                });
                                                    }
                                                }
                                            }
                                        }

                                        // Stores the URL from the response on the book and adds it
                                        // to the download queue with this activity as listener, so
                                        // state changes come back through stateUpdated and
                                        // completion through downloadCompleted.
                                        private void proceedDownloadBook(final BookDownloadServiceResponse bookDownloadServiceResponse) {
                                            currentBook.setDownloadURI(bookDownloadServiceResponse.getBookURL());
                                            DownloadController.getInstance(MobilePreviewActivity.this).getDownloadManager().addToQue(currentBook,
                                                    UserController.getInstance(mContext).getUserVO().getUserID(), MobilePreviewActivity.this);

                                        }
                                    }
                            );

                        } else {
                            // Permission request code 1 leads onRequestPermissionsResult to call
                            // onBookClicked again when both permissions are granted.
                            ActivityCompat.requestPermissions(MobilePreviewActivity.this, Constants.PERMISSIONS_STORAGE, 1);
                        }
                    }
                } else {
                    // This activity is the OK listener, and its onOKClick does nothing, so the
                    // alert only informs.
                    DialogUtils.showOKAlert(mBtnBookStatus, 1, this, getResources().getString(R.string.alert_title), getResources().getString(R.string.no_internet), this);

                }
            } else if (currentBook.getCurrentState() == BookState.DOWNLOADING) {
                // A tap during an active download stops it.
                DownloadController.getInstance(this).getDownloadManager().stopDownload(currentBook);
            } else if (currentBook.getCurrentState() != BookState.NOT_STARTED && currentBook.getCurrentState() != BookState.WAITING_TO_BE_IN_QUEUE) {
                DownloadController.getInstance(this).getDownloadManager().stopDownload(currentBook);
            }
        }
    }

    /**
     * Creates the root download folder once; later calls do nothing because rootDir is already
     * set.
     */
    public void createRootFolderIfNotExist() {
        if (rootDir == null) {
            rootDir = new File(mContext.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER());
            if (!rootDir.exists())
                rootDir.mkdirs();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fewer than two results, including the empty arrays of a cancelled request, end the
        // handling, because both storage permissions are indexed below.
        if (grantResults.length < 2) {
            return;
        }
        // Request codes map back to the action that asked: 1 download (onBookClicked), 3 delete
        // (click the button again), 2 open (openBook).
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                onBookClicked();
            } else {
                // The explanation alert appears only when the system will not show a rationale,
                // which is the case after "don't ask again" has been chosen.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Constants.PERMISSIONS_STORAGE[1])) {
                    DialogUtils.showOKAlert(mBtnBookStatus, 1, this, getResources().getString(R.string.permission_request), getResources().getString(R.string.storage_permission_not_granted), null);
                }
            }
        } else if (requestCode == 3) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                mDownloadBookcontainer.callOnClick();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Constants.PERMISSIONS_STORAGE[1])) {
                    DialogUtils.showOKAlert(mBtnBookStatus, 1, this, getResources().getString(R.string.permission_request), getResources().getString(R.string.storage_permission_not_granted), null);
                }
            }
        } else if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openBook();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Constants.PERMISSIONS_STORAGE[1])) {
                    DialogUtils.showOKAlert(mBtnBookStatus, 1, this, getResources().getString(R.string.permission_request), getResources().getString(R.string.storage_permission_not_granted), null);
                }
            }
        }
    }

    /**
     * Select book for info.
     *
     * @param mCurrBookSelected the m current book selected
     */
    public void selectBookForInfo(IBook mCurrBookSelected) {
        // Makes this activity the state listener of the book so its download updates reach
        // stateUpdated, then fills every view from the book.
        this.mCurrBookSelected = mCurrBookSelected;
        this.mCurrBookSelected.setDownloadStateListener(this);
        mTxtBookTitle.setText(mCurrBookSelected.getBookTitle());
        mTxtBookDescription.setText("");
        // An empty category name falls back to the default category title; otherwise the name is
        // shown with a leading space and colored with the reader icon color from user settings.
        if (TextUtils.isEmpty(mCurrBookSelected.getCategoryName())) {
            getSupportActionBar().setTitle(getResources().getString(R.string.bookshelf_category_default_category));
        } else {
            Spannable text = new SpannableString(" " + mCurrBookSelected.getCategoryName());
            text.setSpan(new ForegroundColorSpan(Color.parseColor(UserController.getInstance(getApplicationContext()).getUserSettings().get_reader_icon_color())), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            getSupportActionBar().setTitle(text);
            mTxtBookTitle.setText(mCurrBookSelected.getBookTitle());
        }
        // With show_file_size_ondisk on and the folder present, the stored size is shown at once
        // and CalculateFileSize measures the folder in the background, replacing the text through
        // filesSizeCalculated.
        if(getResources().getBoolean(R.bool.show_file_size_ondisk)){
            if (mCurrBookSelected.isBookDownloaded()) {
                final String bookPath = Utils.getBookFolderPathCompat("" + mCurrBookSelected.getBookID(), mCurrBookSelected.getBookISBN());
                final File folder = new File(bookPath);
                if (folder.exists()) {
                    new CalculateFileSize(this, this).execute((UserBookVO) mCurrBookSelected);
                    if (!getResources().getBoolean(R.bool.is_it_worldbook)) {
                        SpannableString ss = customizeTextView(String.format(getResources().getString(R.string.download_package_filesize), mCurrBookSelected.getBookFileSize()), 5);
                        mTxtSize.setText(ss);
                    } else {
                        mTxtSize.setVisibility(View.GONE);
                    }
                }
            } else {
                mTxtSize.setVisibility(View.GONE);
            }
        }
        // The author name must not be null since only emptiness is checked; the first 7
        // characters, the label prefix, are bolded.
        if (!mCurrBookSelected.getAuthorName().isEmpty()) {
            mTxtAuthorName.setVisibility(View.VISIBLE);
            SpannableString ss = customizeTextView(getResources().getString(R.string.author_name) + " " + mCurrBookSelected.getAuthorName(), 7);
            mTxtAuthorName.setText(ss);
        } else {
            mTxtAuthorName.setVisibility(View.GONE);
        }

        // Each optional field is either filled or set to GONE; the filled case never sets
        // visibility itself and relies on the layout's default.
        if (mCurrBookSelected.getSeriesTitle() != null && !mCurrBookSelected.getSeriesTitle().isEmpty()) {
            mSeriesTitle.setText(getResources().getString(R.string.series_title) + " " + mCurrBookSelected.getSeriesTitle());
        } else {
            mSeriesTitle.setVisibility(View.GONE);
        }
        if (mCurrBookSelected.getPublisherName() != null && !mCurrBookSelected.getPublisherName().isEmpty()) {
            mPublisherName.setText(getResources().getString(R.string.publisher_name) + " " + mCurrBookSelected.getPublisherName());
        } else {
            mPublisherName.setVisibility(View.GONE);
        }
        if (mCurrBookSelected.getCopyRightYear() != null && !mCurrBookSelected.getCopyRightYear().isEmpty()) {
            mCopyRightYear.setText(getResources().getString(R.string.copy_right_year) + " " + mCurrBookSelected.getCopyRightYear());
        } else {
            mCopyRightYear.setVisibility(View.GONE);
        }
        // The ISBN line is always hidden.
        mTextISBN.setVisibility(View.GONE);
        if (mCurrBookSelected.getMetaDataPages() != null && !mCurrBookSelected.getMetaDataPages().isEmpty()) {
            mTextPages.setText(getResources().getString(R.string.pages) + " " + mCurrBookSelected.getMetaDataPages());
        } else {
            mTextPages.setVisibility(View.GONE);
        }
        if (mCurrBookSelected.getLexileMeasure() != null && !mCurrBookSelected.getLexileMeasure().isEmpty()) {
            mTextLexileMeasure.setText(getResources().getString(R.string.lexile_measure) + " " + mCurrBookSelected.getLexileMeasure());
        } else {
            mTextLexileMeasure.setVisibility(View.GONE);
        }
        if (mCurrBookSelected.getARLevel() != null && !mCurrBookSelected.getARLevel().isEmpty()) {
            mTextArLevel.setText(getResources().getString(R.string.a_r_level) + " " + mCurrBookSelected.getARLevel());
        } else {
            mTextArLevel.setVisibility(View.GONE);
        }
        // With a description the header keeps its space but is not drawn (INVISIBLE); without one
        // the header takes no space (GONE).
        if (mCurrBookSelected.getDescription() != null && !mCurrBookSelected.getDescription().isEmpty()) {
            mTextDescriptionHeader.setText(getResources().getString(R.string.description));
            mTextDescriptionHeader.setVisibility(View.INVISIBLE);
        } else {
            mTextDescriptionHeader.setVisibility(View.GONE);
        }
        if (mCurrBookSelected.getCategoryName() != null && !mCurrBookSelected.getCategoryName().isEmpty()) {
            SpannableString ss = customizeTextView(getResources().getString(R.string.category_name) + " " + mCurrBookSelected.getCategoryName(), 9);
            mCategoryName.setText(ss);
        } else {
            mCategoryName.setVisibility(View.GONE);
        }
        if (mCurrBookSelected.getInterestLevel() != null && !mCurrBookSelected.getInterestLevel().isEmpty()) {
            mTextInterestLevel.setText(getResources().getString(R.string.interest_level) + " " + mCurrBookSelected.getInterestLevel());
        } else {
            mTextInterestLevel.setVisibility(View.GONE);
        }
        // The description is appended after the text was cleared above, so calling this method
        // again does not duplicate it.
        if (mCurrBookSelected.getDescription() != null)
            mTxtBookDescription.append(mCurrBookSelected.getDescription());
        // An update is required whenever the previous and updated version strings differ, ignoring
        // case.
        boolean isPackageUpdateRequired = !mCurrBookSelected.getPreviousBookVersion().equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion());

        mUpdateBookTv.setVisibility(View.GONE);
        // Videos switch the title and type texts to the video label and never show the update
        // icon; other downloaded books needing an update show the icon and are reset to
        // NOT_STARTED so the button offers the update.
        if (this.mCurrBookSelected.getBookAssetType() != null && this.mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
            mUpdateBookTv.setVisibility(View.GONE);
            mUpdateBookTv.setText("L");
            mMoreInfoTitle.setText(getResources().getString(R.string.more_info_title) + " " + getResources().getString(R.string.bookshelf_book_category_video));
            mTextBookType.setText(getResources().getString(R.string.bookshelf_book_category_video));
            mTextBookType.setAllCaps(true);
        } else if (isPackageUpdateRequired && mCurrBookSelected.isBookDownloaded()) {
            mUpdateBookTv.setVisibility(View.VISIBLE);
            this.mCurrBookSelected.setCurrentState(BookState.NOT_STARTED);
        }

        // Registers for preview download callbacks as well as download state callbacks.
        mCurrBookSelected.setDownloadPreviewStateListener(this);
        // Maps the book to a progress marker: downloaded and current gives 100 (archive label), a
        // downloaded update gives -2 with a physical package and -3 without, and not downloaded
        // gives -2 with a package or 0 without; every marker at or below zero chooses its label
        // from the book state in setProgress.
        if (mCurrBookSelected.isBookDownloaded()) {
            if (!isPackageUpdateRequired)
                setProgress(100f, 100f);
            else {
                if (mCurrBookSelected.IsPhysicalPackageAvailable()) {
                    setProgress(-2.0f, 100f);
                } else if (isPackageUpdateRequired) {
                    setProgress(-3.0f, 100f);
                } else {
                    setProgress(0.0f, 100f);
                }
            }

        } else {
            if (mCurrBookSelected.IsPhysicalPackageAvailable()) {
                setProgress(-2.0f, 100f);
            } else {
                setProgress(0.0f, 100f);
            }
        }
        // Preview loading errors are logged only in debug builds and never stop the screen from
        // showing.
        try {
            checkForBookPreviews(mCurrBookSelected);
        } catch (IOException e) {
            if (Constants.IS_DEBUG_ENABLED) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Sets the progress.
     *
     * @param progress the progress
     * @param outOf    the total the progress is measured against
     */
    public void setProgress(float progress, float outOf) {
        // Converts to a percentage; 50 of 200 becomes 25, and the markers stay as they are, so -2
        // of 100 is still -2.
        progress = (progress / outOf) * 100;
        boolean isPackageUpdateRequired = !mCurrBookSelected.getPreviousBookVersion().equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion());
        // A video in "Online" mode is always drawn as complete, because it is never downloaded.
        if (mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookMode() != null && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) && mCurrBookSelected.getBookMode().equalsIgnoreCase("Online")) {
            progress = 100;
        }
        mCircularProgress.setProgress(progress);
        // At or below zero the label is chosen in this order: PAUSED gives resume with the pause
        // icon, not downloaded without a package gives download, a required update gives update,
        // and not downloaded with a package gives resume.
        if (progress <= 0) {
            mTvProgress.setVisibility(View.GONE);
            mBtnBookStatus.setVisibility(View.VISIBLE);
            mBtnBookStatus.setText(getResources().getString(R.string.preview_download_button));
            if (mCurrBookSelected.getCurrentState() == BookState.PAUSED) {
                mBtnBookStatus.setText(getResources().getString(R.string.preview_resume_button));
                mDownloadprogressbaritem.setVisibility(View.VISIBLE);
                mDownloadprogressbaritem.setText(ShelfUIConstants.DOWNLOAD_PAUSE_IC_TEXT);

            } else if (!mCurrBookSelected.isBookDownloaded() && !mCurrBookSelected.IsPhysicalPackageAvailable()) {
                mBtnBookStatus.setText(getResources().getString(R.string.preview_download_button));
            } else if (isPackageUpdateRequired) {
                mBtnBookStatus.setText(getResources().getString(R.string.preview_update_button));
            } else if (!mCurrBookSelected.isBookDownloaded() && mCurrBookSelected.IsPhysicalPackageAvailable()) {
                mBtnBookStatus.setText(getResources().getString(R.string.preview_resume_button));
                mDownloadprogressbaritem.setText(ShelfUIConstants.DOWNLOAD_PAUSE_IC_TEXT);
            }
        }
        // Any positive value shows the download label; exactly 100 overrides it below.
        if (progress > 0) {

            mBtnBookStatus.setVisibility(View.VISIBLE);
            mBtnBookStatus.setText(getResources().getString(R.string.preview_download_button));
        }

        // At exactly 100 the label becomes the archive text with the delete icon, which makes the
        // next tap take the delete branch of the button listener; an online video keeps the
        // download label instead.
        if (progress == 100.0) {
            if (mCurrBookSelected.getBookAssetType() != null) {
                if (mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                    if (mCurrBookSelected.getBookMode() != null && mCurrBookSelected.getBookMode().equalsIgnoreCase("Online")) {
                        mBtnBookStatus.setVisibility(View.VISIBLE);
                        mBtnBookStatus.setText(getResources().getString(R.string.preview_download_button));

                    } else {
                        mBtnBookStatus.setText(getResources().getString(R.string.preview_video_delete_button));
                        mBtnBookStatus.setText(getResources().getString(R.string.preview_archive_button));
                    }
                    mDownloadprogressbaritem.setVisibility(View.VISIBLE);
                    mDownloadprogressbaritem.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
                } else {
                    mBtnBookStatus.setVisibility(View.VISIBLE);
                    mBtnBookStatus.setText(getResources().getString(R.string.preview_archive_button));
                    mDownloadprogressbaritem.setVisibility(View.VISIBLE);
                    mDownloadprogressbaritem.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);

                }
            } else {
                mBtnBookStatus.setVisibility(View.VISIBLE);
                mBtnBookStatus.setText(getResources().getString(R.string.preview_archive_button));
                mDownloadprogressbaritem.setVisibility(View.VISIBLE);
                mDownloadprogressbaritem.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);

            }
            mTvProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Check for book previews.
     *
     * @param mCurrBookSelected the m current book selected
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void checkForBookPreviews(IBook mCurrBookSelected) throws IOException {
        // Sets the shown book and first puts an adapter built from the book's thumbnail into the
        // pager, so something is shown before any preview pages load.
        this.mCurrBookSelected = mCurrBookSelected;
        mLruStackAdapter = new LruStackAdapter(this.mCurrBookSelected.getBookID(), this.mCurrBookSelected.getThumbURI(), this);
        final boolean isPackageUpdateRequired = !this.mCurrBookSelected.getPreviousBookVersion().equalsIgnoreCase(this.mCurrBookSelected.getUpdatedBookVersion());
        if (this.mCurrBookSelected.isBookDownloaded() && !isPackageUpdateRequired) {
            mStackImages.setAdapter(mLruStackAdapter);
        } else {
            mStackImages.setAdapter(mLruStackAdapter);
            mPreviewIndicator.setVisibility(View.GONE);
        }
        // The listener feeds every touch to the tap detector; it consumes the touch only for a
        // downloaded, current book, which keeps the pager from swiping, and lets the pager handle
        // it otherwise.
        mStackImages.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTapGestureDetector.onTouchEvent(event);
                if (MobilePreviewActivity.this.mCurrBookSelected.isBookDownloaded() && !isPackageUpdateRequired) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        File mPreviewDirectory = null;
        // Preview pages are cached under ALLBOOKROOTPATH in thumbnailcache/preview/<bookID>.
        String previewRootPath = Constants.ALLBOOKROOTPATH + "thumbnailcache" + File.separator + "preview";
        mPreviewDirectory = new File(previewRootPath, "" + mCurrBookSelected.getBookID());
        ArrayList<ThumbTuple> list = new ArrayList<ThumbTuple>();
        // Nothing more happens for books without a preview URI, so they keep the thumbnail
        // adapter.
        if (mCurrBookSelected.getPreviewUri() != null && !mCurrBookSelected.getPreviewUri().isEmpty()) {
            if (mPreviewDirectory.exists()) {

                // The indicator is attached to the pager for books that are not downloaded or need
                // an update, but it stays hidden.
                if (!this.mCurrBookSelected.isBookDownloaded() || isPackageUpdateRequired) {
                    mPreviewIndicator.setViewPager(mStackImages);
                    mPreviewIndicator.setRadius(6);
                    mPreviewIndicator.setVisibility(View.GONE);
                }
                list.clear();
                String path = mPreviewDirectory + File.separator + "pages.xml";
                File xmlFile = new File(path);
                // Each <page> element's thumbnail and url texts are joined to the cache directory;
                // for example "t1.jpg" becomes "<dir>/t1.jpg". The pages then replace the
                // thumbnail adapter and the loading spinner is hidden.
                if (xmlFile.exists()) {
                    InputStream inputStream = new FileInputStream(xmlFile);
                    Document doc = this.getDocument(inputStream);
                    inputStream.close();
                    // A pages.xml that fails to parse leaves the thumbnail adapter in place.
                    if (doc == null) {
                        return;
                    }
                    NodeList nl = doc.getElementsByTagName("page");

                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        String thumb = mPreviewDirectory + File.separator + this.getValue(e, "thumbnail");
                        String highRes = mPreviewDirectory + File.separator + this.getValue(e, "url");
                        list.add(new ThumbTuple(thumb, highRes, false));
                    }
                    mAdapter = new StackAdapter(list, this);
                    mStackImages.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mProgressPreview.setVisibility(View.GONE);
                }
            } else if (!mCurrBookSelected.isBookDownloaded() && !TextUtils.isEmpty(mCurrBookSelected.getPreviewUri())) {
                DownloadController.getInstance(this).getDownloadPreviewManager().addToQue(mCurrBookSelected, this);
            }
        }
    }

    @Override
    public void downloadPreviewCompleted(IPreviewDownloadable downloadable) {
        // Callbacks for other books are ignored; only the shown book reloads its previews.
        if (mCurrBookSelected.getBookID() == downloadable.getBookID()) {
            try {
                checkForBookPreviews(mCurrBookSelected);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the value.
     *
     * @param item the item
     * @param str  the str
     * @return the value
     */
    public String getValue(Element item, String str) {
        // Reads the first descendant element with the given tag; a missing tag makes item(0) null
        // and the value "".
        NodeList n = item.getElementsByTagName(str);
        return this.getTextNodeValue(n.item(0));
    }

    /**
     * Gets the text node value.
     *
     * @param elem the elem
     * @return the text node value
     */
    private final String getTextNodeValue(Node elem) {
        // Returns the first direct child of type TEXT_NODE; other child types, such as elements or
        // CDATA sections, are skipped, and "" is returned when none is found.
        Node kid;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                for (kid = elem.getFirstChild(); kid != null; kid = kid
                        .getNextSibling()) {
                    if (kid.getNodeType() == Node.TEXT_NODE) {
                        return kid.getNodeValue();
                    }
                }
            }
        }

        return "";
    }

    @Override
    public void downloadPreviewError(IPreviewDownloadable downloadable) {
        // On failure the spinner and error text are hidden and the thumbnail adapter stays.
        mProgressPreview.setVisibility(View.GONE);
        _mTxtErrorMessage.setVisibility(View.GONE);
    }

    /**
     * Gets the document.
     *
     * @param in the in
     * @return the document
     */
    public Document getDocument(InputStream in) {
        // Parses with a default factory; configuration, parse and I/O errors return null and are
        // logged only in debug builds. The caller owns the stream and closes it.
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        try {
            db = dbf.newDocumentBuilder();
            // External entities are never resolved
            db.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Every external entity is replaced by an empty input, so parsing never
                    // fetches outside content.
                    return new InputSource(new StringReader(""));
                }
            });
            InputSource is = new InputSource(in);
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            if (Constants.IS_DEBUG_ENABLED) {
                Log.e("Error: ", e.getMessage(), e);
            }
            return null;
        } catch (SAXException e) {
            if (Constants.IS_DEBUG_ENABLED) {
                Log.e("Error: ", e.getMessage(), e);
            }
            return null;
        } catch (IOException e) {
            if (Constants.IS_DEBUG_ENABLED) {
                Log.e("Error: ", e.getMessage(), e);
            }
            return null;
        }
        return doc;
    }

    @Override
    public void stateUpdated(BookState currBookState, IBook bookVO) {

        // Null states and updates for other books are dropped; books are matched with equals.
        if (currBookState == null) {
            return;
        }
        if (!bookVO.equals(mCurrBookSelected)) {
            return;
        }
        switch (currBookState) {
            case COMPLETED:
                onDownloadCompleted();
                break;
            case DOWNLOADED:

                onDownloaded();

                break;
            case DOWNLOADING:
                onDownloading();
                break;
            case DOWNLOAD_ERROR:

                onDownloadingError();
                break;
            case IN_QUEUE:
                onInQueue();
                break;
            case NOT_STARTED:
                onDownloadingNotStarted();
                break;
            case STARTED:
                onDownloadingStarted();
                break;
            case UNZIPPED:
                onUnzipped();
                break;
            case UNZIPPING:
                onUnzipping();
                break;
            case UNZIP_ERROR:
                onUnzippingError();
                break;
            case WAITING_TO_BE_IN_QUEUE:
                onWaitingToBeInQueue();
                break;
            case PAUSED:
                onDownloadingPause();
                break;
            default:
                break;
        }
    }

    /**
     * On waiting to be in queue.
     */
    private void onWaitingToBeInQueue() {
        // While the book waits for the queue the ring spins with no percentage.
        mCircularProgress.setIndeterminateProgressMode(true);
    }

    /**
     * On in queue.
     */
    private void onInQueue() {
        // Entering the queue also clears any percentage left from an earlier attempt.
        mTvProgress.setText("");
        mCircularProgress.setIndeterminateProgressMode(true);
    }

    /**
     * On download completed.
     */
    private void onDownloadCompleted() {
        // Completion shows the size line, hides the ring and sets the archive label, so the next
        // tap takes the delete branch.
        mCircularProgress.setIndeterminateProgressMode(false);
        mTxtSize.setVisibility(View.VISIBLE);
        mCircularProgress.setVisibility(View.GONE);
        mBtnBookStatus.setText(getResources().getString(R.string.preview_archive_button));
        mDownloadprogressbaritem.setVisibility(View.VISIBLE);
        mDownloadprogressbaritem.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
    }

    /**
     * On downloading.
     */
    private void onDownloading() {
        // The percentage is current size over total size times 100; for example 30 of 120 gives
        // 25, shown as "25%". The text appears only once some bytes have arrived.
        float progress = 0;
        float outOf = 0;
        if (mCurrBookSelected != null) {
            progress = ((UserBookVO) mCurrBookSelected).getCurrSize();
            outOf = ((UserBookVO) mCurrBookSelected).getTotalSize();
            if (progress == 0)
                progress = ((UserBookVO) mCurrBookSelected).getCurrSize();
            outOf = ((UserBookVO) mCurrBookSelected).getTotalSize();

        }
        mDownloadprogressbaritem.setVisibility(View.GONE);
        mCircularProgress.setVisibility(View.VISIBLE);
        mCircularProgress.invalidate();
        mCircularProgress.requestFocus();
        mCircularProgress.setProgress((progress / outOf) * 100);
        if (progress > 0) {
            mCircularProgress.setProgress((progress / outOf) * 100);
            mTvProgress.setText(String.format("%.0f", ((progress / outOf) * 100)) + "%");
            mTvProgress.setVisibility(View.VISIBLE);
        }
        mCircularProgress.setIndeterminateProgressMode(false);
        mDownloadprogressbaritem.setVisibility(View.GONE);
        mCircularProgress.setVisibility(View.VISIBLE);
        mBtnBookStatus.setText(getResources().getString(R.string.preview_downloading_button));
    }

    /**
     * On downloading error.
     */
    private void onDownloadingError() {
        // An error turns the button into resume with the pause icon and alerts the user.
        mCircularProgress.setIndeterminateProgressMode(false);
        mCircularProgress.setVisibility(View.GONE);
        mBtnBookStatus.setText(getResources().getString(R.string.preview_resume_button));
        mDownloadprogressbaritem.setVisibility(View.VISIBLE);
        mDownloadprogressbaritem.setText(ShelfUIConstants.DOWNLOAD_PAUSE_IC_TEXT);
        mTvProgress.setVisibility(View.GONE);
        DialogUtils.showOKAlert(mTvProgress, 1, mContext, getResources().getString(R.string.alert_title), getResources().getString(R.string.alert_download_intrupt), null);
    }

    /**
     * On downloaded.
     */
    private void onDownloaded() {

        // A downloaded book shows the archive label and delete icon without a ring.
        mCircularProgress.setVisibility(View.GONE);
        mDownloadprogressbaritem.setVisibility(View.VISIBLE);
        mDownloadprogressbaritem.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
        mCircularProgress.setIndeterminateProgressMode(false);
        mBtnBookStatus.setText(getResources().getString(R.string.preview_archive_button));
    }

    /**
     * On downloading not started.
     */
    private void onDownloadingNotStarted() {
        // Not started goes back through setProgress with the same markers as selectBookForInfo: -3
        // for a downloaded book needing an update, -2 when a package exists, 0 otherwise.
        mCircularProgress.setIndeterminateProgressMode(false);
        mTvProgress.setVisibility(View.GONE);
        boolean isPackageUpdateRequired = !mCurrBookSelected.getPreviousBookVersion().equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion());
        if (isPackageUpdateRequired && mCurrBookSelected.isBookDownloaded()) {
            setProgress(-3.0f, 100f);
        } else {
            if (mCurrBookSelected.IsPhysicalPackageAvailable()) {
                setProgress(-2.0f, 100f);
            } else {
                setProgress(0.0f, 100f);
            }
        }
    }

    /**
     * On downloading started.
     */
    private void onDownloadingStarted() {
        // Started only ends the indeterminate spin; the ring fills when DOWNLOADING updates
        // arrive.
        mCircularProgress.setIndeterminateProgressMode(false);
    }

    /**
     * On download Pause.
     */
    private void onDownloadingPause() {
        // Pause hides the ring and percentage and shows resume with the pause icon.
        mCircularProgress.setIndeterminateProgressMode(false);
        mTvProgress.setVisibility(View.GONE);
        mCircularProgress.setProgress(-2.0f);
        mCircularProgress.setVisibility(View.GONE);
        mBtnBookStatus.setText(getResources().getString(R.string.preview_resume_button));
        mDownloadprogressbaritem.setVisibility(View.VISIBLE);
        mDownloadprogressbaritem.setText(ShelfUIConstants.DOWNLOAD_PAUSE_IC_TEXT);
    }

    /**
     * On unzipping.
     */
    private void onUnzipping() {
        // While unzipping the label and percentage are hidden.
        mCircularProgress.setIndeterminateProgressMode(false);
        mBtnBookStatus.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
    }

    /**
     * On unzipped.
     */
    private void onUnzipped() {
        // After unzipping, setProgress(100, 100) sets the archive label and delete icon; the ring
        // becomes INVISIBLE so it keeps its space in the layout.
        mCircularProgress.setIndeterminateProgressMode(false);
        mTvProgress.setVisibility(View.GONE);
        setProgress(100, 100);
        mCircularProgress.setVisibility(View.INVISIBLE);
        mDownloadprogressbaritem.setVisibility(View.VISIBLE);
        mDownloadprogressbaritem.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
    }

    /**
     * On unzipping error.
     */
    private void onUnzippingError() {
        // An unzip error only stops the spinning and hides the percentage.
        mCircularProgress.setIndeterminateProgressMode(false);
        mTvProgress.setVisibility(View.GONE);
    }

    @Override
    public void onPostiveClick(Object object) {
        // The confirmed book is kept in vo so a token refresh can retry; the release response
        // reaches requestCompleted, which calls onDeleteClick on success.
        vo = (IBook) object;
        callBookLicenceReleaseService(vo.getBookID(), vo.getBookType().toString().equalsIgnoreCase("DEFAULT") ? "ANDROID" : vo.getBookType().toString());
    }

    /**
     * Cancelling the delete dialog leaves the book unchanged.
     */
    @Override
    public void onNegativeClick(Object object) {
    }

    /**
     * Used by the no-internet alerts, which need no follow-up.
     */
    @Override
    public void onOKClick(View view) {
    }

    /**
     * On delete click.
     *
     * @param object the object
     */
    public void onDeleteClick(IBook object) {
        // The mapping count is read before this book's category mapping is removed; the DB rows
        // and in-memory flags are reset the same way as in restoreBookState.
        int mapingCount = 0;
        UserBookVO currentBook = (UserBookVO) object;
        mapingCount = DBController.getInstance(this).getManager().getBookMapingCount(currentBook.getBookID());
        DBController.getInstance(this).getManager().setLastVisitedPageID(1, (int) UserController.getInstance(this).getUserVO().getUserID(), (int) currentBook.getBookID());
        DBController.getInstance(this).getManager().setBookDownloaded(currentBook.getBookID(), UserController.getInstance(getApplicationContext()).getUserVO().getUserID(), false);
        DBController.getInstance(this).getManager().deleteBookFromCategoryBookMappingTable(currentBook.getBookID(), UserController.getInstance(this).getUserVO().getUserID(), currentBook.getCategoryID());
        currentBook.setBookDownloaded(false);
        currentBook.setCurrentState(BookState.NOT_STARTED);
        currentBook.setPhysicalPackageAvailable(false);

        DBController.getInstance(this).getManager().deleteBookUgcDataAfterBookDelete(UserController.getInstance(this).getUserVO().getUserID(), currentBook.getBookID());
        // A book mapped more than once finishes at once without removing files; otherwise a
        // non-cancellable spinner shows while the shelf helper deletes it and calls onDeleteFinish
        // on this activity.
        if (mapingCount > 1) {
            onDeleteFinish(currentBook);

        } else {
            try {
                mDialog = new ProgressDialog(this);
                mDialog.setMessage(getResources().getString(R.string.please_wait));
                mDialog.setCancelable(false);
                mDialog.setIndeterminate(true);
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.show();
                mShelfmodel.deleteBookFromCategory(currentBook, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same open-or-download choice as the button listener but without the network check; it is
     * used after a delete when startDownload is set.
     */
    private void openOrDownload() {
        if (!BaseActivity.isReaderOpen) {

            if (mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookMode() != null && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) && mCurrBookSelected.getBookMode().equalsIgnoreCase("Online")) {
                openBook();
            } else if (mCurrBookSelected.getPreviousBookVersion().equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion()) && mCurrBookSelected.isBookDownloaded()) {
                openBook();
            } else {
                onBookClicked();
            }
        }
    }

    @Override
    public void onDeleteFinish(IBook book) {
        // The spinner exists only if a delete went through the shelf helper; the icon returns to
        // the download glyph.
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDownloadprogressbaritem.setVisibility(View.VISIBLE);
            mDownloadprogressbaritem.setText(ShelfUIConstants.DOWNLOAD_IC_TEXT);
        }
        // Only the shown book is redrawn, and selectBookForInfo sets its button from the new
        // state.
        if (book.equals(mCurrBookSelected)) {
            selectBookForInfo(book);
        }
        // The flag is cleared after use so later delete callbacks do not reopen or download.
        if (startDownload) {
            openOrDownload();
            startDownload = false;
        }
    }

    /**
     * The response returns to this activity's requestCompleted or requestErrorOccured as
     * MARK_DEVICE_RELEASE_REQUEST.
     */
    private void callBookLicenceReleaseService(long bookId, String bookType) {
        final String token = UserController.getInstance(mContext).getUserVO().getToken();
        KitabooServiceAPI.getObject().getServiceAdapter().BookLicenceRelease(token, bookId, bookType, this);
    }

    /**
     * Open book preview.
     */
    private void openBookPreview() {
        // Needs a preview URI and the page adapter built from pages.xml; otherwise nothing opens.
        // The high-resolution path of every page is passed, together with the starting position.
        if (mCurrBookSelected.getPreviewUri() != null && !mCurrBookSelected.getPreviewUri().isEmpty() && mAdapter != null) {

            Intent intent = new Intent(MobilePreviewActivity.this, LinkSlideShowActivity.class);
            String[] listImagList = new String[mAdapter.getCollection().size()];
            for (int i = 0; i < mAdapter.getCollection().size(); i++) {
                listImagList[i] = ((ThumbTuple) mAdapter.getCollection().get(i)).getHighResThumb();
            }
            intent.putExtra("position", mSelectedPos);
            intent.putExtra("imagelist", listImagList);
            intent.putExtra("isFullUrl", true);
            intent.putExtra("isPreviewPages", true);
            startActivity(intent);
        }
    }

    /**
     * Opens the book or its preview pages on a single tap.
     */
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Videos with a mode always go to openBook; downloaded current books open, downloaded
         * books needing an update show the preview, and books not downloaded show it unless the
         * only page is a dummy. The tap is never consumed.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!BaseActivity.isReaderOpen) {

                if (mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookMode() != null && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                    openBook();
                } else {

                    if (mCurrBookSelected.isBookDownloaded()) {
                        if (mCurrBookSelected.getPreviousBookVersion().equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion())) {
                            openBook();
                        } else {
                            openBookPreview();

                        }
                    } else {
                        if (mAdapter != null && mAdapter.getCollection().size() == 1 && ((ThumbTuple) mAdapter.getCollection().get(0)).isDummy()) {
                            return false;
                        } else {
                            openBookPreview();
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Reads toc.json from the book folder, or videoTOC.json when toc.json is absent; getAssetsJSON
     * returns null on failure, and Gson then returns null, which leaves mediaTocParser null.
     */
    private void parseVideoToc(UserBookVO currBook) {
        File jsonFile;
        final String bookLocation = currBook.getBookFilePath();
        Gson gson = new Gson();
        jsonFile = new File(Utils.getBookFolderPathCompat("" + mCurrBookSelected.getBookID(), mCurrBookSelected.getBookISBN()) + "/toc.json");
        if (!jsonFile.exists()) {
            jsonFile = new File(Utils.getBookFolderPathCompat("" + mCurrBookSelected.getBookID(), mCurrBookSelected.getBookISBN()) + "/videoTOC.json");

        }
        String jsonValue = getAssetsJSON(jsonFile.getAbsolutePath().toString());
        mediaTocParser = gson.fromJson(jsonValue, MediaTocParser.class);
    }

    /**
     * Shared between openBook, parseVideoToc and openAudioVideoDocket; it is put in the player
     * bundle with putSerializable, so MediaTocParser is Serializable.
     */
    private MediaTocParser mediaTocParser;

    /**
     * Reads a whole file from a filesystem path, using available() as its length and decoding as
     * UTF-8; an I/O error returns null.
     */
    public String getAssetsJSON(String jsonFileName) {
        String json = null;
        try {
            FileInputStream is = new FileInputStream(jsonFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Does nothing without the write-storage permission or when the asset type is neither video
     * nor audio; otherwise it picks the video or audio player and builds one bundle.
     */
    private void openAudioVideoDocket() {
        if (ContextCompat.checkSelfPermission(mContext, Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
            if (mCurrBookSelected.getBookAssetType() != null && (mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) || mCurrBookSelected.getBookAssetType().equalsIgnoreCase(auidoTocType))) {
                Intent intent = null;

                if (mCurrBookSelected.getBookAssetType().equalsIgnoreCase(EBookType.VIDEO.toString())) {
                    intent = new Intent(mContext, VideoMediaPlayer.class);
                } else if (mCurrBookSelected.getBookAssetType().equalsIgnoreCase(auidoTocType)) {
                    intent = new Intent(mContext, AudioMediaPlayer.class);
                }
                Bundle bundle = new Bundle();
                bundle.putLong("eBookId", mCurrBookSelected.getEbookID());
                bundle.putBoolean("isOriantationLocked", false);
                bundle.putString("isbnNo", mCurrBookSelected.getBookISBN());
                bundle.putBoolean("isBookshelfLaunch", false);
                bundle.putBoolean("isInline", false);
                bundle.putBoolean("isPlaying", true);
                bundle.putSerializable("videoTocDataContent", this.mediaTocParser);
                bundle.putLong("bookId", mCurrBookSelected.getBookID());
                bundle.putString("videoPoCURL", mCurrBookSelected.getVideoPocUrl());
                bundle.putString("videoTOCURL", mCurrBookSelected.getVideoTocUrl());
                bundle.putString("bookTitle", mCurrBookSelected.getBookTitle());
                bundle.putBoolean("isPrepackage", mCurrBookSelected.isPrepackageBook());
                // isOnline starts from the downloaded flag, and the source and local-file branches
                // below overwrite it.
                if (!mCurrBookSelected.isBookDownloaded()) {
                    bundle.putBoolean("isOnline", true);
                } else {
                    bundle.putBoolean("isOnline", false);
                }
                // For "Online" mode the class ID comes from the first class, with null or empty
                // becoming "0"; it stays null when the class list is null.
                if (mCurrBookSelected.getBookMode() != null && mCurrBookSelected.getBookMode().equals("Online")) {

                    // Download and stream

                    String classID = null;
                    if (mCurrBookSelected.getClassList() != null && mCurrBookSelected.getClassList().get(0) != null) {
                        classID = mCurrBookSelected.getClassList().get(0).getID();
                        if (classID == null || classID.isEmpty()) {
                            classID = "0";
                        }
                    }
                    if (mCurrBookSelected.getBookSource() != null && mCurrBookSelected.getBookSource().equalsIgnoreCase("Youtube")) {

                        Pattern compiledPattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");

                        // Build the matcher
                        Matcher matcher = compiledPattern.matcher(mCurrBookSelected.getBookFilePath());

                    } else if (mCurrBookSelected.getBookSource() != null && mCurrBookSelected.getBookSource().equalsIgnoreCase("Kaltura")) {
                        // The Kaltura source passes the stored path unchanged and starts the
                        // player with request code 1, handled in onActivityResult.
                        bundle.putString("mediapath", mCurrBookSelected.getBookFilePath());
                        bundle.putBoolean("isOnline", true);
                        bundle.putString("streamType", LinkVO.LinkType.KALTURASTREAMING.toString());
                        bundle.putString("classID", classID);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);

                    } else if (mCurrBookSelected.getBookSource() != null && mCurrBookSelected.getBookSource().equalsIgnoreCase("Vimeo")) {
                        // The Vimeo source keeps only the last path segment with a leading slash;
                        // for example "a/b/123" becomes "/123".
                        bundle.putString("mediapath", "/" + new Uri.Builder().path(mCurrBookSelected.getBookFilePath()).build().getLastPathSegment());
                        bundle.putBoolean("isOnline", true);
                        bundle.putString("streamType", LinkVO.LinkType.VIMEO_VIDEO.toString());
                        bundle.putString("classID", classID);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // For local media the book folder is scanned: the last file whose MIME type
                    // contains video or audio becomes the media, and a file ending in index.html
                    // becomes the quiz.
                    File videoFile = null;
                    String jsonpath = "";
                    String savePath = Utils.getBookFolderPathCompat("" + mCurrBookSelected.getBookID(), mCurrBookSelected.getBookISBN());
                    File folderSaveLocation = new File(savePath);
                    File[] allFilesList = folderSaveLocation.listFiles();
                    if (allFilesList != null) {

                        for (File file : allFilesList) {
                            String mimeType = Utils.getMimeType(file.getAbsolutePath());
                            if (mimeType != null && (mimeType.contains("video") || mimeType.contains("audio"))) {
                                videoFile = file;
                            }
                            if (file.getAbsolutePath().endsWith("index.html")) {
                                jsonpath = file.getAbsolutePath();
                            }
                        }
                    }

                    // With no local media the player streams and uses the quiz URL stored on the
                    // book.
                    if (videoFile != null) {
                        bundle.putString("mediathumbnail", folderSaveLocation.getAbsolutePath());
                        bundle.putString("mediapath", videoFile.getAbsolutePath());
                        bundle.putBoolean("isOnline", false);
                        bundle.putString("video_quiz_url", jsonpath);
                    } else {
                        bundle.putBoolean("isOnline", true);
                        bundle.putString("video_quiz_url", mCurrBookSelected.getVideoQuizUrl());

                    }

                    bundle.putString("streamType", LinkVO.LinkType.VIDEO.toString());
                    if (mCurrBookSelected.isPrepackageBook()) {
                        bundle.putBoolean("isOnline", false);
                        bundle.putString("mediapath", mediaFile.getAbsolutePath());
                        File mediaCatJSONPath = new File(basePath + "/quiz/index.html");
                        if (mediaCatJSONPath.exists()) {
                            bundle.putString("video_quiz_url", mediaCatJSONPath.getAbsolutePath());
                        }
                    }

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1007);
                }


            }
        }
    }

    /**
     * Joins the stream's lines with "\n" after each one, so a last line without a newline gains
     * one; the default charset is used and the reader is closed.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }


    /**
     * Responses are dispatched by request type: page tracking clears local data, a token refresh
     * saves the new token and retries the request named by its callback type, and a successful
     * licence release continues the delete.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {
        if (response != null) {
            if (response.getResponseRequestType() == Constants.SERVICETYPES.PAGETRACKINGREQUEST) {

                if (response.isSuccess()) {
                    PageTrackingServiceResponse pageTrackingServiceResponse = (PageTrackingServiceResponse) response;
                    // Page tracking is saved on the server, so drop the local copy
                    DBController.getInstance(this).getManager().deletePageTrackingData(this, UserController.getInstance(this).getUserVO().getUserID(), pageTrackingServiceResponse.getBookID());
                }

            } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                RefreshUserTokenResponse refreshUserTokenResponse = (RefreshUserTokenResponse) response;
                DBController.getInstance(this).getManager().updateUserToken(refreshUserTokenResponse.getUserVO());
                // A release retry uses the book kept in vo, and a download retry calls
                // onBookClicked again.
                if (refreshUserTokenResponse.getCallbackRequestType().equalsIgnoreCase(Constants.SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST.toString())) {
                    callBookLicenceReleaseService(vo.getBookID(), vo.getBookType().toString().equalsIgnoreCase("DEFAULT") ? "ANDROID" : vo.getBookType().toString());
                } else if (refreshUserTokenResponse.getCallbackRequestType().equalsIgnoreCase(Constants.SERVICETYPES.DOWNLOADREQUEST.toString())) {
                    onBookClicked();
                }
            } else if (response.getResponseRequestType() == Constants.SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST) {
                if (response.isSuccess()) {
                    // The delete proceeds only when the server reports success.
                    onDeleteClick(mCurrBookSelected);
                }
            }
        }
    }

    @Override
    public void requestErrorOccured(ServiceException exception) {
        // Only licence release errors are handled here, using the first invalid field of the
        // error.
        if (exception != null && exception.getResponseRequestType().equals(Constants.SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST)) {
            if (exception.getInvalidFields() != null && !exception.getInvalidFields().isEmpty()) {
                Iterator<Map.Entry<String, Integer>> entries = exception.getInvalidFields().entrySet().iterator();
                Map.Entry<String, Integer> error = entries.next();
                // Code 103 with auto log-off shows the session-expired alert; 103 without it
                // refreshes the token with the release as callback type, so requestCompleted
                // retries the release.
                if (UserController.getInstance(mContext).getUserSettings().getIsAutoLogOffEnabled() && error.getValue() == 103) {
                    showSessionExpiredAlert();
                } else if (error.getValue() == 103 && exception.getResponseRequestType() != Constants.SERVICETYPES.REFRESH_USER_TOKEN) {
                    KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(mContext).getUserVO().getToken(), exception.getResponseRequestType().toString(), this);
                } else if (exception.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                    DialogUtils.displayToast(this, getResources().getString(R.string.alert_session_expired), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Pressing OK logs the user out in the database and starts the launcher activity.
     */
    public void showSessionExpiredAlert() {
        DialogUtils.showOKAlert(new View(mContext), 1, mContext, getResources().getString(R.string.alert_title), getResources().getString(R.string.alert_session_expired), new OnDialogOkActionListner() {
            @Override
            public void onOKClick(View view) {

                DBController.getInstance(mContext).getManager().logoutUserByID(UserController.getInstance(mContext).getUserVO().getUserID());
                Utils.startLauncherActivity(mContext);
            }
        });
    }

    @Override
    public void downloadCompleted(IDownloadable downloadable, final boolean mode, IBook book) {
        // mode false goes straight to the post-download task; mode true first reports the licence
        // as consumed, which needs a network, and only the no-internet alert appears when offline.
        if (!mode) {
            mPerformPostDownloadTask = new PerformPostDownloadTask(mode);
            mPerformPostDownloadTask.execute((UserBookVO) downloadable);
        } else {
            final UserBookVO tmpBook = (UserBookVO) downloadable;

            if (!Utils.isOnline(this)) {
                DialogUtils.showOKAlert(new View(this), 1, this, getResources().getString(R.string.alert_title), getResources().getString(R.string.no_internet), this);

            } else {
                KitabooServiceAPI.getObject().getServiceAdapter().bookLicenceConsumed(UserController.getInstance(this).getUserVO().getToken(), tmpBook.getBookID(), tmpBook.getBookType().toString().equalsIgnoreCase("DEFAULT") ? "ANDROID" : tmpBook.getBookType().toString(), new IServiceResponseListener() {
                    @Override
                    public void requestErrorOccured(ServiceException exception) {

                        // Both the error and success paths mark the book UNZIPPED and run the
                        // post-download task; the error codes are handled after it is started.
                        tmpBook.setCurrentState(BookState.UNZIPPED);
                        mPerformPostDownloadTask = new PerformPostDownloadTask(mode);
                        mPerformPostDownloadTask.execute(tmpBook);
                        if (exception.getInvalidFields() != null && !exception.getInvalidFields().isEmpty()) {
                            Iterator<Map.Entry<String, Integer>> entries = exception.getInvalidFields().entrySet().iterator();
                            Map.Entry<String, Integer> error = entries.next();
                            if (UserController.getInstance(MobilePreviewActivity.this).getUserSettings().getIsAutoLogOffEnabled() && error.getValue() == 103) {
                                showSessionExpiredAlert();
                            } else if (error.getValue() == 911) {
                                mBtnBookStatus.setText(getResources().getString(R.string.preview_launch_button));
                                tmpBook.setCurrentState(BookState.DOWNLOADED);
                                tmpBook.setBookDownloaded(true);
                            } else {
                                DialogUtils.displayToast(MobilePreviewActivity.this, Utils.getMessageForError(MobilePreviewActivity.this, error.getValue()), Toast.LENGTH_LONG, Gravity.CENTER);
                            }
                        }

                    }

                    @Override
                    public void requestCompleted(IServiceResponse response) {
                        Log.d("TEST", " licenceConsumed success");
                        tmpBook.setCurrentState(BookState.UNZIPPED);
                        mPerformPostDownloadTask = new PerformPostDownloadTask(mode);
                        mPerformPostDownloadTask.execute(tmpBook);
                    }
                });
            }
        }
    }

    @Override
    public void downloadIntrrupted(IDownloadable downloadable) {
        // A paused book keeps PAUSED so it can resume; any other interrupted book returns to
        // NOT_STARTED. No views are changed here.
        UserBookVO currentBook = (UserBookVO) downloadable;
        if (currentBook.getCurrentState() != BookState.PAUSED)
            currentBook.setCurrentState(BookState.NOT_STARTED);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled: request 1, from the streaming players, clears the reader flag
        // and reports video page tracking for the returned book ID, and request 1002, from
        // PlayerActivity, sets result 111.
        if (resultCode == RESULT_OK) {
            // Check which request we're responding to
            switch (requestCode) {
                case 1:
                    BaseActivity.isReaderOpen = false;
                    // A missing bookID extra reads as 0 and skips the tracking call.
                    if (data != null && data.getExtras() != null && data.getLongExtra("bookID", 0) != 0) {
                        final long bookID = data.getLongExtra("bookID", 0);
                        IBook book = UserController.getInstance(this).getBookManager().getBookByBookID(bookID);
                        KitabooServiceAPI.getObject().getServiceAdapter().videoPageTracking(book, UserController.getInstance(this).getUserVO(), this);
                    }
                    break;
                case 1002:
                    setResult(111);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs after a download or an already-present package: in the background it stores the new
     * version, size and downloaded flag and starts a sync, then redraws the screen on the UI
     * thread.
     */
    private class PerformPostDownloadTask extends SafeAsyncTask<UserBookVO, Void, UserBookVO> {

        public PerformPostDownloadTask(boolean mode) {
        }

        @Override
        protected UserBookVO doInBackground(UserBookVO... params) {
            // A book in DOWNLOAD_ERROR is returned unchanged, so only the redraw happens.
            if (params[0].getCurrentState() != BookState.DOWNLOAD_ERROR) {
                double size = 0d;
                // Copying the updated version into the previous one clears the update-required
                // condition that selectBookForInfo and setProgress test.
                params[0].setPreviousBookVersion(params[0].getUpdatedBookVersion());
                size = getDownloadedFileSize(params[0]);
                params[0].setBookFileSize("" + size);
                DBController.getInstance(MobilePreviewActivity.this).getManager().updateBookInfo(params[0]);
                DBController.getInstance(MobilePreviewActivity.this).getManager().setBookDownloaded(params[0].getBookID(), UserController.getInstance(MobilePreviewActivity.this).getUserVO().getUserID(), true);
                KitabooServiceAPI.getObject().getServiceAdapter().backgroundSync(params[0].getBookID(), UserController.getInstance(MobilePreviewActivity.this).getUserVO().getUserID());
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(UserBookVO result) {
            super.onPostExecute(result);

            // Redrawing from the updated book sets the button to the archive label and reloads the
            // previews.
            selectBookForInfo(result);

        }

        @Override
        public int getPriority() {
            return 1;
        }

    }

    /**
     * Shows the size on disk that CalculateFileSize measured for the downloaded book.
     */
    @Override
    public void filesSizeCalculated(String size) {
        // Replaces the size text with the measured value and bolds the first 5 characters, the
        // label prefix.
        mTxtSize.setText(customizeTextView(String.format(getResources().getString(R.string.download_package_filesize), size), 5));
    }

    /**
     * Returns the folder size in megabytes rounded to 2 decimals; for example 5,242,880 bytes
     * gives 5.0, and a missing folder gives 0.
     */
    private double getDownloadedFileSize(UserBookVO bookvo) {
        double bookSizeInMB = 0f;
        final String bookPath = Utils.getBookFolderPathCompat("" + bookvo.getBookID(), bookvo.getBookISBN());
        File folder = new File(bookPath);
        if (folder.exists()) {
            bookSizeInMB = Utils.round(FileUtils.sizeOfDirectory(folder) / (1024.0 * 1024.0), 2);
        }
        return bookSizeInMB;
    }
}
