/*
 * Stand-in for the vudroid PDF codec's PdfDocument (org.vudroid.pdfdroid.codec, a native MuPDF
 * renderer, not served by any registry): the pages PdfContext read.
 */
package com.velverio.iqdii.module.markets.org.vudroid.pdfdroid.codec;

import java.util.List;

public class PdfDocument {
    private final List<List<String>> pages;

    PdfDocument(List<List<String>> pages) {
        this.pages = pages;
    }

    public PdfPage getPage(int index) {
        return new PdfPage(pages.get(index));
    }

    public int getPageCount() {
        return pages.size();
    }
}
