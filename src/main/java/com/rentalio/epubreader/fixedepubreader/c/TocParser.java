package com.rentalio.epubreader.fixedepubreader.c;

import com.rentalio.customui.toc.TableOfContentVO;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an EPUB's NCX table of contents: each navPoint's label, the page file it opens and the
 * anchor in it (its #fragment, or ""). A book without toc.ncx has an empty table of contents.
 */
public class TocParser {

    public static ArrayList<TableOfContentVO> parseToc(Long bookID, String ncxPath) throws Exception {
        ArrayList<TableOfContentVO> toc = new ArrayList<>();
        File ncx = new File(ncxPath);
        if (!ncx.exists()) {
            return toc;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        NodeList navPoints = factory.newDocumentBuilder().parse(ncx).getElementsByTagNameNS("*", "navPoint");
        for (int i = 0; i < navPoints.getLength(); i++) {
            Element navPoint = (Element) navPoints.item(i);
            String title = navPoint.getElementsByTagNameNS("*", "text").item(0).getTextContent().trim();
            String src = ((Element) navPoint.getElementsByTagNameNS("*", "content").item(0)).getAttribute("src");
            toc.add(new TableOfContentVO(title, src.split("#")[0], src.contains("#") ? src.substring(src.indexOf('#') + 1) : ""));
        }
        return toc;
    }
}
