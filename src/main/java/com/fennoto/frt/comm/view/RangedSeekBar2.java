/*
 * SeekBar that snaps its progress to five nodes 25 apart while the progress changes, and reports
 * the node index to an OnSelectedNodeListener. Snapping calls setProgress from inside
 * onProgressChanged, and that nested call is the one that notifies the listener. onDraw paints
 * five circles across the track, blue for nodes the progress has passed and grey otherwise, before
 * the standard SeekBar drawing.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.velverio.iqdii.util.PixelUtil;

public class RangedSeekBar2 extends SeekBar
{

    private OnSelectedNodeListener mListener;
    private Paint mPaint;

    private int interval = 0;

    public RangedSeekBar2(Context context)
    {
        this(context, null);
    }

    private Rect mRect = new Rect();
    private float radiusdp = 0;

    public RangedSeekBar2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // With the default max of 100 this is 25. This constructor, which the one-argument
        // constructor also uses, sets it and registers the snapping listener.
        interval = getMax() / 4;
        radiusdp = PixelUtil.dp2px(context, 7f);

        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
            {
                int plevel = progress / interval;
                if (progress % interval != 0)
                {
                    // 吸附到最近的节点
                    int left = plevel * interval;
                    int right = (plevel + 1) * interval;
                    int nodePos;
                    // The nearer neighbour wins and a tie goes right; e.g. progress 30 gives left
                    // 25 and right 50, and 5 < 20, so 25; progress 38 gives 13 < 12, which is
                    // false, so 50.
                    if (progress - left < right - progress)
                    {
                        nodePos = left;
                    } else
                    {
                        nodePos = right;
                    }
                    setProgress(nodePos);
                    // Returning here avoids a second report: the setProgress above brings this
                    // method back with an exact node value, and that call reports the node.
                    return;
                } else
                {
                    if (mListener != null)
                    {
                        // For a max of 100, plevel is the node index 0 to 4; e.g. progress 75
                        // reports 3.
                        mListener.onSelected(plevel);
                    }
                }
            }
        });

        mPaint = new Paint();
        mPaint.setColor(0xFFD9D9D9);
    }

    public void setListener(OnSelectedNodeListener listener)
    {
        this.mListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        // The thumb offset is used as the x of the first circle and as the inset of the last
        // circle from the right edge.
        int scaleRadius = getThumbOffset();
        getDrawingRect(mRect);

        // All circles sit on the vertical centre of the drawing rectangle.
        int area_top = (mRect.top + mRect.bottom) / 2;
        int area_bottom = area_top;

        int area_left = scaleRadius;
        int area_middle = (mRect.left + mRect.right) / 2;
        int area_right = mRect.right - area_left;
        
        int progress = getProgress();

        // The paint starts blue, and each threshold check below can only turn it grey, so once a
        // circle is grey every later one is grey too; e.g. at progress 50 the circles at 0 and 25
        // are blue and the rest are grey.
        mPaint.setColor(0xFF308FFF);
        if (progress <= 0)
        {
            mPaint.setColor(0xFFD9D9D9);
        }
        canvas.drawCircle(area_left, area_top, radiusdp, mPaint);
        
        if (progress <= 25)
        {
            mPaint.setColor(0xFFD9D9D9);
        }
        canvas.drawCircle((area_left+area_middle)/2, area_bottom, radiusdp, mPaint);

        if (progress <= 50)
        {
            mPaint.setColor(0xFFD9D9D9);
        }
        
        canvas.drawCircle(area_middle, area_bottom, radiusdp, mPaint);
        if (progress <= 75)
        {
            mPaint.setColor(0xFFD9D9D9);
        }
        canvas.drawCircle((area_right+area_middle)/2, area_bottom, radiusdp, mPaint);
        if (progress <= 100)
        {
            mPaint.setColor(0xFFD9D9D9);
        }
        canvas.drawCircle(area_right, area_bottom, radiusdp, mPaint);
        // Drawn last, so the track and thumb cover the circles.
        super.onDraw(canvas);
    }

    public interface OnSelectedNodeListener
    {
        void onSelected(int node);
    }
}
