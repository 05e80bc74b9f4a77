/*
 * Needs its two calls in order: parseContainer reads the OPF path from the container's first
 * rootfile and records the content folder, then parseSpine reads that OPF into the BookVO given at
 * construction. parseSpine needs opfPath, which only parseContainer sets. Both parse
 * namespace-aware and match elements in any namespace ("*"), so prefixed tags are found as well.
 */
package com.rentalio.epubreader.fixedepubreader.c;

import com.rentalio.epubreader.Utility.AppState;
import com.rentalio.epubreader.datamodel.BookVO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an unpacked EPUB's META-INF/container.xml for its package document (OPF), and the OPF's
 * manifest and spine. The OPF's folder is where the book's pages, toc.ncx and search.json are:
 * it goes to AppState as the content folder.
 */
public class SpineParser {
    private final String rootPath;
    private final BookVO book;
    private String opfPath;

    public SpineParser(String rootPath, BookVO book) {
        this.rootPath = rootPath;
        this.book = book;
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // The finally block closes the stream even when parsing throws.
        try {
            return factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    public void parseContainer(FileInputStream in) throws Exception {
        Element rootfile = (Element) parse(in).getElementsByTagNameNS("*", "rootfile").item(0);
        opfPath = rootfile.getAttribute("full-path");
        // For example, "OEBPS/content.opf" gives "OEBPS", while an OPF at the root, "content.opf",
        // gives "" and the content path becomes the root path plus "/".
        String contentDir = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/')) : "";
        AppState.getInstance().setContentDir(contentDir);
        // The trailing slash lets callers append a file name directly.
        AppState.getInstance().setContentPath(new File(rootPath, contentDir).getPath() + "/");
    }

    public BookVO parseSpine() throws Exception {
        Document opf = parse(new FileInputStream(new File(rootPath, opfPath)));
        NodeList items = opf.getElementsByTagNameNS("*", "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            // A repeated item id overwrites the earlier entry.
            book.getManifestIDs().put(item.getAttribute("id"), item.getAttribute("href"));
        }
        NodeList itemrefs = opf.getElementsByTagNameNS("*", "itemref");
        for (int i = 0; i < itemrefs.getLength(); i++) {
            // itemref elements are read in document order, which is the reading order.
            book.getSpineList().add(((Element) itemrefs.item(i)).getAttribute("idref"));
        }
        return book;
    }
}
