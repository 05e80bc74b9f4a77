package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;

import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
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
}
