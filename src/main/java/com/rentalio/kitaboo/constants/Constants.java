package com.rentalio.kitaboo.constants;

import android.Manifest;
import android.content.Context;

/**
 * Values shared by the bookshelf, the login screens and the service client. The broadcast actions
 * and the book paths are filled in at start by SplashScreenActivity.
 */
public class Constants {

    public static boolean IS_DEBUG_ENABLED = false;

    // Folder of the app's books inside the external files folder; ends in a separator.
    private static final String ROOTFOLDER = "KitabooCloud/";
    public static String DATA = "";
    public static String OLDDATA = "";
    public static String ALLBOOKROOTPATH = "";
    public static String CLIENT_LOGO_PATH = "";

    public static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Broadcast actions: the package name followed by the tag.
    public static final String DOWNLOAD_BROADCAST_ACTION_TAG = ".DOWNLOAD_BROADCAST_ACTION";
    public static final String DOWNLOAD_BROADCAST_START_OR_STOP_TAG = ".DOWNLOAD_BROADCAST_START_OR_STOP";
    public static final String UNZIP_BROADCAST_ACTION_TAG = ".UNZIP_BROADCAST_ACTION";
    public static final String UNZIP_BROADCAST_START_OR_STOP_TAG = ".UNZIP_BROADCAST_START_OR_STOP";
    public static final String BROADCAST_START_UGC_SYNC_TAG = ".BROADCAST_START_UGC_SYNC";
    public static final String HOME_BROADCAST_ACTION_TAG = ".HOME_BROADCAST_ACTION";
    public static String DOWNLOAD_BROADCAST_ACTION = "";
    public static String DOWNLOAD_BROADCAST_START_OR_STOP = "";
    public static String UNZIP_BROADCAST_ACTION = "";
    public static String UNZIP_BROADCAST_START_OR_STOP = "";
    public static String BROADCAST_START_UGC_SYNC = "";
    public static String HOME_BROADCAST_ACTION = "";
    public static String UGC_SYNC_DB_FILE_NAME = "";
    public static String UGC_SYNC_DB_FILE_PATH = "";

    // Preference keys in "myPrefs".
    public static final String BOOKSHELF_TYPE = "BOOKSHELF_TYPE";
    public static final String PLAYER_TYPE = "PLAYER_TYPE";
    public static final String customBookID = "customBookID";

    // Intent extra keys.
    public static final String FROM_CUSTUME_USER = "FROM_CUSTUME_USER";
    public static final String CUSTOME_BOOK_ID = "CUSTOME_BOOK_ID";

    // Token and client of a deep-link or mobile-session login.
    public static String CUSTOME_URL_TOKEN = "";
    public static String CUSTOME_CLIENT_ID = "";

    public static boolean DATASYNCING = false;
    public static final String DEFAULT_BOOK_CATEGORY = "Others";

    public static String getROOTFOLDER() {
        return ROOTFOLDER;
    }

    /**
     * The folder the prepackaged content is unpacked into: the app's book folder.
     */
    public static String getAppDataFolder(Context context) {
        return String.valueOf(context.getExternalFilesDir("")) + "/" + ROOTFOLDER;
    }

    /**
     * The request a service response or error belongs to.
     */
    public enum SERVICETYPES {
        LOGINREQUEST, LOGINFROMWEBVIEW, VALID_USER_TOKEN, REFRESH_USER_TOKEN, MOBIL_SESSION_USER_LOGIN,
        FETCH_CATEGORY_REQUREST, FETCH_SUB_CATEGORY_REQUEST, FETCH_BOOKLIST_PER_CATEGORY_REQUREST,
        FORGOT_PASSWORD_REQUEST_URL, RECENTLY_VIEWED_BOOKSHELF, ELASTIC_SEARCH_REQUEST,
        FETCH_BOOKS_FOR_COLLECTION, DOWNLOADREQUEST, DOWNLOAD_ALL_BOOKS_REQUEST, DELETE_ALL_BOOKS_REQUEST,
        MARK_DEVICE_RELEASE_REQUEST, MARK_DEVICE_CONSUMED_REQUEST, MARK_COLLECTION_RELEASE_REQUEST,
        MARK_AS_FAVOURITE, UNMARK_AS_FAVOURITE, SAVE_USER_SETTING, SAVE_SESSION_HISTORY_FORMUTIPLEBOOKS_REQUEST,
        PAGETRACKINGREQUEST, BACKGROUND_SYNC_REQUEST, FETCH_BOOK_CLASS_ANALYTICS, FETCH_BOOK_CLASS_INFO, SAVE_SHARE_SETTING
    }
}
