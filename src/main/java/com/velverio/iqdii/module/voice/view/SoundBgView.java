/*
 * Draws a voice-level indicator with two parts: a blue filled bar whose height follows voiceValue,
 * and, once rings are enabled, white concentric rings that spread outward around a centred icon.
 * init sizes everything from the base_search_icon bitmap, and onDraw recomputes the geometry on
 * every frame. A Timer adds one pixel to radiusZero per tick and posts a redraw from its
 * background thread. setVisibility starts that timer on VISIBLE and cancels it otherwise, while
 * the attach and detach callbacks pause and resume it.
 */
package com.velverio.iqdii.module.voice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SoundBgView extends View {
    private int cx;
    private int cy;
    /**
     * Static, so every instance shares RADIUS and SPLIT and the last init call sets them; RADIUS
     * ends up as half the bitmap width and is the smallest ring radius drawn.
     */
    private static float RADIUS;
    /**
     * Pixel gap between neighbouring rings, read from the split attribute; the fallback passed to
     * getDimension is the current static value, which starts at 0.
     */
    private static float SPLIT;
    private Paint mPaint;
    private float voiceValue;
    /**
     * Radius of the outermost ring; the timer thread increments it and onDraw reads it.
     */
    private float radiusZero;
    private Bitmap bitmap;
    private int bitmapHeight;
    private Timer mTimer;
    private int circleVisibility = View.GONE;    //圆环是否绘制

    public SoundBgView(Context context) {
        super(context);
        init(null, 0);
    }

    public SoundBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SoundBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SoundBgView, defStyle, 0);
        // The styled radius is read here but replaced below by half the bitmap width, so only
        // SPLIT keeps its attribute value.
        RADIUS = a.getDimension(R.styleable.SoundBgView_radius_sound, RADIUS);
        SPLIT = a.getDimension(R.styleable.SoundBgView_split, SPLIT);
        a.recycle();
        bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.base_search_icon);
        // Integer division: an 81-pixel-wide bitmap gives RADIUS 40.
        RADIUS = bitmap.getWidth() / 2;
        bitmapHeight = bitmap.getHeight();
        radiusZero = RADIUS;
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        final int contentWidth = getWidth() - paddingLeft - paddingRight;
        final int contentHeight = getHeight() - paddingTop - paddingBottom;

        cx = contentWidth / 2 + paddingLeft;
        cy = contentHeight / 2 + paddingTop;


        //开始绘制矩形块
        float left = cx - bitmap.getWidth() / 4;
        float top = cy - bitmap.getHeight() / 3;
        float right = cx + bitmap.getWidth() / 4;
        float bottom = cy + bitmap.getHeight() / 4;

        // Out-of-range levels are not clamped to the edges: anything above 1 becomes 0.9 and
        // anything below 0 becomes 0.1, while values in 0..1 pass through unchanged.
        if (voiceValue > 1) {
            voiceValue = (float) 0.9;
        } else if (voiceValue < 0) {
            voiceValue = (float) 0.1;
        }
        // The bar grows upward from the bottom edge. With an 80x120 bitmap the box spans cy-40 to
        // cy+30 (70 px), so voiceValue 0.5 puts top at cy-5 and gives a 35 px bar.
        top = bottom - voiceValue * (bottom - top);

        int r = 56;
        int g = 156;
        int b = 225;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(r, g, b));
        canvas.drawRect(left, top, right, bottom, mPaint);


        //绘制白色圆环
        left = cx - bitmap.getWidth() / 2;
        top = cy - bitmap.getHeight() / 2;

        mPaint.setStrokeWidth(bitmap.getWidth() / 20);
        r = 255;
        g = 255;
        b = 255;
        mPaint.setColor(Color.rgb(r, g, b));
        mPaint.setStyle(Paint.Style.STROKE);

        // Rings run from radiusZero down in SPLIT steps while the radius stays at least RADIUS.
        // For example, RADIUS 40, SPLIT 20 and radiusZero 85 draw 85, 65 and 45, and 25 ends the
        // loop. Rings beyond width/3 + SPLIT/2 (integer width division) are skipped. Those at or
        // beyond width/4 use alpha 150, and inner ones are opaque.
        if (circleVisibility == VISIBLE) {
            float radius = radiusZero;
            LogUtil.e("radiusZero", String.valueOf(radius));
            LogUtil.e("getWidth()/3", String.valueOf(getWidth() / 3));

            while (radius >= RADIUS) {
                if (!(radius > getWidth() / 3 + SPLIT / 2)) {
                    if (radius >= getWidth() / 4) {
                        mPaint.setStrokeWidth(2);
                        mPaint.setAntiAlias(true);
                        mPaint.setColor(Color.argb(150, 255, 255, 255));
                    } else {
                        mPaint.setStrokeWidth(2);
                        mPaint.setColor(Color.argb(255, 255, 255, 255));
                    }
                    canvas.drawCircle(cx, cy, radius, mPaint);
                }
                radius = radius - SPLIT;
                LogUtil.e("radius", String.valueOf(radius));
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // start() also resets radiusZero to RADIUS, so each show restarts the rings from the icon
        // edge.
        if (visibility == View.VISIBLE)
            start();
        else stop();
        super.setVisibility(visibility);
    }

    private void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void start() {
        // Cancels any running timer first, so repeated VISIBLE calls never leave two timers
        // ticking.
        stop();
        mTimer = new Timer();
        radiusZero = RADIUS;
        // The first tick comes after 200 ms and then every 10 ms, so radiusZero grows about 100 px
        // per second. postInvalidate is needed because TimerTask runs off the UI thread.
        mTimer.schedule(new TimerTask() {
            public void run() {
                radiusZero = radiusZero + 1;
                postInvalidate();
            }
        }, 200, 10);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null mTimer here means the view was showing when it was detached, because
        // onDetachedFromWindow cancels the timer without clearing the field; start() then builds a
        // fresh one.
        if (mTimer != null)
            start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null)
            mTimer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Expects View visibility constants; only VISIBLE makes onDraw draw the rings.
     */
    public void setCircleVisibility(int visibility) {
        this.circleVisibility = visibility;
        invalidate();
    }


}
