package com.rentalio.kitaboocloud.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfTabFragment;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.datamodel.UserCategoryVO;
import com.rentalio.kitaboocloud.views.BookCollectionBookView;
import com.rentalio.kitaboocloud.views.BookCollectionPreviewLayout;

/**
 * One group of a bookshelf tab: its name and a row of its books' cards.
 */
public class BookCollectionCategoryGroupView extends LinearLayout {

    /**
     * Opens the tab of a category.
     */
    public interface ICategoryGroupViewListner {
        void viewAllBooksUnderCategory(String categoryName);
    }

    private final ICategoryGroupViewListner mListener;
    private final BookShelfTabFragment mTabFragment;
    private final TextView mTitle;
    private final TextView mViewAll;
    private final LinearLayout mBooks;
    private UserCategoryVO mCategory;

    public BookCollectionCategoryGroupView(Context context, ICategoryGroupViewListner listener, BookShelfTabFragment tabFragment) {
        super(context);
        mListener = listener;
        mTabFragment = tabFragment;
        LayoutInflater.from(context).inflate(R.layout.bookcollection_category_group, this, true);
        mTitle = (TextView) findViewById(R.id.category_title);
        mViewAll = (TextView) findViewById(R.id.category_view_all);
        mBooks = (LinearLayout) findViewById(R.id.category_books);
    }

    /**
     * Shows the group's books as cards; with showViewAll its name offers to open the category's
     * tab. Cards of the downloaded and recently viewed tabs open books rather than collections.
     */
    public void setData(final UserCategoryVO category, boolean showViewAll, boolean isRecentlyViewOrDownloadTab) {
        mCategory = category;
        mTitle.setText(category.getCatagoryName());
        mViewAll.setVisibility(showViewAll && mListener != null ? View.VISIBLE : View.GONE);
        mViewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.viewAllBooksUnderCategory(category.getCatagoryName());
            }
        });
        mBooks.removeAllViews();
        for (int i = 0; i < category.getCategoryBooks().size(); i++) {
            UserBookVO book = category.getCategoryBooks().get(i);
            BookCollectionBookView card = new BookCollectionBookView(getContext(), book.getCurrentState(), book, this, isRecentlyViewOrDownloadTab, mTabFragment);
            card.setData(book, i);
            mBooks.addView(card);
        }
    }

    /**
     * A card of this group at position was tapped to open or download its book.
     */
    public void downloadbookposition(int position, boolean isCollection) {
    }

    /**
     * Downloads or opens the book of the card at position: on a phone that is done by the book's
     * preview screen, which this opens.
     */
    public void initiateDownload(UserBookVO book, int position, boolean openBook) {
        mTabFragment.openBookFromSearch(book);
    }

    /**
     * On a tablet, opens the preview of the collection of the card at position; with download,
     * from the card's download icon.
     */
    public void initiatePreviewOpen(int position, boolean download) {
        UserBookVO book = mCategory.getCategoryBooks().get(position);
        BookCollectionPreviewLayout preview = mTabFragment.openCollectionPreviewLayout((LinearLayout) mBooks.getParent().getParent(), book);
        if (download) {
            preview.initiateDownload(book, position, false);
        }
    }
}
