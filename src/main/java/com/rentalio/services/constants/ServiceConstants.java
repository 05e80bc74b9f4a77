/*
 * Holds the string constants that the network layer shares: the key names read from JSON replies,
 * names of exception kinds, and endpoint addresses. Constants that start with http are complete
 * URLs. The rest are relative paths with no leading slash and positional placeholders (%1$s, %2$s,
 * …) meant to be filled by String.format. String.format inserts each argument exactly as given,
 * with no URL encoding, so a value that goes into a query string must be encoded first.
 */
package com.rentalio.services.constants;

/**
 * This the constant class for the Services
 */

public class ServiceConstants {

    /**
     * These keys match the "responseCode" literal that HttpServiceRequest reads from JSON replies
     * and adds to them.
     */
    public static final String RESPONSECODE_TAG = "responseCode";
    public static final String RESPONSEMESSAGE_TAG = "responseMsg";
    public static final String INVALIDFIELD_TAG = "invalidFields";
    public static final String REASON_TAG = "reason";
    public static final String CODE_TAG = "code";

    /**
     * Plain names rather than class references; SERVER_UNKNOWNEXCEPTION is just the simple name of
     * the base class.
     */
    public static final String SERVER_SOCKETTIMEOUTEXCEPTION = "SocketTimeoutException";
    public static final String SERVER_CONNECTIONEXCEPTION = "ConnectTimeoutException";
    public static final String SERVER_UNKNOWNEXCEPTION = "Exception";
    /**
     * The only non-final field, so it can be reassigned at run time. It ends with '/', and the
     * relative paths start without one, so joining the two gives a single slash.
     */
    public static String SERVICE_SERVER_ROOT = "http://qacloud.examplebook.example/DistributionServices/";
    public static final String ANAYA_SERVER_URL = "http://ebook.publisher-one.example/services.php";

    /**
     * Same as SERVICE_FETCH_CATEGORY except that it lacks the v2/ segment.
     */
    public static final String LTPM_SERVICE_FETCH_CATEGORY = "services/api/reader/books/%1$s/ANDROID/books/categories";
    /**
     * Each web view URL is its own constant; three of them hold the same help address, so changing
     * one leaves the others as they are.
     */
    public static final String LTPM_WEBVIEW_LOGIN_URL = "https://staging.music-client.example/login/mobile";
    public static final String LTPM_WEBVIEW_TERMS_CONDITIONS_URL = "https://staging.music-client.example/help";
    public static final String LTPM_WEBVIEW_PRIVACY_POLICY_URL = "https://staging.music-client.example/help";
    public static final String LTPM_WEBVIEW_ACCOUNT_INFORMATION_URL = "https://staging.music-client.example/account";
    public static final String LTPM_WEBVIEW_USER_PROFILE_URL = "https://staging.music-client.example/profile";
    public static final String LTPM_WEBVIEW_HELP_URL = "https://staging.music-client.example/help";

    public static final String SPIRAL_SIGN_UP_URL = "http://www.english-client.example/";
    public static final String SERVICE_FORGOT_PASSWORD = "storeNew/services/examplebook/forgotPassword";
    public static final String PRIVACY_POLICY_WORLD_BOOK = "https://library.examplebook.example/reader/CustomerPrivacy/privacyPolicy.html";

    /**
     * Holds an already encoded space (%20), so it must be used as is. Passed through
     * String.format, "%20a" would be read as a format specifier (width 20, conversion a) and fail
     * for lack of an argument.
     */
    public static final String TERMS_AND_CONDITION_WORLD_BOOK = "https://library.examplebook.example/reader/CustomerPrivacy/terms%20and%20condition.html";
    /**
     * Takes three arguments in order: String.format(this, "u", "d", "b") gives
     * "services/api/reader/license/u/d/b/releaseDevice". The next constant fixes ANDROID and takes
     * two.
     */
    public static final String KITABOO_MARK_DEVICE_RELEASE_SERVICE = "services/api/reader/license/%1$s/%2$s/%3$s/releaseDevice";
    public static final String KITABOO_MARK_COLLECTION_RELEASE_SERVICE = "services/api/reader/license/%1$s/ANDROID/%2$s/releaseCollection";
    public static final String KITABOO_MARK_DEVICE_CONSUMED_SERVICE = "services/api/reader/license/%1$s/%2$s/%3$s/markDeviceConsumed";

