/*
 * Runs the app's launch screen: it sets package-based broadcast names and shelf preferences,
 * points the data paths at the external files folder, starts the theme parse, then picks the next
 * screen. A link opened with ACTION_VIEW logs everyone out and validates its usertoken. Success
 * reaches startLoading through requestCompleted, and failure opens login through
 * requestErrorOccured. Other launches pass the storage permission check into AppUpdatedTask. It
 * calls startLoading at once, or first unpacks the main expansion file in the background.
 * startLoading waits splashscreentime milliseconds, opens login or bookshelf, then finishes.
 */
package com.rentalio.kitaboocloud;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.enums.KitabooBookShelfType;
import com.rentalio.kitaboo.constants.enums.KitabooPlayerType;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.ThemeParser.ThemeParent;
import com.rentalio.kitaboocloud.ThemeParser.ThemeParserAsyncTask;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.kitaboocloud.notifier.GlobalBookPositionManager;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.ValidateUserTokenResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the service listener for token validation, the dialog OK listener and the theme-parse
 * callback, so this activity itself receives each of those results.
 */
public class SplashScreenActivity extends Activity implements IServiceResponseListener, OnDialogOkActionListner, AddThemeParseCallback {
    /**
     * Set by the back key; the delayed runnable in startLoading checks it so no next screen opens
     * once the user has left.
     */
    private boolean isBackPressed = false;
    /**
     * User returned by token validation; passed to the bookshelf as an extra and stays null on a
     * launch without a link.
     */
    private UserVO mCustomeUserVo;
    /**
     * Starts empty so the bookshelf gets a string extra even without a link; replaced by the
     * link's bookID query parameter, which may be null.
     */
    private String mCustumeBookid = "";
    /**
     * Whether a user is logged in; read from the database in onCreate and set to true after a
     * token validates, it chooses login or bookshelf in startLoading.
     */
    private boolean mIsLogin;
    private int mOrientation;
    private ImageView mImageSplashScreen;
    private RelativeLayout mMsgContainer;
    ProgressBar progressBar;
    private SharedPreferences _sharedpreferences;
    String ua;
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Stays 0 when the launch intent has no extras; the values 1005 and 1006 change the layout and
     * the bookshelf type.
     */
    int requestCode = 0;
    /**
     * Never null, since string concatenation always yields a string, so CheckDirectory takes its
     * permission branch.
     */
    String Source = Constants.OLDDATA + Constants.getROOTFOLDER();
    /**
     * Delay in milliseconds before startLoading moves on; read from resources in onCreate and set
     * to 0 when the expansion step ends so the next screen opens at once.
     */
    private int splashscreentime = 0;
    /**
     * Static, so it lasts for the whole process: it is written only when the launch intent carries
     * isSessionExpired and otherwise keeps its earlier value. While true, onCreate skips the link
     * check, the splash image and the data path setup.
     */
    public static boolean mIsSessionExpired;

