package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.kitaboocloud.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/**
 * The example book of the fixed page format (KitabooFixedBook), as a download leaves it in its folder: eBook.xml
 * naming its type and its book database, with two pages. Page 1 has a sentence's words and three
 * links: a fill-in-the-blank whose correct answer is "Paris", a drop-down and a video; page 2 has
 * none.
 */
public final class ExampleBook {

    public static final long BOOK_ID = 311001;

    private ExampleBook() {
    }

    public static File write() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "books/" + BOOK_ID);
        new File(folder, "assets/xml-bin").mkdirs();
        FileWriter xml = new FileWriter(new File(folder, "assets/xml-bin/eBook.xml"));
        xml.write("<eBook type=\"DEFAULT\"/>");
        xml.close();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(folder, "assets/book.db"), null);
        db.execSQL("CREATE TABLE pages(page_id INTEGER, folio_id TEXT, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE words(page_id INTEGER, word TEXT)");
        db.execSQL("CREATE TABLE links(link_id INTEGER, folio_id TEXT, type TEXT, inline INTEGER, activity_type TEXT,"
                + " x INTEGER, y INTEGER, width INTEGER, height INTEGER, multiline INTEGER, fix_font_size INTEGER,"
                + " font_size INTEGER, instant_feedback INTEGER, line_spacing TEXT, correct_answer TEXT, options TEXT)");
        db.execSQL("INSERT INTO pages VALUES (1, '1', 600, 800), (2, '2', 600, 800)");
        for (String word : "The capital of France is".split(" ")) {
            db.execSQL("INSERT INTO words VALUES (1, ?)", new Object[]{word});
        }
        db.execSQL("INSERT INTO links VALUES (1, '1', 'ACTIVITY_INJECTION', 0, 'fib', 40, 100, 200, 40, 0, 0, 14, 1, '0', 'Paris', ''),"
                + " (2, '1', 'ACTIVITY_INJECTION', 0, 'dropdown', 40, 200, 200, 40, 0, 0, 14, 1, '0', 'Europe', 'Asia|Europe'),"
                + " (3, '1', 'VIDEO', 0, '', 40, 300, 100, 100, 0, 0, 0, 0, '0', '', '')");
        db.close();
        return folder;
    }

    /**
     * The intent the book preview starts the reader with for a downloaded book.
     */
    public static Intent openIntent(File folder) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("media_path", folder.getAbsolutePath())
                .putExtra("booktype", Utils.readBookTypeFromXMLFile(folder + "/assets/xml-bin/eBook.xml").toString())
                .putExtra("isEncrypt", false)
                .putExtra("token", "demo-token")
                .putExtra("book_id", BOOK_ID)
                .putExtra("ISBN", "9780000311001")
                .putExtra("UserID", 7L)
                .putExtra("Rolename", "LEARNER")
                .putExtra("classID", 0L)
                .putExtra("classAssociated", false);
    }
}
