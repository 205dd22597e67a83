/*
 * A SeekBar fixed to a 0 to 100 range with five nodes 25 progress units apart, styled for buy or
 * sell orders. Each constructor runs initData and then registers a seek listener; initData sets
 * the maximum to 100 and derives the node interval from it. setOrderStyle swaps the colour table
 * held in mSecondScaleColor together with currentOrderStyle and requests a redraw. onDraw fills a
 * background rectangle that starts past the thumb offset before the SeekBar draws itself.
 * InternalAnimation moves the progress linearly between two values, timed by the node interval.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennoto.frt.comm.util.DeviceInfoHelper;

/**
 * 带节点值的滑动标尺
 */
public class RangedSeekBar extends SeekBar {
    public static final int ORDER_STYLE_BUY = 0;
    public static final int ORDER_STYLE_SALE = 1;
    /**
     * Which of the two ORDER_STYLE_ values is active; setOrderStyle keeps it in step with
     * mSecondScaleColor.
     */
    private int currentOrderStyle;
    private static final int NODE_NUMBER = 5; // 标尺节点数
    private Rect bounds = new Rect();
    private static final int[] mBuyStyleColor = new int[]{-18253, -747118, -1674647, -2602175, -3331296}; // 买入样式的颜色
    private static final int[] mSaleStyleColor = new int[]{-4398593, -6696709, -9783049, -12737805, -15694364}; // 卖出样式的颜色
    private int mThumbOffset;
    private Drawable mThumb;
    private int interval = 25; // 相邻节点间的进度间隔
    private int scaleRadius; // 标尺节点的半径
    private Paint scalePaint; // 标尺节点的画笔（默认）
    private Paint secondScalePaint; // 标尺节点的画笔（按买卖样式着色）
    private int[] mSecondScaleColor; // 买入样式或卖出样式的颜色值
    private OnSelectedNodeListener listener;

    public RangedSeekBar(Context context) {
        super(context);
        initData();
        setListeners();
    }

    public RangedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        setListeners();
    }

    public RangedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
        setListeners();
    }

    public static interface OnSelectedNodeListener {
        public void onSelected(int node);
    }

    public void setOnSelectedNodeListener(OnSelectedNodeListener listener) {
        this.listener = listener;
    }

    private void setListeners() {
        this.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    private void initData() {
        // Six units scaled by DeviceInfoHelper.screenDensity, truncated to whole pixels.
        scaleRadius = (int) (6 * DeviceInfoHelper.screenDensity);
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(0xffd9d9d9);
        secondScalePaint = new Paint();
        secondScalePaint.setAntiAlias(true);
        // Starts in the buy style, matching currentOrderStyle on the next line.
        mSecondScaleColor = mBuyStyleColor;
        currentOrderStyle = ORDER_STYLE_BUY;
        // setMax must come before the interval calculation, which reads getMax().
        this.setMax(100);
        // 100 / (5 - 1) gives 25 progress units between neighbouring nodes.
        this.interval = this.getMax() / (NODE_NUMBER - 1);
    }

    /**
     * 设置订单形式
     *
     * @param orderStyle 只能为ORDER_STYLE_BUY或ORDER_STYLE_SALE，用于设置标尺颜色
     */
    public void setOrderStyle(int orderStyle) {
        // Unknown values fall back to the buy style, so the colour table and the style value
        // always form a matching pair.
        switch (orderStyle) {
            case ORDER_STYLE_BUY:
                mSecondScaleColor = mBuyStyleColor;
                currentOrderStyle = ORDER_STYLE_BUY;
                break;
            case ORDER_STYLE_SALE:
                mSecondScaleColor = mSaleStyleColor;
                currentOrderStyle = ORDER_STYLE_SALE;
                break;
            default:
                mSecondScaleColor = mBuyStyleColor;
                currentOrderStyle = ORDER_STYLE_BUY;
                break;
        }
        invalidate();
    }

    public void setInfoView_5(TextView[] infoView) {
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 绘制背景
        getDrawingRect(bounds);
        // Moves only the left edge right by the thumb offset; the right edge stays at the edge of
        // the drawing rect.
        bounds.left = (bounds.left + getThumbOffset());
        Paint paint = new Paint();
        paint.setColor(0xffccdd11);
        canvas.drawRect(bounds, paint);
        // super.onDraw draws the track and thumb over the filled rectangle.
        super.onDraw(canvas);
    }

    /**
     * Drives the given seek bar's progress from start to end while the animation runs.
     */
    class InternalAnimation extends Animation {
        private int start;
        private int end;
        private SeekBar seekBar;

        public InternalAnimation(RangedSeekBar seekBar, int start, int end) {
            this.seekBar = seekBar;
            this.start = start;
            this.end = end;

            // 20 ms for each node interval travelled: from 0 to 50 with an interval of 25 gives 50
            // / 25 * 20 = 40 ms; equal start and end give 0 ms.
            double duration = (double) Math.abs(start - end) / interval * 20;
            setDuration((long) duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear between start and end, then truncated to int: start 0 and end 50 at
            // interpolatedTime 0.5 give progress 25.
            float value = start + (end - start) * interpolatedTime;
            seekBar.setProgress((int) value);

        }
    }
}
