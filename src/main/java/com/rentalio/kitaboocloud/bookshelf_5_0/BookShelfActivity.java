/*
 * Bookshelf screen activity that lays out the top bar, bottom bar, search toolbar and profile
 * popups, and hosts a paged view whose adapter receives download, search and configuration events.
 * On creation it registers a fixed list of prepackaged ISBNs and their video IDs with
 * GlobalDataManager and sets the prepackage flag there, which later makes category filtering read
 * prepackaged data. Search fills one shared result list that the search adapter was built around.
 * setMainBookshelfViewVisible switches between the main toolbar and the search toolbar. Sign-out
 * goes through a confirmation dialog, clears per-user state, stops the sync service by broadcast
 * and restarts the task at the login screen.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.bookreader.views.link.LinkWebViewPlayer;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.ShelfUIConstants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.kitaboo.views.CircleImageView;
import com.rentalio.kitaboocloud.CategoryLoginSelection;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.ThemeParser.ThemeParent;
import com.rentalio.kitaboocloud.bookshelf_5_0.login.NewLoginScreen;
import com.rentalio.kitaboocloud.bookshelf_5_0.profile_setting.NewProfileSetting;
import com.rentalio.kitaboocloud.bookshelf_5_0.search.BookshelfSearchAdapter;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.download.controller.DownloadController;
import com.rentalio.kitaboocloud.interfaces.CategorySelectionCallabck;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.listener.PopUpVisibilityListener;
import com.rentalio.kitaboocloud.notifier.GlobalBookPositionManager;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.AboutUs;
import com.rentalio.kitaboocloud.views.BookshelfEditSerach;
import com.rentalio.kitaboocloud.views.KitabooSwipeRefreshLayout;
import com.rentalio.kitaboo.constants.Constants.SERVICETYPES;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.listener.IServiceResponseListener;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.service.response.ElasticSearchPojo.Hit;
import com.rentalio.service.response.ElasticSearchResponse;
import com.rentalio.services.kitaboo.response.RefreshUserTokenResponse;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.background.UnboundedBackgroudSyncService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several listener interfaces so that tab changes, clicks, popup visibility, IME
 * actions, category choices and service replies all come back to this one object; clicks are
 * dispatched by view ID in onClick.
 */
public class BookShelfActivity extends BookShelfBaseActivity implements CategorySelectionCallabck,TabLayout.OnTabSelectedListener, View.OnClickListener,PopUpVisibilityListener,TextView.OnEditorActionListener,IServiceResponseListener {
    /**
     * mFragmentHolder is looked up in initialize; mPopup is the header view of the sign-out popup
     * and is reassigned and themed each time showSighOutPopup builds that popup.
     */
    private RelativeLayout mFragmentHolder, mPopup;
    /**
     * Reset to 0 in onSignOut together with the other per-user fields.
     */
    private int mSelectedCategoryPosition = 0;
    /**
     * Created in onInitializationOfBookshelfCompleted; its current item is passed back to
     * adapter.onPageSelected whenever search is left, so it must exist whenever adapter is
     * non-null.
     */
    private CustomViewPager categoryPager;
    private static String mSearchText = "";
    public ThemeParent theme;
    /**
     * Null until onInitializationOfBookshelfCompleted runs; back handling, search exit and
     * download interruption check it before forwarding.
     */
    private ViewPagerAdapter adapter;
    /**
     * Kept hidden: it is set to GONE when created and again in both branches of
     * setMainBookshelfViewVisible.
     */
    private TabLayout tabLayout;
    private RelativeLayout mEdittextholder;
    private TextView mAcesCodeIcon,mAceesCodeIcon,mFavVideoIcon;
    private TextView mSearchBack,tvMagnifier,btnSearchCancel;
    private RelativeLayout mUserLayout,mClientLayout,mAboutUsLayout,mTopbar_popup,mAceesCodeConatiner,mProfileContainer;
    private TextView mHelpIcon,mTxtviewUserName,mEmailText,mAccountsPage,mProfileText,mTextAboutUS,mTextprivacyPolicy,mTextTers;
    private TextView mVersionTex,mProfileTxt,mAceesCodeTxt;
    private Button mBtnSignout;
    private ImageView mImgLogo;
    private FrameLayout mBookshelfFooterLayout,mTopbarContainer;
    private TextView mProfilePicIcon,mProfileIcon,mSearchIcon,mBottomBarToc,mbottomBarSearch,mBottomBarDownloaded,mBottomBarAllignment;
    private TextView mTvPowerBy,mTvPoweredbyLogo;
    private TextView mTextBack;
    private LinearLayout mSearchLayout;
    private TextView mTxtRedeemCode;
    private RelativeLayout mBottomActionBar,mainBottomBarLayout,mInnerBottomActionBar,mEditSearchLayout;
    private Typeface typeFace,customTypeFace;
    private Button mcircleImageView1;
    /**
     * Content view of the top-bar popup, inflated in initialize and handed to popupDisplay, which
     * must run after it is assigned.
     */
    View view;
    /**
     * Top-bar popup built once in initialize and shown from onClick when the profile icon carries
     * the fixed glyph checked there.
     */
    PopupWindow popupwindow_obj;
    PopupWindow mProfileSettingPopup;
    private BookshelfEditSerach mSearchBox;
    private UserSettingVO mUserSettingVO;
    private RecyclerView search_recycler_view;
    private BookshelfSearchAdapter bookshelfSearchAdapter;
    /**
     * Single result list shared with bookshelfSearchAdapter: it is created once in initialize and
     * given to the adapter's constructor, and later searches clear and refill this same instance
     * before notifying the adapter, never assigning a new list.
     */
    private ArrayList<UserBookVO> filteredDataForSearch;
    private Toolbar bookshelfMainToolbar, bookshelfSearchToolbar,toolbar;
    private RelativeLayout rlRecyclerViewContainer;
    private TextView tvTotalSearchedResult;
    private ProgressBar loader;
    private EditText etSearchBox;
    private String customBookID;
    /**
     * Last submitted query; performSearch sets it, and the remote-result handler and the adapter's
     * setData read it.
     */
    private String mSearchquery;
    private KitabooSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Category selection fragment currently placed in fragment_holder, or null after
     * removeFragment has taken it out.
     */
    private Fragment fragment;
    /**
     * Set when the sign-out popup is built; showSighOutPopup and closePopUp dismiss it and set it
     * back to null so the next tap builds a new popup.
     */
    private PopupWindow mSignOutShowPopup;
    /**
     * count and othersCategoryVO are both reset in onSignOut.
     */
    private int count = 0;
    private UserCategoryVO othersCategoryVO = null;
    /**
     * Filled by filterCategory from the database, then replaced by the prepackaged category list
     * when the prepackage flag is set.
     */
    private ArrayList<IUserCategory> userCategorylist;
    private IBook mRootBook;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private TextView mSettingIcon, mSettingText;
    /**
     * Profile picture view inside the sign-out popup; the popup's dismiss listener clears its
     * background.
     */
    private CircleImageView mUserProfilePic;
    private Button mRefreshButton;
    private TextView mTvCategroyIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Base-class setup runs before the layout is set, and invokeParent is called only after
        // setContentView, with the same layout ID.
        super.init();
        Intent i = getIntent();
        // Extras are read only on a fresh start; when the activity is recreated from saved state,
        // customBookID keeps its default null and the global popup flag is left untouched.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();

