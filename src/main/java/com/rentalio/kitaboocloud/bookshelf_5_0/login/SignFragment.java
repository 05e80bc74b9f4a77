package com.rentalio.kitaboocloud.bookshelf_5_0.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.enums.KitabooBookShelfType;
import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboo.iconify.Typefaces;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserSettingVO;
import com.rentalio.kitaboocloud.datamodel.UserVO;
import com.rentalio.kitaboocloud.dialogs.CustomProgressDialog;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.services.listener.IServiceResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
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
	protected UserVO					_mUserVO;
	private CustomProgressDialog		mDialog;
	private Context						mContext;
	private Typeface					mTypeface;
	private boolean						isRememberChecked;
	private final int					USER_NAME_CHARACTER_UPER_LIMIT				= 255;
	private final int					PASSWORD_CHARACTER_UPER_LIMIT				= 64;
	/**
	 * The minimum lengths of 4 and 6 are defaults that initview replaces when the resource value
	 * is non-zero.
	 */
	private int							mPasswordMinCharLimit						= 4;
	private int							mUsernameMinCharLimit						= 6;
	private boolean						_isPasswordVisible							= false;
	private NewLoginScreen.LoginListner	_listner;
	private final String				EMAIL_REGULAR_EXPRESSION					= "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

	private String						strUserName									= "";
	private String						strPassword									= "";
	private FrameLayout			passwordlayoutf;
	private UserSettingVO		mUserSettingVO;


	View								rootView;
	LayoutInflater						layoutinflator;
	ViewGroup							viewgroup;


	public SignFragment()
	{

	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The copy runs only while the target folder is absent. A folder left partly copied by an
		// earlier run is not filled in again.
		File file=new File(Constants.ALLBOOKROOTPATH+"thumbnailcache");
		if (!file.exists()){
			copyAssetFolder(getContext(),"thumbnailcache",Constants.ALLBOOKROOTPATH+"thumbnailcache");
		}

		// Categories are set up before the per-category book data, because the book data is looked
		// up by category name when it is inserted.
		setUpCategoryCollection("");
		addDummyBooksPerCategory();
		addBooksPerCategoryToDB();
		// This flag is stored only after the category and book inserts above have finished.
		Utils.insertSharedPreferenceBooleanValue(getContext(), "isFetchBookListRequestCalled", true);
	}

	private void addBooksPerCategoryToDB(){
		// The size check runs once before the loop, so every category is inserted in the same
		// pass. A null prepack list skips the database insert entirely, and so does a list that
		// already holds books.
		if (GlobalDataManager.getInstance().getPrepackBookList() != null && GlobalDataManager.getInstance().getPrepackBookList().size()== 0) {

			for (int i = 0; i < bookCategoryArrayList.size(); i++) {

				try {
					// Each category name is used as the key into dummybooksPerCategory. Malformed
					// JSON is logged and only that category is skipped.
					JSONObject json = new JSONObject(dummybooksPerCategory.get(bookCategoryArrayList.get(i).getCatagoryName()));

					ArrayList<IBook> carouselbookList = getBookListVo(json);
					GlobalDataManager.getInstance().setPrepackageBookList(carouselbookList);
					// The parent category name comes from the first book parsed for this category.
					DBController.getInstance(getContext()).getManager().insertBooksWithBookParentCategoryName(carouselbookList,carouselbookList.get(0).getCategoryName());
					// Books are mapped to user id 0.
					DBController.getInstance(getContext()).getManager().insertUserBookMapping(0L, carouselbookList, false);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}
	/**
	 * Copies recursively. An asset path that lists no children is treated as a file. The result is
	 * true only if creating each directory and every nested copy all succeed.
	 */
	public static boolean copyAssetFolder(Context context, String fromAssetPath, String toPath)
	{
		try
		{
			String[] files = context.getAssets().list(fromAssetPath);
			if (files == null)
				return false;

			boolean res;
			if (files.length == 0)
			{
				res = copyAssetFile(context, fromAssetPath, toPath);
			}
			else
			{
				// mkdirs returns false when the directory already exists, so copying into an
				// existing folder reports false even if every file is written.
				res = new File(toPath).mkdirs();
				for (String file : files)
				{
					// The non-short-circuit &= still copies the remaining entries after one of
					// them fails.
					res &= copyAssetFolder(context, fromAssetPath + File.separator + file, toPath + File.separator + file);
				}
			}
			return res;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Overwrites any existing file at toPath and copies in 1024-byte chunks. The parent directory
	 * must already exist; otherwise FileOutputStream throws an IOException and this returns false.
	 */
	public static boolean copyAssetFile(Context context, String fromAssetPath, String toPath)
	{
		try
		{
			InputStream in = context.getAssets().open(fromAssetPath);
			File toFile = new File(toPath);

			OutputStream out = new FileOutputStream(toFile);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}



	@Override
	public View onCreateView(LayoutInflater layoutinflator, ViewGroup viewgroup, Bundle savedInstanceState) {
		this.layoutinflator=layoutinflator;
		this.viewgroup=viewgroup;

		// Phones get the phone layout and every other device gets the tablet layout.
		if(Utils.isMobile(getContext())){
			rootView = layoutinflator.inflate(R.layout.login_prepack, this.viewgroup, false);

		}else{
			rootView = layoutinflator.inflate(R.layout.login_prepack_tab, this.viewgroup, false);
		}
		// initview reads mContext, which onAttach sets before onCreateView runs.
		initview(rootView);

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



	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext=context;
	}

	/**
	 * <p>
	 * Initializes the views, the settings and the logged-in user and sets the
	 * onclick listener.
	 */
	private void initview( View view ) {
		// The prepackaged-app flag is set before the remaining setup in this method.
		GlobalDataManager.getInstance().setPrepackageApp(true);
		Button mLoginButton = (Button) view.findViewById(R.id.btnSignUp);
			mLoginButton.setOnClickListener(this);

		passwordlayoutf=(FrameLayout)view.findViewById(R.id.password);

		mTypeface = Typefaces.get(mContext, mContext.getResources().getString(R.string.text_font_file));

		Typeface mIconifyTypeface = Typefaces.get(mContext, mContext.getResources().getString(R.string.kitaboo_font_file_name));

		setDefaultThemeColor();

		mUserSettingVO = UserController.getInstance(mContext).getUserSettings();

		// A resource value of 0 keeps the default minimum of 4.
		if (mContext.getResources().getInteger(R.integer.minimum_password_limit) != 0)
		{
			mPasswordMinCharLimit = mContext.getResources().getInteger(R.integer.minimum_password_limit);
		}
		// A resource value of 0 keeps the default minimum of 6.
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

		// This runs only when _mUserVO has been set. All users are logged out before this one is
		// inserted, and its new id is used for the default category.
		if (_mUserVO != null)
		{
			DBController.getInstance(mContext).getManager().logoutAllUsers();

			long userId = DBController.getInstance(mContext).getManager().insertUser(_mUserVO);

			// insert default category for book entry when not in collection bookshelf mode
			if(!Utils.getSharedPreferenceStringValue(mContext, "myPrefs", Constants.BOOKSHELF_TYPE, "").equalsIgnoreCase(KitabooBookShelfType.BOOK_COLLECTION.toString())) {
				DBController.getInstance(mContext).getManager().insertCategory(Constants.DEFAULT_BOOK_CATEGORY, userId);
			}
		}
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
		// Utils.clientIDCheck must return a non-null value here, and the comparison is
		// case-sensitive.
		if (clientID.equals("porto"))
		{
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(USER_NAME_CHARACTER_UPER_LIMIT);
		}

	}



	private HashMap<String, String> dummybooksPerCategory;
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
	private final String				BOOKLIST_PREVIEWURL_TAG						= "previewURL";
	private final String				BOOKLIST_VERSION_TAG							= "version";
	private final String				BOOKLIST_TYPE_TAG								= "type";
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

}
