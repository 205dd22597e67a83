/*
 * Draws concentric rings spreading from a touch point while waving is on. Each frame shifts the
 * rings outward and schedules the next frame, so the animation runs until setIsWaveing turns it
 * off.
 */
package com.velverio.iqdii.module.voice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按住说话时从(x,y)向外扩散的圆环,相邻圆环间隔mWaveIntervalSize
 */
public class WaveView extends View {

    /**
     * The spacing between rings must be positive for the drawing loop and the modulo to work.
     */
    public int mWaveIntervalSize = 100;
    private boolean isWaveing;
    private int mCenterX;
    private int mCenterY;
    private int mOffset;
    private Paint mPaint;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.rgb(56, 156, 225));
    }

    public void setIsWaveing(boolean isWaveing, int x, int y) {
        this.isWaveing = isWaveing;
        mCenterX = x;
        mCenterY = y;
        // Resetting the offset makes each new wave start with a ring at the centre.
        mOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isWaveing) {
            return;
        }
        // The largest radius is the distance to the farthest corner. On a 400×300 view with centre
        // (100,100) that is hypot(300,200) = 360, enough to cover the whole view.
        int max = (int) Math.hypot(Math.max(mCenterX, getWidth() - mCenterX), Math.max(mCenterY, getHeight() - mCenterY));
        for (int radius = mOffset; radius <= max; radius += mWaveIntervalSize) {
            // Rings fade linearly with radius. Radius 0 gives alpha 255; with max 360, radius 300
            // gives 255 − 76500/361 = 44.
            mPaint.setAlpha(255 - 255 * radius / (max + 1));
            canvas.drawCircle(mCenterX, mCenterY, radius, mPaint);
        }
        // The offset moves 4 px each frame and wraps at the interval, so the pattern repeats
        // seamlessly. One 30 ms delay per frame gives about 33 frames a second.
        mOffset = (mOffset + 4) % mWaveIntervalSize;
        postInvalidateDelayed(30);
    }
}
