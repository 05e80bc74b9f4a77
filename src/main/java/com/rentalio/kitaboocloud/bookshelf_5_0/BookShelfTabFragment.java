/*
 * Shows one bookshelf tab as a list of category groups, each drawn by a group view that calls back
 * into this fragment. An inner adapter reads the groups from a list that is replaced as a whole.
 * The fragment holds at most one tablet preview panel, and the adapter stores that panel's
 * selected book. The service calls fetch recently viewed books or a category's books, save them
 * for the user in the shelf database, then replace the shown groups. Download and delete events
 * mostly just redraw.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rentalio.database.controller.DBController;
import com.rentalio.database.manager.ShelfDatabaseManager;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf.BookCollectionCategoryExpandableAdapter;
import com.rentalio.kitaboocloud.bookshelf.BookCollectionCategoryGroupView;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.interfaces.IUserCategory;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;
import com.rentalio.kitaboocloud.views.BookCollectionPreviewLayout;
import com.rentalio.kitaboocloud.views.MobilePreviewActivity;
import com.rentalio.services.adapter.KitabooServiceAPI;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;
import com.rentalio.services.kitaboo.response.BooklistPerCategoryResponse;
import com.rentalio.services.kitaboo.response.RecentlyViewedBookshelfResponse;
import com.rentalio.services.listener.IServiceResponseListener;


import java.util.ArrayList;

/**
 * One tab of the bookshelf: its books in groups, one group per category or per row.
 */
@SuppressLint("ValidFragment")
public class BookShelfTabFragment extends Fragment {

    /**
     * Replaced as a whole and never edited in place; the adapter reads it for each count and row.
     */
    private ArrayList<UserCategoryVO> mCategories;
    /**
     * Tab position, which sets group behaviour outside category tabs: 0 gives groups a view-all
     * link, and 1 and 2 make cards open books directly.
     */
    private final int mPosition;
    private final BookCollectionCategoryGroupView.ICategoryGroupViewListner mGroupListener;
    private final boolean mIsCategoryTab;
    private int mCurrentTab;
    private String mCurrentTabName;
    private final CategoryAdapter mAdapter = new CategoryAdapter();
    /**
     * The one open preview panel, or null.
     */
    private BookCollectionPreviewLayout mCollectionPreviewLayout;

    /**
     * Gives an empty, non-category tab at position 0 with no group listener, so its groups never
     * show the view-all link.
     */
    public BookShelfTabFragment() {
        this(new ArrayList<UserCategoryVO>(), 0, null, false);
    }