            if (extras == null) {
                customBookID = null;
            } else {
                // With extras present, the custom book ID is read and the shared any-popup-visible
                // flag is cleared; without extras the ID is set to null explicitly.
                customBookID = extras.getString(Constants.CUSTOME_BOOK_ID);
                GlobalDataManager.getInstance().setAnyPopupVisible(false);


            }
        }
        setContentView(R.layout.bookshelf_activity);
        super.invokeParent(i, 0, R.layout.bookshelf_activity);
        // A signed-in user's data is synced in the background until sign-out.
        if (mIsLogin)
            startService(new Intent(this, UnboundedBackgroudSyncService.class));
        // Phones are locked to portrait; other devices keep whatever orientation the system
        // chooses.
        if (Utils.isMobile(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The prepackaged catalogue is registered last, after the base class has been invoked with
        // the layout.
        createPrepackageBookDetails();

    }


    /**
     * Recursively copies an asset path to dstName. AssetManager.list returns an empty array for a
     * plain file, so such a path is copied with copyAssetFile; otherwise the directory is created
     * and each child is copied under the same relative name. The result is true only if every step
     * succeeded, and the &= lets later children still be copied after one fails. Example: source
     * "books" holding "a.epub" and "img/b.png" produces dst/a.epub and dst/img/b.png. An empty
     * asset directory also lists as empty, so it goes to copyAssetFile, whose open fails and
     * returns false.
     */
    public static boolean copyAssetFolder(Context context, String srcName, String dstName) {
        try {
            boolean result = true;
            String fileList[] = context.getAssets().list(srcName);
            // A null listing makes the whole copy report false at once.
            if (null == fileList) return false;

            if (fileList.length == 0) {
                result = copyAssetFile(context, srcName, dstName);
            } else {
                File file = new File(dstName);
                // mkdirs returns false when the directory already exists, so isDirectory turns
                // that case into success.
                result = file.mkdirs() || file.isDirectory();
                for (String filename : fileList) {
                    result &= copyAssetFolder(context, srcName + File.separator + filename, dstName + File.separator + filename);
                }
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams one asset into dstName in 1024-byte chunks, replacing any existing file. The parent
     * directory must already exist, which copyAssetFolder ensures before recursing. Any
     * IOException is printed and reported as false.
     */
    public static boolean copyAssetFile(Context context, String srcName, String dstName) {
        try {
            InputStream in = context.getAssets().open(srcName);
            File outFile = new File(dstName);
            OutputStream out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream; writing only the bytes read keeps a short final
            // chunk from adding stale bytes left in the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Registers the fixed prepackaged catalogue: an ordered list of 48 ISBNs and a map from ISBN
     * to video ID, both handed to GlobalDataManager, after which the app is marked as prepackaged.
     * Each of the 48 listed ISBNs has exactly one entry in the map, and the map holds no other
     * keys. Because of the flag set here, filterCategory takes its categories from the prepackaged
     * list rather than the database result.
     */
    private void createPrepackageBookDetails() {

        ArrayList<String> prepackageISBNlist = new ArrayList<>();
        prepackageISBNlist.add("9102019000001");
        prepackageISBNlist.add("9102019000002");
        prepackageISBNlist.add("9102019000003");
        prepackageISBNlist.add("9102019000004");
        prepackageISBNlist.add("9102019000005");
        prepackageISBNlist.add("9102019000006");
        prepackageISBNlist.add("9102019000007");
        prepackageISBNlist.add("9102019000008");
        prepackageISBNlist.add("9102019000009");
        prepackageISBNlist.add("9102019000010");
        prepackageISBNlist.add("9102019000011");
        prepackageISBNlist.add("9102019000012");
        prepackageISBNlist.add("9102019000013");
        prepackageISBNlist.add("9102019000014");
        prepackageISBNlist.add("9102019000015");
        prepackageISBNlist.add("9102019000016");
        prepackageISBNlist.add("9102019000017");
        prepackageISBNlist.add("9102019000018");
        prepackageISBNlist.add("9102019000019");
        prepackageISBNlist.add("9102019000020");
        prepackageISBNlist.add("9102019000021");
        prepackageISBNlist.add("9102019000022");
        prepackageISBNlist.add("9102019000023");
        prepackageISBNlist.add("9102019000024");
        prepackageISBNlist.add("9102019000032");
        prepackageISBNlist.add("9102019000033");
        prepackageISBNlist.add("9102019000034");
        prepackageISBNlist.add("9102019000035");
        prepackageISBNlist.add("9102019000036");
        prepackageISBNlist.add("9102019000037");
        prepackageISBNlist.add("9102019000038");
        prepackageISBNlist.add("9102019000039");
        prepackageISBNlist.add("9102019000040");
        prepackageISBNlist.add("9102019000041");
        prepackageISBNlist.add("9102019000042");
        prepackageISBNlist.add("9102019000043");
        prepackageISBNlist.add("9102019000044");
        prepackageISBNlist.add("9102019000045");
        prepackageISBNlist.add("9102019000046");
        prepackageISBNlist.add("9102019000047");
        prepackageISBNlist.add("9102019000048");
        prepackageISBNlist.add("9102019000052");

        // Second group of six ISBNs; each of them also has an entry in the map below.
        prepackageISBNlist.add("1510201900001");
        prepackageISBNlist.add("1510201900002");
        prepackageISBNlist.add("1510201900003");
        prepackageISBNlist.add("1510201900004");
        prepackageISBNlist.add("1510201900005");
        prepackageISBNlist.add("1510201900006");

        // ISBN to video ID. No key is put twice, so no entry overwrites another, and lookups for
        // any listed ISBN find a value.
        HashMap<String, String> videoByIsbnMap = new HashMap<>();


        videoByIsbnMap.put("1510201900006", "211355");
        videoByIsbnMap.put("1510201900005", "211354");
        videoByIsbnMap.put("1510201900004", "211356");
        videoByIsbnMap.put("1510201900003", "211357");
        videoByIsbnMap.put("1510201900002", "211358");
        videoByIsbnMap.put("1510201900001", "211359");

        videoByIsbnMap.put("9102019000052", "211204");

        videoByIsbnMap.put("9102019000048", "211199");
        videoByIsbnMap.put("9102019000047", "211203");
        videoByIsbnMap.put("9102019000046", "211193");
        videoByIsbnMap.put("9102019000045", "211195");
        videoByIsbnMap.put("9102019000044", "211194");
        videoByIsbnMap.put("9102019000043", "211190");
        videoByIsbnMap.put("9102019000042", "211205");
        videoByIsbnMap.put("9102019000041", "211192");
        videoByIsbnMap.put("9102019000040", "211188");
        videoByIsbnMap.put("9102019000039", "211202");
        videoByIsbnMap.put("9102019000038", "211191");
        videoByIsbnMap.put("9102019000037", "211189");
        videoByIsbnMap.put("9102019000036", "211187");
        videoByIsbnMap.put("9102019000035", "211186");
        videoByIsbnMap.put("9102019000034", "211183");
        videoByIsbnMap.put("9102019000033", "211182");
        videoByIsbnMap.put("9102019000032", "211185");
        videoByIsbnMap.put("9102019000024", "211168");
        videoByIsbnMap.put("9102019000023", "211166");
        videoByIsbnMap.put("9102019000009", "211210");
        videoByIsbnMap.put("9102019000001", "211150");
        videoByIsbnMap.put("9102019000002", "211153");
        videoByIsbnMap.put("9102019000003", "211149");
        videoByIsbnMap.put("9102019000004", "211147");
        videoByIsbnMap.put("9102019000005", "211151");
        videoByIsbnMap.put("9102019000006", "211154");
        videoByIsbnMap.put("9102019000007", "211152");
        videoByIsbnMap.put("9102019000008", "211148");
        videoByIsbnMap.put("9102019000010", "211157");
        videoByIsbnMap.put("9102019000011", "211158");
        videoByIsbnMap.put("9102019000012", "211159");
        videoByIsbnMap.put("9102019000013", "211169");
        videoByIsbnMap.put("9102019000014", "211170");
        videoByIsbnMap.put("9102019000015", "211160");
        videoByIsbnMap.put("9102019000016", "211163");
        videoByIsbnMap.put("9102019000017", "211167");
        videoByIsbnMap.put("9102019000018", "211171");
        videoByIsbnMap.put("9102019000019", "211164");
        videoByIsbnMap.put("9102019000020", "211165");
        videoByIsbnMap.put("9102019000021", "211177");
        videoByIsbnMap.put("9102019000022", "211173");


        // All three values go to the shared GlobalDataManager instance; the prepackage flag set
        // last is what filterCategory later checks.
        GlobalDataManager.getInstance().setPreackageISBNList(prepackageISBNlist);
        GlobalDataManager.getInstance().setVideoByIsbnMap(videoByIsbnMap);
        GlobalDataManager.getInstance().setPrepackageApp(true);
    }

    /**
     * Places a new CategoryLoginSelection fragment in fragment_holder, replacing whatever was
     * there, and keeps it in the fragment field so removeFragment can take it out once a category
     * is picked. Reached by tapping the back text in onClick.
     */
    private void addCategorySelectionFragment(){
        FragmentManager fm = getSupportFragmentManager();
        fragment = new CategoryLoginSelection();
        fm.beginTransaction()
                .replace(R.id.fragment_holder, fragment, "category_selection")
                .commit();
    }

    /**
     * Binds the views of the activity layout and of the inflated top-bar popup layout, builds the
     * search list and its adapter, installs the search box listeners, applies visibility flags
     * from boolean resources and finally sets the icon glyphs. Reached through initialization().
     * The fields that setListeners, setThemeColor and the search methods use are bound only here,
     * so they stay null until this has run.
     */
    public void initialize() {
        mFragmentHolder = (RelativeLayout) findViewById(R.id.fragment_holder);
        mUserSettingVO = UserController.getInstance(this).getUserSettings();
        mcircleImageView1 = (Button) findViewById(R.id.circleImageView1);
        mSearchBox = (BookshelfEditSerach) findViewById(R.id.edtserachtext);
        mEditSearchLayout =(RelativeLayout)findViewById(R.id.editHeaderLayout);
        mAcesCodeIcon = (TextView) findViewById(R.id.access_code);
        mProfilePicIcon = (TextView) findViewById(R.id.profile_pic_icon);
        mSearchIcon = (TextView) findViewById(R.id.search_icon);
        mImgLogo = (ImageView) findViewById(R.id.imglogo);
        mBookshelfFooterLayout = (FrameLayout) findViewById(R.id.poweredByContainer);
        mTopbarContainer = (FrameLayout) findViewById(R.id.bookshelf_toolbar_container);
        mBtnSignout = (Button) findViewById(R.id.btnSignOut);
        mTvPowerBy = (TextView) findViewById(R.id.tvPowerByID);
        mTvPoweredbyLogo = (TextView) findViewById(R.id.poweredby_logo);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout_tab);
        mEdittextholder = (RelativeLayout) findViewById(R.id.edittextholder);
        mBottomActionBar = (RelativeLayout)findViewById(R.id.bottomActionBar);
        mainBottomBarLayout =(RelativeLayout)findViewById(R.id.mainBottomBarLayout);
        mInnerBottomActionBar =(RelativeLayout)findViewById(R.id.bottombarInnerLayout);
        mBottomBarToc = findViewById(R.id.bottomActionBar_toc);
        mbottomBarSearch = findViewById(R.id.bottomActionbar_Search);
        mBottomBarDownloaded = findViewById(R.id.bottomActionBar_downloaded);
        mBottomBarAllignment= findViewById(R.id.bottomActionbar_Alignment);
        // The powered-by label and its logo are shown or hidden together, driven by one boolean
        // resource.
        if(getApplicationContext().getResources().getBoolean(R.bool.show_powered_by_kitaboo)){
            mTvPowerBy.setVisibility(View.VISIBLE);
            mTvPoweredbyLogo.setVisibility(View.VISIBLE);
        } else {
            mTvPowerBy.setVisibility(View.GONE);
            mTvPoweredbyLogo.setVisibility(View.GONE);
        }
         customTypeFace = Typefaces.get(getBaseContext(), getResources().getString(R.string.kitaboo_bookshelf_font_file_name));
        mTxtRedeemCode = (TextView) findViewById(R.id.txtRedeemCode);
        bookshelfMainToolbar= (Toolbar) findViewById(R.id.bookshelf_main_toolbar);
        bookshelfSearchToolbar= (Toolbar) findViewById(R.id.bookshelf_search_toolbar);
        rlRecyclerViewContainer= (RelativeLayout) findViewById(R.id.rl_recyclerView_container);
        tvTotalSearchedResult= (TextView) findViewById(R.id.tv_total_searched_result);
        loader= (ProgressBar) findViewById(R.id.loader);
        // Starts hidden; performSearch shows it and performOperationOnSearchData hides it again.
        loader.setVisibility(View.GONE);
        search_recycler_view= (RecyclerView) findViewById(R.id.search_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        search_recycler_view.setLayoutManager(mLayoutManager);
        // The search adapter is constructed around this list; every later search changes its
        // contents in place.
        filteredDataForSearch = new ArrayList<>();
        bookshelfSearchAdapter= new BookshelfSearchAdapter(BookShelfActivity.this, filteredDataForSearch);
        search_recycler_view.setAdapter(bookshelfSearchAdapter);
        mSearchBack = (TextView) findViewById(R.id.search_back);
        tvMagnifier = (TextView) findViewById(R.id.tv_magnifier);
        etSearchBox = (EditText) findViewById(R.id.et_search_box);
        btnSearchCancel = (TextView) findViewById(R.id.btn_search_cancel);

        // Gaining focus asks the input method to show the soft keyboard implicitly.
        etSearchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // setMainBookshelfViewVisible can make the box unfocusable; a touch makes it focusable
        // again and requests focus. Returning false lets the normal touch handling, such as
        // placing the cursor, continue.
        etSearchBox.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etSearchBox.setFocusable(true);
                etSearchBox.setFocusableInTouchMode(true);
                etSearchBox.requestFocus();

                return false;
            }
        });
        // IME actions from the search box arrive at onEditorAction.
        etSearchBox.setOnEditorActionListener(this);
        // Starts in the main bookshelf view; that path also clears any search state.
        setMainBookshelfViewVisible(true);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup layout is inflated with no parent and kept in view, which popupDisplay below
        // sets as the popup content, so this inflation has to come first.
        view= inflater.inflate(R.layout.mobile_bookshelf_topbar_profilesetting_popup,null);
        mAceesCodeIcon = (TextView)view.findViewById(R.id.accesscode_icon);
        mProfileIcon  = (TextView)view.findViewById(R.id.profile_icon);
        mAceesCodeTxt= (TextView)view.findViewById(R.id.acesscode);
        mAceesCodeTxt.setText(getResources().getString(R.string.dialog_login_edit_access_code));
        mProfileTxt= (TextView)view.findViewById(R.id.profile_setting);
        mProfileTxt.setText(getResources().getString(R.string.profile_setting_button_text));
        mTopbar_popup=(RelativeLayout) view.findViewById(R.id.topbar_popup);
        mAceesCodeConatiner = (RelativeLayout)view.findViewById(R.id.acesscode_container);
        mProfileContainer=(RelativeLayout) view.findViewById(R.id.profile_setting_container);
        popupwindow_obj = popupDisplay();
        mAceesCodeConatiner.setOnClickListener(this);
        mProfileContainer.setOnClickListener(this);
        mbottomBarSearch.setOnClickListener(this);
        // The top-bar access code icon is hidden on phones, and on other devices when the access
        // code resource flag is off.
        if (Utils.isMobile(this) || !getResources().getBoolean(R.bool.show_bookshelf_access_code)) {
            mAcesCodeIcon.setVisibility(View.GONE);
        }
        // On phones the access code entry inside the popup is removed only when the access code
        // flag is off.
        if (Utils.isMobile(this)) {
            if (!getResources().getBoolean(R.bool.show_bookshelf_access_code)) {
                mAceesCodeConatiner.setVisibility(View.GONE);
            }
        }

        mTextBack = (TextView)  findViewById(R.id.text_back);
        mTextBack.setOnClickListener(this);
        // The back text starts hidden; once visible, tapping it opens category selection through
        // onClick.
        mTextBack.setVisibility(View.GONE);
        // Glyphs are applied last, after every icon view above has been found.
        setUpIconFonts();
    }

    /**
     * In the main view, back behaves as usual. While search is showing, back leaves search instead
     * of closing the activity: the current page is first announced again to the pager adapter,
     * then the main view is restored, which also clears the query.
     */
    @Override
    public void onBackPressed() {
        if (bookshelfMainToolbar.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            if (adapter != null)
                adapter.onPageSelected(categoryPager.getCurrentItem());
            setMainBookshelfViewVisible(true);
        }
    }

    /**
     * Handles only the IME search action and consumes it by returning true; any other action
     * returns false so the default handling runs. Empty text does not search: it keeps the search
     * view open and shows a toast.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (etSearchBox != null && !etSearchBox.getText().toString().isEmpty()) {
                performSearch();
            } else {
                setMainBookshelfViewVisible(false);
                Toast.makeText(this,getResources().getString(R.string.search_empty),Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs a case-insensitive search on the device and hands the results to
     * performOperationOnSearchData as a local search. The box loses focus and the keyboard is
     * hidden before the query is read. Builds with is_ltpm_client set search the signed-in user's
     * books from the database; all others search the prepackaged book list in GlobalDataManager.
     * An empty query only hides the result container.
     */
    private void performSearch() {
        etSearchBox.clearFocus();
        etSearchBox.setFocusable(false);
        Utils.hideKeyboard(BookShelfActivity.this, etSearchBox);
        mSearchquery = etSearchBox.getText().toString();

        if (!mSearchquery.isEmpty() && filteredDataForSearch != null) {
            // The shared list is cleared before refilling, so results from the previous query
            // don't remain.
            filteredDataForSearch.clear();
            // Filtering below is synchronous, so the loader is hidden again within the same call
            // by performOperationOnSearchData.
            loader.setVisibility(View.VISIBLE);

            if(getResources().getBoolean(R.bool.is_ltpm_client)) {
                ArrayList<IBook> mUserBooksList = DBController.getInstance(BookShelfActivity.this).getManager()
                        .getAllBooksByUserID(UserController.getInstance(this).getUserVO().getUserID());
                filteredDataForSearch.addAll(filterBookDataToSearch(mSearchquery, mUserBooksList));
                performOperationOnSearchData(filteredDataForSearch,true);
            }else{

                ArrayList<IBook> mUserBooksList = GlobalDataManager.getInstance().getPrepackBookList();
                filteredDataForSearch.addAll(filterBookDataToSearch(mSearchquery, mUserBooksList));
                performOperationOnSearchData(filteredDataForSearch,true);

            }

        } else {
            rlRecyclerViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Service callback. A token-refresh reply stores the new token through the database manager. A
     * remote search reply with hits appends the converted rows to the shared list, without
     * clearing it first, and shows them as a non-local search, but only when isSuccess is true. A
     * reply without a hit section hides the loader and shows a no-results toast.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {
        if (response.getResponseRequestType().equals(SERVICETYPES.REFRESH_USER_TOKEN)) {
            DBController.getInstance(this).getManager().updateUserToken(((RefreshUserTokenResponse) response).getUserVO());
        }
        if (response.getResponseRequestType().equals(SERVICETYPES.ELASTIC_SEARCH_REQUEST)) {
            ElasticSearchResponse elasticSearchResponse = (ElasticSearchResponse) response;

            if (elasticSearchResponse.getSearchResult() != null && elasticSearchResponse.getSearchResult().getHits() != null) {
                List<Hit> searchResultList = elasticSearchResponse.getSearchResult().getHits().getHits();
                long totalArticle = elasticSearchResponse.getSearchResult().getHits().getTotal();
                if (elasticSearchResponse.isSuccess()) {
                    filteredDataForSearch.addAll(filterBookDataForElasticSearchSearch(mSearchquery, searchResultList, totalArticle));
                    performOperationOnSearchData(filteredDataForSearch,false);
                }
            } else {
                loader.setVisibility(View.GONE);
                Toast.makeText(this,getResources().getString(R.string.no_search_result_found),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void requestErrorOccured(ServiceException exception) {
        // Only the first entry of the invalid-field map is examined. Code 103 shows the
        // session-expired alert when auto log-off is on, and refreshes the token otherwise.
        if(exception!=null && exception.getInvalidFields()!=null && !exception.getInvalidFields().isEmpty()) {
            Map.Entry<String, Integer> entObj = exception.getInvalidFields().entrySet().iterator().next();
            if (UserController.getInstance(getBaseContext()).getUserSettings().getIsAutoLogOffEnabled() && (entObj.getValue()) == 103) {
                showSessionExpiredAlert();
            } else if (entObj.getValue() == 103 && exception.getResponseRequestType() != Constants.SERVICETYPES.REFRESH_USER_TOKEN) {
                // The refresh carries the current token and the failed request's type, with this
                // activity as listener, so its reply comes back to requestCompleted, which saves
                // the new token.
                KitabooServiceAPI.getObject().getServiceAdapter().refreshUserToken(UserController.getInstance(getBaseContext()).getUserVO().getToken(), exception.getResponseRequestType().toString(), this);
            } else if (exception.getResponseRequestType().equals(Constants.SERVICETYPES.REFRESH_USER_TOKEN)) {
                DialogUtils.displayToast(getBaseContext(), getResources().getString(R.string.alert_session_expired), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    /**
     * Shows a finished result list. The loader is always hidden first. With at least one result it
     * switches to the search view, writes the count, the found-for string and the query in the
     * theme's instance text colour, and tells the adapter whether the results are local. Example:
     * 3 matches for "math" give "3 " + found-for string + " " followed by "math" in the theme
     * colour. With no results it clears the search state, reopens the empty search view with the
     * keyboard and shows a toast.
     */
    private void performOperationOnSearchData(ArrayList<UserBookVO> filteredDataForSearch,boolean isLocalSearch) {
        loader.setVisibility(View.GONE);
        if (filteredDataForSearch.size()>=1) {
            setMainBookshelfViewVisible(false);
            String text = filteredDataForSearch.size()+" "+getResources().getString(R.string.search_result_found_for)+" ";

            if(GlobalDataManager.getInstance().getTheme()!=null) {
                // The count line is written only when a theme is loaded; the query text is taken
                // from the box, which still holds what the user typed.
                String coloredText = "<font color='" + Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getSearch().getInstancesTextColor()) + "'>" + etSearchBox.getText().toString() + "</font>";
                                      tvTotalSearchedResult.setText(Html.fromHtml(text+coloredText));
            }
            // isLocalSearch is true from performSearch and false from requestCompleted.
            bookshelfSearchAdapter.setData(isLocalSearch,mSearchquery);
            bookshelfSearchAdapter.notifyDataSetChanged();
        } else {
            clearSearchAdapter();
            setMainBookshelfViewVisible(false);
            Toast.makeText(this,getResources().getString(R.string.no_search_result_found),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns remote search hits into UserBookVO rows, one per hit and in hit order. A missing text
     * field becomes an empty string, and a missing source or id becomes 0. The first highlighted
     * title fragment is stored in the category name field. The id string is parsed as a long, so a
     * non-numeric id throws NumberFormatException.
     */
    private ArrayList<UserBookVO> filterBookDataForElasticSearchSearch(String query, List<Hit> searchResultList, long totalArticle) {

        ArrayList<UserBookVO> searchResultListNew = new ArrayList<UserBookVO>();
        for (Hit obj : searchResultList) {
            UserBookVO vo = new UserBookVO();
            vo.setBookTitle((obj.getSource()!=null && obj.getSource().getBookTitle()!=null)? obj.getSource().getBookTitle():"");
            vo.setCategoryName((obj.getHighlight()!=null && obj.getHighlight().getBookTitle()!=null && obj.getHighlight().getBookTitle().get(0)!=null)? obj.getHighlight().getBookTitle().get(0):"");
            vo.setThumbURI((obj.getSource()!=null && obj.getSource().getBookThumbnail()!=null)?obj.getSource().getBookThumbnail() : "");
            vo.setDescription((obj.getSource()!=null && obj.getSource().getDescription()!=null)?obj.getSource().getDescription():"");
            vo.setNoOfInstances((obj.getSource()==null)?0:obj.getSource().getCount());
            vo.setEbookID(Long.parseLong((obj.getId()==null)? "0":obj.getId()));
            vo.setBookAssetType((obj.getType()!=null)?obj.getType():"");
            searchResultListNew.add(vo);
        }
        return searchResultListNew;
    }

    /**
     * Matches the trimmed, lower-cased query as a substring of the title, author or ISBN. A book
     * matching any of the three is added once, in list order. Example: " Alg " becomes "alg" and
     * matches the title "Algebra I". Each match is cast to UserBookVO, so the list must hold that
     * type.
     */
    private ArrayList<UserBookVO> filterBookDataToSearch(String query, ArrayList<IBook> mUserBooksList) {
        query = query.toLowerCase().trim();
        ArrayList<UserBookVO> searchResultList = new ArrayList<>();
        for (IBook book : mUserBooksList) {
            if (book.getBookTitle().toLowerCase().contains(query) || book.getAuthorName().toLowerCase().contains(query) || book.getBookISBN().toLowerCase().contains(query)) {
                searchResultList.add((UserBookVO) book);
            }
        }
        return searchResultList;
    }

    /**
     * Switches between the main bookshelf view and the search view. true clears the search state,
     * shows the main toolbar, hides the search toolbar and results, and makes the box unfocusable
     * with the keyboard hidden. false shows the search toolbar and the result container, using one
     * fixed background colour when results exist and another when the list is empty. The tab strip
     * is hidden in both cases.
     */
    private void setMainBookshelfViewVisible(boolean isVisible) {
        if (isVisible) {
            clearSearchAdapter();
            if (tabLayout != null)
                tabLayout.setVisibility(View.GONE);
            bookshelfMainToolbar.setVisibility(View.VISIBLE);
            bookshelfSearchToolbar.setVisibility(View.GONE);
            rlRecyclerViewContainer.setVisibility(View.GONE);
            etSearchBox.setFocusable(false);
            etSearchBox.setFocusableInTouchMode(false);
            Utils.hideKeyboard(BookShelfActivity.this, etSearchBox);
        } else {
            if (filteredDataForSearch != null && filteredDataForSearch.size() > 0) {
                rlRecyclerViewContainer.setBackgroundColor(Color.parseColor("#ebebeb"));
            } else {
                rlRecyclerViewContainer.setBackgroundColor(Color.parseColor("#57000000"));
            }
            if (tabLayout != null)
                tabLayout.setVisibility(View.GONE);
            bookshelfMainToolbar.setVisibility(View.GONE);
            bookshelfSearchToolbar.setVisibility(View.VISIBLE);
            rlRecyclerViewContainer.setVisibility(View.VISIBLE);
            // Reads the list without a null check; initialize creates it before its own first call
            // here. With results the keyboard stays hidden; with none the box is focused and the
            // keyboard shown so the user can type a query.
            if (filteredDataForSearch.size() > 0) {
                etSearchBox.setFocusable(false);
                etSearchBox.setFocusableInTouchMode(false);
                Utils.hideKeyboard(BookShelfActivity.this, etSearchBox);
            } else {
                etSearchBox.setFocusable(true);
                etSearchBox.setFocusableInTouchMode(true);
                etSearchBox.requestFocus();
                Utils.showKeyboard(BookShelfActivity.this, etSearchBox);
            }
        }
    }

    /**
     * Resets the search: empties the count text, the query and the result list, restores the hint
     * and notifies the adapter. Does nothing until initialize has created the list, the box and
     * the adapter.
     */
    private void clearSearchAdapter() {
        if (filteredDataForSearch != null && etSearchBox != null && bookshelfSearchAdapter != null) {
            tvTotalSearchedResult.setText("");
            etSearchBox.setText("");
            etSearchBox.setHint(getResources().getString(R.string.topbar_search));
            filteredDataForSearch.clear();
            bookshelfSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called once the base class has the bookshelf ready. It creates the pager and its adapter,
     * calls disableScroll(true) on the pager and hides the scrollable tab strip. The pager and tab
     * colours come from the theme only when one is loaded. Until this runs adapter is null, which
     * back handling and most download callbacks check.
     */
    @Override
    public void onInitializationOfBookshelfCompleted() {
        categoryPager = (CustomViewPager)findViewById(R.id.bookviewpager);
        categoryPager.setPageTransformer(true, new DefaultTransformer());
        adapter = new ViewPagerAdapter(this,getSupportFragmentManager(),categoryPager);
        categoryPager.setAdapter(adapter);
        tabLayout = (TabLayout)findViewById(R.id.book_tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setVisibility(View.GONE);
        categoryPager.disableScroll(true);
        if(GlobalDataManager.getInstance().getTheme()!=null) {
            categoryPager.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBackground()));
            tabLayout.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getTopPanel().getBackground()), new float[]{2, 2, 2, 2, 2, 2, 2, 2}, 0, Color.parseColor("#00ff99")));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getTopPanel().getCategoriesTextSelectedBar()));
        }
    }

    /**
     * Forwards the change to the pager adapter when it exists, then reapplies the bottom bar's
     * left and right margins from a dimension resource, which Android may resolve to a different
     * value for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter!=null) {
            adapter.onConfigurationChanged();
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mBottomActionBar.getLayoutParams();
        int padding = (int)getResources().getDimension(R.dimen.bottomActionBar_LeftRight_Padding);
        lp.setMargins(padding,0,padding,0);
        mBottomActionBar.setLayoutParams(lp);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Walks the TabLayout's view tree: child 0 is taken as the tab strip, its child at the tab
        // position as the tab view, and that view's child 1 as the text label, which is then
        // bolded and coloured. Any change to that layout breaks the casts.
        TextView selected = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
        selected.setTypeface(null, Typeface.BOLD);
        if(GlobalDataManager.getInstance().getTheme()!=null) {
            selected.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getTopPanel().getCategoriesTextSelectedColor()));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Same view-tree walk as onTabSelected; here the label gets normal weight and all-caps is
        // turned off.
        TextView selected = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
        selected.setTypeface(null, Typeface.NORMAL);
        if(GlobalDataManager.getInstance().getTheme()!=null) {
            selected.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getTopPanel().getCategoriesTextSelectedColor()));
        }
        selected.setAllCaps(false);
    }

    /**
     * Reselecting a tab does nothing, and the profile-picture and shelf-updated callbacks below
     * are also empty.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onProfilePicUploadStatus() {

    }

    @Override
    public void onShelfUpdatedDelegate() {
    }

    /**
     * Routes the top-bar icons, the search back and cancel buttons and the bottom alignment button
     * to onClick. The bottom search button and the popup entries are registered in initialize.
     */
    @Override
    protected void setListeners() {
        mSearchIcon.setOnClickListener(this);
        mProfilePicIcon.setOnClickListener(this);
        mAcesCodeIcon.setOnClickListener(this);
        mSearchBack.setOnClickListener(this);
        btnSearchCancel.setOnClickListener(this);
        mBottomBarAllignment.setOnClickListener(this);
    }

    /**
     * Applies theme colours to the top bar, top-bar popup, search bar and bottom bar, but only
     * when a theme has been loaded; otherwise the layout's own colours stay. Each value goes
     * through Color.parseColor, which throws IllegalArgumentException on a malformed colour
     * string.
     */
    @Override
    public void setThemeColor() {
        if(GlobalDataManager.getInstance().getTheme()!=null){
            mTopbarContainer.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getTopPanel().getBackground()));
            bookshelfMainToolbar.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getTopPanel().getBackground()));
            mAcesCodeIcon.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getTopPanel().getIconsColor()));
            mProfilePicIcon.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getTopPanel().getIconsColor()));
            mSearchIcon.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getTopPanel().getIconsColor()));
            mSearchBack.setTextColor(Color.parseColor(UserController.getInstance(this).getUserSettings().get_reader_icon_color()));
            mBookshelfFooterLayout.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBottomPanel().getBackground()));
            mTvPowerBy.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBottomPanel().getTextColor()));
            mTvPoweredbyLogo.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBottomPanel().getIconsColor()));
            mAceesCodeIcon.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getActionButtonTextColor()));
            mProfileIcon.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getActionButtonTextColor()));
            mAceesCodeTxt.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getButtonTextColor()));
            mProfileTxt.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getButtonTextColor()));
            mTopbar_popup.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getOtherPopups().getPopupBackground()));
            mSearchBack.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getSearch().getIconsColor()));

            mEdittextholder.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getSearch().getInputPanelBackground()));
            tvMagnifier.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getSearch().getIconsColor()));

            btnSearchCancel.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getSearch().getCloseIconColor()));

            etSearchBox.setHintTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getSearch().getHintTextColor()));

            mainBottomBarLayout.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBottomPanel().getBackground()));
            mBottomActionBar.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBottomPanel().getBackground()));
            mBottomBarToc.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBottomPanel().getIconsColor()));
            mbottomBarSearch.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBottomPanel().getIconsColor()));
            mBottomBarDownloaded.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBottomPanel().getIconsColor()));
            mBottomBarAllignment.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getBookshelf().getBottomPanel().getIconsColor()));
        }
    }

    /**
     * Loads the bookshelf icon font and puts a glyph character into each icon view, turning off
     * all-caps so the characters are not case-transformed. The profile icon gets one glyph on
     * phones and another on larger screens and is then hidden either way. onClick compares this
     * icon's text with a fixed glyph to decide between the top-bar popup and the sign-out popup or
     * settings.
     */
    @Override
    public void setUpIconFonts() {
        typeFace = Typefaces.get(this, getResources().getString(R.string.kitaboo_bookshelf_font_file_name));
        mSearchIcon.setTypeface(typeFace);
        mSearchIcon.setAllCaps(false);
        mSearchIcon.setText(ShelfUIConstants.SHELF_ADD_SEARCH_IC_ENABLE_TEXT);
        mAcesCodeIcon.setTypeface(typeFace);
        mAcesCodeIcon.setAllCaps(false);
        mAcesCodeIcon.setText(ShelfUIConstants.SHELF_ACCESS_CODE_IC_ENABLE_TEXT);
        mProfilePicIcon.setTypeface(typeFace);
        mProfilePicIcon.setAllCaps(false);
        if (!Utils.isMobile(BookShelfActivity.this)) {
            mProfilePicIcon.setText(ShelfUIConstants.SHELF_DEFAULT_IC_TEXT);
        }else
            mProfilePicIcon.setText(ShelfUIConstants.SHELF_MORE_OPTION_ICON);
        mProfilePicIcon.setVisibility(View.GONE);
        // The popup icons exist only in the popup layout inflated in initialize and are given
        // glyphs only on phones.
        if (Utils.isMobile(this)) {
            mAceesCodeIcon.setTypeface(typeFace);
            mAceesCodeIcon.setAllCaps(false);
            mAceesCodeIcon.setText(ShelfUIConstants.SHELF_ACCESS_CODE_IC_ENABLE_TEXT);
            mProfileIcon.setTypeface(typeFace);
            mProfileIcon.setAllCaps(false);
            mProfileIcon.setText(ShelfUIConstants.SHELF_DEFAULT_IC_TEXT);
        }

        mTvPoweredbyLogo.setTypeface(typeFace);
        mTvPoweredbyLogo.setAllCaps(false);
        mTvPoweredbyLogo.setText("\u0427");
        mSearchBack.setTypeface(typeFace);
        mSearchBack.setAllCaps(false);
        mSearchBack.setText(ShelfUIConstants.SHELF_SEARCH_BACK_ENABLE_TEXT);
        tvMagnifier.setTypeface(typeFace);
        tvMagnifier.setAllCaps(false);
        tvMagnifier.setText(ShelfUIConstants.BOOKSHELF_SEARCH_MAGNIFIER);
        btnSearchCancel.setTypeface(typeFace);
        btnSearchCancel.setAllCaps(false);
        btnSearchCancel.setText(ShelfUIConstants.BOOKSHELF_SEARCH_CANCEL);
        mBottomBarToc.setTypeface(typeFace);
        mBottomBarToc.setAllCaps(false);
        mBottomBarToc.setText("\u03f9");
        mbottomBarSearch.setTypeface(typeFace);
        mbottomBarSearch.setAllCaps(false);
        mbottomBarSearch.setText("\u04ec");
        mBottomBarDownloaded.setTypeface(typeFace);
        mBottomBarDownloaded.setAllCaps(false);
        mBottomBarDownloaded.setText("\u03f7");
        mBottomBarAllignment.setTypeface(typeFace);
        mBottomBarAllignment.setAllCaps(false);
        mBottomBarAllignment.setText("\u039e");

        mTextBack.setTypeface(typeFace);
        mTextBack.setAllCaps(false);
        mTextBack.setText(ShelfUIConstants.SHELF_SEARCH_BACK_ENABLE_TEXT);


    }

    /**
     * Base-class hook; all view binding happens in initialize.
     */
    @Override
    public void initialization() {
        initialize();
    }


    /**
     * Resets the per-user fields, marks the user as logged out, broadcasts stopService to the
     * background sync service, dismisses the base sign-out popup, restores the default logo and
     * then opens the login screen. The confirmation dialogs log the user out in the database
     * before calling this.
     */
    @Override
    public void onSignOut() {
        mSelectedCategoryPosition = 0;
        count = 0;
        othersCategoryVO = null;
        FLAG_BOOK_NOT_AVAILABLE = false;
        mIsLogin = false;
        // Sent through LocalBroadcastManager, so only receivers registered in this process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(UnboundedBackgroudSyncService.BROADCAST_START_TIMEOUT).putExtra("stopService", true));
        userSetting(false);
        if (mSignOutPopup!= null)
            mSignOutPopup.dismiss();
        resetlogo();
        openLoginActivity();
    }

    /**
     * Shows the bundled logo, then deletes the stored client logo file if it exists.
     */
    private void resetlogo() {
        mImgLogo.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.logo));
        File imgFile  = new File(Constants.CLIENT_LOGO_PATH);
        if(imgFile.exists()){
            imgFile.delete();
        }
    }

    /**
     * Opens the login screen as a fresh task: NEW_TASK with CLEAR_TASK finishes every activity
     * already in the task, including this one, so back from login cannot return to the bookshelf.
     * A fade animation replaces the default transition.
     */
    private void openLoginActivity() {
        Intent intent ;
        if(getApplicationContext().getResources().getBoolean(R.bool.LoginScreen_V2) )  {
            intent = new Intent(BookShelfActivity.this, NewLoginScreen.class);
        }
        else
        {
            intent = new Intent(BookShelfActivity.this, NewLoginScreen.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * Forwards a finished download to the pager adapter and, when a search item has been opened,
     * to the search adapter as well. adapter is used without a null check, so this expects the
     * bookshelf to have been initialized.
     */
    @Override
    public void downloadCompleted(IDownloadable iDownloadable, boolean isBoolean, IBook ibook) {
        adapter.downloadCompleted(ibook);
        if(GlobalDataManager.getInstance().isSearchItemClicked() && bookshelfSearchAdapter!=null){
            bookshelfSearchAdapter.downloadCompleted(ibook);
        }
    }



    /**
     * Same routing as downloadCompleted for an interrupted download, with a null check on the
     * pager adapter.
     */
    @Override
    public void downloadIntrrupted(IDownloadable iDownloadable) {
        if (adapter != null)
            adapter.downloadIntrrupted(iDownloadable);
        if(GlobalDataManager.getInstance().isSearchItemClicked() && bookshelfSearchAdapter!=null){
            bookshelfSearchAdapter.searchMoreInfoDownloadIntrrupted(iDownloadable);
        }
    }


    /**
     * Tells the search adapter about a deleted book only while a search item is open.
     */
    public void bookDeleted() {
        if(GlobalDataManager.getInstance().isSearchItemClicked() && bookshelfSearchAdapter!=null){
            bookshelfSearchAdapter.bookFromSearchMoreInfoDeleted();
        }
    }

    /**
     * Opens a search result through the pager adapter, only while a search item is open and the
     * adapter exists.
     */
    public void openBookFromSearch(UserBookVO userBookVO) {
        if(GlobalDataManager.getInstance().isSearchItemClicked() && adapter!=null){
            adapter.openBookFromSearch(userBookVO);
        }
    }

    /**
     * One handler for every view registered with this activity, dispatched by view ID, and by
     * identity for the back text. The profile icon's current glyph chooses its action: with the
     * fixed glyph it opens the top-bar popup; otherwise, like the alignment button, it opens the
     * sign-out popup on is_ltpm_client builds or the profile settings screen elsewhere. Popup
     * links open fixed web pages through openWebViewLink, and the search buttons enter, leave or
     * clear search.
     */
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        String drawableText = mProfilePicIcon.getText().toString();
        if(v == mTextBack) {
            addCategorySelectionFragment();

        } else if((( viewID == R.id.profile_pic_icon) && !drawableText.equalsIgnoreCase("\u013e"))
                || (viewID == R.id.bottomActionbar_Alignment)) {

            if(getResources().getBoolean(R.bool.is_ltpm_client))
                showSighOutPopup(v);
            else
                startActivity(new Intent(BookShelfActivity.this, NewProfileSetting.class));

        } else if((( viewID == R.id.profile_pic_icon) && drawableText.equalsIgnoreCase("\u013e"))) {
            // Shown at the window's top-right corner; v serves only to supply the window.
            popupwindow_obj.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
        } else if (viewID == R.id.profile_setting_container) {
            // The popup closes before the settings screen opens.
            if (popupwindow_obj != null) popupwindow_obj.dismiss();
            startActivity(new Intent(BookShelfActivity.this, NewProfileSetting.class));
        }
        else if(viewID == R.id.search_icon || viewID == R.id.bottomActionbar_Search) {
            setMainBookshelfViewVisible(false);
        } else if (viewID == R.id.search_back) {
            // Leaving search announces the current page to the adapter again before switching
            // back, in the same order as onBackPressed.
            if (adapter != null)
                adapter.onPageSelected(categoryPager.getCurrentItem());
            setMainBookshelfViewVisible(true);
        } else if (viewID == R.id.btn_search_cancel) {
            // Cancel clears the query and the results but stays in search; with the list now
            // empty, the box is focused and the keyboard reopens.
            clearSearchAdapter();
            setMainBookshelfViewVisible(false);
        }
        else if (viewID == R.id.accountspage) {
            // The account, profile, privacy, terms and help entries each open a fixed web address
            // in the in-app web view; the about entry starts AboutUs instead.
            openWebViewLink("https://staging.example/account");
              }
        else if (viewID == R.id.profileSetting) {
            openWebViewLink("https://staging.example/profile");
              }
        else if (viewID == R.id.aboutUs) {
            startActivity(new Intent(BookShelfActivity.this, AboutUs.class));
              }
        else if (viewID == R.id.privacypolicy) {
            openWebViewLink("https://staging.example/help");
               }
        else if (viewID == R.id.termsAndConditions) {
            openWebViewLink("https://staging.example/help");
             }
        else if (viewID == R.id.help) {
            openWebViewLink("https://staging.example/help");
        }
    }

    /**
     * Starts LinkWebViewPlayer with the address under "path" and "isOriantationLocked" set to
     * false; the key spellings must match those the player reads.
     */
    private  void openWebViewLink(String linkPath)
    {
        Intent intent = new Intent(this, LinkWebViewPlayer.class);
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isOriantationLocked", false);
        mBundle.putString("path",linkPath);
        intent.putExtras(mBundle);
        startActivity(intent);
    }


    @Override
    protected void activitysetting() {

    }

    /**
     * Toggles the profile and sign-out popup. If it is showing, it is dismissed and forgotten.
     * Otherwise a fresh popup is inflated, positioned below the anchor, and its views are bound,
     * filled with the user's name and email, themed and wired to onClick. Each build looks the
     * views up again, so the popup fields always point into the most recently built popup.
     */
    private void showSighOutPopup(final View view) {
        if (mSignOutShowPopup != null && mSignOutShowPopup.isShowing()) {
            mSignOutShowPopup.dismiss();
            mSignOutShowPopup = null;
        } else {
            // Density is truncated to an int, so a density of 1.5 becomes 1 and does not count as
            // above 1.
            int density = (int) this.getResources().getDisplayMetrics().density; // For relative density division
            LayoutInflater signoutLayoutInflater = LayoutInflater.from(this);
            View mViewForSignOut = signoutLayoutInflater.inflate(R.layout.new_profilesetting_popup, null);
            int width;
            // The width is 830 px when isMobileData reports true or the truncated density is 2 or
            // more, otherwise 415 px.
            if(Utils.isMobileData(this) || (density > 1)) {
                width = 830;
            } else
                width =  415;
            mSignOutShowPopup = new PopupWindow(mViewForSignOut, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            mSignOutShowPopup.setOutsideTouchable(true);
            mSignOutShowPopup.setBackgroundDrawable(new BitmapDrawable());
            // Dismissing, including by an outside touch, clears the profile picture's background.
            mSignOutShowPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mUserProfilePic.setBackgroundDrawable(null);
                    mUserProfilePic.setBackgroundColor(Color.TRANSPARENT);
                }
            });
            try {
                int[] locations = new int[2];

                // Get the x, y location and store it in the location[] array
                // location[0] = x, location[1] = y.
                view.getLocationOnScreen(locations);

                //Initialize the Point with x, and y positions
                Point p = new Point();
                p.x = locations[0];
                p.y = locations[1];

                // Offset that centres a popup of fib_pop_width under the anchor: half the popup
                // width minus half the anchor width. Example: popup 300, anchor 100 gives 100, so
                // an anchor at x = 50 puts popupLeft at -50.
                int betweenButtonDistanceToCenter = (int) getResources().getDimension(R.dimen.fib_pop_width) / 2 - view.getWidth() / 2;
                int popupLeft = p.x - betweenButtonDistanceToCenter;
                int width1 = this.getWindowManager().getDefaultDisplay().getWidth();
                // The right edge is estimated as popupLeft plus seekbar_thumb_size_dimen, and the
                // same dimension is used as the vertical offset below the anchor.
                int popUpRigth = popupLeft + ((int)getResources().getDimension(R.dimen.seekbar_thumb_size_dimen));
                int popup_Height = (int) getResources().getDimension(R.dimen.seekbar_thumb_size_dimen);
                // If the estimated right edge passes the screen width, the popup shifts left by
                // the overflow; for example, a right edge of 1100 on a 1080-px screen gives an x
                // offset of -20. A negative left edge shifts it right by that amount instead.
                if (popUpRigth > width1) {
                    int xOffSet = -(popUpRigth - width1);
                    mSignOutShowPopup.showAsDropDown(view, xOffSet, popup_Height);//add offset to show popup correctly
                } else if (popupLeft < 0) {
                    mSignOutShowPopup.showAsDropDown(view, -popupLeft, popup_Height);
                } else {
                    // The four-argument showAsDropDown with a gravity value appeared in API 19, so
                    // older versions fall back to the negative centring offset.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mSignOutShowPopup.showAsDropDown(view, 0, popup_Height, 5);
                    } else {
                        mSignOutShowPopup.showAsDropDown(view, -betweenButtonDistanceToCenter, popup_Height);//add offset to show popup correctly

                    }
                }
                mSignOutShowPopup.setOutsideTouchable(true);
                mSignOutShowPopup.setBackgroundDrawable(new BitmapDrawable());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mUserLayout = (RelativeLayout) mViewForSignOut.findViewById(R.id.userLayout);
            mClientLayout = (RelativeLayout) mViewForSignOut.findViewById(R.id.clientLayout);
            mAboutUsLayout = (RelativeLayout) mViewForSignOut.findViewById(R.id.aboutuslayout);
            mPopup = (RelativeLayout) mViewForSignOut.findViewById(R.id.mainHeaderPopup);
            mHelpIcon = (TextView) mViewForSignOut.findViewById(R.id.help);
            mTxtviewUserName = (TextView) mViewForSignOut.findViewById(R.id.txtviewUserName);
            mEmailText = (TextView) mViewForSignOut.findViewById(R.id.txtviewEmail);
            mAccountsPage = (TextView) mViewForSignOut.findViewById(R.id.accountspage);
            mProfileText = (TextView) mViewForSignOut.findViewById(R.id.profileSetting);
            mTextAboutUS = (TextView) mViewForSignOut.findViewById(R.id.aboutUs);
            mTextprivacyPolicy = (TextView) mViewForSignOut.findViewById(R.id.privacypolicy);
            mTextTers = (TextView) mViewForSignOut.findViewById(R.id.termsAndConditions);
            mUserProfilePic = (CircleImageView) mViewForSignOut.findViewById(R.id.circleImageInPopup);
            mVersionTex = (TextView) mViewForSignOut.findViewById(R.id.version);
            mBtnSignout = (Button) mViewForSignOut.findViewById(R.id.btnSignOut);
            if(GlobalDataManager.getInstance().getTheme()!=null)
            {
                mPopup.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getBackgroundTop()),new float[]{2, 2, 2, 2, 2, 2, 2, 2}, 3, Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getProfileBorder())));
                mBtnSignout.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getSignout().getIconsColor()));
                mBtnSignout.setBackgroundColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getSignout().getBackground()));
            }
            mTxtviewUserName.setText(UserController.getInstance(this).getUserVO().getFirstName());
            mEmailText.setText(UserController.getInstance(this).getUserVO().getEMail());
            mAccountsPage.setText(getResources().getString(R.string.accounts_page));
            mProfileText.setText(getResources().getString(R.string.profile_setting));
            mTextAboutUS.setText(getResources().getString(R.string.AboutUs));
            mTextprivacyPolicy.setText(getResources().getString(R.string.privacy_policy));
            mTextTers.setText(getResources().getString(R.string.terms_conditions));

            // The version label is built from the app_version_name string resource.
            mVersionTex.setText("Version "+getResources().getString(R.string.app_version_name));
            mAccountsPage.setOnClickListener(this);
            mProfileText.setOnClickListener(this);
            mTextAboutUS.setOnClickListener(this);
            mTextprivacyPolicy.setOnClickListener(this);
            mTextTers.setOnClickListener(this);
            mHelpIcon.setOnClickListener(this);
            if(GlobalDataManager.getInstance().getTheme()!=null)
            {
                mTxtviewUserName.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getProfileName()));
                mEmailText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getProfileMailid().getTextColor()));
                mEmailText.setAlpha(Float.parseFloat(GlobalDataManager.getInstance().getTheme().getProfilePopup().getProfileMailid().getOpacity()));
                mAccountsPage.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getLinkTextColor()));
                mProfileText.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getLinkTextColor()));
                mTextAboutUS.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getLinkTextColor()));
                mTextprivacyPolicy.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getLinkTextColor()));
                mTextTers.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getLinkTextColor()));
                mTxtviewUserName.setTextColor(Color.parseColor(GlobalDataManager.getInstance().getTheme().getProfilePopup().getTextColor()));

            }
            // Stops running downloads and clears the download-all queue, closes this popup and
            // then picks a dialog: the data-sync warning while Constants.DATASYNCING is set or
            // when the device is offline, the plain confirmation otherwise. The web-view token
            // flag is reset as soon as the dialog appears, before the user answers.
            mBtnSignout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Downloads stop before the user confirms, and choosing No in either dialog
                    // does not restart them.
                    if (DownloadController.getInstance(BookShelfActivity.this).getDownloadManager().isRunning()) {
                        // Clear the download all queue
                        DownloadController.getInstance(BookShelfActivity.this).getDownloadAllManager().clearDownloadAllQueue();
                        // Stop Downloads of all the Downloading threads.
                        DownloadController.getInstance(BookShelfActivity.this).getDownloadManager().stopAllDownloads();
                    }
                    closePopUp();
                    if(Constants.DATASYNCING){
                        showdilogsync();
                    } else {
                        if (!com.rentalio.kitaboocloud.utils.Utils.checkInternetConnection(getApplicationContext())) {
                            showdilogsync();
                        } else {
                            showdilog();
                        }
                    }
                    GlobalDataManager.getInstance().setWebViewClosedAfterTokenReceived(false);


                }

            });
        }
    }

    /**
     * Yes/No alert anchored on the sign-out button, warning that data is still syncing. Yes logs
     * the user out in the database, then runs onSignOut and clears saved book positions; if a step
     * throws, the exception is printed and the remaining steps are skipped. No does nothing.
     */
    private void showdilogsync() {
        DialogUtils.showYesNoAlert(mBtnSignout, this, mBtnSignout.getContext().getResources().getString(R.string.alert_signout_title_while_data_sync_going),
                getApplicationContext().getResources().getString(R.string.alert_signout_message_data_syncing), new OnDialogYesNoActionListner() {
                    @Override
                    public void onPostiveClick(Object object) {
                        try {
                            DBController.getInstance(getApplicationContext()).getManager().logoutUserByID(
                                    UserController.getInstance(getApplicationContext()).getUserVO().getUserID());
                            onSignOut();
                            GlobalBookPositionManager.getInstance().clear();
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    @Override
                    public void onNegativeClick(Object object) {
                }
        });
    }

    /**
     * Same sequence as showdilogsync, with the ordinary sign-out title and message.
     */
    private void showdilog() {
        DialogUtils.showYesNoAlert(mBtnSignout, this, mBtnSignout.getContext().getResources().getString(R.string.alert_signout_title),
                getApplicationContext().getResources().getString(R.string.alert_signout_message), new OnDialogYesNoActionListner() {
                    @Override
                    public void onPostiveClick(Object object) {
                        try {
                            DBController.getInstance(getApplicationContext()).getManager().logoutUserByID(
                                    UserController.getInstance(getApplicationContext()).getUserVO().getUserID());
                            onSignOut();
                            GlobalBookPositionManager.getInstance().clear();
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    @Override
                    public void onNegativeClick(Object object) {
                    }
                });
    }

    /**
     * This and the other overrides below with empty bodies do nothing on this screen; userSetting
     * is one of them, so its call in onSignOut has no effect here.
     */
    @Override
    public void setInnerBook(IBook innerBook) {

    }

    @Override
    public void setRootBook(IBook rootBook) {

    }

    @Override
    public void setBookShelfLogo() {

    }

    @Override
    public void showHelpScreen() {

    }

    @Override
    public void exitBookshelfSearchEditMode() {

    }

    public void notifyCategoryExpandableAdapter() {
    }

    @Override
    protected void userSetting(boolean settingsToggle) {

    }

    @Override
    protected void refreshAdapters() {

    }

    @Override
    protected void updateBookAccordingToCategoryMapping() {

    }


    @Override
    public void refreshBooksInUnDownloadAdapter() {

    }

    @Override
    public void setDeletedCollectionBook(ArrayList<IBook> IBook, boolean eventBroadcast) {

    }

    @Override
    public void onHelp() {

    }

    /**
     * Dismisses the sign-out popup if it is showing and drops the reference, so the next tap in
     * showSighOutPopup builds a new popup rather than toggling an old one.
     */
    @Override
    public void closePopUp() {
        if (mSignOutShowPopup != null && mSignOutShowPopup.isShowing()) {
            mSignOutShowPopup.dismiss();
            mSignOutShowPopup = null;
        }
    }

    /**
     * Wraps view, which initialize must have inflated first, in a focusable popup sized from two
     * dimension resources.
     */
    public PopupWindow popupDisplay() {

        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setFocusable(true);
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.mobile_topbar_popup_width));
        popupWindow.setHeight((int) getResources().getDimension(R.dimen.mobile_topbar_popup_height));
        popupWindow.setContentView(view);
        return popupWindow;
    }

    /**
     * The selection fragment is removed first, then the books of the chosen category are shown.
     */
    @Override
    public void onCategoryItemClick(int selctedposition, String categoryName) {
        removeFragment();
        filterCategory(categoryName);
    }

    /**
     * Reads the user's categories from the database, then replaces them with the prepackaged list
     * while the prepackage flag is set, which onCreate always does. Keeps every category whose
     * name ends with categoryName: choosing "Science" keeps "Science" and "Life Science" but not
     * "Science Fiction". An empty name matches every category.
     */
    private void filterCategory(String categoryName) {
        ArrayList<IUserCategory> filterCategoryList = new ArrayList<>();
         userCategorylist = DBController.getInstance(
                BookShelfActivity.this).getManager().getCategoriesForUser(
                UserController.getInstance(BookShelfActivity.this).getUserVO().getUserID());
        if (GlobalDataManager.getInstance().isPrepackageApp()){

            userCategorylist =GlobalDataManager.getInstance().getPrepackCategoryList();
        }
        for (int i = 0 ; i < userCategorylist.size() ; i++){
            if (userCategorylist.get(i).getCatagoryName().endsWith(categoryName)){
                filterCategoryList.add(userCategorylist.get(i));
            }
        }
        getBooksByCategory(filterCategoryList);

    }

    /**
     * Loads all of the user's books, groups them by the filtered categories through the database
     * manager and passes the groups to the fragment GlobalDataManager returns for "All". The cast
     * expects that entry to be a BookShelfTabFragment.
     */
    private void getBooksByCategory(ArrayList<IUserCategory> filterCategoryList) {
        ArrayList<IBook> allBooks = DBController.getInstance(BookShelfActivity.this).getManager().updatetedGetAllBooksByUserID(
                UserController.getInstance(BookShelfActivity.this).getUserVO().getUserID());
        ArrayList<UserCategoryVO> allBooksByCategory =  DBController.getInstance(
                BookShelfActivity.this).getManager().getAllBooksByCategoryVoOfUserID(filterCategoryList,allBooks);

        ((BookShelfTabFragment) GlobalDataManager.getInstance().getFragmentInstance("All")).refreshCategoryAdapter(allBooksByCategory);
    }

    /**
     * Removes the category selection fragment if one is held and nulls the reference, so repeat
     * calls do nothing.
     */
    public void removeFragment() {
        FragmentTransaction fmChild = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            fmChild.remove(fragment);
            fmChild.commit();
            fmChild.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragment = null;
        }
    }
    /**
     * For request codes 1007 and 1002, whatever the result code, the "All" fragment is rebuilt
     * from the prepackaged categories and books. Every result, these included, is then passed to
     * the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1007 || requestCode == 1002) {
            ArrayList<UserCategoryVO> allBooksByCategory = DBController.getInstance(
                    BookShelfActivity.this).getManager().getAllBooksByCategoryVoOfUserID(
                    GlobalDataManager.getInstance().getPrepackCategoryList(),GlobalDataManager.getInstance().getPrepackBookList());
            ((BookShelfTabFragment) GlobalDataManager.getInstance().getFragmentInstance("All")).refreshCategoryAdapter(allBooksByCategory);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
