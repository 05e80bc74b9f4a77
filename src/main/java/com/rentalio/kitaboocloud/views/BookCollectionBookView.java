/*
 * Shows one bookshelf card, either a single book or video or a group collection, and turns taps on
 * it into preview, download, delete, analytics and favourite actions. A constructor runs init,
 * which inflates the card and a detached overflow popup, styles both and wires their click
 * listeners; setData must then bind a UserBookVO before any tap or state event, because every
 * handler reads mBookDao. A book counts as a group collection only when its collection type is
 * GROUP_COLLECTION and the card is not on the recently-viewed or download tab, and most handlers
 * branch on that test. Download progress comes back through stateUpdated, which redraws the icon
 * or progress ring and may forward the event to a static preview listener. Server replies for
 * favourites, licence release and token refresh arrive at requestCompleted and
 * requestErrorOccured, with this card as the listener.
 */
package com.rentalio.kitaboocloud.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.database.controller.DBController;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.kitaboo.constants.ShelfUIConstants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboo.constants.utils.LrImageLoader;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.YoutubeViewActivity;
import com.rentalio.kitaboocloud.abstracts.BaseActivity;
import com.rentalio.kitaboocloud.analytics.AnalyticsActivity;
import com.rentalio.kitaboocloud.bookshelf.BookCollectionCategoryGroupView;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfTabFragment;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.dialogs.MoreInfoDialogFragment;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.FavouriteBookListner;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.notifier.GlobalBookPositionManager;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.RefreshUserTokenResponse;
import com.rentalio.services.kitaboo.response.FetchBooksForCollectionResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the download, click, yes/no dialog, service, delete-finish and more-info callbacks so
 * that this card itself can be handed to each of those collaborators as the listener.
 */