    public BookShelfTabFragment(ArrayList<UserCategoryVO> categories, int position,
                                BookCollectionCategoryGroupView.ICategoryGroupViewListner groupListener, boolean isCategoryTab) {
        mCategories = categories;
        mPosition = position;
        mGroupListener = groupListener;
        mIsCategoryTab = isCategoryTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookshelf_tab_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.category_list);
        // The no-books text replaces the list whenever the adapter counts zero groups.
        list.setEmptyView(view.findViewById(R.id.txt_no_books));
        list.setAdapter(mAdapter);
        return view;
    }

    /**
     * Shows these groups in place of the ones shown.
     */
    public void refreshCategoryAdapter(ArrayList<UserCategoryVO> categories) {
        mCategories = categories == null ? new ArrayList<UserCategoryVO>() : categories;
        mAdapter.notifyDataSetChanged();
    }

    public void currentTabDetails(int currentTab, String tabName) {
        mCurrentTab = currentTab;
        mCurrentTabName = tabName;
    }

    /**
     * Sends the user's recently viewed books the service has not had yet. When none are unsent, asks the service for the user's
     * recently viewed books, keeps them as viewed and shows them in the Recently Viewed tab.
     */
    public void callSaveSessionOrRecentlyViewedRequest() {
        final long userID = UserController.getInstance(getActivity()).getUserVO().getUserID();
        final ShelfDatabaseManager db = DBController.getInstance(getActivity()).getManager();
        // If the service adapter reports it had unsent history to send, the method stops there.
        // The recently viewed list is fetched only on a call made when nothing is left unsent.
        if (KitabooServiceAPI.getObject().getServiceAdapter().sendUnsentSessionHistory(UserController.getInstance(getActivity()).getUserVO().getToken(), userID)) {
            return;
        }
        KitabooServiceAPI.getObject().getServiceAdapter().recentlyViewedBooksOnBookshelf(UserController.getInstance(getActivity()).getUserVO().getToken(), new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse response) {
                // After every book is saved, the Recently Viewed tab that is registered in the
                // global data manager is refilled with all the user's recently viewed books,
                // grouped by the row-size integer. That tab may not be this fragment.
                for (IBook book : ((RecentlyViewedBookshelfResponse) response).getmBookArrayList()) {
                    // Each book goes through the three database steps alone in a one-item list. It
                    // is saved under its own category name, mapped to the user, and given a
                    // recently viewed sync status of true.
                    ArrayList<IBook> viewed = new ArrayList<IBook>();
                    viewed.add(book);
                    db.insertBooksWithBookParentCategoryName(viewed, book.getCategoryName());
                    db.insertUserBookMapping(userID, viewed, false);
                    db.updateRecentlyViewSyncStatusIntoUserMapping(userID, viewed, true);
                }
                ((BookShelfTabFragment) GlobalDataManager.getInstance().getFragmentInstance("Recently Viewed")).refreshCategoryAdapter(db.getRecentlyViewedNDownloadedBooksInCategoryVO(
                        db.getAllRecentlyViewedBooksByUserID(userID), getResources().getInteger(R.integer.books_in_a_row_count)));
            }

            @Override
            public void requestErrorOccured(ServiceException exception) {
            }
        });
    }

    /**
     * Fetches the books of a category that has none on this device (in the prepackaged app the
     * request answers from its own payload), keeps them for the user and shows them in this tab.
     */
    public void callGetBookListServiceForScrolledCategory(String categoryName) {
        // The category name is trimmed before it is sent, so " Science " asks for "Science".
        KitabooServiceAPI.getObject().getServiceAdapter().fetchBooklistAsPerCategory(GlobalDataManager.getInstance().isPrepackageApp(),
                UserController.getInstance(getActivity()).getUserVO().getToken(), categoryName.trim(), 0, 0, new IServiceResponseListener() {
                    @Override
                    public void requestCompleted(IServiceResponse response) {
                        ArrayList<IBook> books = ((BooklistPerCategoryResponse) response).getmBookArrayList();
                        if (books != null && books.size() > 0) {
                            ShelfDatabaseManager db = DBController.getInstance(getActivity()).getManager();
                            // All the books are stored under the first book's category name. The
                            // tab is then refilled with only these books, grouped by the row size,
                            // with an empty list of user categories.
                            db.insertBooksWithBookParentCategoryName(books, books.get(0).getCategoryName());
                            db.insertUserBookMapping(UserController.getInstance(getActivity()).getUserVO().getUserID(), books, false);
                            refreshCategoryAdapter(db.getCategoryWiseBookshelfCategoryVO(new ArrayList<IUserCategory>(), books,
                                    getResources().getInteger(R.integer.books_in_a_row_count)));
                        }
                    }

                    @Override
                    public void requestErrorOccured(ServiceException exception) {
                    }
                });
    }

    /**
     * On a tablet, opens the preview of a group's collection or book below the group, in place of
     * the one open before.
     */
    public BookCollectionPreviewLayout openCollectionPreviewLayout(ViewGroup group, IBook book) {
        // Closing first keeps at most one panel open and clears the old selection before the new
        // book is set.
        closeCollectionPreviewLayout();
        mAdapter.mSelBook = book;
        mCollectionPreviewLayout = new BookCollectionPreviewLayout(getActivity(), mAdapter, "", this);
        // The panel becomes the group's last child, at full width and the fixed preview height.
        group.addView(mCollectionPreviewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.collection_preview_height)));
        mCollectionPreviewLayout.setListener(new BookCollectionPreviewLayout.MoreInfoDialogActionListener() {
            @Override
            public void onMoreInfoDialogBookStatus() {
                // Finds the selected book's card in the global map by book ID and runs its
                // download action, so that card must be registered there.
                GlobalDataManager.getInstance().getBookViewById().get(mAdapter.mSelBook.getBookID()).OnDownloadAction();
            }

            @Override
            public void favouriteBookStatus(String status) {
                mAdapter.notifyDataSetChanged();
            }

            // The group's panel tells the tab nothing of search downloads and deletes.
            @Override
            public void downloadInBookshelfSearchCompleted(IBook book) {
            }

            @Override
            public void searchMoreInfoDownloadIntrrupted(IDownloadable vo) {
            }

            @Override
            public void bookFromSearchMoreInfoDeleted() {
            }
        });
        // Steps run in order: the root book is set, then initView, then the book is selected for
        // info. The cast requires this fragment to sit in a BookShelfActivity.
        mCollectionPreviewLayout.setRootBook(book);
        mCollectionPreviewLayout.initView((BookShelfActivity) getActivity(), book);
        mCollectionPreviewLayout.selectBookForInfo(book);
        return mCollectionPreviewLayout;
    }

    public void closeCollectionPreviewLayout() {
        // Removes the panel from the parent it was added to and clears both the panel and the
        // adapter's selected book; with no panel open, nothing happens.
        if (mCollectionPreviewLayout != null) {
            ((ViewGroup) mCollectionPreviewLayout.getParent()).removeView(mCollectionPreviewLayout);
            mCollectionPreviewLayout = null;
            mAdapter.mSelBook = null;
        }
    }

    public void downloadIntrrupted(IDownloadable book) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A book downloaded from the shelf (a card or the tablet's preview): kept as downloaded for the
     * user, and shown so.
     */
    public void downloadCompleted(IBook book) {
        DBController.getInstance(getActivity()).getManager().setBookDownloaded(book.getBookID(),
                UserController.getInstance(getActivity()).getUserVO().getUserID(), true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the book's preview screen, which downloads and opens it.
     */
    public void openBookFromSearch(UserBookVO book) {
        // The book goes to the preview screen through the book manager, and only its ID goes in
        // the intent. The result returns to the hosting activity with request code 1002, not to
        // this fragment.
        UserController.getInstance(getActivity()).getBookManager().setBookFromCategoryToPreview(book);
        Intent intent = new Intent(getActivity(), MobilePreviewActivity.class);
        intent.putExtra("bookID", book.getBookID());
        getActivity().startActivityForResult(intent, 1002);
    }

    /**
     * Shows the tab's books again after one of them changed (a preview or player closed).
     */
    public void refreshAdapters() {
        // Closes any open preview panel first, so its selection does not outlive the refresh.
        closeCollectionPreviewLayout();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A card's book was unmarked as favourite.
     */
    public void unmarkAsFavouite() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A card's book was deleted from this device.
     */
    public void onDeleteFinish(IBook book) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Row IDs are positions, so they change whenever the group list is replaced.
     */
    private class CategoryAdapter extends BookCollectionCategoryExpandableAdapter {
        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled group view when the list offers one; setData then removes its old
            // cards and builds new ones.
            BookCollectionCategoryGroupView groupView = convertView instanceof BookCollectionCategoryGroupView
                    ? (BookCollectionCategoryGroupView) convertView
                    : new BookCollectionCategoryGroupView(getActivity(), mGroupListener, BookShelfTabFragment.this);
            // For example, a non-category tab at position 1 gets no view-all link but cards that
            // open books; in a category tab both flags are false.
            groupView.setData(mCategories.get(position), !mIsCategoryTab && mPosition == 0, !mIsCategoryTab && (mPosition == 1 || mPosition == 2));
            return groupView;
        }
    }
}
