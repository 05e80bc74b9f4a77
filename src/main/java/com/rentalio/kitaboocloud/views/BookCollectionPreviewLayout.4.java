package com.rentalio.kitaboocloud.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.rentalio.database.controller.DBController;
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
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BookDownloadServiceResponse;
import com.rentalio.services.kitaboo.response.DeleteAllBooksResponse;
import com.rentalio.services.kitaboo.response.DownloadDeleteBookResponseVo;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

/**
 * Horizontal preview strip for one book collection. It drives download, delete-all and per-book
 * removal, and keeps the open/download button and the "delete all" link in step with book state.
 */
public class BookCollectionPreviewLayout extends FrameLayout
		implements DownloadPreviewListener, DownloadListener,
		OnDialogYesNoActionListner, BookShelfViewHelper.OnDeleteFinishListener,
		IServiceResponseListener, DownloadCompleteListener, View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener,
		OnDialogOkActionListner, AbsHListView.OnScrollListener {
	private IBook vo;
	/**
	 * Static, so every instance of this layout reads and updates the same collection list.
	 */
	private static ArrayList<IBook> mCollectionArray = new ArrayList<IBook>();
	private Context mContext;
	private CircularProgressButton mBtnOpenDownload;
	private Button mTextDeleteAllText;
	private IBook mCurrBookSelected;
	private BookShelfViewHelper mShelfmodel;
	private ProgressDialog mDialogDelete;
	private BookShelfActivity mKitabooCorporateListener;
	
	private void downloadBookwithPermission(final boolean resumeDownload,
			final UserBookVO userbookVo) {
		// The book passes through INITIALIZE and ends in WAITING_TO_BE_IN_QUEUE before the request
		// goes out.
		userbookVo.setCurrentState(BookState.INITIALIZE);
		userbookVo.setCurrentState(BookState.WAITING_TO_BE_IN_QUEUE);
		// The button stays disabled until the response is handled. The error path and both dialog
		// choices enable it again.
		DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager().setIsRunning(true);
		mBtnOpenDownload.setEnabled(false);
		mBtnOpenDownload.setClickable(false);
		// A book type of "DEFAULT" (any case) is sent as "ANDROID". Every other type name is sent
		// unchanged.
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
										// Only the first invalid-field entry decides which branch
										// runs. Any others are ignored.
										Map.Entry<String, Integer> entry = (Map.Entry) exp.getInvalidFields()
												.entrySet().iterator().next();

										// Code 103 shows the session-expired alert when auto
										// log-off is on. Otherwise it asks for a token refresh,
										// with this layout as the listener.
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

										DialogUtils.displayToast(mContext,
												exp.getMessage(),
												Toast.LENGTH_SHORT,
												Gravity.CENTER);
									}
								} catch (Exception e) {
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

							// Stores the download URI, refreshes the "delete all" link from the
							// shared list, then queues the book for the current user.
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
								// The size prompt appears only when the server returns a non-empty
								// size and the show_download_file_size flag is on. Otherwise the
								// download is queued straight away.
								if (!bookResponse.getFileSize().isEmpty() && getResources().getBoolean(R.bool.show_download_file_size)) {
									
									String[] msg;
									if (com.rentalio.kitaboo.constants.utils.Utils
											.isMobileData(mContext)) {
									// When resuming, the size shown is the server size minus the
									// partial file already on disk, formatted as "##.##". For
									// example, "120.5" minus 20.25 shows "100.25", and a whole
									// result such as 100.0 shows "100". The local file is looked
									// up as ".tar" when the URL contains ".tar", and as ".zip"
									// otherwise.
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
									// The formatted alert text is split on a newline. The first
									// line becomes the dialog title and the second becomes its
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
																mBtnOpenDownload.setEnabled(true);
																mBtnOpenDownload.setClickable(true);
																// Only a confirmed prompt leads to queueing. The
																// button is enabled again before that.
																proceedDownloadBook(bookResponse);

															}

															@Override
															public void onNegativeClick(
																	Object userBook) {
																mBtnOpenDownload.setEnabled(true);
																mBtnOpenDownload.setClickable(true);

																// Cancelling resets the book to NOT_STARTED unless
																// it is PAUSED or WAITING_TO_BE_IN_QUEUE. Those two
																// states are left as they are.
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
	 * Sends one delete request covering every downloaded book in the given list. Books that are
	 * not downloaded are left out, so the array may be empty.
	 */
	private void deleteAllCollectionBooksWithinPagination(
			final ArrayList<IBook> booksPresentInColl) {
		JSONArray jsonArray = new JSONArray();
		UserBookVO userVo = null;
		for (int i = 0; i < booksPresentInColl.size(); i++) {
			// Every element must be a UserBookVO, or the cast throws.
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
								// A failed request is only logged. No book state changes and the
								// delete dialog stays open.
								Log.d("", "requestErrorOccured ");
							}

							@Override
							public void requestCompleted(
									IServiceResponse iResponse) {
								// Only responses of type DELETE_ALL_BOOKS_REQUEST are processed.
								// The progress dialog is closed only on this path.
								if (iResponse.getResponseRequestType().equals(
										Constants.SERVICETYPES.DELETE_ALL_BOOKS_REQUEST)) {
									DeleteAllBooksResponse deleteAllResponse = (DeleteAllBooksResponse) iResponse;
									Iterator iterator = deleteAllResponse
											.getDeleteAllBooksResponseObj().iterator();
									while (iterator.hasNext()) {
										DownloadDeleteBookResponseVo vo = (DownloadDeleteBookResponseVo) iterator.next();
										// Each ID returned by the server is removed locally.
										// Returned IDs that match no book in the list are skipped.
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
									if (mDialogDelete != null) {
										mDialogDelete.cancel();
										mDialogDelete.dismiss();
									}
								}

							}
						});

	}

	/**
	 * Clears local download state for one book and does nothing if the book is not downloaded. The
	 * category mapping count is read before any change.
	 */
	private void onDeleteBookInCollection(IBook IBook) {
		if (IBook.isBookDownloaded()) {
			int mappingCount = DBController
					.getInstance(getContext()).getManager()
					.getBookMapingCount(IBook.getBookID());
			// The last visited page is reset to 1 so that a later download opens from the start.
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
			// Notes and other user content for this book are deleted along with the download.
			DBController
					.getInstance(getContext()).getManager()
					.deleteBookUgcDataAfterBookDelete(
							UserController.getInstance(getContext()).getUserVO().getUserID(), IBook.getBookID());
			// A book mapped to at most one category is removed from its category through the shelf
			// model, with this layout as the finish listener. A book in several categories skips
			// that step and finishes directly.
			if (mappingCount <= 1)
				mShelfmodel.deleteBookFromCategory(IBook, this);
			else
				onDeleteFinish(IBook);
			// The activity receives the shared collection list after every single deletion, not
			// only once after the whole batch.
			mKitabooCorporateListener.setDeletedCollectionBook(mCollectionArray, true);
			mKitabooCorporateListener.bookDeleted();

		}

	}
}
