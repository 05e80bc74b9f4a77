/*
 * Sets up the login screen of a build whose book catalogue ships inside the app. On creation it
 * copies the bundled thumbnails to storage if they are not already there. It builds the category
 * records from an embedded JSON list and writes each category's embedded books into the local
 * database. The view step picks a phone or tablet layout, loads the theme file into the shared
 * user settings and routes the sign-in and forgot-password taps to onClick. Service replies come
 * back through requestCompleted, which acts on the request type: it stores the login, saves the
 * categories, or opens the next screen.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalio.bookreader.views.link.LinkWebViewPlayer;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.dialog.DialogUtils;
import com.rentalio.kitaboo.constants.enums.KitabooBookShelfType;
import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.utils.ThemeColorConstant;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.kitaboocloud.NewForgotScreen;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.WebViewlogin;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.datamodel.UserClassVO;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.kitaboocloud.dialogs.CustomProgressDialog;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.enums.EBookType;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IClass;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.constants.ServiceConstants;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.FetchCategoryResponse;
import com.rentalio.services.kitaboo.response.ForgotPasswordResponse;
import com.rentalio.services.kitaboo.response.LoginResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Login fragment of the prepackaged app. It copies the bundled thumbnails,
 * stores the prepackaged books per category in the database and inflates the
 * login screen according to screen size.
 */
@SuppressLint("ValidFragment")
public class SignFragment extends Fragment implements View.OnClickListener, IServiceResponseListener
{
	/**
	 * When this record is non-null at initview time, it is written to the database as the
	 * signed-in user. Before that insert, the stored users are logged out.
	 */
	protected UserVO					_mUserVO;
	/**
	 * Progress dialog for the forgot-password URL request. It is non-null only while shown, so
	 * showProgress creates at most one at a time and dismissProgress resets it to null.
	 */
	private CustomProgressDialog		mDialog;
	/**
	 * Context saved in onAttach and used by most methods, including getBookListVo during onCreate.
	 * The fragment lifecycle calls onAttach before onCreate, so the field is set by the time
	 * onCreate needs it.
	 */
	private Context						mContext;
	/**
	 * Text typeface that initview loads from the font file named by a string resource.
	 */
	private Typeface					mTypeface;
	private boolean						isRememberChecked;
	/**
	 * Username length cap. isDataValid repeats the same value, 255, as a literal rather than
	 * reading this field.
	 */
	private final int					USER_NAME_CHARACTER_UPER_LIMIT				= 255;
	/**
	 * Password length cap. isDataValid repeats 64 as a literal.
	 */
	private final int					PASSWORD_CHARACTER_UPER_LIMIT				= 64;
	/**
	 * Default minimum password length. initview replaces it with the integer resource when that
	 * resource is non-zero: a resource value of 8 gives 8, while 0 keeps 4.
	 */
	private int							mPasswordMinCharLimit						= 4;
	/**
	 * Default minimum username length, replaced by its integer resource under the same non-zero
	 * rule.
	 */
	private int							mUsernameMinCharLimit						= 6;
	/**
	 * Flipped by a tap on the preview icon in onClick, just before togglePasswordVisibility runs.
	 */
	private boolean						_isPasswordVisible							= false;
	private NewLoginScreen.LoginListner	_listner;
	private final String				EMAIL_REGULAR_EXPRESSION					= "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

	/**
	 * Username and password that the login path copies into the user record before calling the
	 * service.
	 */
	private String						strUserName									= "";
	private String						strPassword									= "";
	/**
	 * Password container, looked up by its id in initview.
	 */
	private FrameLayout			passwordlayoutf;
	/**
	 * User settings that initview reads after setDefaultThemeColor has filled in the theme values.
	 */
	private UserSettingVO		mUserSettingVO;


	/**
	 * Root of the inflated layout. It is kept so it can be passed to initview and returned from
	 * onCreateView.
	 */
	View								rootView;
	/**
	 * Inflater and parent container saved from onCreateView. The parent is passed to inflate with
	 * attachToRoot false.
	 */
	LayoutInflater						layoutinflator;
	ViewGroup							viewgroup;


	/**
	 * Public no-argument constructor, which the fragment framework calls when it recreates the
	 * fragment from saved state.
	 */
	public SignFragment()
	{

	}


	/**
	 * Prepares the bundled catalogue before any view exists. The order matters:
	 * setUpCategoryCollection fills bookCategoryArrayList, addDummyBooksPerCategory fills the
	 * name-to-JSON map, and addBooksPerCategoryToDB reads both. If the first two ran after the
	 * third, it would meet null fields.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cache path is built by plain string concatenation, so ALLBOOKROOTPATH must end with
		// a separator. For a root of /books/ the target is /books/thumbnailcache.
		File file=new File(Constants.ALLBOOKROOTPATH+"thumbnailcache");
		// The copy runs only when the target is absent. Once copyAssetFolder has created the
		// directory, later starts skip the copy even if some files inside it failed.
		if (!file.exists()){
			copyAssetFolder(getContext(),"thumbnailcache",Constants.ALLBOOKROOTPATH+"thumbnailcache");
		}

		// Called with an empty string. The categories come from the embedded JSON returned by
		// getCategoryResponse.
		setUpCategoryCollection("");
		addDummyBooksPerCategory();
		addBooksPerCategoryToDB();
		// Marks the book-list request as pending. requestCompleted sets this flag back to false
		// after a successful category fetch.
		Utils.insertSharedPreferenceBooleanValue(getContext(), "isFetchBookListRequestCalled", true);
	}

	/**
	 * Writes the embedded books of each category into the database. It does this only while the
	 * shared prepack book list exists and is empty, so a later onCreate that finds a filled list
	 * inserts nothing. A null list also skips the whole loop.
	 */
	private void addBooksPerCategoryToDB(){
		if (GlobalDataManager.getInstance().getPrepackBookList() != null && GlobalDataManager.getInstance().getPrepackBookList().size()== 0) {

			// Walks the categories in the order getCategoryResponse lists them. Each category name
			// must be a key of dummybooksPerCategory for the lookup below to find its JSON.
			for (int i = 0; i < bookCategoryArrayList.size(); i++) {

				try {
					// Looks up the category's embedded response by name and parses it. For "Grade
					// 11: Algebra" this yields the response that holds four books.
					JSONObject json = new JSONObject(dummybooksPerCategory.get(bookCategoryArrayList.get(i).getCatagoryName()));

					// Besides returning the records, getBookListVo inserts a category-to-book
					// mapping row for each book as it builds it.
					ArrayList<IBook> carouselbookList = getBookListVo(json);
					// Hands this category's list to the shared data manager, once on every pass of
					// the loop.
					GlobalDataManager.getInstance().setPrepackageBookList(carouselbookList);
					// Stores the books under the category name of the first book, so the list
					// needs at least one entry. On an empty list, get(0) throws
					// IndexOutOfBoundsException, which the JSONException handler below does not
					// catch.
					DBController.getInstance(getContext()).getManager().insertBooksWithBookParentCategoryName(carouselbookList,carouselbookList.get(0).getCategoryName());
					// Maps the parsed books to user ID 0, with false as the last argument.
					DBController.getInstance(getContext()).getManager().insertUserBookMapping(0L, carouselbookList, false);

				} catch (JSONException e) {
					// A category whose string fails to parse is skipped, and the loop goes on with
					// the next category.
					e.printStackTrace();
				}

			}
		}

	}
	/**
	 * Copies an asset path into the file system recursively and returns true only if every file
	 * copied. AssetManager.list returns an empty array for a plain file, so an empty listing is
	 * treated as a file. Example: "thumbnailcache" lists ["a.png"], so the method creates the
	 * target folder and recurses with "thumbnailcache/a.png". That path has an empty listing, so
	 * it goes to copyAssetFile.
	 */
	public static boolean copyAssetFolder(Context context, String fromAssetPath, String toPath)
	{
		try
		{
			String[] files = context.getAssets().list(fromAssetPath);
			// A null listing returns false without touching the target.
			if (files == null)
				return false;

			boolean res;
			// An empty asset directory also lists as empty, so it reaches copyAssetFile. There
			// open fails, and the result is false.
			if (files.length == 0)
			{
				res = copyAssetFile(context, fromAssetPath, toPath);
			}
			else
			{
				// mkdirs returns false when the folder already exists, so the isDirectory check
				// keeps an existing folder from counting as a failure.
				res = new File(toPath).mkdirs() || new File(toPath).isDirectory();
				for (String file : files)
				{
					// With &=, the remaining entries are still copied after one fails, but the
					// overall result stays false.
					res &= copyAssetFolder(context, fromAssetPath + File.separator + file, toPath + File.separator + file);
				}
			}
			return res;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// An IOException from listing ends this call with false. Callers higher in the
			// recursion fold that into their own result.
			return false;
		}
	}

	/**
	 * Streams one asset into a file and returns true on success, replacing any existing file. The
	 * parent folder must already exist; otherwise FileOutputStream throws FileNotFoundException,
	 * which is an IOException, and the method returns false.
	 */
	public static boolean copyAssetFile(Context context, String fromAssetPath, String toPath)
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = context.getAssets().open(fromAssetPath);
			File toFile = new File(toPath);

