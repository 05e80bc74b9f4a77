package com.rentalio.kitaboocloud.download.controller;

import android.os.Handler;
import android.os.Looper;

import com.rentalio.kitaboo.constants.utils.Utils;
import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.enums.BookState;
import com.rentalio.kitaboocloud.listeners.DownloadCompleteListener;
import com.rentalio.kitaboocloud.listeners.DownloadListener;
import com.rentalio.kitaboocloud.notifier.GlobalDataManager;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The downloads of single books. Each queued book's package (its download URI) is fetched on a
 * worker thread into "<book folder>.zip", resuming a part fetched before, and unpacked into the
 * book's folder (Utils.getBookFolderPathCompat). The book's states, with its sizes while
 * downloading, go to its download listener and its shelf card on the main thread; the end goes to
 * the queue's listener: downloadCompleted once unpacked (the book then counts as downloaded),
 * downloadIntrrupted when it failed or was stopped (paused).
 */
public class DownloadManager {

    private final List<UserBookVO> queue = new ArrayList<>();
    private final Map<UserBookVO, Thread> workers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean mIsRunning;

    /**
     * True from a screen's asking for a book's download until it is told no download follows.
     */
    public synchronized boolean isRunning() {
        return mIsRunning;
    }

    public synchronized void setIsRunning(boolean isRunning) {
        mIsRunning = isRunning;
    }

    public synchronized void addToQue(final UserBookVO book, long userId, final DownloadCompleteListener listener) {
        if (queue.contains(book)) {
            return;
        }
        queue.add(book);
        notifyState(book, BookState.IN_QUEUE);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(book, listener);
            }
        });
        workers.put(book, worker);
        worker.start();
    }

    /**
     * Stops the book's download; the part fetched stays, to be resumed.
     */
    public synchronized void stopDownload(UserBookVO book) {
        queue.remove(book);
    }

    public synchronized void stopAllDownloads() {
        queue.clear();
    }

    private synchronized boolean isQueued(UserBookVO book) {
        return queue.contains(book) && workers.get(book) == Thread.currentThread();
    }

    private void download(final UserBookVO book, final DownloadCompleteListener listener) {
        String folder = Utils.getBookFolderPathCompat("" + book.getBookID(), book.getBookISBN());
        File archive = new File(folder + ".zip");
        boolean finished = false;
        try {
            finished = fetch(book, archive);
            if (finished) {
                notifyState(book, BookState.UNZIPPING);
                unzip(archive, new File(folder));
                archive.delete();
                book.setBookDownloaded(true);
                book.setPhysicalPackageAvailable(true);
                notifyState(book, BookState.UNZIPPED);
                notifyState(book, BookState.COMPLETED);
            }
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.deleteQuietly(archive);
            FileUtils.deleteQuietly(new File(folder));
            notifyState(book, BookState.DOWNLOAD_ERROR);
        }
        synchronized (this) {
            // A worker whose book was queued again since has nothing more to report.
            if (workers.get(book) != Thread.currentThread()) {
                return;
            }
            queue.remove(book);
            workers.remove(book);
            if (queue.isEmpty()) {
                mIsRunning = false;
            }
        }
        final boolean completed = finished && book.getCurrentState() != BookState.DOWNLOAD_ERROR;
        if (!completed && book.getCurrentState() != BookState.DOWNLOAD_ERROR) {
            book.setPhysicalPackageAvailable(true);
            notifyState(book, BookState.PAUSED);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (completed) {
                    listener.downloadCompleted(book, true, book);
                } else {
                    listener.downloadIntrrupted(book);
                }
            }
        });
    }

    /**
     * Fetches the package into the archive, after the part already there; false when stopped.
     */
    private boolean fetch(UserBookVO book, File archive) throws IOException {
        archive.getParentFile().mkdirs();
        long done = archive.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(book.getDownloadURI()).openConnection();
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            throw new IOException("HTTP " + code + " for " + book.getDownloadURI());
        }
        if (code == HttpURLConnection.HTTP_OK) {
            done = 0;
        }
        book.setTotalSize(done + connection.getContentLength());
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(archive, done > 0);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (!isQueued(book)) {
                    return false;
                }
                out.write(buffer, 0, n);
                done += n;
                book.setCurrSize(done);
                notifyState(book, BookState.DOWNLOADING);
            }
        } finally {
            out.close();
            in.close();
        }
        notifyState(book, BookState.DOWNLOADED);
        return true;
    }

    static void unzip(File archive, File folder) throws IOException {
        ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));
        try {
            ZipEntry entry = zip.getNextEntry();
            if (entry == null) {
                throw new IOException("Not a package: " + archive);
            }
            for (; entry != null; entry = zip.getNextEntry()) {
                File file = new File(folder, entry.getName());
                if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside the book's folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    FileUtils.copyInputStreamToFile(new NonClosing(zip), file);
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Sets the book's state and tells its listener and, when another, its shelf card.
     */
    private void notifyState(final UserBookVO book, final BookState state) {
        book.setCurrentState(state);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = book.getmListener();
                if (listener != null) {
                    listener.stateUpdated(state, book);
                }
                DownloadListener card = GlobalDataManager.getInstance().getBookViewById().get(book.getBookID());
                if (card != null && card != listener) {
                    card.stateUpdated(state, book);
                }
            }
        });
    }

    /**
     * The zip's current entry, left open for the next one when copied.
     */
    private static class NonClosing extends FilterInputStream {
        NonClosing(InputStream in) {
            super(in);
        }

        @Override
        public void close() {
        }
    }
}
