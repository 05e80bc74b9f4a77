package com.rentalio.bookreader.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.EpubDatabaseHelper;

import java.util.ArrayList;

/**
 * The SQLite database of a fixed book: its pages, their words and links. The reader's answers to
 * the book's fill-in-the-blanks are kept in the app's database (EpubDatabaseHelper's UGC table,
 * by book, user, page and link).
 * <p>
 * Tables: {@code pages(page_id, folio_id, width, height)}, {@code words(page_id, word)} in reading
 * order, {@code links(link_id, folio_id, type, inline, activity_type, x, y, width, height,
 * multiline, fix_font_size, font_size, instant_feedback, line_spacing, correct_answer,
 * options)}, where options are a drop-down's choices with "|" between them.
 */
public class BookDatabase {
    private final Context context;
    private final SQLiteDatabase book;
    private SQLiteDatabase answers;

    private BookDatabase(Context context, SQLiteDatabase book) {
        this.context = context.getApplicationContext();
        this.book = book;
    }

    public static BookDatabase open(Context context, String dbPath) {
        return new BookDatabase(context, SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY));
    }

    /**
     * Opened one at a time: the pages' loads run in parallel, and the first open creates the app's
     * database.
     */
    private SQLiteDatabase answers() {
        synchronized (BookDatabase.class) {
            if (answers == null) {
                answers = new EpubDatabaseHelper(context).getDatabase(1);
            }
        }
        return answers;
    }

    private String answerTable() {
        return context.getResources().getString(R.string.UGCDATA_TABLE);
    }

    public ArrayList<PDFPage> getPages() {
        ArrayList<PDFPage> pages = new ArrayList<>();
        Cursor cursor = book.rawQuery("SELECT page_id, folio_id, width, height FROM pages ORDER BY page_id", null);
        while (cursor.moveToNext()) {
            pages.add(new PDFPage(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
        }
        cursor.close();
        return pages;
    }

    public ArrayList<String> getWords(int pageID) {
        ArrayList<String> words = new ArrayList<>();
        Cursor cursor = book.rawQuery("SELECT word FROM words WHERE page_id = ? ORDER BY rowid",
                new String[]{String.valueOf(pageID)});
        while (cursor.moveToNext()) {
            words.add(cursor.getString(0));
        }
        cursor.close();
        return words;
    }

    /**
     * The links of a page, each with the signed-in user's saved answer and whether it was
     * submitted. The readers always give {@code false, ""} as the second and third arguments, which
     * select nothing more here.
     */
    public ArrayList<LinkVO> getLinks(String folioID, boolean markups, String filter, long bookID) {
        ArrayList<LinkVO> links = new ArrayList<>();
        Cursor cursor = book.rawQuery("SELECT link_id, type, inline, activity_type, x, y, width, height, multiline,"
                + " fix_font_size, font_size, instant_feedback, line_spacing, correct_answer, options FROM links"
                + " WHERE folio_id = ? ORDER BY link_id", new String[]{folioID});
        while (cursor.moveToNext()) {
            LinkVO link = new LinkVO(cursor.getInt(0), folioID, LinkVO.LinkType.valueOf(cursor.getString(1)), cursor.getInt(2) == 1,
                    cursor.getString(3), new Rect(cursor.getInt(4), cursor.getInt(5),
                    cursor.getInt(4) + cursor.getInt(6), cursor.getInt(5) + cursor.getInt(7)));
            link.setAnswerField(cursor.getInt(8) == 1, cursor.getInt(9) == 1, cursor.getInt(10),
                    cursor.getInt(11) == 1, cursor.getString(12), cursor.getString(13), cursor.getString(14));
            Cursor answer = answers().query(answerTable(), new String[]{"userinput", "submitted"},
                    "book_id = ? AND user_id = ? AND page_id = ? AND linkID = ?",
                    new String[]{String.valueOf(bookID), String.valueOf(KitabooSDKModel.getInstance().getUserID()),
                            folioID, String.valueOf(link.getLinkID())}, null, null, null);
            if (answer.moveToFirst()) {
                link.setUserAnswer(answer.getString(0));
                link.setSubmitted(answer.getInt(1) == 1);
            }
            answer.close();
            links.add(link);
        }
        cursor.close();
        return links;
    }

    /**
     * Keeps the signed-in user's answer to a link of the page, in place of an earlier one.
     */
    public void saveUserAnswer(long bookID, LinkVO link) {
        String[] key = {String.valueOf(bookID), String.valueOf(KitabooSDKModel.getInstance().getUserID()),
                link.getFolioID(), String.valueOf(link.getLinkID())};
        answers().delete(answerTable(), "book_id = ? AND user_id = ? AND page_id = ? AND linkID = ?", key);
        ContentValues values = new ContentValues();
        values.put("book_id", bookID);
        values.put("user_id", KitabooSDKModel.getInstance().getUserID());
        values.put("page_id", link.getFolioID());
        values.put("linkID", link.getLinkID());
        values.put("type", link.getType().toString());
        values.put("userinput", link.getUserAnswer());
        values.put("submitted", link.IsSubmitted() ? 1 : 0);
        values.put("dateTime", com.rentalio.commons.utils.Utils.getDateTime());
        answers().insert(answerTable(), null, values);
    }

    public void close() {
        book.close();
        if (answers != null) {
            answers.close();
        }
    }
}
