package com.rentalio.epubreader.BackgroundWorker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.Utility.EpubDecryptor;
import com.rentalio.epubreader.Utility.EpubException;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.database.EpubDatabaseHelper;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Keeps the open book's table of contents in the reader database (the TOC table), where
 * TocLoader reads it, once per book. Also gives a chapter's page file.
 */
public class TocParseTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    /**
     * A book that is not open (no folder) has no table of contents to keep.
     */
    public TocParseTask(Context context, BOOK_TYPE bookType, String bookFilePath) throws EpubException {
        if (bookFilePath == null) {
            throw new EpubException("no book open");
        }
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String table = context.getString(R.string.TOC_TBL_NAME);
        String bookId = String.valueOf(AppState.getInstance().getBookVO().getBookID());
        EpubDatabaseHelper helper = new EpubDatabaseHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = database.query(table, new String[]{"toc_seq"}, "toc_book_id=?", new String[]{bookId}, null, null, null);
        boolean stored = cursor.moveToNext();
        cursor.close();
        if (!stored) {
            int seq = 0;
            for (TableOfContent.ChapterEntry chapter : TaskManager.getInstance().getTableOfContent(null, context).getChapterList()) {
                ContentValues row = new ContentValues();
                row.put("toc_book_id", bookId);
                row.put("toc_seq", seq++);
                row.put("toc_title", chapter.getTitle());
                row.put("toc_url", chapter.getSpine());
                for (Map.Entry<String, String> item : AppState.getInstance().getBookVO().getManifestIDs().entrySet()) {
                    if (item.getValue().equals(chapter.getSpine())) {
                        row.put("toc_idref", item.getKey());
                    }
                }
                database.insert(table, null, row);
            }
        }
        database.close();
        helper.close();
        return null;
    }

    /**
     * The chapter's page as the reader shows it: a copy beside the chapter, named "tmp_" and the
     * chapter's name, with the reader's scripts (assets/Engine, copied to the engine folder) in its
     * head. An encrypted book's chapter is decrypted first.
     */
    public static File getReflowableFile(String path, Context context) throws Exception {
        File chapter = new File(path);
        String text = Utils.convertStreamToString(new FileInputStream(chapter));
        if (AppState.getInstance().getBook().isEncrypt()) {
            text = EpubDecryptor.decrypt(text, chapter.getName());
        }
        String engine = AppState.getInstance().getEnginePath();
        StringBuilder scripts = new StringBuilder();
        for (String name : context.getAssets().list("Engine")) {
            InputStream in = context.getAssets().open("Engine/" + name);
            FileOutputStream out = new FileOutputStream(engine + name);
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            scripts.append("<script type=\"text/javascript\" src=\"file://").append(engine).append(name).append("\"></script>");
        }
        File page = new File(chapter.getParentFile(), "tmp_" + chapter.getName());
        FileWriter writer = new FileWriter(page);
        writer.write(text.replaceFirst("</head>", Matcher.quoteReplacement(scripts.toString()) + "</head>"));
        writer.close();
        return page;
    }
}
