/*
 * A SeekBar that snaps its progress to the nearest of five nodes and draws a dot at each node
 * position. The node spacing is a quarter of the maximum read at construction, and the change
 * listener registered there moves any off-node progress onto a node and passes only on-node values
 * to OnSelectedNodeListener as a node index. onDraw colours the dots from the current progress,
 * then lets the SeekBar draw on top of them.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.velverio.iqdii.util.PixelUtil;

/**
 * 带链接圆点的滑动标尺
 */
public class RangedSeekBar2 extends SeekBar {
    public interface OnSelectedNodeListener {
        public void onSelected(int node);
    }

    private OnSelectedNodeListener mListener;
    private int interval = 0;
    private Paint mPaint;
    private Rect mRect = new Rect();
    private float radiusdp = 0f;

    public RangedSeekBar2(Context context) {
        this(context, null);
    }

    public RangedSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here, so a later setMax does not change the spacing; a maximum of 100 gives
        // 25.
        interval = this.getMax() / 4;
        radiusdp = PixelUtil.dp2px(context, 7f);
        this.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Node index for on-node progress: 0 to 4 when the maximum is 100.
                int pos = progress / interval;
                if (progress % interval != 0) {
                    // 吸附到最近的节点
                    int otherPos = (pos + 1) * interval;
                    pos *= interval;
                    // The nearer node wins, and a tie goes to the upper one: progress 30 gives 25
                    // (5 away) over 50 (20 away). setProgress then calls this listener again with
                    // 25, which takes the else branch and reports node 1.
                    progress = progress - pos < otherPos - progress ? pos : otherPos;
                    setProgress(progress);
                } else {
                    if (mListener != null) {
                        mListener.onSelected(pos);
                    }
                }
            }
        });
        mPaint = new Paint();
        mPaint.setColor(0xffd9d9d9);
    }

    public void setListener(OnSelectedNodeListener listener) {
        mListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int thumbOffset = getThumbOffset();
        getDrawingRect(mRect);
        int y = (mRect.top + mRect.bottom) / 2;
        int middlePoint = (mRect.left + mRect.right) / 2;
        int startPoint = thumbOffset;
        int endPoint = mRect.right - thumbOffset;
        int progress = getProgress();
        mPaint.setColor(0xff308fff);
        // The paint is never switched back, so once a threshold is reached every later dot uses
        // the second colour: at progress 50 the first two dots get the first colour and the other
        // three the second.
        if (progress <= 0) {
            mPaint.setColor(0xffd9d9d9);
        }
        canvas.drawCircle(startPoint, y, radiusdp, mPaint);
        if (progress <= 25) {
            mPaint.setColor(0xffd9d9d9);
        }
        // Quarter points lie halfway between an end dot and the centre of the drawing rect.
        canvas.drawCircle((startPoint + middlePoint) / 2, y, radiusdp, mPaint);
        if (progress <= 50) {
            mPaint.setColor(0xffd9d9d9);
        }
        canvas.drawCircle(middlePoint, y, radiusdp, mPaint);
        if (progress <= 75) {
            mPaint.setColor(0xffd9d9d9);
        }
        canvas.drawCircle((middlePoint + endPoint) / 2, y, radiusdp, mPaint);
        if (progress <= 100) {
            mPaint.setColor(0xffd9d9d9);
        }
        canvas.drawCircle(endPoint, y, radiusdp, mPaint);
        // Called last so the track and thumb are drawn over the dots.
        super.onDraw(canvas);
    }
}
