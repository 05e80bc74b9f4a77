package com.rentalio.kitaboocloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.ShelfUIConstants;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.customviews.CustomPlayerUIConstants;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**Preview layout of a book collection; the download all and delete all buttons
 * are handled here
 * */
public class BookCollectionPreviewLayout extends FrameLayout implements DownloadPreviewListener,DownloadListener,OnDialogYesNoActionListner,
                                                                        BookShelfViewHelper.OnDeleteFinishListener,
                                                                        IServiceResponseListener, DownloadCompleteListener,View.OnClickListener,View.OnTouchListener, AdapterView.OnItemClickListener,OnDialogOkActionListner,AbsHListView.OnScrollListener {

	private TextView btnColletionClose;
	private TextView mAudioVideoIcon;
	private TextView mAudioplay;
	private TextView mBookFavouriteIcon;
	private TextView mBtnArchive;
	private CircularProgressButton mBtnOpenDownload;
	private TextView mBtnStatistics;
	private TextView mCategoryName;
	private Button mClose;
	private View mDivider;
	HListView mInnerBookCollectionList;
	private TextView mLanguage;
	private TextView mMoreinfotitletxt;
	private Button mPreviewClose;
	private LinearLayout mPreviewListContainer;
	private TextView mPublisherName;
	private TextView mReferenceID;
	private ViewPager mStackImages;
	private GestureDetectorCompat mTapGestureDetector;
	private TextView mTextCollectioHeader;
	private Button mTextDeleteAllText;
	private Button mTextDownLoadAllText;
	private TextView mTextISBN;
	private TextView mTvProgress;
	private TextView mTxtAuthorName;
	private TextView mTxtBookDescription;
	private TextView mTxtBookTitle;
	private TextView mTxtBookType;
	private TextView mTxtSize;
	private UserSettingVO mUserSettingVO;
	private RelativeLayout mpreviewLayout;
	private TextView txtcollectionBookTitle;
	private Context mContext;
	private String mIsAudioMuted;
	
	/**
	 * Routes every button and the image pager to this view's onClick. Only the collection list is
	 * checked for null; all other views must already be assigned before this runs.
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
	 * Applies the bookshelf icon font and the theme colors to the preview. Color.parseColor throws
	 * IllegalArgumentException on a color string it cannot parse. Integer.parseInt throws
	 * NumberFormatException on a non-numeric font size. So the theme and user settings must hold
	 * valid values before this runs.
	 */
	private void setThemeColor() {
		
		Typeface typeface = Typefaces.get(mContext, mContext.getResources().getString(R.string.kitaboo_bookshelf_font_file_name));

		mAudioVideoIcon.setTypeface(typeface);
		mAudioVideoIcon.setAllCaps(false);
		mAudioVideoIcon.setText("L");
		mAudioVideoIcon.setTextColor(Color.WHITE);


		// The audio and favourite icons are only styled and made visible when their resource flags
		// are true. Otherwise they keep the state set by the layout.
		if(mContext.getResources().getBoolean(R.bool.show_audio_play)) {
			mAudioplay.setTypeface(typeface);
			mAudioplay.setVisibility(View.VISIBLE);
			mAudioplay.setAllCaps(false);
			// Shows the muted glyph only when mIsAudioMuted equals "true", ignoring case. Any
			// other value shows the sound-on glyph. The field must be non-null whenever
			// show_audio_play is true.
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
		
		
		txtcollectionBookTitle.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getTitleTextColor()));
		// Font sizes are stored as strings and applied in sp units.
		txtcollectionBookTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(mUserSettingVO.getBookShelfHeaderFontSize()));
		mTextCollectioHeader.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getItemsTextColor()));
		mTextCollectioHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(mUserSettingVO.getBookShelfFontSize()));
		btnColletionClose.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getIconsColor()));
		mTextDownLoadAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(mUserSettingVO.getDownloadFontSize()));
		mTextDeleteAllText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(mUserSettingVO.getDownloadFontSize()));
		mTextDownLoadAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorDownload()));
		mTextDeleteAllText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
		mTvProgress.setTextColor(Color.parseColor(UserController.getInstance(mContext).getUserSettings().getBookShelfIconsColor()));
		
		
		mDivider.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getDividerColor()));
		mMoreinfotitletxt.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getMoreinfoTextColor()));
		mPreviewListContainer.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getBackground()));
		// All eight corner radii are zero, so the popup gets a square-cornered rectangle. Its fill
		// and border both use the popup background color.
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
		// The audio icon text color is set here whether or not the icon was made visible above.
		mAudioplay.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
		mBtnStatistics.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getMoreinfo().getPopup().getButtonTextColor()));
		mPreviewClose.setTextColor(Color.parseColor(mUserSettingVO.get_bookshelf_book_detail_color()));
		
	}
	
	/**
	 * Marks the given book as just viewed and sends it, together with every still-unsynced
	 * recently viewed book of the current user, in one session history request. The result of the
	 * request is written back to the local database for the whole batch.
	 */
	private void setBookAsRecentlyViewedBook(final IBook book) {


		JSONObject params = new JSONObject();
		JSONArray array = new JSONArray();
		
		// Kept final so both response callbacks below can update exactly the books that were sent.
		final ArrayList<IBook> unsyncedAndCurrentRecentlyViewedBookList = new ArrayList<IBook>();
		ArrayList<IBook> unSyncedList = DBController.getInstance(getContext()).getManager().getAllUnSyncedRecentlyViewedBooksByUserID(UserController.getInstance(getContext()).getUserVO().getUserID());
		for (int i = 0; i < unSyncedList.size(); i++) {
			// Drops the current book from the unsynced list, so it is sent once with a fresh time
			// rather than twice.
			if(unSyncedList.get(i).getBookID() == book.getBookID())
				unSyncedList.remove(i);
		}
		// The current book is added first, so it leads the sessionHistory array. The earlier
		// unsynced books follow it.
		unsyncedAndCurrentRecentlyViewedBookList.add(book);
		unsyncedAndCurrentRecentlyViewedBookList.addAll(unSyncedList);
		
		try {
			for (IBook b : unsyncedAndCurrentRecentlyViewedBookList) {
				JSONObject obj = new JSONObject();
				obj.put("collection_book_id", ""+b.getBookID());
				// Only the current book gets the time of this call. Every other book keeps the
				// timestamp stored when it was viewed.
				if(b.getBookID() == book.getBookID()) {
					Calendar calendar = Calendar.getInstance();
					// The formatted value holds the date, time and milliseconds of the current
					// moment in the device's default time zone.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
				    obj.put("time", dateFormat.format(calendar.getTime()));
				} else {
					obj.put("time", b.getRecentlyViewTimeStamp());
				}
				
				array.put(obj);
			}
			params.put("sessionHistory", array);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
				// The request is only sent once the array has been put into params. A
				// JSONException while building the array leaves params without the key, so no
				// request goes out.
				if(params != null && params.has("sessionHistory")) {
					KitabooServiceAPI
					.getObject()
					.getServiceAdapter()
					.saveSessionHistoryForMutipleBooksRequest(
							UserController.getInstance(getContext()).getUserVO().getToken(), params,new IServiceResponseListener() {
								
								@Override
								public void requestErrorOccured(ServiceException error) {
									// On failure every book in the batch stays recently viewed but
									// is stored with sync status false, so it is still unsynced
									// for the next call.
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

									// On success the whole batch, including the current book, is
									// stored with sync status true.
									DBController.getInstance(getContext()).getManager().updateRecentlyViewSyncStatusIntoUserMapping(UserController.getInstance(getContext()).getUserVO().getUserID(), list , true);
								}
							});
				}
	}

}
