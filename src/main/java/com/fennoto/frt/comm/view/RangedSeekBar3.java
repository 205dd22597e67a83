/*
 * SeekBar that moves its progress to the nearest of five nodes 25 apart only when the user lifts
 * the finger, and then reports that node index to an OnSelectedNodeListener. While the user drags,
 * the progress changes freely, since onProgressChanged does nothing. onDraw paints five fixed-size
 * circles along the track, blue for nodes the progress has passed and grey otherwise, under the
 * standard SeekBar drawing.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RangedSeekBar3 extends SeekBar
{

    private OnSelectedNodeListener mListener;
    private Paint mPaint;

    private int interval = 0;

    public RangedSeekBar3(Context context)
    {
        this(context, null);
    }

    private Rect mRect = new Rect();

    public RangedSeekBar3(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // With the default max of 100 this is 25. The one-argument constructor delegates here.
        interval = getMax() / 4;

        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                int plevel = seekBar.getProgress();
                int down_node = plevel / interval;
                int up_node = plevel / interval + 1;
                // Progress moves up only when the upper node is strictly nearer, so a tie goes
                // down; e.g. 40 gives 15 > 10, so progress becomes 50 and node 2 is reported,
                // while 100 gives 0 > 25, which is false, so it stays at 100 and node 4 is
                // reported.
                if (plevel - down_node * interval > up_node * interval - plevel)
                {
                    // 当前达到的档次数值
                    setProgress(up_node * interval);
                    if (mListener != null)
                    {
                        // The listener is called directly here, because onProgressChanged does not
                        // report nodes.
                        mListener.onSelected(up_node);
                    }
                } else
                {
                    setProgress(down_node * interval);
                    if (mListener != null)
                    {
                        mListener.onSelected(down_node);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
            {

            }
        });

        mPaint = new Paint();
        mPaint.setColor(0xFF7F7F7F);
    }

    public void setListener(OnSelectedNodeListener listener)
    {
        this.mListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        // The radius is a fixed 10 pixels, not scaled by screen density.
        float scaleRadius = 10f;
        int offset = getThumbOffset();
        getDrawingRect(mRect);

        int area_top = (mRect.top + mRect.bottom) / 2;
        int area_bottom = area_top;

        // The first circle sits at the thumb offset and the last one the same distance in from the
        // right edge, all on the vertical centre.
        int area_left = offset;
        int area_middle = (mRect.left + mRect.right) / 2;
        int area_right = mRect.right - offset;
        
        int progress = getProgress();

        // Each threshold check can only turn the paint grey, so the blue circles form a run from
        // the left; e.g. progress 30 colours the first two circles blue.
        mPaint.setColor(0xFF308FFF);
        if (progress <= 0)
        {
            mPaint.setColor(0xFF7F7F7F);
        }
        canvas.drawCircle(area_left, area_top, scaleRadius, mPaint);
        
        if (progress <= 25)
        {
            mPaint.setColor(0xFF7F7F7F);
        }
        canvas.drawCircle((area_left+area_middle)/2, area_bottom, scaleRadius, mPaint);

        if (progress <= 50)
        {
            mPaint.setColor(0xFF7F7F7F);
        }
        
        canvas.drawCircle(area_middle, area_bottom, scaleRadius, mPaint);
        if (progress <= 75)
        {
            mPaint.setColor(0xFF7F7F7F);
        }
        canvas.drawCircle((area_right+area_middle)/2, area_bottom, scaleRadius, mPaint);
        if (progress <= 100)
        {
            mPaint.setColor(0xFF7F7F7F);
        }
        canvas.drawCircle(area_right, area_bottom, scaleRadius, mPaint);
        // Called after the circles are drawn, so the track and thumb are drawn over them.
        super.onDraw(canvas);
    }

    public interface OnSelectedNodeListener
    {
        void onSelected(int node);
    }
}
