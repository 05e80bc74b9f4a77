/*
 * Drives a book's "more info" panel: a FrameLayout that shows one book's metadata and preview
 * pages, an open/download button and, for a book inside a collection, a horizontal list of that
 * collection's books with "download all" and "delete all". A constructor inflates one of three
 * layouts; initView must then bind the views, theme and listeners before selectBookForInfo fills
 * them and sets the button through setProgress. Clicks land in onClick, which opens a reader or
 * player, starts or stops downloads, or deletes. Download, preview and service results return
 * through stateUpdated, downloadCompleted, downloadPreviewCompleted, requestCompleted and
 * requestErrorOccured. The collection list and its scroll state are static, and the drilled-in
 * flag and paging lock live in shared preferences.
 */
package com.rentalio.kitaboocloud.views;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboo.constants.utils.LrImageLoader;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.adapters.InnerBookCollectionAdapter;
import com.rentalio.kitaboocloud.adapters.LruStackAdapter;
import com.rentalio.kitaboocloud.adapters.StackAdapter;
import com.rentalio.kitaboocloud.bookshelf.BookCollectionCategoryExpandableAdapter;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfTabFragment;
import com.rentalio.bookreader.views.link.CirclePageIndicator;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.dialogs.MoreInfoDialogFragment;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.utils.Utils;
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;
import java.io.File;
import java.util.ArrayList;
import android.util.Log;
import android.util.TypedValue;
import com.rentalio.kitaboo.constants.ShelfUIConstants;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.customviews.CustomPlayerUIConstants;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.abstracts.BaseActivity;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.download.controller.DownloadController;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.PlayerActivity;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;
import com.rentalio.services.kitaboo.response.BookDownloadServiceResponse;
import com.rentalio.services.kitaboo.response.DeleteAllBooksResponse;
import com.rentalio.services.kitaboo.response.DownloadDeleteBookResponseVo;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import com.rentalio.services.kitaboo.response.DownloadAllBooksResponse;
import java.util.HashMap;
import android.text.SpannableString;
import android.os.Handler;
import android.text.TextUtils;
import com.rentalio.kitaboocloud.analytics.AnalyticsActivity;
import com.rentalio.kitaboocloud.model.ThumbTuple;
import com.rentalio.kitaboocloud.notifier.GlobalBookPositionManager;
import java.io.FileInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import com.rentalio.kitaboocloud.interfaces.IPreviewDownloadable;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import com.rentalio.bookreader.views.link.LinkSlideShowActivity;
import com.rentalio.services.kitaboo.response.FetchBooksForCollectionResponse;
import com.rentalio.services.kitaboo.response.RefreshUserTokenResponse;
import com.rentalio.services.kitaboo.response.SaveUserSettingResponse;
import java.util.LinkedHashSet;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.kitaboocloud.YoutubeViewActivity;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.AudioMediaPlayer;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.VideoMediaPlayer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the listener for its own buttons, the inner list's scrolling, confirm dialogs,
 * download and preview progress, deletes and service replies. Many callbacks below therefore
 * arrive on this one object and tell themselves apart by the clicked view or by the response type.
 */
