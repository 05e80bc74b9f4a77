package com.rentalio.kitaboocloud.download.controller;

import android.os.Handler;
import android.os.Looper;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.interfaces.IBook;
import com.rentalio.kitaboocloud.listeners.DownloadPreviewListener;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Fetches a book's preview pages: the package at its preview URI (a zip of pages.xml and the
 * page images) is unpacked, on a worker thread, into thumbnailcache/preview/<book id>/; the
 * listener is told on the main thread that the pages are there, or that they could not be had.
 */
public class DownloadPreviewManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addToQue(final IBook book, final DownloadPreviewListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(Constants.ALLBOOKROOTPATH + "thumbnailcache" + File.separator + "preview", "" + book.getBookID());
                File archive = new File(folder.getPath() + ".zip");
                boolean fetched = false;
                try {
                    FileUtils.copyURLToFile(new URL(book.getPreviewUri()), archive);
                    DownloadManager.unzip(archive, folder);
                    fetched = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    FileUtils.deleteQuietly(folder);
                }
                FileUtils.deleteQuietly(archive);
                final boolean completed = fetched;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completed) {
                            listener.downloadPreviewCompleted(book);
                        } else {
                            listener.downloadPreviewError(book);
                        }
                    }
                });
            }
        }).start();
    }
}
