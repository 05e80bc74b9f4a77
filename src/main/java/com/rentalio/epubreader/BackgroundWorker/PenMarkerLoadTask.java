/*
 * Reads one page's pen markers off the main thread: the constructor keeps the context, book, page
 * and user, and doInBackground passes them to DatabaseManager's page query and returns its list as
 * the task's result.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.epubreader.database.DatabaseManager;

import java.util.ArrayList;

/**
 * Reads a page's pen markers from the reader database.
 */
public class PenMarkerLoadTask extends AsyncTask<String, Void, ArrayList<PentoolVO>> {
    private final Context context;
    private final long bookId;
    private final String folioId;
    private final long userId;

    public PenMarkerLoadTask(Context context, long bookId, String folioId, long userId) {
        this.context = context;
        this.bookId = bookId;
        this.folioId = folioId;
        this.userId = userId;
    }

    @Override
    protected ArrayList<PentoolVO> doInBackground(String... folioIds) {
        // The page comes from the constructor's folioId, not from the execute arguments; the query
        // takes user, page and book in that order.
        return DatabaseManager.getInstance(context).getAllPenMarkersByPage(userId, folioId, bookId);
    }
}
