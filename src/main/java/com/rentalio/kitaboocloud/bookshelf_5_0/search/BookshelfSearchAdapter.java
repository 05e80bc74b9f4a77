/*
 * Binds each found book's title and author into a row. On a tap it flags a search click in the
 * global data manager, stores the current query on the book and asks the shelf activity to open
 * that book. The results list is held by reference, so its owner fills or changes it and then
 * calls one of the refresh methods, each of which rebinds every row.
 */
package com.rentalio.kitaboocloud.bookshelf_5_0.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;

import java.util.ArrayList;

/**
 * The books a bookshelf search found. Tapping one opens it from the shelf.
 */
public class BookshelfSearchAdapter extends RecyclerView.Adapter<BookshelfSearchAdapter.ResultHolder> {

    private final BookShelfActivity mActivity;
    /**
     * The caller's list itself, not a copy; getItemCount and binding always read its current
     * contents.
     */
    private final ArrayList<UserBookVO> mResults;
    private boolean mIsLocalSearch;
    private String mQuery;

    public BookshelfSearchAdapter(BookShelfActivity activity, ArrayList<UserBookVO> results) {
        mActivity = activity;
        mResults = results;
    }

    /**
     * The query set here is what a tapped book carries on to the reader; until this is called it
     * is null, and a later call changes what the next tap stores.
     */
    public void setData(boolean isLocalSearch, String query) {
        mIsLocalSearch = isLocalSearch;
        mQuery = query;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(LayoutInflater.from(mActivity).inflate(R.layout.bookshelf_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        // Each book is captured as final so the click listener opens the book this row showed when
        // it was bound.
        final UserBookVO book = mResults.get(position);
        holder.title.setText(book.getBookTitle());
        holder.author.setText(book.getAuthorName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the flag and the search text are in place before
                // openBookFromSearch runs.
                GlobalDataManager.getInstance().setSearchItemClicked(true);
                book.setBookshelfSearchText(mQuery);
                mActivity.openBookFromSearch(book);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResults.size();
    }

    /**
     * All three refresh calls ignore their argument and rebind every row from mResults.
     */
    public void downloadCompleted(IBook book) {
        notifyDataSetChanged();
    }

    public void searchMoreInfoDownloadIntrrupted(IDownloadable book) {
        notifyDataSetChanged();
    }

    public void bookFromSearchMoreInfoDeleted() {
        notifyDataSetChanged();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView author;

        ResultHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.search_book_title);
            author = (TextView) itemView.findViewById(R.id.search_book_author);
        }
    }
}
