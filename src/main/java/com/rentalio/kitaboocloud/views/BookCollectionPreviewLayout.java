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
import com.rentalio.kitaboocloud.common.CirclePageIndicator;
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

/**
 * Preview panel for a book collection. It inflates one of three layouts and starts hidden, except
 * for the LTPM layout in the two-argument constructor. initView then binds the views and makes the
 * panel visible, so no view field is usable before initView runs.
 */
public class BookCollectionPreviewLayout extends FrameLayout 
		implements DownloadPreviewListener, DownloadListener, OnDialogYesNoActionListner, BookShelfViewHelper.OnDeleteFinishListener, IServiceResponseListener, DownloadCompleteListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, OnDialogOkActionListner, AbsHListView.OnScrollListener {

	boolean isDownloadbtnClickable = true;
	/**
	 * Callbacks to the host about download, delete, status and favourite changes made from this
	 * panel.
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
	private boolean mIsFromThumb;
	private int mSelectedPos;
	private BookShelfViewHelper mShelfmodel;
	private ProgressDialog mDialogDelete;
	private TextView mBtnArchive;
	private MoreInfoDialogActionListener mListener;
	private Context mSearchContext;
	private boolean isInnerViewClicked = false;
	private boolean startDownload = false;
	boolean checkFirstLaunch = false;
	private String customBookID = "";
	private TextView mSkilllevel;
	private Typeface customTypeFace;

	private IBook mCurrBookCollectionBook;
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
	 * Static, so every instance of this panel shares one collection list. Opening another book
	 * replaces the list this one holds.
	 */
	private static ArrayList<IBook> mCollectionArray = new ArrayList<IBook>();
	private TextView mBtnopen;
	private long totalNoOfCollCountForSelectedBook;
	private static long collectionSelectedBookId;
	/**
	 * Saved scroll state of the inner collection list. It is static, so it outlives any single
	 * panel, and initView restores it into a newly built list.
	 */
	private static Parcelable state;
	File rootDir = null;
	private boolean isBookClicked = false;
	BookShelfTabFragment mBookShelfFragmentListner;
	private boolean isPLAYING = false;
	private MediaPlayer mMediaPlayer;
	private String videoTocType = "VIDEO";
	private String auidoTocType = "AUDIO";
	private String basePath = "";
	private Gson gson = new Gson();
	private File mediaFile = null;
	private MediaTocParser mediaTocParser;
	private File mTempQuizFile = null;
	private boolean mIsAudioPlaying;
	private String mIsAudioMuted;
	
	
	
	/**
	 * Always uses the default collection layout, whatever the client flags say.
	 */
	public BookCollectionPreviewLayout( Context context, AttributeSet attrs, int defStyle, String bookClickid, BookShelfTabFragment bookShelfTabFragment) {
		super(context, attrs, defStyle);
		mContext = context;
		this.customBookID = bookClickid;
		this.mBookShelfFragmentListner =  bookShelfTabFragment;

		LayoutInflater.from(getContext()).inflate(R.layout.bookcollection_previewlayout,this, true);
		setVisibility(View.GONE);
	}
	
	public BookCollectionPreviewLayout(Context context, AttributeSet attrs, String bookClickid,BookShelfTabFragment bookShelfTabFragment) {
		super(context, attrs);
		this.customBookID = bookClickid;
		mContext = context;
		this.mBookShelfFragmentListner =  bookShelfTabFragment;
		
		// The world-layout flag is checked first, so it wins over the LTPM client flag when both
		// are set.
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

		// Loads the current user's audio-mute setting at construction time. initView reads it
		// again, so it reflects settings changed in between.
		mIsAudioMuted = DBController.getInstance(mContext).getManager().getUserSettings(UserController.getInstance(mContext).getUserVO().getUserID()).getIsAudioMute();

	}
	
	/**
	 * Starts or pauses the client audio preview. A play request with no preview URL does nothing.
	 * A pause request does something only while audio is actually playing.
	 */
	private void PlayOrPauseAudio(boolean play) {

		if (play) {

			if (mCurrBookSelected.getClientAudioPreviewUrl() != null)
			{
				if (Utils.checkInternetConnection(mContext))
				{
					// Reuses an existing player so playback resumes from where it was paused
					// instead of restarting.
					if(mMediaPlayer != null)
					{
						mMediaPlayer.start();
					}
					else
					{
						// MediaPlayer.create returns null when the stream cannot be prepared,
						// hence the check before start.
						mMediaPlayer = MediaPlayer.create(mContext, Uri.parse(mCurrBookSelected.getClientAudioPreviewUrl()));
						if(mMediaPlayer != null )
						{
							mMediaPlayer.start();
						}
					}
				}
				else
				{
					// With no connection the stream cannot be fetched, so the user gets a short
					// centred toast instead.
					DialogUtils.displayToast(mContext, getResources().getString(R.string.need_internet_to_play_audio), Toast.LENGTH_SHORT,Gravity.CENTER);
				}
				mIsAudioPlaying = true;
			}

		} else if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mIsAudioPlaying = false;
			mMediaPlayer.pause();
		}
	}

	@SuppressLint("NewApi")
	public void initView(BookShelfActivity bookShelfActivity, IBook bookSelected) {

		// Refreshed on every initView so the mute state matches the stored user settings each time
		// the panel opens.
		mIsAudioMuted = DBController.getInstance(mContext).getManager().getUserSettings(UserController.getInstance(mContext).getUserVO().getUserID()).getIsAudioMute();

		if (mRootBook != null)
		{
			// The collection count is looked up only once a root book is set. Otherwise the
			// previous value is kept.
			totalNoOfCollCountForSelectedBook = DBController.getInstance(getContext()).getManager().getTotalNoOfCollCountOfBook(UserController.getInstance(getContext()).getUserVO().getUserID(), mRootBook.getBookID());
		}
	
		// The "myPrefs" store is private to this app.
		_sharedpreferences = (SharedPreferences)mContext.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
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

		// The archive button is hidden for LTPM clients and shown for everyone else.
		if (mContext.getResources().getBoolean(R.bool.is_ltpm_client))
		{
			mBtnArchive.setVisibility(View.GONE);
		} else {
			mBtnArchive.setVisibility(View.VISIBLE); 
		}
		mAudioplay = (TextView) findViewById(R.id.icon1);
		
		mBtnStatistics = (TextView) findViewById(R.id.btnstatics);
		mTxtBookDescription =  (TextView) findViewById(R.id.txtbookdescription);
		// Lets the description scroll inside its own bounds rather than growing the layout.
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
		// Normalises the favourite flag to exactly "1" or "0". "1" (compared ignoring case) stays
		// favourite and turns the icon yellow. Any other string becomes "0" with a white icon.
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


		// The font file name comes from a string resource, so changing fonts needs no code change.
		customTypeFace = Typefaces.get(mContext,mContext.getResources().getString(R.string.kitaboo_bookshelf_font_file_name));

		mUserSettingVO = UserController.getInstance(mContext).getUserSettings();
		mTxtBookType.setAllCaps(true);
		mBtnArchive.setAllCaps(true);
		mBtnStatistics.setAllCaps(true);
		mBtnOpenDownload.setAllCaps(true);
		setThemeColor();
		setListner();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// setZ exists only from API 21 (Lollipop). The elevation of 5 lifts the progress text
			// above its sibling views. Older devices keep the normal drawing order.
			mTvProgress.setZ(5.0f);
		}
		
		// Defaults to false when the preference has never been written.
		isInnerViewClicked = com.rentalio.kitaboo.constants.utils.Utils.getSharedPreferenceBooleanValue(mContext, "innerViewClicked",false);

		mTxtBookDescription.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the grandparent to stop intercepting this gesture so the description can
				// scroll without the enclosing container taking the drag. This expects the text
				// view to have at least two ancestor levels.
				v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
				scrollDescription(event);
				// Returning false leaves the event to the text view itself, so the
				// ScrollingMovementMethod still does the scrolling.
				return false;
			}
		});

		// The custom typeface is applied only when the user settings name a login header font
		// face. An empty value keeps the layout fonts.
		if(!mUserSettingVO.getLoginHeaderFontFace().isEmpty())
		{
			setCustomTypeFace();
		}

		if(mContext.getResources().getBoolean(R.bool.show_thumbnail_landscape))
		{
			collectionSelectedBookImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		else
		{
			collectionSelectedBookImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		// With no selected book, no adapter is attached to the inner collection list.
		if (bookSelected != null)
		{
			if ((bookSelected.getBookCollections().size() > 0)) {

				// The shared list is replaced only when this book has at least one collection
				// entry.
				mCollectionArray = bookSelected.getBookCollections();
			}
			mInnerBookCollectionAdapter = new InnerBookCollectionAdapter(mCollectionArray, mContext, BookCollectionPreviewLayout.this, customBookID);
			mInnerBookCollectionList.setAdapter(mInnerBookCollectionAdapter);

			// Reapplies the shared saved position so the horizontal list reopens where it was
			// left. It runs only after the new adapter is set, since the restore works on the
			// adapter's items.
			if (state != null) {
				mInnerBookCollectionList.onRestoreInstanceState(state);
			}
		}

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

	public void setListener(MoreInfoDialogActionListener listener)
	{
		mListener = listener;
	}


	/**
	 * Publishes a global "description is scrolling" flag. DOWN and MOVE set it and UP clears it.
	 * Any other action leaves it unchanged.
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
	 * Applies the bookshelf font to every text element bound in initView, so it must be called
	 * only after those lookups.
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
	private BookCollectionCategoryExpandableAdapter adapter;
	private TextView mTextUnzipping;
	private IBook mCurrBookSelected;
	private MoreInfoDialogFragment dialog;

}