    /**
     * Extras may be absent, in which case requestCode stays 0 and isSessionExpired is left as it
     * was.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        getIntent().getData();
        if (bundle != null) {
            requestCode = bundle.getInt("requestCode");
        }
         splashscreentime = getResources().getInteger(R.integer.splash_screen_timeout);
        // Launches with request code 1005 or 1006 show the loading-text layout instead of the
        // splash image layout.
        if (requestCode == 1005 || requestCode == 1006)
            setContentView(R.layout.loadingtextscreen);
        else
            setContentView(R.layout.splashscreen);
        // Marks the global state as a prepackaged app without bundled videos.
        GlobalDataManager.getInstance().setPrepackageApp(true);
        GlobalDataManager.getInstance().setPrepackWithVideos(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Locked to portrait first; the non-expired branch below may relax this to sensor
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        DBController.getInstance(this).getManager().getLogInUserVO();

        // Runs before the login check and before Constants.ALLBOOKROOTPATH is reassigned further
        // down, so the UGC database path built inside uses the value that constant held at this
        // point.
        dynamicConstantInitialization();
        if(DBController.getInstance(this).getManager()!=null) {
            // mIsLogin keeps its default false when the manager is null.
            mIsLogin = DBController.getInstance(SplashScreenActivity.this).getManager().isCheckLogin();
        }

        mMsgContainer = (RelativeLayout) findViewById(R.id.loding_message);
        mOrientation = getApplicationContext().getResources().getConfiguration().orientation;
        mImageSplashScreen = (ImageView) findViewById(R.id.imageSplashScreen);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        // The splash image is held to the display's full width and height so it fills the screen.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        mImageSplashScreen.setMinimumHeight(height);
        mImageSplashScreen.setMinimumWidth(width);
        mImageSplashScreen.setMaxHeight(height);
        mImageSplashScreen.setMaxWidth(width);


        // Records the current version name under app_version in myPrefs on every launch.
        Utils.insertSharedPrefernceStringValues(this,"myPrefs","app_version", getResources().getString(R.string.app_version_name));

        if (bundle != null){
            if(getIntent().hasExtra("isSessionExpired")){
                mIsSessionExpired = bundle.getBoolean("isSessionExpired");
            }
        }
        _sharedpreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        if(Constants.IS_DEBUG_ENABLED){
            Log.d("TEST", " isSessionExpired: "+mIsSessionExpired);
        }
        if(!mIsSessionExpired){
            String t = Utils.getSharedPreferenceStringValue(this,"myPrefs", Constants.BOOKSHELF_TYPE, "");
            // Any shelf type other than BOOK_COLLECTION, including an empty preference, lets the
            // sensor choose between the two portrait directions.
            if(!t.equalsIgnoreCase(KitabooBookShelfType.BOOK_COLLECTION.toString())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            // With prepackaged content allowed, the link check runs from mHandler when it receives
            // message 0 or 1; otherwise it runs here at once.
            boolean is_prepack_allowed = getResources().getBoolean(R.bool.isPrepackagedAllowed);
            if(is_prepack_allowed) {
                extractDataFromAssetsToSDCard();
            }else{
                checkCustomURL();
            }
            Configuration configuration = getResources().getConfiguration();
            if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                if(mImageSplashScreen!=null)
                    mImageSplashScreen.setImageResource(R.drawable.splashscreen_portrait);
            }else{
                if(mImageSplashScreen!=null)
                    mImageSplashScreen.setImageResource(R.drawable.splashscreen_landscape);
            }

            try {
                // Constants.DATA is first set from pathdata and then replaced by the external
                // files folder; ALLBOOKROOTPATH becomes that folder, a slash and the root folder
                // name. If getExternalFilesDir returns null, String.valueOf gives the text null.
                Constants.DATA = com.rentalio.kitaboocloud.utils.Utils.pathdata(this);
                File externalFilesDir = getExternalFilesDir("");
                try {
                    // Get the Folder for the sdcard
                    Constants.DATA = String.valueOf(externalFilesDir);
                    Constants.ALLBOOKROOTPATH = Constants.DATA + "/" + Constants.getROOTFOLDER();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }
        // Runs on every launch, session expired or not, and leads on to startLoading through the
        // permission check and AppUpdatedTask.
        CheckDirectory();
        try {
            // Parsing runs on the serial executor and its result arrives in onThemeParseCompleted;
            // a JSONException is only logged. copyVideoFile's execute also uses the default serial
            // executor, so the expansion unpack waits behind this parse.
            JSONObject json = new JSONObject(Utils.getJsonString("bookshelftheme.json", this, ""));
            ThemeParserAsyncTask a = new ThemeParserAsyncTask(this);
            a.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[]{json.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume called", "onResume");
    }

    /**
     * On Android 6.0 and later storage permission must be held before AppUpdatedTask runs; without
     * it the permission is requested with code 1 and onRequestPermissionsResult carries on.
     * Earlier versions grant it at install time, so the task runs at once.
     */
    private void CheckDirectory(){
        if(Source!=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //if Marshmallow
                if(Utils.checkPermission(this)) {
                AppUpdatedTask appUpdatedTask = new AppUpdatedTask();
                appUpdatedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null);
            } else {
                    ActivityCompat.requestPermissions(this, Constants.PERMISSIONS_STORAGE, 1);
                }
            } else { //Pre-Marshmallow
                AppUpdatedTask appUpdatedTask = new AppUpdatedTask();
                appUpdatedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null);
            }

        }else{
            startLoading();
        }

    }

    /**
     * When no user is logged in, logs out all users, inserts a fixed sample account and stores the
     * settings read from assets with index 1 under the new user's row id.
     */
    private void loadTheamAsperClients() {
        if (!DBController.getInstance(getBaseContext()).getManager().isCheckLogin()) {


            UserSettingVO objLoginSettingVO = com.rentalio.kitaboocloud.utils.Utils.getSettingVOFromAssets(this, 1);
            DBController.getInstance(getBaseContext()).getManager().logoutAllUsers();

            UserVO loginUserVO = new UserVO();
            loginUserVO.setClientID("0001");
            loginUserVO.setColor("#000000");
            loginUserVO.setDisplayName("Sample");
            loginUserVO.setEMail("sample@sample.example");
            loginUserVO.setFirstName("Sample");
            loginUserVO.setUserName("sample");
            loginUserVO.setUserPassword("sample");
            loginUserVO.setLastName("sample");
            loginUserVO.setRoleName("test");
            loginUserVO.setLogoUrl("");

            long userId = DBController.getInstance(getBaseContext()).getManager().insertUser(loginUserVO);
            DBController.getInstance(getBaseContext()).getManager().insertUserSettings(objLoginSettingVO, userId);
        }
    }

    /**
     * Builds broadcast action names by prefixing each tag with the package name, so apps built
     * from this code with different packages use distinct actions, then picks the bookshelf and
     * player types.
     */
    private void dynamicConstantInitialization() {
        Constants.DOWNLOAD_BROADCAST_ACTION = getPackageName() + Constants.DOWNLOAD_BROADCAST_ACTION_TAG;
        Constants.DOWNLOAD_BROADCAST_START_OR_STOP = getPackageName() + Constants.DOWNLOAD_BROADCAST_START_OR_STOP_TAG;
        Constants.UNZIP_BROADCAST_ACTION = getPackageName() + Constants.UNZIP_BROADCAST_ACTION_TAG;
        Constants.UNZIP_BROADCAST_START_OR_STOP = getPackageName() + Constants.UNZIP_BROADCAST_START_OR_STOP_TAG;
        Constants.BROADCAST_START_UGC_SYNC = getPackageName() + Constants.BROADCAST_START_UGC_SYNC_TAG;
        // Dots become underscores: a package com.example.app gives com_example_app.db.
        Constants.UGC_SYNC_DB_FILE_NAME = getPackageName().replace(".", "_") + ".db";
        Constants.UGC_SYNC_DB_FILE_PATH = Constants.ALLBOOKROOTPATH + Constants.UGC_SYNC_DB_FILE_NAME;

        Constants.HOME_BROADCAST_ACTION = getPackageName() + Constants.HOME_BROADCAST_ACTION_TAG;


        // Phones always get the collection shelf with the mobile player.
        if(Utils.isMobile(this)){
            Utils.insertSharedPrefernceStringValues(this,"myPrefs", Constants.BOOKSHELF_TYPE, KitabooBookShelfType.BOOK_COLLECTION.toString());
            Utils.insertSharedPrefernceStringValues(this,"myPrefs", Constants.PLAYER_TYPE, KitabooPlayerType.MOBILE.toString());
        }else{
            // Checked in order: 1005, then the logged-in user's old-bookshelf flag, then 1006, so
            // a 1006 launch by a user with the old bookshelf still gets TAB_ENTERPRISE. Only the
            // last branch also writes the player type; the first three keep whatever player type
            // was stored before.
            if(requestCode == 1005)
                Utils.insertSharedPrefernceStringValues(this,"myPrefs", Constants.BOOKSHELF_TYPE, KitabooBookShelfType.TAB_ENTERPRISE.toString());
             else if(DBController.getInstance(this).getManager().isOldBookshelf(DBController.getInstance(this).getManager().getLogInUserVO().getUserID()))
                Utils.insertSharedPrefernceStringValues(this,"myPrefs", Constants.BOOKSHELF_TYPE, KitabooBookShelfType.TAB_ENTERPRISE.toString());
             else if(requestCode == 1006)
                 Utils.insertSharedPrefernceStringValues(this,"myPrefs", Constants.BOOKSHELF_TYPE, KitabooBookShelfType.BOOK_COLLECTION.toString());
            else {
                Utils.insertSharedPrefernceStringValues(this,"myPrefs", Constants.BOOKSHELF_TYPE, KitabooBookShelfType.BOOK_COLLECTION.toString());
                Utils.insertSharedPrefernceStringValues(this,"myPrefs", Constants.PLAYER_TYPE, KitabooPlayerType.TAB_ENTERPRISE.toString());
            }
        }
    }


    /**
     * populate data from the assets folder
     */
    private void extractDataFromAssetsToSDCard() {
        // mHandler is passed in; its messages 0 and 1 lead to checkCustomURL.
        com.rentalio.kitaboocloud.utils.Utils.islaunchedfirst(getAssets(), this,mHandler);
    }



    /**
     * Setting isBackPressed before finishing stops the pending startLoading runnable from opening
     * the next screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBackPressed = true;
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created as a field on the main thread, so its messages run there; codes 0 and 1 both lead to
     * checkCustomURL and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    checkCustomURL();
                    break;
                case 1:
                    checkCustomURL();
                    break;
            }
        }
    };

    /**
     * Sets firstlaunch in the launchedfrombrowser preferences on every call, then acts only for
     * ACTION_VIEW intents. For those it logs out all users and clears saved book positions before
     * reading the query, e.g. a link ending ?usertoken=abc&bookID=42 gives token abc and book 42.
     */
    private void checkCustomURL() {
        SharedPreferences launchedlti= getSharedPreferences("launchedfrombrowser", Context.MODE_PRIVATE);
        launchedlti.edit().putBoolean("firstlaunch",true).commit();
        Log.d("CURL", " \n\n\n\n FIRST_LAUNCH set to true");
        /* Get intent and action */
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            logout();
            try {
                Constants.CUSTOME_URL_TOKEN = data.getQueryParameter("usertoken");
                mCustumeBookid = data.getQueryParameter("bookID");
                if (Constants.IS_DEBUG_ENABLED){
                    Log.e("LTI-USerToken --->", Constants.CUSTOME_URL_TOKEN != null ? "received" : "missing");
                    Log.e("LTI-BookID--->", mCustumeBookid);
                }

                // An empty or missing bookID is not stored, so the bookshelf then receives it only
                // through the intent extra.
                if (mCustumeBookid != null && !mCustumeBookid.isEmpty()) {
                    Utils.insertSharedPrefernceStringValues(this,"myPrefs", Constants.customBookID, mCustumeBookid);
                    GlobalDataManager.getInstance().setLtifirstlaunch(true);
                }
                // Only an empty, non-null token shows error 101 here; a null token goes to the
                // else branch and is sent to validateUserToken. The answer arrives in
                // requestCompleted or requestErrorOccured.
                if (Constants.CUSTOME_URL_TOKEN != null && Constants.CUSTOME_URL_TOKEN.isEmpty()) {
                    DialogUtils.displayToast(this, Utils.getMessageForError(this, 101), 1, 17);
                } else {
                    KitabooServiceAPI.getObject().getServiceAdapter().validateUserToken(Constants.CUSTOME_URL_TOKEN, this);
                }
            } catch (Exception e) {
                // Any exception while reading the link, such as an intent with no data, shows
                // error 101 instead of starting validation.
                DialogUtils.displayToast(this, Utils.getMessageForError(this, 101), 1, 17);
            }
        }
    }

    private void logout() {
        DBController.getInstance(this).getManager().logoutAllUsers();
        GlobalBookPositionManager.getInstance().clear();

    }

    /**
     * Must be called on the main thread, since new Handler() binds to the calling thread's Looper;
     * the background unpack therefore posts to the main looper first. After splashscreentime ms
     * the runnable opens the login screen when mIsLogin is false, or the bookshelf otherwise, and
     * the finally block finishes this activity in every case, back pressed or not.
     */
    private void startLoading() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

            	/* Create an intent that will start the main activity. */
                try {
                    if (!isBackPressed) {
                       
                        String type = Utils.getSharedPreferenceStringValue(SplashScreenActivity.this,"myPrefs", Constants.BOOKSHELF_TYPE, "");
                        if (!mIsLogin) {
                            Intent intent = null;
                            if(getApplicationContext().getResources().getBoolean(R.bool.LoginScreen_V2))
                                intent = new Intent(SplashScreenActivity.this, NewLoginScreen.class);
                            else
                                intent = new Intent(SplashScreenActivity.this, NewLoginScreen.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            try {
                                // The bookshelf receives the validated user and book ID; on a
                                // launch without a link these are null and the empty string.
                                Intent intent = new Intent(SplashScreenActivity.this, BookShelfActivity.class);
                                intent.putExtra(Constants.FROM_CUSTUME_USER, mCustomeUserVo);
                                intent.putExtra(Constants.CUSTOME_BOOK_ID, mCustumeBookid);
                                // CLEAR_TASK with NEW_TASK starts the bookshelf in a fresh task
                                // with this one cleared, so back from the bookshelf does not
                                // return here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivityForResult(intent,1001);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }catch (Exception e){
                                finish();
                            }
                        }
                    }
                } finally {

                    finish();
                }

            }

        }, splashscreentime);
    }

    /**
     * Handles only the token-validation response: the returned user is saved, mIsLogin becomes
     * true, and startLoading opens the bookshelf after the usual delay.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {
        if (response.getResponseRequestType().equals(Constants.SERVICETYPES.VALID_USER_TOKEN)) {
            mCustomeUserVo = ((ValidateUserTokenResponse) response).getUserVO();

            DBController.getInstance(this).getManager().insertUser(mCustomeUserVo);
            mIsLogin = true;
            startLoading();
        }
    }

    /**
     * A non-null exception with invalid fields shows the message for the first field's error code,
     * then opens the login screen, adding a network toast when offline. A non-null exception with
     * no invalid fields matches no branch and nothing happens. A null exception opens login and
     * shows error 101.
     */
    @Override
    public void requestErrorOccured(ServiceException ex) {

        if (ex != null) {
            if (ex.getInvalidFields() != null && !ex.getInvalidFields().isEmpty()) {
                // The first map entry's value must be an Integer error code, or the cast throws.
                DialogUtils.displayToast(this, Utils.getMessageForError(this, (Integer) ((Map.Entry) ex.getInvalidFields().entrySet().iterator().next()).getValue()), 1, 17);
                if (!com.rentalio.kitaboocloud.utils.Utils.checkInternetConnection(this)) {
                    DialogUtils.displayToast(this, getResources().getString(R.string.network_error), 1, 17);
                    Intent intent;
                    if(getApplicationContext().getResources().getBoolean(R.bool.LoginScreen_V2)) {
                        intent = new Intent(this, NewLoginScreen.class);
                        overridePendingTransition(0, 0);
                     }else {
                        intent = new Intent(this, NewLoginScreen.class);
                        overridePendingTransition(0, 0);
                    }
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent;
                    if(getApplicationContext().getResources().getBoolean(R.bool.LoginScreen_V2)) {
                        intent = new Intent(SplashScreenActivity.this, NewLoginScreen.class);
                        overridePendingTransition(0, 0);
                    } else { intent = new Intent(SplashScreenActivity.this, NewLoginScreen.class);
                        overridePendingTransition(0, 0);
                    }
                    startActivity(intent);
                    finish();
                }
            }

        } else {
            Intent intent;
            if(getApplicationContext().getResources().getBoolean(R.bool.LoginScreen_V2)) {
                intent = new Intent(SplashScreenActivity.this, NewLoginScreen.class);
                overridePendingTransition(0, 0);
            } else {
                intent = new Intent(SplashScreenActivity.this, NewLoginScreen.class);
                overridePendingTransition(0, 0);
            }
            startActivity(intent);
            finish();
            DialogUtils.displayToast(this, Utils.getMessageForError(this, 101), 1, 17);
        }
    }

    /**
     * Swaps the splash image to match the new orientation; the view is null after onDestroy, hence
     * the checks.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if(mImageSplashScreen!=null)
            mImageSplashScreen.setImageResource(R.drawable.splashscreen_portrait);
        }else{
            if(mImageSplashScreen!=null)
            mImageSplashScreen.setImageResource(R.drawable.splashscreen_landscape);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageSplashScreen = null;
        mCustomeUserVo = null;
    }

    @Override
    public void onOKClick(View v) {

    }

    /**
     * Receives the parsed bookshelf theme from ThemeParserAsyncTask and stores it in
     * GlobalDataManager.
     */
    @Override
    public void onThemeParseCompleted(ThemeParent parent) {
        GlobalDataManager.getInstance().setTheme(parent);
    }



    /**
     * Handles request code 1 from CheckDirectory. Granted: AppUpdatedTask runs. Denied while
     * Android still allows asking: an OK alert explains why and calls CheckDirectory, which asks
     * again. Denied for good: a toast shows and startLoading runs without the unpack step. An
     * empty result array, as when the request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: // storage permission request
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    AppUpdatedTask appUpdatedTask = new AppUpdatedTask();
                    appUpdatedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null);
                }else if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_DENIED) {
                    if(ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // The permission message's format placeholder is filled with the app name.
                        String msg = String.format(getResources().getString(R.string.permission_msg), getResources().getString(R.string.app_name));
                      DialogUtils.showOKAlert(new View(this), 1, SplashScreenActivity.this,  getResources().getString(R.string.permission_title),msg, new OnDialogOkActionListner() {
                          @Override
                          public void onOKClick(View mView)
                          {
                              CheckDirectory();
                          }
                      });
                    }else{
                        Toast.makeText(this, getResources().getString(R.string.permission_never_ask_msg),
                                Toast.LENGTH_LONG).show();
                        startLoading();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Extracts the first expansion file of the app into the app data folder.
     */
    public void extract(Context con, int versionCode, int patchVersion){

        // Runs on the copyVideoFile background thread. It returns early only when extractZip
        // reports true, since extractZip has then scheduled startLoading itself. Every other
        // outcome, including a missing obb folder or an empty path list that makes index 0 throw,
        // falls through to the post below.
        String packageName = SplashScreenActivity.this.getPackageName();
        File fileDirectory = Environment.getExternalStorageDirectory();
        File expDir = new File(fileDirectory.toString() + "/Android/obb/" + packageName);
        if (expDir.exists()){

            try {
                String filePath = getAPKExpansionFiles(con, versionCode, patchVersion)[0];
                Log.e("Extract File path", "===>"+filePath);
                File file = new File(filePath);
                if (file.exists()) {
                    Log.e("Extract From File path", "===> not exist");
                } else {
                    Log.e("Extract From File path", "===> exist");
                }
                // Extract only the first file. extractZip starts loading once it has opened it.
                if (extractZip(filePath, Constants.getAppDataFolder(SplashScreenActivity.this))) {
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No expansion file to unpack, so loading starts without it.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                splashscreentime = 0;
                startLoading();
            }
        });
    }

    /**
     * Returns the paths of the app's expansion files. The obb files are
     * expected to be named [main|patch].<expansion-version>.<package-name>.obb,
     * e.g. main.6.com.example.app.obb for version 6.
     */
    static String[] getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
        // Paths sit under <external storage>/Android/obb/<package>; with mainVersion 6 and package
        // com.example.app the main path ends in main.6.com.example.app.obb. Only existing files
        // are added, so the array is empty when storage is not mounted, the folder is missing or
        // no file matches, and a version of 0 or less skips that file.
        String packageName = ctx.getPackageName();
        Vector<String> ret = new Vector<String>();
        String filePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Build the full path to the app's expansion files
            File root = Environment.getExternalStorageDirectory();
            File expPath = new File(root.toString() + "/Android/obb/" + packageName);

            // Check that expansion file path exists
            if (expPath.exists()) {
                if (mainVersion > 0) {
                    String strMainPath = expPath + File.separator + "main." + mainVersion + "." + packageName + ".obb";
                    File main = new File(strMainPath);
                    if (main.isFile()) {
                        filePath = strMainPath;
                        ret.add(filePath);
                    }
                }
                if (patchVersion > 0) {
                    String strPatchPath = expPath + File.separator + "patch." + mainVersion + "." + packageName + ".obb";
                    File main = new File(strPatchPath);
                    if (main.isFile()) {
                        filePath = strPatchPath;
                        ret.add(filePath);
                    }
                }
            }
        }
        String[] retArray = new String[ret.size()];
        ret.toArray(retArray);
        return retArray;
    }

    /**
     * Unzips the file into the given destination folder and then starts loading.
     */
    private boolean extractZip(String zipFile, String zipDestinationFolder){
        // Returns false only when an exception is thrown before the zip stream is open. Once it is
        // open the method returns true, and its finally block closes the stream and posts
        // startLoading even if some entries failed.
        try {
            byte[] buffer = new byte[1024];
            int count;

            File folder = new File(zipDestinationFolder);
            if (!folder.isDirectory()){
                folder.mkdirs();
            }
            ZipInputStream zis =  new ZipInputStream(new BufferedInputStream(new FileInputStream(
                    zipFile), 1024));
            try {
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null) {
                    // Folder and entry name are joined with no separator, so zipDestinationFolder
                    // must end with one; e.g. /data/app/ plus books/a.png gives
                    // /data/app/books/a.png.
                    String filePath = zipDestinationFolder + ze.getName();
                    // Skip entries that would be written outside the destination folder
                    if (!new File(filePath).getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                        continue;
                    }
                    if (ze.isDirectory()){
                        File fmd = new File(filePath);
                        if (!fmd.isDirectory()){
                            fmd.mkdirs();
                        }
                        continue;
                    }
                    // A file's folder may come with no entry of its own.
                    new File(filePath).getParentFile().mkdirs();
                    // false overwrites any file of the same name left by an earlier run.
                    FileOutputStream fout = new FileOutputStream(filePath, false);
                    BufferedOutputStream bufferOut = new BufferedOutputStream(fout, 1024);
                    try {
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each file gets only its own bytes.
                        while ((count = zis.read(buffer, 0, 1024)) != -1) {
                            bufferOut.write(buffer, 0, count);
                        }
                        zis.closeEntry();
                    } catch (Exception ex) {
                        // A failed entry is logged and the loop moves on to the next one; the
                        // finally still flushes and closes that entry's output file.
                        Log.e("Exception", "Unzip exception 1:" + ex.toString());
                    } finally {
                        bufferOut.flush();
                        bufferOut.close();
                    }
                }
            } catch (Exception ex) {
                Log.e("Exception", "Unzip exception2 :" + ex.toString());
            } finally {
                zis.close();
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        splashscreentime = 0;
                        startLoading();
                    }
                });
            }
            return true;
        } catch (Exception ex) {
            Log.e("Exception", "Unzip exception :" + ex.toString());
            return false;
        }
    }
    /**
     * doInBackground returns true unless an exception escapes; the choice of next step is made in
     * onPostExecute on the main thread.
     */
    class AppUpdatedTask extends AsyncTask<Void, Integer, Boolean> {
        String Source = Constants.OLDDATA + Constants.getROOTFOLDER();
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isFolderCreated = false;
            try {

                // Get the Folder for the sdcard
                try {
                    File externalFilesDir = getExternalFilesDir("");
                    String rootFolderPath = externalFilesDir + "/" + Constants.getROOTFOLDER();
                    File folder = new File(Source);
                    isFolderCreated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                isFolderCreated = false;
            }
            return isFolderCreated;
        }

        @Override
        protected void onPostExecute(Boolean Succeeded) {
            super.onPostExecute(Succeeded);
            // Link launches skip this step; their next screen comes from the token validation
            // callbacks.
            if(!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                try {
                    // When the prepackedbooks folder under ALLBOOKROOTPATH exists, startLoading
                    // runs at once; otherwise the loading message and spinner show while
                    // copyVideoFile unpacks the expansion file, and that unpack leads to
                    // startLoading.
                    File Newpath = new File(Constants.ALLBOOKROOTPATH +"prepackedbooks");
                    if (!Newpath.exists())
                    {
                        mMsgContainer.setVisibility(View.VISIBLE);
                        // MULTIPLY tints the indeterminate drawable with the app's main color.
                        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.kitaboo_main_color), PorterDuff.Mode.MULTIPLY);
                        progressBar.setVisibility(View.VISIBLE);
                        copyVideoFile copyPackage = new copyVideoFile();
                        copyPackage.execute();
                    }else{
                        mMsgContainer.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        startLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Uses the app's versionCode as the main expansion version, so the file looked up is
     * main.<versionCode>.<package>.obb; patch version 0 means no patch file is looked up.
     */
    private class copyVideoFile extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                 extract(SplashScreenActivity.this, versionCode, 0);

            } catch (PackageManager.NameNotFoundException e) {
                // If the package info lookup fails, only the trace is logged and this task
                // schedules no startLoading.
                e.printStackTrace();
            }


            return null;
        }
    }
}
