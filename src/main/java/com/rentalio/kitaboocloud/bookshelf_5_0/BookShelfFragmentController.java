/*
 * Builds the page fragment for one bookshelf tab from the local database, through one shared
 * instance. getInstance creates that instance on its first call and returns it on every later
 * call. returnBookShelfFragment picks a query by tab position and groups the resulting books into
 * UserCategoryVO rows. It then wraps those rows in a BookShelfTabFragment, with a flag that is
 * true only for category tabs.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.rentalio.database.controller.DBController;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf.BookCollectionCategoryGroupView;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;

import java.util.ArrayList;

public class BookShelfFragmentController {
    private final Context mContext;
    /**
     * Set once by getInstance and never replaced, so it keeps whatever Context the first caller
     * passed.
     */
    private static BookShelfFragmentController bookShelfFragmentController;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private BookShelfFragmentController(Context context) {
        mContext = context;
    }

    /**
     * The context argument is used only on the first call; later calls ignore it and return the
     * stored instance.
     */
    public static BookShelfFragmentController getInstance(Context context) {
        if (bookShelfFragmentController == null) {
            bookShelfFragmentController = new BookShelfFragmentController(context);
        }
        return bookShelfFragmentController;
    }

    /**
     * Builds the tab fragment for a position, using the passed Context rather than the one held by
     * the instance. Positions 0 to 3 are the fixed tabs in ViewPagerAdapter's order (all, downloaded,
     * recently viewed, favourites). Any other position indexes _userCategories directly, so that
     * list must hold an entry at every such position.
     */
    public Fragment returnBookShelfFragment(Context mContext, ArrayList<IUserCategory> _userCategories, int position, BookCollectionCategoryGroupView.ICategoryGroupViewListner iCategoryGroupViewListner) {

        if (position == 0) {
            // all books
            ArrayList<IBook> bookList = DBController.getInstance(mContext).getManager().updatetedGetAllBooksByUserID(UserController.getInstance(mContext).getUserVO().getUserID());

            // When a prepackage ISBN list exists, the user's database list is thrown away and
            // replaced by the prepack book list. Each prepack book whose ISBN matches any entry,
            // ignoring case, is then flagged. For example, entry "ab1" flags a book whose ISBN is
            // "AB1".
            if (GlobalDataManager.getInstance().getPreackageISBNList() != null) {
                bookList = GlobalDataManager.getInstance().getPrepackBookList();

                // Compares every book with every ISBN. Flags are only ever set to true here, never
                // cleared.
                for (int i = 0; i < bookList.size(); i++) {
                    for (int j = 0; j < GlobalDataManager.getInstance().getPreackageISBNList().size(); j++) {
                        if (GlobalDataManager.getInstance().getPreackageISBNList().get(j).equalsIgnoreCase(bookList.get(i).getBookISBN())) {
                            bookList.get(i).setPrepackageBook(true);
                        }
                    }
                }
            }
            // Groups the books under the same category list the caller passed in.
            ArrayList<UserCategoryVO> alBooklist = DBController.getInstance(mContext).getManager().getAllBooksByCategoryVoOfUserID(_userCategories, bookList);
            // False marks one of the fixed tabs; only the category branch below passes true.
            BookShelfTabFragment bookShelfTabFragment = new BookShelfTabFragment(alBooklist, position, iCategoryGroupViewListner, false);
            return bookShelfTabFragment;
        } else if (position == 3) {
            // favourites
            ArrayList<IBook> favbookList = DBController.getInstance(mContext).getManager().getAllFavouriteBookList(UserController.getInstance(mContext).getUserVO().getUserID());
            // Favourites are split into rows holding books_in_a_row_count books each.
            ArrayList<UserCategoryVO> alFavBooklist = DBController.getInstance(mContext).getManager().getFavouriteBooklist(favbookList, mContext.getResources().getInteger(R.integer.books_in_a_row_count));
            BookShelfTabFragment bookShelfTabFragment = new BookShelfTabFragment(alFavBooklist, position, iCategoryGroupViewListner, false);
            return bookShelfTabFragment;
        } else if (position == 1) {
            // downloads
            ArrayList<IBook> alDownloadBookList = DBController.getInstance(mContext).getManager().getAllDownloadedBooksByUserID(UserController.getInstance(mContext).getUserVO().getUserID());
            // Downloaded books use the same grouping as recently viewed books.
            ArrayList<UserCategoryVO> alDownloadedBooks = DBController.getInstance(mContext).getManager().getRecentlyViewedNDownloadedBooksInCategoryVO(alDownloadBookList, mContext.getResources().getInteger(R.integer.books_in_a_row_count));
            BookShelfTabFragment bookShelfTabFragment = new BookShelfTabFragment(alDownloadedBooks, position, iCategoryGroupViewListner, false);
            return bookShelfTabFragment;
        } else if (!mContext.getResources().getBoolean(R.bool.is_ltpm_client) && position == 2) {
            // recently viewed
            ArrayList<IBook> alDownloadBookList = DBController.getInstance(mContext).getManager().getAllRecentlyViewedBooksByUserID(UserController.getInstance(mContext).getUserVO().getUserID());
            // When is_ltpm_client is true, position 2 skips this branch and goes to the category
            // branch, which then reads _userCategories.get(2).
            ArrayList<UserCategoryVO> alDownloadedBooks = DBController.getInstance(mContext).getManager().getRecentlyViewedNDownloadedBooksInCategoryVO(alDownloadBookList, mContext.getResources().getInteger(R.integer.books_in_a_row_count));
            BookShelfTabFragment bookShelfTabFragment = new BookShelfTabFragment(alDownloadedBooks, position, iCategoryGroupViewListner, false);
            return bookShelfTabFragment;
        } else {
            //category wise data
            ArrayList<IBook> tempBookList = DBController.getInstance(mContext).getManager().getAllBooksByCategoryNameANDUserID(UserController.getInstance(mContext).getUserVO().getUserID(), _userCategories.get(position).getCatagoryName());

            // The client flag decides how this category's books are grouped.
            ArrayList<UserCategoryVO> alSubCatBookList;
            // ltpm clients fetch this category's subcategories for the user and group the books
            // under them.
            if (mContext.getResources().getBoolean(R.bool.is_ltpm_client)) {
                ArrayList<IUserCategory> tempSubCategoryList = DBController.getInstance(mContext).getManager().getSubCategoriesForUser(UserController.getInstance(mContext).getUserVO().getUserID(), _userCategories.get(position).getCatagoryName());
                alSubCatBookList = DBController.getInstance(mContext).getManager().getSubCategoryBooksByCategoryVoOfUserID(_userCategories.get(position).getCatagoryName(), tempBookList, tempSubCategoryList);
            } else {
                // Other clients group the books over the whole category list, in rows of
                // books_in_a_row_count.
                alSubCatBookList = DBController.getInstance(mContext).getManager().getCategoryWiseBookshelfCategoryVO(_userCategories, tempBookList, mContext.getResources().getInteger(R.integer.books_in_a_row_count));
            }
            BookShelfTabFragment bookShelfTabFragment = new BookShelfTabFragment(alSubCatBookList, position, iCategoryGroupViewListner, true);
            return bookShelfTabFragment;
        }

    }

}
