package com.rentalio.kitaboocloud.model;

import android.os.Handler;
import android.os.Looper;

import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.interfaces.IBook;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Work on the books of the shelf that is done away from the screens.
 */
public class BookShelfViewHelper {

    /**
     * Told when a book's package has been removed.
     */
    public interface OnDeleteFinishListener {
        void onDeleteFinish(IBook book);
    }

    /**
     * Removes the book's downloaded package off the main thread, then tells the listener on the
     * main thread.
     */
    public void deleteBookFromCategory(final IBook book, final OnDeleteFinishListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.deleteDirectory(new File(Utils.getBookFolderPathCompat("" + book.getBookID(), book.getBookISBN())));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteFinish(book);
                    }
                });
            }
        }).start();
    }
}
