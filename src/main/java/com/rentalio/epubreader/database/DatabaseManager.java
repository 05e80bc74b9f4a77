/*
 * A process-wide singleton over the SQLite database that EpubDatabaseHelper opens, with one table
 * per kind of record and table names taken from string resources. Each query filters by user and
 * book (search rows by book only), copies each cursor row into a value object, and closes the
 * cursor before returning. Highlights and search rows are replaced on save by deleting the
 * matching row first. Pen markers keep all their points in one text column, built by points() and
 * split apart again when read. Inserted highlights and bookmarks get their row id back as their
 * local id, and later deletes match on that id.
 */
package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.graphics.Point;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * Reads and writes the reader's tables of EpubDatabaseHelper: bookmarks, search rows, pen markers,
 * highlights and notes.
 */
public class DatabaseManager {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static DatabaseManager instance;
    /**
     * Held as the application context, so a static singleton keeps no activity alive.
     */
    private final Context context;
    /**
     * Opened once in the constructor and shared by every method; nothing here closes it.
     */
    private final SQLiteDatabase db;

    private DatabaseManager(Context context) {
        this.context = context.getApplicationContext();
        db = new EpubDatabaseHelper(this.context).getDatabase(1);
    }

    /**
     * Synchronized so two threads making the first call at once cannot build two managers; the
     * context passed on any later call is ignored.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * Table names are string resources, so callers pass an R.string id rather than a name.
     */
    private String table(int name) {
        return context.getResources().getString(name);
    }

    /**
     * Returns one bookmark per matching row, carrying only the page id; an empty list means this
     * user has no bookmark on that page of the book.
     */
    public ArrayList<BookMarkVO> getBookMarkOnPage(long userId, String folioId, Long bookId) {
        ArrayList<BookMarkVO> bookmarks = new ArrayList<>();
        Cursor cursor = db.query(table(R.string.BM_TBL_NAME), new String[]{"bm_page_id"},
                "bm_user_id = ? AND bm_page_id = ? AND bm_book_id = ?",
                new String[]{String.valueOf(userId), folioId, String.valueOf(bookId)}, null, null, null);
        while (cursor.moveToNext()) {
            BookMarkVO bookmark = new BookMarkVO();
            bookmark.setFolioID(cursor.getString(0));
            bookmarks.add(bookmark);
        }
        cursor.close();
        return bookmarks;
    }

    /**
     * A highlight is one row per page and word range, a sticky note (no words) one row of its
     * own: saving either again replaces it.
     */
    public void saveHighlight(long userId, long bookId, HighlightVO highlight) {
        // Deleting first removes the row with the same local id, or the same page and word range,
        // so saving an edited highlight leaves one row instead of two.
        deleteHighlight(userId, bookId, highlight);
        ContentValues values = new ContentValues();
        values.put("hl_book_id", bookId);
        values.put("hl_user_id", userId);
        values.put("hl_page_id", highlight.getFolioID());
        values.put("hl_start", highlight.getStartWordId());
        values.put("hl_end", highlight.getEndWordId());
        values.put("hl_text", highlight.getHighlightedText());
        values.put("hl_note", highlight.getNoteData());
        values.put("hl_color", highlight.getColor());
        values.put("hl_x", highlight.getX());
        values.put("hl_y", highlight.getY());
        values.put("hl_date", highlight.getDateTime());
        // insert returns the new row id (-1 on failure, per SQLiteDatabase), which is cast to int
        // and kept as the local id that deleteHighlight matches on.
        highlight.setLocalID((int) db.insert(table(R.string.HIGHLIGHT_TBL_NAME), null, values));
    }

    /**
     * A row matches by its _id, or by page plus start and end word; rows whose start is -1 never
     * match by range, so such a row is removed only through its own id.
     */
    public void deleteHighlight(long userId, long bookId, HighlightVO highlight) {
        db.delete(table(R.string.HIGHLIGHT_TBL_NAME), "hl_user_id = ? AND hl_book_id = ? AND (_id = ? OR (hl_page_id = ? AND hl_start = ? AND hl_end = ? AND hl_start <> '-1'))",
                new String[]{String.valueOf(userId), String.valueOf(bookId), String.valueOf(highlight.getLocalID()), highlight.getFolioID(),
                        String.valueOf(highlight.getStartWordId()), String.valueOf(highlight.getEndWordId())});
    }