    /**
     * These distribution paths contain no placeholders and can be used without formatting.
     */
    public static final String KITABOO_MARKUP_SUBMIT_SERVICES = "distribution/services/ugc/markSubmitted";
    public static final String KITABOO_SAVE_UGC_SERVICE = "distribution/services/ugc/saveUGC";
    public static final String SERVICE_FETCH_CLASSES_STUDENT_WISE = "distribution/services/ugc/fetchClassWiseStudents";
    public static final String KITABOO_SAVE_COMMENT_SERVICE = "distribution/services/ugc/saveComments";
    public static final String KITABOO_BOOK_TRACKING_SERVICE = "distribution/services/tracking/TrackingWebService";
    public static final String KITABOO_UPLOAD_SHARE_ACCEPT_REJECT_SERVICE = "services/api/reader/collab/%1$s/ANDROID/acceptCollabData";
    /**
     * The second argument lands raw after clientID=, so a value containing '&' or a space must be
     * encoded before formatting.
     */
    public static final String MOBIL_SESSION_USER_LOGIN = "services/api/reader/user/%1$s/ANDROID/mobileSession?clientID=%2$s";
    /**
     * Uses the PC segment where its neighbours use ANDROID.
     */
    public static final String WEBVIEW_USER_LOGIN = "services/api/reader/user/%1$s/PC/validation/webViewUser?clientID=%2$s";
    public static final String SERVICE_USER_LOGIN = "services/api/reader/user/%1$s/ANDROID/authenticateUser";
    /**
     * The same path as SERVICE_USER_LOGIN, with a clientID query added as the second argument.
     */
    public static final String SERVICE_USER_LOGIN_WITH_CLIENTID = "services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s";
    public static final String SERVICE_USER_REGISTRATION = "services/api/reader/user/%1$s/ANDROID/registerUser?clientID=%2$s";
    public static final String SERVICE_FETCH_CATEGORY = "services/api/reader/books/%1$s/ANDROID/books/v2/categories";
    public static final String SERVICE_FETCH_SUB_CATEGORY = "services/api/reader/books/%1$s/ANDROID/books/v2/subcategoryList";
    public static final String SERVICE_FETCH_BOOKLIST_PER_CATEGORY = "services/api/reader/books/%1$s/ANDROID/books/v2/categoryBookList";
    /**
     * Uses v1 where the three category paths above use v2.
     */
    public static final String SERVICE_FETCH_BOOKLIST_PER_SUB_CATEGORY = "services/api/reader/books/%1$s/ANDROID/books/v1/subcategoryBookList";
    public static final String SERVICE_MARK_AS_FAVOURITE_BOOK_REQUEST = "services/api/reader/user/%1$s/ANDROID/markAsFavourite";
    /**
     * The query key here is lowercase bookid, unlike SERVICE_KEY_BOOKID's "bookID"; the server
     * sees the text exactly as written.
     */
    public static final String SERVICE_UnMARK_AS_FAVOURITE_BOOK_REQUEST = "services/api/reader/user/%1$s/ANDROID/unMarkAsFavourite?bookid=%2$s";
    public static final String SERVICE_FAVOURITE_BOOKLIST = "services/api/reader/user/%1$s/ANDROID/fetchFavouriteBooks";
    public static final String SERVICE_RECENTLY_VIEWED_BOOKSHELF = "services/api/reader/user/%1$s/ANDROID/fetchRecentlyViewed";
    public static final String SERVICE_CHNAGE_PASSWORD = "services/api/reader/user/%1$s/ANDROID/changePassword";
    public static final String SERVICE_RESET_PASSWORD = "services/api/reader/user/%1$s/ANDROID/resetPassword";
    /**
     * Three arguments, the second and third both going into the query string.
     */
    public static final String SERVICE_FORGOT_PASSWORD_URL = "services/api/reader/user/%1$s/ANDROID/getClientUrl?clientID=%2$s&type=%3$s";
    public static final String SAVE_SESSION_HISTORY = "services/api/reader/distribution/%1$s/ANDROID/saveUserSettings";
    /**
     * Ends with '?' and has no query placeholder, so the caller appends the query text after
     * formatting.
     */
    public static final String SERVICE_SECURE_URL = "services/api/reader/secure/%1$s/ANDROID/getSecureURL?";
    public static final String SERVICE_USER_THEMES = "services/api/reader/user/%1$s/ANDROID/fetchUserSetting";
    public static final String SERVICE_VALID_USER_TOKEN = "services/api/reader/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s";
    /**
     * Same shape as SERVICE_VALID_USER_TOKEN but under the ext/api/user prefix.
     */
    public static final String SERVICE_REFRESH_USER_TOKEN = "ext/api/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s";
    public static final String SERVICE_USER_REFRESH_BOOK_LIST = "services/api/reader/distribution/%1$s/ANDROID/refreshBookList?clientID=%2$s";
    public static final String SERVICE_ANALYTICS_FETCH_ANALYTICS = "services/api/reader/analytics/%1$s/ANDROID/%2$s/%3$s/fetchBookClassAnalytics";
    public static final String GLOSSARY_URL = "reading/cid/1/acid/18/raid/13/dictionary/%1$s/%2$s";
    /**
     * Spelled "Android" here and in the next constant, where most paths use "ANDROID"; formatting
     * does not change case.
     */
    public static final String REFRESH_BOOK_LIST = "services/api/reader/distribution/%1$s/Android/v1/refreshBookList?t=%2$s";
    public static final String SAVE_SESSION_HISTORY_FORMUTIPLEBOOKS_REQUEST = "services/api/reader/distribution/%1$s/Android/saveSessionHistoryForMutipleBooks";
    public static final String SUMMIT_LOGIN_URL = "https://lms.school-client.example/local/schoolclient/sso.php";
    public static final String SERVICE_SHARE_RECIEVE_SETTING_SERVICE = "services/api/reader/user/%1$s/ANDROID/%2$s/saveHighlightSetting";