public class BookCollectionPreviewLayout extends FrameLayout 
		implements DownloadPreviewListener, DownloadListener, OnDialogYesNoActionListner, BookShelfViewHelper.OnDeleteFinishListener, IServiceResponseListener, DownloadCompleteListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, OnDialogOkActionListner, AbsHListView.OnScrollListener {

	/**
	 * Written false at the start and true at the end of the open/download handling in onClick and
	 * openOrDownload. Both of those run synchronously, so the false value lasts only while that
	 * handling runs.
	 */
	boolean isDownloadbtnClickable = true;
	/**
	 * Lets the host react to the panel; setListener supplies it. In the shown code only
	 * onMoreInfoDialogBookStatus (archive tap outside a search) and favouriteBookStatus ("1" after
	 * marking, "0" after unmarking) are called on it.
	 */
	public interface MoreInfoDialogActionListener {
		void downloadInBookshelfSearchCompleted(IBook book);
		void searchMoreInfoDownloadIntrrupted(IDownloadable vo);
		void bookFromSearchMoreInfoDeleted();
		void onMoreInfoDialogBookStatus();
		void favouriteBookStatus(String status);
	}
	private TextView btnColletionClose;
	private CircularProgressButton mBtnOpenDownload;
	private Context mContext;
	private IBook mRootBook;
	/**
	 * Static, so shared by every panel. updateDownloadAllTxt rebuilds it from mCollectionArray,
	 * keeping only books whose mode is not the online-mode string, and judges the "download all"
	 * state from this filtered list.
	 */
	private static ArrayList<IBook> mBookCollectionArray;
	private TextView mTxtBookTitle;
	private TextView mAudioplay, mAudioVideoIcon;
	private TextView mCopyRightYear;
	private TextView mPublisherName;
	private TextView mReferenceID;
	private TextView mSeriesTitle;
	private TextView mLanguage;
	private TextView mTextPages;
	private TextView mTextISBN;
	private TextView mTextInterestLevel;
	private TextView mTextLexileMeasure;
	private TextView mTextArLevel;
	private TextView mTextDescriptionHeader;

	LinearLayout layoutcollectionInnerListView, layoutcollectionHeader,layoutDottedLine;
	LinearLayout mBtnContainer;
	private Button mTextDownLoadAllText;
	private Button mTextDeleteAllText;
	private View mDivider;
	private TextView mTxtBookType;
	private TextView mTxtAuthorName;
	private TextView mTvProgress;
	private TextView mTxtErrorMessage;
	private Button mClose;
	private Button mPreviewClose;
	private IBook vo;
	private UserSettingVO mUserSettingVO;
	private LruStackAdapter mLruStackAdapter;
	private StackAdapter mAdapter;
	private RelativeLayout mShadowContainer;

	private TextView mMoreinfotitletxt;
	private RelativeLayout mpreviewLayout;
	private LinearLayout mPreviewListContainer;
	private ViewPager mStackImages;
	private TextView mBtnStatistics;
	private ProgressBar mProgressPreview;
	private ProgressDialog mDialog;
	private TextView mTxtSize, mCategoryName, mBookFavouriteIcon;
	private CirclePageIndicator mPreviewIndicator;
	/**
	 * Set by initiateDownload. When true, the open/download click on a video book opens it
	 * directly instead of going through onBookClicked's download checks.
	 */
	private boolean mIsFromThumb;
	private int mSelectedPos;
	private BookShelfViewHelper mShelfmodel;
	private ProgressDialog mDialogDelete;
	private TextView mBtnArchive;
	private MoreInfoDialogActionListener mListener;
	private Context mSearchContext;
	/**
	 * True once the user has drilled into a book inside a collection. It is mirrored into the
	 * "innerViewClicked" preference, which initView reads back, so the drilled-in view survives
	 * the panel being rebuilt. selectBookForInfo uses it to choose which collection layout to
	 * show.
	 */
	private boolean isInnerViewClicked = false;
	/**
	 * Set when the user agrees to re-download a book whose folder is missing. onDeleteFinish sees
	 * it, calls openOrDownload once and clears it.
	 */
	private boolean startDownload = false;
	boolean checkFirstLaunch = false;
	private String customBookID = "";
	private TextView mSkilllevel;
	private Typeface customTypeFace;

	/**
	 * The book the collection was entered from. selectBookForInfo only updates it while not
	 * drilled in, so selecting inner books does not overwrite it.
	 */
	private IBook mCurrBookCollectionBook;
	/**
	 * Copied from mCurrBookCollectionBook when the panel first drills into a collection. Its
	 * collection thumbnail is preferred for the header image, and initiatePreviewOpen hands it to
	 * the host as the root book.
	 */
	private IBook mOriginalCollectionBook;

	private TextView mTxtBookDescription;
	private GestureDetectorCompat mTapGestureDetector;
	private ImageView collectionSelectedBookImage;
	private TextView txtcollectionBookTitle, mTextCollectioHeader;
	private BookShelfActivity mKitabooCorporateListener;

	private SharedPreferences _sharedpreferences;
	HListView mInnerBookCollectionList;
	private InnerBookCollectionAdapter mInnerBookCollectionAdapter;
	private LrImageLoader mLrImageLoader;
	private BookCollectionBookView bookView;
	/**
	 * Books of the collection being shown. Being static, a new panel starts from whatever the last
	 * one left. It is replaced when a selected book has a non-empty collection list and extended
	 * by the paged fetch in FetchRemainingCollFromServerOnScroll.
	 */
	private static ArrayList<IBook> mCollectionArray = new ArrayList<IBook>();
	private TextView mBtnopen;
	/**
	 * Total book count of the collection as stored in the database. initView reads it only when
	 * setRootBook was called first. It is shown in the header and compared with the loaded count
	 * to decide whether onScroll fetches another page.
	 */
	private long totalNoOfCollCountForSelectedBook;
	private static long collectionSelectedBookId;
	/**
	 * Scroll position of the inner list, saved in selectBookForInfo's drilled-in branch and
	 * restored in initView. It is static so a rebuilt panel returns to the same place.
	 */
	private static Parcelable state;
	/**
	 * Created lazily on the first download as the app's external files folder plus the root folder
	 * name, made with mkdirs when missing.
	 */
	File rootDir = null;
	/**
	 * Set when onBookClicked starts a download, so that a granted storage request with code 1
	 * reruns onBookClicked in updatePermissionInPreview.
	 */
	private boolean isBookClicked = false;
	BookShelfTabFragment mBookShelfFragmentListner;
	private boolean isPLAYING = false;
	private MediaPlayer mMediaPlayer;
	private String videoTocType = "VIDEO";
	private String auidoTocType = "AUDIO";
	/**
	 * Folder of a prepacked book that is not served from bundled assets. openBook sets it and
	 * openAudioVideoDocket looks there for "quiz/index.html"; it stays empty until then.
	 */
	private String basePath = "";
	private Gson gson = new Gson();
	/**
	 * Local media for a prepacked video: a temp copy of the bundled mp4 or the mp4 in the
	 * prepacked folder. openAudioVideoDocket passes its path as "mediapath" for prepacked books.
	 */
	private File mediaFile = null;
	/**
	 * Table of contents parsed from a toc JSON file. It is filled before openAudioVideoDocket runs
	 * and passed to the player as a serializable extra; it is null if parsing failed.
	 */
	private MediaTocParser mediaTocParser;
	private File mTempQuizFile = null;
	/**
	 * True while the preview audio is meant to be playing. PlayOrPauseAudio, onClick, onPause and
	 * onDetachedFromWindow keep it in step with the player.
	 */
	private boolean mIsAudioPlaying;
	/**
	 * The user's mute setting, read from the database as a string. setThemeColor shows the
	 * sound-off icon when it equals "true", ignoring case.
	 */
	private String mIsAudioMuted;
	
	
	
	/**
	 * Inflates the default layout and stays hidden until initView makes it visible. Unlike the
	 * other constructors, it does not choose a layout from resource flags.
	 */
	public BookCollectionPreviewLayout( Context context, AttributeSet attrs, int defStyle, String bookClickid, BookShelfTabFragment bookShelfTabFragment) {
		super(context, attrs, defStyle);
		mContext = context;
		this.customBookID = bookClickid;
		this.mBookShelfFragmentListner =  bookShelfTabFragment;

		LayoutInflater.from(getContext()).inflate(R.layout.bookcollection_previewlayout,this, true);
		setVisibility(View.GONE);
	}
	
	/**
	 * Picks the layout from two boolean resources, with the world flag taking priority over the
	 * ltpm flag. The ltpm branch leaves visibility unchanged, while the other branches hide the
	 * panel until initView.
	 */
	public BookCollectionPreviewLayout(Context context, AttributeSet attrs, String bookClickid,BookShelfTabFragment bookShelfTabFragment) {
		super(context, attrs);
		this.customBookID = bookClickid;
		mContext = context;
		this.mBookShelfFragmentListner =  bookShelfTabFragment;
		
		if(getResources().getBoolean(R.bool.world_bookcollection_previewlayout)){
			
			LayoutInflater.from(getContext()).inflate(R.layout.world_bookcollection_previewlayout,this, true);
			setVisibility(View.GONE);
		}
		else if(mContext.getResources().getBoolean(R.bool.is_ltpm_client)){

			LayoutInflater.from(getContext()).inflate(R.layout.ltpm_bookcollection_previewlayout,this, true);
		
		}
		else
		{

			LayoutInflater.from(getContext()).inflate(R.layout.bookcollection_previewlayout,this, true);
			setVisibility(View.GONE);
		}
	
	
	}
	
	/**
	 * Constructor used with the shelf's expandable category adapter, which is kept in adapter so
	 * onClick can record the selected book on it. Layout choice follows the same flag order as
	 * above, and every branch starts hidden.
	 */
	public BookCollectionPreviewLayout(Context context, BookCollectionCategoryExpandableAdapter bookCollectionExpandableAdapter, String bookClickid, BookShelfTabFragment bookShelfTabFragment) {
		super(context);
		this.customBookID = bookClickid;
		this.adapter = bookCollectionExpandableAdapter;
		mContext = context;
		this.mBookShelfFragmentListner =  bookShelfTabFragment;
		
		if(mContext.getResources().getBoolean(R.bool.world_bookcollection_previewlayout)){
			
			LayoutInflater.from(getContext()).inflate(R.layout.world_bookcollection_previewlayout,this, true);
			setVisibility(View.GONE);
		}
		else if(mContext.getResources().getBoolean(R.bool.is_ltpm_client)){

			LayoutInflater.from(getContext()).inflate(R.layout.ltpm_bookcollection_previewlayout,this, true);
			setVisibility(View.GONE);
		}
		else
		{

			LayoutInflater.from(getContext()).inflate(R.layout.bookcollection_previewlayout,this, true);
			setVisibility(View.GONE);
		}
		
	}

	/**
	 * Constructor for the more-info dialog. It remembers the book and the dialog fragment, so
	 * initView can colour the favourite icon and the close buttons can dismiss the dialog.
	 */
	public BookCollectionPreviewLayout(Context context, IBook bookSelected, String bookClickid,BookShelfTabFragment bookshelFragmentListener, MoreInfoDialogFragment dialogFragment) {
		super(context);
		this.customBookID = bookClickid;
		this.mCurrBookSelected = bookSelected;
		mContext=context;
		this.mBookShelfFragmentListner =  bookshelFragmentListener;
		dialog = dialogFragment;

		if(mContext.getResources().getBoolean(R.bool.world_bookcollection_previewlayout)){

			LayoutInflater.from(getContext()).inflate(R.layout.world_bookcollection_previewlayout,this, true);
			setVisibility(View.GONE);
		}
		else if(mContext.getResources().getBoolean(R.bool.is_ltpm_client)){

			LayoutInflater.from(getContext()).inflate(R.layout.ltpm_bookcollection_previewlayout,this, true);
			setVisibility(View.GONE);
		}
		else
		{
			LayoutInflater.from(getContext()).inflate(R.layout.bookcollection_previewlayout,this, true);
			setVisibility(View.GONE);

		}

		// Needs a logged-in user whose settings exist in the database. The value decides the sound
		// icon in setThemeColor, which runs from initView.
		mIsAudioMuted = DBController.getInstance(mContext).getManager().getUserSettings(UserController.getInstance(mContext).getUserVO().getUserID()).getIsAudioMute();

	}
	
	/**
	 * Starts or pauses the book's audio preview. Playing needs a preview URL: an existing player
	 * is resumed, otherwise MediaPlayer.create builds one from the URL. create may return null,
	 * hence the check. Offline, a toast appears instead. Pausing only happens when a player exists
	 * and is playing.
	 */
	private void PlayOrPauseAudio(boolean play) {

		if (play) {

			if (mCurrBookSelected.getClientAudioPreviewUrl() != null)
			{
				if (Utils.checkInternetConnection(mContext))
				{
					if(mMediaPlayer != null)
					{
						mMediaPlayer.start();
					}
					else
					{
						mMediaPlayer = MediaPlayer.create(mContext, Uri.parse(mCurrBookSelected.getClientAudioPreviewUrl()));
						if(mMediaPlayer != null )
						{
							mMediaPlayer.start();
						}
					}
				}
				else
				{
					DialogUtils.displayToast(mContext, getResources().getString(R.string.need_internet_to_play_audio), Toast.LENGTH_SHORT,Gravity.CENTER);
				}
				// Set whenever a preview URL exists, even when offline or when no player could be
				// created, so the next tap on the sound icon takes the pause path.
				mIsAudioPlaying = true;
			}

		} else if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mIsAudioPlaying = false;
			mMediaPlayer.pause();
		}
	}

	/**
	 * Must run after construction and before selectBookForInfo, because it finds every view and
	 * applies the theme and listeners that later methods use without null checks. It also makes
	 * the panel visible and builds the inner collection list from bookSelected.
	 */
	@SuppressLint("NewApi")
	public void initView(BookShelfActivity bookShelfActivity, IBook bookSelected) {

		mIsAudioMuted = DBController.getInstance(mContext).getManager().getUserSettings(UserController.getInstance(mContext).getUserVO().getUserID()).getIsAudioMute();

		// Uses the root book given earlier through setRootBook. Without one, the collection count
		// keeps its previous value, which is 0 on a new panel.
		if (mRootBook != null)
		{
			totalNoOfCollCountForSelectedBook = DBController.getInstance(getContext()).getManager().getTotalNoOfCollCountOfBook(UserController.getInstance(getContext()).getUserVO().getUserID(), mRootBook.getBookID());
		}
	
		// Holds the "isBookOpen" flag that openBook sets after each open attempt that returns
		// normally.
		_sharedpreferences = mContext.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		setVisibility(View.VISIBLE);
		mKitabooCorporateListener = bookShelfActivity;
		mShelfmodel = new BookShelfViewHelper();
		mTxtBookTitle = (TextView) findViewById(R.id.txtbooktitle);
		mTextUnzipping = (TextView) findViewById(R.id.tvUnzipping);
		mBtnOpenDownload = (CircularProgressButton) findViewById(R.id.btnOpenDownload);
		mBtnopen =(TextView) findViewById(R.id.btnopen);
		mPreviewClose= (Button)findViewById(R.id.close);
		mTxtBookType = (TextView) findViewById(R.id.txtBookType);
		mBtnArchive = (TextView)findViewById(R.id.btnArchive);
		mAudioVideoIcon = (TextView) findViewById(R.id.audio_video_icon);

		// The archive button is hidden for the ltpm client; selectBookForInfo and setProgress may
		// later show it again.
		if (mContext.getResources().getBoolean(R.bool.is_ltpm_client))
		{
			mBtnArchive.setVisibility(View.GONE);
		} else {
			mBtnArchive.setVisibility(View.VISIBLE); 
		}
		mAudioplay = (TextView) findViewById(R.id.icon1);
		
		mBtnStatistics = (TextView) findViewById(R.id.btnstatics);
		mTxtBookDescription =  (TextView) findViewById(R.id.txtbookdescription);
		mTxtBookDescription.setMovementMethod(new ScrollingMovementMethod());
		
		mStackImages = (ViewPager)findViewById(R.id.stackImages);
		mDivider = findViewById(R.id.divider);
		mMoreinfotitletxt = (TextView)findViewById(R.id.dialog_title);
		mMoreinfotitletxt.setText(getResources().getString(R.string.moreinfo_popup_title_tab));
		mBookFavouriteIcon=(TextView)findViewById(R.id.book_heighlight_icon);

		if(getResources().getBoolean(R.bool.show_favourite_enable))
		{
			mBookFavouriteIcon.setVisibility(View.VISIBLE);
		}
		// isFavourite() is a string. "1" in any case is normalised to "1" with a yellow icon, and
		// anything else to "0" with a white icon, so later checks only see those two values. A
		// null current book skips both branches.
		if(mCurrBookSelected!=null && mCurrBookSelected.isFavourite().equalsIgnoreCase("1"))
		{
			mCurrBookSelected.setFavourite("1");
			mBookFavouriteIcon.setTextColor(Color.YELLOW);
		}
		else
		{
			if(mCurrBookSelected!=null)
			{
				mCurrBookSelected.setFavourite("0");
				mBookFavouriteIcon.setTextColor(Color.WHITE);
			}
		}
		mPreviewIndicator = (CirclePageIndicator)findViewById(R.id.previewIndicator);
		mTvProgress = (TextView) findViewById(R.id.tvProgress);
		mpreviewLayout = (RelativeLayout)findViewById(R.id.preview_layout);
		mPreviewListContainer = (LinearLayout) findViewById(R.id.ll_download_container);
		mSkilllevel=(TextView)findViewById(R.id.txtSkilllevel);
		mProgressPreview = (ProgressBar) findViewById(R.id.progressPreview);
		mTxtErrorMessage = (TextView) findViewById(R.id.txtErrorMessage);
		mShadowContainer = (RelativeLayout)findViewById(R.id.shadowContainer);
		mClose= (Button)findViewById(R.id.close);
		btnColletionClose = (TextView) findViewById(R.id.btnColletionClose);
		mTxtAuthorName = (TextView) findViewById(R.id.txtauthorname);
		mTextDescriptionHeader = (TextView) findViewById(R.id.tab_text_description_head);
		mSeriesTitle=(TextView) findViewById(R.id.tab_series_title);
		mPublisherName=(TextView) findViewById(R.id.tab_text_publisher);
		mReferenceID=(TextView) findViewById(R.id.tab_text_reference_id);
		mCopyRightYear=(TextView) findViewById(R.id.tab_text_copy_right);
		mTextISBN=(TextView) findViewById(R.id.tab_text_isbn);
		mLanguage=(TextView) findViewById(R.id.tab_text_language);
		mTextPages=(TextView) findViewById(R.id.tab_text_pages);
		mTextInterestLevel=(TextView) findViewById(R.id.tab_text_interest);
		mTextLexileMeasure=(TextView) findViewById(R.id.tab_text_lexile);
		mTextArLevel=(TextView) findViewById(R.id.tab_text_ar);
		mCategoryName=(TextView) findViewById(R.id.tab_category_name);
		mTxtSize = (TextView) findViewById(R.id.txtsize);
		mTextDownLoadAllText = (Button) findViewById(R.id.txtDownloadAll);
		mTextDeleteAllText = (Button) findViewById(R.id.txtDeleteAll);
		mInnerBookCollectionList = (HListView) findViewById(R.id.collectionListView);
		layoutcollectionInnerListView = (LinearLayout) findViewById(R.id.layoutcollectionInnerListView);
		layoutcollectionHeader = (LinearLayout) findViewById(R.id.layoutcollectionHeader);
		layoutDottedLine=(LinearLayout)findViewById(R.id.layoutDottedLine);
		mTextCollectioHeader = (TextView) findViewById(R.id.txtCollectionHeader);
		collectionSelectedBookImage = (ImageView) findViewById(R.id.collectionSelectedBookImage);
		txtcollectionBookTitle = (TextView) findViewById(R.id.txtcollectionBookTitle);


		// Shelf font loaded by file name. It is applied to the labels only when the user setting
		// names a header font face.
		customTypeFace = Typefaces.get(mContext,mContext.getResources().getString(R.string.kitaboo_bookshelf_font_file_name));

		mUserSettingVO = UserController.getInstance(mContext).getUserSettings();
		mTxtBookType.setAllCaps(true);
		mBtnArchive.setAllCaps(true);
		mBtnStatistics.setAllCaps(true);
		mBtnOpenDownload.setAllCaps(true);
		// setThemeColor reads mUserSettingVO, set just above, and setListner needs every view
		// found, so both calls must follow the lookups.
		setThemeColor();
		setListner();

		// Raises the progress label above the circular button on API 21 and up, where setZ exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			mTvProgress.setZ(5.0f);
		}
		
		// Restores the drilled-in flag persisted by an earlier panel; it defaults to false.
		isInnerViewClicked = com.rentalio.kitaboo.constants.utils.Utils.getSharedPreferenceBooleanValue(mContext, "innerViewClicked",false);

		// Asks the grandparent not to intercept touches, so the description can scroll inside its
		// scrolling container, and flags the scroll globally. Returning false lets the TextView
		// still handle the event.
		mTxtBookDescription.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
				scrollDescription(event);
				return false;
			}
		});

		if(!mUserSettingVO.getLoginHeaderFontFace().isEmpty())
		{
			setCustomTypeFace();
		}

		// Both branches set FIT_CENTER, so the landscape-thumbnail flag does not change the scale
		// type here.
		if(mContext.getResources().getBoolean(R.bool.show_thumbnail_landscape))
		{
			collectionSelectedBookImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		else
		{
			collectionSelectedBookImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		// When bookSelected has no collection books, the static mCollectionArray keeps its earlier
		// contents and the adapter is built from those.
		if (bookSelected != null)
		{
			if ((bookSelected.getBookCollections().size() > 0)) {

				mCollectionArray = bookSelected.getBookCollections();
			}
			mInnerBookCollectionAdapter = new InnerBookCollectionAdapter(mCollectionArray, mContext, BookCollectionPreviewLayout.this, customBookID);
			mInnerBookCollectionList.setAdapter(mInnerBookCollectionAdapter);

			// Restores the inner list's scroll position saved by a previous panel.
			if (state != null) {
				mInnerBookCollectionList.onRestoreInstanceState(state);
			}
		}

		// Every branch hides the audio/video icon, whatever the asset type.
		if(mCurrBookSelected!=null && mCurrBookSelected.getBookAssetType()!=null)
		{
			if(mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()))
			{
				mAudioVideoIcon.setVisibility(View.GONE);
			}
			else
			{
				mAudioVideoIcon.setVisibility(View.GONE);
			}
		}
		else
		{
			mAudioVideoIcon.setVisibility(View.GONE);	
		}
	}

	/**
	 * The favourite replies in requestCompleted call this listener directly, so it must be set
	 * before the favourite icon can be tapped.
	 */
	public void setListener(MoreInfoDialogActionListener listener)
	{
		mListener = listener;
	}


	/**
	 * Raises a global "description scrolling" flag for ACTION_DOWN and ACTION_MOVE and lowers it
	 * on ACTION_UP. Any other action leaves the flag unchanged.
	 */
	private void scrollDescription(MotionEvent motion) {

		switch (motion.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			GlobalDataManager.getInstance().setmBookDescriptionScrolling(true);
			break;

		case MotionEvent.ACTION_UP:
			GlobalDataManager.getInstance().setmBookDescriptionScrolling(false);
			break;
		}

	}

	/**
	 * Applies the shelf font to the labels, buttons and metadata fields. It is called from
	 * initView only when a header font face is configured.
	 */
	private void setCustomTypeFace() {

		mTxtBookTitle.setTypeface(customTypeFace);
		mTxtAuthorName.setTypeface(customTypeFace);
		mTxtBookDescription.setTypeface(customTypeFace);
		mBtnOpenDownload.setTypeface(customTypeFace);
		mBtnArchive.setTypeface(customTypeFace);
		mAudioplay.setTypeface(customTypeFace);
		mBookFavouriteIcon.setTypeface(customTypeFace);
		mBtnStatistics.setTypeface(customTypeFace);
		mTvProgress.setTypeface(customTypeFace);
		txtcollectionBookTitle.setTypeface(customTypeFace);
		mTextCollectioHeader.setTypeface(customTypeFace);
		mTextDownLoadAllText.setTypeface(customTypeFace);
		mTextDeleteAllText.setTypeface(customTypeFace);
		mSeriesTitle.setTypeface(customTypeFace);
		mPublisherName.setTypeface(customTypeFace);
		mReferenceID.setTypeface(customTypeFace);
		mCopyRightYear.setTypeface(customTypeFace);
		mTextISBN.setTypeface(customTypeFace);
		mLanguage.setTypeface(customTypeFace);
		mTextPages.setTypeface(customTypeFace);
		mTextInterestLevel.setTypeface(customTypeFace);
		mTextLexileMeasure.setTypeface(customTypeFace);
		mTextArLevel.setTypeface(customTypeFace);
		mTextDescriptionHeader.setTypeface(customTypeFace);
		mCategoryName.setTypeface(customTypeFace);
	}
	/**
	 * The shelf's category adapter. Only the adapter constructor sets it, and it is null
	 * otherwise; onClick writes the selected book into it.
	 */
	private BookCollectionCategoryExpandableAdapter adapter;
	private TextView mTextUnzipping;
	/**
	 * The book the panel is showing. It is set by the dialog constructor, selectBookForInfo or
	 * checkForBookPreviews. Many methods below read it without a null check, so one of these must
	 * run first.
	 */
	private IBook mCurrBookSelected;
	/**
	 * The more-info dialog fragment, given only by the dialog constructor. Close, statistics,
	 * archive and a tap on the preview pages dismiss it when present.
	 */
	private MoreInfoDialogFragment dialog;


	
	/**
	 * Every button routes to onClick, which tells them apart by identity. The gesture detector is
	 * fed by the touch listener on the stack images, installed in checkForBookPreviews.
	 */
	private void setListner()
	{
		mTapGestureDetector = new GestureDetectorCompat(getContext(), new TapGestureListener());
		mBtnOpenDownload.setOnClickListener(this);
		mBtnArchive.setOnClickListener(this);
		mAudioplay.setOnClickListener(this);
		mBookFavouriteIcon.setOnClickListener(this);
		mBtnStatistics.setOnClickListener(this);
		mClose.setOnClickListener(this);
		btnColletionClose.setOnClickListener(this);
		if(mInnerBookCollectionList != null)
			mInnerBookCollectionList.setOnScrollListener(this);
		
		mTextDownLoadAllText.setOnClickListener(this);
		mTextDeleteAllText.setOnClickListener(this);
		mStackImages.setOnClickListener(this);
		mPreviewClose.setOnClickListener(this);
	}
	

	/**
	 * Applies fonts, icon glyphs and colours. Colours come from the user settings and the global
	 * theme through Color.parseColor, which throws IllegalArgumentException on a malformed string.
	 * Font sizes go through Integer.parseInt, which throws NumberFormatException on a non-number.
	 * The theme and settings must therefore be loaded first.
	 */
	private void setThemeColor() {
		
		Typeface typeface = Typefaces.get(mContext, mContext.getResources().getString(R.string.kitaboo_bookshelf_font_file_name));

		mAudioVideoIcon.setTypeface(typeface);
		mAudioVideoIcon.setAllCaps(false);
		mAudioVideoIcon.setText("L");
		mAudioVideoIcon.setTextColor(Color.WHITE);


		if(mContext.getResources().getBoolean(R.bool.show_audio_play)) {
			mAudioplay.setTypeface(typeface);
			mAudioplay.setVisibility(View.VISIBLE);
			mAudioplay.setAllCaps(false);
			// Requires mIsAudioMuted to be non-null. It is read in the dialog constructor and in
			// initView before this runs.
			if (mIsAudioMuted.equalsIgnoreCase("true")) {
				mAudioplay.setText(CustomPlayerUIConstants.SOUND_OFF);
			} else {
				mAudioplay.setText(CustomPlayerUIConstants.SOUND_ON);
			}
			mAudioplay.setTextSize(28);
		}


		if(mContext.getResources().getBoolean(R.bool.show_favourite_enable)) {
			mBookFavouriteIcon.setTypeface(typeface);
			mBookFavouriteIcon.setVisibility(View.VISIBLE);
			mBookFavouriteIcon.setAllCaps(false);
			mBookFavouriteIcon.setTextSize(20);
			mBookFavouriteIcon.setGravity(Gravity.CENTER_VERTICAL);
			mBookFavouriteIcon.setText(ShelfUIConstants.SHELF_BOOK_fAVOURITE_IC_TEXT);
		}

		mClose.setAllCaps(false);
		btnColletionClose.setAllCaps(false);
		btnColletionClose.setTypeface(typeface);
		mClose.setTypeface(typeface);
		mTxtBookTitle.setTextColor(Color.parseColor(mUserSettingVO.get_bookshelf_book_detail_color()));
		mTxtBookDescription.setTextColor(Color.parseColor(mUserSettingVO.get_bookshelf_book_detail_color()));
		
		
		// The collection title uses the header font size and the collection count line uses the
		// regular shelf font size, both in sp.
		txtcollectionBookTitle.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getTitleTextColor()));
		txtcollectionBookTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(mUserSettingVO.getBookShelfHeaderFontSize()));
		mTextCollectioHeader.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getItemsTextColor()));
		mTextCollectioHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(mUserSettingVO.getBookShelfFontSize()));
		btnColletionClose.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getIconsColor()));
		// "Download all" and "delete all" share one size. Their colour pair, download versus
		// activated, is how the rest of the class marks them enabled or disabled, alongside
		// setClickable.
		mTextDownLoadAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(mUserSettingVO.getDownloadFontSize()));
		mTextDeleteAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(mUserSettingVO.getDownloadFontSize()));
		mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
		mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
		mTvProgress.setTextColor(Color.parseColor(UserController.getInstance(mContext).getUserSettings().getBookShelfIconsColor()));
		
		
		mDivider.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getDividerColor()));
		mMoreinfotitletxt.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMoreinfoTextColor()));
		mPreviewListContainer.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getBackground()));
		mpreviewLayout.setBackgroundDrawable(com.rentalio.kitaboo.constants.utils.Utils.getRectAngleDrawable(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getBackground()), new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F}, 2, Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getBackground())));
		mTxtBookType.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getTypeTextColor()));
		mTxtAuthorName.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
		mTextISBN.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
		mLanguage.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
		mPublisherName.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
		mReferenceID.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
		mCategoryName.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
		mTxtSize.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMetadataTextColor()));
		mTxtBookDescription.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getDescriptionTextColor()));
		mBtnArchive.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
		mAudioplay.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
		mBtnStatistics.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
		mPreviewClose.setTextColor(Color.parseColor(mUserSettingVO.get_bookshelf_book_detail_color()));
		
	}
	
	/**
	 * Reports the book as recently viewed, together with every stored unsynced recently-viewed
	 * book. The current book goes first with a fresh timestamp, and the others keep theirs. The
	 * reply sets the sync status of the whole list in the database, true on success and false on
	 * failure.
	 */
	private void setBookAsRecentlyViewedBook(final IBook book) {


		JSONObject params = new JSONObject();
		JSONArray array = new JSONArray();
		
		final ArrayList<IBook> unsyncedAndCurrentRecentlyViewedBookList = new ArrayList<IBook>();
		// Drops the current book's entry from the stored list so it is sent once, at the head of
		// the list.
		ArrayList<IBook> unSyncedList = DBController.getInstance(getContext()).getManager().getAllUnSyncedRecentlyViewedBooksByUserID(UserController.getInstance(getContext()).getUserVO().getUserID());
		for (int i = 0; i < unSyncedList.size(); i++) {
			if(unSyncedList.get(i).getBookID() == book.getBookID())
				unSyncedList.remove(i);
		}
		unsyncedAndCurrentRecentlyViewedBookList.add(book);
		unsyncedAndCurrentRecentlyViewedBookList.addAll(unSyncedList);
		
		try {
			for (IBook b : unsyncedAndCurrentRecentlyViewedBookList) {
				JSONObject obj = new JSONObject();
				obj.put("collection_book_id", ""+b.getBookID());
				if(b.getBookID() == book.getBookID()) {
					// Timestamp pattern "yyyy-MM-dd HH:mm:ss.SSS" in the device's default time
					// zone. It is stored on the book and sent under "time".
					Calendar calendar = Calendar.getInstance();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
					b.setRecentlyViewTimeStamp(dateFormat.format(calendar.getTime()));
				    obj.put("time", b.getRecentlyViewTimeStamp());
				} else {
					obj.put("time", b.getRecentlyViewTimeStamp());
				}
				
				array.put(obj);
			}
			params.put("sessionHistory", array);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
				// params is never null. The has check skips sending when building the JSON failed
				// before "sessionHistory" was put.
				if(params != null && params.has("sessionHistory")) {
					KitabooServiceAPI
					.getObject()
					.getServiceAdapter()
					.saveSessionHistoryForMutipleBooksRequest(
							UserController.getInstance(getContext()).getUserVO().getToken(), params,new IServiceResponseListener() {
								
								@Override
								public void requestErrorOccured(ServiceException error) {
									// Failure keeps every book flagged as recently viewed but
									// records sync status false for all of them.
									Log.d("", "requestErrorOccured");
									ArrayList<IBook> list = new ArrayList<IBook>();
									for (IBook b : unsyncedAndCurrentRecentlyViewedBookList) {
										b.setIsRecentlyViewed(true);
										b.setRecentlyViewTimeStamp(b.getRecentlyViewTimeStamp());
										list.add(b);
									}

									DBController.getInstance(getContext()).getManager().updateRecentlyViewSyncStatusIntoUserMapping(UserController.getInstance(getContext()).getUserVO().getUserID(), list , false);
								}
								
								@Override
								public void requestCompleted(IServiceResponse response) {
									Log.d("", "requestCompleted"+response);
									ArrayList<IBook> list = new ArrayList<IBook>();
									for (IBook b : unsyncedAndCurrentRecentlyViewedBookList) {
										b.setIsRecentlyViewed(true);
										list.add(b);
									}

									// Success records the same books as synced.
									DBController.getInstance(getContext()).getManager().updateRecentlyViewSyncStatusIntoUserMapping(UserController.getInstance(getContext()).getUserVO().getUserID(), list , true);
								}
							});
				}
	}

    /**
     * Opens the selected book. It first records the book as recently viewed and as the selected
     * book, then needs storage permission, asking with code 2 otherwise, which reruns this method
     * when granted. Video books go to the media player with a parsed table of contents. Other
     * books launch PlayerActivity if their folder exists, or else offer a re-download.
     */
    private void openBook() {
        try {
            setBookAsRecentlyViewedBook(mCurrBookSelected);
            UserController.getInstance(mContext).setSelectedBook(mCurrBookSelected);
            if (ContextCompat.checkSelfPermission(mContext,
                    Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {

                // Raised before branching. The paths that launch PlayerActivity or launch nothing
                // lower it again, while most media-player paths leave it raised.
                BaseActivity.isReaderOpen = true;
                if (mCurrBookSelected.getBookAssetType() != null
                        && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                    if (((UserBookVO) mCurrBookSelected).isPrepackageBook()) {
                        // Prepacked books with bundled videos read the mp4 and toc.json from the
                        // app assets under "prepackedbooks/<folder>/". The folder is looked up
                        // from the book's ISBN.
                        if (GlobalDataManager.getInstance().isPrepackWithVideos()) {
                            parseQuizFile();
                            InputStream is = null;
                            OutputStream os = null;
                            try {
                                // A random hex name gives each copy its own temp file in the cache
                                // directory. The file is deleted and recreated so the copy starts
                                // empty.
                                String uniqueID = UUID.randomUUID().toString().replace("-", "");
                                String folderName = GlobalDataManager.getInstance().getVideoByIsbnMap().get(mCurrBookSelected.getBookISBN());
                                String videoName = "prepackedbooks/" + folderName
                                        + "/" + folderName + ".mp4";
                                is = mContext.getAssets().open(videoName);
                                mediaFile = File.createTempFile(uniqueID, "" + ".mp4", mContext.getCacheDir());

                                if (mediaFile.exists()) {
                                    mediaFile.delete();
                                }
                                mediaFile.createNewFile();
                                os = new FileOutputStream(mediaFile);
                                byte[] buf = new byte[1024];
                                int len;
                                // Copies in 1024-byte chunks until read returns -1. Both streams
                                // are closed in finally, and close errors are ignored.
                                while ((len = is.read(buf)) != -1) {
                                    os.write(buf, 0, len);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                    }
                                }
                                if (os != null) {
                                    try {
                                        os.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }

                            try {
                                InputStream inputTocFile;
                                Gson gson = new Gson();
                                String path = GlobalDataManager.getInstance().getVideoByIsbnMap().get(mCurrBookSelected.getBookISBN());
                                String assetPath = "prepackedbooks/" + path + "/" + "toc.json";
                                inputTocFile = mContext.getAssets().open(assetPath);
                                // Reads the whole toc in one buffer sized by available() and
                                // decodes it as UTF-8 before Gson maps it.
                                int size = inputTocFile.available();
                                byte[] buffer = new byte[size];
                                inputTocFile.read(buffer);
                                inputTocFile.close();
                                String json = new String(buffer, "UTF-8");
                                mediaTocParser = gson.fromJson(json, MediaTocParser.class);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            openAudioVideoDocket();
                        } else {
                            // Prepacked books without bundled videos read the mp4 and toc from the
                            // prepacked folder under ALLBOOKROOTPATH, named by the eBook ID.
                            // Nothing opens if that mp4 is absent.
                            try {
                                basePath = Constants.ALLBOOKROOTPATH + "prepackedbooks/" + mCurrBookSelected.getEbookID();
                                mediaFile = new File(basePath + "/" + mCurrBookSelected.getEbookID() + ".mp4");
                                File tocFile = new File(basePath + "/" + "toc.json");
                                String jsonToc = getAssetsJSON(tocFile.getAbsolutePath().toString());
                                mediaTocParser = gson.fromJson(jsonToc, MediaTocParser.class);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (mediaFile.exists()) {
                                openAudioVideoDocket();
                            }                        }
                    } else {
                        // A downloaded video reads its toc from the book folder. An undownloaded
                        // one can only stream, so it opens only when online.
                        if (((UserBookVO) mCurrBookSelected).isBookDownloaded()) {
                            parseVideoToc((UserBookVO) mCurrBookSelected);
                            openAudioVideoDocket();
                        } else {
                            if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mContext)) {
                                openAudioVideoDocket();
                            } else {
                                BaseActivity.isReaderOpen=false;
                                DialogUtils.showOKAlert(mBtnOpenDownload,
                                        1,
                                        mKitabooCorporateListener,
                                        getResources().getString(R.string.alert_title),
                                        getResources().getString(R.string.no_internet),
                                        mKitabooCorporateListener);
                            }
                        }
                    }
                } else {
                    // Builds the book folder path from the book ID and ISBN; the book type is read
                    // from assets/xml-bin/eBook.xml inside it.
                    final String path = com.rentalio.kitaboo.constants.utils.Utils.getBookFolderPathCompat("" + mCurrBookSelected.getBookID(), mCurrBookSelected.getBookISBN());

                    final EBookType type = Utils.readBookTypeFromXMLFile(path + "/assets/xml-bin/eBook.xml");

                    // A background sync runs only for an existing, non-EPUB, non-prepacked book.
                    if (new File(path).exists()
                            && !mCurrBookSelected.getBookAssetType().equalsIgnoreCase("EPUB")
                            && !mCurrBookSelected.IsPrepackedBook()) {
                        KitabooServiceAPI.getObject().getServiceAdapter().backgroundSync(
                                mCurrBookSelected.getBookID(), UserController.getInstance(getContext()).getUserVO().getUserID());
                    }

                    // The Runnable is invoked with run(), so it executes at once on the current
                    // thread instead of being posted to a queue.
                    new Runnable() {
                        public void run() {

                            Rect startRect = new Rect();
                            View view = mStackImages.findViewWithTag("stack_" + mStackImages.getCurrentItem());
                            if (view != null) {
                                view.getGlobalVisibleRect(startRect);
                            } else {
                                mStackImages.getGlobalVisibleRect(startRect);
                            }

                            if (new File(path).exists()) {
                                BaseActivity.isReaderOpen=false;
                                Intent intent;
                                KitabooSDKModel.getInstance().setUserID(
                                        UserController.getInstance(mContext).getUserVO().getUserID());
                                KitabooSDKModel.getInstance().setUserToken(
                                        UserController.getInstance(mContext).getUserVO().getToken());
                                KitabooSDKModel.getInstance().setAuthUserToken(
                                        UserController.getInstance(mContext).getUserVO().getClientAuth());
                                // Both branches start PlayerActivity, so the ltpm flag does not
                                // change the target.
                                if (getResources().getBoolean(R.bool.is_ltpm_client)) {
                                    intent = new Intent(mContext, PlayerActivity.class);
                                } else {
                                    intent = new Intent(mContext, PlayerActivity.class);
                                }
                                // The reader gets everything through extras, and its result comes
                                // back to the host activity with request code 1002. The class
                                // extras read getClassList().get(0), so the book must have at
                                // least one class.
                                intent.putExtra("media_path", path);
                                intent.putExtra("booktype", type.toString());
                                intent.putExtra("bookDict", mCurrBookSelected.getDictionaryId());
                                intent.putExtra("book_id", mCurrBookSelected.getBookID());

                                intent.putExtra("token", UserController.getInstance(mContext).getUserVO().getToken());
                                intent.putExtra("isEncrypt", mCurrBookSelected.isBookEncrypt());
                                intent.putExtra("ISBN", mCurrBookSelected.getBookISBN());
                                intent.putExtra("UserID", UserController.getInstance(mContext).getUserVO().getUserID());
                                intent.putExtra("Rolename", UserController.getInstance(mContext).getUserVO().getRoleName());
                                intent.putExtra("classID", mCurrBookSelected.getClassList().get(0).getID());
                                intent.putExtra("lastPageSync", mCurrBookSelected.getClassList().get(0).getLastPageSync());
                                intent.putExtra("classAssociated", mCurrBookSelected.IsClassAssociated());
                                intent.putExtra("version",mCurrBookSelected.getUpdatedBookVersion());
                                intent.putExtra("searchQuery", mCurrBookSelected.getBookshelfSearchText());

                                ((Activity) mContext).startActivityForResult(intent,1002);

                                ((Activity) mContext).overridePendingTransition(0, 0);

                            }else{
                                // When the folder is missing, "yes" resets the book and sets
                                // startDownload, and onDeleteFinish then calls openOrDownload to
                                // download it again. "No" only resets the book state.
                                DialogUtils.showYesNoAlert(mCurrBookSelected,
                                        getContext(),
                                        getContext().getResources().
                                                getString(R.string.book_error),
                                        getContext().getResources().
                                                getString(R.string.error_in_open_book),
                                        new OnDialogYesNoActionListner() {
                                            @Override
                                            public void onPostiveClick(Object bookData) {
                                                IBook userVo = (IBook) bookData;
                                                BaseActivity.isReaderOpen=false;
                                                startDownload = true;
                                                restoreBookState(userVo);
                                                onDeleteFinish(userVo);
                                            }

                                            @Override
                                            public void onNegativeClick(Object bookData) {
                                                IBook userVo = (IBook) bookData;
                                                BaseActivity.isReaderOpen=false;
                                                restoreBookState(userVo);
                                            }
                                        });}
                        }
                    }.run();
                }
            } else {
                // Code 2 lets updatePermissionInPreview call openBook again once both permissions
                // are granted.
                ActivityCompat.requestPermissions(mKitabooCorporateListener,
                        Constants.PERMISSIONS_STORAGE,
                        2);
            }
            // Saving boolean - true/false
            SharedPreferences.Editor editor = _sharedpreferences.edit();
            editor.putBoolean("isBookOpen", true);
            editor.commit();
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Loads the prepacked quiz page "quiz/index.html" from the assets folder of the book's ISBN
     * and keeps its text in GlobalDataManager. A missing file is only logged.
     */
    private void parseQuizFile() {
        String tocString = null;
        String quizLetPath = "";
        try {
            String path = GlobalDataManager.getInstance().getVideoByIsbnMap().get(mCurrBookSelected.getBookISBN());
            quizLetPath = "prepackedbooks/" + path + "/quiz/" + "index.html";
            InputStream streamToc = mContext.getAssets().open(quizLetPath);
            tocString = convertStreamToString(streamToc);
            GlobalDataManager.getInstance().setPrePackString(tocString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream line by line with the default charset and ends every line with "\n", so
     * "a\r\nb" becomes "a\nb\n". Closing the reader also closes the stream.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = br.readLine()) != null) {
            sb.append(line).append("\n");
        }
        br.close();
        return sb.toString();
    }

    /**
     * Decides between downloading and opening. A book whose package is missing or whose version
     * changed is downloaded when its state allows a start; otherwise its running download is
     * stopped. A present, current book is reported complete and opened. Exceptions are only
     * logged.
     */
    public void onBookClicked() {
        try {
            mTvProgress.setText("");

            UserBookVO userBook = (UserBookVO) mCurrBookSelected;
            boolean isBookFileMissing = com.rentalio.kitaboo.constants.utils.Utils.isPhysicalPackageMissing(
                    userBook.getBookID(),
                    userBook.getBookISBN(),
                    userBook.getBookAssetType().equalsIgnoreCase(EBookType.EPUB.toString()),
                    userBook.getBookAssetType().equals(EBookType.VIDEO.toString()));
            // Differing previous and updated versions mean an update is waiting. For example, "2"
            // against "3" sets this flag even when the package is present.
            boolean isBookWithUpdate = false;

            if (!userBook.getPreviousBookVersion().equalsIgnoreCase(userBook.getUpdatedBookVersion())) {
                isBookWithUpdate = true;
            }

            if (isBookFileMissing || isBookWithUpdate) {
                // These are the states from which a download may be started or resumed. Any other
                // state, such as DOWNLOADING, falls to the stop branch below.
                if (userBook.getCurrentState() == BookState.NOT_STARTED
                        || userBook.getCurrentState() == BookState.PAUSED
                        || userBook.getCurrentState() == BookState.DOWNLOAD_ERROR
                        || userBook.getCurrentState() == BookState.UNZIP_ERROR
                        || userBook.getCurrentState() == BookState.WAITING_TO_BE_IN_QUEUE) {
                    // isBookClicked lets a later permission grant with code 1 restart this method.
                    if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mKitabooCorporateListener)) {
                        isBookClicked = true;
                        if (!((UserBookVO) mCurrBookSelected).isBookDownloaded() || isBookWithUpdate) {
                            if (ContextCompat.checkSelfPermission(mContext,
                                    Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
                                if (rootDir == null) {
                                    rootDir = new File(mContext.getExternalFilesDir("") + "/"
                                            + Constants.getROOTFOLDER());
                                    if (!rootDir.exists()) {
                                        rootDir.mkdirs();
                                    }
                                }

                                // Removes any old folder under ALLBOOKROOTPATH named by the book
                                // ID before the fresh download starts.
                                String path = Constants.ALLBOOKROOTPATH + File.separator + mCurrBookSelected.getBookID();
                                File fileOrDirectory = new File(path);
                                if(fileOrDirectory.exists()){
                                    try {
                                        delete(fileOrDirectory);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // true is passed as resumeDownload, so the size alert shows only
                                // the size still to fetch.
                                downloadBookwithPermission(true, userBook);
                            } else {
                                ActivityCompat.requestPermissions(mKitabooCorporateListener,
                                        Constants.PERMISSIONS_STORAGE,
                                        1);
                            }
                        }
                    } else {
                        DialogUtils.showOKAlert(mBtnOpenDownload,
                                1,
                                mKitabooCorporateListener,
                                getResources().getString(R.string.alert_title),
                                getResources().getString(R.string.no_internet),
                                mKitabooCorporateListener);
                    }
                } else if (userBook.getCurrentState() != BookState.NOT_STARTED && userBook.getCurrentState() != BookState.WAITING_TO_BE_IN_QUEUE) {
                    // A tap while the book is downloading or unzipping stops that download.
                    DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager().stopDownload(userBook);
                }

            } else {
                // true tells the host that the book is being opened.
                mKitabooCorporateListener.downloadCompleted(userBook, true, userBook);
                openBook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children before their directory, because File.delete only removes empty directories.
     * The return values of delete are ignored.
     */
    public void delete(File file) {

        if (file.isDirectory()) {
            if (file.list().length == 0) {
                file.delete();
            } else {
                String files[] = file.list();
                for (String temp : files) {
                    File fileDelete = new File(file, temp);
                    delete(fileDelete);
                }
                // Re-listing confirms that every child went; otherwise the directory is kept.
                if (file.list().length == 0) {
                    file.delete();
                }
            }

        } else {
            file.delete();
        }
    }

    /**
     * Completes actions that waited on storage permission, matched by request code. Code 1 resumes
     * downloading (onBookClicked if a tap started it, then the download-all queue), code 3 repeats
     * the archive click, and code 2 reopens the book. Both results must be granted, so at least
     * two permissions are expected. When the system will no longer show a rationale, a denial
     * shows an alert; otherwise the denial is silent.
     */
    public void updatePermissionInPreview(int requestCode, String[] permissions,
                                          int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (isBookClicked)
                    onBookClicked();
                downloadNextBook();// Download Book method
            } else if (!ActivityCompat
                    .shouldShowRequestPermissionRationale(mKitabooCorporateListener, Constants.PERMISSIONS_STORAGE[1])) {
                DialogUtils.showOKAlert(mBtnOpenDownload,
                        1,
                        mKitabooCorporateListener,
                        getResources().getString(R.string.permission_request),
                        getResources().getString(R.string.storage_permission_not_granted),
                        null);
            }
        } else if (requestCode == 3) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                onClick(mBtnArchive);
            } else if (!ActivityCompat
                    .shouldShowRequestPermissionRationale(mKitabooCorporateListener, Constants.PERMISSIONS_STORAGE[1])) {

                DialogUtils.showOKAlert(mBtnOpenDownload,
                        1,
                        mKitabooCorporateListener,
                        getResources().getString(R.string.permission_request),
                        getResources().getString(R.string.storage_permission_not_granted),
                        null);
            }
        } else if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openBook();
            } else if (!ActivityCompat
                    .shouldShowRequestPermissionRationale(mKitabooCorporateListener, Constants.PERMISSIONS_STORAGE[1])) {

                DialogUtils.showOKAlert(mBtnOpenDownload,
                        1,
                        mKitabooCorporateListener,
                        getResources().getString(R.string.permission_request),
                        getResources().getString(R.string.storage_permission_not_granted),
                        null);
            }
        }
    }
	
	/**
	 * Asks the server for the book's download URL and queues the download. The button is disabled
	 * and the manager marked running until the reply arrives. When the reply carries a size and
	 * the size flag is on, the user first confirms in an alert that names the size; resumeDownload
	 * makes it show only what is left.
	 */
	private void downloadBookwithPermission(final boolean resumeDownload,
			final UserBookVO userbookVo) {
		// The book passes through INITIALIZE, then WAITING_TO_BE_IN_QUEUE, before the request goes
		// out.
		userbookVo.setCurrentState(BookState.INITIALIZE);
		userbookVo.setCurrentState(BookState.WAITING_TO_BE_IN_QUEUE);
		DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager().setIsRunning(true);
		mBtnOpenDownload.setEnabled(false);
		mBtnOpenDownload.setClickable(false);
		// A "DEFAULT" book type is sent as "ANDROID"; any other type is sent as it is.
		KitabooServiceAPI.getObject().getServiceAdapter()
				.getUserBookDownload(
						userbookVo.getBookID(),
						(UserController.getInstance(getContext()).getUserVO())
								.getToken(),
						mCurrBookSelected.getBookType().toString()
								.equalsIgnoreCase("DEFAULT") ? "ANDROID"
								: mCurrBookSelected.getBookType().toString(),
						new IServiceResponseListener() {
							@Override
							public void requestErrorOccured(ServiceException exp) {
								// Any failure puts the book back to NOT_STARTED, re-enables the
								// button and marks the manager idle before the error is reported.
								userbookVo
										.setCurrentState(BookState.NOT_STARTED);
								mBtnOpenDownload.setEnabled(true);
								mBtnOpenDownload.setClickable(true);
								DownloadController
										.getInstance(mKitabooCorporateListener).getDownloadManager().setIsRunning(false);
								mKitabooCorporateListener
										.refreshBooksInUnDownloadAdapter();

								try {
									if (exp.getInvalidFields() != null
											&& !exp.getInvalidFields()
													.isEmpty()) {
										// Only the first invalid-field entry is read, and its
										// integer value selects the reaction.
										Map.Entry<String, Integer> entry = (Map.Entry) exp.getInvalidFields()
												.entrySet().iterator().next();

										// Code 103 logs out when auto log-off is on. Otherwise it
										// refreshes the token with this panel as listener, and
										// requestCompleted reruns onBookClicked when the callback
										// type is the download request.
										if (UserController
												.getInstance(mContext)
												.getUserSettings()
												.getIsAutoLogOffEnabled()
												&& entry.getValue().intValue() == 103) {
											showSessionExpiredAlert();
										} else if (entry.getValue().intValue() == 103) {
											KitabooServiceAPI
													.getObject()
													.getServiceAdapter()
													.refreshUserToken(
															UserController
																	.getInstance(
																			mContext)
																	.getUserVO()
																	.getToken(),
															exp.getResponseRequestType()
																	.toString(),
															BookCollectionPreviewLayout.this);
										} else if (entry.getValue().intValue() == 911) {
											// Code 911 treats the book as already downloaded and
											// turns the button into the launch button.
											mBtnOpenDownload
													.setText(getResources()
															.getString(
																	R.string.preview_launch_button));
											userbookVo
													.setCurrentState(BookState.DOWNLOADED);
											userbookVo
													.setBookDownloaded(true);
										} else if (exp
												.getResponseRequestType()
												.equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
											// A failure of the token refresh itself is reported as
											// an expired session.
											DialogUtils
													.displayToast(
															mContext,
															mContext.getResources()
																	.getString(
																			R.string.alert_session_expired),
															Toast.LENGTH_SHORT,
															Gravity.CENTER);
										} else {
											DialogUtils
													.displayToast(
															mContext,
															com.rentalio.kitaboo.constants.utils.Utils.getMessageForError(
																	mContext,
																	entry.getValue().intValue()),
															Toast.LENGTH_LONG,
															Gravity.CENTER);
										}

									} else {

										// With no invalid fields, the exception's own message is
										// shown.
										DialogUtils.displayToast(mContext,
												exp.getMessage(),
												Toast.LENGTH_SHORT,
												Gravity.CENTER);
									}
								} catch (Exception e) {
									// An error while handling the failure falls back to a "video
									// unavailable" or "book unavailable" toast, chosen by the
									// asset type.
									if (mCurrBookSelected
											.getBookAssetType()
											.equals(EBookType.VIDEO
													.toString())) {
										DialogUtils.displayToast(
												getContext(),
												getResources()
														.getString(
																R.string.ERROR_VIDEO_UNAVAILABLE),
												Toast.LENGTH_SHORT,
												Gravity.CENTER);
									} else {
										DialogUtils.displayToast(
												getContext(),
												getResources()
														.getString(
																R.string.ERROR_BOOK_UNAVAILABLE),
												Toast.LENGTH_SHORT,
												Gravity.CENTER);
									}

									if (Constants.IS_DEBUG_ENABLED)
										e.printStackTrace();
								}
							}

							// Stores the download URL, refreshes the "delete all" state and queues
							// the book with the host activity as download listener.
							private void proceedDownloadBook(
									BookDownloadServiceResponse bookResponse2) {
								userbookVo.setDownloadURI(bookResponse2
										.getBookURL());
								// "Delete all" stays active only while some book in the collection is downloaded
								boolean anyDownloaded = false;
								for (IBook IBook : mCollectionArray) {
									if(IBook.isBookDownloaded()){
										mTextDeleteAllText.setClickable(true);
										mTextDeleteAllText.setTextColor(Color
												.parseColor(GlobalDataManager.getInstance().getTheme()
														.getBookshelf()
														.getCollection()
														.getLinkTextColorDownload()));
										anyDownloaded = true;
										break;
									}								
								}

								if (!anyDownloaded) {
									mTextDeleteAllText.setClickable(false);
									mTextDeleteAllText
											.setTextColor(Color
													.parseColor(GlobalDataManager
															.getInstance()
															.getTheme()
															.getBookshelf()
															.getCollection()
															.getLinkTextColorActivated()));
								}

								DownloadController
										.getInstance(mKitabooCorporateListener).getDownloadManager().addToQue(
												userbookVo,
												(UserController
														.getInstance(mContext)
														.getUserVO())
														.getUserID(),
												mKitabooCorporateListener);

							}

							@Override
							public void requestCompleted(
									IServiceResponse iResponse) {
								final BookDownloadServiceResponse bookResponse = (BookDownloadServiceResponse) iResponse;
								// A reply without a size, or with the size flag off, is queued at
								// once in the else below.
								if (!bookResponse.getFileSize().isEmpty() && getResources().getBoolean(R.bool.show_download_file_size)) {
									
									String[] msg;
									// The branches differ only in their strings: mobile data or
									// Wi-Fi, video or book. When resuming, the size shown is the
									// file size minus what is already on disk for the book's .tar
									// or .zip, formatted with "##.##". For example, "120.5" minus
									// 20.25 shows "100.25", and "10" minus 2.5 shows "7.5".
									if (com.rentalio.kitaboo.constants.utils.Utils
											.isMobileData(mContext)) {
									String preMsgForMobileData = mCurrBookSelected
											.getBookAssetType().equals(
													EBookType.VIDEO
															.toString()) ? String
											.format(getResources()
													.getString(
															R.string.video_download_alert),
													resumeDownload ? new DecimalFormat(
															"##.##")
															.format(Double
																	.parseDouble(bookResponse
																			.getFileSize())
																	- com.rentalio.kitaboo.constants.utils.Utils.getDownloadedZipFileSize(
																			""
																					+ userbookVo
																							.getBookID(),
																			userbookVo
																					.getBookISBN(),
																			bookResponse
																					.getBookURL()
																					.contains(
																							".tar") ? ".tar"
																					: ".zip"))
															: bookResponse
																	.getFileSize())
											: String.format(getResources()
													.getString(
															R.string.book_download_alert),
															resumeDownload ? new DecimalFormat(
									"##.##")
									.format(Double
											.parseDouble(bookResponse
													.getFileSize())
											- com.rentalio.kitaboo.constants.utils.Utils.getDownloadedZipFileSize(
													""
															+ userbookVo
																	.getBookID(),
													userbookVo
															.getBookISBN(),
													bookResponse
															.getBookURL()
															.contains(
																	".tar") ? ".tar"
															: ".zip"))
											: bookResponse
													.getFileSize());
									// The formatted string must contain a line break. The part
									// before it becomes the alert title and the part after it the
									// message.
									msg = preMsgForMobileData.split("\n");
									} else {
									String preMsgForWiFi = mCurrBookSelected
											.getBookAssetType().equals(
													EBookType.VIDEO
															.toString()) ? String
											.format(getResources()
													.getString(
															R.string.video_download_alert_wifi),
													resumeDownload ? new DecimalFormat(
															"##.##")
															.format(Double
																	.parseDouble(bookResponse
																			.getFileSize())
																	- com.rentalio.kitaboo.constants.utils.Utils.getDownloadedZipFileSize(
																			""
																					+ userbookVo
																							.getBookID(),
																			userbookVo
																					.getBookISBN(),
																			bookResponse
																					.getBookURL()
																					.contains(
																							".tar") ? ".tar"
																					: ".zip"))
															: bookResponse
																	.getFileSize())
											: String.format(getResources()
													.getString(
															R.string.book_download_alert_wifi),
															resumeDownload ? new DecimalFormat(
									"##.##")
									.format(Double
											.parseDouble(bookResponse
													.getFileSize())
											- com.rentalio.kitaboo.constants.utils.Utils.getDownloadedZipFileSize(
													""
															+ userbookVo
																	.getBookID(),
													userbookVo
															.getBookISBN(),
													bookResponse
															.getBookURL()
															.contains(
																	".tar") ? ".tar"
															: ".zip"))
											: bookResponse
													.getFileSize());
									msg = preMsgForWiFi.split("\n");
									}

									if (msg.length > 0) {
										DialogUtils
												.showCancelDeleteAlert(
														mCurrBookSelected,
														mContext,
														msg[0].toString(),
														msg[1].toString(),
														getResources()
																.getString(
																		com.rentalio.kitaboo.constants.R.string.delete_popup_ok),
														getResources()
																.getString(
																		com.rentalio.kitaboo.constants.R.string.delete_popup_cancel),
														new OnDialogYesNoActionListner() {
															
															@Override
															public void onPostiveClick(
																	Object userBook) {
																// Confirming re-enables the button and queues the
																// download.
																mBtnOpenDownload.setEnabled(true);
																mBtnOpenDownload.setClickable(true);
																proceedDownloadBook(bookResponse);

															}

															@Override
															public void onNegativeClick(
																	Object userBook) {
																// Cancelling re-enables the button. A paused or
																// waiting book keeps its state, and any other book
																// returns to NOT_STARTED.
																mBtnOpenDownload.setEnabled(true);
																mBtnOpenDownload.setClickable(true);

																if(userbookVo!=null && userbookVo.getCurrentState()!=BookState.PAUSED && userbookVo.getCurrentState()!=BookState.WAITING_TO_BE_IN_QUEUE){
																	userbookVo.setCurrentState(BookState.NOT_STARTED);
																}else if(userbookVo!=null){
																	userbookVo.setCurrentState(userbookVo.getCurrentState());
																}
															}
														});
									}
								} else {
									proceedDownloadBook(bookResponse);
								}

							}
						});

	}
	/**
	 * Sends the IDs of the collection's downloaded books in one delete request. Each ID listed in
	 * the reply is matched to its book and deleted locally, and then the "please wait" dialog is
	 * closed.
	 */
	private void deleteAllCollectionBooksWithinPagination(
			final ArrayList<IBook> booksPresentInColl) {
		JSONArray jsonArray = new JSONArray();
		UserBookVO userVo = null;
		for (int i = 0; i < booksPresentInColl.size(); i++) {
			userVo = (UserBookVO) booksPresentInColl.get(i);
			if (userVo != null && userVo.isBookDownloaded()) {
				jsonArray.put(userVo.getBookID());
			}
		}
		KitabooServiceAPI
				.getObject()
				.getServiceAdapter()
				.deleteAllBooksRequest(
						(UserController.getInstance(getContext()).getUserVO())
								.getToken(), jsonArray,
						new IServiceResponseListener() {
							@Override
							public void requestErrorOccured(ServiceException e) {
								// A failed request changes no book; the delete dialog closes.
								Log.d("", "requestErrorOccured ");
								if (mDialogDelete != null) {
									mDialogDelete.cancel();
								}
								DialogUtils.displayToast(mContext, mContext.getResources().getString(R.string.delete_all_error), Toast.LENGTH_SHORT, Gravity.CENTER);
							}

							@Override
							public void requestCompleted(
									IServiceResponse iResponse) {
								// Only a reply of the delete-all type is processed.
								if (iResponse.getResponseRequestType().equals(
										Constants.SERVICETYPES.DELETE_ALL_BOOKS_REQUEST)) {
									DeleteAllBooksResponse deleteAllResponse = (DeleteAllBooksResponse) iResponse;
									Iterator iterator = deleteAllResponse
											.getDeleteAllBooksResponseObj().iterator();
									while (iterator.hasNext()) {
										DownloadDeleteBookResponseVo vo = (DownloadDeleteBookResponseVo) iterator.next();
										// Matches by book ID; a returned ID with no book here is
										// skipped.
										for (int i = 0; i < booksPresentInColl
												.size(); i++) {
											if (((UserBookVO) booksPresentInColl
													.get(i)).getBookID() == vo
													.getBookId()) {
												onDeleteBookInCollection(booksPresentInColl
														.get(i));
											}
										}
									}
									// Both cancel and dismiss are called on the spinner opened by
									// the delete-all confirmation.
									if (mDialogDelete != null) {
										mDialogDelete.cancel();
										mDialogDelete.dismiss();
									}
								}

							}
						});

	}

	/**
	 * Local half of a collection delete for one book; books that are not downloaded are left
	 * alone. The mapping count is read before the reset. With at most one mapping, the book is
	 * removed from its category through mShelfmodel, which reports back to onDeleteFinish; with
	 * more mappings, onDeleteFinish is called directly. The host is then told that the collection
	 * changed.
	 */
	private void onDeleteBookInCollection(IBook IBook) {
		if (IBook.isBookDownloaded()) {
			int mappingCount = DBController
					.getInstance(getContext()).getManager()
					.getBookMapingCount(IBook.getBookID());
			// Resets the last visited page to 1 and clears the downloaded flag in the database,
			// then mirrors that on the object and deletes its user data.
			DBController
					.getInstance(getContext()).getManager()
					.setLastVisitedPageID(
							1,
							(int) UserController
									.getInstance(getContext()).getUserVO().getUserID(),
							(int) IBook.getBookID());
			DBController
					.getInstance(getContext()).getManager()
					.setBookDownloaded(
							IBook.getBookID(),
							UserController
									.getInstance(getContext())
									.getUserVO().getUserID(), false);
			UserBookVO vo = (UserBookVO) IBook;
			vo.setBookDownloaded(false);
			vo.setisBookDownloading(false);
			IBook.setCurrentState(BookState.NOT_STARTED);
			vo.setPhysicalPackageAvailable(false);
			DBController
					.getInstance(getContext()).getManager()
					.deleteBookUgcDataAfterBookDelete(
							UserController.getInstance(getContext()).getUserVO().getUserID(), IBook.getBookID());
			if (mappingCount <= 1)
				mShelfmodel.deleteBookFromCategory(IBook, this);
			else
				onDeleteFinish(IBook);
			mKitabooCorporateListener.setDeletedCollectionBook(mCollectionArray, true);
			mKitabooCorporateListener.bookDeleted();

		}

	}


    /**
     * Starts "download all" for the collection. Undownloaded books become INITIALIZE and their IDs
     * go out in one request. The URLs in the reply are attached to the matching books, which are
     * filed with the download-all manager, and downloadNextBook begins the chain. A failure
     * returns those books to NOT_STARTED and reports the error.
     */
    private void startDownloadOfAllCollectionBooksWithinPagination(ArrayList<IBook> booksPresentInCollToDownalod) {

        JSONArray bookIDsJsonArr = new JSONArray();
        for (int index = 0; index < booksPresentInCollToDownalod.size(); index++) {
            UserBookVO vo = (UserBookVO) booksPresentInCollToDownalod.get(index);
            if (vo != null && !vo.isBookDownloaded()) {
                vo.setCurrentState(BookState.INITIALIZE);

                bookIDsJsonArr.put(vo.getBookID());            }
        }

        KitabooServiceAPI.getObject().getServiceAdapter().downloadAllBooksRequest(
                UserController.getInstance(getContext()).getUserVO().getToken(), bookIDsJsonArr, new IServiceResponseListener() {

                    @Override
                    public void requestCompleted(IServiceResponse serviceReponse) {
                        if (serviceReponse.getResponseRequestType().equals(Constants.SERVICETYPES.DOWNLOAD_ALL_BOOKS_REQUEST)) {

                            ArrayList<DownloadDeleteBookResponseVo> downloadAllBooksResponseObj =
                                    ((DownloadAllBooksResponse) serviceReponse).getDownloadAllBooksResponseObj();

                            ArrayList<IBook> booksArr = new ArrayList<IBook>();

                            for (DownloadDeleteBookResponseVo respVO : downloadAllBooksResponseObj) {

                                for (int index = 0; index < booksPresentInCollToDownalod.size(); index++) {
                                    UserBookVO vo = (UserBookVO) booksPresentInCollToDownalod.get(index);
                                    // Books in online mode are left out, as in
                                    // updateDownloadAllTxt; a null mode counts as downloadable.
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
                            // collection. With no book matched, nothing is filed.
                            if (!booksArr.isEmpty())
                            downloadList.put(booksArr.get(0).getCategoryName() + booksArr.get(0).getBookCollectionID(), booksArr);

                            DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().updateCollectionDownloadList(downloadList);

                            // Starts the first book. Each finished or interrupted book calls
                            // downloadNextBook again through downloadCompleted or
                            // downloadIntrrupted.
                            downloadNextBook();


                        }
                    }

                    @Override
                    public void requestErrorOccured(ServiceException se) {

                        // Only the undownloaded books, which this request had moved to INITIALIZE,
                        // are reset.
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
                                Map.Entry<String, Integer> entry = se.getInvalidFields().entrySet().iterator().next();
                                // Code 103 logs out when auto log-off is on, and otherwise
                                // triggers a token refresh. The refresh reply does not restart
                                // "download all".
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
                                        // Unless the failed request was the token refresh itself,
                                        // the error message is shown and the chain moves on to the
                                        // next queued book.
                                        DialogUtils
                                                .displayToast(
                                                        mContext,
                                                        com.rentalio.kitaboo.constants.utils.Utils.getMessageForError(
                                                                mContext,
                                                                entry.getValue()),
                                                        1, Gravity.CENTER);
                                        downloadNextBook();
                                    }

                                }
                                // The buttons are re-enabled for any error that carries invalid
                                // fields; "delete all" is enabled only if some book is downloaded.
                                mTextDownLoadAllText.setClickable(true);
                                mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                for (IBook book : mCollectionArray) {
                                    if (book.isBookDownloaded()) {
                                        mTextDeleteAllText.setClickable(true);
                                        mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                                        break;
                                    }
                                }

                                // A 103 also empties the download-all queue, so later
                                // downloadNextBook calls find nothing to continue.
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
     * Takes the next book from the download-all queue and queues its download with this panel as
     * listener, so its completion calls back here. Books that are already present and current are
     * reported complete and skipped by recursion. Nothing starts when offline, without permission,
     * or when the book is in another state; the chain then stops until something calls this again.
     */
    private void downloadNextBook() {

        final UserBookVO vo = DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().getNextDownloadBook();
        // An empty queue ends the chain.
        if (vo == null) {
            return;
        }

        // A null asset type counts as neither EPUB nor video here.
        boolean isFileMissing = com.rentalio.kitaboo.constants.utils.Utils.isPhysicalPackageMissing(vo
                        .getBookID(), vo.getBookISBN(),
                vo.getBookAssetType() != null && vo.getBookAssetType().equalsIgnoreCase(EBookType.EPUB.toString()),
                vo.getBookAssetType() != null && vo.getBookAssetType().equals(EBookType.VIDEO.toString()));

        boolean isNewVersionAvailable = !vo.getPreviousBookVersion().equalsIgnoreCase(
                vo.getUpdatedBookVersion());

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

                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if (ContextCompat.checkSelfPermission(mContext, Constants.PERMISSIONS_STORAGE[1]) == 0) {

                        if (rootDir == null) {

                            rootDir = new File(mContext.getExternalFilesDir("") + "/"
                                    + Constants.getROOTFOLDER());

                            if (!rootDir.exists()) {
                                rootDir.mkdirs();
                            }

                        }

                        // No URL is fetched here; the URI was attached by the download-all reply.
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
     * Another way to run the download-all queue, which fetches each book's URL on its own before
     * queuing it with this panel as listener. An empty queue refreshes the two buttons. Unlike
     * downloadNextBook, it alerts and clears the queue when offline, and it calls
     * resetDownloadBook before requesting permission.
     */
    private void startAllDownLoadOfCollectionBooks() {

        UserBookVO vo = DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().getNextDownloadBook();

        if (vo == null) {
            //all books in queue processed
            updateDownloadAllTxt();
            return;
        }
        mTvProgress.setText("");

        boolean isFileMissing = com.rentalio.kitaboo.constants.utils.Utils.isPhysicalPackageMissing(vo
                        .getBookID(), vo.getBookISBN(),
                vo.getBookAssetType().equalsIgnoreCase(EBookType.EPUB.toString()),
                vo.getBookAssetType().equals(EBookType.VIDEO.toString()));

        boolean isNewVersionAvailable = !vo.getPreviousBookVersion().equalsIgnoreCase(
                vo.getUpdatedBookVersion());

        // A present, current book is reported complete, and the next one is tried at once.
        if (!isFileMissing && !isNewVersionAvailable) {
            mKitabooCorporateListener.downloadCompleted(vo, true, vo);
            vo.setBookDownloaded(true);
            startAllDownLoadOfCollectionBooks();
            return;
        }

        if (vo.getCurrentState() == BookState.NOT_STARTED || vo.getCurrentState() == BookState.PAUSED || vo.getCurrentState() == BookState.INITIALIZE) {

            // When offline, it shows an alert, re-enables the buttons and drops the rest of the
            // queue.
            if (!com.rentalio.kitaboo.constants.utils.Utils.isOnline(mKitabooCorporateListener)) {

                DialogUtils.showOKAlert(mBtnOpenDownload, 1, mKitabooCorporateListener,
                        getResources().getString(R.string.alert_title),
                        getResources().getString(R.string.no_internet),
                        mKitabooCorporateListener);

                mTextDownLoadAllText.setVisibility(View.VISIBLE);
                mTextDownLoadAllText.setClickable(true);
                mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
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

            // For a book marked downloaded with no update, only permission is requested, with code
            // 1; nothing is queued here.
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

                KitabooServiceAPI.getObject().getServiceAdapter().getUserBookDownload(vo.getBookID(),
                        UserController.getInstance(getContext())
                                .getUserVO().getToken(), vo.getBookType().toString()
                                .equalsIgnoreCase("DEFAULT") ? "ANDROID" : vo
                                .getBookType().toString(), new IServiceResponseListener() {

                            @Override
                            public void requestCompleted(IServiceResponse serviceReponse) {
                                proceedDownloadBook((BookDownloadServiceResponse) serviceReponse);
                            }

                            // Stores the URL and queues the book with this panel as listener.
                            private void proceedDownloadBook(final BookDownloadServiceResponse bookDownloadResponseObject) {
                                vo.setDownloadURI(bookDownloadResponseObject.getBookURL());
                                DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager()
                                        .addToQue(vo, UserController.getInstance(mContext)
                                                .getUserVO().getUserID(), BookCollectionPreviewLayout.this);
                            }

                            @Override
                            public void requestErrorOccured(ServiceException se) {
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
                                                // Unless the failed request was the token refresh,
                                                // the error message is shown and the next book is
                                                // tried.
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

                                        // A 103 re-enables the buttons and clears the queue.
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
                                    // A failure while handling the error shows an "unavailable"
                                    // toast chosen by the current book's asset type, then also
                                    // continues with the next book.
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
                // Without permission, the book goes through resetDownloadBook and permission is
                // requested with code 1; a grant then calls downloadNextBook.
                DownloadController.getInstance(mKitabooCorporateListener).getDownloadAllManager().resetDownloadBook(vo);
                ActivityCompat.requestPermissions(mKitabooCorporateListener,
                        Constants.PERMISSIONS_STORAGE, 1);
            }
        } else if (vo.getCurrentState() != BookState.NOT_STARTED && vo.getCurrentState() != BookState.WAITING_TO_BE_IN_QUEUE) {
                // Any running state stops the download instead.
                DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager().stopDownload(vo);
        }

    }
	/**
	 * Returns the requested visibility only when the analytics flag is on. With the flag off,
	 * VISIBLE in gives GONE out.
	 */
	private int isStatsticsVisible(int visible) {
        if (getResources().getBoolean(R.bool.show_analytics)) {
			return visible;
        } else {
            return View.GONE;
		}
	}

	/**
	 * Fills the panel for one book: title, metadata lines, type, description, file size, the
	 * open/download button via setProgress, the preview pages and, for a collection, the inner
	 * list and its header. When the drilled-in flag is off and collection books are present, it
	 * drills into the first inner book by calling itself again through
	 * selectCollectionInnerBookFirstTime.
	 */
	public void selectBookForInfo(IBook book)
    {
		try 
		{
			if (!isInnerViewClicked)
				mCurrBookCollectionBook = book;
			mCurrBookSelected = book;
			// Static helper that is told the shown book's ID, together with this panel and the
			// clicked ID.
			BookCollectionInnerBookView.updatePreviewInfo(mCurrBookSelected.getBookID(), this, customBookID);

			// The collection sections start hidden; the branches at the end show them again when
			// the book belongs to a collection.
			layoutcollectionInnerListView.setVisibility(View.GONE);
			layoutcollectionHeader.setVisibility(View.GONE);
			layoutDottedLine.setVisibility(View.GONE);

			mTxtBookTitle.setText(book.getBookTitle());

			mTxtBookDescription.setText("");

			// The size appears only when the on-disk flag is on and the book is downloaded; the
			// world-book flag hides it.
			if (getResources().getBoolean(R.bool.show_file_size_ondisk)) {
				if (book.isBookDownloaded()) {
					if (book.getBookCollections() != null && book.getBookCollections().size() > 0) {
						// A null or "0.0" size hides the line first, but the check that follows
						// shows it again for any non-null size.
						if("0.0".equals(book.getBookFileSize()) || book.getBookFileSize()==null) {
							mTxtSize.setVisibility(View.GONE);
						}
						if (book.getBookFileSize() != null && !getResources().getBoolean(R.bool.is_it_worldbook)) {
							mTxtSize.setVisibility(View.VISIBLE);
							mTxtSize.setText(
									String.format(getResources().getString(R.string.download_package_filesize), book.getBookFileSize()));
						} else {
							mTxtSize.setVisibility(View.GONE);
						}
					}
					else if( !"0.0".equals(book.getBookFileSize()) && !(book.getBookFileSize()==null)) {

						if (book.getBookFileSize() != null && !getResources().getBoolean(R.bool.is_it_worldbook)) {
							mTxtSize.setVisibility(View.VISIBLE);
							SpannableString string = customizeTextView(
									String.format(getResources().getString(R.string.download_package_filesize), book.getBookFileSize()), 5);
							mTxtSize.setText(string);
						} else {
							mTxtSize.setVisibility(View.GONE);
						}
					}
					else
					{
						mTxtSize.setVisibility(View.GONE);
					}

					// Whatever the branches above decided, a downloaded book's size line ends up
					// visible unless is_it_worldbook is set.
					if (!getResources().getBoolean(R.bool.is_it_worldbook)) {
						mTxtSize.setVisibility(View.VISIBLE);
					}
				} else {
					mTxtSize.setVisibility(View.GONE);
				}
			} else {
				mTxtSize.setVisibility(View.GONE);
			}

			// customizeTextView bolds the given number of leading characters, which is meant to
			// cover the label in front of the value.
			if (book.getClientSkillLevel() != null && !book.getClientSkillLevel().isEmpty()) {
				SpannableString string = customizeTextView(getResources().getString(R.string.skill_level) + " " + book.getClientSkillLevel(), 12);
				mSkilllevel.setText(string);
			} else {
				mSkilllevel.setVisibility(View.GONE);
			}

			// getAuthorName must not return null here.
			if (!book.getAuthorName().isEmpty()) {
				SpannableString string = customizeTextView(getResources().getString(R.string.author_name) + " " + book.getAuthorName(), 7);
				mTxtAuthorName.setText(string);
				mTxtAuthorName.setVisibility(View.VISIBLE);
			} else {
				mTxtAuthorName.setVisibility(View.GONE);
			}

            // Language is shown only for the ltpm client, while most other metadata lines below
            // are hidden for it.
            if (mContext.getResources().getBoolean(R.bool.is_ltpm_client)) {
                if (book.getLanguage() != null && !book.getLanguage().isEmpty()) {
                    SpannableString string = customizeTextView(getResources().getString(R.string.language) +
                        " " + book.getLanguage(), 9);
                    mLanguage.setText(string);
                } else {
                    mLanguage.setVisibility(View.GONE);
                }
            }

			if (book.getClientSeries() != null && !book.getClientSeries().isEmpty()) {
				SpannableString string = customizeTextView(getResources().getString(R.string.series) + " " + book.getClientSeries(), 7);
				mSeriesTitle.setText(string);
			} else {
				mSeriesTitle.setVisibility(View.GONE);
			}

			if (book.getClientPublisher() != null && !book.getClientPublisher().isEmpty()) {
				SpannableString string = customizeTextView(getResources().getString(R.string.publisher_name) + " " + book.getClientPublisher(),
						10);
				mPublisherName.setText(string);
			} else {
				mPublisherName.setVisibility(View.GONE);
			}

			if (book.getClientReferenceId() != null && !book.getClientReferenceId().isEmpty()) {
				SpannableString string = customizeTextView(getResources().getString(R.string.book_reference_id) + " " +
						book.getClientReferenceId(), 18);
				mReferenceID.setText(string);
			} else {
				mReferenceID.setVisibility(View.GONE);
			}

			if (book.getCopyRightYear() != null && !book.getCopyRightYear().isEmpty()) {
                if (!getResources().getBoolean(R.bool.is_ltpm_client)) {
                    mCopyRightYear.setText(getResources().getString(R.string.copy_right_year) +
                            " " + book.getCopyRightYear());
                } else {
                    mCopyRightYear.setVisibility(View.GONE);
                }
			} else {
				mCopyRightYear.setVisibility(View.GONE);
			}

			// The ISBN line is always hidden.
			mTextISBN.setVisibility(View.GONE);

			if (book.getMetaDataPages() != null && !book.getMetaDataPages().isEmpty()) {
                if (!getResources().getBoolean(R.bool.is_ltpm_client)) {
                    mTextPages.setText(getResources().getString(R.string.pages) + " " + book.getMetaDataPages());
                } else {
                    mTextPages.setVisibility(View.GONE);
                }
			} else {
				mTextPages.setVisibility(View.GONE);
			}

			if (book.getLexileMeasure() != null && !book.getLexileMeasure().isEmpty()) {
                if (!getResources().getBoolean(R.bool.is_ltpm_client)) {
                    mTextLexileMeasure.setText(getResources().getString(R.string.lexile_measure) + " " +
                            book.getLexileMeasure());
                } else {
                    mTextLexileMeasure.setVisibility(View.GONE);
                }
			} else {
				mTextLexileMeasure.setVisibility(View.GONE);
			}

			if (book.getARLevel() != null && !book.getARLevel().isEmpty()) {
                if (!getResources().getBoolean(R.bool.is_ltpm_client)) {
                    mTextArLevel.setText(getResources().getString(R.string.a_r_level) + " " + book.getARLevel());
                } else {
                    mTextArLevel.setVisibility(View.GONE);
                }
			} else {
				mTextArLevel.setVisibility(View.GONE);
			}

			if (book.getDescription() != null && !book.getDescription().isEmpty()) {
                if (!getResources().getBoolean(R.bool.is_ltpm_client)) {
                    mTextDescriptionHeader.setText(getResources().getString(R.string.description));
                } else {
                    mTextDescriptionHeader.setVisibility(View.GONE);
                }
			} else {
				mTextDescriptionHeader.setVisibility(View.GONE);
			}

			if (book.getInterestLevel() != null && !book.getInterestLevel().isEmpty()) {
                if (!getResources().getBoolean(R.bool.is_ltpm_client)) {
                    mTextInterestLevel.setText(getResources().getString(R.string.interest_level) + " " +
                            book.getInterestLevel());
                } else {
                    mTextInterestLevel.setVisibility(View.GONE);
                }
			} else {
				mTextInterestLevel.setVisibility(View.GONE);
			}

            if (book.getCategoryName() != null && !book.getCategoryName().isEmpty()) {
                if (!getResources().getBoolean(R.bool.is_ltpm_client)) {
                    SpannableString string = customizeTextView(getResources().getString(R.string.category_name) + " " +
                                    book.getCategoryName(),
                            9);
                    mCategoryName.setText(string);
                } else {
                    mCategoryName.setVisibility(View.GONE);
                }
            } else {
                mCategoryName.setVisibility(View.GONE);
            }

			// getBookAssetType must be non-null here. Any type other than video is labelled as an
			// ebook.
			if(mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()))
			{
				mTxtBookType.setText(getResources().getString(R.string.bookshelf_book_category_video));
			}
			else
			{
				mTxtBookType.setText(getResources().getString(R.string.bookshelf_book_category_ebook));
			}




			mTxtBookDescription.setText(book.getDescription());
			mBtnArchive.setVisibility(View.VISIBLE);
			mShadowContainer.setVisibility(View.VISIBLE);
			mPreviewIndicator.setVisibility(View.GONE);
			mBtnStatistics.setVisibility(isStatsticsVisible(View.VISIBLE));

			if(!mContext.getResources().getBoolean(R.bool.show_analytics))
			{
				mBtnStatistics.setVisibility(isStatsticsVisible(View.GONE));
			}
			else
			{
				mBtnStatistics.setVisibility(isStatsticsVisible(View.VISIBLE));
			}
			boolean isDownloadAvailable = true;

			// a version mismatch means an update is pending for the book
			if (!book.getPreviousBookVersion().equalsIgnoreCase(book.getUpdatedBookVersion())) {
				  isDownloadAvailable = false;
			}

			// A downloaded book outside any collection with an update pending goes back to
			// NOT_STARTED, so the button offers a download.
			if (!isDownloadAvailable && (book.isBookDownloaded()) && (book.getBookCollections().size() <= 0)) {
				mCurrBookSelected.setCurrentState(BookState.NOT_STARTED);
			}
			
			// The book reports its download-state changes to this panel, and they arrive in
			// stateUpdated.
			book.setDownloadPreviewStateListener(this);
			
			// updateDownloadAllTxt just below reads mCollectionArray, so the list must be replaced
			// first.
			if (book.getBookCollections().size() > 0)
				mCollectionArray = book.getBookCollections();
			
			updateDownloadAllTxt();
			
			// Sets the button mode. Downloaded and current gives 100 (open), and downloaded with
			// an update pending gives -3. Not downloaded gives -2 when a partial package exists
			// (resume), or 0 (download). In setProgress, -2 and -3 become percents -2 and -3, both
			// in the "not started" branch.
			if ((book.isBookDownloaded())) {
				if (isDownloadAvailable) {
					setProgress(100, 100);
				} else {
					if(book.IsPhysicalPackageAvailable() && isDownloadAvailable)
					{
						setProgress(-2, 100);
					}
					else
					{
						setProgress(-3, 100);
					}
				}
			} else {
				if (mCurrBookSelected.IsPhysicalPackageAvailable()) {
					setProgress(-2, 100);
				} else {
					setProgress(0, 100);
				}
			}
			
			try
			{
				checkForBookPreviews(book);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			// Drilled-in layout: the collection header, image and list are shown with the current
			// book highlighted, and the list's scroll state is saved for the next panel.
			if (isInnerViewClicked) {
				mLrImageLoader = new LrImageLoader(mContext);
				
				// The header image prefers the collection book the user entered from and falls
				// back to the shown book's collection thumbnail.
				if (mOriginalCollectionBook != null && mOriginalCollectionBook.getBookCollectionThumbnail() != null && !mOriginalCollectionBook.getBookCollectionThumbnail().isEmpty()) {
					mLrImageLoader.display(mOriginalCollectionBook.getBookID(), mOriginalCollectionBook.getBookCollectionThumbnail(),
							collectionSelectedBookImage, R.drawable.placeholder);
				} else
					if (book != null && book.getBookCollectionThumbnail() != null && !book.getBookCollectionThumbnail().isEmpty()) {
						mLrImageLoader.display(book.getBookID(), book.getBookCollectionThumbnail(),
								collectionSelectedBookImage, R.drawable.placeholder);
					}
				
				mTextCollectioHeader.setText(getResources().getString(R.string.text_collection_lebel) + " : " + totalNoOfCollCountForSelectedBook);
				
				// "delete all" is enabled when any collection book is downloaded.
				boolean isADownloadedContentAvl = false;
				for (IBook mBookObj : mCollectionArray) {
					if (mBookObj.isBookDownloaded()) {
						isADownloadedContentAvl = true;
					}
				}

				if (isADownloadedContentAvl) {
					mTextDeleteAllText.setClickable(true);
					mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
				} else {

					mTextDeleteAllText.setClickable(false);
					mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
				}
				
				state = mInnerBookCollectionList.onSaveInstanceState();
				
				mInnerBookCollectionAdapter.setSelectedItem(mCurrBookSelected);
				txtcollectionBookTitle.setText(book.getBookCollectionTitle());
				
				layoutcollectionInnerListView.setVisibility(View.VISIBLE);
				layoutDottedLine.setBackgroundColor(Color.parseColor(mUserSettingVO.getBookCollectionBackground()));
				layoutcollectionHeader.setVisibility(View.VISIBLE);
				
				layoutDottedLine.setVisibility(View.GONE);
				mInnerBookCollectionList.setVisibility(View.VISIBLE);
				mTextCollectioHeader.setVisibility(View.VISIBLE);
				// INVISIBLE hides the close button but keeps its space in the layout.
				mClose.setVisibility(View.INVISIBLE);
			} else {
				
				// Not drilled in, but the book has collection books: a fresh adapter is built and,
				// if a collection book was remembered, the panel drills into the first inner book.
				if (book.getBookCollections().size() > 0) {
					mLrImageLoader = new LrImageLoader(mContext);
					if (mOriginalCollectionBook != null && mOriginalCollectionBook.getBookCollectionThumbnail() != null && !mOriginalCollectionBook.getBookCollectionThumbnail().isEmpty()) {
						mLrImageLoader.display(mOriginalCollectionBook.getBookID(), mOriginalCollectionBook.getBookCollectionThumbnail(),
								collectionSelectedBookImage, R.drawable.placeholder);
					} else
						if (book != null && book.getBookCollectionThumbnail() != null && !book.getBookCollectionThumbnail().isEmpty()) {
							mLrImageLoader.display(book.getBookID(), book.getBookCollectionThumbnail(),
									collectionSelectedBookImage, R.drawable.placeholder);
						}
					
					txtcollectionBookTitle.setText(book.getBookCollectionTitle());

					mTvProgress.setVisibility(View.GONE);
					mTextCollectioHeader.setVisibility(View.VISIBLE);
					
					mTextCollectioHeader.setText(getResources().getString(R.string.text_collection_lebel) + " : " + totalNoOfCollCountForSelectedBook);
					
					layoutcollectionInnerListView.setVisibility(View.VISIBLE);
					mClose.setVisibility(View.GONE);
					
					layoutcollectionHeader.setVisibility(View.VISIBLE);
					layoutDottedLine.setVisibility(View.GONE);
					mInnerBookCollectionList.setVisibility(View.VISIBLE);
					mInnerBookCollectionAdapter = new InnerBookCollectionAdapter(mCollectionArray, mContext, this, customBookID);
					mInnerBookCollectionList.setAdapter(mInnerBookCollectionAdapter);


					// Runs when a collection book was remembered at the top of this method. The
					// recursive call then takes the drilled-in branch, because
					// selectCollectionInnerBookFirstTime sets the flag first.
					if (mCurrBookCollectionBook != null) {
						mOriginalCollectionBook = mCurrBookCollectionBook;
						selectCollectionInnerBookFirstTime(mCurrBookCollectionBook);
					}
					
				} else {
					
					// A book outside any collection hides "download all" and the list.
					mTextDownLoadAllText.setVisibility(View.GONE);
					mInnerBookCollectionList.setVisibility(View.GONE);
					mTextCollectioHeader.setVisibility(View.GONE);
				}
				
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs after the catch as well, so mCurrBookSelected must be set even when filling failed.
		// Prepackaged books never show the archive button.
		if(mCurrBookSelected.isPrepackageBook()) {
			mBtnArchive.setVisibility(View.GONE);
		}
        else {
			mBtnArchive.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Marks the panel as drilled in, also in preferences, before selecting, so the nested
	 * selectBookForInfo takes the drilled-in branch and does not recurse again. The host learns
	 * the collection book as root and the first inner book as the inner book. The adapter must
	 * hold at least one item, and the caller only gets here for a non-empty collection.
	 */
	private void selectCollectionInnerBookFirstTime(IBook book) {
		
		isInnerViewClicked = true;
		com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(mContext, "innerViewClicked",
				isInnerViewClicked);


		mKitabooCorporateListener.setRootBook(book);
		IBook bookObj = mInnerBookCollectionAdapter.getItem(0);
		selectBookForInfo(bookObj);
		mKitabooCorporateListener.setInnerBook(bookObj);
		mInnerBookCollectionAdapter.setSelectedItem(bookObj);

	}

	
	/**
	 * Returns true for an empty list as well, which is why updateDownloadAllTxt also checks the
	 * size.
	 */
	private boolean IsAllBookDownloaded(ArrayList<IBook> mCollectionArray)
	{
		boolean allContentDownloaded = true;
		for (IBook item : mCollectionArray)

		{
			if (!item.isBookDownloaded()) {
				allContentDownloaded = false;
				break;
			}
		}
		
		return allContentDownloaded;
	}


    /**
     * Set Progress preview
     * @param downloaded downloaded amount
     * @param total total amount
     */
    public void setProgress(float downloaded, float total) {
        // For example, 40 of 80 gives 50. The negative inputs callers use (-2, -3) give percents
        // at or below 0, which pick the "not started" labels. Exactly 100 picks the open labels,
        // and anything in between leaves the download label on the archive button. An online video
        // is forced to 100. A zero total gives Infinity or NaN; NaN matches no comparison and
        // lands in the last branch.
        float percent = downloaded / total * 100;
        if(mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookMode() != null ){
            if(mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString()) &&
                    mCurrBookSelected.getBookMode().equalsIgnoreCase("Online")){
                percent = 100;
            }
        }

        mBtnOpenDownload.setProgress(percent);
        if(percent <=0){


            mTvProgress.setVisibility(GONE);
            mBtnArchive.setVisibility(VISIBLE);

            mBtnArchive.setText(getResources().getString(R.string.preview_download_button));
            // PAUSED offers resume. An undownloaded book offers resume when a partial package
            // exists and download otherwise. DOWNLOADING, checked last, overrides both.
            if (mCurrBookSelected.getCurrentState() == BookState.PAUSED) {
                mBtnOpenDownload.setText(getResources().getString(R.string.preview_resume_button));
                mBtnArchive.setVisibility(VISIBLE);
                mBtnArchive.setText(getResources().getString(R.string.preview_resume_button));
            } else if (!mCurrBookSelected.isBookDownloaded()) {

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
            // Video books get the video-launch label, and online videos also hide the archive
            // button.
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
            mTvProgress.setVisibility(GONE);
            mBtnArchive.setVisibility(VISIBLE);

            mBtnArchive.setText(getResources().getString(R.string.preview_download_button));
        }

    }

    /**
     * Shows the preview pages of the given book, loading them from the preview cache
     * or queueing the preview download when they are not cached yet.
     */
    public void checkForBookPreviews(IBook book) throws IOException {
        // Builds the preview pager for the book. A placeholder adapter from the book's thumbnail
        // is set first, and pages from pages.xml in the preview cache folder replace it when
        // present. With a preview URL but no cache folder, a book that is not downloaded queues a
        // preview download, whose completion calls this method again.
        mCurrBookSelected = book;
        mLruStackAdapter = new LruStackAdapter(mCurrBookSelected.getBookID(), mCurrBookSelected.getThumbURI(), getContext());
        final boolean isBookUpdateAvailable = !mCurrBookSelected.getPreviousBookVersion()
                .equalsIgnoreCase(mCurrBookSelected.getUpdatedBookVersion());
        // Both branches set the same placeholder adapter; only the non-downloaded branch also
        // hides the page indicator.
        if (mCurrBookSelected.isBookDownloaded() && !isBookUpdateAvailable) {
            mStackImages.setAdapter(mLruStackAdapter);
        } else {
            mStackImages.setAdapter(mLruStackAdapter);
            mPreviewIndicator.setVisibility(GONE);
        }
        mStackImages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mTapGestureDetector.onTouchEvent(event);
                // Returning true for a downloaded, current book keeps the pager from handling the
                // touch, so only taps reach the gesture detector. Other books can be swiped
                // through their preview pages.
                return mCurrBookSelected.isBookDownloaded() && !isBookUpdateAvailable;
            }
        });

        // The cache folder is ALLBOOKROOTPATH + "thumbnailcache/preview/<book ID>"; for example,
        // book 42 uses ".../thumbnailcache/preview/42".
        String previewRoot = Constants.ALLBOOKROOTPATH + "thumbnailcache" + File.separator + "preview";
        File previewDir = new File(previewRoot, "" + mCurrBookSelected.getBookID());
        ArrayList<ThumbTuple> thumbList = new ArrayList<>();
        if (mCurrBookSelected.getPreviewUri() != null && !mCurrBookSelected.getPreviewUri().isEmpty()) {
            if (previewDir.exists()) {
                // The dot indicator is only bound for books that are not downloaded or have an
                // update pending.
                if (!mCurrBookSelected.isBookDownloaded() || isBookUpdateAvailable) {
                    mPreviewIndicator.setViewPager(mStackImages);
                    mPreviewIndicator.setRadius(6.0F);
                    mPreviewIndicator.setVisibility(VISIBLE);
                }
                thumbList.clear();
                // Without a pages.xml, the placeholder adapter stays.
                File pagesXml = new File(previewDir + File.separator + "pages.xml");
                if (pagesXml.exists()) {
                    FileInputStream stream = new FileInputStream(pagesXml);
                    Document document = getDocument(stream);
                    stream.close();
                    // An unreadable pages.xml is left as a missing one.
                    if (document == null) {
                        return;
                    }
                    NodeList pages = document.getElementsByTagName("page");
                    for (int i = 0; i < pages.getLength(); i++) {
                        Element page = (Element) pages.item(i);
                        // Each <page> gives a thumbnail child and a url child, whose text is
                        // resolved inside the cache folder.
                        // <page><thumbnail>t1.jpg</thumbnail><url>p1.jpg</url></page> gives
                        // ".../42/t1.jpg" and ".../42/p1.jpg".
                        String thumbPath = previewDir + File.separator + getValue(page, "thumbnail");
                        String pagePath = previewDir + File.separator + getValue(page, "url");
                        thumbList.add(new ThumbTuple(thumbPath, pagePath, false));
                    }
                    // openBookPreview later reads the StackAdapter built here.
                    mAdapter = new StackAdapter(thumbList, mContext);
                    mStackImages.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mProgressPreview.setVisibility(GONE);
                    mTxtErrorMessage.setVisibility(GONE);
                }
            } else if (!mCurrBookSelected.isBookDownloaded() && !TextUtils.isEmpty(mCurrBookSelected.getPreviewUri())) {
                // Queued with this panel as listener; downloadPreviewCompleted or
                // downloadPreviewError follows.
                mTxtErrorMessage.setVisibility(GONE);
                DownloadController.getInstance(getContext()).getDownloadPreviewManager()
                        .addToQue(mCurrBookSelected, this);
            }
        }
    }


    /**
     * Dispatches on which registered view was clicked. Every branch compares object identity
     * except the favourite icon, which is matched by id.
     */
    @Override
    public void onClick(View v) {

        // Toggles the preview audio and the icon, then saves the choice to the server. The value
        // sent as "audioMute" is the playing flag as "true" or "false". The SAVE_USER_SETTING
        // reply in requestCompleted writes the negation of the reply's audio mode to the database.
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
            // Closing stops the preview audio before dismissing the dialog.
            if (mIsAudioPlaying) {
                PlayOrPauseAudio(false);


            }
            if (dialog != null)
                dialog.dismiss();
        } else if (v == mStackImages) {
            // A tap on the pages of a book that is not downloaded opens only an online video;
            // anything else returns.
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
            // The audio is paused after the open call.
            openBook();
            if (mIsAudioPlaying) {
                PlayOrPauseAudio(false);
            }




        } else if (v == mBtnOpenDownload) {
            // Only the group's panel has the shelf's adapter; the "more info" dialog's has none.
            if(!GlobalDataManager.getInstance().isSearchItemClicked() && adapter != null){
                adapter.mSelBook = mCurrBookSelected;
            }

            // The decision below resembles openOrDownload, except that here any video with a mode
            // set goes through mIsFromThumb, while openOrDownload opens only an online video
            // directly.
            isDownloadbtnClickable = false;
            mBtnOpenDownload.setEnabled(false);
            // Ignored while a reader is open, so a second tap does not launch another one.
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
                    // On the first launch, the download starts after 3000 ms and then clears the
                    // flag; later taps start it at once.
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
            // Analytics need a connection. The extras read getClassList().get(0), so the book must
            // have a class, and a null book type is sent as "DEFAULT".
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
                intent.putExtra("classID", mCurrBookSelected.getClassList().get(0).getID());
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
            // During a search, the archive button deletes or downloads here. Otherwise the dialog
            // closes and the listener, if any, handles the book status.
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
            // Both close buttons leave the drilled-in view, persist that, reset the remembered
            // shelf position to -1 and refresh the shelf's adapters. This one also sets the global
            // book-clicked flag.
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
            // Disables "download all" at once so it cannot be started twice, empties
            // mBookCollectionArray for updateDownloadAllTxt to rebuild, sets "delete all" from
            // whether any book is downloaded, and starts the collection request.
            if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mContext)) {
                try {
                    mBookCollectionArray = new ArrayList<>();
                    mTextDownLoadAllText.setClickable(false);
                    mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));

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

                // Asks for confirmation. The positive handler checks the connection again at the
                // moment the user confirms.
                DialogUtils.showYesNoAlert(new View(mContext), mContext, getResources().getString(R.string.delete_all_books), getResources().getString(R.string.delete_conformation), new OnDialogYesNoActionListner() {
                    @Override
                    public void onPostiveClick(Object theObject) {
                        if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mContext)) {
                            if (mCurrBookSelected != null) {
                                // The non-cancellable spinner is closed by the delete-all reply,
                                // by onDeleteCollectionBooks or by requestErrorOccured.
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
            // Marks the book as a favourite only when neither the book nor the database calls it
            // one; otherwise unmarks it. The icon colour changes at once, and the server reply
            // confirms it in requestCompleted.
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
            // Any other view routed here gets the no-internet alert with this panel as OK
            // listener, whose onOKClick does nothing.
            DialogUtils.showOKAlert(mBtnOpenDownload, 1, mContext,
                    getResources().getString(R.string.alert_title), getResources().getString(R.string.no_internet), this);
        }

    }

	/**
	 * Handles the archive button during a search. A downloaded, non-prepacked book asks for delete
	 * confirmation (with video wording for videos) with this panel as listener, so "yes" reaches
	 * onPostiveClick and the licence release. Without permission it asks with code 3, which
	 * repeats the click. A book that is not downloaded is downloaded by clicking the open/download
	 * button. A downloaded prepacked book does nothing.
	 */
	private void performBtnClickFromMoreInfoDialogWhileSearch() {

		if(mCurrBookSelected.isBookDownloaded()) {
			if(!mCurrBookSelected.IsPrepackedBook()){
				if (android.support.v4.content.ContextCompat.checkSelfPermission(mContext,Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
					String dialogMsg=getContext().getResources().getString(R.string.al_book_delete_title);
					String dialogDesc=getResources().getString(R.string.alert_book_delete);
					if (mCurrBookSelected.getBookAssetType() != null && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
						dialogMsg = getResources().getString(R.string.al_video_delete_title);
						dialogDesc = getResources().getString(R.string.alert_video_delete);
					}
					DialogUtils.showYesNoAlert(mCurrBookSelected,mContext, dialogMsg,dialogDesc, this);
				}else{
					ActivityCompat.requestPermissions(mKitabooCorporateListener, Constants.PERMISSIONS_STORAGE, 3);
				}
			}

		}else{
			mBtnOpenDownload.callOnClick();
			mBtnArchive.setText(getResources().getString(R.string.preview_downloading_button));
		}
	}


	/**
	 * Requests release of the collection's licence with this panel as listener. The reply goes to
	 * requestCompleted, which deletes the collection's downloaded books, and a failure goes to
	 * requestErrorOccured.
	 */
	private void callCollectionLicenceReleaseService(long bookCollectionId) {
		KitabooServiceAPI.getObject().getServiceAdapter().CollectionLicenceRelease(UserController.getInstance(mContext).getUserVO().getToken(), bookCollectionId,(IServiceResponseListener) this);
	}


	/**
	 * Must be called before initView for the collection count to be read.
	 */
	public void setRootBook(IBook rootBook){
		mRootBook =  rootBook;
	}

	/**
	 * Lets the touched view keep a gesture that scrolls horizontally or inside text, by asking
	 * every HListView or TextView ancestor not to intercept. Returning false leaves the event to
	 * the view itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		requestDisallowParentInterceptTouchEvent(v,true);
		return false;
	}

	/**
	 * Climbs parent by parent until a parent is not a View, which is the view root. Only HListView
	 * and TextView parents receive the request.
	 */
	private void requestDisallowParentInterceptTouchEvent(View v,Boolean isRecurssionReq) {
		View scrollChildParent ;
		if (v.getParent() != null &&  v.getParent()  instanceof View){
			if(v.getParent() instanceof HListView || v.getParent() instanceof  TextView){
				v.getParent().requestDisallowInterceptTouchEvent(isRecurssionReq);
			}
			scrollChildParent  = (View) v.getParent();
			requestDisallowParentInterceptTouchEvent(scrollChildParent,isRecurssionReq);
		}
	}



	/**
	 * Shows the inner collection book at the given position. The drilled-in flag is set and
	 * persisted, the host gets the original collection book as root (when known) and the tapped
	 * book as the inner book, and the list highlights it.
	 */
	public void initiatePreviewOpen(int position){
		isInnerViewClicked = true;
		com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(mContext,"innerViewClicked", isInnerViewClicked);
		if(mOriginalCollectionBook !=null){
			mKitabooCorporateListener.setRootBook(mOriginalCollectionBook);
		}
		IBook outerCollectionBook = mInnerBookCollectionAdapter.getItem(position);
		selectBookForInfo(outerCollectionBook);
		mKitabooCorporateListener.setInnerBook(outerCollectionBook);
		mInnerBookCollectionAdapter.setSelectedItem(outerCollectionBook);
	}

	/**
	 * Refreshes the collection buttons, starts the next queued download-all book and forwards the
	 * event to the host.
	 */
	@Override
	public void downloadCompleted(IDownloadable downloadable,  boolean isBookGettingOpened,IBook book) {
		updateDownloadAllTxt();
		downloadNextBook();
		mKitabooCorporateListener.downloadCompleted(downloadable, isBookGettingOpened,book);
	}

	/**
	 * An interrupted book still lets the download-all chain move on before the host hears of it.
	 */
	@Override
	public void downloadIntrrupted(IDownloadable downloadable) {
		downloadNextBook();

		mKitabooCorporateListener.downloadIntrrupted(downloadable);

	}

	public void notifyInnerLisAdapter(){
		if(mInnerBookCollectionAdapter!=null){
			mInnerBookCollectionAdapter.notifyDataSetChanged();
		}

	}


	/**
	 * Sets "download all" and "delete all" from the collection's state, using a downloadable list
	 * that skips online-mode books. "Download all" is disabled when all of those are downloaded,
	 * or when the collection is already queued (the key being the first book's category name plus
	 * its collection ID, as when queued). Otherwise it is enabled, unless nothing is downloadable.
	 * "Delete all" is enabled whenever some book is downloaded. For example, with 3 books, 1
	 * downloaded and none queued, both are enabled.
	 */
	private void updateDownloadAllTxt(){
		// true while none of the books of the collection is downloaded
		boolean isBookDownloaded;

		// When mCollectionArray is null, the static list from the previous call is kept.
		if(mCollectionArray!=null ){
			mBookCollectionArray = new ArrayList<>();
			for (IBook IBook1 : mCollectionArray) {
				IBook initializeBook = IBook1;
				UserBookVO initializeFromBook = (UserBookVO) initializeBook;
				if (initializeFromBook.getBookMode() == null || !initializeFromBook.getBookMode().equalsIgnoreCase(getResources().getString(R.string.book_mode_Online))) {
					mBookCollectionArray.add(initializeBook);
				}
			}
		}

		// The size test matters because IsAllBookDownloaded is true for an empty list.
		if(IsAllBookDownloaded(mBookCollectionArray) && mBookCollectionArray.size() > 0){
			mTextDownLoadAllText.setClickable(false);
			mTextDownLoadAllText.setTextColor( Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
			mTextDeleteAllText.setClickable(true);
			mTextDeleteAllText.setTextColor( Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
		}else if(mBookCollectionArray.size() > 0
				&& DownloadController.getInstance(mContext).getDownloadAllManager().isInDownloadAllQueue(mBookCollectionArray.get(0).getCategoryName()+mBookCollectionArray.get(0).getBookCollectionID())){
			mTextDownLoadAllText.setClickable(false);
			mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));

			isBookDownloaded=true;
			for(IBook vo : mCollectionArray ){
				if(vo.isBookDownloaded()){
					isBookDownloaded=false;
					break;
				}
			}
			if(isBookDownloaded){
				mTextDeleteAllText.setClickable(false);
				mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
			}else{
				mTextDeleteAllText.setClickable(true);
				mTextDeleteAllText.setTextColor( Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
			}
		}else {
			mTextDownLoadAllText.setVisibility(View.VISIBLE);
			mTextDownLoadAllText.setClickable(true);
			mTextDownLoadAllText.setTextColor( Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));

			isBookDownloaded=true;
			for(IBook vo : mCollectionArray ){
				if(vo.isBookDownloaded()){
					isBookDownloaded=false;
					break;
				}
			}
			if(isBookDownloaded){
				mTextDeleteAllText.setClickable(false);
				mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
			}else{
				mTextDeleteAllText.setClickable(true);
				mTextDeleteAllText.setTextColor( Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
			}

			// When every book is in online mode there is nothing to download, so the button is
			// disabled.
			if(mBookCollectionArray.size() == 0){
				mTextDownLoadAllText.setClickable(false);
				mTextDownLoadAllText.setTextColor( Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
			}
		}


	}

	/**
	 * The panel may show another book by the time the preview arrives, so only a matching ID
	 * rebuilds the pager.
	 */
	@Override
	public void downloadPreviewCompleted(IPreviewDownloadable downloadable) {
		if(mCurrBookSelected.getBookID() ==  downloadable.getBookID()){
			try {
				checkForBookPreviews(mCurrBookSelected);
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * I take a xml element and the tag name, look for the tag and get
	 * the text content
	 * i.e for 
	 * <employee><name>John</name></employee>
	 * xml snippet if the Element points to employee node and tagName is name
	 * I will return John  
	 */

	public String getValue(Element ele, String tagName) {
		// getElementsByTagName searches all descendants, so the first matching tag at any depth is
		// used. A missing tag gives null, which yields "".
		return getTextNodeValue(ele.getElementsByTagName(tagName).item(0));
	}




	/**
	 * Returns the first direct child that is a text node, or "" when the node is null, has no
	 * children or has no text child. <name><b>x</b>John</name> gives "John"; CDATA children are a
	 * different node type and are skipped.
	 */
	private final String getTextNodeValue(Node node)
	{
		Node child;String text = "";
		if (node != null) {
			if (node.hasChildNodes()){
				child = node.getFirstChild();
				while (child != null){
					if (child.getNodeType() == Node.TEXT_NODE){
						text = child.getNodeValue();
						return text;
					}
					child = child.getNextSibling();
				}
				return text;
			}else{
				return text;
			}
		}else{
			return text;
		}
	}

	/**
	 * A failed preview keeps the placeholder pages and hides the spinner and the error text.
	 */
	@Override
	public void downloadPreviewError(IPreviewDownloadable downloadable) {
		mProgressPreview.setVisibility(View.GONE);
		mTxtErrorMessage.setVisibility(View.GONE);
	}


	/**
	 * Parses the stream into a DOM document, or returns null on any configuration, parse or read
	 * error, logging only in debug builds. External general and parameter entities and external
	 * DTD loading are turned off first. A parser that rejects one of these features throws
	 * ParserConfigurationException, which is ignored, so parsing goes ahead with that parser's
	 * defaults.
	 */
	public  Document getDocument(InputStream inputStrem) {
		DocumentBuilder docBuilder = null;Document doc = null;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		try {
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// not every parser supports these features
		}
		try {
			docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(new InputSource(inputStrem));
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




	/**
	 * Reacts only to download-state changes of the shown book; a null state or a change for
	 * another book is ignored. Each state adjusts the progress label and the button's spinner
	 * mode, and some also redraw the button through setProgress.
	 */
	@Override
	public void stateUpdated(BookState currentState,IBook book) {
		if(currentState == null){
			return;
		}else if(!book.equals(mCurrBookSelected)){
			return;
		}
		switch (currentState) {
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
	 * The waiting and queued states show the button's indeterminate spinner; the started,
	 * downloading and later states switch it off.
	 */
	private void onWaitingToBeInQueue() {
		mTvProgress.setVisibility( View.GONE);
		mBtnOpenDownload.setIndeterminateProgressMode(true);
	}

	private void onInQueue() {
		mTvProgress.setText("");;
		mTvProgress.setVisibility( View.GONE);
		mBtnOpenDownload.setIndeterminateProgressMode(true);
	}

	private void onDownloadCompleted() {
		mTvProgress.setVisibility( View.GONE);
		mBtnOpenDownload.setIndeterminateProgressMode(false);

	}

	/**
	 * Progress is the current size over the total size, times 100. For example, 25 of 200 gives
	 * 12.5 on the button and "12%" in the label. Nothing changes while the current size is 0, and
	 * the label is hidden at the end.
	 */
	private void onDownloading() {
		float currSize=0,totalSize=0; int intProgress;
		if(mCurrBookSelected!=null){
			currSize =  ((UserBookVO)mCurrBookSelected).getCurrSize(); 
			totalSize =    ((UserBookVO)mCurrBookSelected).getTotalSize();
		}
		if(currSize>0){
			float progress = (currSize/totalSize) * 100; 
			mBtnOpenDownload.setProgress(progress);
			mTvProgress.setGravity(Gravity.CENTER);
			intProgress =(int) progress;
			mTvProgress.setText(intProgress+"%"+"  ");
		}
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.GONE);
	}

	/**
	 * Shows the interrupted-download alert.
	 */
	private void onDownloadingError() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.GONE);
		DialogUtils.showOKAlert(mTvProgress,1, mContext,getResources().getString(R.string.alert_title),getResources().getString(R.string.alert_download_intrupt),null);
	}

	private void onDownloaded() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.GONE);
	}

	/**
	 * A not-started book shows "resume" when a partial package exists (-2) and "download"
	 * otherwise (0).
	 */
	private void onDownloadingNotStarted(){
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);
		if(mCurrBookSelected.IsPhysicalPackageAvailable()){
			setProgress(-2, 100);
		}else{
			setProgress(0, 100);
		}
	}

	private void onDownloadingStarted() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.GONE);
	}


	/**
	 * -2 goes straight to the button, so the labels set by setProgress are not changed.
	 */
	private void onDownloadingPause() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);
		mBtnOpenDownload.setProgress(-2);
	}

	private void onUnzipping() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);
	}

	/**
	 * Unzipping is done and the book is ready, so the button becomes "open" via setProgress(100,
	 * 100) and the collection buttons are refreshed.
	 */
	private void onUnzipped() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);
		mTextUnzipping.setVisibility(View.GONE);
		setProgress(100, 100);
		updateDownloadAllTxt();
	}

	private void onUnzippingError() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);

	}


	/**
	 * Handles "yes" on a delete confirmation. The book is kept in vo so that a token refresh can
	 * retry the release, and its licence release is requested. A successful reply falls through to
	 * the last branch of requestCompleted, which calls onDeleteClick.
	 */
	@Override
	public void onPostiveClick(Object valueObj) {
		mBtnOpenDownload.setClickable(false);
		vo = (IBook) valueObj;
		callBookLicenceReleaseService(vo.getBookID(),vo.getBookType().toString().equalsIgnoreCase("DEFAULT") ? "ANDROID": vo.getBookType().toString());
	}

	/**
	 * Puts a book back to not downloaded: last page 1, downloaded flag cleared, category mapping
	 * removed with categoryID set to 0, state NOT_STARTED, package marked absent and user data
	 * deleted. openBook's missing-folder dialog uses it for both answers.
	 */
	public void restoreBookState(IBook haveFocus) {

		UserBookVO initializeFromBook = (UserBookVO) haveFocus;

		DBController.getInstance(getContext()).getManager().setLastVisitedPageID(1, (int) UserController.getInstance(getContext()).getUserVO().getUserID(),(int) initializeFromBook.getBookID());
		DBController.getInstance(getContext()).getManager().setBookDownloaded(initializeFromBook.getBookID(),UserController.getInstance(getContext()).getUserVO().getUserID(),false);
		DBController.getInstance(getContext()).getManager().deleteBookFromCategoryBookMappingTable(initializeFromBook.getBookID(),UserController.getInstance(getContext()).getUserVO().getUserID(),initializeFromBook.getCategoryID());

		initializeFromBook.setBookDownloaded(false);
		initializeFromBook.setisBookDownloading(false);
		initializeFromBook.setCurrentState(BookState.NOT_STARTED);
		initializeFromBook.setCategoryID(0);
		initializeFromBook.setPhysicalPackageAvailable(false);

		DBController.getInstance(getContext()).getManager().deleteBookUgcDataAfterBookDelete(UserController.getInstance(getContext()).getUserVO().getUserID(),initializeFromBook.getBookID());


	}

	/**
	 * Local removal after a licence release. The mapping count is read first. With one mapping or
	 * none, a spinner shows and the book is removed from its category through mShelfmodel, whose
	 * completion calls onDeleteFinish; with more mappings, onDeleteFinish is called directly. The
	 * host then gets a one-book list with false, where collection deletes pass true.
	 */
	public void onDeleteClick(IBook book) {

		mBtnOpenDownload.setClickable(false);
		UserBookVO initializeFromBook = (UserBookVO) book;
		int bookMapingCount = DBController.getInstance(getContext()).getManager().getBookMapingCount(initializeFromBook.getBookID());

		DBController.getInstance(getContext()).getManager().setLastVisitedPageID(1, (int) UserController.getInstance(getContext()).getUserVO().getUserID(),(int) initializeFromBook.getBookID());
		DBController.getInstance(getContext()).getManager().setBookDownloaded(initializeFromBook.getBookID(),UserController.getInstance(getContext()).getUserVO().getUserID(),false);

		initializeFromBook.setBookDownloaded(false);
		initializeFromBook.setisBookDownloading(false);
		// A book without a listener gets the global download listener, so later state changes are
		// still reported.
		if(initializeFromBook.getmListener() == null){
			initializeFromBook.setDownloadStateListener(GlobalDataManager.getInstance().getDownloadListener());
		}

		initializeFromBook.setCurrentState(BookState.NOT_STARTED);
		initializeFromBook.setPhysicalPackageAvailable(false);
		DBController.getInstance(getContext()).getManager().deleteBookUgcDataAfterBookDelete(UserController.getInstance(getContext()).getUserVO().getUserID(),initializeFromBook.getBookID());

		if(bookMapingCount <= 1){
			mDialog = new ProgressDialog(getContext());
			mDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
			mDialog.setCancelable(false);
			mDialog.setIndeterminate(true);;
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();

			mShelfmodel.deleteBookFromCategory(initializeFromBook,this);
		}else{
			onDeleteFinish(initializeFromBook);
		}
		ArrayList<IBook> bookColleArra = new ArrayList<IBook>();
		bookColleArra.add(initializeFromBook);
		mKitabooCorporateListener.setDeletedCollectionBook(bookColleArra, false);
		mKitabooCorporateListener.bookDeleted();


	}


	/**
	 * Listener of delete action, called when book is deleted from shelf 
	 */
	@Override
	public void onDeleteFinish(IBook book) {

		// mDialog is created by onDeleteClick; dismissing it also re-enables the open/download
		// button.
		if (mDialog != null) {
			mDialog.dismiss();
			mBtnOpenDownload.setClickable(true);

		}
		// "Delete all" stays enabled while any collection book is downloaded, and "download all"
		// while any is not. The category adapter is refreshed only outside the drilled-in view.
		boolean isBookDownloaded = false;
		for(IBook vo : mCollectionArray ){
			if(vo.isBookDownloaded()){
				isBookDownloaded = true;
				break;
			}

		}

		if(!isBookDownloaded){
			mTextDeleteAllText.requestFocus();
			mTextDeleteAllText.invalidate();
			mTextDeleteAllText.setClickable(false);
			mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
		}else{
			mTextDeleteAllText.setClickable(true);
			mTextDeleteAllText.setTextColor( Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
		}
		if(!isInnerViewClicked){
			mKitabooCorporateListener.notifyCategoryExpandableAdapter();
		}
		boolean isAllBookNotDownloaded = false;
		for(IBook vo : mCollectionArray ){
			if(!vo.isBookDownloaded()){
				isAllBookNotDownloaded = true;
				break;
			}
		}

		if(!isAllBookNotDownloaded){
			mTextDownLoadAllText.setClickable(false);
			mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
		}else{
			mTextDownLoadAllText.setClickable(true);
			mTextDownLoadAllText.setTextColor( Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
		}
		// Set by openBook's re-download answer: the book is opened or downloaded once and the flag
		// cleared.
		if(startDownload){
			openOrDownload();
			startDownload = false;
		}



	}

    /**
     * opens the selected book or starts its download.
     */
    private void openOrDownload() {
        // Runs after a delete when startDownload is set. An online video opens directly, a
        // downloaded current book opens, and anything else goes to onBookClicked. Nothing happens
        // while a reader is open.
        isDownloadbtnClickable = false;
        mBtnOpenDownload.setEnabled(false);
        if (!BaseActivity.isReaderOpen) {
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

    /**
     * The caller has already mapped a "DEFAULT" type to "ANDROID".
     */
    private void callBookLicenceReleaseService(long bookID, String bookType) {
        String accessToken = UserController.getInstance(mContext).getUserVO().getToken();
        KitabooServiceAPI.getObject().getServiceAdapter().BookLicenceRelease(accessToken, bookID, bookType, this);
    }

    /**
     * open book preview
     */
    private void openBookPreview() {
        // Opens the preview pages full screen when the book has a preview URL and pages.xml
        // produced the StackAdapter. A lone dummy tuple means there are no pages, so nothing
        // opens. The slide show gets every page's high-resolution path and starts at mSelectedPos.
        if (mCurrBookSelected.getPreviewUri() != null && !mCurrBookSelected.getPreviewUri().isEmpty()) {

            if (mAdapter != null) {

                // a single dummy thumb means there is nothing to preview
                if (!(mAdapter.getCollection().size() == 1 && ((ThumbTuple) mAdapter.getCollection().get(0)).isDummy())) {
                    // Marks a reader as open, so open taps are ignored until the flag is cleared.
                    BaseActivity.isReaderOpen = true;
                    Intent intentReader = new Intent(getContext(), LinkSlideShowActivity.class);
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


    /**
     * Handles replies for which this panel was the listener, by request type. After a token
     * refresh, the new token is saved and the waiting request replayed: a download reruns
     * onBookClicked, a collection release deletes the collection's books, and a device release
     * repeats the book's licence release with vo. Other replies save the audio setting or apply
     * favourites; any remaining type, such as the book licence release, deletes the current book
     * on success.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {
        if (response.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
            RefreshUserTokenResponse refreshUserTokenResponse = (RefreshUserTokenResponse) response;
            // Writing User token and refresh token in DB
            DBController.getInstance(mContext).getManager().updateUserToken(refreshUserTokenResponse.getUserVO());
            // The callback type names the request that failed with the old token.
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

                // vo was set by onPostiveClick.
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
                // The database gets the negation of the reply's audio mode.
                DBController.getInstance(mContext).getManager().updateUserSetting(UserController.getInstance(mContext).getUserVO().getUserID(), !saveUserSettingResponse.isAudioMode());
            }
        } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.MARK_AS_FAVOURITE)) {
            // Favourite replies update the icon and the database and tell the listener "1" or "0";
            // unmarking also refreshes the shelf adapters.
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

            if (response.isSuccess()) {
                onDeleteClick(mCurrBookSelected);
            }
        }

    }

    /**
     * Deletes every downloaded book of the collection locally after its licence release. Each book
     * is reset in the database and on the object. It is then removed from its category when it has
     * at most one mapping; otherwise onDeleteFinish runs directly. The host is told after each
     * book, and the delete spinner is closed at the end.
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
                if (mappingCount <= 1) {
                    mShelfmodel.deleteBookFromCategory(userBookVO, this);
                } else {
                    onDeleteFinish(userBookVO);
                }

                mKitabooCorporateListener.setDeletedCollectionBook(mCollectionArray, true);
                mKitabooCorporateListener.bookDeleted();

            }
        }

        if (mDialogDelete != null) {
            mDialogDelete.cancel();
            mDialogDelete.dismiss();
        }

    }

    /**
     * Handles failures of requests that named this panel as listener; only errors with invalid
     * fields are handled. Code 103 logs out when auto log-off is on, and otherwise refreshes the
     * token unless the refresh itself failed, which shows a session-expired toast. Failed device
     * or collection releases close their spinner and show the delete error.
     */
    @Override
    public void requestErrorOccured(ServiceException serviceException) {
        if (serviceException != null && serviceException.getInvalidFields() != null && !serviceException.getInvalidFields().isEmpty()) {
            Map.Entry<String, Integer> entry = serviceException.getInvalidFields().entrySet().iterator().next();
            if (UserController.getInstance(getContext()).getUserSettings().getIsAutoLogOffEnabled() && entry.getValue() == 103) {
                //Show session expired alert and redirect user to login screen.
                showSessionExpiredAlert();
            } else if (entry.getValue() == 103 && serviceException.getResponseRequestType() != Constants.SERVICETYPES.REFRESH_USER_TOKEN) {
                // refreshUserToken replies to requestCompleted, which replays the failed request
                // named by the type.
                KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(mContext).getUserVO().getToken(), serviceException.getResponseRequestType().toString(), this);
            } else if (serviceException.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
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

    /**
     * After OK, the user is logged out in the database and the launcher activity starts.
     */
    public void showSessionExpiredAlert() {
        DialogUtils.showOKAlert(new View(mContext), 1, mContext, getResources().getString(R.string.alert_title), getResources().getString(R.string.alert_session_expired), new OnDialogOkActionListner() {

            @Override
            public void onOKClick(View view) {
                DBController.getInstance(mContext).getManager().logoutUserByID(UserController.getInstance(mContext).getUserVO().getUserID());
                com.rentalio.kitaboo.constants.utils.Utils.startLauncherActivity(mContext);
                GlobalDataManager.getInstance().setWebViewClosedAfterTokenReceived(false);
            }
        });
    }


    /**
     * Only stores the size on the shown book; nothing on screen changes until the book is shown
     * again.
     */
    public void setFileSizeVisibility(String fileSize) {

        mCurrBookSelected.setBookFileSize(fileSize);
    }

    public void checkBlowfishTextInSearchTable() {
        DBController.getInstance(mContext).getManager().getSearchBlowfistText();

    }


    /**
     * downloadType is kept for the video decision in onClick. The book is then shown and the
     * open/download button clicked as if tapped.
     */
    public void initiateDownload(UserBookVO tDetailsVO, int pos, boolean downloadType) {
        mIsFromThumb = downloadType;
        selectBookForInfo(tDetailsVO);
        mBtnOpenDownload.callOnClick();

    }

    /**
     * false leaves "delete all" as it is.
     */
    public void bookDownloadedInColl(boolean isDownloaded) {
        if (isDownloaded) {
            mTextDeleteAllText.setClickable(true);
            mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
        }
    }

    /**
     * Loads the next page of the collection when the end of the list is visible. For example,
     * first position 5 plus 4 visible items with 9 items in total gives 9 ≥ 9, which fetches. The
     * preference "getBooklistServiceForScrolledCollection" acts as a lock: it is set before the
     * request and cleared by the reply or when nothing is missing, so further scroll events do not
     * start overlapping requests.
     */
    @Override
    public void onScroll(AbsHListView view, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {

        if (view.getAdapter() == null)
            return;

        if (view.getAdapter().getCount() == 0) {
            return;
        }

        int j = firstVisiblePosition + visibleItemCount;

        if (totalItemCount <= j) {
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
        // Compares how many books of this collection are stored with the collection's total. When
        // fewer are stored, the next page is requested, starting at the count of stored books
        // excluding recently-viewed and search results; otherwise the lock is released.
        ArrayList<IBook> bookList = DBController.getInstance(getContext()).getManager().getAllBooksByUserIDHavingPerticulerParentName(UserController.getInstance(getContext()).getUserVO().getUserID(), mCurrBookSelected.getCategoryName(), mCurrBookSelected.getBookCollectionTitle());
        ArrayList<IBook> allBookExceptVisitedAndElasticSearch = DBController.getInstance(getContext()).getManager().getAllBooksByUserIDExceptRecentlyViewedANDElasticSearchBooks(UserController.getInstance(getContext()).getUserVO().getUserID(), mCurrBookSelected.getCategoryName(), mCurrBookSelected.getBookCollectionTitle());
        if (bookList.size() < totalNoOfCollCountForSelectedBook) {

            /* fetch remaining collections from server */

            FetchRemainingCollFromServerOnScroll(allBookExceptVisitedAndElasticSearch, totalNoOfCollCountForSelectedBook);
        } else {

            com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(getContext(), "getBooklistServiceForScrolledCollection", false);
        }
    }

    /**
     * Requests books from startIndex to startIndex plus the page size. The page size is read from
     * a string resource: "" gives 0, and a non-number throws NumberFormatException. With 20 stored
     * and a page of 10, it asks for 20 to 30. On success, the books are saved with their user
     * mappings, appended to mCollectionArray and shown. Errors release the lock and handle 103 as
     * elsewhere.
     */
    private void FetchRemainingCollFromServerOnScroll(final ArrayList<IBook> bookListFromDB, final long totalNoOfCollCountForSelectedBook) {
        int noOfBooksToBeFetched = 0;
        if (getResources().getString(R.string.noofbooks_tobefetched_within_childcollection).isEmpty()) {
            noOfBooksToBeFetched = Integer.parseInt("0");
        } else {
            noOfBooksToBeFetched = Integer.parseInt(getResources().getString(R.string.noofbooks_tobefetched_within_childcollection));
        }

        int startIndex = bookListFromDB.size();
        int endIndex = bookListFromDB.size() + noOfBooksToBeFetched;

        KitabooServiceAPI.getObject().getServiceAdapter().FetchBooksForCollectionRequest(UserController.getInstance(getContext()).getUserVO().getToken(), mCurrBookSelected.getCategoryName(), mCurrBookSelected.getBookCollectionTitle(), startIndex, endIndex, new IServiceResponseListener() {

            @Override
            public void requestErrorOccured(ServiceException serviceException) {
                com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(getContext(), "getBooklistServiceForScrolledCollection", false);
                if (serviceException != null && serviceException.getInvalidFields() != null && !serviceException.getInvalidFields().isEmpty()) {
                    Map.Entry<String, Integer> entry = serviceException.getInvalidFields().entrySet().iterator().next();
                    if (UserController.getInstance(getContext()).getUserSettings().getIsAutoLogOffEnabled() && entry.getValue() == 103) {
                        showSessionExpiredAlert();
                    } else if (entry.getValue() == 103 && serviceException.getResponseRequestType() != Constants.SERVICETYPES.REFRESH_USER_TOKEN) {
                        // this is the anonymous listener, so the refresh reply comes back to its
                        // own requestCompleted below.
                        KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(getContext()).getUserVO().getToken(), serviceException.getResponseRequestType().toString(), this);
                    } else if (serviceException.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                        DialogUtils.displayToast(getContext(), getContext().getResources().getString(R.string.alert_session_expired), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void requestCompleted(IServiceResponse response) {
                com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(getContext(), "getBooklistServiceForScrolledCollection", false);

                if (response.getResponseRequestType().equals(Constants.SERVICETYPES.FETCH_BOOKS_FOR_COLLECTION)) {
                    FetchBooksForCollectionResponse fetchBooksForCollectionResponse = (FetchBooksForCollectionResponse) response;
                    ArrayList<IBook> bookListFromServer = fetchBooksForCollectionResponse.getmBookArrayList();
                    if (bookListFromServer != null && bookListFromServer.size() > 0) {

                        /* insert those collection in DB */
                        DBController.getInstance(getContext()).getManager().insertBooksWithBookParentCategoryName(bookListFromServer, bookListFromServer.get(0).getBookCollectionTitle());
                        DBController.getInstance(getContext()).getManager().insertUserBookMapping(UserController.getInstance(getContext()).getUserVO().getUserID(), bookListFromServer, false);

                        /* add those collection in global array-list as well */
                        ArrayList<IBook> allBookListFromDB = new ArrayList<IBook>();
                        allBookListFromDB.addAll(bookListFromServer);

                        // The LinkedHashSet removes duplicates within the page by IBook equality
                        // and keeps the server's order; books already in the list are not checked.
                        LinkedHashSet<IBook> hs = new LinkedHashSet<IBook>(allBookListFromDB);

                        mCollectionArray.addAll(hs);

                        if (mTextDownLoadAllText != null) {
                            mTextDownLoadAllText.setClickable(true);
                            mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
                        }
                        mTextCollectioHeader.setText(getResources().getString(R.string.text_collection_lebel) + " : " + totalNoOfCollCountForSelectedBook);

                        mInnerBookCollectionAdapter.notifyDataSetChanged();
                    }

                } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                    // The token refreshed after code 103 is kept, and the page asked for again.
                    DBController.getInstance(getContext()).getManager().updateUserToken(((RefreshUserTokenResponse) response).getUserVO());
                    FetchRemainingCollFromServerOnScroll(bookListFromDB, totalNoOfCollCountForSelectedBook);
                }

            }
        });
    }

    /**
     * Shows the preview part and hides the download list container.
     */
    public void setLayoutVisibiltyTrue() {
        mpreviewLayout.setVisibility(View.VISIBLE);
        mPreviewListContainer.setVisibility(View.GONE);
    }

    /**
     * These three follow the listener interface: a finished search download shows the archive
     * label, a deletion shows the download label, and an interruption shows the resume label.
     */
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

    /**
     * Reads the video table of contents from toc.json in the book folder, or from videoTOC.json
     * when toc.json is absent. A failed read gives null JSON, which Gson maps to null, leaving
     * mediaTocParser null.
     */
    private void parseVideoToc(UserBookVO vo) {
        vo.getBookFilePath();
        File file = new File(com.rentalio.kitaboo.constants.utils.Utils.getBookFolderPathCompat(mCurrBookSelected.getBookID() + "", mCurrBookSelected.getBookISBN()) + "/toc.json");

        if (!file.exists()) {
            file = new File(com.rentalio.kitaboo.constants.utils.Utils.getBookFolderPathCompat(mCurrBookSelected.getBookID() + "", mCurrBookSelected.getBookISBN()) + "/videoTOC.json");
        }

        if (file.getAbsolutePath().toString() != null) {
            String jsonString = getAssetsJSON(file.getAbsolutePath().toString());
            mediaTocParser = gson.fromJson(jsonString, MediaTocParser.class);

        }


    }
	/**
	 * Handles single taps on the preview pages. It closes the dialog and ignores the tap while a
	 * reader is open. It then opens a video or a downloaded current book, and otherwise shows the
	 * preview slide show. A confirmed single tap excludes the first tap of a double tap, and the
	 * method always returns false.
	 */
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		TapGestureListener() {
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (BaseActivity.isReaderOpen)
				return false;

			if (mCurrBookSelected.getBookAssetType() != null
					&& mCurrBookSelected.getBookMode() != null
					&& mCurrBookSelected.getBookAssetType().equals(
							EBookType.VIDEO.toString())) {
				openBook();
			} else if (mCurrBookSelected.isBookDownloaded()) {
				if (mCurrBookSelected
						.getPreviousBookVersion()
						.equalsIgnoreCase(
								mCurrBookSelected.getUpdatedBookVersion())) {
					openBook();
				} else {
					openBookPreview();
				}

			} else {
				openBookPreview();
			}

			return false;
		}

	}

	public void onseletctionoffavouritebook() {

	}

	/**
	 * Returns false so touches on the panel's own empty area go back to the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}

	/**
	 * Never intercepts, so children always receive their touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

	}

	/**
	 * Starts the video or audio player for the shown book when storage permission is granted;
	 * otherwise nothing happens. The common extras go into one bundle. Online books go to a player
	 * picked by source. Other books use the media file found in the book folder, or stream with
	 * the book's quiz URL when none is found. Prepacked books use mediaFile and basePath.
	 */
	private void openAudioVideoDocket() {

		File basepath = null;
		File mediaToPlay = null;

		if (ContextCompat.checkSelfPermission(
				mContext, Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
			if (mCurrBookSelected.getBookAssetType() != null
					&&((mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) || (mCurrBookSelected.getBookAssetType().equalsIgnoreCase(auidoTocType)))) {
				Intent intent =null;
				// VIDEO is compared ignoring case here, unlike the outer test; an audio type picks
				// the audio player.
				if (mCurrBookSelected.getBookAssetType().equalsIgnoreCase(
						EBookType.VIDEO.toString())) {
					intent= new Intent(mContext, VideoMediaPlayer.class);
				} else if (mCurrBookSelected.getBookAssetType().equalsIgnoreCase(
						auidoTocType)) {
					intent = new Intent(mContext, AudioMediaPlayer.class);
				}
				Bundle data = new Bundle();
				data.putString("isbnNo", mCurrBookSelected.getBookISBN());
				data.putBoolean("isOriantationLocked", false);
				data.putBoolean("isBookshelfLaunch", false);
				data.putBoolean("isInline", false);
				data.putBoolean("isPlaying", true);
				data.putSerializable("videoTocDataContent", mediaTocParser);
				data.putLong("bookId", mCurrBookSelected.getBookID());
				data.putLong("eBookId", mCurrBookSelected.getEbookID());
				Log.d("Ebook ", "" + mCurrBookSelected.getEbookID());
				data.putString("videoPoCURL", mCurrBookSelected.getVideoPocUrl());
				data.putString("videoTOCURL", mCurrBookSelected.getVideoTocUrl());
				data.putString("bookTitle", mCurrBookSelected.getBookTitle());
				data.putBoolean("isPrepackage", mCurrBookSelected.isPrepackageBook());
				if(!mCurrBookSelected.isBookDownloaded()) {
					data.putBoolean("isOnline", true);
				}else {
					data.putBoolean("isOnline", false);
				}
				if (mCurrBookSelected.getBookMode() != null
						&& mCurrBookSelected.getBookMode().equals("Online")) {
					String classID = null;
					// classID is the first class's ID, or "0" when that ID is empty; without a
					// class list it stays null.
					if(mCurrBookSelected.getClassList()!=null && mCurrBookSelected.getClassList().get(0) !=null) {
						classID = mCurrBookSelected.getClassList().get(0).getID();

						if (classID == null || classID.isEmpty()) {
							classID = 0 + "";
						}
					}
					// Only the three source strings below start a player; any other source in
					// online mode starts nothing.
					if(mCurrBookSelected.getBookSource() !=null && mCurrBookSelected.getBookSource().equalsIgnoreCase("Youtube")) {
						// Extracts the video ID that follows "watch?v=", "/videos/" or "embed/",
						// up to the next #, & or ?. For example, "watch?v=abc123&t=5" gives
						// "abc123". Without a match, nothing starts.
						Pattern compiledPattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
						Matcher matcher = compiledPattern.matcher(mCurrBookSelected.getBookFilePath());
						if (matcher.find()) {
							Intent intentYoutube = new Intent(mContext, YoutubeViewActivity.class);
							intentYoutube.putExtra("VideoID", matcher.group());
							intentYoutube.putExtra("classID", classID);
							intentYoutube.putExtras(data);
							mContext.startActivity(intentYoutube);
						}
					} else if(mCurrBookSelected.getBookSource() !=null && mCurrBookSelected.getBookSource().equalsIgnoreCase("Kaltura")) {

						data.putString("mediapath", mCurrBookSelected.getBookFilePath());

						data.putBoolean("isOnline", true);
						data.putString("streamType", LinkVO.LinkType.KALTURASTREAMING.toString());
						data.putString("classID", classID);
						intent.putExtras(data);
						((Activity) mContext).startActivityForResult(intent, 1);
					} else if(mCurrBookSelected.getBookSource() !=null && mCurrBookSelected.getBookSource().equalsIgnoreCase("Vimeo")) {

						// Only the last path segment is passed, prefixed with "/"; for example,
						// "a/b/123" gives "/123".
						Uri uri = new Uri.Builder().path( mCurrBookSelected.getBookFilePath()).build();
						data.putString("mediapath", "/"+uri.getLastPathSegment());

						data.putBoolean("isOnline", true);
						data.putString("streamType", LinkVO.LinkType.VIMEO_VIDEO.toString());
						data.putString("classID", classID);
						intent.putExtras(data);
						((Activity) mContext).startActivityForResult(intent, 1);
					}
				} else {
					String BookLocalpath = "";
					basepath = new File(com.rentalio.kitaboo.constants.utils.Utils.getBookFolderPathCompat(""
							+ mCurrBookSelected.getBookID(), mCurrBookSelected.getBookISBN()));
					// listFiles returns null when the folder is missing, which leaves no media.
					// Every file's MIME type is checked: the last audio or video file in listing
					// order wins, and the last index.html or index.xhtml becomes the quiz URL.
					File[] files = basepath.listFiles();
					if (files != null) {
						for (final File file : files) {
							String disposition = file.getAbsolutePath();
							String extension = com.rentalio.kitaboo.constants.utils.Utils.getMimeType(disposition);
							if (extension != null) {
								if (extension.contains("video")
										|| extension.contains("audio")) {
									mediaToPlay = file;
								}
							}
							if (file.getAbsolutePath().endsWith("index.html") || file.getAbsolutePath().endsWith("index.xhtml")) {
								BookLocalpath = file.getAbsolutePath();
							}
						}
					}
					if (mediaToPlay != null) {
						data.putString("mediathumbnail", basepath.getAbsolutePath());
						data.putString("mediapath", mediaToPlay.getAbsolutePath());
						data.putBoolean("isOnline", false);
						data.putString("video_quiz_url",BookLocalpath);

					} else {
						data.putBoolean("isOnline", true);
						data.putString("video_quiz_url", mCurrBookSelected.getVideoQuizUrl());
					}

					data.putString("streamType", LinkVO.LinkType.VIDEO.toString());

					// Prepacked books always play the mediaFile copy prepared by openBook,
					// overriding any file found above, and use the quiz page under basePath when
					// it exists.
					if (mCurrBookSelected.isPrepackageBook()) {

						data.putBoolean("isOnline", false);
						data.putString("mediapath", mediaFile.getAbsolutePath());
						File quizFile = new File(basePath + "/quiz/index.html"   );
						if(quizFile.exists())
							data.putString("video_quiz_url", quizFile.getAbsolutePath());
					}

					// The result comes back to the activity with request code 1007.
					intent.putExtras(data);
					((Activity) mContext).startActivityForResult(intent, 1007);
				}
			}
		}

	}

	/**
	 * Reads a file from a filesystem path, not from the app assets, into one buffer sized by
	 * available(), and decodes it as UTF-8. Returns null when opening or reading fails.
	 */
	public String getAssetsJSON(String path) {
		String json;
		try {

			FileInputStream is = new FileInputStream(path);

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

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
	}

	/**
	 * No action: this panel is the OK listener of the generic alert at the end of onClick.
	 */
	@Override
	public void onOKClick(View view) {

	}

	public void onResume() {
	}

	@Override
	public void onNegativeClick(Object view) {

	}
	/**
	 * Bolds characters 0 to boldtextLength; a length beyond the end of the text throws
	 * IndexOutOfBoundsException. For example, "Author: Ann" with 7 makes "Author:" bold.
	 */
	public SpannableString customizeTextView(String text, int boldtextLength) {
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0,  boldtextLength, 0);
		return ss;
	}
	/**
	 * Pauses the preview audio when the panel leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		if (mIsAudioPlaying) {
			PlayOrPauseAudio(false);
		}
	}

	/**
	 * Called by the host to pause the audio and show the sound-off icon; PlayOrPauseAudio clears
	 * the playing flag.
	 */
	public void onPause() {
		if (mIsAudioPlaying) {
			PlayOrPauseAudio(false);
			mAudioplay.setText(CustomPlayerUIConstants.SOUND_OFF);
		}

	}}
