/*
 * Builds test books on disk in the folder where the app keeps a downloaded book, and the intent
 * that opens one in the reader. make and makeReflowable each set Constants.ALLBOOKROOTPATH from
 * the context's external files folder and then ask the app's own path helper for the book's
 * folder. Both use the same BOOK_ID and ISBN, so they write to the same folder: the later call
 * rewrites the shared files (eBook.xml, container.xml, content.opf, toc.ncx) and leaves the other
 * book's pages in place. previewIntent reads the eBook.xml written here back to choose the book
 * type.
 */
package com.rentalio.kitaboocloud;

import android.content.Context;
import android.content.Intent;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.kitaboocloud.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * An example fixed-layout EPUB of a few pages, unpacked where a downloaded book is
 * (Utils.getBookFolderPathCompat), and the intent with which the book preview opens it.
 * Two chapters: pages 1-2 and pages 3 to the end. Each page says "Page N: a river, a bridge and
 * a river again.", which its search rows (search.json) hold too.
 */
public final class ExampleEpub {

    /**
     * These IDs feed both the folder path and the intent extras, so the files and the intent name
     * the same book.
     */
    public static final long BOOK_ID = 9001;
    public static final String ISBN = "9780000090010";
    public static final long USER_ID = 7;

    private ExampleEpub() {
    }

