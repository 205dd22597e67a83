/*
 * Stand-in for the vudroid PDF codec's PdfPage (org.vudroid.pdfdroid.codec, a native MuPDF
 * renderer, not served by any registry), over android.graphics.pdf.PdfRenderer.
 */
package com.velverio.iqdii.module.markets.org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;

public class PdfPage {
    private final PdfRenderer renderer;
    private final int index;

    PdfPage(PdfRenderer renderer, int index) {
        this.renderer = renderer;
        this.index = index;
    }

    /**
     * Renders the part of the page that pageSliceBounds (fractions 0..1 of the page) selects,
     * scaled to width x height.
     */
    public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds) {
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            float sx = width / (pageSliceBounds.width() * page.getWidth());
            float sy = height / (pageSliceBounds.height() * page.getHeight());
            Matrix matrix = new Matrix();
            matrix.postTranslate(-pageSliceBounds.left * page.getWidth(), -pageSliceBounds.top * page.getHeight());
            matrix.postScale(sx, sy);
            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }
}