    public ArrayList<HighlightVO> getHighlights(long userId, long bookId) {
        ArrayList<HighlightVO> highlights = new ArrayList<>();
        UserVO user = new UserVO();
        user.setUserID(userId);
        // Ordered by _id, so highlights come back in the order they were stored; the same UserVO,
        // carrying only the user id, is set as creator on every one.
        Cursor cursor = db.query(table(R.string.HIGHLIGHT_TBL_NAME), new String[]{"hl_page_id", "hl_start", "hl_end", "hl_text", "hl_note", "hl_color", "hl_x", "hl_y", "_id", "hl_date"},
                "hl_user_id = ? AND hl_book_id = ?", new String[]{String.valueOf(userId), String.valueOf(bookId)}, null, null, "_id");
        while (cursor.moveToNext()) {
            HighlightVO highlight = new HighlightVO();
            highlight.setFolioID(cursor.getString(0));
            highlight.setStartWordId(cursor.getInt(1));
            highlight.setEndWordId(cursor.getInt(2));
            highlight.setHighlightedText(cursor.getString(3));
            highlight.setNoteData(cursor.getString(4));
            highlight.setColor(cursor.getString(5));
            highlight.setX(cursor.getFloat(6));
            highlight.setY(cursor.getFloat(7));
            highlight.setLocalID(cursor.getInt(8));
            highlight.setDateTime(cursor.getString(9));
            // A reflowable book's pages are its chapters, numbered.
            if (TextUtils.isDigitsOnly(highlight.getFolioID())) {
                // Only an all-digit folio id becomes a chapter id, for example "3" gives 3; any
                // other id leaves the chapter id unset.
                highlight.setChapterId(Integer.parseInt(highlight.getFolioID()));
            }
            highlight.setCreatedByUserVO(user);
            highlights.add(highlight);
        }
        cursor.close();
        return highlights;
    }

    /**
     * A page's search row replaces the one kept from an earlier opening of the book.
     */
    public void insertEncryptedSearch(Long bookId, SearchItemVO item) {
        // Deleting first keeps one row per book and page (the item's chapter name), so opening the
        // book again does not pile up duplicate rows.
        db.delete(table(R.string.SEARCH_TBL_NAME), "search_book_id = ? AND search_page_id = ?", new String[]{String.valueOf(bookId), item.getChapterName()});
        ContentValues values = new ContentValues();
        values.put("search_book_id", bookId);
        values.put("search_page_id", item.getChapterName());
        values.put("search_text", item.get_pageTextData());
        // The search table has no user column, so its rows are shared by every user of the book.
        db.insert(table(R.string.SEARCH_TBL_NAME), null, values);
    }