public class BookCollectionBookView extends FrameLayout
		implements
			IDestroyable,
			DownloadListener,
			View.OnClickListener,
			OnDialogYesNoActionListner,
			IServiceResponseListener,
			BookShelfViewHelper.OnDeleteFinishListener,
			MoreInfoDialogFragment.BookViewActionListener {
	private ImageView mBookThumbImage;
	private UserSettingVO mUserSettingVO;

	private TextView mTvTitle;
	private RelativeLayout shadowContainer;
	private TextView mTvProgress;
	CircularProgressButton mCircularProgress;
	private RelativeLayout mDownloadIconContainer;
	private TextView mFavIcon;
	private TextView mDownloadprogressbaritem;
	private TextView mMoreInfo;
	private TextView mMoreInfo_icon;
	private TextView mAnalytics;
	private TextView mAudioVideoIcon;
	private TextView mAnalyticsTxt;
	private TextView mDelete;
	private TextView mDeleteTxt;
	private TextView mMoreInfoTxt;
	private TextView mIconToIdentify;
	private long bookID;
	/**
	 * Set only by the second constructor; setData compares it with the bound book's ID to
	 * auto-open that book once, and it is also passed on to the more-info dialog.
	 */
	private String customBookID;
	/**
	 * The card's slot in the group view as given to setData; getPosition returns it and the click
	 * handlers report it to grpView and GlobalBookPositionManager.
	 */
	private int mPosition;
	private String mExtractFolder = Constants.ALLBOOKROOTPATH
			+ File.separator + "thumbnailcache";
	private Context mContext;
	LrImageLoader mLrImageLoader;
	/**
	 * Holds the same object as mBookDao, typed as IBook; setData assigns both, so both stay null
	 * until the first non-null setData call.
	 */
	private IBook mBook;
	private UserBookVO mBookDao;
	private BookCollectionCategoryGroupView grpView;
	private RelativeLayout Mmoreinfopopup;
	private RelativeLayout mMoreInfoLayout;
	private RelativeLayout mDownload_layer;
	private RelativeLayout mDelete_container;
	private RelativeLayout mAnalytics_container;
	private RelativeLayout mMoreinfo_container;

	/**
	 * Becomes true when setData auto-starts the custom book and false when the user starts a
	 * download; while true, setDownloadStatusDetailsToUI skips its second reset of the download
	 * glyph and progress text.
	 */
	private boolean ltibookdown = false;
	boolean isfavourite = false;
	PopupWindow popupwindow_obj;
	View view;
	/**
	 * When true, GROUP_COLLECTION books on this card are treated as ordinary books, because every
	 * group test ANDs the collection type with this flag being false.
	 */
	private boolean isCurrentTabIsRecentlyViewOrDownload;
	/**
	 * Snapshot of the download icon's glyph, taken at the start of each onClick; it decides
	 * whether a tap on the download container means download or delete.
	 */
	private String downloadBtnText = "";
	private String favIcontext = "";
	/**
	 * Nothing is released here; the card keeps its listeners, loader and popup.
	 */
	@Override
	public void destroy() {
	}

	private FrameLayout maskOverlayLayout;
	ArrayList<IBook> downloadedBookList = new ArrayList<IBook>();
	private FrameLayout mthumbContainer;
	private FrameLayout mBookContainer;

	private TextView mBookType;
	/**
	 * Spinner shown by onDeleteClick while a category deletion runs; onDeleteFinish dismisses it
	 * when it exists.
	 */
	private ProgressDialog mDialog;

	private TextView mBookFavouriteIcon;
	private Typeface customTypeFace;
	private MoreInfoDialogFragment dialogFragment;

	private MoreInfoDialogFragment moreInfoDialogFragment;
	/**
	 * Performs the category deletion in onDeleteClick and calls back onDeleteFinish on this card.
	 */
	private BookShelfViewHelper mShelfmodel;
	private FrameLayout mTxtContainer;
	/**
	 * A new fragment instance created in init and passed only to MoreInfoDialogFragment; unmark
	 * and delete notifications go to tabBookShelfFragmentListner, which the constructor supplies.
	 */
	private BookShelfTabFragment bookShelfTabFragment;
	private BookShelfTabFragment tabBookShelfFragmentListner;
	/**
	 * Static, so one book ID and one listener are shared by every card; stateUpdated forwards
	 * events to the listener only from the card whose book ID equals this value.
	 */
	private static long initiatedBookID;
	private static DownloadListener previewDownloadListener;

	/**
	 * Builds a card with no custom book ID. init does not set mBook, so the card shows nothing
	 * book-specific until setData binds a book.
	 */
	public BookCollectionBookView(Context context, BookState state,
			IBook book, BookCollectionCategoryGroupView grpView,boolean isCurrentTabIsRecentlyViewOrDownload,
			BookShelfTabFragment tabBookShelfFragmentListner) {
		super(context);
		mContext = context;
		setDrawingCacheEnabled(true);
		this.grpView = grpView;
		this.isCurrentTabIsRecentlyViewOrDownload = isCurrentTabIsRecentlyViewOrDownload;
		this.tabBookShelfFragmentListner=tabBookShelfFragmentListner;
		// init must run before anything reads the views, because it is what finds them in the
		// inflated layout.
		init();
		if (mBook != null) {
			stateUpdated(state, book);
		}

	}

	/**
	 * Same setup as the other constructor, but it also stores customBookID so setData can
	 * auto-open that book; the state and book arguments are not used here.
	 */
	public BookCollectionBookView(Context context, BookState state,
			IBook book, BookCollectionCategoryGroupView grpView, String customBookID, boolean isCurrentTabIsRecentlyViewOrDownload,
								  BookShelfTabFragment tabBookShelfFragmentListner) {
		super(context);
		mContext = context;
		setDrawingCacheEnabled(true);
		this.grpView = grpView;
		this.customBookID = customBookID;
		this.isCurrentTabIsRecentlyViewOrDownload = isCurrentTabIsRecentlyViewOrDownload;
		this.tabBookShelfFragmentListner=tabBookShelfFragmentListner;
		init();

	}

	/**
	 * Registers the book and listener that stateUpdated forwards download events to; a later call
	 * replaces both for all cards.
	 */
	public static void updatePreviewInfo(long bookID, DownloadListener downloadListener){
		initiatedBookID = bookID;
		previewDownloadListener = downloadListener;
	}


	/**
	 * Inflates the card into this FrameLayout and inflates the overflow popup layout on its own,
	 * then styles and wires both. The popup views have to be found before setUpIconFonts,
	 * setThemecolors and popupDisplay run, because all three use them.
	 */
	private void init() {
		mLrImageLoader = new LrImageLoader(mContext);
		bookShelfTabFragment = new BookShelfTabFragment();
		mShelfmodel=new BookShelfViewHelper();
		LayoutInflater.from(getContext()).inflate(
				R.layout.bookcollection_bookview_item, this);
		set_bookThumbImage((ImageView) findViewById(R.id.bookThumbImage));
		mIconToIdentify = (TextView) findViewById(R.id.icontoidentify);
		// These user settings are read again below to decide whether the title gets the custom
		// typeface.
		mUserSettingVO = UserController.getInstance(mContext).getUserSettings();
		customTypeFace = Typefaces
				.get(mContext,
						mContext.getResources()
								.getString(
										R.string.kitaboo_bookshelf_font_file_name));
		mTvTitle = (TextView) findViewById(R.id.txtBookTitle);
		mDownloadprogressbaritem = (TextView) findViewById(R.id.downloadprogressbaritem);
		mBookType = (TextView) findViewById(R.id.book_type);
		mFavIcon = (TextView) findViewById(R.id.update_book);
		mDownloadIconContainer = (RelativeLayout) findViewById(R.id.download_icon_container);
		mBookFavouriteIcon = (TextView) findViewById(R.id.book_heighlight_icon);
		mCircularProgress = (CircularProgressButton) findViewById(R.id.circularProgress);
		mTvProgress = (TextView) findViewById(R.id.tvProgress);
		mTvProgress.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
		maskOverlayLayout = (FrameLayout) this.findViewById(R.id.maskOverlay);
		mAudioVideoIcon = (TextView) findViewById(R.id.audio_video_icon);
		mTxtContainer = (FrameLayout) findViewById(R.id.textcontainer);
		mBookContainer = (FrameLayout) findViewById(R.id.maincontainer);
		mthumbContainer = (FrameLayout) findViewById(R.id.imagecontainer);

		mDownloadIconContainer.setOnClickListener(this);
		mFavIcon.setOnClickListener(this);
		mMoreInfo = (TextView) findViewById(R.id.moreInfo);

		mDownload_layer = (RelativeLayout) findViewById(R.id.download_layer);
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so these views are not part of the card; they only appear
		// as the popup's content once popupDisplay runs.
		view = layoutInflater.inflate(R.layout.mobile_bookshelf__overflow_popup, null);
		Mmoreinfopopup = (RelativeLayout) view.findViewById(R.id.mob_moreinfo_popup);
		mMoreinfo_container = (RelativeLayout) view.findViewById(R.id.moreinfo_container);
		mAnalytics_container = (RelativeLayout) view.findViewById(R.id.analytics_container);
		mDelete_container = (RelativeLayout) view.findViewById(R.id.delete_container);
		mMoreInfo_icon = (TextView) view.findViewById(R.id.moreinfo_icon);
		mAnalytics = (TextView) view.findViewById(R.id.analytics_icon);
		mDelete = (TextView) view.findViewById(R.id.delete_icon);
		mMoreInfoTxt = (TextView) view.findViewById(R.id.moreinfo_txt);
		// The label is two resource strings joined by a space, giving the more-info title followed
		// by the ebook category word.
		mMoreInfoTxt.setText(getResources().getString(R.string.more_info_title) + " " +getResources().getString(R.string.bookshelf_book_category_ebook));

		mAnalyticsTxt = (TextView) view.findViewById(R.id.analytics_txt);
		mAnalyticsTxt.setText(getResources().getString(R.string.preview_statistics_button));

		mDeleteTxt = (TextView) view.findViewById(R.id.delete_text);
		mDeleteTxt.setText(getResources().getString(R.string.preview_archive_button));

		// popupDisplay reads the field view, so this call has to stay after view is inflated
		// above.
		popupwindow_obj = popupDisplay();
		mMoreinfo_container.setOnClickListener(this);
		mAnalytics_container.setOnClickListener(this);
		mDelete_container.setOnClickListener(this);
		mBookFavouriteIcon.setOnClickListener(this);
		// Thumbnail tap. It relies on setData having bound mBookDao; the three cases are group
		// collection, book that opens directly, and a phone preview of a book that is not
		// downloaded.
		mthumbContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: collection type "group_collection" on a shelf tab gives true, but the
				// same book on the recently-viewed tab gives false.
				boolean categoryGroupView = mBookDao.getBookCollectionType().equalsIgnoreCase("GROUP_COLLECTION") && isCurrentTabIsRecentlyViewOrDownload==false ? true : false;

				if (categoryGroupView) {

					// Opening a collection may need the server (see
					// FetchRemainingCollFromServerOnScroll), so an offline device only gets a
					// toast.
					if (Utils.isOnline(getContext())) {
						GlobalDataManager.getInstance().setIsBookClicked(true);

						if (mBook != null) {
							getAllCollFromServiceOrDBForSelectedBook(false);

						}
					} else {
						DialogUtils
								.displayToast(
										getContext(),
										getResources()
												.getString(R.string.network_not_available_msg),
										Toast.LENGTH_SHORT, Gravity.CENTER);
					}

				} else {
					// Because && binds tighter than ||, any video asset takes this branch whether
					// or not it is downloaded; downloaded books also take it.
					// grpView.initiateDownload gets true here, whereas the download icon passes
					// false.
					if(categoryGroupView==false&&mBookDao.isBookDownloaded()|| mBookDao.getBookAssetType().equals(EBookType.VIDEO.toString())){

						GlobalDataManager.getInstance()
								.setIsBookClicked(true);
						if (GlobalBookPositionManager.getInstance()
								.getLastSelectedCollectionPosition() != getPosition()) {
                            mPosition = getPosition();
						}
						// Records this card as the last selected collection slot in the global
						// position manager.
						GlobalBookPositionManager.getInstance()
								.setLastSelectedCollectionPosition(getPosition());
						grpView.downloadbookposition(getPosition(), false);
						grpView.initiateDownload(mBookDao, mPosition,true);
						ltibookdown = false;


					}else if(categoryGroupView==false&&!mBookDao.isBookDownloaded()&&Utils.isMobile(mContext)){
							initiatePreview();
					}
					else if(mBookDao.getBookAssetType().equals(EBookType.VIDEO.toString())&&(mBookDao.getBookSource().equalsIgnoreCase("Youtube")||mBookDao.getBookSource().equalsIgnoreCase("Kaltura") || mBookDao.getBookSource().equalsIgnoreCase("Vimeo"))){
                        playOnlineVideo(mBookDao);
					}

				}
			}
		});
		// Tapping the card body opens a group collection just as the thumbnail does; for ordinary
		// books the branch below takes no action.
		mBookContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean categoryGroupView = mBookDao.getBookCollectionType()
						.equalsIgnoreCase("GROUP_COLLECTION") && isCurrentTabIsRecentlyViewOrDownload==false ? true
						: false;
				if (categoryGroupView) {
					if (Utils.isOnline(getContext())) {
						GlobalDataManager.getInstance().setIsBookClicked(true);
						if (mBook != null) {
							getAllCollFromServiceOrDBForSelectedBook(false);

						}
					} else {
						DialogUtils
								.displayToast(
										getContext(),
										getResources()
												.getString(R.string.network_not_available_msg),
										Toast.LENGTH_SHORT, Gravity.CENTER);
					}

				} else {
					if (!(mBookDao.isBookDownloaded())) {
						if (Utils.isMobile(mContext)) {
						}
					}
				}
			}
		});

		mMoreInfo.setOnClickListener(this);
		shadowContainer = (RelativeLayout) findViewById(R.id.shadowContainer);
		// Registering a listener makes the shadow consume its taps, and onClick returns straight
		// away for this id.
		shadowContainer.setOnClickListener((OnClickListener) this);
		setUpIconFonts();
		// The custom typeface is applied only when the login header font face setting is a
		// non-empty string.
		if (!mUserSettingVO.getLoginHeaderFontFace().isEmpty()) {
			setCustomTypeFace();
		}
		if (mContext.getResources().getBoolean(R.bool.show_thumbnail_landscape)) {
			mBookThumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			mBookThumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// When the show_book_title resource is true, the whole text container is hidden.
		if (getResources().getBoolean(R.bool.show_book_title)) {
			mTxtContainer.setVisibility(View.GONE);
		}
		// Runs after the popup views are found, because it colours them too.
		setThemecolors();
		if(Utils.isMobile(mContext)){
			// TextView.setTextSize takes scaled pixels, so the title is 12sp on phones and 13sp on
			// larger devices.
			mTvTitle.setTextSize(12);
		}else {
			mTvTitle.setTextSize(13);
		}
	}

    /**
     * Starts streaming playback for a video whose book mode is "Online" and does nothing for any
     * other mode. The extras in the bundle are shared by all three sources.
     */
    private void playOnlineVideo(UserBookVO mBookDao) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isOriantationLocked", false);
        bundle.putBoolean("isBookshelfLaunch", true);
        bundle.putBoolean("isInline", false);
        bundle.putBoolean("isPlaying", true);
        if(mBookDao.getBookMode()!=null&&mBookDao.getBookMode().equals("Online")){

            // classId stays null when there is no class list; when the first class has a null or
            // empty ID it becomes "0".
            String classId =null;
            if (mBookDao.getClassList() != null&& mBookDao.getClassList().get(0)!=null) {
                classId = mBookDao.getClassList().get(0).getID();
                if (classId == null|| classId.isEmpty()) {
                    classId = "0";
                }
            }
            if(mBookDao.getBookSource()!=null&&mBookDao.getBookSource().equalsIgnoreCase("Youtube")) {
                // The lookbehind needs "watch?v=", "/videos/" or "embed/" right before the ID,
                // which then runs up to the first '#', '&' or '?'. Example:
                // ".../watch?v=abc123&t=5" yields "abc123". When nothing matches, no activity is
                // started.
                Pattern pattern = Pattern.compile(
						"(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
				Matcher matcher = pattern.matcher(mBookDao.getBookFilePath());
				if (matcher.find()) {
					Intent streamVideoIntent = new Intent (mContext,YoutubeViewActivity.class);
					streamVideoIntent.putExtra("VideoID", matcher.group());
					streamVideoIntent.putExtra("classID", classId);
					streamVideoIntent.putExtras(bundle);
					mContext.startActivity(streamVideoIntent);
				}
            }
            else if(mBookDao.getBookSource()!=null&&mBookDao.getBookSource().equalsIgnoreCase("Kaltura")){
                // The raw file path is passed as the media path, with the stream type naming the
                // source.
                bundle.putString("mediapath", mBookDao.getBookFilePath());
                bundle.putBoolean("isOnline", true);
                bundle.putString("streamType", LinkVO.LinkType.KALTURASTREAMING.toString());
                bundle.putString("classID", classId);
                Intent streamVideoIntent = null;
				streamVideoIntent.putExtras(bundle);
				((Activity) mContext).startActivityForResult(streamVideoIntent, 1);
            }
            else if(mBookDao.getBookSource()!=null&&mBookDao.getBookSource().equalsIgnoreCase("Vimeo")){
                // Only the last path segment is kept, with a slash in front: a path of
                // "/channels/staff/12345" becomes "/12345".
                Uri.Builder urlBuilder = new Uri.Builder();
                urlBuilder.path(mBookDao.getBookFilePath());
                Uri uri = urlBuilder.build();
                String urlPath ="/"+ uri.getLastPathSegment();
                bundle.putString("mediapath", urlPath);
                bundle.putBoolean("isOnline", true);
                bundle.putString("streamType", LinkVO.LinkType.VIMEO_VIDEO.toString());
                bundle.putString("classID", classId);
                Intent streamVideoIntent = null;
				streamVideoIntent.putExtras(bundle);
				((Activity) mContext).startActivityForResult(streamVideoIntent, 1);
            }
        }
    }

    /**
     * Reuses the bookshelf font that init loaded; only the title gets it.
     */
    private void setCustomTypeFace() {

		mTvTitle.setTypeface(customTypeFace);
	}

	/**
	 * The icon TextViews draw glyphs from the bookshelf icon font. setAllCaps(false) keeps the
	 * upper-case transform from swapping a lower-case glyph character for a different glyph.
	 */
	private void setUpIconFonts() {
		Typeface kitabooFont = Typefaces
				.get(mContext,
						mContext.getResources()
								.getString(
										R.string.kitaboo_bookshelf_font_file_name));

		mDownloadprogressbaritem.setTypeface(kitabooFont);
		mDownloadprogressbaritem.setAllCaps(false);
		mDownloadprogressbaritem.setText(ShelfUIConstants.DOWNLOAD_IC_TEXT);

		mIconToIdentify.setTypeface(kitabooFont);
		mIconToIdentify.setAllCaps(false);
		mIconToIdentify
				.setText(ShelfUIConstants.SHELF_DRAWER_CATEGROY_IC_TEXT);

		// The favourite icon is styled only when the feature resource is on, and it starts hidden
		// either way.
		if (mContext.getResources().getBoolean(
				R.bool.show_favourite_enable)) {

			mBookFavouriteIcon.setTypeface(kitabooFont);
			mBookFavouriteIcon.setAllCaps(false);
			mBookFavouriteIcon
					.setText(ShelfUIConstants.SHELF_BOOK_fAVOURITE_IC_TEXT);
			mBookFavouriteIcon.setVisibility(View.GONE);
		}
		mMoreInfo.setTypeface(kitabooFont);
		mMoreInfo.setAllCaps(false);
		mMoreInfo.setText(ShelfUIConstants.SHELF_BOOK_MOREINFO_IC_TEXT);

		mFavIcon.setTypeface(kitabooFont);
		mFavIcon.setAllCaps(false);
		mFavIcon.setText("\u0294");
		// This icon starts hidden; its glyph is toggled in onClick for the update_book id.
		mFavIcon.setVisibility(View.GONE);

		mMoreInfo_icon.setTypeface(kitabooFont);
		mMoreInfo_icon.setAllCaps(false);
		mMoreInfo_icon.setText(ShelfUIConstants.SHELF_BOOK_MOREINFO_IC_TEXT);

		mAudioVideoIcon.setTypeface(kitabooFont);
		mAudioVideoIcon.setAllCaps(false);
		mAudioVideoIcon.setText("L");
		// -1 is the ARGB int 0xFFFFFFFF, opaque white.
		mAudioVideoIcon.setTextColor(-1);

		mAnalytics.setTypeface(kitabooFont);
		mAnalytics.setAllCaps(false);
		mAnalytics.setText(ShelfUIConstants.SHELF_BOOK_ANALYTICS_IC_TEXT);

		mDelete.setTypeface(kitabooFont);
		mDelete.setAllCaps(false);
		mDelete.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
	}

	/**
	 * Each colour is a string from the global theme. Color.parseColor throws
	 * IllegalArgumentException on a string it cannot parse, and that would abort init. Card views
	 * take the card colours and popup views take the popup colours.
	 */
	private void setThemecolors() {
		mDownload_layer.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCard().getBackground()));
		mTvTitle.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCard().getTitleTextColor()));
		mBookType.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCard().getTypeTextColor()));
		mFavIcon.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCard().getTypeTextColor()));
		mMoreInfo.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCard().getIconsColor()));
		mDownloadprogressbaritem.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCard().getIconsColor()));

		mMoreInfo_icon.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getActionButtonTextColor()));
		mAnalytics.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getActionButtonTextColor()));
		mDelete.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getActionButtonTextColor()));

		mMoreInfoTxt.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getButtonTextColor()));
		mAnalyticsTxt.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getButtonTextColor()));
		mDeleteTxt.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getButtonTextColor()));

		Mmoreinfopopup.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getPopupBackground()));

	}

	/**
	 * Returns the bound UserBookVO, or null before setData.
	 */
	public IBook getData() {
		return mBookDao;
	}

	/**
	 * Binds a book to the card and redraws it. The steps run in order: video progress bar, global
	 * registration, favourite colour, title, thumbnail, type details, download state, and finally
	 * the one-time auto-open.
	 */
	public void setData(IBook vo, int position) {
		if (vo == null) {
			return;
		}
		mBook = vo;

		try {
			// Video duration is "mm:ss"; the progress bar works in milliseconds.
			String durationTime=(mBook.getVideoDuration().split(":")[0]);
			// Example: "3:25" gives (3*60+25)*1000 = 205000 ms. A non-numeric part throws
			// NumberFormatException, which is caught below, and the bar keeps its previous
			// maximum.
			int duration = (Integer.parseInt(durationTime) * 60 + Integer.parseInt(mBook.getVideoDuration().split(":")[1])) * 1000;

			ProgressBar progressBar = (ProgressBar) findViewById(R.id.customProgress);
			progressBar.setMax(duration);
			// Only prepackaged apps restore the stored playback position from the database.
			if(GlobalDataManager.getInstance().isPrepackageApp()) {

				long currentVideoDuration = DBController.getInstance(mContext).getManager().getVideoSessionDetails(mBook.getBookID(), mBook.getEbookID(), 1000L);
				progressBar.setProgress((int) currentVideoDuration);
			}
		}catch (NumberFormatException e){
			e.printStackTrace();
		}

		// Maps the book ID to this card in a global registry; a later card for the same ID
		// replaces this entry.
		GlobalDataManager.getInstance().getBookViewById().put(mBook.getBookID(), this);

		SharedPreferences sharedPreferences = mContext.getSharedPreferences("launchedfrombrowser", Context.MODE_PRIVATE);
		mPosition = position;
		mBookDao = (UserBookVO) vo;
		// Normalises the flag: any value other than "1" (case-insensitive) is stored as "0", and
		// the star is painted yellow for favourites and white otherwise.
		if(mBookDao.isFavourite().equalsIgnoreCase("1")){
			mBookDao.setFavourite("1");
			mBookFavouriteIcon.setTextColor(Color.YELLOW);
		}else {
			mBookDao.setFavourite("0");
			mBookFavouriteIcon.setTextColor(Color.WHITE);
		}


		boolean categoryGroupView = false;

		categoryGroupView = mBookDao.getBookCollectionType().equalsIgnoreCase("GROUP_COLLECTION") && isCurrentTabIsRecentlyViewOrDownload==false ? true : false;
		// At position 0 the card is not registered here as the book's download-state listener;
		// tapping the download icon registers it in onClick.
		if (position != 0) {
			mBookDao.setDownloadStateListener(this);

		}
		// True whenever the two version strings differ ignoring case, for example "1.0" against
		// "1.1".
		boolean isVersionChanged = mBookDao.getPreviousBookVersion()
				.equalsIgnoreCase(
						mBookDao.getUpdatedBookVersion()) ? false : true;

		setCategoryBookTitle(mBookDao, categoryGroupView);

		// Title, thumbnail and type details come first because setDownloadStatusDetailsToUI, which
		// runs after them, may hide the download container that setBookUIDetails made visible for
		// videos.
		setBookThumbnail(mBookDao, categoryGroupView);

		setBookUIDetails(mBookDao, categoryGroupView);

		if(categoryGroupView==false) {
			setDownloadProgressValue(mBookDao, isVersionChanged);

			setDownloadStatusDetailsToUI(mBook, isVersionChanged,
					categoryGroupView);
		}
		// Auto-opens the custom book at most once: the flag defaults to true, and commit writes
		// false synchronously right after the download starts, so later setData calls skip this
		// block. It also skips while a reader is open.
		if(sharedPreferences.getBoolean("firstlaunch",true) == true){
			if(customBookID != null && !customBookID.isEmpty() && !BaseActivity.isReaderOpen){

				if(customBookID.equals(String.valueOf(mBook.getBookID()).toString()))
				{
					grpView.initiateDownload(mBookDao, mPosition,true);
					ltibookdown = true;
					sharedPreferences.edit().putBoolean("firstlaunch",false).commit();
				}

			}

		}



	}

	/**
	 * Picks the download glyph, icon container and mask overlay from the book's state. Prepackaged
	 * books hide the controls. Downloaded books show the update glyph when the version changed,
	 * and the delete glyph otherwise. Books not yet downloaded show progress, pause, a video glyph
	 * or the download glyph.
	 */
	private void setDownloadStatusDetailsToUI(IBook book,
			boolean isVersionChanged, boolean categoryGroupView) {

		mCircularProgress.setVisibility(View.GONE);
		if (book.isPrepackageBook()) {
			mDownloadprogressbaritem.setVisibility(View.GONE);
            mDownloadIconContainer.setVisibility(View.GONE);

		} else {
			if (book.isBookDownloaded()) {
				if (isVersionChanged) {
					if (!categoryGroupView) {
						mDownloadIconContainer.setVisibility(View.VISIBLE);
						mDownloadprogressbaritem.setVisibility(View.VISIBLE);
						mDownloadprogressbaritem
                                .setText(ShelfUIConstants.SHELF_BOOK_UPDATE_IC_TEXT);
						// The mask overlay covers a downloaded card only while a newer version is
						// waiting.
						maskOverlayLayout.setVisibility(View.VISIBLE);
					} else {
						mDownloadprogressbaritem.setVisibility(View.GONE);
						mDownloadIconContainer.setVisibility(View.GONE);
						maskOverlayLayout.setVisibility(View.GONE);

					}
				} else {
					mDownloadIconContainer.setVisibility(View.VISIBLE);
					mDownloadprogressbaritem.setVisibility(View.VISIBLE);

					if (!Utils.isMobile(mContext)){
						mDownloadprogressbaritem
								.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
					} else
						mDownloadprogressbaritem
								.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
							// Despite the indentation, this line is not part of the else, so the
							// overlay is hidden after either branch.
							maskOverlayLayout.setVisibility(View.GONE);
				}

			} else {

				// Returns early so that none of the branches below overwrite the progress ring
				// that onDownloading just showed.
				if (book.getCurrentState() == BookState.DOWNLOADING) {
					onDownloading(mBook);
					if (mBookDao.getBookCollectionType().equalsIgnoreCase(
							"GROUP_COLLECTION") && isCurrentTabIsRecentlyViewOrDownload==false) {
						mDownloadprogressbaritem.setVisibility(View.INVISIBLE);
					}
					return;
				}
				if (book.IsPhysicalPackageAvailable()
						&& !book.isBookDownloaded()) {
					// Side effect: a book whose package is on disk but not marked downloaded has
					// its state set to PAUSED on the shared object itself.
					mBook.setCurrentState(BookState.PAUSED);
					mDownloadprogressbaritem.setVisibility(View.VISIBLE);
					mDownloadprogressbaritem
							.setText(ShelfUIConstants.DOWNLOAD_PAUSE_IC_TEXT);
					if (mBookDao.getBookCollectionType().equalsIgnoreCase(
							"GROUP_COLLECTION") && isCurrentTabIsRecentlyViewOrDownload==false) {
						mDownloadprogressbaritem.setVisibility(View.INVISIBLE);
					}
				} else if(mBookDao.getBookAssetType().equals(EBookType.VIDEO.toString())){

					mIconToIdentify.setText(PlayerUIConstants.OS_LINK_IC_VIDEO_TEXT);
					mDownloadprogressbaritem
                            .setText(ShelfUIConstants.DOWNLOAD_IC_TEXT);
                    mDownloadprogressbaritem.setVisibility(View.VISIBLE);
                    maskOverlayLayout.setVisibility(View.GONE);
                    // Online videos stream rather than download, so the download container is
                    // hidden when the book mode is "Online" and a source is set.
                    if(mBookDao.getBookSource()!=null&&mBookDao.getBookMode()!=null&&mBookDao.getBookMode().equals("Online")){

                        mDownloadIconContainer.setVisibility(View.GONE);
                    }

				} else {
					mDownloadIconContainer.setVisibility(View.VISIBLE);
					mDownloadprogressbaritem
							.setText(ShelfUIConstants.DOWNLOAD_IC_TEXT);
					mDownloadprogressbaritem.setVisibility(View.VISIBLE);
					// Skipped while the auto-started custom book is pending, which leaves the
					// progress text as it is.
					if(!ltibookdown){
					mDownloadprogressbaritem
							.setText(ShelfUIConstants.DOWNLOAD_IC_TEXT);
					mDownloadprogressbaritem.setVisibility(View.VISIBLE);
					mTvProgress.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Sets the type label and icon visibility. A group collection hides every download and
	 * more-info control and shows the collection label. A video shows its duration string as the
	 * type label, and any other book shows the ebook label.
	 */
	private void setBookUIDetails(UserBookVO mBookDao, boolean categoryGroupView) {
		if (categoryGroupView) {
			mTvProgress.setVisibility(View.GONE);
			mCircularProgress.setVisibility(View.GONE);
			mDownloadIconContainer.setVisibility(View.GONE);
            mIconToIdentify.setText(ShelfUIConstants.SHELF_BOOK_COLLECTION_IC_TEXT);
            mDownloadprogressbaritem.setVisibility(View.GONE);
            mMoreInfo.setVisibility(View.GONE);
			mBookType.setText(getResources().getString(R.string.bookshelf_book_category_collection));
			mBookType.setAllCaps(true);
			mBookFavouriteIcon.setVisibility(View.GONE);
			maskOverlayLayout.setVisibility(View.GONE);
			mAudioVideoIcon.setVisibility(View.GONE);

		} else {
			if(mBookDao.getBookAssetType().equals(EBookType.VIDEO.toString())){

                mIconToIdentify.setText(PlayerUIConstants.OS_LINK_IC_VIDEO_TEXT);

                mBookType.setText(mBookDao.getVideoDuration());
                mBookType.setAllCaps(true);
                mDownloadIconContainer.setVisibility(View.VISIBLE);
                maskOverlayLayout.setVisibility(View.GONE);
				mBookFavouriteIcon.setVisibility(View.GONE);
				mMoreInfo.setVisibility(View.VISIBLE);
				mAudioVideoIcon.setVisibility(View.GONE);

            }else{
                mBookFavouriteIcon.setVisibility(View.GONE);
				mMoreInfo.setVisibility(View.VISIBLE);
                mBookType.setText(getResources().getString(R.string.bookshelf_book_category_ebook));
                mBookType.setAllCaps(true);
				mAudioVideoIcon.setVisibility(View.GONE);
            }
		}

		if (Utils.isMobile(mContext)) {

		} else {

		}

	}

	/**
	 * Acts only on downloaded books. An unchanged version gives setProgress(100, 100), which is
	 * 100% and hides the ring; a changed version gives -2% when the package is on disk and -3%
	 * when it is not.
	 */
	private void setDownloadProgressValue(UserBookVO mBook, boolean isVersionChanged) {
		if (mBook.isBookDownloaded()) {
			if (!isVersionChanged) {
				setProgress(100, 100);
			} else if (mBook.IsPhysicalPackageAvailable()) {
				setProgress(-2, 100);
			} else if (isVersionChanged) {
				setProgress(-3, 100);
			} else {
				setProgress(0, 100);
			}

		}
	}

	/**
	 * The placeholder is set first so it stays up when there is no URI, when loading fails, or
	 * while the loader is still fetching. Group collections use the collection thumbnail and books
	 * use their own; exceptions are swallowed.
	 */
	private void setBookThumbnail(IBook mBook, boolean categoryGroupView) {
		if (mLrImageLoader != null) {

			get_bookThumbImage().setImageResource(R.drawable.placeholder);

			try {

				if (categoryGroupView) {
					if (mBook.getBookCollectionThumbnail() != null
							&& !mBook.getBookCollectionThumbnail().isEmpty()) {
					mLrImageLoader.display(mBook.getBookID(),
							mBook.getBookCollectionThumbnail(),
							get_bookThumbImage(), R.drawable.placeholder);
				}
				} else {
					if (mBook.getThumbURI() != null
							&& !mBook.getThumbURI().isEmpty()) {
						mLrImageLoader.display(mBook.getBookID(),
								mBook.getThumbURI(), get_bookThumbImage(),
								R.drawable.placeholder);

					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A group collection shows its collection title instead of the book title.
	 */
	private void setCategoryBookTitle(IBook mBook, boolean categoryGroupView) {
		if (categoryGroupView) {
			mTvTitle.setText(mBook.getBookCollectionTitle());
		} else {
			mTvTitle.setText(mBook.getBookTitle());
		}
	}

	/**
	 * @return the mBookThumbImage
	 */
	public ImageView get_bookThumbImage() {
		return mBookThumbImage;
	}

	/**
	 * @param mBookThumbImage
	 *            the mBookThumbImage to set
	 */
	public void set_bookThumbImage(ImageView mBookThumbImage) {
		this.mBookThumbImage = mBookThumbImage;
	}

	/**
	 * The cast assumes the rootlayoutbookview element in the layout is a LinearLayout.
	 */
	public LinearLayout getImageContainer() {
		return (LinearLayout) findViewById(R.id.rootlayoutbookview);
	}

	public View getArrowSelector() {
		return findViewById(R.id.arrowSelector);
	}

	/**
	 * Returns the same maincontainer view that init stored as mBookContainer.
	 */
	public FrameLayout getImageBorder() {

		return (FrameLayout) findViewById(R.id.maincontainer);
	}

	public TextView getBookTitleText() {
		return mTvTitle;
	}
		public TextView getmFavIconText(){
			return mFavIcon;
		}

	/**
	 * Receives download state changes. A null state is ignored, and a book whose ISBN differs from
	 * the bound book is dropped, so setData must have run first. After the local redraw, the event
	 * is forwarded to the static preview listener when this card's book ID equals the registered
	 * one.
	 */
	@Override
	public void stateUpdated(BookState state, IBook book) {

		if (state == null) {
			return;
		}

		if (!book.getBookISBN().equals(mBookDao.getBookISBN())) {
			return;
		}

		switch (state) {

		case COMPLETED:
			onDownloadCompleted();
			break;
		case DOWNLOADED:
			onDownloaded();
			break;
		case DOWNLOADING:
			onDownloading(book);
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
			case INITIALIZE:
				onInitialize(book);
				break;
		default:
			break;
		}

		if(initiatedBookID==mBookDao.getBookID()){
			previewDownloadListener.stateUpdated(state,book);
		}
	}

	/**
	 * A fresh download hides both the glyph and the percentage text.
	 */
	private void onInitialize(IBook book) {

		mDownloadprogressbaritem.setVisibility(View.GONE);

		mTvProgress.setVisibility(View.GONE);

	}

	/**
	 * On an unzip error the glyph comes back and the ring is hidden but keeps its layout space.
	 */
	private void onUnzippingError() {
		mDownloadprogressbaritem.setVisibility(View.VISIBLE);

		mCircularProgress.setVisibility(View.INVISIBLE);

	}

	private void onUnzipping() {

	}

	/**
	 * A book waiting to enter the queue shows the glyph again so it can be tapped.
	 */
	private void onWaitingToBeInQueue() {
		mTvProgress.setVisibility(View.GONE);
		mDownloadprogressbaritem.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE rather than GONE keeps the glyph's space while the book is queued.
	 */
	private void onInQueue() {
		mDownloadprogressbaritem.setVisibility(View.INVISIBLE);
		mTvProgress.setVisibility(View.GONE);

	}

	private void onDownloadCompleted() {
		mTvProgress.setVisibility(View.GONE);
		mCircularProgress.setIndeterminateProgressMode(false);

	}

	/**
	 * Both branches set the same delete glyph; the ring and mask are then hidden because the book
	 * is ready.
	 */
	private void onUnzipped() {
		mDownloadprogressbaritem.setVisibility(View.VISIBLE);

		if (!Utils.isMobile(mContext)){
			mDownloadprogressbaritem
					.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
		}else
			mDownloadprogressbaritem
					.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
		mCircularProgress.setVisibility(View.INVISIBLE);
		maskOverlayLayout.setVisibility(View.GONE);
	}

	/**
	 * The percentage uses the bound book's sizes. If its current size is still 0, the sizes come
	 * from the event's book, which is cast to UserBookVO. Example: 25 of 200 gives 12.5. With a
	 * total of 0, float division gives NaN or Infinity instead of throwing.
	 */
	private void onDownloading(IBook book) {
		float currSize = 0;
		float totalSize = 0;
		if (mBookDao != null) {
			currSize = mBookDao.getCurrSize();
			totalSize = mBookDao.getTotalSize();
			if(currSize==0){

				currSize = ((UserBookVO)book).getCurrSize();
				totalSize = ((UserBookVO)book).getTotalSize();

			}
		}
		mCircularProgress.setVisibility(View.VISIBLE);

		mCircularProgress.invalidate();
		mCircularProgress.requestFocus();

		mCircularProgress.setProgress(currSize / totalSize * 100);

		mCircularProgress.setIndeterminateProgressMode(false);
		mDownloadprogressbaritem.setVisibility(View.GONE);

		mCircularProgress.setVisibility(View.VISIBLE);

	}

	/**
	 * When a partial package is on disk, the glyph becomes the pause glyph so the download can be
	 * resumed. An OK alert about the interruption is always shown, anchored on mTvProgress.
	 */
	private void onDownloadingError() {
		mDownloadprogressbaritem.setVisibility(View.VISIBLE);
		mCircularProgress.setIndeterminateProgressMode(false);
		mCircularProgress.setVisibility(View.GONE);
		if (mBookDao != null && mBookDao.IsPhysicalPackageAvailable()
				&& !mBookDao.isBookDownloaded()) {
			mDownloadprogressbaritem
					.setText(ShelfUIConstants.DOWNLOAD_PAUSE_IC_TEXT);
		}
		DialogUtils.showOKAlert(
				mTvProgress,
				1,
				mContext,
				getResources().getString(R.string.alert_title),
				getResources().getString(R.string.alert_download_intrupt),
				null);
	}

	/**
	 * Both branches set the delete glyph, so a downloaded book can then be removed from the card.
	 */
	private void onDownloaded() {
		mDownloadprogressbaritem.setVisibility(View.VISIBLE);

			if (!Utils.isMobile(mContext)){
				mDownloadprogressbaritem
						.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
			}else
				mDownloadprogressbaritem
						.setText(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT);
		mCircularProgress.setIndeterminateProgressMode(false);
	}

	/**
	 * Group collections on a shelf tab show no download controls at all; other books get the glyph
	 * back and keep the ring's space.
	 */
	private void onDownloadingNotStarted() {
		if (mBookDao.getBookCollectionType().equalsIgnoreCase(
				"GROUP_COLLECTION") && isCurrentTabIsRecentlyViewOrDownload==false) {
			mDownloadprogressbaritem.setVisibility(View.GONE);
			mCircularProgress.setVisibility(View.GONE);
		} else {
			mDownloadprogressbaritem.setVisibility(View.VISIBLE);

			mCircularProgress.setVisibility(View.INVISIBLE);
		}
		mCircularProgress.setIndeterminateProgressMode(false);

	}

	private void onDownloadingStarted() {
		mDownloadprogressbaritem.setVisibility(View.GONE);
		mCircularProgress.setVisibility(View.VISIBLE);
		mCircularProgress.setIndeterminateProgressMode(false);

	}
	/**
	 * -2 is the same value that setDownloadProgressValue passes for a downloaded book whose
	 * package is on disk; the pause glyph replaces the ring.
	 */
	private void onDownloadingPause() {

		mDownloadprogressbaritem.setVisibility(View.VISIBLE);

		mCircularProgress.setVisibility(View.INVISIBLE);
		mCircularProgress.setProgress(-2);
		mDownloadprogressbaritem
				.setText(ShelfUIConstants.DOWNLOAD_PAUSE_IC_TEXT);

	}



	/**
	 * Called when the delete confirmation is accepted; onClick passes mBookDao and this card to
	 * that dialog. The book type "DEFAULT" is sent as "ANDROID", and any other type is sent by its
	 * own name.
	 */
	@Override
	public void onPostiveClick(Object object) {

		vo = (IBook) object;

		String bookType;
		if (vo.getBookType().toString()
				.equalsIgnoreCase("DEFAULT")) {
			bookType = "ANDROID";
		} else {
			bookType = vo.getBookType().toString();
		}
		callBookLicenceReleaseService(vo.getBookID(), bookType);

	}

	/**
	 * Holds the last book confirmed for deletion; onPostiveClick writes it.
	 */
	private IBook vo;


	/**
	 * Sends the licence-release request with the user's token; the reply returns to this card's
	 * requestCompleted or requestErrorOccured.
	 */
	private void callBookLicenceReleaseService(long bookID, String bookType) {

		KitabooServiceAPI
				.getObject()
				.getServiceAdapter()
				.BookLicenceRelease(
						UserController.getInstance(mContext).getUserVO()
								.getToken(), bookID, bookType, this);

	}

	@Override
	public void onNegativeClick(Object object) {
	}

	/**
	 * Routes server replies by request type. A refresh-token reply is checked on its own before
	 * the else-if chain, and its user is written to the database. A successful device release
	 * deletes the bound book locally. Favourite replies update the flag, the star colour and the
	 * database, and an unmark also notifies the tab fragment. Any exception is logged and
	 * swallowed.
	 */
	@Override
	public void requestCompleted(IServiceResponse response) {

		try {

			if (response.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
				DBController.getInstance(getContext()).getManager().updateUserToken(((RefreshUserTokenResponse) response).getUserVO());
			}
			if (response.getResponseRequestType().equals(
					Constants.SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST)) {
				if (response.isSuccess()) {

					// The book that gets deleted is the bound mBook, not the vo field that
					// onPostiveClick saved.
					onDeleteClick(mBook);
				}

			}
			else  if (response.getResponseRequestType().equals(Constants.SERVICETYPES.MARK_AS_FAVOURITE)) {
				if (response.isSuccess()) {
					mBookDao.setFavourite("1");
					mBookFavouriteIcon.setTextColor(Color.YELLOW);
					DBController.getInstance(getContext()).getManager().updateBookAsFavourite(mBook.getBookID());
				}
			  }
			else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.UNMARK_AS_FAVOURITE)) {
				if (response.isSuccess())
				{
					mBookDao.setFavourite("0");
					mBookFavouriteIcon.setTextColor(Color.WHITE);
					DBController.getInstance(getContext()).getManager().updateBookAsUnFavourite(mBook.getBookID());
					tabBookShelfFragmentListner.unmarkAsFavouite();

				}
			}


		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void requestErrorOccured(ServiceException e) {

		try {
			// Only the first invalid-field entry is examined. Code 103 shows the session-expired
			// alert when auto log-off is on, and refreshes the token otherwise.
			if (e != null && e.getInvalidFields() != null
					&& !e.getInvalidFields().isEmpty()) {

				Set<Entry<String, Integer>> set = e.getInvalidFields()
						.entrySet();
				Iterator<Entry<String, Integer>> iterator = set.iterator();
				// Only the first entry the set's iterator returns is checked; the order depends on
				// the map that getInvalidFields returns.
				Entry<String, Integer> mentry = iterator.next();
				if (UserController.getInstance(mContext).getUserSettings().getIsAutoLogOffEnabled()
						&& mentry.getValue() == 103) {
					showSessionExpiredAlert();
				} else {
					// The refresh is skipped when the failed request was itself a refresh, so a
					// failing refresh cannot start another one. The original request type goes
					// along with it.
					if (mentry.getValue() == 103
							&& e.getResponseRequestType() != Constants.SERVICETYPES.REFRESH_USER_TOKEN) {
						KitabooServiceAPI
								.getObject()
								.getServiceAdapter()
								.refreshUserToken(
										UserController.getInstance(mContext)
												.getUserVO().getToken(),
										e.getResponseRequestType().toString(), this);
					}

					// When the refresh itself failed, the user only gets a session-expired toast.
					if (e.getResponseRequestType().equals(
							Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {

						DialogUtils.displayToast(mContext, getResources()
										.getString(R.string.alert_session_expired),
								Toast.LENGTH_SHORT, Gravity.CENTER);

					}
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Dispatches every tap wired in init by view id. The glyph is read and the popup dismissed
	 * first, so a popup action closes the popup before it runs. The order of the branches matters:
	 * a tap on the download container is tested as download, then delete, then popup.
	 */
	@Override
	public void onClick(View view) {
		downloadBtnText = mDownloadprogressbaritem.getText().toString();

		if(popupwindow_obj!=null) {
			popupwindow_obj.dismiss();
		}
		if (view.getId()==R.id.moreInfo  || view.getId()==R.id.moreinfo_container) {

            // On tablets a group collection opens in the group view; any other book opens a
            // more-info dialog that reports favourite changes back here. On phones the tap opens
            // the preview screen instead. The dialog needs mContext to be a BookShelfActivity.
            if(!Utils.isMobile(mContext)) {
                GlobalDataManager.getInstance()
                        .setIsBookClicked(true);

                if (mBookDao.getBookCollectionType().equalsIgnoreCase("GROUP_COLLECTION") && mBook != null&& isCurrentTabIsRecentlyViewOrDownload==false) {
                    getAllCollFromServiceOrDBForSelectedBook(false);
                } else {
                    dialogFragment = new MoreInfoDialogFragment(mContext, mBook,customBookID, bookShelfTabFragment);
                    dialogFragment
                            .setfavouritelistner(new FavouriteBookListner() {
                                @Override
								public void favouritebooksUpdated(String isfavourite) {
                                    if (isfavourite.equals("1")) {
                                        mBookDao.setFavourite("1");
                                        mBookFavouriteIcon.setTextColor(Color.YELLOW);
                                    } else {
                                        mBookDao.setFavourite("0");
                                        mBookFavouriteIcon.setTextColor(Color.WHITE);
                                    }
                                }
                            });
                    dialogFragment.show(((BookShelfActivity) mContext).getFragmentManager(),
                            "");
                    dialogFragment.setListener(BookCollectionBookView.this);
                    GlobalDataManager.getInstance()
                            .setSearchItemClicked(false);
                }
            }else {

                initiatePreview();
            }

		}else if (view.getId() == R.id.download_icon_container&&!(downloadBtnText.equalsIgnoreCase(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT))&&
				!(mBookDao.isBookDownloaded())) {
			BookCollectionBookView mview = null;

			// Climbs six parents from the tapped container to reach this card, then makes it the
			// book's download-state listener. If the layout nesting changes, the cast throws
			// ClassCastException.
			if(mBookDao!=null && (BookCollectionBookView) view.getParent().getParent().getParent().getParent().getParent().getParent() !=  null)
			{
				mview = (BookCollectionBookView) view.getParent().getParent().getParent().getParent().getParent().getParent();
				mBookDao.setDownloadStateListener(mview);
			}


			GlobalDataManager.getInstance().setIsBookClicked(true);
			if (mBookDao.getBookCollectionType().equalsIgnoreCase(
					"GROUP_COLLECTION") && isCurrentTabIsRecentlyViewOrDownload==false) {
				// Choosing a different collection clears the remembered book position to -1 before
				// the collection opens.
				if (GlobalBookPositionManager.getInstance()
						.getLastSelectedCollectionPosition() != getPosition()) {
					GlobalBookPositionManager.getInstance()
							.setLastSelectedBookPosition(-1);
				}
				GlobalBookPositionManager.getInstance()
						.setLastSelectedCollectionPosition(getPosition());
				grpView.initiatePreviewOpen(getPosition(), true);

			} else {

				if (GlobalBookPositionManager.getInstance()
						.getLastSelectedCollectionPosition() != getPosition()) {
					mPosition = getPosition();
				}
				GlobalBookPositionManager
						.getInstance()
						.setLastSelectedCollectionPosition(getPosition());
				grpView.downloadbookposition(getPosition(), false);
				// false here, where the thumbnail tap passes true for the same call.
				grpView.initiateDownload(mBookDao, mPosition,false);
				ltibookdown = false;

			}

		} else if((view.getId() == R.id.download_icon_container&&downloadBtnText.equalsIgnoreCase(ShelfUIConstants.SHELF_BOOK_DELETE_IC_TEXT)&&mBookDao.isBookDownloaded())||(view.getId() == R.id.delete_container)){

			if (Utils.isOnline(getContext())) {

                    if(!mBookDao.IsPrepackedBook())
                    {
                        int permissionCheck = ContextCompat.checkSelfPermission(mContext,
                                Constants.PERMISSIONS_STORAGE[1]);

                        // Only element 1 of PERMISSIONS_STORAGE is checked. If it is missing, the
                        // whole array is requested with request code 3, and the tap ends without a
                        // dialog.
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            String Alerttitle = getResources().getString(R.string.alert_delete_video_title);
                            String alertMessage = getResources().getString(R.string.alert_video_delete);
                            // Passes this card as the yes/no listener, so confirming leads to
                            // onPostiveClick and the licence release.
                            DialogUtils.showCancelDeleteAlert(mBookDao, mContext, Alerttitle,alertMessage, getResources().getString(com.rentalio.kitaboo.constants.R.string.delete_book), getResources().getString(com.rentalio.kitaboo.constants.R.string.delete_popup_cancel), this);
                        } else {

                            ActivityCompat.requestPermissions((BookShelfActivity) mContext,
                                    Constants.PERMISSIONS_STORAGE, 3);
                        }

                    }

			} else
				DialogUtils.displayToast(getContext(), getResources().getString(R.string.network_not_available_msg),
							Toast.LENGTH_SHORT, Gravity.CENTER);

		} else if(view.getId()==R.id.download_icon_container&&mBookDao.isBookDownloaded()&&Utils.isMobile(mContext)) {
			getResources().getDisplayMetrics();

			popupwindow_obj.showAsDropDown(view,0,0,Gravity.CENTER);

		} else if (view.getId() == R.id.analytics_container) {

			// Reads the first class's ID without checking the list, and flags video assets so the
			// analytics screen can tell them apart.
			if (Utils.isOnline(mContext) && mBook!=null) {

					Intent intent = new Intent(mContext, AnalyticsActivity.class);
					intent.putExtra("BookID", mBook.getBookID());
					intent.putExtra("BookIsbn", mBook.getBookISBN());
					intent.putExtra("BookName", mBook.getBookTitle());
					intent.putExtra("BookThumbUrl", mBook.getThumbURI());
					intent.putExtra("book_type", mBook.getBookType().toString());
					intent.putExtra("author_name", mBook.getAuthorName());
					intent.putExtra("classID", mBook.getClassList().get(0).getID());
					if(mBook.getBookAssetType()!=null&&mBook.getBookAssetType().equals(EBookType.VIDEO.toString())){
						intent.putExtra("isVideo", true);
					}
					mContext.startActivity(intent);
			} else {
				DialogUtils.displayToast(mContext, getResources().getString(R.string.network_not_available_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
			}

		} else if (view.getId() == R.id.shadowContainer) {

			return;
		} else if (view.getId() == R.id.book_heighlight_icon) {

			// Marks the book as a favourite only when both the in-memory flag and the database say
			// it is not one; otherwise it unmarks it. The star colour changes only when the reply
			// reaches requestCompleted.
			if(!mBookDao.isFavourite().equalsIgnoreCase("1") && DBController.getInstance(getContext()).getManager().getBookFavouriteState(mBook.getBookID()) == 0){
				KitabooServiceAPI.getObject().getServiceAdapter().markFavouriteBookslist(UserController.getInstance(getContext()).getUserVO().getToken(),mBookDao.getBookID(),this);

			}else {
				KitabooServiceAPI.getObject().getServiceAdapter().unMarkFavouriteBooklist(mBookDao.getBookID(),UserController.getInstance(getContext()).getUserVO().getToken(),this);
			}


		}else if (view.getId() == R.id.update_book) {

			// Toggles between two glyphs on the card alone, red when switched and the theme type
			// colour otherwise; nothing is sent to the server or the database.
			Typeface kitabooFont = Typefaces.get(mContext, mContext.getResources().getString(R.string.kitaboo_bookshelf_font_file_name));
			favIcontext = mFavIcon.getText().toString();

			if (favIcontext.equalsIgnoreCase("\u0294")) {
				mFavIcon.setTypeface(kitabooFont);
				mFavIcon.setAllCaps(false);
				mFavIcon.setText("\u0296");
				mFavIcon.setTextColor(Color.RED);


			}else{
				mFavIcon.setTypeface(kitabooFont);
				mFavIcon.setAllCaps(false);
				mFavIcon.setText("\u0294");
				mFavIcon.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCard().getTypeTextColor()));
			}
			}
	}

	/**
	 * Group collections open as on a card tap. Any other book is handed to the book manager before
	 * MobilePreviewActivity starts with request code 1002, so the book is in place for the new
	 * screen. Exceptions, such as a context that is not a BookShelfActivity, are logged.
	 */
	private void initiatePreview() {

		Intent intent = null;
		try {
			boolean categoryGroupView = mBookDao.getBookCollectionType()
					.equalsIgnoreCase("GROUP_COLLECTION") && isCurrentTabIsRecentlyViewOrDownload==false ? true
					: false;
			if (categoryGroupView) {
				if (Utils.isOnline(getContext())) {
					GlobalDataManager.getInstance().setIsBookClicked(true);
					if (mBook != null) {
						getAllCollFromServiceOrDBForSelectedBook(false);

					}
				} else {
					DialogUtils
							.displayToast(
									getContext(),
									getResources()
											.getString(R.string.network_not_available_msg),
									Toast.LENGTH_SHORT, Gravity.CENTER);
				}

			}  else {
				intent = new Intent(mContext, MobilePreviewActivity.class);
				intent.putExtra("bookID", mBook.getBookID());
				UserController.getInstance(getContext()).getBookManager().setBookFromCategoryToPreview(mBook);
				((BookShelfActivity) mContext).startActivityForResult(intent, 1002);
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
	}


	
	/**
	 * Opens a group collection. Its books are looked up locally first, excluding recently viewed
	 * and search-result books; an empty result sends a request to the server. Otherwise the books
	 * with this collection as parent are attached to mBook and shown, in a preview activity on
	 * phones or in grpView on tablets.
	 */
	private void getAllCollFromServiceOrDBForSelectedBook(boolean callFromembdedbook) {
		ArrayList<IBook> bookCollectionList = DBController
				.getInstance(getContext())
				.getManager()
				.getAllBooksByUserIDExceptRecentlyViewedANDElasticSearchBooks(
						UserController.getInstance(getContext()).getUserVO()
								.getUserID(), mBook.getCategoryName(),
						mBook.getBookCollectionTitle());

		if (bookCollectionList.size() == 0) {
			FetchRemainingCollFromServerOnScroll(bookCollectionList);

		} else {

			ArrayList<IBook> bookCollectionListNew = DBController
					.getInstance(getContext())
					.getManager()
					.getAllBooksByUserIDHavingPerticulerParentName(
							UserController.getInstance(getContext())
									.getUserVO().getUserID(),
							mBook.getCategoryName(),
							mBook.getBookCollectionTitle());
			mBook.setBookCollections(bookCollectionListNew);

			GlobalDataManager.getInstance().setIsBookClicked(true);
			if (Utils.isMobile(getContext())) {
				UserController.getInstance(getContext()).getBookManager()
						.setBookWithMobileBookColl(mBook);
				Intent intent = new Intent(mContext,
						BookCollectionMobilePreviewActivity.class);
				intent.putExtra("bookID", mBook.getBookID());
                ((BookShelfActivity) mContext).startActivityForResult(intent, 1002);
			} else {

				// The comparison reads the previous collection position, so the new position is
				// stored only after initiatePreviewOpen.
				if (GlobalBookPositionManager.getInstance()
						.getLastSelectedCollectionPosition() != getPosition()) {
					GlobalBookPositionManager.getInstance()
							.setLastSelectedBookPosition(-1);

				}
				grpView.initiatePreviewOpen(getPosition(), false);
				GlobalBookPositionManager.getInstance()
						.setLastSelectedCollectionPosition(getPosition());
			}
		}

	}

	/**
	 * Requests the next page of a collection's books. The page size comes from a string resource,
	 * and an empty resource counts as 0. Called with an empty list, the page is 0 to N; for
	 * example "20" gives start 0 and end 20. A non-numeric resource throws NumberFormatException
	 * before any request is sent.
	 */
	private void FetchRemainingCollFromServerOnScroll(
			final ArrayList<IBook> bookCollectionList) {

		int noOfBooksTobeFetched = Integer
				.parseInt(getResources().getString(
						R.string.noofbooks_tobefetched_within_childcollection)
						.isEmpty() ? "0" : getResources().getString(
						R.string.noofbooks_tobefetched_within_childcollection));

		int stratIndex = bookCollectionList.size();
		int endIndex = bookCollectionList.size() + noOfBooksTobeFetched;
		KitabooServiceAPI
				.getObject()
				.getServiceAdapter()
				.FetchBooksForCollectionRequest(
						UserController.getInstance(getContext()).getUserVO()
								.getToken(), mBook.getCategoryName(),
						mBook.getBookCollectionTitle(), stratIndex, endIndex,
						new IServiceResponseListener() {

							@Override
							public void requestCompleted(
									IServiceResponse response) {

								if (response
										.getResponseRequestType()
										.equals(Constants.SERVICETYPES.FETCH_BOOKS_FOR_COLLECTION)) {
									FetchBooksForCollectionResponse resp = (FetchBooksForCollectionResponse) response;

									ArrayList<IBook> booksListFromResponse = resp
											.getmBookArrayList();


									if (mBook != null) {

										// The collection count is stored even when the page comes
										// back empty.
										long collectionCountIfGroupColl = resp
												.getCollectionCountIfGroupColl();
										DBController
												.getInstance(
														getContext())
												.getManager()
												.updateCollectionCountIfTypeGrpColl(
														UserController
																.getInstance(
																		getContext())
																.getUserVO()
																.getUserID(),
														mBook.getBookID(),
														collectionCountIfGroupColl);

									}

									// Only a non-empty page is saved and opened. The first
									// returned book's title and category are used as the parent
									// name and the query key, so all books in the page are taken
									// to share them.
									if (booksListFromResponse != null
											&& booksListFromResponse
													.size() > 0) {
										DBController
												.getInstance(
														getContext())
												.getManager()
												.insertBooksWithBookParentCategoryName(
														booksListFromResponse,
														booksListFromResponse
																.get(0)
																.getBookCollectionTitle());
										DBController
												.getInstance(
														getContext())
												.getManager()
												.insertUserBookMapping(
														UserController
																.getInstance(
																		getContext())
																.getUserVO()
																.getUserID(),
														booksListFromResponse,
														false);
										ArrayList<IBook> bookCollectionListNew = DBController
												.getInstance(
														getContext())
												.getManager()
												.getAllBooksByUserIDHavingPerticulerParentName(
														UserController
																.getInstance(
																		getContext())
																.getUserVO()
																.getUserID(),
														booksListFromResponse
																.get(0)
																.getCategoryName(),
														booksListFromResponse
																.get(0)
																.getBookCollectionTitle());
										mBook.setBookCollections(bookCollectionListNew);
										GlobalDataManager
												.getInstance()
												.setIsBookClicked(true);
										if (Utils
												.isMobile(getContext())) {
											UserController
													.getInstance(
															getContext())
													.getBookManager()
													.setBookWithMobileBookColl(
															mBook);
											Intent intent = new Intent(mContext,BookCollectionMobilePreviewActivity.class);
											intent.putExtra("bookID", mBook.getBookID());
                                            ((BookShelfActivity) mContext).startActivityForResult(intent, 1002);
										} else {

											if (GlobalBookPositionManager
													.getInstance()
													.getLastSelectedCollectionPosition() != getPosition()) {
												GlobalBookPositionManager
														.getInstance()
														.setLastSelectedBookPosition(
																-1);

											}
											grpView.initiatePreviewOpen(
													getPosition(), false);
											GlobalBookPositionManager
													.getInstance()
													.setLastSelectedCollectionPosition(
															getPosition());
										}
									}

								} else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
									// The token refreshed after code 103 is kept, and the page asked for again.
									DBController.getInstance(getContext()).getManager().updateUserToken(((RefreshUserTokenResponse) response).getUserVO());
									// After a token refresh, the same page is requested again with
									// the same start index.
									FetchRemainingCollFromServerOnScroll(bookCollectionList);
								}

							}

							@Override
							public void requestErrorOccured(ServiceException e) {
								if (e != null
										&& e.getInvalidFields() != null
										&& !e.getInvalidFields().isEmpty()) {

									Set<Entry<String, Integer>> set = e
											.getInvalidFields()
											.entrySet();
									Iterator<Entry<String, Integer>> iterator = set
											.iterator();
									Entry<String, Integer> mentry = iterator
											.next();
									if (UserController.getInstance(getContext()).getUserSettings().getIsAutoLogOffEnabled()
											&& mentry.getValue() == 103) {

										showSessionExpiredAlert();

									} else if (mentry.getValue() == 103
											&& e.getResponseRequestType() != Constants.SERVICETYPES.REFRESH_USER_TOKEN) {
										// Passing this anonymous listener means the refresh reply
										// comes back to the REFRESH_USER_TOKEN branch above, which
										// then asks for the page again.
										KitabooServiceAPI
												.getObject()
												.getServiceAdapter()
												.refreshUserToken(
														UserController
																.getInstance(
																		getContext())
																.getUserVO()
																.getToken(),
														e.getResponseRequestType()
																.toString(),
														this);
									} else if (e.getResponseRequestType()
											.equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {

										DialogUtils
												.displayToast(
														getContext(),
														getContext()
																.getResources()
																.getString(
																		R.string.alert_session_expired),
														Toast.LENGTH_SHORT,
														Gravity.CENTER);

									}
								}
							}
						});

	}

	/**
	 * progress is currSize / totalSize * 100, forced to 100 for online videos. Every branch below
	 * hides the percentage text. At exactly 100 the ring is also made invisible. Example:
	 * setProgress(100, 100) gives 100 and the ring disappears; setProgress(-2, 100) gives -2 and
	 * the ring stays.
	 */
	public void setProgress(float currSize, float totalSize) {
		float progress = currSize / totalSize * 100f;
		if(mBookDao.getBookAssetType()!=null&&mBookDao.getBookMode()!=null && mBookDao.getBookAssetType().equals(EBookType.VIDEO.toString())&&mBookDao.getBookMode().equalsIgnoreCase("Online")){


			progress=100;

		}

		mCircularProgress.setProgress(progress);
		if (progress <= 0) {
			mTvProgress.setVisibility(View.GONE);

		} else if (progress > 0) {
			mTvProgress.setVisibility(View.GONE);
		} else {
			mTvProgress.setVisibility(View.GONE);

		}

		if (progress == 100f) {

			if(mBookDao.getBookAssetType()!=null&&mBookDao.getBookAssetType().equals(EBookType.VIDEO.toString())&& mBookDao.getBookMode()!=null && mBookDao.getBookMode().equalsIgnoreCase("Online")){


			}

			mTvProgress.setVisibility(View.GONE);
			mCircularProgress.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Returns the slot given to setData, or 0 before it.
	 */
	public int getPosition() {
		return mPosition;
	}

	/**
	 * The alert is anchored on a new View that is not attached to the screen. Pressing OK logs the
	 * user out in the database and goes back to the launcher screen.
	 */
	public void showSessionExpiredAlert() {
		DialogUtils.showOKAlert(new View(mContext),
				1, mContext,
				getResources().getString(R.string.alert_title), getResources()
						.getString(R.string.alert_session_expired),
				new OnDialogOkActionListner() {

					@Override
					public void onOKClick(View view) {
						DBController
								.getInstance(mContext)
								.getManager()
								.logoutUserByID(
										UserController.getInstance(mContext)
												.getUserVO().getUserID());
						Utils.startLauncherActivity(mContext);

					}
				});
	}

	/**
	 * Runs after a local delete. It dismisses the spinner if one was shown, puts the download
	 * glyph back so the book can be fetched again, and notifies the tab fragment when one was
	 * given.
	 */
	@Override
	public void onDeleteFinish(IBook vo) {
		if (mDialog != null)
			mDialog.dismiss();

		mDownloadprogressbaritem.setVisibility(View.VISIBLE);

			mDownloadprogressbaritem.setText(ShelfUIConstants.DOWNLOAD_IC_TEXT);
			if(tabBookShelfFragmentListner!=null){
                tabBookShelfFragmentListner.onDeleteFinish(vo);
            }
		
	}



	/**
	 * The more-info dialog asks for a download by simulating a tap on the container, which leads
	 * into onClick's download branch.
	 */
	@Override
	public void OnDownloadAction() {
			mDownloadIconContainer.callOnClick();

	}

	/**
	 * Removes a book locally; the local mBookDao here hides the field. The mapping count is read
	 * before any update. The book is then reset in the database and in memory to page 1, not
	 * downloaded, NOT_STARTED, category 0 and no package, and its user-generated data is removed.
	 */
	public void onDeleteClick(IBook vo) {
		UserBookVO mBookDao = (UserBookVO) vo;
		int bookMappingCount = DBController.getInstance(mContext).getManager()
				.getBookMapingCount(mBookDao.getBookID());

		DBController.getInstance(mContext).getManager()
				.setLastVisitedPageID(1,
						(int) UserController.getInstance(mContext).getUserVO().getUserID(),
						(int) mBookDao.getBookID());
		DBController
				.getInstance(mContext)
				.getManager()
				.setBookDownloaded(
						mBookDao.getBookID(),
						UserController.getInstance(mContext).getUserVO().getUserID(),
						false);
		mBookDao.setBookDownloaded(false);
		mBookDao.setisBookDownloading(false);
		mBookDao.setCurrentState(BookState.NOT_STARTED);

		mBookDao.setCategoryID(0);
		mBookDao.setPhysicalPackageAvailable(false);

		

		DBController
				.getInstance(mContext)
				.getManager()
				.deleteBookUgcDataAfterBookDelete(
						UserController.getInstance(mContext).getUserVO().getUserID(),
						mBookDao.getBookID());
		// With at most one mapping, the book is also removed from its category behind a spinner
		// that cannot be cancelled, and the helper calls onDeleteFinish when done; otherwise
		// onDeleteFinish runs at once.
		if (bookMappingCount <= 1) {
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage(mContext.getResources().getString(R.string.please_wait));
			mDialog.setCancelable(false);
			mDialog.setIndeterminate(true);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();

			mShelfmodel.deleteBookFromCategory(mBookDao, this);
		} else {
			onDeleteFinish(mBookDao);

		}
	}

	/**
	 * Builds the overflow popup around the view that init inflated, sized from dimension
	 * resources. It is focusable so that it takes input while shown, and onClick shows it below
	 * the download icon.
	 */
	public PopupWindow popupDisplay()
	{
		final PopupWindow popupWindow = new PopupWindow(this);
		popupWindow.setFocusable(true);
		popupWindow.setWidth((int) getResources().getDimension(R.dimen.ebook_overflow_popup_width));
		popupWindow.setHeight((int) getResources().getDimension(R.dimen.ebook_overflow_popup_height));
		popupWindow.setContentView(view);
		return popupWindow;
	}
}
