package com.rentalio.kitaboocloud.views;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboo.constants.utils.LrImageLoader;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.adapters.InnerBookCollectionAdapter;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.common.CirclePageIndicator;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;
import java.io.IOException;
import java.util.ArrayList;

public class BookCollectionPreviewLayout
    extends FrameLayout
    implements DownloadPreviewListener, DownloadListener, OnDialogYesNoActionListner, BookShelfViewHelper.OnDeleteFinishListener,
    IServiceResponseListener, DownloadCompleteListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
    OnDialogOkActionListner, AbsHListView.OnScrollListener
{
	private TextView mBtnArchive;

	private TextView mBtnStatistics;
	
	private TextView mTxtAuthorName, mSkilllevel, mSeriesTitle, mPublisherName, mReferenceID, mCopyRightYear,
	    mTextISBN, mTextPages, mTextLexileMeasure, mTextArLevel, mTextInterestLevel, mCategoryName, mLanguage;
	
	private TextView mTxtBookType;

	private TextView mTxtBookTitle, mTxtBookDescription, mTvProgress;
	
	private Context				mContext;
	private IBook				mCurrBookSelected;
	HListView					mInnerBookCollectionList;
	private InnerBookCollectionAdapter	mInnerBookCollectionAdapter;
	private BookShelfActivity			mKitabooCorporateListener;
	
	LinearLayout				layoutcollectionHeader, layoutcollectionInnerListView, layoutDottedLine;
	private TextView			txtcollectionBookTitle, mTextCollectioHeader;
	private ImageView			collectionSelectedBookImage;
	private IBook				mCurrBookCollectionBook;
	private LrImageLoader		mLrImageLoader;
	private UserSettingVO		mUserSettingVO;
	private Button				mTextDeleteAllText;
	private Button				mTextDownLoadAllText;
	private IBook				mOriginalCollectionBook;
	private long				totalNoOfCollCountForSelectedBook;
	private Button	mClose;
	
	private CirclePageIndicator	mPreviewIndicator;
	
	/**
	 * Static, so the list is shared by every instance of this layout and outlives any one of them.
	 * It is replaced only when the selected book has collections of its own, so inner books keep
	 * their parent's list.
	 */
	private static ArrayList<IBook>	mCollectionArray	= new ArrayList<>();
	
	private boolean	isInnerViewClicked	= false;
	/**
	 * Static scroll state of the inner list, saved each time an inner book is shown.
	 */
	private static Parcelable state = null;
	
	private RelativeLayout	mShadowContainer;
	
	private TextView mTextDescriptionHeader;

	private TextView	mTxtSize;

    private String customBookID = "";
	/**
	 * Returns the requested visibility only when the show_analytics flag is on. Otherwise it
	 * returns GONE, so callers cannot force the statistics button into view.
	 */
	private int isStatsticsVisible(int visible) {
        if (getResources().getBoolean(R.bool.show_analytics)) {
			return visible;
        } else {
            return View.GONE;
		}
	}

	/**
	 * Fills the preview panel for a book. A collection book builds the inner list and then selects
	 * its first item. An inner book reuses the list already built.
	 */
	public void selectBookForInfo(IBook book)
    {
		try 
		{
			// While inner items are being browsed, the collection root is kept, so
			// mCurrBookCollectionBook still names the collection and not the item.
			if (!isInnerViewClicked)
				mCurrBookCollectionBook = book;
			mCurrBookSelected = book;
			BookCollectionInnerBookView.updatePreviewInfo(mCurrBookSelected.getBookID(), this, customBookID);

			// Collection views are hidden up front and shown again only by the collection branches
			// below, so a plain book never shows stale collection rows.
			layoutcollectionInnerListView.setVisibility(View.GONE);
			layoutcollectionHeader.setVisibility(View.GONE);
			layoutDottedLine.setVisibility(View.GONE);

			mTxtBookTitle.setText(book.getBookTitle());

			// The description is cleared first and filled again only near the end. If anything in
			// between throws, it stays empty instead of showing the previous book's text.
			mTxtBookDescription.setText("");

			if (getResources().getBoolean(R.bool.show_file_size_ondisk)) {
				if (book.isBookDownloaded()) {
					if (book.getBookCollections() != null && book.getBookCollections().size() > 0) {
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

					// Outside world-book builds, this shows the size line for every downloaded
					// book, whatever the branches above chose.
					if (!getResources().getBoolean(R.bool.is_it_worldbook)) {
						mTxtSize.setVisibility(View.VISIBLE);
					}
				} else {
					mTxtSize.setVisibility(View.GONE);
				}
			} else {
				mTxtSize.setVisibility(View.GONE);
			}

			if (book.getClientSkillLevel() != null && !book.getClientSkillLevel().isEmpty()) {
				SpannableString string = customizeTextView(getResources().getString(R.string.skill_level) + " " + book.getClientSkillLevel(), 12);
				mSkilllevel.setText(string);
			} else {
				mSkilllevel.setVisibility(View.GONE);
			}

			if (!book.getAuthorName().isEmpty()) {
				SpannableString string = customizeTextView(getResources().getString(R.string.author_name) + " " + book.getAuthorName(), 7);
				mTxtAuthorName.setText(string);
				mTxtAuthorName.setVisibility(View.VISIBLE);
			} else {
				mTxtAuthorName.setVisibility(View.GONE);
			}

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

			// A downloaded single book with a pending update goes back to NOT_STARTED, so it
			// offers a fresh download. Collections are left in their current state.
			if (!isDownloadAvailable && (book.isBookDownloaded()) && (book.getBookCollections().size() <= 0)) {
				mCurrBookSelected.setCurrentState(BookState.NOT_STARTED);
			}
			
			// This panel registers as the book's preview listener, so download state changes for
			// this book come back here.
			book.setDownloadPreviewStateListener(this);
			
			if (book.getBookCollections().size() > 0)
				mCollectionArray = book.getBookCollections();
			
			updateDownloadAllTxt();
			
			// Progress codes used here: 100/100 for a downloaded, current book; -2 when a physical
			// package is available; -3 for a downloaded book awaiting its update; 0 for a book not
			// yet downloaded.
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
				// A failure to read previews is only logged, and the rest of the panel is still
				// filled.
				checkForBookPreviews(book);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			// Inner mode: the list and adapter from the collection are reused. Only the selection,
			// header and thumbnail are refreshed.
			if (isInnerViewClicked) {
				mLrImageLoader = new LrImageLoader(mContext);
				
				// The thumbnail of the collection that was first opened is preferred. The current
				// book's thumbnail is the fallback, and with neither the image is left unchanged.
				if (mOriginalCollectionBook != null && mOriginalCollectionBook.getBookCollectionThumbnail() != null && !mOriginalCollectionBook.getBookCollectionThumbnail().isEmpty()) {
					mLrImageLoader.display(mOriginalCollectionBook.getBookID(), mOriginalCollectionBook.getBookCollectionThumbnail(),
							collectionSelectedBookImage, R.drawable.placeholder);
				} else
					if (book != null && book.getBookCollectionThumbnail() != null && !book.getBookCollectionThumbnail().isEmpty()) {
						mLrImageLoader.display(book.getBookID(), book.getBookCollectionThumbnail(),
								collectionSelectedBookImage, R.drawable.placeholder);
					}
				
				// Shows the stored collection count, not the list size, e.g. "label : 4" when the
				// field holds 4.
				mTextCollectioHeader.setText(getResources().getString(R.string.text_collection_lebel) + " : " + totalNoOfCollCountForSelectedBook);
				
				boolean isADownloadedContentAvl = false;
				// Delete-all is clickable only if at least one item in the shared list is
				// downloaded. An empty list leaves it disabled.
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
				mClose.setVisibility(View.INVISIBLE);
			} else {
				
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
					// A new adapter is built on every outer selection of a collection book, so the
					// list always reflects the current mCollectionArray.
					mInnerBookCollectionAdapter = new InnerBookCollectionAdapter(mCollectionArray, mContext, this, customBookID);
					mInnerBookCollectionList.setAdapter(mInnerBookCollectionAdapter);


					// Order matters. selectCollectionInnerBookFirstTime sets isInnerViewClicked
					// before it calls back into this method. The nested call therefore takes the
					// inner branch, and recursion stops after one level.
					if (mCurrBookCollectionBook != null) {
						mOriginalCollectionBook = mCurrBookCollectionBook;
						selectCollectionInnerBookFirstTime(mCurrBookCollectionBook);
					}
					
				} else {
					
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
		
		// Runs after the try block, so the archive button follows the prepackage flag even when
		// filling the panel failed partway.
		if(mCurrBookSelected.isPrepackageBook()) {
			mBtnArchive.setVisibility(View.GONE);
		}
        else {
			mBtnArchive.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Switches the panel to inner mode, records that in shared preferences under
	 * "innerViewClicked", and shows the first item of the collection. The caller guarantees a
	 * non-empty list, because this runs only when the book has collections.
	 */
	private void selectCollectionInnerBookFirstTime(IBook book) {
		
		isInnerViewClicked = true;
		com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(mContext, "innerViewClicked",
				isInnerViewClicked);


		// The root book is handed over before the first inner book, so the activity knows the
		// collection before it sees the item.
		mKitabooCorporateListener.setRootBook(book);
		// Position 0 is the item selected by default. getItem(0) relies on the adapter having been
		// built from a non-empty list.
		IBook bookObj = mInnerBookCollectionAdapter.getItem(0);
		selectBookForInfo(bookObj);
		mKitabooCorporateListener.setInnerBook(bookObj);
		mInnerBookCollectionAdapter.setSelectedItem(bookObj);

	}

	
	/**
	 * Returns true for an empty list. Stops at the first item not downloaded. The parameter hides
	 * the static field of the same name.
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
}
