/*
 * SeekBar with a fixed maximum of 100 and five nodes 25 apart, for an order form that has a buy
 * style and a sell style. setOrderStyle picks one of two five-colour palettes and requests a
 * redraw. onDraw fills the drawing area, shifted right by the thumb offset, with a solid colour
 * before the standard SeekBar drawing. InternalAnimation moves the progress linearly between two
 * values over a time scaled by the node interval.
 */
package com.fennoto.frt.comm.view;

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

public class RangedSeekBar extends SeekBar
{
    /** 委托形式，买入 */
    public static final int ORDER_STYLE_BUY = 0;
    /** 委托形式，卖出 */
    public static final int ORDER_STYLE_SALE = 1;
    // 进度条上的节点数
    private static final int NODE_NUMBER = 5;
    // 进度条上节点绘制所输颜色
    private static final int[] mBuyStyleColor = new int[] { 0xFFFFB8B3, 0xFFF49992, 0xFFE67269, 0xFFD84B41, 0xFFCD2B20 };
    /**
     * One colour per node, five in each palette to match NODE_NUMBER; setOrderStyle swaps
     * mSecondScaleColor between the two arrays.
     */
    private static final int[] mSaleStyleColor = new int[] { 0xFFBCE1FF, 0xFF99D0FB, 0xFF6AB8F7, 0xFF3DA2F3,
            0xFF1085E4 };

    // 缓存当前委托形式
    private int currentOrderStyle;

    /** 进度条上的节点上绘制颜色，根据委托形式会有不同颜色 */
    private int[] mSecondScaleColor;

    // 直接获取滑块
    private Drawable mThumb;
    // 进度与滑块偏移值
    private int mThumbOffset;

    // 用于进度条绘制
    private Paint scalePaint;
    private Paint secondScalePaint;
    private int scaleRadius;

    /**
     * Reused by every onDraw call to receive the drawing rectangle.
     */
    private Rect bounds = new Rect();

    // 相邻节点间的进度间隔
    private int interval = 25;

    private OnSelectedNodeListener listener;

    public RangedSeekBar(Context context)
    {
        super(context);
        // Every constructor runs initData before setListeners, so the max and the interval are set
        // before the change listener is installed.
        initData();
        setListeners();
    }

    public RangedSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initData();
        setListeners();
    }

    public RangedSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initData();
        setListeners();
    }

    public void setOnSelectedNodeListener(OnSelectedNodeListener listener)
    {
        this.listener = listener;
    }

    private void setListeners()
    {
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

            }
        });
    }

    private void initData()
    {
        // 计算刻度盘上的刻度的半径
        scaleRadius = (int) (6 * DeviceInfoHelper.screenDensity);
        // 设置刻度盘上的刻度画笔
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(0xFFD9D9D9);

        // 进度条覆盖画笔
        secondScalePaint = new Paint();
        // No colour is set on this paint here; the palette chosen by order style is held in
        // mSecondScaleColor.
        secondScalePaint.setAntiAlias(true);

        // 按委托样式划分进度条颜色
        mSecondScaleColor = mBuyStyleColor;

        // 默认委托形式为买入
        currentOrderStyle = ORDER_STYLE_BUY;

        // 设置最大进度值
        setMax(100);

        // 计算节点间隔
        interval = ((getMax()) / (NODE_NUMBER - 1));

    }

    public void setInfoView_5(TextView[] infoView)
    {
    }

    public void setOrderStyle(int orderStyle)
    {
        // Any value other than ORDER_STYLE_SALE, including unknown ones, falls back to the buy
        // style.
        switch (orderStyle)
        {
            case ORDER_STYLE_SALE:
                mSecondScaleColor = mSaleStyleColor;
                currentOrderStyle = ORDER_STYLE_SALE;
                break;
            case ORDER_STYLE_BUY:
            default:
                currentOrderStyle = ORDER_STYLE_BUY;
                mSecondScaleColor = mBuyStyleColor;
                break;
        }
        // Requests a redraw so the new palette can be shown.
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        getDrawingRect(bounds);
        // Only the left edge is shifted by the thumb offset; the right edge stays at the view's
        // edge.
        bounds.left = bounds.left + getThumbOffset();

        // 底层使用绘制
        Paint m = new Paint();
        m.setColor(0xFFCCDD11);
        canvas.drawRect(bounds, m);

        // Called after the fill, so the track and thumb are drawn on top of it.
        super.onDraw(canvas);
    }

    /**
     * A non-static inner class, so it reads the outer view's interval when it computes its
     * duration.
     */
    class InternalAnimation extends Animation
    {
        private SeekBar seekBar;

        private int start = 0;
        private int end = 0;

        public InternalAnimation(RangedSeekBar seekBar, int start, int end)
        {
            this.seekBar = seekBar;
            this.start = start;
            this.end = end;
            // The duration is 20 ms per node interval crossed; e.g. going from 0 to 100 with an
            // interval of 25 gives 100/25*20 = 80 ms, and equal start and end values give 0.
            double duration = ((double) Math.abs(start - end)) / interval * 20;
            setDuration((long) duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            super.applyTransformation(interpolatedTime, t);
            // 设置seekbar的数值
            float value = start + (end - start) * interpolatedTime;
            // Linear interpolation: start 25 and end 75 at interpolated time 0.5 give progress 50;
            // the cast drops any fraction.
            seekBar.setProgress((int) value);
        }
    }

    /**
     * Callback that takes a node index; setOnSelectedNodeListener stores it.
     */
    public interface OnSelectedNodeListener
    {
        void onSelected(int node);
    }

}
