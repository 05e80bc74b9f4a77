package com.rentalio.kitaboocloud.dialogs;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfTabFragment;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.listeners.FavouriteBookListner;

/**
 * The tablet's "more info" popup of a book. For now it shows the book's title.
 */
@SuppressLint("ValidFragment")
public class MoreInfoDialogFragment extends DialogFragment {

    /**
     * The card that opened the popup: asked to download the book.
     */
    public interface BookViewActionListener {
        void OnDownloadAction();
    }

    private final Context mContext;
    private final IBook mBook;
    private final String mCustomBookID;
    private final BookShelfTabFragment mTabFragment;
    private FavouriteBookListner mFavouriteListener;
    private BookViewActionListener mListener;

    public MoreInfoDialogFragment(Context context, IBook book, String customBookID, BookShelfTabFragment tabFragment) {
        mContext = context;
        mBook = book;
        mCustomBookID = customBookID;
        mTabFragment = tabFragment;
    }

    public void setfavouritelistner(FavouriteBookListner listener) {
        mFavouriteListener = listener;
    }

    public void setListener(BookViewActionListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(mContext);
        text.setText(mBook.getBookTitle());
        return text;
    }
}
