package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * Reads and writes the reader's tables of EpubDatabaseHelper: bookmarks, search rows, pen markers.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final Context context;
    private final SQLiteDatabase db;

    private DatabaseManager(Context context) {
        this.context = context.getApplicationContext();
        db = new EpubDatabaseHelper(this.context).getDatabase(1);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    private String table(int name) {
        return context.getResources().getString(name);
    }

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

    public void insertEncryptedSearch(Long bookId, SearchItemVO item) {
        ContentValues values = new ContentValues();
        values.put("search_book_id", bookId);
        values.put("search_page_id", item.getChapterName());
        values.put("search_text", item.get_pageTextData());
        db.insert(table(R.string.SEARCH_TBL_NAME), null, values);
    }

    public ArrayList<SearchItemVO> getAllSearchListEpub(Long bookId) {
        ArrayList<SearchItemVO> items = new ArrayList<>();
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
        Cursor cursor = db.query(table(R.string.PENTOOL_TABLE), new String[]{"pen_points", "pen_color", "pen_size"},
                "pen_user_id = ? AND pen_page_id = ? AND pen_book_id = ?",
                new String[]{String.valueOf(userId), folioId, String.valueOf(bookId)}, null, null, "_id");
        while (cursor.moveToNext()) {
            PentoolVO marker = new PentoolVO();
            for (String point : cursor.getString(0).split(";")) {
                String[] xy = point.split(",");
                marker.addPointsToPointArray(new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
            }
            marker.setColor(cursor.getString(1));
            marker.setThickness(cursor.getInt(2));
            marker.setFolioID(folioId);
            markers.add(marker);
        }
        cursor.close();
        return markers;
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
            bookmark.setChapterID(Integer.parseInt(cursor.getString(1)));
            bookmark.setChaptername(cursor.getString(2));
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
        bookmark.setLocalID(db.insert(table(R.string.BM_TBL_NAME), null, values));
    }

    public void deleteBookmark(long localId) {
        db.delete(table(R.string.BM_TBL_NAME), "_id = ?", new String[]{String.valueOf(localId)});
    }

    /**
     * A reflowable book's highlights and notes for the user, made by that user.
     */
    public ArrayList<HighlightVO> getHighlights(long userId, long bookId) {
        ArrayList<HighlightVO> highlights = new ArrayList<>();
        Cursor cursor = db.query(table(R.string.HIGHLIGHT_TBL_NAME), new String[]{"_id", "hl_page_id", "hl_start", "hl_end", "hl_text", "hl_note", "hl_color", "hl_date"},
                "hl_user_id = ? AND hl_book_id = ?", new String[]{String.valueOf(userId), String.valueOf(bookId)}, null, null, "_id");
        while (cursor.moveToNext()) {
            HighlightVO highlight = new HighlightVO();
            highlight.setLocalID(cursor.getLong(0));
            highlight.setFolioID(cursor.getString(1));
            highlight.setChapterId(Integer.parseInt(cursor.getString(1)));
            highlight.setStartWordId(Integer.parseInt(cursor.getString(2)));
            highlight.setEndWordId(Integer.parseInt(cursor.getString(3)));
            highlight.setHighlightedText(cursor.getString(4));
            highlight.setNoteData(cursor.getString(5));
            highlight.setColor(cursor.getString(6));
            highlight.setDateTime(cursor.getString(7));
            UserVO user = new UserVO();
            user.setUserID(userId);
            highlight.setCreatedByUserVO(user);
            highlights.add(highlight);
        }
        cursor.close();
        return highlights;
    }

    /**
     * Keeps a new highlight (it gets its row id) or the changes of a kept one.
     */
    public void saveHighlight(long userId, long bookId, HighlightVO highlight) {
        ContentValues values = new ContentValues();
        values.put("hl_book_id", bookId);
        values.put("hl_user_id", userId);
        values.put("hl_page_id", highlight.getFolioID());
        values.put("hl_start", String.valueOf(highlight.getStartWordId()));
        values.put("hl_end", String.valueOf(highlight.getEndWordId()));
        values.put("hl_text", highlight.getHighlightedText());
        values.put("hl_note", highlight.getNoteData());
        values.put("hl_color", highlight.getColor());
        values.put("hl_date", highlight.getDateTime());
        if (highlight.getLocalID() == 0) {
            highlight.setLocalID(db.insert(table(R.string.HIGHLIGHT_TBL_NAME), null, values));
        } else {
            db.update(table(R.string.HIGHLIGHT_TBL_NAME), values, "_id = ?", new String[]{String.valueOf(highlight.getLocalID())});
        }
    }

    public void deleteHighlight(long localId) {
        db.delete(table(R.string.HIGHLIGHT_TBL_NAME), "_id = ?", new String[]{String.valueOf(localId)});
    }
}