    /**
     * Writes the book and gives its folder. The book folder is the splash's, as after a start.
     */
    public static String make(Context context, int pages) throws IOException {
        // A static field, so this root stays set for the rest of the process after the call,
        // including for later code that reads it.
        Constants.ALLBOOKROOTPATH = context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER();
        String root = com.rentalio.kitaboo.constants.utils.Utils.getBookFolderPathCompat("" + BOOK_ID, ISBN);
        // previewIntent reads this file back for its booktype extra, and FIXEDEPUB marks the book
        // as fixed-layout.
        write(root + "/assets/xml-bin/eBook.xml", "<eBook type=\"FIXEDEPUB\"/>");
        // The EPUB container entry, which points to OEBPS/content.opf, where the package file
        // below is written.
        write(root + "/META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\" version=\"1.0\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder search = new StringBuilder();
        // With pages = 4 this gives manifest items p1 to p4 for page1.xhtml to page4.xhtml in the
        // same spine order, and search rows with chapter 1 for pages 1 and 2 and chapter 2 for
        // pages 3 and 4.
        for (int i = 1; i <= pages; i++) {
            manifest.append("<item id=\"p").append(i).append("\" href=\"page").append(i).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"p").append(i).append("\"/>");
            // Each page declares a 600x800 viewport, the fixed page size of a fixed-layout book.
            write(root + "/OEBPS/page" + i + ".xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>"
                    + "<meta name=\"viewport\" content=\"width=600,height=800\"/><title>Page " + i + "</title></head>"
                    + "<body><p>" + text(i) + "</p></body></html>");
            // Only the first row has no leading comma, so the rows form a JSON array once wrapped
            // in brackets below; text(i) has no quotes or backslashes, so it needs no escaping.
            search.append(i == 1 ? "" : ",").append("{\"toctitle\":\"Chapter ").append(i < 3 ? 1 : 2).append("\",\"pagename\":\"page")
                    .append(i).append(".xhtml\",\"textData\":\"").append(text(i)).append("\"}");
        }
        // The ncx item is declared in the manifest but is not in the spine, so only the pages are
        // in reading order.
        write(root + "/OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\"><manifest>" + manifest
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
        // Chapter 2 starts at page3.xhtml with a #top fragment, the same split the search rows
        // use, where i < 3 is chapter 1.
        write(root + "/OEBPS/toc.ncx", "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
                + "<navPoint id=\"c1\"><navLabel><text>Chapter 1</text></navLabel><content src=\"page1.xhtml\"/></navPoint>"
                + "<navPoint id=\"c2\"><navLabel><text>Chapter 2</text></navLabel><content src=\"page3.xhtml#top\"/></navPoint>"
                + "</navMap></ncx>");
        write(root + "/OEBPS/search.json", "[" + search + "]");
        return root;
    }

    /**
     * Used by both the page bodies and the search rows, so a search row's text matches what its
     * page shows.
     */
    public static String text(int page) {
        return "Page " + page + ": a river, a bridge and a river again.";
    }

    /**
     * Writes the example reflowable book (type EPUB) of three chapters in the same place, and gives
     * its folder. Chapter 1 links to chapter 3's end, to a web site and to an image.
     */
    public static String makeReflowable(Context context) throws IOException {
        Constants.ALLBOOKROOTPATH = context.getExternalFilesDir("") + "/" + Constants.getROOTFOLDER();
        String root = com.rentalio.kitaboo.constants.utils.Utils.getBookFolderPathCompat("" + BOOK_ID, ISBN);
        // Type EPUB rather than FIXEDEPUB, so the booktype extra of previewIntent names a
        // reflowable book.
        write(root + "/assets/xml-bin/eBook.xml", "<eBook type=\"EPUB\"/>");
        write(root + "/META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\" version=\"1.0\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        // One extra body fragment per chapter, picked by i - 1: chapter 1 gets the three links,
        // chapter 2 gets nothing, and chapter 3 gets the end anchor that chapter 1's first link
        // targets.
        String[] links = {"<p>Read on to <a href=\"chap3.xhtml#end\">the end</a>, visit <a href=\"https://example.org/\">the site</a>"
                + " or see <a href=\"images/map.png\"><img src=\"images/map.png\" alt=\"map\"/></a>.</p>", "", "<p id=\"end\">The end.</p>"};
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder toc = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            manifest.append("<item id=\"c").append(i).append("\" href=\"chap").append(i).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"c").append(i).append("\"/>");
            toc.append("<navPoint id=\"n").append(i).append("\"><navLabel><text>Chapter ").append(i)
                    .append("</text></navLabel><content src=\"chap").append(i).append(".xhtml\"/></navPoint>");
            write(root + "/OEBPS/chap" + i + ".xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>Chapter " + i + "</title></head>"
                    + "<body><h1>Chapter " + i + "</h1><p>This chapter's text flows in pages the width of the screen.</p>" + links[i - 1] + "</body></html>");
        }
        // A version 2.0 package, unlike the fixed-layout book's 3.0, with the same NCX-based
        // spine.
        write(root + "/OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\"><manifest>" + manifest
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
        write(root + "/OEBPS/toc.ncx", "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>" + toc + "</navMap></ncx>");
        // The folder is made here because write creates parents only for the files it writes
        // itself, and Files.write below creates no folders.
        new File(root + "/OEBPS/images").mkdirs();
        // A 1x1 PNG.
        java.nio.file.Files.write(new File(root + "/OEBPS/images/map.png").toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return root;
    }

    /**
     * The intent of MobilePreviewActivity.openBook for a downloaded book.
     */
    public static Intent previewIntent(Context context, String bookPath) {
        // Reads eBook.xml under bookPath, so one of the make methods must already have written
        // that file for this path.
        return new Intent(context, PlayerActivity.class)
                .putExtra("media_path", bookPath)
                .putExtra("booktype", Utils.readBookTypeFromXMLFile(bookPath + "/assets/xml-bin/eBook.xml").toString())
                .putExtra("isEncrypt", false)
                .putExtra("token", "demo-token")
                .putExtra("book_id", BOOK_ID)
                .putExtra("ISBN", ISBN)
                .putExtra("UserID", USER_ID)
                .putExtra("classID", "0")
                .putExtra("classAssociated", false);
    }

    /**
     * Creates any missing parent folders, then writes the text over any existing file in the
     * platform's default charset.
     */
    public static void write(String path, String text) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