			out = new FileOutputStream(toFile);
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, and any other count is written exactly as read. A
			// 2500-byte asset therefore goes out as chunks of 1024, 1024 and 452 bytes.
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
			// These closes cover the success path. On failure they are skipped, and the finally
			// block closes whatever was opened.
			in.close();
			out.close();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// closeQuietly accepts null and swallows close errors, so the cleanup also runs when
			// open failed before a stream was assigned.
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
		}
	}



	/**
	 * Picks the phone or tablet layout with Utils.isMobile, sets it up through initview, and
	 * returns it. initview runs before the return, so the listeners and theme values are in place
	 * before the view is shown.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutinflator, ViewGroup viewgroup, Bundle savedInstanceState) {
		this.layoutinflator=layoutinflator;
		this.viewgroup=viewgroup;

		if(Utils.isMobile(getContext())){
			// attachToRoot is false because the fragment framework adds the returned view to the
			// container itself.
			rootView = layoutinflator.inflate(R.layout.login_prepack, this.viewgroup, false);

		}else{
			rootView = layoutinflator.inflate(R.layout.login_prepack_tab, this.viewgroup, false);
		}
		initview(rootView);

		// Reads the saved credentials from the "myPrefs" file, with empty strings as defaults.
		String userName = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "user_name", "");
		String password = Utils.getSharedPreferenceStringValue(mContext, "myPrefs", "password", "");
		if (userName != null)
		{
			userName.isEmpty();
		}
		if (password != null)
		{
			password.isEmpty();
		}

		return rootView;
	}



	/**
	 * Only forwards to the superclass; nothing here rebuilds the layout on a configuration change.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Keeps the host context for later use. onCreate already depends on it through
		// getBookListVo.
		this.mContext=context;
	}

	/**
	 * <p>
	 * Initializes the views, the settings and the logged-in user and sets the
	 * onclick listener.
	 */
	private void initview( View view ) {
		// Marks the app as prepackaged before any service call. callservice and requestCompleted
		// both pass this flag to fetchCategory.
		GlobalDataManager.getInstance().setPrepackageApp(true);
		// Taps on the sign-in button go to onClick under the btnSignUp case.
		Button mLoginButton = (Button) view.findViewById(R.id.btnSignUp);
			mLoginButton.setOnClickListener(this);
		// Taps on the forgot-password text also go to onClick, which calls openForgotPassword.
		view.findViewById(R.id.txtforgotpassword1).setOnClickListener(this);

		passwordlayoutf=(FrameLayout)view.findViewById(R.id.password);

		// Fonts are looked up by file names held in string resources, with the context passed in
		// for loading.
		mTypeface = Typefaces.get(mContext, mContext.getResources().getString(R.string.text_font_file));

		Typeface mIconifyTypeface = Typefaces.get(mContext, mContext.getResources().getString(R.string.kitaboo_font_file_name));

		// Fills the user settings from the theme file before they are read a few lines below.
		setDefaultThemeColor();

		mUserSettingVO = UserController.getInstance(mContext).getUserSettings();

		// A resource value of 0 keeps the default; any other value replaces it. For example, 8
		// sets the password minimum to 8.
		if (mContext.getResources().getInteger(R.integer.minimum_password_limit) != 0)
		{
			mPasswordMinCharLimit = mContext.getResources().getInteger(R.integer.minimum_password_limit);
		}
		// The username minimum follows the same rule, with a default of 6.
		if (mContext.getResources().getInteger(R.integer.minimum_username_limit) != 0)
		{
			mUsernameMinCharLimit = mContext.getResources().getInteger(R.integer.minimum_username_limit);
		}
		try
		{
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
		}
		catch (Exception ignored)
		{
		}

		// With a user record present, the stored users are logged out first, then this record is
		// inserted.
		if (_mUserVO != null)
		{
			DBController.getInstance(mContext).getManager().logoutAllUsers();

			// The row ID returned by the insert ties the default category below to this user.
			long userId = DBController.getInstance(mContext).getManager().insertUser(_mUserVO);

			// insert default category for book entry when not in collection bookshelf mode
			if(!Utils.getSharedPreferenceStringValue(mContext, "myPrefs", Constants.BOOKSHELF_TYPE, "").equalsIgnoreCase(KitabooBookShelfType.BOOK_COLLECTION.toString())) {
				DBController.getInstance(mContext).getManager().insertCategory(Constants.DEFAULT_BOOK_CATEGORY, userId);
			}
		}
		// Applies the general configuration, then the client-specific one.
		setlisteners();
	}


	/**
	 * <p>
	 * Sets up the configuration and the client specific configuration.
	 */
	private void setlisteners()
	{
		setupConfig();
		setClientConfig();
	}

	private void setClientConfig()
	{
		String clientID = Utils.clientIDCheck(mContext);
		if (clientID.equals("porto"))
		{
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(USER_NAME_CHARACTER_UPER_LIMIT);
		}

	}



	/**
	 * Maps each category name to its embedded JSON response. addDummyBooksPerCategory fills it and
	 * addBooksPerCategoryToDB reads it.
	 */
	private HashMap<String, String> dummybooksPerCategory;
	/**
	 * Categories parsed by setUpCategoryCollection. It stays null if that parse throws before the
	 * list is built, or if no "categories" array is found; addBooksPerCategoryToDB would then fail
	 * on size().
	 */
	ArrayList<IUserCategory> bookCategoryArrayList ;
	private final String				BOOKLIST_MAIN_TAG								= "bookList";
	private final String				BOOKLIST_BOOK_TAG								= "book";
	private final String				BOOKLIST_ID_TAG									= "id";
	private final String				BOOKLIST_ISBN_TAG								= "isbn";
	private final String				BOOKLIST_CATEGORY_TAG							= "category";
	private final String				BOOKLIST_TITLE_TAG								= "title";
	private final String				BOOKLIST_DESCRIPTION_TAG						= "description";
	private final String				BOOKLIST_THUMBNAIL_TAG							= "thumbURL";
	private final String				BOOKLIST_PAGES_TAG								= "pages";
	private final String				BOOKLIST_CLASSASSOCIATION_TAG					= "classAssociation";
	private final String				BOOKLIST_ENCRYPTION_TAG							= "encryption";
	/**
	 * Of the key names in this group, this is the only one getBookListVo reads through its
	 * constant. The other lookups there use string literals with the same text.
	 */
	private final String				BOOKLIST_PREVIEWURL_TAG						= "previewURL";
	private final String				BOOKLIST_VERSION_TAG							= "version";
	private final String				BOOKLIST_TYPE_TAG								= "type";
	/**
	 * These match the literal type codes in getBookListVo: 2 sets the prepacked flag and 1 clears
	 * it.
	 */
	private final int					BOOK_TYPE_PREPACKED								= 2;
	private final int					BOOK_TYPE_LICENCED								= 1;
	private final String				BOOKLIST_AUTHOR_NAME_TAG						= "author";
	private final String				BOOKLST_META_DETA								= "clientBookMetaData";
	private final String				BOOKLIST_DICT_ID								= "dictionaryId";
	private final String				BOOKLIST_READ_ITEM_ID							= "readItemId";
	private final String				BOOKLIST_CATEGORY_ID							= "categoryId";
	private final String				BOOKLIST_ASSET_TYPE								= "assetType";
	private final String				BOOKLIST_BOOK_MODE								= "MODE";
	private final String				BOOKLIST_BOOK_FILE_PATH							= "FILE_PATH";
	private final String				BOOK_VIDEO_DURATION								= "Duration";
	private final String				BOOK_VIDEO_POC_URL								= "poc_directurl";
	private final String				BOOK_VIDEO_TOC_URL								= "toc_directurl";
	private final String				BOOK_QUIZ_URL		= "quizurl";
	private final String				BOOKLIST_BOOK_SOURCE							= "SOURCE";
	private final String				BOOKLIST_BOOK_COLLECTIONTYPE					= "collectionType";
	private final String				BOOKLIST_BOOK_COLLECTIONTITLE					= "collectionTitle";
	private final String				BOOKLIST_BOOK_COLLECTIONID						= "collectionID";
	private final String				BOOKLIST_BOOK_COLLECTIONTHUMBNAIL	= "collectionThumbnail";

	private final String				BOOK_CHAPTER_ACCESS_LIST						= "chapterAccessIdsList";

	private final String				BOOK_FORMAT_NAME	= "name";
	private final String				MAX_HIGHLIGHT	= "max-highlight";
	private final String				MAX_WORDS	= "max-selectable-words";
	private final String				COPYRIGHT_YEAR = "Copyright-Year";
	private final String				Series_Title = "Series-Title";
	private final String				DIRECTION	= "direction";
	private final String				LOCALE	= "locale";
	private final String				AR_Level = "AR-Level";
	private final String				Lexile_Measure = "Lexile-Measure";
	private final String				show_Folio = "showFolio";
	private final String				Interest_Level = "Interest-Level";

	private final String				PUBLISHER_NAME = "Publisher";
	private final String				META_DATA_PAGES = "Pages";

	private final String				BOOK_CODE = "bookCode";
	private final String				EBOOK_ID	= "ebookID";
	private final String				HAS_PREVIEW = "hasPreview";

	private final String				HAS_PRINT = "hasPrint";
	private final String				FAVOURITE	= "favourite";
	private final String				BOOK_ACTIVE = "bookActive";
	private final String				TEST_MODE = "testMode";
	private final String				REFLOW = "reflow";
	private final String				PUBLISHER_LOGO	= "publisherLogo";
	private final String				KEYWORDS	= "keywords";
	private final String				ASSIGNED_ON = "assignedOn";
	private final String				TIMESTAMP = "timestamp";



	/**
	 * Reads the theme colour and style settings from the theme JSON file and stores them in the user settings.
	 */
	public void setDefaultThemeColor() {
		// The whole parse sits inside one try. A missing required section, or a value of the wrong
		// type, throws JSONException and stops parsing at that point. Setters already called keep
		// their values.
		try {

			// Settings object from the user controller. Every value parsed below is written into
			// it.
			UserSettingVO vo = UserController.getInstance(mContext).getUserSettings();
			// Reads the theme JSON file, whose name comes from a string resource, through
			// Utils.getJsonString.
			String json = Utils.getJsonString(getResources().getString(R.string.kitaboo_theme_file_name), mContext, "");
			JSONObject themeObj = new JSONObject(json);

			// The logo section is required: getJSONObject throws if it is absent, and then nothing
			// after this line is applied.
			JSONObject kitabooLogo = themeObj.getJSONObject(ThemeColorConstant.KITABOO_LOGO);

			// Logo and text colours are set only when their keys exist, so a missing key leaves
			// the earlier setting in place.
			if (kitabooLogo.has(ThemeColorConstant.LOGO_COLOR))
				vo.setmKitabooLogoColor(Utils.getValueFromJsonObj(kitabooLogo, ThemeColorConstant.LOGO_COLOR));

			if (kitabooLogo.has(ThemeColorConstant.TEXT_COLOR))
				vo.setmKitabooTextColor(Utils.getValueFromJsonObj(kitabooLogo, ThemeColorConstant.TEXT_COLOR));

			// The bookshelf section is also required, but each of its subsections below is
			// optional.
			JSONObject bookshelf = themeObj.getJSONObject(ThemeColorConstant.BOOKSHELF);

			// For BookShelf Header
			if (bookshelf.has(ThemeColorConstant.HEADER)) {
				// Shelf header: the background key sets the header colour and the colour key sets
				// the icon colour.
				JSONObject header = bookshelf.getJSONObject(ThemeColorConstant.HEADER);

				if (Utils.hasValue(header, ThemeColorConstant.BACKGROUND))
					vo.setBookShelfHeader(Utils.getValueFromJsonObj(header, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(header, ThemeColorConstant.COLOR))
					vo.setBookShelfIconsColor(Utils.getValueFromJsonObj(header, ThemeColorConstant.COLOR));
			}

			// For Side Menu
			if (bookshelf.has(ThemeColorConstant.SIDE_MENU_ITEM)) {
				// Side-menu block. It holds its own background and dotted-line colours, plus four
				// nested groups: header title, category item, profile setting and sign-out.
				JSONObject sideMenuItem = bookshelf.getJSONObject(ThemeColorConstant.SIDE_MENU_ITEM);

				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.BACKGROUND))
					vo.setSideMenuBackground(Utils.getValueFromJsonObj(sideMenuItem, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.DOTTED_LINE))
					vo.setSideMenuDottedLine(Utils.getValueFromJsonObj(sideMenuItem, ThemeColorConstant.DOTTED_LINE));

				// Side Menu Header
				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.HEADER_TITLE)) {
					// Header title group, read as an object after Utils.hasValue reports the key.
					// It supplies colour, background, font size and font face.
					JSONObject headerTitle = sideMenuItem.getJSONObject(ThemeColorConstant.HEADER_TITLE);

					if (Utils.hasValue(headerTitle, ThemeColorConstant.COLOR))
						vo.setSideMenuHeaderTitleColor(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.COLOR));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.BACKGROUND))
						vo.setSideMenuHeaderTitleBackground(
								Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_SIZE))
						vo.setSideMenuHeaderTitleFontSize(
								Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_FACE))
						vo.setSideMenuHeaderTitleFontFace(
								Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_FACE));

				}

				// Side Menu Category
				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.CATEGORY_ITEM)) {
					// Category item group. It carries separate normal and selected backgrounds, a
					// text colour and an icon colour.
					JSONObject categoryitem = sideMenuItem.getJSONObject(ThemeColorConstant.CATEGORY_ITEM);

					if (Utils.hasValue(categoryitem, ThemeColorConstant.COLOR))
						vo.setSideMenuCategoryItemColor(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.COLOR));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.ICON_COLOR))
						vo.setSideMenuCategoryItemIconColor(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.ICON_COLOR));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.BACKGROUND))
						vo.setSideMenuCategoryItemBackground(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.SELECTED_BACKGROUND))
						vo.setSideMenuCategoryItemSelectedBackground(Utils.getValueFromJsonObj(categoryitem,
								ThemeColorConstant.SELECTED_BACKGROUND));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.FONT_SIZE))
						vo.setSideMenuCategoryItemFontSize(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(categoryitem, ThemeColorConstant.FONT_FACE))
						vo.setSideMenuCategoryItemFontFace(
								Utils.getValueFromJsonObj(categoryitem, ThemeColorConstant.FONT_FACE));

				}

				// Side Menu Profile Setting
				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.PROFILE_SETTING)) {
					// Profile-setting entry of the side menu, with colour, background, icon
					// colour, font size and font face.
					JSONObject profileSetting = sideMenuItem.getJSONObject(ThemeColorConstant.PROFILE_SETTING);

					if (Utils.hasValue(profileSetting, ThemeColorConstant.COLOR))
						vo.setSideMenuProfileSettingColor(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.COLOR));

					if (Utils.hasValue(profileSetting, ThemeColorConstant.BACKGROUND))
						vo.setSideMenuProfileSettingBackground(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(profileSetting, ThemeColorConstant.ICON_COLOR))
						vo.setSideMenuProfileSettingIconColor(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.ICON_COLOR));

					if (Utils.hasValue(profileSetting, ThemeColorConstant.FONT_SIZE))
						vo.setSideMenuProfileSettingFontSize(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(profileSetting, ThemeColorConstant.FONT_FACE))
						vo.setSideMenuProfileSettingFontFace(
								Utils.getValueFromJsonObj(profileSetting, ThemeColorConstant.FONT_FACE));

				}

				// Side Menu Sign Out
				if (Utils.hasValue(sideMenuItem, ThemeColorConstant.SIGN_OUT)) {
					// Sign-out entry, using the same five keys as the profile entry.
					JSONObject signOut = sideMenuItem.getJSONObject(ThemeColorConstant.SIGN_OUT);

					if (Utils.hasValue(signOut, ThemeColorConstant.COLOR))
						vo.setSideMenuSignOutColor(Utils.getValueFromJsonObj(signOut, ThemeColorConstant.COLOR));

					if (Utils.hasValue(signOut, ThemeColorConstant.BACKGROUND))
						vo.setSideMenuSignOutBackground(
								Utils.getValueFromJsonObj(signOut, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(signOut, ThemeColorConstant.ICON_COLOR))
						vo.setSideMenuSignOutIconColor(
								Utils.getValueFromJsonObj(signOut, ThemeColorConstant.ICON_COLOR));

					if (Utils.hasValue(signOut, ThemeColorConstant.FONT_SIZE))
						vo.setSideMenuSignOutFontSize(Utils.getValueFromJsonObj(signOut, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(signOut, ThemeColorConstant.FONT_FACE))
						vo.setSideMenuSignOutFontFace(Utils.getValueFromJsonObj(signOut, ThemeColorConstant.FONT_FACE));

				}
			}

			// For Carousel
			if (bookshelf.has(ThemeColorConstant.CAROUSEL)) {
				// Carousel block: background sets the downloaded-area colour, colour sets the user
				// text colour, and font face sets the header font face. Collection background and
				// colour have setters of their own.
				JSONObject carousel = bookshelf.getJSONObject(ThemeColorConstant.CAROUSEL);

				if (Utils.hasValue(carousel, ThemeColorConstant.BACKGROUND))
					vo.setBookShelfDownloadedArea(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(carousel, ThemeColorConstant.COLOR))
					vo.setBookShelfUsertxt(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.COLOR));

				if (Utils.hasValue(carousel, ThemeColorConstant.COLLECTION_BACKGROUND))
					vo.setBookCollectionBackground(
							Utils.getValueFromJsonObj(carousel, ThemeColorConstant.COLLECTION_BACKGROUND));

				if (Utils.hasValue(carousel, ThemeColorConstant.COLLECTION_COLOR))
					vo.setBookCollectionColor(
							Utils.getValueFromJsonObj(carousel, ThemeColorConstant.COLLECTION_COLOR));

				if (Utils.hasValue(carousel, ThemeColorConstant.FONT_SIZE))
					vo.setBookShelfFontSize(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.FONT_SIZE));

				if (Utils.hasValue(carousel, ThemeColorConstant.HEADER_FONT_SIZE))
					vo.setBookShelfHeaderFontSize(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.HEADER_FONT_SIZE));

				if (Utils.hasValue(carousel, ThemeColorConstant.FONT_FACE))
					vo.setBookShelfHeaderFontFace(Utils.getValueFromJsonObj(carousel, ThemeColorConstant.FONT_FACE));

			}

			// For Download All
			if (bookshelf.has(ThemeColorConstant.DOWNLOAD_ALL)) {
				// Download-all styling carries only a colour and a font size.
				JSONObject downloadAll = bookshelf.getJSONObject(ThemeColorConstant.DOWNLOAD_ALL);

				if (Utils.hasValue(downloadAll, ThemeColorConstant.COLOR))
					vo.setDownloadColor(Utils.getValueFromJsonObj(downloadAll, ThemeColorConstant.COLOR));
				if (Utils.hasValue(downloadAll, ThemeColorConstant.FONT_SIZE))
					vo.setDownloadFontSize((Utils.getValueFromJsonObj(downloadAll, ThemeColorConstant.FONT_SIZE)));
			}

			// For Selected Book
			if (bookshelf.has(ThemeColorConstant.SELECTED_BOOK)) {
				// Selected book: background and colour set the selection look, and the inner
				// selected and unselected backgrounds set the two border colours.
				JSONObject selectedBook = bookshelf.getJSONObject(ThemeColorConstant.SELECTED_BOOK);

				if (Utils.hasValue(selectedBook, ThemeColorConstant.BACKGROUND))
					vo.set_bookshelf_book_selection_background(
							Utils.getValueFromJsonObj(selectedBook, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(selectedBook, ThemeColorConstant.COLOR))
					vo.set_bookshelf_book_selection_color(
							Utils.getValueFromJsonObj(selectedBook, ThemeColorConstant.COLOR));

				if (Utils.hasValue(selectedBook, ThemeColorConstant.INNER_SELECTED_BACKGROUND))
					vo.setBookSelectedBorderColor(
							Utils.getValueFromJsonObj(selectedBook, ThemeColorConstant.INNER_SELECTED_BACKGROUND));

				if (Utils.hasValue(selectedBook, ThemeColorConstant.INNER_UNSELECTED_BACKGROUND))
					vo.setBookUnselectedBorderColor(
							Utils.getValueFromJsonObj(selectedBook, ThemeColorConstant.INNER_UNSELECTED_BACKGROUND));

			}

			// For Book Detail
			if (bookshelf.has(ThemeColorConstant.BOOK_DETAILS)) {
				// Book detail panel, with a background and a text colour.
				JSONObject bookDetail = bookshelf.getJSONObject(ThemeColorConstant.BOOK_DETAILS);

				if (Utils.hasValue(bookDetail, ThemeColorConstant.BACKGROUND))
					vo.set_bookshelf_book_detail_background(
							Utils.getValueFromJsonObj(bookDetail, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(bookDetail, ThemeColorConstant.COLOR))
					vo.set_bookshelf_book_detail_color(
							Utils.getValueFromJsonObj(bookDetail, ThemeColorConstant.COLOR));

			}

			// For BookShelf footer
			if (bookshelf.has(ThemeColorConstant.FOOTER)) {
				// Footer: background sets the footer colour and the colour key sets the footer
				// text colour.
				JSONObject footer = bookshelf.getJSONObject(ThemeColorConstant.FOOTER);

				if (Utils.hasValue(footer, ThemeColorConstant.BACKGROUND))
					vo.setBookShelfFooter(Utils.getValueFromJsonObj(footer, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(footer, ThemeColorConstant.COLOR))
					vo.setBookShelfPoweredByKitaboo((Utils.getValueFromJsonObj(footer, ThemeColorConstant.COLOR)));

			}

			// For Buttons
			if (bookshelf.has(ThemeColorConstant.BUTTONS)) {
				// Bookshelf buttons block. Each button subsection is optional and checked with has
				// before it is read.
				JSONObject buttons = bookshelf.getJSONObject(ThemeColorConstant.BUTTONS);

				// For Launch Button
				if (buttons.has(ThemeColorConstant.LAUNCH)) {
					JSONObject launch = buttons.getJSONObject(ThemeColorConstant.LAUNCH);

					if (Utils.hasValue(launch, ThemeColorConstant.BACKGROUND))
						vo.set_bookshelf_btnLaunch_background(
								Utils.getValueFromJsonObj(launch, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(launch, ThemeColorConstant.COLOR))
						vo.set_bookshelf_btnLaunch_color(Utils.getValueFromJsonObj(launch, ThemeColorConstant.COLOR));

				}

				// For Archive Button
				if (buttons.has(ThemeColorConstant.ARCHIVE)) {
					// The archive button's background and colour are stored through the
					// delete-button setters.
					JSONObject archive = buttons.getJSONObject(ThemeColorConstant.ARCHIVE);

					if (Utils.hasValue(archive, ThemeColorConstant.BACKGROUND))
						vo.set_bookshelf_btnDelete_background(
								Utils.getValueFromJsonObj(archive, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(archive, ThemeColorConstant.COLOR))
						vo.set_bookshelf_btnDelete_color(
								Utils.getValueFromJsonObj(archive, ThemeColorConstant.COLOR));

				}

				// For Statistics Button
				if (buttons.has(ThemeColorConstant.STATISTICS)) {
					// Statistics button, with a background and a text colour.
					JSONObject statistics = buttons.getJSONObject(ThemeColorConstant.STATISTICS);

					if (Utils.hasValue(statistics, ThemeColorConstant.BACKGROUND))
						vo.set_bookshelf_btnStatistics_background(
								Utils.getValueFromJsonObj(statistics, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(statistics, ThemeColorConstant.COLOR))
						vo.set_bookshelf_btnStatistics_color(
								Utils.getValueFromJsonObj(statistics, ThemeColorConstant.COLOR));

				}
			}

			// For Reader
			JSONObject reader = themeObj.getJSONObject(ThemeColorConstant.READER);

			// The reader section is fetched without a has check, so a theme without it ends the
			// parse before the reader, login and profile values. Header and footer here are plain
			// colour values, not objects.
			if (Utils.hasValue(reader, ThemeColorConstant.HEADER))
				vo.set_reader_header(Utils.getValueFromJsonObj(reader, ThemeColorConstant.HEADER));

			if (Utils.hasValue(reader, ThemeColorConstant.FOOTER))
				vo.setReaderFooter(Utils.getValueFromJsonObj(reader, ThemeColorConstant.FOOTER));

			// Icon colours in the normal state.
			if (reader.has(ThemeColorConstant.ICON)) {
				JSONObject icon = reader.getJSONObject(ThemeColorConstant.ICON);

				if (Utils.hasValue(icon, ThemeColorConstant.BACKGROUND))
					vo.set_reader_icon_background(Utils.getValueFromJsonObj(icon, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(icon, ThemeColorConstant.COLOR))
					vo.set_reader_icon_color(Utils.getValueFromJsonObj(icon, ThemeColorConstant.COLOR));
			}
			// Icon colours in the selected state.
			if (reader.has(ThemeColorConstant.ICON_SELECTED)) {
				JSONObject selectedIcon = reader.getJSONObject(ThemeColorConstant.ICON_SELECTED);

				if (Utils.hasValue(selectedIcon, ThemeColorConstant.BACKGROUND))
					vo.set_reader_icon_selected_background(
							Utils.getValueFromJsonObj(selectedIcon, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(selectedIcon, ThemeColorConstant.COLOR))
					vo.set_reader_icon_selected_color(
							Utils.getValueFromJsonObj(selectedIcon, ThemeColorConstant.COLOR));
			}

			// Read-aloud menu. Its background entry is itself an object that holds a background
			// and a border colour, not a single colour.
			if (reader.has(ThemeColorConstant.READ_ALOUD_MENU)) {
				JSONObject leftPanel = reader.getJSONObject(ThemeColorConstant.READ_ALOUD_MENU);
				if (leftPanel.has(ThemeColorConstant.BACKGROUND)) {
					JSONObject rAMBackground = leftPanel.getJSONObject(ThemeColorConstant.BACKGROUND);

					if (Utils.hasValue(rAMBackground, ThemeColorConstant.BACKGROUND))
						vo.setRAMBGBackground(Utils.getValueFromJsonObj(rAMBackground, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(rAMBackground, ThemeColorConstant.BORDER_COLOR))
						vo.setRAMBGBorderColor(Utils.getValueFromJsonObj(rAMBackground, ThemeColorConstant.BORDER_COLOR));
				}
				// Title bar of the read-aloud menu: background, colour, font size and font file.
				if (leftPanel.has(ThemeColorConstant.HEADER_TITLE)) {
					JSONObject rAMTitle = leftPanel.getJSONObject(ThemeColorConstant.HEADER_TITLE);

					if (Utils.hasValue(rAMTitle, ThemeColorConstant.BACKGROUND))
						vo.setRAMTitleBackground(Utils.getValueFromJsonObj(rAMTitle, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(rAMTitle, ThemeColorConstant.COLOR))
						vo.setRAMTitleColor(Utils.getValueFromJsonObj(rAMTitle, ThemeColorConstant.COLOR));

					if (Utils.hasValue(rAMTitle, ThemeColorConstant.FONT_SIZE))
						vo.setRAMTitleFontSize(Utils.getValueFromJsonObj(rAMTitle, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(rAMTitle, ThemeColorConstant.FONT_FACE))
						vo.setRAMTitleFontFile(Utils.getValueFromJsonObj(rAMTitle, ThemeColorConstant.FONT_FACE));
				}
				// Close icon of the read-aloud menu, using the same four keys.
				if (leftPanel.has(ThemeColorConstant.CLOSE_ICON)) {
					JSONObject rAMClose = leftPanel.getJSONObject(ThemeColorConstant.CLOSE_ICON);

					if (Utils.hasValue(rAMClose, ThemeColorConstant.BACKGROUND))
						vo.setRAMCloseBackground(Utils.getValueFromJsonObj(rAMClose, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(rAMClose, ThemeColorConstant.COLOR))
						vo.setRAMCloseColor(Utils.getValueFromJsonObj(rAMClose, ThemeColorConstant.COLOR));

					if (Utils.hasValue(rAMClose, ThemeColorConstant.FONT_SIZE))
						vo.setRAMCloseFontSize(Utils.getValueFromJsonObj(rAMClose, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(rAMClose, ThemeColorConstant.FONT_FACE))
						vo.setRAMCloseFontFile(Utils.getValueFromJsonObj(rAMClose, ThemeColorConstant.FONT_FACE));
				}
				// Option text of the read-aloud menu, using the same four keys.
				if (leftPanel.has(ThemeColorConstant.OPTION_TEXT)) {
					JSONObject rAMOptionText = leftPanel.getJSONObject(ThemeColorConstant.OPTION_TEXT);

					if (Utils.hasValue(rAMOptionText, ThemeColorConstant.BACKGROUND))
						vo.setRAMOptionTextBackground(Utils.getValueFromJsonObj(rAMOptionText, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(rAMOptionText, ThemeColorConstant.COLOR))
						vo.setRAMOptionTextColor(Utils.getValueFromJsonObj(rAMOptionText, ThemeColorConstant.COLOR));

					if (Utils.hasValue(rAMOptionText, ThemeColorConstant.FONT_SIZE))
						vo.setRAMOptionTextFontSize(Utils.getValueFromJsonObj(rAMOptionText, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(rAMOptionText, ThemeColorConstant.FONT_FACE))
						vo.setRAMOptionTextFontFile(Utils.getValueFromJsonObj(rAMOptionText, ThemeColorConstant.FONT_FACE));
				}

				// The three buttons share one set of keys: background, border, icon colour, icon
				// border, text colour, font size and font face. Each key maps to that button's own
				// setter.
				if (leftPanel.has(ThemeColorConstant.BUTTONS)) {
					JSONObject rAMButtons = leftPanel.getJSONObject(ThemeColorConstant.BUTTONS);

					// Let-me-read button values.
					if (rAMButtons.has(ThemeColorConstant.LET_ME_READ)) {
						JSONObject btnLMR = rAMButtons.getJSONObject(ThemeColorConstant.LET_ME_READ);

						if (Utils.hasValue(btnLMR, ThemeColorConstant.BACKGROUND))
							vo.setRAMButtonLMRBackground(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.BACKGROUND));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.BORDER_COLOR))
							vo.setRAMButtonLMRBorderColor(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.BORDER_COLOR));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.ICON_COLOR))
							vo.setRAMButtonLMRIconColor(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.ICON_COLOR));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.ICON_BORDER_COLOR))
							vo.setRAMButtonLMRIconBorderColor(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.ICON_BORDER_COLOR));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.COLOR))
							vo.setRAMButtonLMRColor(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.COLOR));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.FONT_SIZE))
							vo.setRAMButtonLMRFontSize(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.FONT_SIZE));

						if (Utils.hasValue(btnLMR, ThemeColorConstant.FONT_FACE))
							vo.setRAMButtonLMRFontFile(Utils.getValueFromJsonObj(btnLMR, ThemeColorConstant.FONT_FACE));
					}

					// Auto-play button values.
					if (rAMButtons.has(ThemeColorConstant.AUTO_PLAY)) {
						JSONObject btnAutoPlay = rAMButtons.getJSONObject(ThemeColorConstant.AUTO_PLAY);

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.BACKGROUND))
							vo.setRAMButtonAutoPlayBackground(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.BACKGROUND));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.BORDER_COLOR))
							vo.setRAMButtonAutoPlayBorderColor(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.BORDER_COLOR));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.ICON_COLOR))
							vo.setRAMButtonAutoPlayIconColor(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.ICON_COLOR));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.ICON_BORDER_COLOR))
							vo.setRAMButtonAutoPlayIconBorderColor(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.ICON_BORDER_COLOR));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.COLOR))
							vo.setRAMButtonAutoPlayColor(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.COLOR));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.FONT_SIZE))
							vo.setRAMButtonAutoPlayFontSize(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.FONT_SIZE));

						if (Utils.hasValue(btnAutoPlay, ThemeColorConstant.FONT_FACE))
							vo.setRAMButtonAutoPlayFontFile(Utils.getValueFromJsonObj(btnAutoPlay, ThemeColorConstant.FONT_FACE));
					}

					// Read-to-me button values.
					if (rAMButtons.has(ThemeColorConstant.READ_TO_ME)) {
						JSONObject btnRTM = rAMButtons.getJSONObject(ThemeColorConstant.READ_TO_ME);

						if (Utils.hasValue(btnRTM, ThemeColorConstant.BACKGROUND))
							vo.setRAMButtonRTMBackground(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.BACKGROUND));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.BORDER_COLOR))
							vo.setRAMButtonRTMBorderColor(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.BORDER_COLOR));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.ICON_COLOR))
							vo.setRAMButtonRTMIconColor(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.ICON_COLOR));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.ICON_BORDER_COLOR))
							vo.setRAMButtonRTMIconBorderColor(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.ICON_BORDER_COLOR));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.COLOR))
							vo.setRAMButtonRTMColor(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.COLOR));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.FONT_SIZE))
							vo.setRAMButtonRTMFontSize(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.FONT_SIZE));

						if (Utils.hasValue(btnRTM, ThemeColorConstant.FONT_FACE))
							vo.setRAMButtonRTMFontFile(Utils.getValueFromJsonObj(btnRTM, ThemeColorConstant.FONT_FACE));
					}
				}
			}

			// Default panel: background, colour, divider, metadata and action colours, plus
			// separate header, chapter and page font sizes and a font face.
			if (reader.has(ThemeColorConstant.DEFAULT_PANEL)) {
				JSONObject rD = reader.getJSONObject(ThemeColorConstant.DEFAULT_PANEL);

				if (Utils.hasValue(rD, ThemeColorConstant.BACKGROUND))
					vo.set_reader_default_panel_background(
							Utils.getValueFromJsonObj(rD, ThemeColorConstant.BACKGROUND));
				if (Utils.hasValue(rD, ThemeColorConstant.COLOR))
					vo.set_reader_default_panel_color(Utils.getValueFromJsonObj(rD, ThemeColorConstant.COLOR));
				if (Utils.hasValue(rD, ThemeColorConstant.DIVIDER))
					vo.set_reader_default_panel_divider(Utils.getValueFromJsonObj(rD, ThemeColorConstant.DIVIDER));
				if (Utils.hasValue(rD, ThemeColorConstant.METADATA))
					vo.set_reader_default_panel_metadata(
							Utils.getValueFromJsonObj(rD, ThemeColorConstant.METADATA));
				if (Utils.hasValue(rD, ThemeColorConstant.ACTION))
					vo.set_reader_default_panel_actions(Utils.getValueFromJsonObj(rD, ThemeColorConstant.ACTION));

				if(Utils.hasValue(rD, ThemeColorConstant.HEADER_FONT_SIZE))
					vo.setDefaultPanelHeaderFontSize(Utils.getValueFromJsonObj(rD, ThemeColorConstant.HEADER_FONT_SIZE));

				if(Utils.hasValue(rD, ThemeColorConstant.CHAPTER_FONT_SIZE))
					vo.setDefaultPanelChapterFontSize(Utils.getValueFromJsonObj(rD, ThemeColorConstant.CHAPTER_FONT_SIZE));

				if(Utils.hasValue(rD, ThemeColorConstant.PAGE_FONT_SIZE))
					vo.setDefaultPanelPageFontSize(Utils.getValueFromJsonObj(rD, ThemeColorConstant.PAGE_FONT_SIZE));

				if(Utils.hasValue(rD, ThemeColorConstant.FONT_FACE))
					vo.setDefaultPanelFontFace(Utils.getValueFromJsonObj(rD, ThemeColorConstant.FONT_FACE));
			}

			// Tab background and text colour.
			if (reader.has(ThemeColorConstant.TAB)) {
				JSONObject rT = reader.getJSONObject(ThemeColorConstant.TAB);

				if (Utils.hasValue(rT, ThemeColorConstant.BACKGROUND))
					vo.set_reader_tab_background(Utils.getValueFromJsonObj(rT, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(rT, ThemeColorConstant.COLOR))
					vo.set_reader_tab_color(Utils.getValueFromJsonObj(rT, ThemeColorConstant.COLOR));
			}

			// Bookmark colours: colour sets the default state and selected sets the selected
			// state.
			if (reader.has(ThemeColorConstant.BOOKMARK)) {
				JSONObject rB = reader.getJSONObject(ThemeColorConstant.BOOKMARK);

				if (Utils.hasValue(rB, ThemeColorConstant.COLOR))
					vo.set_reader_bookmark_default_color(Utils.getValueFromJsonObj(rB, ThemeColorConstant.COLOR));

				if (Utils.hasValue(rB, ThemeColorConstant.SELECTED))
					vo.set_reader_bookmark_selected_color(Utils.getValueFromJsonObj(rB, ThemeColorConstant.SELECTED));
			}

			// Thumbnail panel: background, colour, selection colour, font size and font face.
			if (reader.has(ThemeColorConstant.THUMBNAIL_PANEL)) {
				JSONObject rTP = reader.getJSONObject(ThemeColorConstant.THUMBNAIL_PANEL);

				if (Utils.hasValue(rTP, ThemeColorConstant.BACKGROUND))
					vo.set_reader_thumbnail_panel_background(
							Utils.getValueFromJsonObj(rTP, ThemeColorConstant.BACKGROUND));
				if (Utils.hasValue(rTP, ThemeColorConstant.COLOR))
					vo.set_reader_thumbnail_panel_color(Utils.getValueFromJsonObj(rTP, ThemeColorConstant.COLOR));

				if (Utils.hasValue(rTP, ThemeColorConstant.SELECTION))
					vo.set_reader_thumbnail_panel_selection(
							Utils.getValueFromJsonObj(rTP, ThemeColorConstant.SELECTION));
				if(Utils.hasValue(rTP, ThemeColorConstant.FONT_SIZE))
					vo.setThumbnailPanelFontSize(
							Utils.getValueFromJsonObj(rTP, ThemeColorConstant.FONT_SIZE));
				if(Utils.hasValue(rTP, ThemeColorConstant.FONT_FACE))
					vo.setThumbnailPanelFontFace(
							Utils.getValueFromJsonObj(rTP, ThemeColorConstant.FONT_FACE));
			}
			// Image caption: background sets the main background, colour sets the caption text,
			// and image background sets the area behind the image.
			if (reader.has(ThemeColorConstant.IMAGE_CAPTION)) {
				JSONObject imageCaption = reader.getJSONObject(ThemeColorConstant.IMAGE_CAPTION);

				if (Utils.hasValue(imageCaption, ThemeColorConstant.BACKGROUND))
					vo.setImageCaptionMainBackgroundColor(Utils.getValueFromJsonObj(imageCaption, ThemeColorConstant.BACKGROUND));

				if (Utils.hasValue(imageCaption, ThemeColorConstant.COLOR))
					vo.setImageCaptionTextColor(Utils.getValueFromJsonObj(imageCaption, ThemeColorConstant.COLOR));

				if (Utils.hasValue(imageCaption, ThemeColorConstant.IMAGE_BACKGROUND))
					vo.setImageCaptionBackgroundColor(Utils.getValueFromJsonObj(imageCaption, ThemeColorConstant.IMAGE_BACKGROUND));
			}

			// For Login Screen
			if (themeObj.has(ThemeColorConstant.LOGIN)) {

				// Login block. Unlike the logo, bookshelf and reader sections, it is optional.
				JSONObject loginScreen = themeObj.getJSONObject(ThemeColorConstant.LOGIN);

				// Login Background color
				if (Utils.hasValue(loginScreen, ThemeColorConstant.BACKGROUND))
					vo.setLoginBackground(Utils.getValueFromJsonObj(loginScreen, ThemeColorConstant.BACKGROUND));

				// Login Header
				if (loginScreen.has(ThemeColorConstant.HEADER)) {
					// Login header: colour, background, font size and font face.
					JSONObject headerTitle = loginScreen.getJSONObject(ThemeColorConstant.HEADER);

					if (Utils.hasValue(headerTitle, ThemeColorConstant.COLOR))
						vo.setLoginHeaderColor(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.COLOR));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.BACKGROUND))
						vo.setLoginHeaderBackground(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_SIZE))
						vo.setLoginHeaderFontSize(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_FACE))
						vo.setLoginHeaderFontFace(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_FACE));

				}

				// Login Input Box
				if (loginScreen.has(ThemeColorConstant.INPUT_BOX)) {
					// Input box: text colour, border colour, font size and font face.
					JSONObject inputBox = loginScreen.getJSONObject(ThemeColorConstant.INPUT_BOX);

					if (Utils.hasValue(inputBox, ThemeColorConstant.COLOR))
						vo.setLoginInputColor(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.COLOR));

					if (Utils.hasValue(inputBox, ThemeColorConstant.BORDER_COLOR))
						vo.setLoginInputBorderColor(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.BORDER_COLOR));

					if (Utils.hasValue(inputBox, ThemeColorConstant.FONT_SIZE))
						vo.setLoginInputFontSize(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(inputBox, ThemeColorConstant.FONT_FACE))
						vo.setLoginInputFontFace(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.FONT_FACE));

				}

				// Login Toggle Icon
				if (loginScreen.has(ThemeColorConstant.TOGGLE_ICON)) {
					// The toggle icon carries only a colour.
					JSONObject toggleBox = loginScreen.getJSONObject(ThemeColorConstant.TOGGLE_ICON);

					if (Utils.hasValue(toggleBox, ThemeColorConstant.COLOR))
						vo.setmToggleIconColor(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.COLOR));
				}

				// Login Forgot Password Link
				if (loginScreen.has(ThemeColorConstant.FORGOT_PASSWORD)) {
					// Forgot-password link. The variable reuses the toggleBox name but holds this
					// section.
					JSONObject toggleBox = loginScreen.getJSONObject(ThemeColorConstant.FORGOT_PASSWORD);

					if (Utils.hasValue(toggleBox, ThemeColorConstant.COLOR))
						vo.setLoginForgotPasswordColor(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.COLOR));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.BACKGROUND))
						vo.setLoginForgotPasswordBackground(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.FONT_SIZE))
						vo.setLoginForgotPasswordFontSize(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.FONT_FACE))
						vo.setLoginForgotPasswordFontFace(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.FONT_FACE));
				}

				// Login Other Link
				if (loginScreen.has(ThemeColorConstant.OTHER_LINK)) {
					// Other-link styling, using the same four keys as the forgot-password link.
					JSONObject toggleBox = loginScreen.getJSONObject(ThemeColorConstant.OTHER_LINK);

					if (Utils.hasValue(toggleBox, ThemeColorConstant.COLOR))
						vo.setLoginOtherLinkColor(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.COLOR));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.BACKGROUND))
						vo.setLoginOtherLinkBackground(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.FONT_SIZE))
						vo.setLoginOtherLinkFontSize(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(toggleBox, ThemeColorConstant.FONT_FACE))
						vo.setLoginOtherLinkFontFace(Utils.getValueFromJsonObj(toggleBox, ThemeColorConstant.FONT_FACE));
				}

				// Login Buttons
				if (loginScreen.has(ThemeColorConstant.BUTTONS)) {
					// Login buttons: colour, background, font size and font face.
					JSONObject buttons = loginScreen.getJSONObject(ThemeColorConstant.BUTTONS);

					if (Utils.hasValue(buttons, ThemeColorConstant.COLOR))
						vo.setLoginButtonColor(Utils.getValueFromJsonObj(buttons, ThemeColorConstant.COLOR));

					if (Utils.hasValue(buttons, ThemeColorConstant.BACKGROUND))
						vo.setLoginButtonBackground(Utils.getValueFromJsonObj(buttons, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(buttons, ThemeColorConstant.FONT_SIZE))
						vo.setLoginButtonFontSize(Utils.getValueFromJsonObj(buttons, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(buttons, ThemeColorConstant.FONT_FACE))
						vo.setLoginButtonFontFace(Utils.getValueFromJsonObj(buttons, ThemeColorConstant.FONT_FACE));
				}
			}

			// For Profile Settings Screen
			if (themeObj.has(ThemeColorConstant.PROFILE_SETTING)) {

				// Profile settings screen, also optional, with its own background colour.
				JSONObject profileSettingScreen = themeObj.getJSONObject(ThemeColorConstant.PROFILE_SETTING);

				// Profile Background color
				if (Utils.hasValue(profileSettingScreen, ThemeColorConstant.BACKGROUND))
					vo.setProfileBackground(Utils.getValueFromJsonObj(profileSettingScreen, ThemeColorConstant.BACKGROUND));

				// Profile Header
				if (profileSettingScreen.has(ThemeColorConstant.HEADER)) {
					// Profile header: colour, background, font size and font face.
					JSONObject headerTitle = profileSettingScreen.getJSONObject(ThemeColorConstant.HEADER);

					if (Utils.hasValue(headerTitle, ThemeColorConstant.COLOR))
						vo.setProfileHeaderColor(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.COLOR));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.BACKGROUND))
						vo.setProfileHeaderBackground(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_SIZE))
						vo.setProfileHeaderFontSize(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(headerTitle, ThemeColorConstant.FONT_FACE))
						vo.setProfileHeaderFontFace(Utils.getValueFromJsonObj(headerTitle, ThemeColorConstant.FONT_FACE));

				}

				// User Name Section
				if (profileSettingScreen.has(ThemeColorConstant.USER_NAME)) {
					// Username section of the profile screen.
					JSONObject inputBox = profileSettingScreen.getJSONObject(ThemeColorConstant.USER_NAME);

					if (Utils.hasValue(inputBox, ThemeColorConstant.COLOR))
						vo.setProfileUsernameColor(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.COLOR));

					if (Utils.hasValue(inputBox, ThemeColorConstant.BACKGROUND))
						vo.setProfileUsernameBackground(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(inputBox, ThemeColorConstant.FONT_SIZE))
						vo.setProfileUsernameFontSize(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(inputBox, ThemeColorConstant.FONT_FACE))
						vo.setProfileUsernameFontFace(Utils.getValueFromJsonObj(inputBox, ThemeColorConstant.FONT_FACE));

				}

				// Profile Email Link
				if (profileSettingScreen.has(ThemeColorConstant.EMAIL_LINK)) {
					// Email link on the profile screen.
					JSONObject emailLink = profileSettingScreen.getJSONObject(ThemeColorConstant.EMAIL_LINK);

					if (Utils.hasValue(emailLink, ThemeColorConstant.COLOR))
						vo.setProfileEmailLinkColor(Utils.getValueFromJsonObj(emailLink, ThemeColorConstant.COLOR));

					if (Utils.hasValue(emailLink, ThemeColorConstant.BACKGROUND))
						vo.setProfileEmailLinkBackground(Utils.getValueFromJsonObj(emailLink, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(emailLink, ThemeColorConstant.FONT_SIZE))
						vo.setProfileEmailLinkFontSize(Utils.getValueFromJsonObj(emailLink, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(emailLink, ThemeColorConstant.FONT_FACE))
						vo.setProfileEmailLinkFontFace(Utils.getValueFromJsonObj(emailLink, ThemeColorConstant.FONT_FACE));

				}

				// Profile Buttons
				if (profileSettingScreen.has(ThemeColorConstant.BUTTONS)) {
					// Profile buttons. The variable is named forgotPassword but holds this buttons
					// section.
					JSONObject forgotPassword = profileSettingScreen.getJSONObject(ThemeColorConstant.BUTTONS);

					if (Utils.hasValue(forgotPassword, ThemeColorConstant.COLOR))
						vo.setProfileButtonColor(Utils.getValueFromJsonObj(forgotPassword, ThemeColorConstant.COLOR));

					if (Utils.hasValue(forgotPassword, ThemeColorConstant.BACKGROUND))
						vo.setProfileButtonBackground(Utils.getValueFromJsonObj(forgotPassword, ThemeColorConstant.BACKGROUND));

					if (Utils.hasValue(forgotPassword, ThemeColorConstant.FONT_SIZE))
						vo.setProfileButtonFontSize(Utils.getValueFromJsonObj(forgotPassword, ThemeColorConstant.FONT_SIZE));

					if (Utils.hasValue(forgotPassword, ThemeColorConstant.FONT_FACE))
						vo.setProfileButtonFontFace(Utils.getValueFromJsonObj(forgotPassword, ThemeColorConstant.FONT_FACE));

				}

			}

		} catch (JSONException e) {
			// Stack traces print only when debugging is enabled. Otherwise the failure passes
			// silently, and the settings keep whatever was applied before it.
			if(Constants.IS_DEBUG_ENABLED){
			e.printStackTrace();
			}
		}
	}


    /**
     * Handles taps by view ID. In initview, the sign-in button and the forgot-password text are
     * the two views registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The signUp ID has no action.
            case R.id.signUp:
                break;
            case R.id.txtforgotpassword1:
                openForgotPassword();
                break;
            case R.id.txtPreview1:
                // Flips the visibility flag before the toggle method reads it.
                _isPasswordVisible = !_isPasswordVisible;
                togglePasswordVisibility();
                break;
            case R.id.rememberCheckBox:
                // Clears both saved credentials in "myPrefs" on any tap of the remember box; its
                // checked state is not read.
                Utils.insertSharedPrefernceStringValues(getContext(), "myPrefs", "user_name", "");
                Utils.insertSharedPrefernceStringValues(getContext(), "myPrefs", "password", "");
                break;
            case R.id.btnSignUp:
                // Builds whose resources choose web sign-in sign in on the service's page.
                if (mContext.getResources().getBoolean(R.bool.webview_login)) {
                    openWebViewLogin();
                    break;
                }
                // Without web login, goes straight to the bookshelf and passes the current user
                // record under both extras keys.
                Intent intentForTab = new Intent(getContext(), BookShelfActivity.class);
                intentForTab.putExtra(Constants.FROM_CUSTUME_USER, UserController.getInstance(mContext).getUserVO());
                intentForTab.putExtra(Constants.CUSTOME_BOOK_ID, UserController.getInstance(mContext).getUserVO());
                // NEW_TASK starts the bookshelf as a new task.
                intentForTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               // Uses request code 1001. The host activity finishes right after, so the login
               // screen leaves the back stack.
               startActivityForResult(intentForTab, 1001);
                // Fade animations replace the default transition between the two screens.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                getActivity().finish();
                break;
        }
    }

    /**
     * Needs a network connection. The web flow requires both the resource flag and a non-empty
     * client ID string; otherwise the native screen opens at once with no request.
     */
    private void openForgotPassword() {
        if (Utils.isOnline(mContext)) {
            if (mContext.getResources().getBoolean(R.bool.show_forgot_password_webview) && !getResources().getString(R.string.clientid).isEmpty()) {
                // Sends the asynchronous URL request, then shows the spinner. requestCompleted
                // dismisses the spinner when the reply arrives.
                callfetchforgotPasswordWebUrl();
                showProgress();
            } else {
                callNativeForgotPassword();
            }
        } else {
            // When offline, a toast is shown and no request is made.
            DialogUtils.displayToast(mContext, mContext.getResources().getString(R.string.network_not_available_msg), 0, 17/*Gravity.CENTER*/);
        }


    }


    /**
     * Opens the native forgot-password screen and finishes the host activity.
     */
    private void callNativeForgotPassword() {
        Intent forgotPasswordIntent;
        if (mContext.getResources().getBoolean(R.bool.LoginScreen_V2)) {
            forgotPasswordIntent = new Intent(mContext, NewForgotScreen.class);
        } else {
            forgotPasswordIntent = new Intent(mContext, NewForgotScreen.class);
        }
        // CLEAR_TOP removes from the task any activities above an existing instance of the target.
        forgotPasswordIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(forgotPasswordIntent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing removes the login screen, so Back from the forgot-password screen does not
        // come back here.
        getActivity().finish();
    }

    /**
     * Creates and shows a dialog only when none is held, so repeated taps do not stack spinners.
     */
    private void showProgress() {
        if (mDialog == null) {
            mDialog = new CustomProgressDialog(mContext);
            // show returns a dialog, and that returned instance replaces the one built on the line
            // above.
            mDialog = mDialog.show(mContext, "", "", true, false, null);
            mDialog.show();
        }
    }


    private void clickOnLogin() {
        strUserName = "demo.user@mail.example";
        strPassword = "PASSWORD_PLACEHOLDER";
        if (mContext.getResources().getBoolean(R.bool.webview_login)) {
            Constants.CUSTOME_URL_TOKEN = GlobalDataManager.getInstance().getCustomeUrlToken();
            validateusertoken();
        } else {
            UserController.getInstance(mContext).getUserVO().setUserName(strUserName);
            UserController.getInstance(mContext).getUserVO().setUserPassword(strPassword);
            callservice();
        }
    }

    /**
     * Runs the checks in order, and the first failure returns false: empty username; username over
     * 255 when that check is on; empty password; password over 64 when that check is on; then the
     * email pattern when enabled. Example: a 256-character username with username validation on
     * fails at the second check, before the password is looked at.
     */
    private boolean isDataValid(String strUname, String strPassword) {
        if (strUname.length() == 0) {
            return false;
        }
        if (mContext.getResources().getBoolean(R.bool.username_validation_needed) && strUname.length() > 255) {
            return false;
        }
        if (strPassword.length() == 0) {
            return false;
        }
        if (mContext.getResources().getBoolean(R.bool.password_validation_needed) && strPassword.length() > 64) {
            return false;
        }
        // Same pattern as EMAIL_REGULAR_EXPRESSION. matches requires the whole username to fit it,
        // not just a part.
        if (mContext.getResources().getBoolean(R.bool.user_name_email_validation) && !strUname.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$")) {
            return false;
        }
        return true;
    }

    /**
     * Sends the token stored in Constants.CUSTOME_URL_TOKEN. The reply reaches requestCompleted
     * through this listener.
     */
    private void validateusertoken() {
        KitabooServiceAPI.getObject().getServiceAdapter().validateUserToken(Constants.CUSTOME_URL_TOKEN, this);
    }

    /**
     * Requests categories with an empty token and the prepackage flag set in initview.
     */
    private void callservice() {
        KitabooServiceAPI.getObject().getServiceAdapter().fetchCategory("", this, GlobalDataManager.getInstance().isPrepackageApp());
    }


    /**
     * Asks for the forgot-password web URL. The reply arrives in requestCompleted under the
     * FORGOT_PASSWORD_REQUEST_URL type.
     */
    private void callfetchforgotPasswordWebUrl() {
        KitabooServiceAPI.getObject().getServiceAdapter().fetchForgotPasswordWebURL(1, this);
    }

    /**
     * Handles a service reply according to its request type, casting it to the matching response
     * class. It handles three types (login, category fetch and forgot-password URL) and ignores
     * any other.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {
        if (response.getResponseRequestType().equals(Constants.SERVICETYPES.LOGINREQUEST)) {
            LoginResponse loginResponse = (LoginResponse) response;
            if (loginResponse.isSuccess()) {
                // Login time in milliseconds since the epoch. It is written to "myPrefs" and onto
                // the response.
                long lUserLoginTime = System.currentTimeMillis();
                SharedPreferences settings = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putLong("LOGIN_TIME", lUserLoginTime);
                // commit writes synchronously, so the time is saved before the user record is
                // filled.
                editor.commit();
                loginResponse.setLoginTime(lUserLoginTime);
                // Fills the current user record from the response. Its user ID is used later when
                // the categories are stored.
                UserController.getInstance(mContext).fillUserVOFromResponse(loginResponse.getUserVoFromResponse());
                // Resets two book-list flags for the new session.
                Utils.insertSharedPreferenceBooleanValue(getContext(),"sessionErrorOccurForBookListService",false);
                Utils.insertSharedPreferenceBooleanValue(getContext(),"getFirstBunchOfBooksForEachCat",false);
                DBController.getInstance(getActivity()).getManager().insertUser(loginResponse.getUserVoFromResponse());
                // Starts the category fetch with the login token. Its reply comes back into this
                // method under the category type.
                KitabooServiceAPI.getObject().getServiceAdapter().fetchCategory(loginResponse.getToken(), this, GlobalDataManager.getInstance().isPrepackageApp());
            }
        } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.FETCH_CATEGORY_REQUREST)) {
            // Stays null when the fetch fails, so a failed reply opens no screen.
            Intent intent = null;
            FetchCategoryResponse listResponse = (FetchCategoryResponse) response;
            if (listResponse.isSuccess()) {
                // Clears the pending flag that onCreate set.
                Utils.insertSharedPreferenceBooleanValue(getContext(),"isFetchBookListRequestCalled",false);
                ArrayList<UserCategoryVO> categories = listResponse.getCategoryObjList();
                // Stores the categories under the current user's ID.
                DBController.getInstance(mContext).getManager().insertCategories(categories, UserController.getInstance(mContext).getUserVO().getUserID());

                intent = new Intent(getContext(), BookShelfActivity.class);
                intent.putExtra(Constants.FROM_CUSTUME_USER, UserController.getInstance(mContext).getUserVO());
                intent.putExtra(Constants.CUSTOME_BOOK_ID, UserController.getInstance(mContext).getUserVO());
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same launch as the direct sign-in path: new task, request code 1001, fade, then
                // finish.
                startActivityForResult(intent, 1001);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                getActivity().finish();
            }
        } else if (response.getResponseRequestType().equals(Constants.SERVICETYPES.FORGOT_PASSWORD_REQUEST_URL)) {
            // Dismisses the spinner before either branch opens a screen.
            dismissProgress();
            ForgotPasswordResponse forgotPasswordResponse = (ForgotPasswordResponse) response;
            if (forgotPasswordResponse.isSuccess()) {
                openWebViewLink(forgotPasswordResponse.getForgotUrl());
            } else {
                // If the URL request fails, the native forgot-password screen opens instead.
                callNativeForgotPassword();
            }
        }
    }

    /**
     * Opens the URL in the in-app link viewer with orientation unlocked. The login screen is not
     * finished, so it stays beneath the viewer.
     */
    private void openWebViewLink(String forgotUrl) {
        Intent intent = new Intent(mContext, LinkWebViewPlayer.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOriantationLocked", false);
        // The viewer reads its address from the "path" key.
        bundle.putString("path", forgotUrl);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        getActivity().startActivity(intent);
    }

    /**
     * Opens the web login screen without finishing this one.
     */
    private void openWebViewLogin() {
        Intent intent = new Intent(mContext, WebViewlogin.class);
        Bundle bundle = new Bundle();
        // The address is the service root with "login/mobile" appended. A root ending in "/" gives
        // root/login/mobile.
        bundle.putString("path", ServiceConstants.SERVICE_SERVER_ROOT + "login/mobile");
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Posts the dismissal to the main thread because service callbacks may arrive on another
     * thread. Resetting mDialog to null lets showProgress create a new dialog next time.
     */
    private void dismissProgress() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }

    /**
     * Shows an OK alert. The OK action logs out the current user by ID and then starts the
     * launcher activity.
     */
    private void showSessionExpiredAlert() {
        // A new View, not attached to any layout, is passed as the alert's view argument.
        DialogUtils.showOKAlert(new View(mContext), 1, mContext, getResources()
                .getString(R.string.alert_title), getResources()
                .getString(R.string.alert_session_expired), new OnDialogOkActionListner() {
            @Override
            public void onOKClick(View view) {
                DBController.getInstance(mContext)
                        .getManager()
                        .logoutUserByID(
                                UserController.getInstance(mContext).getUserVO()
                                        .getUserID());
                Utils.startLauncherActivity(mContext);
            }
        });
    }


    /**
     * Builds category records from the embedded category JSON and publishes the list to the shared
     * data manager. Each record's count is bookCount (or the LTPM count) plus collectionCount. For
     * "Grade 11: Trigonometry" that is 10 + 0 = 10.
     */
    private void setUpCategoryCollection(String selectedCategory) {
        JSONObject categoryObj = null;
        try {
            String strCategory = getCategoryResponse();
            categoryObj = new JSONObject(strCategory);
            // Without a "categories" array, the list is neither rebuilt nor published.
            if (categoryObj.has("categories")) {
                JSONArray categoryArr = categoryObj.getJSONArray("categories");
                // Creates a new list on each call, replacing any earlier one.
                bookCategoryArrayList = new ArrayList<>();
                for (int i = 0; i < categoryArr.length(); i++) {
                    JSONObject categoryChildObj = categoryArr.getJSONObject(i);
                    UserCategoryVO userCategoryVO = new UserCategoryVO();
                    // A category with no name key is still added, with its name left unset.
                    if (categoryChildObj.has("name"))
                        userCategoryVO.setCategoryName(categoryChildObj.getString("name"));

                    try {
                        long LtpmNumOfBooks = 0;
                        // The LTPM count is read only when the client flag from the library's
                        // resources is on and the value is present and non-empty.
                        if (mContext.getResources().getBoolean(com.rentalio.userlib.R.bool.is_ltpm_client)
                                && categoryChildObj.has("numberOfBooks")
                                && categoryChildObj.getString("numberOfBooks") != null &&
                                !categoryChildObj.getString("numberOfBooks").isEmpty()
                        )
                            LtpmNumOfBooks = Integer.parseInt(categoryChildObj.getString("numberOfBooks"));

                        // bookCount, when present, replaces the LTPM count
                        long QHOTNumOfBooks = LtpmNumOfBooks;
                        // Android's getString turns the numeric 4 into "4", which parseInt then
                        // reads back as 4.
                        if (categoryChildObj.has("bookCount") &&
                                (categoryChildObj.getString("bookCount") != null) &&
                                !categoryChildObj.getString("bookCount").isEmpty()
                        )
                            QHOTNumOfBooks = Integer.parseInt(categoryChildObj.getString("bookCount"));


                        // The collection count is added on top of the book count.
                        long NoOfCollections = 0;
                        if (categoryChildObj.has("collectionCount") &&
                                (categoryChildObj.getString("collectionCount") != null) &&
                                !categoryChildObj.getString("collectionCount").isEmpty()
                        )
                            NoOfCollections = Integer.parseInt(categoryChildObj.getString("collectionCount"));

                        // Stores the sum of books and collections. With bookCount 5 and
                        // collectionCount 0, the count is 5.
                        userCategoryVO.setNumberOfBooks(QHOTNumOfBooks + NoOfCollections);
                    } catch (NumberFormatException e) {
                        // A value that is not an integer sets this category's count to 0; the
                        // other categories are unaffected.
                        userCategoryVO.setNumberOfBooks(0);
                    }
                    bookCategoryArrayList.add(userCategoryVO);
                }

                // The published list is the same object as bookCategoryArrayList.
                GlobalDataManager.getInstance().setPrepackCategoryBookArrayList(bookCategoryArrayList);
            }

        } catch (JSONException e) {
            // A parse error before the loop leaves bookCategoryArrayList as it was, null on the
            // first call.
            e.printStackTrace();
        }
    }


	/**
	 * Fills the map with one embedded service response per category, keyed by the exact category
	 * name that getCategoryResponse uses. Each response holds a category object with a name and a
	 * bookList array. getBookListVo reads each entry's book object and the encryption flag beside
	 * it.
	 */
	private void addDummyBooksPerCategory(){
        /*Create new object*/
        dummybooksPerCategory = new HashMap<String,String>();

        // Six books for this category. The top-level timestamp is copied onto each parsed book;
        // getBookListVo does not read totalbooks.
        String response_Grade_12_Trigonometry ="{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:35:52.768\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Trigonometry\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111218,\n" +
                "          \"isbn\": \"9102019000048\",\n" +
                "          \"title\": \"Sum and Difference Formulae for Sine and Cosine\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315656_H.jpg?timestamp=1570633853040\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the formulae for trigonometric functions of sum and difference of two angles.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"182416\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211199\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178997\",\n" +
                "          \"collectionTitle\": \"Sum and Difference Formulae for Sine and Cosine\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211199.png?timestamp=1570627130802\",\n" +
                "          \"bookId\": \"211199\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:58\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211199/video/211199/211199.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211199/video/211199/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111222,\n" +
                "          \"isbn\": \"9102019000047\",\n" +
                "          \"title\": \"Applications of Sine and Cosine Rule\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315661_H.jpg?timestamp=1570633652088\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains some solved problems based on sine and cosine rules in a triangle.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"182421\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211203\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179001\",\n" +
                "          \"collectionTitle\": \"Applications of Sine and Cosine Rule\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211203.png?timestamp=1570627071314\",\n" +
                "          \"bookId\": \"211203\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:56\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211203/video/211203/211203.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211203/video/211203/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111512,\n" +
                "          \"isbn\": \"1510201900005\",\n" +
                "          \"title\": \"Two Dimensional Problems: Heights and Distances\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316107_H.jpg?timestamp=1571129785320\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Example Studio\",\n" +
                "          \"description\": \"It explains how to solve problems in two dimensions using angle of elevation and angle of depression.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"183058\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211354\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179199\",\n" +
                "          \"collectionTitle\": \"Two Dimensional Problems: Heights and Distances\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211354.png?timestamp=1571125778418\",\n" +
                "          \"bookId\": \"211354\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:58:53\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211354/video/211354/211354.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211354/video/211354/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111513,\n" +
                "          \"isbn\": \"1510201900006\",\n" +
                "          \"title\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316108_H.jpg?timestamp=1571135026318\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"description\": \"It explains the sine and cosine rules in a triangle with proofs.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"183061\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211355\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179200\",\n" +
                "          \"collectionTitle\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211355.png?timestamp=1571125770995\",\n" +
                "          \"bookId\": \"211355\",\n" +
                "          \"assignedOn\": \"2019-10-15 10:36:41\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211355/video/211355/211355.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211355/video/211355/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111514,\n" +
                "          \"isbn\": \"1510201900004\",\n" +
                "          \"title\": \"Angles in Two Dimensions - Elevation and Depression\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316105_H.jpg?timestamp=1571129820758\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Angles in Two Dimensions - Elevation and Depression\",\n" +
                "          \"description\": \"It explains angle of elevation and angle of depression. It also explains how to find the heights and distances using angle of elevation or depression.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"183056\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211356\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179201\",\n" +
                "          \"collectionTitle\": \"Angles in Two Dimensions - Elevation and Depression\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211356.png?timestamp=1571125763874\",\n" +
                "          \"bookId\": \"211356\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:59:08\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211356/video/211356/211356.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211356/video/211356/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111515,\n" +
                "          \"isbn\": \"1510201900003\",\n" +
                "          \"title\": \"Double Angle Identities\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316104_H.jpg?timestamp=1571128904294\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Double Angle Identities\",\n" +
                "          \"description\": \"It explains the proofs of double angle identities for sine and cosine trigonometric functions and provides solved examples on them.\",\n" +
                "          \"category\": \"Grade 12: Trigonometry\",\n" +
                "          \"bookCode\": \"183055\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211357\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179202\",\n" +
                "          \"collectionTitle\": \"Double Angle Identities\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211357.png?timestamp=1571125756505\",\n" +
                "          \"bookId\": \"211357\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:59:22\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211357/video/211357/211357.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211357/video/211357/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 6\n" +
                "}";
        // The key must equal the category name exactly, including spaces and punctuation, or
        // addBooksPerCategoryToDB finds no JSON for the category.
        dummybooksPerCategory.put("Grade 12: Trigonometry", response_Grade_12_Trigonometry);

        // Holds one book. totalbooks says 2, but the category list reports bookCount 1, and that
        // is the count setUpCategoryCollection stores.
        String response_Grade_12_Functions = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:33:02.152\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Functions\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111517,\n" +
                "          \"isbn\": \"1510201900001\",\n" +
                "          \"title\": \"Introduction to Functions\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316101_H.jpg?timestamp=1571129113202\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Introduction to Functions\",\n" +
                "          \"description\": \"It defines function and the associated terms like domain and range. It also explains various notations to express functions algebraically and geometrically.\",\n" +
                "          \"category\": \"Grade 12: Functions\",\n" +
                "          \"bookCode\": \"183052\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211359\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179204\",\n" +
                "          \"collectionTitle\": \"Introduction to Functions\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211359.png?timestamp=1571125741608\",\n" +
                "          \"bookId\": \"211359\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:59:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211359/video/211359/211359.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211359/video/211359/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        dummybooksPerCategory.put("Grade 12: Functions", response_Grade_12_Functions);

        // Four books, matching bookCount 4 in the category list.
        String response_Grade_11_Algebra = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:02:27.718\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Algebra\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111163,\n" +
                "          \"isbn\": \"9102019000004\",\n" +
                "          \"title\": \"Solving Quadratic Equations: Quadratic Formula\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315600_H.jpg?timestamp=1570631159174\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It derives and explains the quadratic formula. Also it explains the nature of roots based on the discriminant.\",\n" +
                "          \"category\": \"Grade 11: Algebra\",\n" +
                "          \"bookCode\": \"182357\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211147\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178945\",\n" +
                "          \"collectionTitle\": \"Solving Quadratic Equations: Quadratic Formula\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211147.png?timestamp=1570628078383\",\n" +
                "          \"bookId\": \"211147\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:10\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211147/video/211147/211147.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211147/video/211147/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111165,\n" +
                "          \"isbn\": \"9102019000003\",\n" +
                "          \"title\": \"Quadratic Inequalities\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315601_H.jpg?timestamp=1570631099597\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to solve quadratic inequalities algebraically and graphically.\",\n" +
                "          \"category\": \"Grade 11: Algebra\",\n" +
                "          \"bookCode\": \"182358\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211149\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178947\",\n" +
                "          \"collectionTitle\": \"Quadratic Inequalities\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211149.png?timestamp=1570628025033\",\n" +
                "          \"bookId\": \"211149\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:10\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211149/video/211149/211149.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211149/video/211149/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111166,\n" +
                "          \"isbn\": \"9102019000001\",\n" +
                "          \"title\": \"Applications of Quadratic Equations\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315598_H.jpg?timestamp=1570630515549\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the application of the quadratic formula to solve problems based on real-world situations.\",\n" +
                "          \"category\": \"Grade 11: Algebra\",\n" +
                "          \"bookCode\": \"182355\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211150\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178948\",\n" +
                "          \"collectionTitle\": \"Applications of Quadratic Equations\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211150.png?timestamp=1570628052461\",\n" +
                "          \"bookId\": \"211150\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:09\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211150/video/211150/211150.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211150/video/211150/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111169,\n" +
                "          \"isbn\": \"9102019000002\",\n" +
                "          \"title\": \"Operations on Real Numbers\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315599_H.jpg?timestamp=1570631052200\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains operations such as division, multiplication, addition and subtraction on real numbers with the help of examples and activity.\",\n" +
                "          \"category\": \"Grade 11: Algebra\",\n" +
                "          \"bookCode\": \"182356\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211153\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178951\",\n" +
                "          \"collectionTitle\": \"Operations on Real Numbers\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211153.png?timestamp=1570627964681\",\n" +
                "          \"bookId\": \"211153\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:08\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211153/video/211153/211153.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211153/video/211153/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 4\n" +
                "}";
        dummybooksPerCategory.put("Grade 11: Algebra", response_Grade_11_Algebra);

        // Three books, matching bookCount 3.
        String response_Grade_11_Analytical_Geometry = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:02:27.931\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Analytical Geometry\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111167,\n" +
                "          \"isbn\": \"9102019000005\",\n" +
                "          \"title\": \"Finding Equation of a Line Using Point-Slope Form\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315604_H.jpg?timestamp=1570631205968\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to determine the equation of a line when the slope of that line and a point on it is given.\",\n" +
                "          \"category\": \"Grade 11: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182361\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211151\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178949\",\n" +
                "          \"collectionTitle\": \"Finding Equation of a Line Using Point-Slope Form\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211151.png?timestamp=1570627972004\",\n" +
                "          \"bookId\": \"211151\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:09\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211151/video/211151/211151.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211151/video/211151/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111168,\n" +
                "          \"isbn\": \"9102019000007\",\n" +
                "          \"title\": \"Horizontal and Vertical Lines\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315605_H.jpg?timestamp=1570631305484\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to determine the equation of lines parallel to axis using solved examples.\",\n" +
                "          \"category\": \"Grade 11: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182362\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211152\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178950\",\n" +
                "          \"collectionTitle\": \"Horizontal and Vertical Lines\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211152.png?timestamp=1570627981103\",\n" +
                "          \"bookId\": \"211152\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:09\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211152/video/211152/211152.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211152/video/211152/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111170,\n" +
                "          \"isbn\": \"9102019000006\",\n" +
                "          \"title\": \"Finding Equation of a Line Using Two-Point Form\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315603_H.jpg?timestamp=1570631262566\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to find the equation of a line when any two points on it are given with the help of solved examples.\",\n" +
                "          \"category\": \"Grade 11: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182360\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211154\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178952\",\n" +
                "          \"collectionTitle\": \"Finding Equation of a Line Using Two-Point Form\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211154.png?timestamp=1570627902454\",\n" +
                "          \"bookId\": \"211154\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:08\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211154/video/211154/211154.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211154/video/211154/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 3\n" +
                "}";
        dummybooksPerCategory.put("Grade 11: Analytical Geometry", response_Grade_11_Analytical_Geometry);

        // Five books, matching bookCount 5.
        String response_Grade_11_Euclidean_Geometry_and_Measurement = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:02:31.479\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111164,\n" +
                "          \"isbn\": \"9102019000008\",\n" +
                "          \"title\": \"Perpendicular from Centre of Circle to a Chord\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315602_H.jpg?timestamp=1570631351087\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It gives the proof of theorems based on the perpendicular drawn from the centre to a chord of the circle.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182359\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211148\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178946\",\n" +
                "          \"collectionTitle\": \"Perpendicular from Centre of Circle to a Chord\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211148.png?timestamp=1570628035119\",\n" +
                "          \"bookId\": \"211148\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:09\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211148/video/211148/211148.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211148/video/211148/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111173,\n" +
                "          \"isbn\": \"9102019000010\",\n" +
                "          \"title\": \"Theorem on Angle Subtended by an Arc of a Circle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315610_H.jpg?timestamp=1570631439191\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states and proves the theorem on angle subtended by an arc of a circle. It also explains the theorem on angle in a semicircle, the theorem on angles in the same segment.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182369\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211157\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178955\",\n" +
                "          \"collectionTitle\": \"Theorem on Angle Subtended by an Arc of a Circle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211157.png?timestamp=1570627880621\",\n" +
                "          \"bookId\": \"211157\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:07\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211157/video/211157/211157.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211157/video/211157/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111174,\n" +
                "          \"isbn\": \"9102019000011\",\n" +
                "          \"title\": \"Theorem on Cyclic Quadrilateral\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315611_H.jpg?timestamp=1570631480142\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains cyclic quadrilateral and states important theorem of cyclic quadrilateral and its converse. Furthermore solved problems on theorem and converse are given.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182370\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211158\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178956\",\n" +
                "          \"collectionTitle\": \"Theorem on Cyclic Quadrilateral\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211158.png?timestamp=1570627870311\",\n" +
                "          \"bookId\": \"211158\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:08\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211158/video/211158/211158.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211158/video/211158/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111175,\n" +
                "          \"isbn\": \"9102019000012\",\n" +
                "          \"title\": \"Theorems on Tangents to a Circle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315612_H.jpg?timestamp=1570631528048\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It gives proof to the theorems based on length of tangents drawn from an external point, angle subtended by them at the centre.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182371\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211159\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178957\",\n" +
                "          \"collectionTitle\": \"Theorems on Tangents to a Circle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211159.png?timestamp=1570627783234\",\n" +
                "          \"bookId\": \"211159\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:07\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211159/video/211159/211159.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211159/video/211159/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111229,\n" +
                "          \"isbn\": \"9102019000009\",\n" +
                "          \"title\": \"Problems Based on Cyclic Quadrilateral\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315676_H.jpg?timestamp=1570631393175\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It covers some solved problems on theorem of cyclic quadrilaterals and its converse.\",\n" +
                "          \"category\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182434\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211210\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179008\",\n" +
                "          \"collectionTitle\": \"Problems Based on Cyclic Quadrilateral\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211210.png?timestamp=1570627004831\",\n" +
                "          \"bookId\": \"211210\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:55\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211210/video/211210/211210.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211210/video/211210/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 5\n" +
                "}";
        dummybooksPerCategory.put("Grade 11: Euclidean Geometry and Measurement", response_Grade_11_Euclidean_Geometry_and_Measurement);

        // One book entry, matching bookCount 1, although totalbooks says 2.
        String response_Grade_11_Probability = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:07:20.699\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Probability\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111188,\n" +
                "          \"isbn\": \"9102019000013\",\n" +
                "          \"title\": \"Mutually Exclusive & Mutually Independent Events\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315615_H.jpg?timestamp=1570631573091\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the probability of independent events, definition of mutually exclusive events, mutually independent events.\",\n" +
                "          \"category\": \"Grade 11: Probability\",\n" +
                "          \"bookCode\": \"182374\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211169\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178967\",\n" +
                "          \"collectionTitle\": \"Mutually Exclusive & Mutually Independent Events\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211169.png?timestamp=1570627624633\",\n" +
                "          \"bookId\": \"211169\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:05\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211169/video/211169/211169.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211169/video/211169/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        dummybooksPerCategory.put("Grade 11: Probability", response_Grade_11_Probability);

        // One book entry. The category list also reports bookCount 1.
        String response_Grade_11_Statistics = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:21:29.573\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Statistics\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111189,\n" +
                "          \"isbn\": \"9102019000014\",\n" +
                "          \"title\": \"Cumulative Frequency Curves\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315616_H.jpg?timestamp=1570631613067\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to represent the Cumulative Frequency Distribution graphically.\",\n" +
                "          \"category\": \"Grade 11: Statistics\",\n" +
                "          \"bookCode\": \"182375\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211170\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178968\",\n" +
                "          \"collectionTitle\": \"Cumulative Frequency Curves\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211170.png?timestamp=1570627676366\",\n" +
                "          \"bookId\": \"211170\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:05\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211170/video/211170/211170.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211170/video/211170/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        dummybooksPerCategory.put("Grade 11: Statistics", response_Grade_11_Statistics);

        // Ten books, the largest list, matching bookCount 10.
        String response_Grade_11_Trigonometry = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:22:29.653\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 11: Trigonometry\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111176,\n" +
                "          \"isbn\": \"9102019000015\",\n" +
                "          \"title\": \"Indentities in Trigonometry\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315613_H.jpg?timestamp=1570631658585\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains trigonometric ratio identities and fundamental trigonometric identity.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182372\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211160\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178958\",\n" +
                "          \"collectionTitle\": \"Indentities in Trigonometry\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211160.png?timestamp=1570627823078\",\n" +
                "          \"bookId\": \"211160\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:07\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211160/video/211160/211160.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211160/video/211160/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111179,\n" +
                "          \"isbn\": \"9102019000016\",\n" +
                "          \"title\": \"More About Trigonometric Functions\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315614_H.jpg?timestamp=1570631722217\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the sign convention followed by trigonometric functions.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182373\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211163\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178961\",\n" +
                "          \"collectionTitle\": \"More About Trigonometric Functions\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211163.png?timestamp=1570627768181\",\n" +
                "          \"bookId\": \"211163\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:07\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211163/video/211163/211163.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211163/video/211163/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111183,\n" +
                "          \"isbn\": \"9102019000019\",\n" +
                "          \"title\": \"Solutions of Simple Trigonometric Equations\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315620_H.jpg?timestamp=1570631904312\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It introduces the trigonometric equations and explains the solution of simple trigonometric equations.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182379\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211164\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178962\",\n" +
                "          \"collectionTitle\": \"Solutions of Simple Trigonometric Equations\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211164.png?timestamp=1570627725162\",\n" +
                "          \"bookId\": \"211164\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:06\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211164/video/211164/211164.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211164/video/211164/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111184,\n" +
                "          \"isbn\": \"9102019000020\",\n" +
                "          \"title\": \"Solved Problems on Trigonometic Functions\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315619_H.jpg?timestamp=1570631951709\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It provides solved examples to compute the value of trigonometric functions at various angles.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182378\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211165\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178963\",\n" +
                "          \"collectionTitle\": \"Solved Problems on Trigonometic Functions\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211165.png?timestamp=1570627743355\",\n" +
                "          \"bookId\": \"211165\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:06\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211165/video/211165/211165.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211165/video/211165/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111185,\n" +
                "          \"isbn\": \"9102019000023\",\n" +
                "          \"title\": \"Trigonometric Ratios of Specific Angles\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315621_H.jpg?timestamp=1570632129405\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the Trigonometric Ratios of 0°, 30°, 45°, 60° and 90°.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182380\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211166\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178964\",\n" +
                "          \"collectionTitle\": \"Trigonometric Ratios of Specific Angles\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211166.png?timestamp=1570627694070\",\n" +
                "          \"bookId\": \"211166\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:06\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211166/video/211166/211166.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211166/video/211166/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111186,\n" +
                "          \"isbn\": \"9102019000017\",\n" +
                "          \"title\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315617_H.jpg?timestamp=1570631767453\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the sine and cosine rules in a triangle with proofs.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182376\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211167\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178965\",\n" +
                "          \"collectionTitle\": \"Sine and Cosine Rules in a Triangle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211167.png?timestamp=1570627710683\",\n" +
                "          \"bookId\": \"211167\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:05\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211167/video/211167/211167.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211167/video/211167/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111187,\n" +
                "          \"isbn\": \"9102019000024\",\n" +
                "          \"title\": \"Values of Trigonometric Ratios for Allied Angles\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315622_H.jpg?timestamp=1570632177421\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to find the values of trigonometric functions for the allied angles i.e. angles whose sum or difference is a multiple of 90 degrees.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182381\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211168\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178966\",\n" +
                "          \"collectionTitle\": \"Values of Trigonometric Ratios for Allied Angles\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211168.png?timestamp=1570627701922\",\n" +
                "          \"bookId\": \"211168\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:05\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211168/video/211168/211168.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211168/video/211168/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111190,\n" +
                "          \"isbn\": \"9102019000018\",\n" +
                "          \"title\": \"Solutions of Advanced Trigonometric Equations\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315618_H.jpg?timestamp=1570631811696\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the how to solve advanced trigonometric equations.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182377\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211171\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178969\",\n" +
                "          \"collectionTitle\": \"Solutions of Advanced Trigonometric Equations\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211171.png?timestamp=1570627685656\",\n" +
                "          \"bookId\": \"211171\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:04\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211171/video/211171/211171.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211171/video/211171/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111192,\n" +
                "          \"isbn\": \"9102019000022\",\n" +
                "          \"title\": \"Trigonometric Functions: Domain and Range\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315624_H.jpg?timestamp=1570632083832\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to find the domain and range of trigonometric functions sin, cos and tan.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182383\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211173\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178971\",\n" +
                "          \"collectionTitle\": \"Trigonometric Functions: Domain and Range\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211173.png?timestamp=1570627527237\",\n" +
                "          \"bookId\": \"211173\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:04\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211173/video/211173/211173.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211173/video/211173/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111196,\n" +
                "          \"isbn\": \"9102019000021\",\n" +
                "          \"title\": \"Trigonometric Functions and their Values\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315630_H.jpg?timestamp=1570632018980\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the concept of trigonometric functions using unit circle and also provides a way to calculate their values for various angles.\",\n" +
                "          \"category\": \"Grade 11: Trigonometry\",\n" +
                "          \"bookCode\": \"182389\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211177\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178975\",\n" +
                "          \"collectionTitle\": \"Trigonometric Functions and their Values\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211177.png?timestamp=1570627613341\",\n" +
                "          \"bookId\": \"211177\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:03\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211177/video/211177/211177.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211177/video/211177/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 10\n" +
                "}";
        dummybooksPerCategory.put("Grade 11: Trigonometry", response_Grade_11_Trigonometry);

        // Two books.
        String response_Grade_12_Algebra = "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:23:03.15\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Algebra\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111201,\n" +
                "          \"isbn\": \"9102019000033\",\n" +
                "          \"title\": \"Remainder Theorem for Polynomials\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315637_H.jpg?timestamp=1570632682905\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states and explains the remainder theorem for polynomials. It also solves problems based on the theorem.\",\n" +
                "          \"category\": \"Grade 12: Algebra\",\n" +
                "          \"bookCode\": \"182397\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211182\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178980\",\n" +
                "          \"collectionTitle\": \"Remainder Theorem for Polynomials\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211182.png?timestamp=1570627391805\",\n" +
                "          \"bookId\": \"211182\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:02\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211182/video/211182/211182.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211182/video/211182/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111204,\n" +
                "          \"isbn\": \"9102019000032\",\n" +
                "          \"title\": \"Factor Theorem for Polynomials\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315640_H.jpg?timestamp=1570632633731\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states and explains the factor theorem for polynomials. It also solves problems based on the theorem.\",\n" +
                "          \"category\": \"Grade 12: Algebra\",\n" +
                "          \"bookCode\": \"182401\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211185\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178983\",\n" +
                "          \"collectionTitle\": \"Factor Theorem for Polynomials\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211185.png?timestamp=1570627365345\",\n" +
                "          \"bookId\": \"211185\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:01\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211185/video/211185/211185.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211185/video/211185/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        dummybooksPerCategory.put("Grade 12: Algebra", response_Grade_12_Algebra);

        // Two books.
        String response_Grade_12_Analytical_Geometry= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:23:33.14\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Analytical Geometry\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111202,\n" +
                "          \"isbn\": \"9102019000034\",\n" +
                "          \"title\": \"Derivation and Applications of Cartesian Equation of a Circle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315636_H.jpg?timestamp=1570632738236\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It derives Cartesian equation of a circle in two-dimensional co-ordinate system. It also explains how to determine intercepts and check symmetry for a given circle.\",\n" +
                "          \"category\": \"Grade 12: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182396\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211183\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178981\",\n" +
                "          \"collectionTitle\": \"Derivation and Applications of Cartesian Equation of a Circle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211183.png?timestamp=1570627352748\",\n" +
                "          \"bookId\": \"211183\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:01\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211183/video/211183/211183.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211183/video/211183/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111205,\n" +
                "          \"isbn\": \"9102019000035\",\n" +
                "          \"title\": \"Problems Based on Cartesian Equation of a Circle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315638_H.jpg?timestamp=1570632798808\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It covers solved problems based on finding the equation from given parameters and finding the parameters from a given equation.\",\n" +
                "          \"category\": \"Grade 12: Analytical Geometry\",\n" +
                "          \"bookCode\": \"182398\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211186\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178984\",\n" +
                "          \"collectionTitle\": \"Problems Based on Cartesian Equation of a Circle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211186.png?timestamp=1570627322867\",\n" +
                "          \"bookId\": \"211186\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:01\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211186/video/211186/211186.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211186/video/211186/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        dummybooksPerCategory.put("Grade 12: Analytical Geometry", response_Grade_12_Analytical_Geometry);

        // Four books. The last one carries MODE, FILE_PATH and videoToc metadata instead of direct
        // video URLs, so getBookListVo sets its mode and file path and no video URLs. The videoToc
        // key is not read.
        String response_Grade_12_Differential_Calculus= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:24:18.257\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Differential Calculus\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111206,\n" +
                "          \"isbn\": \"9102019000036\",\n" +
                "          \"title\": \"Concept of Derivatives\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315642_H.jpg?timestamp=1570632861532\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the geometrical and physical meaning of the derivative of a function.\",\n" +
                "          \"category\": \"Grade 12: Differential Calculus\",\n" +
                "          \"bookCode\": \"182402\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211187\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178985\",\n" +
                "          \"collectionTitle\": \"Concept of Derivatives\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211187.png?timestamp=1570627312658\",\n" +
                "          \"bookId\": \"211187\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:00\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211187/video/211187/211187.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211187/video/211187/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111208,\n" +
                "          \"isbn\": \"9102019000037\",\n" +
                "          \"title\": \"Differentiation From First Principle\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315644_H.jpg?timestamp=1570632913351\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states first principle of derivatives and explains how it is used to find the derivative of a function.\",\n" +
                "          \"category\": \"Grade 12: Differential Calculus\",\n" +
                "          \"bookCode\": \"182404\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211189\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178987\",\n" +
                "          \"collectionTitle\": \"Differentiation From First Principle\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211189.png?timestamp=1570627263999\",\n" +
                "          \"bookId\": \"211189\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:00\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211189/video/211189/211189.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211189/video/211189/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111210,\n" +
                "          \"isbn\": \"9102019000038\",\n" +
                "          \"title\": \"Differentiation Rules\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315646_H.jpg?timestamp=1570633064119\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the various rules, termed as differentiation rules or algebra of derivatives, which help us to find the derivatives of various functions.\",\n" +
                "          \"category\": \"Grade 12: Differential Calculus\",\n" +
                "          \"bookCode\": \"182406\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211191\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178989\",\n" +
                "          \"collectionTitle\": \"Differentiation Rules\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211191.png?timestamp=1570627239245\",\n" +
                "          \"bookId\": \"211191\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211202/video/211202/211202.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211202/video/211202/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111221,\n" +
                "          \"isbn\": \"9102019000039\",\n" +
                "          \"title\": \"Problems on Differentiation Rules\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315660_H.jpg?timestamp=1570633115864\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to apply differentiation rules to differentiate functions with solved examples.\",\n" +
                "          \"category\": \"Grade 12: Differential Calculus\",\n" +
                "          \"bookCode\": \"182420\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211202\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179000\",\n" +
                "          \"collectionTitle\": \"Problems on Differentiation Rules\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211202.png?timestamp=1570627081417\",\n" +
                "          \"bookId\": \"211202\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:57\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"MODE\": \"Upload\",\n" +
                "            \"FILE_PATH\": \"http://builds.example/video_with_navigation/211202.zip\",\n" +
                "            \"videoToc\": \"true\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 4\n" +
                "}";
        dummybooksPerCategory.put("Grade 12: Differential Calculus", response_Grade_12_Differential_Calculus);

        // Two books.
        String response_Grade_12_Euclidean_Geometry_and_Measurement= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:24:50.708\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Euclidean Geometry and Measurement\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111207,\n" +
                "          \"isbn\": \"9102019000040\",\n" +
                "          \"title\": \"Basic Proportionality Theorem\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315645_H.jpg?timestamp=1570633174122\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It states and proves Thale ’s Basic Proportionality theorem along with its converse.\",\n" +
                "          \"category\": \"Grade 12: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"182405\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211188\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178986\",\n" +
                "          \"collectionTitle\": \"Basic Proportionality Theorem\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211188.png?timestamp=1570627281646\",\n" +
                "          \"bookId\": \"211188\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:09:00\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211188/video/211188/211188.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211188/video/211188/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111516,\n" +
                "          \"isbn\": \"1510201900002\",\n" +
                "          \"title\": \"Pythagoras Theorem and its Proof\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/316102_H.jpg?timestamp=1571129063467\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Pythagoras Theorem and its Proof\",\n" +
                "          \"description\": \"It explains proof of Pythagoras theorem and its converse through similar triangles.\",\n" +
                "          \"category\": \"Grade 12: Euclidean Geometry and Measurement\",\n" +
                "          \"bookCode\": \"183053\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211358\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179203\",\n" +
                "          \"collectionTitle\": \"Pythagoras Theorem and its Proof\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211358.png?timestamp=1571125750694\",\n" +
                "          \"bookId\": \"211358\",\n" +
                "          \"assignedOn\": \"2019-10-15 09:59:37\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211358/video/211358/211358.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211358/video/211358/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        dummybooksPerCategory.put("Grade 12: Euclidean Geometry and Measurement", response_Grade_12_Euclidean_Geometry_and_Measurement);

        // Five books. The category name has commas with no space after them, and the map key and
        // the category list repeat it exactly.
        String response_Grade_12_Numbers_Patterns_Sequences_And_series= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:33:02.134\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111209,\n" +
                "          \"isbn\": \"9102019000043\",\n" +
                "          \"title\": \"Geometric Sequences and Series\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315647_H.jpg?timestamp=1570633334664\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the conditions required for a sequence to be in geometric sequence. It derives formulae for the general term and sum to n terms of GP and states its properties.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182407\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211190\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178988\",\n" +
                "          \"collectionTitle\": \"Geometric Sequences and Series\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211190.png?timestamp=1570627249137\",\n" +
                "          \"bookId\": \"211190\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211190/video/211190/211190.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211190/video/211190/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111211,\n" +
                "          \"isbn\": \"9102019000041\",\n" +
                "          \"title\": \"Arithmetic Mean of Two Numbers\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315648_H.jpg?timestamp=1570633229522\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the concept of arithmetic mean of two numbers and relates it to arithmetic sequence. It provides examples on insertion of n numbers between a and b to get the arithmetic sequence.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182408\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211192\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178990\",\n" +
                "          \"collectionTitle\": \"Arithmetic Mean of Two Numbers\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211192.png?timestamp=1570627211337\",\n" +
                "          \"bookId\": \"211192\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211192/video/211192/211192.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211192/video/211192/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111213,\n" +
                "          \"isbn\": \"9102019000044\",\n" +
                "          \"title\": \"Infinite Geometric Progression\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315649_H.jpg?timestamp=1570633390830\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how to find the sum of infinite terms of GP.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182409\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211194\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178992\",\n" +
                "          \"collectionTitle\": \"Infinite Geometric Progression\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211194.png?timestamp=1570627183062\",\n" +
                "          \"bookId\": \"211194\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:58\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211194/video/211194/211194.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211194/video/211194/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111214,\n" +
                "          \"isbn\": \"9102019000045\",\n" +
                "          \"title\": \"Problems on Infinite Geometric Series\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315650_H.jpg?timestamp=1570633441724\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains how the concept of infinite geometric series can be used to simplify the recurring decimals and solve other problems based on the concept.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182410\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211195\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178993\",\n" +
                "          \"collectionTitle\": \"Problems on Infinite Geometric Series\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211195.png?timestamp=1570627166388\",\n" +
                "          \"bookId\": \"211195\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:58\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211195/video/211195/211195.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211195/video/211195/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111224,\n" +
                "          \"isbn\": \"9102019000042\",\n" +
                "          \"title\": \"Arithmetic Sequence\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315662_H.jpg?timestamp=1570633278546\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains the conditions to be satisfied by a sequence to be an arithmetic sequence and states its important properties. Also, it derives general term and sum of n terms in arithmetic sequence.\",\n" +
                "          \"category\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "          \"bookCode\": \"182422\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211205\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179003\",\n" +
                "          \"collectionTitle\": \"Arithmetic Sequence\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211205.png?timestamp=1570627013531\",\n" +
                "          \"bookId\": \"211205\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:56\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211205/video/211205/211205.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211205/video/211205/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 5\n" +
                "}";
        dummybooksPerCategory.put("Grade 12: Numbers Patterns,Sequences And series", response_Grade_12_Numbers_Patterns_Sequences_And_series);

        // Two books.
        String response_Grade_12_Probability= "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"timestamp\": \"2019-10-15 12:33:02.173\",\n" +
                "  \"category\": {\n" +
                "    \"name\": \"Grade 12: Probability\",\n" +
                "    \"bookList\": [\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111212,\n" +
                "          \"isbn\": \"9102019000046\",\n" +
                "          \"title\": \"Fundamental Counting Principle & its Applications\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315651_H.jpg?timestamp=1570633540219\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It introduces fundamental principle of counting and addition rule to count the number of ways. It also provides solved examples based on the counting principle.\",\n" +
                "          \"category\": \"Grade 12: Probability\",\n" +
                "          \"bookCode\": \"182411\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211193\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"178991\",\n" +
                "          \"collectionTitle\": \"Fundamental Counting Principle & its Applications\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211193.png?timestamp=1570627196482\",\n" +
                "          \"bookId\": \"211193\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:59\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211193/video/211193/211193.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211193/video/211193/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      },\n" +
                "      {\n" +
                "        \"book\": {\n" +
                "          \"id\": 14111223,\n" +
                "          \"isbn\": \"9102019000052\",\n" +
                "          \"title\": \"Experimental Probability\",\n" +
                "          \"thumbURL\": \"https://content.example/distribution/thumbnails/coverImage/836/315659_H.jpg?timestamp=1570634143086\",\n" +
                "          \"pages\": 1,\n" +
                "          \"author\": \"Example Studio\",\n" +
                "          \"formats\": [\n" +
                "            {\n" +
                "              \"name\": \"ANDROID\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"keywords\": \"Mathematics\",\n" +
                "          \"description\": \"It explains Experimental Probability and the associated terms. It also explains Empirical Probability.\",\n" +
                "          \"category\": \"Grade 12: Probability\",\n" +
                "          \"bookCode\": \"182419\",\n" +
                "          \"version\": \"1.0\",\n" +
                "          \"type\": 1,\n" +
                "          \"hasPrint\": false,\n" +
                "          \"hasPreview\": false,\n" +
                "          \"ebookID\": \"211204\",\n" +
                "          \"publisherLogo\": \"https://publisher.example/Controller///836.png?974814284060634\",\n" +
                "          \"testMode\": \"N\",\n" +
                "          \"classList\": [\n" +
                "            {\n" +
                "              \"classID\": \"470\",\n" +
                "              \"roleID\": \"2\",\n" +
                "              \"roleName\": \"LEARNER\"\n" +
                "            }\n" +
                "          ],\n" +
                "          \"assetType\": \"VIDEO\",\n" +
                "          \"collectionType\": \"DEFAULT_COLLECTION\",\n" +
                "          \"collectionID\": \"179002\",\n" +
                "          \"collectionTitle\": \"Experimental Probability\",\n" +
                "          \"collectionThumbnail\": \"https://content.example/distribution/thumbnails/books/836/836/211204.png?timestamp=1570627036147\",\n" +
                "          \"bookId\": \"211204\",\n" +
                "          \"assignedOn\": \"2019-10-09 17:08:56\",\n" +
                "          \"reflow\": \"N\",\n" +
                "          \"bookActive\": false,\n" +
                "          \"language\": \"English\",\n" +
                "          \"clientBookMetaData\": {\n" +
                "            \"poc_directurl\": \"https://media.example/211204/video/211204/211204.mp4\",\n" +
                "            \"toc_directurl\": \"https://media.example/211204/video/211204/toc.json\"\n" +
                "          },\n" +
                "          \"favourite\": false\n" +
                "        },\n" +
                "        \"classAssociation\": true,\n" +
                "        \"encryption\": false\n" +
                "      }\n" +
                "    ]\n" +
                "  },\n" +
                "  \"totalbooks\": 2\n" +
                "}";
        // The last of fourteen entries, one for each category in getCategoryResponse.
        dummybooksPerCategory.put("Grade 12: Probability", response_Grade_12_Probability);
    }



    /**
     * Turns one embedded category response into book records, and inserts a category-book mapping
     * row for each book along the way. Missing keys leave fields at their defaults. A
     * JSONException stops the loop and returns the books parsed before it.
     */
    private ArrayList<IBook> getBookListVo(JSONObject result) {

        ArrayList<IBook> bookList = new ArrayList<IBook>();

        try {
            if (result.has("category")) {
                // getString returns the category object as JSON text, which is parsed again into
                // an object.
                String servicescategory = result.getString("category");

                if (servicescategory != null && !servicescategory.isEmpty()) {
                    JSONObject categoryJsonObject = new JSONObject(servicescategory);
                    if (categoryJsonObject.has("bookList")) {

                        // The book list is likewise read as text and parsed into an array.
                        JSONArray lastSyncRespBookList = new JSONArray(categoryJsonObject.getString("bookList"));

                        for (int i = 0; i < lastSyncRespBookList.length(); i++) {
                            UserBookVO userBookVO = new UserBookVO();

                            // Every book gets the response-level timestamp, not a timestamp of its
                            // own.
                            if (result.has("timestamp")) {
                                userBookVO.setBookTimestamp(result.getString("timestamp"));
                            }

                            // Encryption is first taken from the outer entry. A key of the same
                            // name inside the book object, read further down, overrides it.
                            if (lastSyncRespBookList.getJSONObject(i).has("encryption")) {
                                userBookVO.setBookEncrypt(lastSyncRespBookList.getJSONObject(i).getBoolean("encryption"));
                            }

                            JSONObject booksJsonObject = lastSyncRespBookList.getJSONObject(i).getJSONObject("book");

                            if (booksJsonObject.has("id")) {
                                // The numeric ID, for example 14111218, is read as a long.
                                userBookVO.setId(booksJsonObject.getLong("id"));
                            }

                            if (booksJsonObject.has("isbn")) {
                                userBookVO.setBookISBN(booksJsonObject.getString("isbn"));
                            }

                            if (booksJsonObject.has("title")) {
                                userBookVO.setBookTitle(booksJsonObject.getString("title"));
                            }

                            if (booksJsonObject.has("thumbURL")) {
                                userBookVO.setThumbURI(booksJsonObject.getString("thumbURL"));
                            }

                            if (booksJsonObject.has("pages")) {
                                userBookVO.setBookPages(booksJsonObject.getInt("pages"));
                            }

                            if (booksJsonObject.has("author")) {
                                userBookVO.setAuthorName(booksJsonObject.getString("author"));
                            }

                            // Only the first format entry is read. A name of "null" leaves the
                            // type unset, and a missing name sets DEFAULT. A name with no matching
                            // enum constant makes valueOf throw IllegalArgumentException, which
                            // the JSONException handler does not catch.
                            if (booksJsonObject.has("formats")) {
                                JSONObject formatsObject = booksJsonObject.getJSONArray("formats")
                                        .getJSONObject(0);
                                if (formatsObject.has("name")) {
                                    if (!formatsObject.getString("name").equals("null")) {
                                        userBookVO.setBookType(EBookType.valueOf(formatsObject.getString("name")));
                                    }
                                } else {
                                    userBookVO.setBookType(EBookType.DEFAULT);
                                }
                            } else {
                                userBookVO.setBookType(EBookType.DEFAULT);
                            }

                            if (booksJsonObject.has("description")) {
                                userBookVO.setDescription(booksJsonObject.getString("description"));
                            }
                            if (booksJsonObject.has("category")) {
                                userBookVO.setCategoryName(booksJsonObject.getString("category"));
                            }
                            if (booksJsonObject.has("version")) {
                                // The same version string is written as both the updated and the
                                // previous version.
                                userBookVO.setUpdatedBookVersion(booksJsonObject.getString("version"));
                                userBookVO.setPreviousBookVersion(booksJsonObject.getString("version"));
                            }

                            // Type 1 clears the prepacked flag, type 2 sets it, and any other
                            // value leaves the default.
                            if (booksJsonObject.has("type")) {
                                int type = booksJsonObject.getInt("type");
                                if (type == 1) {
                                    userBookVO.setPrepackedBook(false);
                                } else if (type == 2) {
                                    userBookVO.setPrepackedBook(true);
                                }
                            }

                            if (booksJsonObject.has("classList")) {
                                JSONArray classListArray = booksJsonObject.getJSONArray("classList");
                                // The raw class list is kept as JSON text alongside the parsed
                                // records.
                                userBookVO.setClassJsonList(classListArray.toString());

                                ArrayList<IClass> classList = new ArrayList<IClass>();
                                for (int index = 0; index < classListArray.length(); index++) {
                                    UserClassVO classVO = new UserClassVO();

                                    if (classListArray.getJSONObject(index).has("classID")) {
                                        classVO.setID(classListArray.getJSONObject(index).getString("classID"));
                                    }
                                    if (classListArray.getJSONObject(index).has("roleID")) {
                                        classVO.setRoleID(classListArray.getJSONObject(index).getString("roleID"));
                                    }
                                    if (classListArray.getJSONObject(index).has("roleName")) {
                                        classVO.setRoleName(classListArray.getJSONObject(index).getString("roleName"));
                                    }
                                    if (classListArray.getJSONObject(index).has("suspendData")) {
                                        classVO.setSuspendData(classListArray.getJSONObject(index).getString("suspendData"));
                                    }
                                    classList.add(classVO);
                                }
                                // The parsed class list is set only when it has entries, so an
                                // empty array keeps the default.
                                if (classList.size() > 0) {
                                    userBookVO.setClassList(classList);
                                }
                            }

                            if (booksJsonObject.has("assetType")) {
                                userBookVO.setBookAssetType(booksJsonObject.getString("assetType"));
                            }

                            if (booksJsonObject.has("collectionType")) {
                                userBookVO.setBookCollectionType(booksJsonObject.getString("collectionType"));
                            }
                            if (booksJsonObject.has("collectionID")) {
                                // getInt accepts the numeric string "178997" as 178997. Without
                                // the key, the book's own ID is cast to int, which keeps only the
                                // low 32 bits of a larger value.
                                userBookVO.setBookCollectionID(booksJsonObject.getInt("collectionID"));
                            } else {
                                userBookVO.setBookCollectionID((int) userBookVO.getBookID());
                            }
                            if (booksJsonObject.has("collectionTitle")) {
                                userBookVO.setBookCollectionTitle(booksJsonObject.getString("collectionTitle"));
                            }

                            if (booksJsonObject.has("collectionThumbnail")) {
                                userBookVO.setBookCollectionThumbnail(booksJsonObject.getString("collectionThumbnail"));
                            }

                            if (booksJsonObject.has("clientBookMetaData")) {

                                // Every metadata key is optional. max-highlight and
                                // max-selectable-words are parsed with Integer.parseInt, so a
                                // non-integer value throws NumberFormatException, which is not
                                // caught here.
                                JSONObject dataObject = booksJsonObject.getJSONObject("clientBookMetaData");
                                if (dataObject.has("max-highlight")) {
                                    userBookVO.setMaxHighlight(Integer.parseInt(dataObject
                                            .getString("max-highlight")));
                                }

                                if (dataObject.has("max-selectable-words")) {
                                    userBookVO.setMaxWords(Integer.parseInt(dataObject.getString("max-selectable-words")));
                                }

                                if (dataObject.has("SOURCE")) {
                                    userBookVO.setBookSource(dataObject.getString("SOURCE"));
                                }

                                if (dataObject.has("MODE")) {
                                    userBookVO.setBookMode(dataObject.getString("MODE"));
                                }

                                if (dataObject.has("FILE_PATH")) {
                                    userBookVO.setBookFilePath(dataObject.getString("FILE_PATH"));
                                }

                                if (dataObject.has("Duration")) {
                                    userBookVO.setVideoDuration(dataObject.getString("Duration"));
                                }

                                // Direct video and table-of-contents URLs, present in most of the
                                // bundled entries.
                                if (dataObject.has("poc_directurl")) {
                                    userBookVO.setVideoPocUrl(dataObject.getString("poc_directurl"));
                                }

                                if (dataObject.has("toc_directurl")) {
                                    userBookVO.setVideoTocUrl(dataObject.getString("toc_directurl"));
                                }

                                if (dataObject.has("quizurl")) {
                                    userBookVO.setVideoQuizUrl(dataObject.getString("quizurl"));
                                }
                            }

                            if (booksJsonObject.has("classAssociation")) {
                                userBookVO.setClassAssociated(booksJsonObject.getBoolean("classAssociation"));
                            }

                            if (booksJsonObject.has("encryption")) {
                                userBookVO.setBookEncrypt(booksJsonObject.getBoolean("encryption"));
                            }

                            if (booksJsonObject.has("bookCode")) {
                                // Book code and ebook ID arrive as strings such as "182416" and
                                // are parsed to long. A non-numeric value throws
                                // NumberFormatException.
                                userBookVO.setBookCode(Long.parseLong(booksJsonObject.getString("bookCode")));
                            }

                            if (booksJsonObject.has("ebookID")) {
                                userBookVO.setEbookID(Long.parseLong(booksJsonObject.getString("ebookID")));
                            }

                            if (booksJsonObject.has("hasPreview")) {
                                userBookVO.setHasPreview((booksJsonObject.getBoolean("hasPreview")));
                            }

                            // Preview URL, read through the constant declared with the other key
                            // names.
                            if (booksJsonObject.has(BOOKLIST_PREVIEWURL_TAG)) {
                                userBookVO.setPreviewUri(booksJsonObject.getString(BOOKLIST_PREVIEWURL_TAG));
                            }

                            if (booksJsonObject.has("hasPrint")) {
                                userBookVO.setHasPrint((booksJsonObject.getBoolean("hasPrint")));
                            }
                            if (booksJsonObject.has("favourite")) {
                                // The favourite flag is stored as text. Android's getString turns
                                // the boolean false into "false".
                                userBookVO.setFavourite(booksJsonObject.getString("favourite"));
                            }
                            if (booksJsonObject.has("bookActive")) {
                                userBookVO.setBookActive((booksJsonObject.getBoolean("bookActive")));
                            }

                            if (booksJsonObject.has("testMode")) {
                                userBookVO.setTestMode(booksJsonObject.getString("testMode"));
                            }

                            if (booksJsonObject.has("reflow")) {
                                userBookVO.setReflow((booksJsonObject.getString("reflow")));
                            }
                            if (booksJsonObject.has("publisherLogo")) {
                                userBookVO.setPublisherLogo((booksJsonObject.getString("publisherLogo")));
                            }
                            if (booksJsonObject.has("keywords")) {
                                userBookVO.setKeywords((booksJsonObject.getString("keywords")));
                            }
                            if (booksJsonObject.has("assignedOn")) {
                                userBookVO.setAssignedOn((booksJsonObject.getString("assignedOn")));
                            }

                            // New records start as not started, with both view-origin flags false.
                            userBookVO.setCurrentState(BookState.NOT_STARTED);
                            userBookVO.setIsRecentlyViewed(false);
                            userBookVO.setIsFromElasticSearch(false);

                            // Looks up the category ID by the trimmed category name for the
                            // current user.
                            long categoryID = DBController.getInstance(mContext).getManager().
                                    getDefaultCategoryID(userBookVO.getCategoryName().trim(),
                                            UserController.getInstance(mContext).getUserVO().getUserID());

                            // Writes the category-book mapping right away, before the caller
                            // inserts the books themselves.
                            DBController.getInstance(mContext).getManager().insertCategoryBookMapping(categoryID, userBookVO.getBookID());

                            bookList.add(userBookVO);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns whatever was added, which may be an empty list.
        return bookList;
    }

    /**
     * Walks a directory tree depth first and returns false as soon as a child call does. A plain
     * file, or a directory whose children all return true, gives true.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deletes a file or a folder tree, children first, because File.delete fails on a non-empty
     * directory.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (File child : files) {
                deleteRecursive(child);
            }
        }

        // Rename before deleting so the path can be reused at once
        File to = new File(fileOrDirectory.getAbsolutePath() + System.currentTimeMillis());
        // The new name is the old path with the current time in milliseconds appended, so it does
        // not clash with the old one.
        fileOrDirectory.renameTo(to);
        to.delete();

        // Also deletes the original path, which still exists if the rename failed.
        fileOrDirectory.delete();
    }

    /**
     * Extracts a ZIP located under ALLBOOKROOTPATH into that same folder. Synchronizing on the
     * fragment keeps two calls from extracting at the same time. On success the ZIP is deleted.
     * Any failure deletes the ZIP and then the whole root folder, including other content such as
     * the thumbnail cache.
     */
    private void unZipFile(String name_of_file_in_unzip) {
        File zipFile = new File(Constants.ALLBOOKROOTPATH + name_of_file_in_unzip);
        File file_path = new File(Constants.ALLBOOKROOTPATH);
        synchronized (this) {
            try {
                ZipFile zipfile = new ZipFile(zipFile);
                // The entry headers are read before the target folder is touched.
                List<FileHeader> fileHdrList = zipfile.getFileHeaders();
                if (file_path.exists()) {
                    deleteDir(file_path);
                }
                if (!file_path.exists()) {
                    file_path.mkdirs();
                }

                for (int i = 0; i < fileHdrList.size(); i++) {
                    // Entries with an empty name are skipped.
                    if (!(fileHdrList.get(i).getFileName().equals(""))) {
                        FileHeader fileHeader = fileHdrList.get(i);
                        // Each entry is checked before it is extracted. One that resolves outside
                        // the folder throws and jumps to the cleanup below, so none of the later
                        // entries are extracted.
                        if (!isInsideFolder(file_path, fileHeader.getFileName())) {
                            throw new IOException("Zip entry outside target folder: " + fileHeader.getFileName());
                        }
                        zipfile.extractFile(fileHeader, file_path.getAbsolutePath());
                    }
                }
                zipFile.delete();
            } catch (Exception e) {
                zipFile.delete();
                // A directory is removed through deleteRecursive; anything else takes a single
                // delete.
                if (file_path.isDirectory()) {
                    deleteRecursive(file_path);
                } else {
                    file_path.delete();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." parts and follows symbolic links, then
     * tests containment. With folder /data/books, "a/b.png" resolves inside and returns true,
     * while "../x" resolves to /data/x and returns false. Appending the separator keeps
     * /data/books2 from passing as a prefix match.
     */
    private boolean isInsideFolder(File folder, String entryName) throws IOException {
        String basePath = folder.getCanonicalPath();
        String entryPath = new File(folder, entryName).getCanonicalPath();
        return entryPath.equals(basePath) || entryPath.startsWith(basePath + File.separator);
    }

    /**
     * Returns the embedded category list: fourteen categories, each with a bookCount and
     * collectionCount, in the order they are inserted. The names must equal the keys of
     * dummybooksPerCategory. setUpCategoryCollection does not read totalCategories.
     */
    private String getCategoryResponse() {
        return "{\n" +
                "  \"responseCode\": 200,\n" +
                "  \"responseMsg\": \"OK\",\n" +
                "  \"categories\": [\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Algebra\",\n" +
                "      \"bookCount\": 4,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Probability\",\n" +
                "      \"bookCount\": 1,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Euclidean Geometry and Measurement\",\n" +
                "      \"bookCount\": 5,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Trigonometry\",\n" +
                "      \"bookCount\": 10,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Analytical Geometry\",\n" +
                "      \"bookCount\": 3,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 11: Statistics\",\n" +
                "      \"bookCount\": 1,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Functions\",\n" +
                "      \"bookCount\": 1,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Numbers Patterns,Sequences And series\",\n" +
                "      \"bookCount\": 5,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Algebra\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Differential Calculus\",\n" +
                "      \"bookCount\": 4,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Probability\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Euclidean Geometry and Measurement\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Trigonometry\",\n" +
                "      \"bookCount\": 6,\n" +
                "      \"collectionCount\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"name\": \"Grade 12: Analytical Geometry\",\n" +
                "      \"bookCount\": 2,\n" +
                "      \"collectionCount\": 0\n" +
                "    }\n" +
                "  ],\n" +
                "  \"totalCategories\": 14\n" +
                "}";
    }

    private void togglePasswordVisibility() {

    }

    private void setupConfig() {

    }

    private void loginerror() {


    }

    @Override
    public void requestErrorOccured(ServiceException exception) {

    }
}
