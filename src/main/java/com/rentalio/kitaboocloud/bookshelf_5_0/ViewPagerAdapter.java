/*
 * Builds the category tabs of a bookshelf pager and fills each tab's fragment with book groupings
 * read from the local database. The constructor reads the user's categories, or the prepackaged
 * list, puts fixed tabs in front of them and records each name's index in categoryMap. getItem
 * creates fragments and registers them with GlobalDataManager by category name; onPageSelected
 * looks them up there, builds the tab's rows through getUserCategoryVoListForTab and pushes them
 * into the fragment. The bookShelfTabFragment field is shared state: download, search and
 * configuration events go to whichever fragment it holds at the time.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboo.constants.enums.KitabooBookShelfType;
import com.rentalio.kitaboo.constants.utils.AlphanumComparator;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf.BookCollectionCategoryGroupView;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.utils.Utils;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.RecentlyViewedBookshelfResponse;
import com.rentalio.services.listener.IServiceResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the pager's page-change listener in the constructor, and as a category group
 * view listener it receives viewAllBooksUnderCategory, which turns a category name back into a tab
 * index.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter implements IServiceResponseListener, ViewPager.OnPageChangeListener, BookCollectionCategoryGroupView.ICategoryGroupViewListner {
	private Context ctx;
	private ArrayList<IBook> booksForUserAsPerDB;
	/**
	 * Tab order and page order are the same list: "All", "Downloaded", "Recently Viewed" unless
	 * the client is ltpm, then "FAVOURITE", then the stored categories. Positions passed to the
	 * other methods index into this list.
	 */
	private ArrayList<IUserCategory> userCategorylist;
	private ArrayList<IUserCategory> userSubCategoryList;
	private BookShelfTabFragment bookShelfTabFragment;
	private BookShelfMobileFragment bookShelfMobileFragment;
	/**
	 * Index of the tab selected before the current one; it starts at 0, and onPageSelected uses it
	 * to close that tab's collection preview.
	 */
	private int lastTabPosition;
	private final ViewPager mCategoryPager;
	/**
	 * Maps each category name to its tab index. If two categories share a name, the later index
	 * overwrites the earlier one.
	 */
	private HashMap<String, Integer> categoryMap;
	private ArrayList<UserCategoryVO> categoriesColl;

	public ViewPagerAdapter(Context ctx, FragmentManager fm, ViewPager mCategoryPager) {
		super(fm);
		this.ctx = ctx;
		this.mCategoryPager = mCategoryPager;
		mCategoryPager.addOnPageChangeListener(this);
		// A logged-in user's ID selects their categories; otherwise the lookup runs with -1 as the
		// user ID.
		if (DBController.getInstance(ctx).getManager().isCheckLogin()) {
			userCategorylist = DBController.getInstance(ctx).getManager().getCategoriesForUser(UserController.getInstance(ctx).getUserVO().getUserID());
		} else {
			userCategorylist = DBController.getInstance(ctx).getManager().getCategoriesForUser(-1l);
		}
		// A prepackaged app ignores the database result and uses the prepackaged category list
		// instead.
		if (GlobalDataManager.getInstance().isPrepackageApp()) {
			userCategorylist = GlobalDataManager.getInstance().getPrepackCategoryList();
		}
		UserCategoryVO allCategory = new UserCategoryVO();
		allCategory.setCategoryName("All");
		// The fixed tabs are inserted at the front, so the stored categories begin after them and
		// their tab indices shift by the number of fixed tabs.
		userCategorylist.add(0, allCategory);
		UserCategoryVO downloadCategory = new UserCategoryVO();
		downloadCategory.setCategoryName("Downloaded");
		userCategorylist.add(1, downloadCategory);
		// The is_ltpm_client resource decides whether a "Recently Viewed" tab exists at index 2.
		if (!ctx.getResources().getBoolean(R.bool.is_ltpm_client)) {
			UserCategoryVO recentlyViewedCategory = new UserCategoryVO();
			recentlyViewedCategory.setCategoryName("Recently Viewed");
			userCategorylist.add(2, recentlyViewedCategory);
		}
		// FAVOURITE goes at index 3, or at the end when the list holds fewer than three entries.
		UserCategoryVO favouriteCategory = new UserCategoryVO();
		favouriteCategory.setCategoryName("FAVOURITE");
		// With "Recently Viewed" the list has at least three entries, so FAVOURITE lands at 3. For
		// an ltpm client with categories A and B, the list All, Downloaded, A, B becomes All,
		// Downloaded, A, FAVOURITE, B.
		userCategorylist.add(Math.min(3, userCategorylist.size()), favouriteCategory);
		categoryMap = new HashMap<String, Integer>();
		// Runs after every insertion, so the indices stored match the final tab positions.
		for (int i = 0; i < userCategorylist.size(); i++) {
			categoryMap.put(userCategorylist.get(i).getCatagoryName(), i);
		}
	}

	public void setData() {

	}

	public void setCategoryList(ArrayList<IUserCategory> list) {

	}

	/**
	 * Each fragment is built by BookShelfFragmentController for its position and receives the full
	 * category list and this adapter.
	 */
	@Override
	public Fragment getItem(int i) {
		// The field holds the fragment created last until onPageSelected sets it to the selected
		// tab's fragment. Later calls through bookShelfTabFragment act on that fragment.
		bookShelfTabFragment = (BookShelfTabFragment) BookShelfFragmentController.getInstance(ctx).returnBookShelfFragment(ctx, userCategorylist, i, this);
		// Registered under its category name, so onPageSelected, getBooksByCategory (key "All")
		// and onConfigurationChanged can find the fragment later.
		GlobalDataManager.getInstance().addFragmentInstance(userCategorylist.get(i).getCatagoryName(), bookShelfTabFragment);
		return bookShelfTabFragment;
	}

	@Override
	public int getCount() {
		return userCategorylist.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are upper-cased only for display; categoryMap and the fragment registry keep the
		// original names as keys.
		return userCategorylist.get(position).getCatagoryName().toUpperCase();
	}

	/*
	 * getAllBooksByCategoryNameANDUserID
	 * getAllDownloadedBooksByUserID
	 * getAllRecentlyViewedBooksByUserID
	 */
	private ArrayList<IBook> getBookListForMobile(int position) {
		ArrayList<IBook> availableBookColl;
		// Positions 0, 1 and 2 are read as All, Downloaded and Recently Viewed; any other position
		// is treated as a stored category and queried by its name for the current user.
		if (position == 0) {
			availableBookColl = DBController.getInstance(ctx).getManager().updatetedGetAllBooksByUserID(UserController.getInstance(ctx).getUserVO().getUserID());
		} else if (position == 1) {
			availableBookColl = DBController.getInstance(ctx).getManager().getAllDownloadedBooksByUserID(UserController.getInstance(ctx).getUserVO().getUserID());
		} else if (position == 2) {
			availableBookColl = DBController.getInstance(ctx).getManager().getAllRecentlyViewedBooksByUserID(UserController.getInstance(ctx).getUserVO().getUserID());
		} else {
			availableBookColl = DBController.getInstance(ctx).getManager().getAllBooksByCategoryNameANDUserID(UserController.getInstance(ctx).getUserVO().getUserID(), userCategorylist.get(position).getCatagoryName());
		}
		return availableBookColl;
	}

	/**
	 * Tells bookShelfTabFragment which tab it shows through currentTabDetails, then returns the
	 * grouped rows for that tab. The field must already point at a fragment. Branches are tested
	 * in the order 0, 3, 1, then 2 (non-ltpm only); every other position is a stored category.
	 */
	private ArrayList<UserCategoryVO> getUserCategoryVoListForTab(int position) {
		ArrayList<UserCategoryVO> categoryVoColl = new ArrayList<UserCategoryVO>();
		if (position == 0) {
			bookShelfTabFragment.currentTabDetails(position, "All");
			ArrayList<IBook> availableBookColl = DBController.getInstance(ctx).getManager().updatetedGetAllBooksByUserID(UserController.getInstance(ctx).getUserVO()
					.getUserID());
			// When a prepackaged ISBN list exists, the database list is replaced by the
			// prepackaged books. Each book whose ISBN equals a listed ISBN, ignoring case, is
			// flagged as prepackaged, which costs books times ISBNs comparisons.
			if (GlobalDataManager.getInstance().getPreackageISBNList() != null) {
				availableBookColl = GlobalDataManager.getInstance().getPrepackBookList();
				for (int i = 0; i < availableBookColl.size(); i++) {
					for (int j = 0; j < GlobalDataManager.getInstance().getPreackageISBNList().size(); j++) {
						if (GlobalDataManager.getInstance().getPreackageISBNList().get(j).equalsIgnoreCase(availableBookColl.get(i).getBookISBN())) {
							availableBookColl.get(i).setPrepackageBook(true);
						}
					}
				}
			}

			// The "All" tab groups every available book against the whole tab list.
			categoryVoColl = DBController.getInstance(ctx).getManager().getAllBooksByCategoryVoOfUserID(userCategorylist, availableBookColl);

			return categoryVoColl;
		} else if (position == 3) {
			bookShelfTabFragment.currentTabDetails(position, "FAVOURITE");
			long currenID = 0;
			ArrayList<IBook> availableBookColl = DBController.getInstance(ctx).getManager().getAllFavouriteBookList(UserController.getInstance(ctx).getUserVO().getUserID());
			ArrayList<IBook> favouriteBookColl = new ArrayList<IBook>();

			// skip consecutive entries of the same book
			for (int i = 0; i < availableBookColl.size(); i++) {
				// Only runs of the same ID are collapsed: IDs 7, 7, 9, 7 give 7, 9, 7. Because
				// currenID starts at 0, a first book whose ID is 0 is also skipped.
				if (currenID != availableBookColl.get(i).getBookID()) {
					currenID = availableBookColl.get(i).getBookID();
					favouriteBookColl.add(availableBookColl.get(i));
				}
			}

			// books_in_a_row_count is the row width that the favourite books are grouped by.
			categoryVoColl = DBController.getInstance(ctx).getManager().getFavouriteBooklist(favouriteBookColl, ctx.getResources().getInteger(R.integer.books_in_a_row_count));

			return categoryVoColl;
		} else if (position == 1) {
			bookShelfTabFragment.currentTabDetails(position, "Downloaded");
			ArrayList<IBook> availableBookColl = DBController.getInstance(ctx).getManager().getAllDownloadedBooksByUserID(UserController.getInstance(ctx).getUserVO().getUserID());
			categoryVoColl = DBController.getInstance(ctx).getManager()
					.getRecentlyViewedNDownloadedBooksInCategoryVO(availableBookColl, ctx.getResources().getInteger(R.integer.books_in_a_row_count));
			return categoryVoColl;
		} else if (!ctx.getResources().getBoolean(R.bool.is_ltpm_client) && position == 2) {
			bookShelfTabFragment.currentTabDetails(position, "Recently Viewed");
			ArrayList<IBook> availableBookColl = DBController.getInstance(ctx).getManager().getAllRecentlyViewedBooksByUserID(UserController.getInstance(ctx).getUserVO().getUserID());
			categoryVoColl = DBController.getInstance(ctx).getManager()
					.getRecentlyViewedNDownloadedBooksInCategoryVO(availableBookColl, ctx.getResources().getInteger(R.integer.books_in_a_row_count));
			// After the rows are built, the fragment is asked to send its save-session or
			// recently-viewed request.
			if (bookShelfTabFragment != null) {
				bookShelfTabFragment.callSaveSessionOrRecentlyViewedRequest();
			}
			return categoryVoColl;
		} else {
			bookShelfTabFragment.currentTabDetails(position, userCategorylist.get(position).getCatagoryName().trim());
			ArrayList<IBook> availableBookColl = null;
			availableBookColl = DBController.getInstance(ctx).getManager()
					.getAllBooksByCategoryNameANDUserID(UserController.getInstance(ctx).getUserVO().getUserID(), userCategorylist.get(position).getCatagoryName());

			// Kept in the field; only the ltpm branch below uses the subcategories.
			userSubCategoryList = DBController.getInstance(ctx).getManager()
					.getSubCategoriesForUser(UserController.getInstance(ctx).getUserVO().getUserID(), userCategorylist.get(position).getCatagoryName());

			// ltpm clients group the category's books by subcategory. Other clients group them
			// against the whole tab list with the configured row width.
			if (ctx.getResources().getBoolean(R.bool.is_ltpm_client)) {
				categoryVoColl = DBController.getInstance(ctx).getManager()
						.getSubCategoryBooksByCategoryVoOfUserID(userCategorylist.get(position).getCatagoryName(), availableBookColl, userSubCategoryList);
			} else {
				categoryVoColl = DBController.getInstance(ctx).getManager()
						.getCategoryWiseBookshelfCategoryVO(userCategorylist, availableBookColl, ctx.getResources().getInteger(R.integer.books_in_a_row_count));

			}
		}

		return categoryVoColl;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.d("", "position : ");
		if (GlobalDataManager.getInstance().getFragmentInstance(userCategorylist.get(position).getCatagoryName()) != null) {
			// Reassigning the field here makes getUserCategoryVoListForTab and the forwarding
			// methods act on the selected tab's fragment.
			bookShelfTabFragment = (BookShelfTabFragment) GlobalDataManager.getInstance().getFragmentInstance(userCategorylist.get(position).getCatagoryName());
			if (bookShelfTabFragment != null) {
				ArrayList<UserCategoryVO> availableBookColl = getUserCategoryVoListForTab(position);

				bookShelfTabFragment.currentTabDetails(position, userCategorylist.get(position).getCatagoryName().trim());
				// A user-category tab (index above 3, past FAVOURITE) with no local books asks its
				// fragment to fetch that category from the service instead of showing an empty shelf.
				if (!ctx.getResources().getBoolean(R.bool.is_ltpm_client) && (position > 3) && availableBookColl.size() == 0) {
					((BookShelfTabFragment) GlobalDataManager.getInstance().getFragmentInstance(userCategorylist.get(position).getCatagoryName())).callGetBookListServiceForScrolledCategory(userCategorylist.get(position).getCatagoryName());
				} else {
					// A non-empty current category name in GlobalDataManager takes precedence: the
					// "All" fragment is refreshed with the filtered categories instead of the
					// selected tab receiving its own rows.
					if (!GlobalDataManager.getInstance().getCurentCategoryName().isEmpty()) {
						filterCategory(GlobalDataManager.getInstance().getCurentCategoryName());
					} else {
						((BookShelfTabFragment) GlobalDataManager.getInstance().getFragmentInstance(userCategorylist.get(position).getCatagoryName()))
								.refreshCategoryAdapter(availableBookColl);
						((BookShelfTabFragment) GlobalDataManager.getInstance().getFragmentInstance(userCategorylist.get(lastTabPosition).getCatagoryName()))
								.closeCollectionPreviewLayout();
					}
				}
			}
		}

		// Set only after the work above, so the preview close in this call targets the tab that
		// was selected before.
		lastTabPosition = position;

	}

	/**
	 * Keeps stored categories whose name ends with value, matching case. For example, "Math" keeps
	 * "Grade 5 Math" but not "Mathematics".
	 */
	private void filterCategory(String value) {
		ArrayList<IUserCategory> filterCategoryList = new ArrayList<>();
		// A local list is used so the field keeps its fixed tabs and stays in line with the pages.
		ArrayList<IUserCategory> userCategorylist = DBController.getInstance(ctx).getManager().getCategoriesForUser(UserController.getInstance(ctx).getUserVO().getUserID());
		if (GlobalDataManager.getInstance().isPrepackageApp()) {
			userCategorylist = GlobalDataManager.getInstance().getPrepackCategoryList();
		}
		for (int i = 0; i < userCategorylist.size(); i++) {
			if (userCategorylist.get(i).getCatagoryName().endsWith(value)) {
				filterCategoryList.add(userCategorylist.get(i));
			}
		}
		getBooksByCategory(filterCategoryList);
	}

	/**
	 * Groups all of the user's books by the filtered categories and always shows the result in the
	 * fragment registered as "All", whichever tab is selected.
	 */
	private void getBooksByCategory(ArrayList<IUserCategory> userCategorylist) {
		ArrayList<UserCategoryVO> categoryVoColl = null;
		ArrayList<IBook> booklist;
		booklist = DBController.getInstance(ctx).getManager().updatetedGetAllBooksByUserID(UserController.getInstance(ctx).getUserVO().getUserID());
		categoryVoColl = DBController.getInstance(ctx).getManager().getAllBooksByCategoryVoOfUserID(userCategorylist, booklist);
		((BookShelfTabFragment) GlobalDataManager.getInstance().getFragmentInstance("All")).refreshCategoryAdapter(categoryVoColl);
		// Tells the pager that the adapter's data changed.
		ViewPagerAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Forwards to the fragment the field holds at the time; nothing happens before any fragment
	 * exists.
	 */
	public void downloadIntrrupted(IDownloadable book) {
		if (bookShelfTabFragment != null) {
			bookShelfTabFragment.downloadIntrrupted(book);
		}
	}

	public void downloadCompleted(IBook book) {
		if (bookShelfTabFragment != null) {
			bookShelfTabFragment.downloadCompleted(book);
		}
	}

	/**
	 * Posts one runnable per tab, each with a 1000 ms delay, on a Handler for the calling thread's
	 * looper. finalI exists because the anonymous Runnable can only capture a final local.
	 */
	private void callCategoryServices() {

		for (int i = 0; i < userCategorylist.size(); i++) {
			final int finalI = i;
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The fragment is read when the runnable runs, not when it is posted, and the
					// rows come from GlobalDataManager's per-category book map keyed by name.
					bookShelfTabFragment.refreshCategoryAdapter(GlobalDataManager.getInstance().getBooklistPerCategoryMap().get(userCategorylist.get(finalI).getCatagoryName()));
				}
			}, 1000);
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	private void recentlyViewedBooksAPI() {
		// The request carries the user's token and reports back to this adapter through
		// requestCompleted or requestErrorOccured.
		KitabooServiceAPI.getObject().getServiceAdapter().recentlyViewedBooksOnBookshelf(UserController.getInstance(ctx).getUserVO().getToken(), this);
	}

	@Override
	public void requestCompleted(IServiceResponse kitabooResponse) {
		// The cast assumes this listener only receives recently-viewed responses; any other
		// response type throws ClassCastException.
		RecentlyViewedBookshelfResponse response = (RecentlyViewedBookshelfResponse) kitabooResponse;
		response.getmBookArrayList();
	}

	@Override
	public void requestErrorOccured(ServiceException exception) {

	}

	/**
	 * Drops categories without a name, takes out the "Others" and "my collection" entries, and
	 * sorts the rest by upper-cased name. The result puts my collection first, with its books
	 * sorted by collection title, and Others last.
	 */
	private ArrayList<UserCategoryVO> sortCollCategoryByName(ArrayList<UserCategoryVO> collCat) {
		ArrayList<UserCategoryVO> newCollCat = new ArrayList<UserCategoryVO>();

		for (int i = 0; i < collCat.size(); i++) {
			if (collCat.get(i).getCatagoryName() != null) {
				newCollCat.add(collCat.get(i));
			}
		}

		UserCategoryVO myCollection = null;
		UserCategoryVO othersCollection = null;

		for (int i = 0; i < newCollCat.size(); i++) {

			// A removal in the same iteration can leave i equal to the new size, so each name test
			// is guarded by an index check.
			if (i < newCollCat.size()) {
				if (newCollCat.get(i).getCatagoryName().equalsIgnoreCase(ctx.getResources().getString(R.string.Others_collection_Catogory))) {
					othersCollection = newCollCat.get(i);
					newCollCat.remove(i);
				}
			}

			if (i < newCollCat.size()) {
				if (newCollCat.get(i).getCatagoryName().equalsIgnoreCase(ctx.getResources().getString(R.string.my_collection))) {
					myCollection = newCollCat.get(i);
					newCollCat.remove(i);
				}
			}
		}

		if (newCollCat.size() > 0) {
			Collections.sort(newCollCat, new AlphanumComparator() {

				@Override
				public int compare(Object arg0, Object arg1) {
					return super.compare(((UserCategoryVO) arg0).getCatagoryName().toUpperCase(), ((UserCategoryVO) arg1).getCatagoryName().toUpperCase());
				}
			});
		}

		if (myCollection != null) {
			// Book sorting is skipped when the count reports no books.
			if (myCollection.getNoOfBooks() > 0) {
				Collections.sort(myCollection.getCategoryBooks(), new AlphanumComparator() {
					@Override
					public int compare(Object arg0, Object arg1) {
						return super.compare(((UserBookVO) arg0).getBookCollectionTitle().toUpperCase(), ((UserBookVO) arg1).getBookCollectionTitle().toUpperCase());
					}
				});
			}
		}

		if (myCollection != null) {
			newCollCat.add(0, myCollection);
		}
		if (othersCollection != null) {
			newCollCat.add(othersCollection);
		}

		return newCollCat;
	}

	/**
	 * Groups assigned books into category value objects. Any exception is printed and the list
	 * built up to that point, possibly empty, is returned.
	 */
	protected ArrayList<UserCategoryVO> getCategoryVO() {
		ArrayList<UserCategoryVO> vos = new ArrayList<UserCategoryVO>();
		try {
			ArrayList<IUserCategory> userCategorylist = new ArrayList<>();
			List<IBook> assignedBookList = null;
			if (DBController.getInstance(ctx).getManager().isCheckLogin()) {
				userCategorylist = DBController.getInstance(ctx).getManager().getCategoriesForUser(UserController.getInstance(ctx).getUserVO().getUserID());
				// The synchronized wrapper lets the later synchronized block iterate while holding
				// the list's own lock.
				assignedBookList = Collections.synchronizedList(UserController.getInstance(ctx).getBookManager().getBookCollection());
			} else {
				userCategorylist = DBController.getInstance(ctx).getManager().getCategoriesForUser(-1l);
				if (GlobalDataManager.getInstance().isPrepackageApp()) {
					userCategorylist = GlobalDataManager.getInstance().getPrepackCategoryList();
				}
				try {
					// If reading the SD card books fails, the exception is printed and
					// assignedBookList stays null.
					assignedBookList = Collections.synchronizedList(Utils.getBookDAOsOfSdcardBooks(ctx));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reads BOOKSHELF_TYPE from "myPrefs", defaulting to TAB_ENTERPRISE. Any value other
			// than BOOK_COLLECTION lists books per category; BOOK_COLLECTION does so only when the
			// old bookshelf setting is on, and otherwise groups books into collections.
			if (!com.rentalio.kitaboo.constants.utils.Utils.getSharedPreferenceStringValue(ctx, "myPrefs", Constants.BOOKSHELF_TYPE, KitabooBookShelfType.TAB_ENTERPRISE.toString()).equals(KitabooBookShelfType.BOOK_COLLECTION.toString())) {
				for (IUserCategory notificationThreadEvent : userCategorylist) {
					UserCategoryVO userCategoryVO = new UserCategoryVO();
					userCategoryVO.setCategoryName(notificationThreadEvent.getCatagoryName());
					userCategoryVO.setCategoryId(notificationThreadEvent.getCategoryId());
					ArrayList<UserBookVO> categoryBooks = new ArrayList<>();
					for (IBook book : assignedBookList) {
						// Books are matched to categories by ID and cast to UserBookVO; a book of
						// another IBook type throws, and the outer catch ends the build.
						if (book.getCategoryID() == notificationThreadEvent.getCategoryId()) {
							categoryBooks.add((UserBookVO) book);
						}
					}
					userCategoryVO.setBooks(categoryBooks);
					vos.add(userCategoryVO);
				}
			} else {
				if (UserController.getInstance(ctx).getUserSettings().getIsmOldBookShelfEnable()) {
					for (IUserCategory notificationThreadEvent : userCategorylist) {
						UserCategoryVO userCategoryVO = new UserCategoryVO();
						userCategoryVO.setCategoryName(notificationThreadEvent.getCatagoryName());
						userCategoryVO.setCategoryId(notificationThreadEvent.getCategoryId());
						ArrayList<UserBookVO> categoryBooks = new ArrayList<>();
						for (IBook book : assignedBookList) {
							if (book.getCategoryID() == notificationThreadEvent.getCategoryId()) {
								categoryBooks.add((UserBookVO) book);
							}
						}
						userCategoryVO.setBooks(categoryBooks);
						vos.add(userCategoryVO);
					}
				} else {
					// tempMap maps a collection ID to its books, and tempBookMap maps it to the
					// one book that represents the collection.
					HashMap<Integer, IBook> tempBookMap = new HashMap<>();
					HashMap<Integer, ArrayList<IBook>> tempMap = new HashMap<Integer, ArrayList<IBook>>();
					synchronized (assignedBookList) {
						for (IBook book : assignedBookList) {
							if (tempMap.containsKey(book.getBookCollectionID())) {
								ArrayList<IBook> list = tempMap.get(book.getBookCollectionID());
								if (list == null) {
									list = new ArrayList<IBook>();
								}
								// contains relies on equals, so a book already in the list is not
								// added twice; after each addition the list is sorted again by
								// book title.
								if (!list.contains(book)) {
									list.add(book);
									Collections.sort(list, new AlphanumComparator() {

										@Override
										public int compare(Object arg0, Object arg1) {
											return super.compare(((UserBookVO) arg0).getBookTitle(), ((UserBookVO) arg1).getBookTitle());
										}
									});
								}
							} else {
								ArrayList list = new ArrayList<IBook>();
								list.add(book);
								tempMap.put(book.getBookCollectionID(), list);
							}
						}
					}

					// The first book of each sorted list stands for its collection. If the
					// collection has more than one book, that book also receives the whole list as
					// its bookCollections.
					for (Integer bookCollID : tempMap.keySet()) {
						ArrayList<IBook> list = tempMap.get(bookCollID);
						if (list.size() > 1) {
							list.get(0).setBookCollections(list);
						}
						tempBookMap.put(bookCollID, list.get(0));
					}
					HashMap<Long, UserCategoryVO> tempUserCategoryMap = new HashMap<>();
					for (Integer bookCollectionId : tempBookMap.keySet()) {
						IBook book = tempBookMap.get(bookCollectionId);
						// a collection whose books span several categories goes under "my collection"
						boolean isMyCollection = false;
						// Neighbouring books' category IDs are compared: IDs 4, 4, 7 differ at the
						// second pair, so the collection goes to "my collection" with category ID
						// 999.
						if (book.getBookCollections().size() > 1) {
							for (int j = 0; j < (book.getBookCollections().size() - 1); j++) {
								if (book.getBookCollections().get(j + 0).getCategoryID() != (book.getBookCollections().get(j + 1).getCategoryID())) {
									isMyCollection = true;
									break;
								}
							}
						}
						UserCategoryVO userCategoryVO = new UserCategoryVO();
						if (isMyCollection) {
							userCategoryVO.setCategoryId(999);
							userCategoryVO.setCategoryName(ctx.getResources().getString(R.string.my_collection));
						} else {
							userCategoryVO.setCategoryName(book.getCategoryName());
							userCategoryVO.setCategoryId(book.getCategoryID());
						}
						// Categories are merged by ID, so every collection in the same category
						// adds its representative book to one value object.
						if (tempUserCategoryMap.containsKey(userCategoryVO.getCategoryId())) {
							UserCategoryVO tempCategoryVO = tempUserCategoryMap.get(userCategoryVO.getCategoryId());
							ArrayList<UserBookVO> categoryBooks = tempCategoryVO.getCategoryBooks();
							if (categoryBooks == null) {
								categoryBooks = new ArrayList<>();
							}
							categoryBooks.add((UserBookVO) book);
							tempCategoryVO.setCategoryBooks(categoryBooks);
						} else {
							ArrayList<UserBookVO> categoryBooks = new ArrayList<>();
							categoryBooks.add((UserBookVO) book);
							userCategoryVO.setCategoryBooks(categoryBooks);
							tempUserCategoryMap.put(userCategoryVO.getCategoryId(), userCategoryVO);
						}
					}

					// HashMap key order decides the order of the returned categories. Inside each
					// category, books that have collections sort by collection title and the rest
					// by book title.
					for (Long categoryID_ : tempUserCategoryMap.keySet()) {
						ArrayList<UserBookVO> type = tempUserCategoryMap.get(categoryID_).getCategoryBooks();
						if (type.size() > 1) {
							Collections.sort(type, new AlphanumComparator() {

								@Override
								public int compare(Object arg0, Object arg1) {
									UserBookVO arg0BookVO = ((UserBookVO) arg0);
									UserBookVO arg1BookVO = ((UserBookVO) arg1);
									String arg0Title = "";
									String arg1Title = "";
									if (arg0BookVO.getBookCollections().size() < 1) {
										arg0Title = arg0BookVO.getBookTitle();
									} else {
										arg0Title = arg0BookVO.getBookCollectionTitle();
									}
									if (arg1BookVO.getBookCollections().size() < 1) {
										arg1Title = arg1BookVO.getBookTitle();
									} else {
										arg1Title = arg1BookVO.getBookCollectionTitle();
									}
									return super.compare(arg0Title, arg1Title);
								}
							});
						}
						vos.add(tempUserCategoryMap.get(categoryID_));
					}
				}
			}

		} catch (Exception err) {
			err.printStackTrace();
		}
		return vos;
	}

	/**
	 * The name must match a categoryMap key exactly. An unknown name gives null, and unboxing it
	 * for setCurrentItem throws NullPointerException.
	 */
	@Override
	public void viewAllBooksUnderCategory(String categoryName) {
		if (mCategoryPager != null) {
			mCategoryPager.setCurrentItem(categoryMap.get(categoryName));
		}
	}

	/**
	 * Forwards the search result to the fragment currently held in the field.
	 */
	public void openBookFromSearch(UserBookVO vo) {
		if (bookShelfTabFragment != null) {
			bookShelfTabFragment.openBookFromSearch(vo);
		}
	}

	public void onConfigurationChanged() {
		if (bookShelfTabFragment != null) {
			// The "All" tab is not rebuilt on a configuration change; other tabs get their rows
			// rebuilt and sent to the fragment registered for the current page.
			if (mCategoryPager.getCurrentItem() == 0) {
				return;
			}
			ArrayList<UserCategoryVO> availableBookColl = getUserCategoryVoListForTab(mCategoryPager.getCurrentItem());
			((BookShelfTabFragment) GlobalDataManager.getInstance().getFragmentInstance(userCategorylist.get(mCategoryPager.getCurrentItem()).getCatagoryName())).refreshCategoryAdapter(availableBookColl);
		}
	}
}
