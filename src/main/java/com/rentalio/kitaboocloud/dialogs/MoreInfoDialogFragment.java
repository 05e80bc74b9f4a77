/*
 * Shows one book's collection preview as a dialog. onCreateView builds a
 * BookCollectionPreviewLayout from the constructor's context, book, custom book id and shelf tab,
 * and registers the fragment as the preview's action listener. The preview's delete action is
 * handed to the listener given through setListener. Its favourite change is handed to the one
 * given through setfavouritelistner. The three search callbacks do nothing, so both setters are
 * the only way the preview's actions leave the dialog.
 */
package com.rentalio.kitaboocloud.dialogs;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfActivity;
import com.rentalio.kitaboocloud.bookshelf_5_0.BookShelfTabFragment;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.interfaces.IDownloadable;
import com.rentalio.kitaboocloud.listeners.FavouriteBookListner;
import com.rentalio.kitaboocloud.views.BookCollectionPreviewLayout;

/**
 * The tablet's "more info" popup of a book: the collection preview of that book.
 */
@SuppressLint("ValidFragment")
public class MoreInfoDialogFragment extends DialogFragment implements BookCollectionPreviewLayout.MoreInfoDialogActionListener {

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

    /**
     * Takes its arguments in a constructor rather than a Bundle, hence the ValidFragment
     * suppression; the context must be a BookShelfActivity, because onCreateView casts it to one.
     */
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
        // The fragment goes to the preview twice, in its constructor and through setListener;
        // initView then gets the context as the activity, and selectBookForInfo marks the same
        // book as the one whose details are shown.
        BookCollectionPreviewLayout preview = new BookCollectionPreviewLayout(mContext, mBook, mCustomBookID, mTabFragment, this);
        preview.setListener(this);
        preview.initView((BookShelfActivity) mContext, mBook);
        preview.selectBookForInfo(mBook);
        return preview;
    }

    /**
     * The preview's delete button: the card that opened the popup deletes or downloads its book.
     */
    @Override
    public void onMoreInfoDialogBookStatus() {
        mListener.OnDownloadAction();
    }

    @Override
    public void favouriteBookStatus(String status) {
        // The status string is passed on unchanged.
        mFavouriteListener.favouritebooksUpdated(status);
    }

    // The preview tells the popup nothing of search downloads and deletes.
    @Override
    public void downloadInBookshelfSearchCompleted(IBook book) {
    }

    @Override
    public void searchMoreInfoDownloadIntrrupted(IDownloadable vo) {
    }

    @Override
    public void bookFromSearchMoreInfoDeleted() {
    }
}
