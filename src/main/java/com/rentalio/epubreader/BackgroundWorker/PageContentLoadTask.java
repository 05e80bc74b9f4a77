package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.Utils;

import java.io.FileInputStream;

/**
 * Reads the text of a page of the open book, by its folio id (its place in the reading order).
 */
public class PageContentLoadTask extends AsyncTask<String, Void, String> {

    public PageContentLoadTask(Context context) {
    }

    @Override
    protected String doInBackground(String... folioIds) {
        try {
            String path = AppState.getInstance().getBook().getTotalPagePath().get(Integer.parseInt(folioIds[0]));
            return Utils.convertStreamToString(new FileInputStream(path));
        } catch (Exception e) {
            return "";
        }
    }
}
