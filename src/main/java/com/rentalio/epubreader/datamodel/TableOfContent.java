/*
 * Two live collections that callers fill: the spine's file paths and the chapter entries, which
 * are added through addChapter or directly through getChapterList. Each ChapterEntry keeps its
 * media-overlay fragments in a map keyed by id, with overlayOrder beside it because a HashMap
 * keeps no order.
 */
package com.rentalio.epubreader.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A reflowable book's reading order (its spine: chapter files, relative to the package document)
 * and its table of contents (chapter entries, each naming the chapter file it opens).
 */
public class TableOfContent {
    private final ArrayList<String> spines = new ArrayList<>();
    private final ArrayList<ChapterEntry> chapterList = new ArrayList<>();

    /**
     * Returns the live list typed as List, so callers add spine paths to it directly.
     */
    public List<String> getSpines() {
        return spines;
    }

    public ArrayList<ChapterEntry> getChapterList() {
        return chapterList;
    }

    public void addChapter(ChapterEntry chapter) {
        chapterList.add(chapter);
    }

    public static class ChapterEntry {
        /**
         * Public and mutable: callers fill the map directly rather than through setters, and its
         * iteration order means nothing.
         */
        public HashMap<String, OverlayEntry> overlayMap = new HashMap<>();
        public List<String> overlayOrder = new ArrayList<>();
        public String header;
        private String chapterId;
        private String title;
        private String url;
        private int index;
        private String anchor;
        private String overlayPath;
        private String idref;

        public String getTitle() {
            return title;
        }

        /**
         * The chapter file the entry opens.
         */
        public String getSpine() {
            // Returns the url that setUrl stores; this class has no separate spine field.
            return url;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public void setOverlayPath(String overlayPath) {
            this.overlayPath = overlayPath;
        }

        public void setIdref(String idref) {
            this.idref = idref;
        }
    }
}
