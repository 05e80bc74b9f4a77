package com.rentalio.kitaboocloud.views;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboocloud.YoutubeViewActivity;
import com.rentalio.kitaboocloud.abstracts.BaseActivity;
import com.rentalio.kitaboocloud.dialogs.MoreInfoDialogFragment;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IClass;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.customviews.CustomPlayerUIConstants;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.AudioMediaPlayer;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.VideoMediaPlayer;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookCollectionPreviewLayout extends FrameLayout implements
		DownloadPreviewListener, DownloadListener,
		OnDialogYesNoActionListner,
		BookShelfViewHelper.OnDeleteFinishListener, IServiceResponseListener,
		DownloadCompleteListener, View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, OnDialogOkActionListner,
		AbsHListView.OnScrollListener {

	public interface MoreInfoDialogActionListener {

		void onMoreInfoDialogBookStatus();


		void searchMoreInfoDownloadIntrrupted(IDownloadable selectedBook);

		void downloadInBookshelfSearchCompleted(IBook selectedBook);

		void bookFromSearchMoreInfoDeleted();

		void favouriteBookStatus(String str);

	}

	private String auidoTocType = "AUDIO";
	private MediaTocParser mediaTocParser;
	private Context mContext;
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		TapGestureListener() {
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// The dialog is dismissed first, so it closes even while taps are ignored because the
			// reader is open.
			if (BaseActivity.isReaderOpen)
				return false;

			// Video assets open directly. A downloaded book opens only when its previous and
			// updated versions match, ignoring case. Everything else goes to the preview.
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
	 * Returning false leaves touch events unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}

	/**
	 * Never intercepts, so child views always receive touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

	}

	private boolean mIsAudioPlaying ;
	private TextView mAudioplay;

	private void openAudioVideoDocket() {

		File basepath = null;
		File mediaToPlay = null;

		// Without the storage permission at index 1, this method returns without doing anything.
		if (ContextCompat.checkSelfPermission(
				mContext, Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
			// Only video and audio assets launch a player. VIDEO is matched case-sensitively here
			// but case-insensitively below, while audio is always matched case-insensitively.
			if (mCurrBookSelected.getBookAssetType() != null
					&&((mCurrBookSelected.getBookAssetType().equals(com.rentalio.commons.Constants.EBookType.VIDEO.toString())) || (mCurrBookSelected.getBookAssetType().equalsIgnoreCase(auidoTocType)))) {
				Intent intent =null;
				if (mCurrBookSelected.getBookAssetType().equalsIgnoreCase(
						com.rentalio.commons.Constants.EBookType.VIDEO.toString())) {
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
				// This is only a starting value. The Kaltura, Vimeo, local-media and prepackaged
				// branches below each set isOnline again.
				if(!mCurrBookSelected.isBookDownloaded()) {
					data.putBoolean("isOnline", true);
				}else {
					data.putBoolean("isOnline", false);
				}
				// The mode must equal "Online" exactly. Any other or null mode plays from the
				// local book folder.
				if (mCurrBookSelected.getBookMode() != null
						&& mCurrBookSelected.getBookMode().equals("Online")) {
					String classID = null;
					// classID stays null when there is no class list. A null or empty ID becomes
					// "0".
					if(mCurrBookSelected.getClassList()!=null && mCurrBookSelected.getClassList().get(0) !=null) {
						classID = ((IClass) mCurrBookSelected.getClassList().get(0)).getID();

						if (classID == null || classID.isEmpty()) {
							classID = 0 + "";
						}
					}
					if(mCurrBookSelected.getBookSource() !=null && mCurrBookSelected.getBookSource().equalsIgnoreCase("Youtube")) {
						// The lookbehind keeps only the text after "watch?v=", "/videos/" or
						// "embed/", up to the first '#', '&' or '?'. For example,
						// ".../watch?v=abc123&t=5" gives "abc123". If nothing matches, no activity
						// is started.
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
						// Streamed sources use request code 1, local playback uses 1007. The cast
						// requires mContext to be an Activity.
						intent.putExtras(data);
						((Activity) mContext).startActivityForResult(intent, 1);
					} else if(mCurrBookSelected.getBookSource() !=null && mCurrBookSelected.getBookSource().equalsIgnoreCase("Vimeo")) {

						// Only the last path segment is kept, with a leading "/". For example,
						// "a/b/12345" gives "/12345".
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
					// listFiles returns null when the path is not a readable directory. In that
					// case no local media is found and the online quiz URL is used.
					File[] files = basepath.listFiles();
					if (files != null) {
						// When the folder holds several media or index files, the last one in
						// listing order wins, and File.listFiles gives no order.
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

					// Prepackaged books override the values set above. They are always offline,
					// mediapath comes from mediaFile, and the quiz URL is replaced only when
					// basePath + "/quiz/index.html" exists.
					if (mCurrBookSelected.isPrepackageBook()) {

						data.putBoolean("isOnline", false);
						data.putString("mediapath", mediaFile.getAbsolutePath());
						File quizFile = new File(basePath + "/quiz/index.html"   );
						if(quizFile.exists())
							data.putString("video_quiz_url", quizFile.getAbsolutePath());
					}

					intent.putExtras(data);
					((Activity) mContext).startActivityForResult(intent, 1007);
				}
			}
		}

	}

	/**
	 * Reads the whole file as UTF-8 text. Any IOException returns null.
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

	@Override
	public void onOKClick(View view) {

	}

	public void onResume() {
	}

	@Override
	public void onNegativeClick(Object view) {

	}
	private IBook mCurrBookSelected;
	private String basePath = "";
	private MoreInfoDialogFragment dialog;
	private File mediaFile = null;
	public SpannableString customizeTextView(String text, int boldtextLength) {
		SpannableString ss = new SpannableString(text);
		// boldtextLength must lie between 0 and text.length(), or setSpan throws
		// IndexOutOfBoundsException.
		ss.setSpan(new StyleSpan(Typeface.BOLD), 0,  boldtextLength, 0);
		return ss;
	}
	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		// Stops audio so playback does not outlive the detached view. The label is left unchanged
		// here.
		if (mIsAudioPlaying) {
			PlayOrPauseAudio(false);
		}
	}

	public void onPause() {
		// Unlike the detach path, pausing also resets the label to SOUND_OFF.
		if (mIsAudioPlaying) {
			PlayOrPauseAudio(false);
			mAudioplay.setText(CustomPlayerUIConstants.SOUND_OFF);
		}

	}
}
