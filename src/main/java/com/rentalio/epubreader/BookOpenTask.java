package com.rentalio.epubreader;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.c.SpineParser;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;

import java.io.File;
import java.io.FileInputStream;

/**
 * Opens a reflowable EPUB unpacked in a folder: its META-INF/container.xml names the package
 * document, whose manifest and spine go into the open book (AppState). Its folder is the base of
 * the chapter files. The reader is told once the book is open; a book that cannot be read is not
 * opened.
 */
public class BookOpenTask extends AsyncTask<Void, Void, Boolean> {

    public interface ReaderAttachListener {
        void openBook();
    }

    private final ReaderAttachListener listener;
    private final Long bookID;
    private final String bookPath;
    private final boolean encrypt;

    public BookOpenTask(Context context, ReaderAttachListener listener, Long bookID, String bookPath, boolean encrypt) {
        this.listener = listener;
        this.bookID = bookID;
        this.bookPath = bookPath;
        this.encrypt = encrypt;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        BookVO book = AppState.getInstance().getBookVO();
        book.setBookID(bookID);
        book.setBookFilePath(bookPath);
        book.setEncrypt(encrypt);
        book.setBookType(BOOK_TYPE.EPUB);
        try {
            SpineParser parser = new SpineParser(bookPath, book);
            parser.parseContainer(new FileInputStream(new File(bookPath, "META-INF/container.xml")));
            parser.parseSpine();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        SDKManager.getInstance().setBaseUrlReflowableEpub(AppState.getInstance().getContentPath());
        return true;
    }

    @Override
    protected void onPostExecute(Boolean open) {
        if (open) {
            listener.openBook();
        }
    }
}