    /**
     * Three path arguments followed by a fixed state=offline query.
     */
    public static final String SERVICE_USER_BOOK_DOWNLOAD = "services/api/reader/distribution/%1$s/%2$s/%3$s/downloadBook?state=offline";
    public static final String SERVICE_DOWNLOAD_ALL_BOOKS = "services/api/reader/distribution/%1$s/ANDROID/bulkDownloadBook?state=offline";
    public static final String SERVICE_DELETE_ALL_BOOKS = "services/api/reader/distribution/%1$s/ANDROID/bulkDownloadBook?state=offline";

    public static final String SERVICE_USER_BOOK_LIST = "services/api/reader/distribution/%1$s/ANDROID/fetchBookList";
    /**
     * The second argument is itself a URL placed after URL=, so its own '?', '&' and '=' must be
     * encoded first, or they would split the outer query.
     */
    public static final String SERVICE_CLIENT_SECURE_URL = "services/api/reader/distribution/%1$s/ANDROID/getClientSecureURL?URL=%2$s&clientID=%3$s";
    public static final String SERVICE_VIMEO_URL_CONFIG = "https://player.vimeo.com/video%1$s/config";
    public static final String SERVICE_ELASTIC_SEARCH_FETCH_BOOK_BY_BOOKID = "services/api/reader/distribution/%1$s/Android/book/details?bookID=%2$s&type=BOOK";
    /**
     * Complete URLs ending with '/', unlike the relative paths.
     */
    public static final String SERVICE_PORTO_GLOSSARY_QC = "http://q-proxy.glossary-client.example/";
    public static final String SERVICE_PORTO_GLOSSARY_PRODUCTION = "https://proxy.glossary-client.example/";

