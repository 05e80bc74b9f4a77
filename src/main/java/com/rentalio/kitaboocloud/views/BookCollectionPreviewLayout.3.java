package com.rentalio.kitaboocloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.abstracts.BaseActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.download.controller.DownloadController;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.MediaTocParser;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;
import com.rentalio.kitaboocloud.ltpmSDKRenderer.LTPMPlayerActivity;
import com.rentalio.kitaboocloud.model.BookShelfViewHelper;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.utils.Utils;
import com.rentalio.kitaboocloud.views.circularprogress.CircularProgressButton;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.listener.IServiceResponseListener;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Preview panel for the selected book in a collection. It decides whether a tap downloads, stops
 * or opens the book, and it finishes that work once a storage permission request returns.
 */
public class BookCollectionPreviewLayout extends FrameLayout implements DownloadPreviewListener,
        DownloadListener, OnDialogYesNoActionListner, BookShelfViewHelper.OnDeleteFinishListener,
        IServiceResponseListener, DownloadCompleteListener, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, OnDialogOkActionListner,
        AbsHListView.OnScrollListener {

    private CircularProgressButton mBtnOpenDownload;

    private TextView mBtnArchive;
    private TextView mTvProgress;
    private ViewPager mStackImages;
    private Context mContext;
    private BookShelfActivity mKitabooCorporateListener;
    private IBook mCurrBookSelected;
    private MediaTocParser mediaTocParser;
    private SharedPreferences _sharedpreferences;
    private boolean startDownload = false;
    File rootDir = null;
    private boolean isBookClicked = false;
    private String basePath = "";
    private Gson gson = new Gson();
    private File mediaFile = null;

    private void openBook() {
        try {
            setBookAsRecentlyViewedBook(mCurrBookSelected);
            UserController.getInstance(mContext).setSelectedBook(mCurrBookSelected);
            // Without storage permission the request goes out with code 2, and
            // updatePermissionInPreview calls openBook again when it is granted.
            if (ContextCompat.checkSelfPermission(mContext,
                    Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {

                // The flag is raised before branching. The offline branch, the player launch and
                // both dialog callbacks set it back to false.
                BaseActivity.isReaderOpen = true;
                if (mCurrBookSelected.getBookAssetType() != null
                        && mCurrBookSelected.getBookAssetType().equals(EBookType.VIDEO.toString())) {
                    if (((UserBookVO) mCurrBookSelected).isPrepackageBook()) {
                        if (GlobalDataManager.getInstance().isPrepackWithVideos()) {
                            parseQuizFile();
                            InputStream is = null;
                            OutputStream os = null;
                            try {
                                // The UUID without dashes is 32 hex characters and gives each
                                // copied video its own cache file name.
                                String uniqueID = UUID.randomUUID().toString().replace("-", "");
                                // The asset folder comes from the map keyed by ISBN. For a folder
                                // "abc" the video is "prepackedbooks/abc/abc.mp4".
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
                                // Copies the bundled asset into a real file in 1 KB chunks.
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = is.read(buf)) != -1) {
                                    os.write(buf, 0, len);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Each stream is closed on its own, so a failing close on one
                                // cannot skip the other. Close errors are ignored.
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
                                // The table of contents sits next to the video in the same asset
                                // folder, named toc.json.
                                String assetPath = "prepackedbooks/" + path + "/" + "toc.json";
                                inputTocFile = mContext.getAssets().open(assetPath);
                                int size = inputTocFile.available();
                                byte[] buffer = new byte[size];
                                inputTocFile.read(buffer);
                                inputTocFile.close();
                                String json = new String(buffer, "UTF-8");
                                mediaTocParser = gson.fromJson(json, MediaTocParser.class);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            // Failures in the copy and in the toc parse above are only printed, so
                            // this call is reached either way.
                            openAudioVideoDocket();
                        } else {
                            try {
                                // Prepacked books that are not asset-bundled live on disk under
                                // the ebook ID. The video is named "<ebookID>.mp4" and sits beside
                                // toc.json.
                                basePath = Constants.ALLBOOKROOTPATH + "prepackedbooks/" + mCurrBookSelected.getEbookID();
                                mediaFile = new File(basePath + "/" + mCurrBookSelected.getEbookID() + ".mp4");
                                File tocFile = new File(basePath + "/" + "toc.json");
                                String jsonToc = getAssetsJSON(tocFile.getAbsolutePath().toString());
                                mediaTocParser = gson.fromJson(jsonToc, MediaTocParser.class);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The docket opens only if the video file is present. Otherwise this
                            // branch does nothing visible.
                            if (mediaFile.exists()) {
                                openAudioVideoDocket();
                            }                        }
                    } else {
                        // A downloaded video reads its local table of contents first. A video that
                        // is not downloaded is opened only while online.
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
                    // The book folder is resolved from both the book ID and the ISBN. The book
                    // type is read from eBook.xml inside that folder.
                    final String path = com.rentalio.kitaboo.constants.utils.Utils.getBookFolderPathCompat("" + mCurrBookSelected.getBookID(), mCurrBookSelected.getBookISBN());

                    final EBookType type = Utils.readBookTypeFromXMLFile(path + "/assets/xml-bin/eBook.xml");

                    // Background sync runs only for books already on disk that are neither EPUB
                    // nor prepacked.
                    if (new File(path).exists()
                            && !mCurrBookSelected.getBookAssetType().equalsIgnoreCase("EPUB")
                            && !mCurrBookSelected.IsPrepackedBook()) {
                        KitabooServiceAPI.getObject().getServiceAdapter().backgroundSync(
                                mCurrBookSelected.getBookID(), UserController.getInstance(getContext()).getUserVO().getUserID());
                    }

                    // run() is called directly, so this body executes synchronously on the current
                    // thread. It is not posted.
                    new Runnable() {
                        public void run() {

                            Rect startRect = new Rect();
                            // Pager pages are looked up by the tag "stack_" plus their position.
                            // When no view carries that tag, the rect is taken from the whole
                            // pager.
                            View view = mStackImages.findViewWithTag("stack_" + mStackImages.getCurrentItem());
                            if (view != null) {
                                view.getGlobalVisibleRect(startRect);
                            } else {
                                mStackImages.getGlobalVisibleRect(startRect);
                            }

                            if (new File(path).exists()) {
                                BaseActivity.isReaderOpen=false;
                                Intent intent;
                                // The SDK model receives the user ID, token and client auth before
                                // the player activity starts.
                                KitabooSDKModel.getInstance().setUserID(
                                        UserController.getInstance(mContext).getUserVO().getUserID());
                                KitabooSDKModel.getInstance().setUserToken(
                                        UserController.getInstance(mContext).getUserVO().getToken());
                                KitabooSDKModel.getInstance().setAuthUserToken(
                                        UserController.getInstance(mContext).getUserVO().getClientAuth());
                                if (getResources().getBoolean(R.bool.is_ltpm_client)) {
                                    intent = new Intent(mContext, LTPMPlayerActivity.class);
                                } else {
                                    intent = new Intent(mContext, PlayerActivity.class);
                                }
                                intent.putExtra("media_path", path);
                                intent.putExtra("booktype", type.toString());
                                intent.putExtra("bookDict", mCurrBookSelected.getDictionaryId());
                                intent.putExtra("book_id", mCurrBookSelected.getBookID());

                                intent.putExtra("token", UserController.getInstance(mContext).getUserVO().getToken());
                                intent.putExtra("isEncrypt", mCurrBookSelected.isBookEncrypt());
                                intent.putExtra("ISBN", mCurrBookSelected.getBookISBN());
                                intent.putExtra("UserID", UserController.getInstance(mContext).getUserVO().getUserID());
                                intent.putExtra("Rolename", UserController.getInstance(mContext).getUserVO().getRoleName());
                                // The class ID and last page sync come from the first class entry.
                                // An empty class list makes get(0) throw
                                // IndexOutOfBoundsException.
                                intent.putExtra("classID", mCurrBookSelected.getClassList().get(0).getID());
                                intent.putExtra("lastPageSync", mCurrBookSelected.getClassList().get(0).getLastPageSync());
                                intent.putExtra("classAssociated", mCurrBookSelected.IsClassAssociated());
                                intent.putExtra("version",mCurrBookSelected.getUpdatedBookVersion());
                                intent.putExtra("searchQuery", mCurrBookSelected.getBookshelfSearchText());

                                ((Activity) mContext).startActivityForResult(intent,1002);

                                ((Activity) mContext).overridePendingTransition(0, 0);

                            }else{
                                // The book folder is missing. Confirming the dialog restores the
                                // book state, sets startDownload and hands the book to
                                // onDeleteFinish. Cancelling only restores the state.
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
                ActivityCompat.requestPermissions(mKitabooCorporateListener,
                        Constants.PERMISSIONS_STORAGE,
                        2);
            }
            // Saving boolean - true/false
            SharedPreferences.Editor editor = _sharedpreferences.edit();
            // This is written whenever the method finishes without throwing, including the case
            // where it only requested permission.
            editor.putBoolean("isBookOpen", true);
            editor.commit();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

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
     * Decodes with the platform default charset. Every line, including the last, ends in "\n", so
     * CRLF input becomes LF. An empty stream yields "". Closing the reader also closes the stream.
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
     * Handles a tap on the book. A missing package or a pending version update leads to a download
     * or a stop. Otherwise the book is marked complete and opened.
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
            boolean isBookWithUpdate = false;

            // Versions are compared case-insensitively. A null previous version throws here and
            // ends in the catch below.
            if (!userBook.getPreviousBookVersion().equalsIgnoreCase(userBook.getUpdatedBookVersion())) {
                isBookWithUpdate = true;
            }

            if (isBookFileMissing || isBookWithUpdate) {
                // A download may start only from these states. Any other state is treated as a tap
                // to stop the download in progress.
                if (userBook.getCurrentState() == BookState.NOT_STARTED
                        || userBook.getCurrentState() == BookState.PAUSED
                        || userBook.getCurrentState() == BookState.DOWNLOAD_ERROR
                        || userBook.getCurrentState() == BookState.UNZIP_ERROR
                        || userBook.getCurrentState() == BookState.WAITING_TO_BE_IN_QUEUE) {
                    if (com.rentalio.kitaboo.constants.utils.Utils.isOnline(mKitabooCorporateListener)) {
                        isBookClicked = true;
                        if (!((UserBookVO) mCurrBookSelected).isBookDownloaded() || isBookWithUpdate) {
                            if (ContextCompat.checkSelfPermission(mContext,
                                    Constants.PERMISSIONS_STORAGE[1]) == PackageManager.PERMISSION_GRANTED) {
                                // The root folder is created lazily, once per view instance.
                                if (rootDir == null) {
                                    rootDir = new File(mContext.getExternalFilesDir("") + "/"
                                            + Constants.getROOTFOLDER());
                                    if (!rootDir.exists()) {
                                        rootDir.mkdirs();
                                    }
                                }

                                // An existing folder for this book ID is removed first, so the new
                                // download does not land on old files. Delete failures are only
                                // printed.
                                String path = Constants.ALLBOOKROOTPATH + File.separator + mCurrBookSelected.getBookID();
                                File fileOrDirectory = new File(path);
                                if(fileOrDirectory.exists()){
                                    try {
                                        delete(fileOrDirectory);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                downloadBookwithPermission(true, userBook);
                            } else {
                                // Requested with code 1. When it is granted,
                                // updatePermissionInPreview re-enters this method through
                                // isBookClicked.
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
                    DownloadController.getInstance(mKitabooCorporateListener).getDownloadManager().stopDownload(userBook);
                }

            } else {
                // Reached only when the package is present and the versions match.
                mKitabooCorporateListener.downloadCompleted(userBook, true, userBook);
                openBook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursive, depth-first delete. A directory is removed only after its listing is empty. The
     * boolean results of File.delete are ignored, so leftovers stay in place silently.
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
                if (file.list().length == 0) {
                    file.delete();
                }
            }

        } else {
            file.delete();
        }
    }

    public void updatePermissionInPreview(int requestCode, String[] permissions,
                                          int[] grantResults) {
        // Request codes map back to their callers: 1 is the download request from onBookClicked, 2
        // is the open request from openBook, and 3 replays a tap on the archive button. Both
        // grantResults[0] and grantResults[1] are read, so the result array must hold at least two
        // entries.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // isBookClicked is set only after a tap passed the state and network checks, so a
                // granted permission resumes that same tap.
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

}
