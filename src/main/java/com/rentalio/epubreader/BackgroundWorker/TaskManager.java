package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.fixedepubreader.c.TocParser;

/**
 * The reflowable reader's book-wide work: the open book's table of contents, read from its
 * package document's spine and its NCX, and the tasks that follow from it.
 */
public class TaskManager {
    private static TaskManager instance;
    private final BookConfig bookConfig = new BookConfig();
    private TableOfContent tableOfContent = new TableOfContent();
    private int screenWidth;
    private int screenHeight;
    private String bookType;

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    /**
     * The spine's chapter files (the manifest's hrefs, in reading order) and the NCX's chapters.
     */
    public TableOfContent loadTableOfContent(BookVO book, Context context) {
        tableOfContent = new TableOfContent();
        for (String idref : book.getSpineList()) {
            if (book.getManifestIDs().containsKey(idref)) {
                tableOfContent.getSpines().add(book.getManifestIDs().get(idref));
            }
        }
        try {
            for (TableOfContentVO entry : TocParser.parseToc(book.getBookID(), AppState.getInstance().getContentPath() + "toc.ncx")) {
                TableOfContent.ChapterEntry chapter = new TableOfContent.ChapterEntry();
                chapter.setTitle(entry.getTitle());
                chapter.setUrl(entry.getmBaseUrl());
                chapter.setAnchor(entry.getAnchor());
                tableOfContent.addChapter(chapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableOfContent;
    }

    public TableOfContent getTableOfContent(BookVO book, Context context) {
        return tableOfContent;
    }

    public void addTask(TocParseTask task) {
        task.execute();
    }

    public BookConfig getBookConfig() {
        return bookConfig;
    }

    /**
     * Where the open book's files are.
     */
    public static class BookConfig {
        /**
         * The folder of the package document, ending in a separator.
         */
        public String getBasePath() {
            return AppState.getInstance().getContentPath();
        }
    }
}
