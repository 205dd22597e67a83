/*
 * Stand-in for the vudroid PDF codec's PdfDocument (org.vudroid.pdfdroid.codec, a native MuPDF
 * renderer, not served by any registry), over android.graphics.pdf.PdfRenderer.
 */
package com.velverio.iqdii.module.markets.org.vudroid.pdfdroid.codec;

import android.graphics.pdf.PdfRenderer;

public class PdfDocument {
    private final PdfRenderer renderer;

    PdfDocument(PdfRenderer renderer) {
        this.renderer = renderer;
    }

    public PdfPage getPage(int index) {
        return new PdfPage(renderer, index);
    }

    public int getPageCount() {
        return renderer.getPageCount();
    }
}
