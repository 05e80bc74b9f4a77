/*
 * Feeds a collection's books to the preview's horizontal list, building a new inner-book view for
 * each row and marking the row whose book ID matches the selected book. The selection lives here
 * and changes only through setSelectedItem. A tap on a row hands its position back to the preview
 * layout, which decides what opens.
 */
package com.rentalio.kitaboocloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.views.BookCollectionInnerBookView;
import com.rentalio.kitaboocloud.views.BookCollectionPreviewLayout;

import java.util.ArrayList;

/**
 * The books of a collection in the collection preview's horizontal list, the selected one marked.
 */
public class InnerBookCollectionAdapter extends BaseAdapter {

    private final ArrayList<IBook> mBooks;
    private final Context mContext;
    private final BookCollectionPreviewLayout mPreviewLayout;
    private IBook mSelectedItem;

    public InnerBookCollectionAdapter(ArrayList<IBook> books, Context context, BookCollectionPreviewLayout previewLayout, String customBookID) {
        mBooks = books;
        mContext = context;
        mPreviewLayout = previewLayout;
    }

    /**
     * Redraws every row so the mark moves to this book; null clears the mark.
     */
    public void setSelectedItem(IBook book) {
        mSelectedItem = book;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBooks.size();
    }

    @Override
    public IBook getItem(int position) {
        return mBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the book's ID, so two rows of one book share an ID.
        return mBooks.get(position).getBookID();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookCollectionInnerBookView view = new BookCollectionInnerBookView(mContext);
        IBook book = mBooks.get(position);
        // Matching is by book ID, not by object, so another instance of the same book is still
        // marked.
        view.setData(book, mSelectedItem != null && mSelectedItem.getBookID() == book.getBookID());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreviewLayout.initiatePreviewOpen(position);
            }
        });
        return view;
    }
}
