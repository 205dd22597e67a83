/*
 * Stand-in for the vudroid PDF codec's PdfContext (org.vudroid.pdfdroid.codec, a native MuPDF
 * renderer, not served by any registry). Opens documents with android.graphics.pdf.PdfRenderer.
 */
package com.velverio.iqdii.module.markets.org.vudroid.pdfdroid.codec;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class PdfContext {

    /**
     * Throws when the file is missing or is not a PDF the platform can read.
     */
    public PdfDocument openDocument(String fileName) throws IOException {
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(fileName), ParcelFileDescriptor.MODE_READ_ONLY);
        return new PdfDocument(new PdfRenderer(fd));
    }
}