    public ArrayList<SearchItemVO> getAllSearchListEpub(Long bookId) {
        ArrayList<SearchItemVO> items = new ArrayList<>();
        // Ordered by _id, so rows come back in the order they were inserted.
        Cursor cursor = db.query(table(R.string.SEARCH_TBL_NAME), new String[]{"search_page_id", "search_text"},
                "search_book_id = ?", new String[]{String.valueOf(bookId)}, null, null, "_id");
        while (cursor.moveToNext()) {
            SearchItemVO item = new SearchItemVO();
            item.setChapterName(cursor.getString(0));
            item.set_pageTextData(cursor.getString(1));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * A marker's points are kept as "x,y;x,y;...".
     */
    public ArrayList<PentoolVO> getAllPenMarkersByPage(long userId, String folioId, long bookId) {
        ArrayList<PentoolVO> markers = new ArrayList<>();
        // Ordered by _id, so markers come back oldest first and are drawn in the order they were
        // saved.
        Cursor cursor = db.query(table(R.string.PENTOOL_TABLE), new String[]{"pen_points", "pen_color", "pen_size", "pen_submitted"},
                "pen_user_id = ? AND pen_page_id = ? AND pen_book_id = ?",
                new String[]{String.valueOf(userId), folioId, String.valueOf(bookId)}, null, null, "_id");
        while (cursor.moveToNext()) {
            PentoolVO marker = new PentoolVO();
            // Splits the stored string back into points, for example "10,20;30,40" gives (10,20)
            // and (30,40); coordinates are parsed as int, so they come back as whole numbers.
            for (String point : cursor.getString(0).split(";")) {
                String[] xy = point.split(",");
                marker.addPointsToPointArray(new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
            }
            marker.setColor(cursor.getString(1));
            marker.setThickness(cursor.getInt(2));
            // pen_submitted holds 1 for true and 0 for false, as insertPenMarker writes it.
            marker.setIsSubmitted(cursor.getInt(3) == 1);
            // The folio id comes from the argument, because pen_page_id is not among the columns
            // read.
            marker.setFolioID(folioId);
            // A stored marker is drawn (mode "N") and, being the user's own, can be picked for deletion.
            marker.setMode("N");
            marker.setCreatedbyME(true);
            markers.add(marker);
        }
        cursor.close();
        return markers;
    }

    public void insertPenMarker(long userId, long bookId, PentoolVO marker) {
        ContentValues values = new ContentValues();
        values.put("pen_book_id", bookId);
        values.put("pen_user_id", userId);
        values.put("pen_page_id", marker.getFolioID());
        // Stored in the same form that deletePenMarker compares against, so a marker read back can
        // be deleted by its points.
        values.put("pen_points", points(marker));
        values.put("pen_color", marker.getColor());
        values.put("pen_size", marker.getThickness());
        values.put("pen_submitted", marker.isSubmitted() ? 1 : 0);
        db.insert(table(R.string.PENTOOL_TABLE), null, values);
    }

    /**
     * Deletes a page's marker drawn along the same points, or, given null, the page's last marker.
     */
    public void deletePenMarker(long userId, long bookId, String folioId, PentoolVO marker) {
        // The subquery picks the highest _id among the page's matching rows, so only the newest
        // one is deleted even when the same stroke was stored twice. With a null marker both bound
        // values are null, "? IS NULL" holds, and every row of the page matches, so the last
        // marker is deleted.
        db.delete(table(R.string.PENTOOL_TABLE), "_id = (SELECT MAX(_id) FROM " + table(R.string.PENTOOL_TABLE)
                        + " WHERE pen_user_id = ? AND pen_book_id = ? AND pen_page_id = ? AND (? IS NULL OR pen_points = ?))",
                new String[]{String.valueOf(userId), String.valueOf(bookId), folioId, marker == null ? null : points(marker), marker == null ? null : points(marker)});
    }

    /**
     * Writes each point as "x,y" with ";" between points and none before the first: (1,2) and
     * (3,4) give "1,2;3,4". An empty point array gives "".
     */
    private static String points(PentoolVO marker) {
        StringBuilder points = new StringBuilder();
        for (Point point : marker.getPointarray()) {
            points.append(points.length() == 0 ? "" : ";").append(point.x).append(',').append(point.y);
        }
        return points.toString();
    }

    /**
     * A reflowable book's bookmarks for the user, in the order kept: each its chapter (folio id),
     * chapter title and place in the chapter (the page script's range).
     */
    public ArrayList<BookMarkVO> getBookmarks(long userId, long bookId) {
        ArrayList<BookMarkVO> bookmarks = new ArrayList<>();
        Cursor cursor = db.query(table(R.string.BM_TBL_NAME), new String[]{"_id", "bm_page_id", "bm_chapter_name", "bm_position", "bm_date"},
                "bm_user_id = ? AND bm_book_id = ?", new String[]{String.valueOf(userId), String.valueOf(bookId)}, null, null, "_id");
        while (cursor.moveToNext()) {
            BookMarkVO bookmark = new BookMarkVO();
            bookmark.setLocalID(cursor.getLong(0));
            bookmark.setFolioID(cursor.getString(1));
            // bm_page_id must hold digits here; Integer.parseInt throws NumberFormatException on
            // any other value.
            bookmark.setChapterID(Integer.parseInt(cursor.getString(1)));
            bookmark.setChaptername(cursor.getString(2));
            // bm_position becomes the bookmark path, because insertBookmark stores getBookmarkPath
            // in that column.
            bookmark.setBookMarkPath(cursor.getString(3));
            bookmark.setDateTime(cursor.getString(4));
            bookmarks.add(bookmark);
        }
        cursor.close();
        return bookmarks;
    }

    public void insertBookmark(long userId, long bookId, BookMarkVO bookmark) {
        ContentValues values = new ContentValues();
        values.put("bm_book_id", bookId);
        values.put("bm_user_id", userId);
        values.put("bm_page_id", bookmark.getFolioID());
        values.put("bm_chapter_name", bookmark.getChaptername());
        values.put("bm_position", bookmark.getBookmarkPath());
        values.put("bm_date", bookmark.getDateTime());
        // The new row id (-1 on failure) becomes the local id that deleteBookmark takes.
        bookmark.setLocalID(db.insert(table(R.string.BM_TBL_NAME), null, values));
    }

    /**
     * Deletes by row id alone, with no user or book filter.
     */
    public void deleteBookmark(long localId) {
        db.delete(table(R.string.BM_TBL_NAME), "_id = ?", new String[]{String.valueOf(localId)});
    }
}
