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

/**
 * One group of a bookshelf tab: its name and a row of its books.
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
     * Shows the group's books; with showViewAll its name offers to open the category's tab.
     */
    public void setData(final UserCategoryVO category, boolean showViewAll) {
        mTitle.setText(category.getCatagoryName());
        mViewAll.setVisibility(showViewAll && mListener != null ? View.VISIBLE : View.GONE);
        mViewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.viewAllBooksUnderCategory(category.getCatagoryName());
            }
        });
        mBooks.removeAllViews();
        for (UserBookVO book : category.getCategoryBooks()) {
            TextView bookView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.bookcollection_group_book, mBooks, false);
            bookView.setText(book.getBookTitle());
            mBooks.addView(bookView);
        }
    }
}
