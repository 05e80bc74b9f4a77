package com.rentalio.kitaboocloud.download.controller;

import com.rentalio.kitaboocloud.datamodel.UserBookVO;
import com.rentalio.kitaboocloud.interfaces.IBook;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The books queued by "download all", by collection (category name + collection id), fetched one
 * after another.
 */
public class DownloadAllManager {

    private final Map<String, ArrayList<IBook>> collections = new LinkedHashMap<>();
    private final Deque<UserBookVO> queue = new ArrayDeque<>();

    public synchronized void updateCollectionDownloadList(HashMap<String, ArrayList<IBook>> downloadList) {
        for (Map.Entry<String, ArrayList<IBook>> entry : downloadList.entrySet()) {
            collections.put(entry.getKey(), entry.getValue());
            for (IBook book : entry.getValue()) {
                queue.addLast((UserBookVO) book);
            }
        }
    }

    /**
     * The next queued book, taken off the queue; null once all are handed out.
     */
    public synchronized UserBookVO getNextDownloadBook() {
        UserBookVO book = queue.pollFirst();
        if (book == null) {
            collections.clear();
        }
        return book;
    }

    /**
     * Puts a book handed out but not started back at the head of the queue.
     */
    public synchronized void resetDownloadBook(UserBookVO book) {
        queue.addFirst(book);
    }

    public synchronized boolean isInDownloadAllQueue(String collectionKey) {
        return collections.containsKey(collectionKey);
    }

    public synchronized void clearDownloadAllQueue() {
        collections.clear();
        queue.clear();
    }
}
