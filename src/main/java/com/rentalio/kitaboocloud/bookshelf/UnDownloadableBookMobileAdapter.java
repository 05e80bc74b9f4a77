/*
 * Lists books by title and author, reusing the row views the list passes back. The book list
 * starts empty and is replaced as a whole by setData.
 */
package com.rentalio.kitaboocloud.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfMobileFragment;
import com.rentalio.kitaboocloud.interfaces.IBook;

import java.util.ArrayList;

/**
 * The phone list of books, by title and author.
 */
public class UnDownloadableBookMobileAdapter extends BaseAdapter {

    private final Context mContext;
    private final BookShelfMobileFragment mFragment;
    private final String mCategoryName;
    private ArrayList<IBook> mBooks = new ArrayList<>();

    public UnDownloadableBookMobileAdapter(Context context, BookShelfMobileFragment fragment, String categoryName) {
        mContext = context;
        mFragment = fragment;
        mCategoryName = categoryName;
    }

    public void setData(ArrayList<IBook> books) {
        // Null becomes an empty list, so counting and lookups never meet null. The given list
        // itself is kept, and observers are not notified here, so the list shows the change only
        // when it is next redrawn.
        mBooks = books == null ? new ArrayList<IBook>() : books;
    }

    @Override
    public int getCount() {
        return mBooks.size();
    }

    @Override
    public Object getItem(int position) {
        return mBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mBooks.get(position).getBookID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still holds the texts of its last book, so both texts are set on every
        // call.
        View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.bookshelf_search_item, parent, false);
        ((TextView) row.findViewById(R.id.search_book_title)).setText(mBooks.get(position).getBookTitle());
        ((TextView) row.findViewById(R.id.search_book_author)).setText(mBooks.get(position).getAuthorName());
        return row;
    }
}