    public static final String SERVICE_UPLOAD_IMAGE = "services/api/reader/user/%1$s/ANDROID/uploadProfilePic";
    public static final String SERVICE_SAVE_COLLAB = "services/api/reader/collab/%1$s/ANDROID/%2$s/saveCollabData";
    public static final String SERVICE_FETCH_CLASSES = "services/api/reader/distribution/%1$s/ANDROID/%2$s/fetchBookClassInfo";
    /**
     * Four arguments, the fourth filling the classID query.
     */
    public static final String SERVICE_SCORM_FETCH = "services/api/reader/user/%1$s/%2$s/%3$s/fetchScormDataForBook?classID=%4$s";
    public static final String SERVICE_SCORM_SAVE = "services/api/reader/user/%1$s/%2$s/%3$s/saveScormDataForBook";
    public static final String SERVICE_SAVE_UGC = "services/api/reader/ugc/%1$s/ANDROID/saveUGC";
    public static final String SERVICE_SAVET_STUDENT_ANNOTATIONS = "services/api/reader/collab/%1$s/ANDROID/%2$s/submitAnnotations";
    public static final String SERVICE_SAVETEACHERANNOTATIONS = "services/api/reader/collab/%1$s/ANDROID/%2$s/%3$s/saveTeacherAnnotations";
    public static final String SERVICE_TRACKING = "services/api/reader/analytics/%1$s/ANDROID/saveTrackingData";
    /**
     * The last two arguments fill the timestamp and bookVersion queries, in that order.
     */
    public static final String SERVICE_FETCH_INSTRUCTOR_SUBMITED_DATA = "services/api/reader/collab/%1$s/ANDROID/%2$s/fetchTeacherAnnotations?timestamp=%3$s&bookVersion=%4$s";
    public static final String SERVICE_FETCH_STUDENT_SUBMITED_DATA = "services/api/reader/collab/%1$s/ANDROID/%2$s/%3$s/fetchStudentAnnotations?timestamp=%4$s&bookVersion=%5$s";
    /**
     * The version segment is fixed inside the path rather than passed as an argument.
     */
    public static final String SERVICE_FETCH_COLLAB = "services/api/reader/collab/%1$s/ANDROID/%2$s/v3.9.4/fetchCollabData?timestamp=%3$s&bookVersion=%4$s";
    public static final String SERVICE_FETCH_COLLAB_SHAREDATA = "services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollabShareData?timestamp=%3$s";

    public static final String SERVICE_FETCH_BOOKS_FOR_COLLECTION = "services/api/reader/books/%1$s/ANDROID/books/fetchCategoriesCollectionsBooks";
    public static final String SERVICE_ACCESSCODE_VERIFY = "services/api/reader/license/%1$s/ANDROID/validateAccessCode";
    /**
     * Five arguments: String.format(this, "a", "b", "c", "0", "1") gives
     * "services/api/reader/ugc/a/ANDROID/b/c/fetchUGC?timestamp=0&bookVersion=1".
     */
    public static final String SERVICE_FETCH_UGC = "services/api/reader/ugc/%1$s/ANDROID/%2$s/%3$s/fetchUGC?timestamp=%4$s&bookVersion=%5$s";
    /**
     * Field names used in request bodies; the server sees them with their exact case, such as
     * bookID.
     */
    public static final String SERVICE_KEY_TYPE = "type";
    public static final String SERVICE_KEY_BOOKID = "bookID";
    public static final String SERVICE_KEY_CLASSID = "classID";
    public static final String SERVICE_KEY_VIMEOID = "vimeoID";
    public static final String SERVICE_KEY_ENTRYID = "entryID";
    public static final String SERVICE_KEY_DURATION = "duration";


}
