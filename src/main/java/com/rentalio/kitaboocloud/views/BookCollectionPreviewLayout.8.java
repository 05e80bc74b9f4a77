package com.rentalio.kitaboocloud.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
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
import com.rentalio.kitaboocloud.adapters.InnerBookCollectionAdapter;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.download.controller.DownloadController;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.interfaces.IPreviewDownloadable;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Shows one collection with its books, download and delete controls and preview. It keeps the
 * download-all and delete-all links in step with the download state of the books.
 */
public class BookCollectionPreviewLayout extends FrameLayout implements  DownloadPreviewListener,DownloadListener,OnDialogYesNoActionListner, BookShelfViewHelper.OnDeleteFinishListener,IServiceResponseListener,DownloadCompleteListener,
																		 View.OnClickListener, View.OnTouchListener,AdapterView.OnItemClickListener,OnDialogOkActionListner, AbsHListView.OnScrollListener	  {

	private Context mContext;
	private BookShelfActivity mKitabooCorporateListener;
	private TextView   mTvProgress;
	private CircularProgressButton mBtnOpenDownload;
	private Button mTextDeleteAllText;

	private Button mTextDownLoadAllText;
	private ProgressBar mProgressPreview;
	private TextView mTxtErrorMessage;
	private InnerBookCollectionAdapter mInnerBookCollectionAdapter;

	private ProgressDialog mDialog;
	private BookShelfViewHelper mShelfmodel;
	private IBook vo;
	private IBook  mCurrBookSelected;
	/**
	 * Static, so every instance of this layout shares one collection list.
	 */
	private static ArrayList<IBook> mCollectionArray = new ArrayList<>();
	private static ArrayList<IBook> mBookCollectionArray;
	private IBook mOriginalCollectionBook;
	private IBook mRootBook;
	private boolean isInnerViewClicked = false;
	private boolean startDownload = false;
	private TextView mBtnArchive;
	private TextView mTextUnzipping;

	private void performBtnClickFromMoreInfoDialogWhileSearch() {

		// A downloaded prepacked book gets no action. Video assets use their own delete strings.
		if(mCurrBookSelected.isBookDownloaded()) {
			if(!mCurrBookSelected.IsPrepackedBook()){
				// Only the second storage permission is checked, but the whole set is requested
				// with code 3. After a grant, the user has to tap again.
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
			// A book not yet downloaded is handed to the open/download button as if it had been
			// tapped.
			mBtnOpenDownload.callOnClick();
			mBtnArchive.setText(getResources().getString(R.string.preview_downloading_button));
		}
	}


	private void callCollectionLicenceReleaseService(long bookCollectionId) {
		// Sends the current user's token. The reply comes back to this view as its service
		// listener.
		KitabooServiceAPI.getObject().getServiceAdapter().CollectionLicenceRelease(UserController.getInstance(mContext).getUserVO().getToken(), bookCollectionId,(IServiceResponseListener) this);
	}


	public void setRootBook(IBook rootBook){
		mRootBook =  rootBook;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		requestDisallowParentInterceptTouchEvent(v,true);
		// Returning false leaves the touch to be handled as usual after the ancestors are updated.
		return false;
	}

	/**
	 * Walks every ancestor up to the first parent that is not a View. Only HListView and TextView
	 * parents are told to stop intercepting; others are just passed through.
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



	public void initiatePreviewOpen(int position){
		isInnerViewClicked = true;
		// Persisted under "innerViewClicked" so the choice survives outside this view. The root
		// book is set on the activity before the inner book.
		com.rentalio.kitaboo.constants.utils.Utils.insertSharedPreferenceBooleanValue(mContext,"innerViewClicked", isInnerViewClicked);
		if(mOriginalCollectionBook !=null){
			mKitabooCorporateListener.setRootBook(mOriginalCollectionBook);
		}
		IBook outerCollectionBook = (IBook) mInnerBookCollectionAdapter.getItem(position);
		selectBookForInfo(outerCollectionBook);
		mKitabooCorporateListener.setInnerBook(outerCollectionBook);
		mInnerBookCollectionAdapter.setSelectedItem(outerCollectionBook);
	}

	@Override
	public void downloadCompleted(IDownloadable downloadable,  boolean isBookGettingOpened,IBook book) {
		// The link state is refreshed before the next queued book starts, then the activity is
		// told.
		updateDownloadAllTxt();
		downloadNextBook();
		mKitabooCorporateListener.downloadCompleted(downloadable, isBookGettingOpened,book);
	}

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


	private void updateDownloadAllTxt(){
		// true while none of the books of the collection is downloaded
		boolean isBookDownloaded;

		if(mCollectionArray!=null ){
			mBookCollectionArray = new ArrayList<>();
			for (IBook IBook1 : mCollectionArray) {
				IBook initializeBook = IBook1;
				UserBookVO initializeFromBook = (UserBookVO) initializeBook;
				// Books whose mode matches the online string, ignoring case, are left out of the
				// download-all check. A null mode counts as eligible. Every entry must be a
				// UserBookVO or the cast fails.
				if (initializeFromBook.getBookMode() == null || !initializeFromBook.getBookMode().equalsIgnoreCase(getResources().getString(R.string.book_mode_Online))) {
					mBookCollectionArray.add(initializeBook);
				}
			}
		}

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
			// Delete-all looks at every book in the collection, online ones included, while
			// download-all uses only the filtered list.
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

			// With no eligible books, download-all stays disabled even though it was just enabled
			// above.
			if(mBookCollectionArray.size() == 0){
				mTextDownLoadAllText.setClickable(false);
				mTextDownLoadAllText.setTextColor( Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getCollection().getLinkTextColorActivated()));
			}
		}


	}

	@Override
	public void downloadPreviewCompleted(IPreviewDownloadable downloadable) {
		// Only a preview for the selected book is reloaded. mCurrBookSelected must be set before
		// previews complete.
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
		// getElementsByTagName searches every descendant in document order, so only the first
		// match at any depth is read.
		return getTextNodeValue(ele.getElementsByTagName(tagName).item(0));
	}




	/**
	 * Returns the first direct text child only, so <name>John<b/>Doe</name> gives "John". A null
	 * node, a node with no children or one with no text child gives "". A CDATA child has a
	 * different node type and is skipped.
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

	@Override
	public void downloadPreviewError(IPreviewDownloadable downloadable) {
		mProgressPreview.setVisibility(View.GONE);
		mTxtErrorMessage.setVisibility(View.GONE);
	}


	public  Document getDocument(InputStream inputStrem) {
		DocumentBuilder docBuilder = null;Document doc = null;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		try {
			// Turn off external entities and external DTD loading. A parser that rejects a feature
			// throws here, and parsing still goes on with its defaults.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// not every parser supports these features
		}
		try {
			docBuilder = docBuilderFactory.newDocumentBuilder();
			// Any configuration, parse or read failure makes this method return null, so callers
			// must check for null before using the document.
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




	@Override
	public void stateUpdated(BookState currentState,IBook book) {
		// Null states and updates for any book but the selected one are ignored. book must not be
		// null.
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

	private void onDownloading() {
		float currSize=0,totalSize=0; int intProgress;
		if(mCurrBookSelected!=null){
			currSize =  ((UserBookVO)mCurrBookSelected).getCurrSize(); 
			totalSize =    ((UserBookVO)mCurrBookSelected).getTotalSize();
		}
		if(currSize>0){
			// For example, 30 of 120 gives 25, shown as "25%  ". Progress is left unchanged while
			// currSize is 0.
			float progress = (currSize/totalSize) * 100; 
			mBtnOpenDownload.setProgress(progress);
			mTvProgress.setGravity(Gravity.CENTER);
			intProgress =(int) progress;
			mTvProgress.setText(intProgress+"%"+"  ");
		}
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.GONE);
	}

	private void onDownloadingError() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.GONE);
		DialogUtils.showOKAlert(mTvProgress,1, mContext,getResources().getString(R.string.alert_title),getResources().getString(R.string.alert_download_intrupt),null);
	}

	private void onDownloaded() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.GONE);
	}

	private void onDownloadingNotStarted(){
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);
		if(mCurrBookSelected.IsPhysicalPackageAvailable()){
			// A book whose package is already on the device uses -2, the same value as the paused
			// state.
			setProgress(-2, 100);
		}else{
			setProgress(0, 100);
		}
	}

	private void onDownloadingStarted() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.GONE);
	}


	private void onDownloadingPause() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);
		mBtnOpenDownload.setProgress(-2);
	}

	private void onUnzipping() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);
	}

	private void onUnzipped() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);
		mTextUnzipping.setVisibility(View.GONE);
		// The book has just become readable, so the download-all and delete-all links are worked
		// out again.
		setProgress(100, 100);
		updateDownloadAllTxt();
	}

	private void onUnzippingError() {
		mBtnOpenDownload.setIndeterminateProgressMode(false);
		mTvProgress.setVisibility( View.INVISIBLE);

	}


	@Override
	public void onPostiveClick(Object valueObj) {
		mBtnOpenDownload.setClickable(false);
		vo = (IBook) valueObj;
		// A book type of "DEFAULT", in any case, is sent as "ANDROID". Any other type is sent
		// under its own name. The button stays disabled until a delete finishes.
		callBookLicenceReleaseService(vo.getBookID(),vo.getBookType().toString().equalsIgnoreCase("DEFAULT") ? "ANDROID": vo.getBookType().toString());
	}

	public void restoreBookState(IBook haveFocus) {

		UserBookVO initializeFromBook = (UserBookVO) haveFocus;

		// The last visited page goes back to 1 and the book and user IDs are narrowed to int for
		// this call.
		DBController.getInstance(getContext()).getManager().setLastVisitedPageID(1, (int) UserController.getInstance(getContext()).getUserVO().getUserID(),(int) initializeFromBook.getBookID());
		DBController.getInstance(getContext()).getManager().setBookDownloaded(initializeFromBook.getBookID(),UserController.getInstance(getContext()).getUserVO().getUserID(),false);
		// This uses the category ID still held by the book, so it must run before setCategoryID(0)
		// below or the mapping row for the real category is left behind.
		DBController.getInstance(getContext()).getManager().deleteBookFromCategoryBookMappingTable(initializeFromBook.getBookID(),UserController.getInstance(getContext()).getUserVO().getUserID(),initializeFromBook.getCategoryID());

		initializeFromBook.setBookDownloaded(false);
		initializeFromBook.setisBookDownloading(false);
		initializeFromBook.setCurrentState(BookState.NOT_STARTED);
		initializeFromBook.setCategoryID(0);
		initializeFromBook.setPhysicalPackageAvailable(false);

		DBController.getInstance(getContext()).getManager().deleteBookUgcDataAfterBookDelete(UserController.getInstance(getContext()).getUserVO().getUserID(),initializeFromBook.getBookID());


	}

	public void onDeleteClick(IBook book) {

		// onDeleteFinish makes this clickable again only when mDialog has been set.
		mBtnOpenDownload.setClickable(false);
		UserBookVO initializeFromBook = (UserBookVO) book;
		int bookMapingCount = DBController.getInstance(getContext()).getManager().getBookMapingCount(initializeFromBook.getBookID());

		DBController.getInstance(getContext()).getManager().setLastVisitedPageID(1, (int) UserController.getInstance(getContext()).getUserVO().getUserID(),(int) initializeFromBook.getBookID());
		DBController.getInstance(getContext()).getManager().setBookDownloaded(initializeFromBook.getBookID(),UserController.getInstance(getContext()).getUserVO().getUserID(),false);

		initializeFromBook.setBookDownloaded(false);
		initializeFromBook.setisBookDownloading(false);
		// A book with no state listener gets the global one before its state is reset.
		if(initializeFromBook.getmListener() == null){
			initializeFromBook.setDownloadStateListener(GlobalDataManager.getInstance().getDownloadListener());
		}

		initializeFromBook.setCurrentState(BookState.NOT_STARTED);
		initializeFromBook.setPhysicalPackageAvailable(false);
		DBController.getInstance(getContext()).getManager().deleteBookUgcDataAfterBookDelete(UserController.getInstance(getContext()).getUserVO().getUserID(),initializeFromBook.getBookID());

		// A book mapped in at most one place is removed from its category behind a modal spinner.
		// Otherwise onDeleteFinish runs at once with no dialog.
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

		if (mDialog != null) {
			mDialog.dismiss();
			mBtnOpenDownload.setClickable(true);

		}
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
		// Once initiatePreviewOpen has set this flag, nothing here clears it, so the category list
		// is no longer refreshed from this path.
		if(!isInnerViewClicked){
			mKitabooCorporateListener.notifyCategoryExpandableAdapter();
		}
		// When the collection is empty, this stays false, so download-all is disabled as well as
		// delete-all.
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
		// A download held back until the delete finished is started now, and the flag is cleared
		// so it runs once.
		if(startDownload){
			openOrDownload();
			startDownload = false;
		}



	}



}
