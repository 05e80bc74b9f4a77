package com.rentalio.kitaboocloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.kitaboo.constants.utils.LrImageLoader;
import com.rentalio.kitaboocloud.R;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.listeners.DownloadListener;

/**
 * A book of the collection preview's horizontal list: its thumbnail and title. It follows its
 * book's download and hands the events on to the preview showing that book.
 */
public class BookCollectionInnerBookView extends FrameLayout implements DownloadListener {

    private static long initiatedBookID;
    private static DownloadListener previewDownloadListener;

    public BookCollectionInnerBookView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bookcollection_inner_bookview_item, this);
    }

    /**
     * The preview now shows the book of bookID: the events of that book go to it.
     */
    public static void updatePreviewInfo(long bookID, DownloadListener downloadListener, String customBookID) {
        initiatedBookID = bookID;
        previewDownloadListener = downloadListener;
    }

    public void setData(IBook book, boolean selected) {
        ((TextView) findViewById(R.id.txtInnerBookTitle)).setText(book.getBookTitle());
        new LrImageLoader(getContext()).display(book.getBookID(), book.getThumbURI(), (ImageView) findViewById(R.id.innerBookThumb), R.drawable.placeholder);
        setSelected(selected);
        findViewById(R.id.innerBookSelected).setVisibility(selected ? VISIBLE : INVISIBLE);
        book.setDownloadStateListener(this);
    }

    @Override
    public void stateUpdated(BookState state, IBook book) {
        if (initiatedBookID == book.getBookID() && previewDownloadListener != null) {
            previewDownloadListener.stateUpdated(state, book);
        }
    }
}
