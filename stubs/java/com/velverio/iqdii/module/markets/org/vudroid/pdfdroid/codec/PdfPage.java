/*
 * Stand-in for the vudroid PDF codec's PdfPage (org.vudroid.pdfdroid.codec, a native MuPDF
 * renderer, not served by any registry): draws the page's strings as lines on a white page.
 */
package com.velverio.iqdii.module.markets.org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class PdfPage {
    private final List<String> lines;

    PdfPage(List<String> lines) {
        this.lines = lines;
    }

    /**
     * The whole page at width x height; pageSliceBounds is not applied.
     */
    public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(width / 30f);
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), width / 12f, (i + 2) * width / 20f, paint);
        }
        return bitmap;
    }
}
