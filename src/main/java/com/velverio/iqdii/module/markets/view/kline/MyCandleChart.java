package com.velverio.iqdii.module.markets.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.ScaleGestureDetector.SimpleOnScaleGestureListener;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.logic.StockChgStyle;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.reportService.KLine_Unit;
import com.velverio.iqdii.service.reportService.OL_Data;
import com.velverio.iqdii.service.reportService.OL_Unit;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.service.reportService.TradeSession;
import com.velverio.iqdii.service.reportService.TradeingSignal;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Kline图
 */
public class MyCandleChart extends View {
    public static final String TAG = MyCandleChart.class.getSimpleName();
    /**
     * Ids for the lower-pane indicator held in mCurKPI; configCoordinator, drawData and switchKPI
     * each switch on them, and any other value leaves the pane range unchanged and draws nothing
     * in the pane.
     */
    public static final int KPI_VOL = 1;
    public static final int KPI_RSI = 2;
    public static final int KPI_MACD = 3;
    public static final int KPI_KDJ = 4;
    /**
     * Added in setKLineData when placing the window's left edge; at 0 the newest candle lands in
     * the rightmost slot once there are more candles than slots.
     */
    public static final int CANDLE_RIGHT_OFFSET = 0;
    public static final int COLOR_KLINE_SHOU = 0xFF7F7F7F;
    public static final int COLOR_KLINE_DIF = 0xFFCF64E5;
    public static final int COLOR_KLINE_DEA = 0xFFFD9C33;
    public static final int COLOR_KLINE_SMA20 = 0xFFCF64E5;
    public static final int COLOR_KLINE_SMA5 = 0xFF3792FB;
    public static final int COLOR_KLINE_SMA10 = 0xFFFD9C33;
    public static final int COLOR_KLINE_MACD = 0xFF3792FB;
    public static final int COLOR_KLINE_K = 0xFFCF64E5;
    public static final int COLOR_KLINE_D = 0xFFFD9C33;
    public static final int COLOR_KLINE_J = 0xFF3792FB;
    public static final int COLOR_KLINE_RSI6 = 0xFFCF64E5;
    public static final int COLOR_KLINE_RSI12 = 0xFFFD9C33;
    public static final int COLOR_GRID = 0xFFE5E5E5;
    public static final int COLOR_NORMAL_TEXT = 0xFF414141;
    public static final int COLOR_KLINE_BG = 0xFF8F30;
    public static final String mEmptyInfo = "暂无数据";
    public static final int COLOR_OL_PRICE_LINE = 0xFF308FFF;
    public static final int COLOR_OL_AVG_LINE = 0xFFFD9C33;
    /**
     * Both extra spaces are in dp and converted through dp2Px in configCoordinator: the horizontal
     * one moves both panes' origin right and shrinks their width by the same amount, the vertical
     * one lifts the main pane's origin off its rect bottom, leaving room for the time labels drawn
     * under it.
     */
    private int mHorizonalExtraSpace = 10;
    private int mVerticalExtraSpace = 27;
    private boolean isDataEmpty = true;
    /**
     * Set only by the delayed LongPressDetector and cleared on ACTION_UP or ACTION_CANCEL; while
     * true the draw helpers show values for the pressed slot instead of legends, and scrolling and
     * pinching stop moving the window.
     */
    private boolean mIsLongPressed = false;
    /**
     * Gates long press, scroll and pinch handling; confirmed single taps still reach
     * mOnClickListener when this is false.
     */
    private boolean mEnableGesture = false;
    /**
     * Driven by OL_Data.m_grey in setDataOL; onDraw shows the AnPan drawable only when this and
     * mIsOL are both true.
     */
    private boolean mIsAnPan = true;
    /**
     * Selects intraday mode (mOl, price line) or candlestick mode (mUnit); setDataOL sets it and
     * setKLineData clears it.
     */
    private boolean mIsOL = false;
    /**
     * 暗盘的资源id
     */
    private int mAnPanRsid = R.drawable.market_p_anpan;
    /**
     * 默认的蜡烛线数
     */
    private int mDefaultCandleCount = 90;
    /**
     * Last touch position: set on ACTION_DOWN and every ACTION_MOVE, then read at draw time to
     * find the slot under the finger for the long-press line and readouts.
     */
    private PointF mLongPressedPoint = new PointF();
    /**
     * Price the intraday dot was last drawn for; drawOL_Data colours the dot by the change from
     * this value and then overwrites it, so it starts at 0 and compares successive redraws, not
     * successive data loads.
     */
    private float mLastRefreshOLPrice = 0.f;
    /**
     * 重绘的区域
     */
    private Rect mCR = new Rect();
    /**
     * 主图的坐标系的区域
     */
    private Rect mTR = new Rect();
    /**
     * 副图的坐标系的区域
     */
    private Rect mBR = new Rect();
    /**
     * 长按显示详细数据的区域
     */
    private Rect mDR = new Rect();
    /**
     * 交易信号标识区域
     */
    private Rect mTSR = new Rect();
    /**
     * Window over the data shared by the data setters, gesture handlers and draw helpers: mCurLeft
     * and mCurRight bound the visible indexes, mCount is the slot count both coordinators are
     * built with, and mMaxCount is the total the setters record.
     */
    private ViewPort mViewPort = new ViewPort();
    // KlineType改变时，重新设置ViewPort
    private boolean isViewPortNeedReset = true;
    /**
     * Shared by the grid rows, the axis lines and the trade-signal circle and rule; drawData
     * switches it to the text colour for a signal and restores COLOR_GRID afterwards.
     */
    private Paint mGridPaint;
    private Paint mTestPaint;
    private Paint mInfoPaint;
    private Paint mCandlePaint;
    private Paint longPressLinePaint;
    private Paint mKLinePaint;
    private Paint mKlineBGPaint;
    private Paint mDashPaint;
    private float mGridWidth = 1.f;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;
    private LongPressDetector mLongPressDetector;
    private DisplayMetrics mMetrics;
    /**
     * Handler bound to the thread that built the view; it delays each LongPressDetector by 500 ms
     * after ACTION_DOWN.
     */
    private Handler mHandler = new Handler();
    /**
     * Candle series; setKLineData either stores the caller's vector here as is or prepends a batch
     * to it, and the moving-average and indicator arrays are read with the same indexes.
     */
    private Vector<KLine_Unit> mUnit = new Vector<KLine_Unit>();
    /**
     * Trade signals keyed by String.valueOf(m_date), so a later signal with the same date replaces
     * an earlier one; they are only looked up when mCurType is "day".
     */
    private HashMap<String, TradeingSignal> mSignal = new HashMap<String, TradeingSignal>();
    /**
     * Moving averages of the closing price with one entry per mUnit element; reset() empties them
     * before each load.
     */
    private float[] mSMA5 = new float[0];
    private float[] mSMA10 = new float[0];
    private float[] mSMA20 = new float[0];
    private StockChgStyle mStyle;
    private IndexMACD mMACD = new IndexMACD();
    private IndexVOL mVOL = new IndexVOL();
    private IndexRSI mRSI = new IndexRSI();
    private IndexKDJ mKDJ = new IndexKDJ();
    /**
     * Intraday data; setDataOL replaces its m_units with the minute-by-minute filled list.
     */
    private OL_Data mOl = new OL_Data();
    /**
     * Rebuilt on every drawOL_Data call with one unit per drawn slot, placeholders included;
     * drawVOL and the intraday long-press readout read it, so in intraday mode it reflects the
     * current frame only after drawOL_Data has filled it.
     */
    private ArrayList<OL_Unit> mOlUnitCache = new ArrayList<OL_Unit>();
    /**
     * Reference close of the intraday series: the centre of the symmetric price range, the price
     * of the seed unit before the first trade and the colour baseline for the first volume bar.
     */
    private float mClose = 0.f;
    /**
     * Visible value range of the main pane, recalculated by configCoordinator; symmetric about
     * mClose in intraday mode, padded 10% each way in candlestick mode.
     */
    private float mMaxPrice = 0.f, mMinPrice = 0.f;
    /**
     * Visible value range of the lower pane for the current indicator.
     */
    private float mBCMax = 0.f, mBCMin = 0.f;
    /**
     * Measured size in pixels from onMeasure, used for both panes' width, the candle count and
     * centring the AnPan drawable.
     */
    private int mWidth = 0, mHeight = 0;

    /**
     * Maps slot index and value to pixels in the main pane; configCoordinator rebuilds it from
     * mTR, mMaxPrice and mMinPrice.
     */
    private Coordinator mTC;
    /**
     * Lower-pane counterpart built from mBR, mBCMax and mBCMin; it has the same x origin, width
     * and slot count as mTC, so most long-press slot lookups go through it.
     */
    private Coordinator mBC;
    private Coordinator mCC;
    private String mStockCode = "";

    /**
     * Selected lower-pane indicator; switchKPI changes it and computes the matching data.
     */
    private int mCurKPI = KPI_VOL;
    /**
     * Compared with the type passed to setKLineData to decide whether the window must be reset;
     * "day" also enables trade-signal markers in drawData.
     */
    private String mCurType = "ol";
    private OnClickListener mOnClickListener;
    private Drawable mAnPanDrawable;
    private Drawable klineAnpanDrawable, klineAnPanLineUpDrawable, klineAnPanLineDownDrawable;
    /**
     * Cleared at the start of every onDraw so drawData places the listing marker at most once per
     * frame.
     */
    private boolean isShowOnceAnpan;

    /**
     * kline详情背景
     */
    private Drawable mDetailRectDrawable;

    /**
     * 0 draws month labels through DateTrack; any other value draws per-candle labels through
     * drawKlineMinuteView, where 1 and 5 choose which minutes get a label.
     */
    private int klineMinuteType;

    /**
     * 上市时间
     */
    private int m_listingdate;

    /**
     * 设置左滑监听
     */
    public void setOnScrollEndListener(OnScrollEndListener onScrollEndListener) {
        // Stored and handed to mViewPort.onScroll with every scroll event, null included.
        this.onScrollEndListener = onScrollEndListener;
    }

    private OnScrollEndListener onScrollEndListener;

    /**
     * Both constructors run init, which builds the paints, gesture detectors and drawables from
     * this Context.
     */
    public MyCandleChart(Context context) {
        super(context);
        init(context);
    }

    public MyCandleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called by the LongPressDetector after mIsLongPressed is set; the redraw it requests is what
     * shows the crosshair and readouts, which take their position from mLongPressedPoint.
     */
    public void onLongPress(float x, float y) {
        invalidate();
        Log.e(TAG, "onLongPress");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST caps each side at 100 px and UNSPECIFIED uses exactly 100, so only an EXACTLY
        // spec gives a larger size; any other mode keeps the previous size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                mWidth = Math.min(widthSize, 100);
                break;
            case MeasureSpec.EXACTLY:
                mWidth = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                mWidth = 100;
                break;
            default:
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                mHeight = Math.min(heightSize, 100);
                break;
            case MeasureSpec.EXACTLY:
                mHeight = heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                mHeight = 100;
                break;
            default:
                break;
        }

        setMeasuredDimension(mWidth, mHeight);
        // Recomputed on every measure, because the candle count, pane rects and coordinators all
        // depend on mWidth and mHeight.
        prepareDrawingRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Layout is derived in onMeasure through prepareDrawingRect, so nothing extra happens on a
        // size change.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the long-press logic, and returning true keeps the
        // rest of the gesture coming to this view.
        mGestureDetector.onTouchEvent(event);
        mScaleGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLongPressedPoint.x = event.getX();
                mLongPressedPoint.y = event.getY();

                // Cancels a pending long press from an earlier touch so only the runnable for this
                // touch can fire.
                if (mLongPressDetector != null) {
                    mHandler.removeCallbacks(mLongPressDetector);
                }

                // A new runnable per touch so removeCallbacks can target it; it enters long-press
                // mode only if gestures are enabled at the moment it runs, 500 ms later.
                mLongPressDetector = new LongPressDetector() {
                    @Override
                    public void run() {
                        if (mEnableGesture) {
                            mIsLongPressed = true;
                            onLongPress(x, y);
                        }
                    }
                };

                mLongPressDetector.setPosition(event.getX(), event.getY());
                mHandler.postDelayed(mLongPressDetector, 500);

                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Leaving long-press mode and redrawing removes the crosshair and brings the
                // legends back.
                mIsLongPressed = false;
                if (mLongPressDetector != null) {
                    mHandler.removeCallbacks(mLongPressDetector);
                    mLongPressDetector = null;
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Horizontal movement over 2 px cancels a pending long press, but the point is
                // updated on every move, so the check compares with the previous event, not the
                // down position: moves of 2 px per event never cancel it. After long press has
                // begun, these updates make the crosshair follow the finger.
                if (Math.abs(event.getX() - mLongPressedPoint.x) > 2.f) {
                    if (mLongPressDetector != null) {
                        mHandler.removeCallbacks(mLongPressDetector);
                        mLongPressDetector = null;
                    }
                }
                // 记录当前位置
                mLongPressedPoint.x = event.getX();
                mLongPressedPoint.y = event.getY();
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Creates paints, detectors and drawables once; the paints are shared and re-coloured or
     * resized by many draw helpers, so several helpers restore colour after use.
     */
    private void init(Context context) {
        mMetrics = getResources().getDisplayMetrics();
        mStyle = new StockChgStyle(getContext());

        mGridPaint = new Paint();
        mGridPaint.setColor(COLOR_GRID);
        mGridPaint.setStrokeWidth(mGridWidth);
        mGridPaint.setStyle(Style.STROKE);

        mTestPaint = new Paint();
        mTestPaint.setAntiAlias(true);

        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(COLOR_NORMAL_TEXT);
        mInfoPaint.setTextAlign(Align.CENTER);

        mCandlePaint = new Paint();
        // StockChgStyle.getColor takes a change value and is called again before each bar or
        // candle is drawn, so this colour is only a starting value.
        mCandlePaint.setColor(mStyle.getColor(1.f));
        mCandlePaint.setAntiAlias(true);

        longPressLinePaint = new Paint();
        longPressLinePaint.setColor(COLOR_OL_PRICE_LINE);
        longPressLinePaint.setStrokeWidth(mGridWidth);
        longPressLinePaint.setStyle(Style.STROKE);
        longPressLinePaint.setAntiAlias(true);

        mKLinePaint = new Paint();
        mKLinePaint.setColor(COLOR_NORMAL_TEXT);
        mKLinePaint.setStrokeWidth(2.f);
        mKLinePaint.setStyle(Style.STROKE);
        mKLinePaint.setAntiAlias(true);

        mKlineBGPaint = new Paint();
        mKlineBGPaint.setStyle(Style.FILL);
        mKlineBGPaint.setAntiAlias(true);

        mDashPaint = new Paint();
        mDashPaint.setAntiAlias(true);
        mDashPaint.setStyle(Style.STROKE);
        mDashPaint.setStrokeWidth(1.0f);
        mDashPaint.setColor(COLOR_GRID);
        // A 5 px dash and 5 px gap, starting 1 px into the pattern; the dashed rows are drawn as
        // Paths with this paint.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5},
                1);

        mDashPaint.setPathEffect(effects);

        mScaleGestureDetector = new ScaleGestureDetector(context, mScaleGestureListener);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // The detector's own long press is turned off because ACTION_DOWN schedules a
        // LongPressDetector instead.
        mGestureDetector.setIsLongpressEnabled(false);

        mDetailRectDrawable = getContext().getResources().getDrawable(R.drawable.market_klinechart_detail_rect);
        klineAnpanDrawable = getContext().getResources().getDrawable(R.drawable.newstock_home_dark);
        klineAnPanLineUpDrawable = getContext().getResources().getDrawable(R.drawable.anpan_line_up);
        klineAnPanLineDownDrawable = getContext().getResources().getDrawable(R.drawable.anpan_line_down);
    }

    private void prepareDrawingRect() {
        // One candle slot per 11 px of width, e.g. 1080 px gives 98 slots. The main pane runs from
        // y=2 to three quarters of the height and the lower pane takes the rest, e.g. 800 px high
        // gives 2..600 and 600..800.
        mDefaultCandleCount = mWidth / 11;
        mCR.set(0, 0, mWidth, mHeight);
        mTR.set(0, 2, mWidth, (int) (mHeight / 4. * 3.));
        mBR.set(0, mTR.bottom, mWidth, mCR.bottom);
        configCoordinator();
    }

    /**
     * Recomputes the visible value ranges of both panes from the current window and indicator,
     * then rebuilds mTC and mBC; data loads, window moves, indicator switches and size changes all
     * pass through here before drawing.
     */
    private void configCoordinator() {
        // The min starts at Float.MAX_VALUE so the first unit in the window always lowers it.
        mMaxPrice = 0.f;
        mMinPrice = Float.MAX_VALUE;

        KLine_Unit unit;
        OL_Unit olunit;
        if (mIsOL) {
            if (mOl.m_units.size() > 0) {
                for (int i = mViewPort.mCurLeft; i < mViewPort.mCurRight && i < mOl.m_units.size(); i++) {
                    olunit = mOl.m_units.get(i);
                    if (olunit.m_price > mMaxPrice) {
                        mMaxPrice = olunit.m_price;
                    }
                    if (olunit.m_price < mMinPrice) {
                        mMinPrice = olunit.m_price;
                    }
                }
                // The range is made symmetric about mClose, so the close sits halfway between min
                // and max, and is padded by a twentieth: close 10 with visible prices 9.5 to 10.8
                // gives range 0.8, padding 0.04, max 10.84 and min 9.16. The min never goes below
                // 0.
                float range = Math.max(Math.abs(mMaxPrice - mClose), Math.abs(mMinPrice - mClose));
                float diff1 = 1.f * range / 20.f;
                mMaxPrice = mClose + range + diff1;
                mMinPrice = Math.max(mClose - range - diff1, 0);
            } else {
                mMinPrice = 0;
                mMaxPrice = 0;
            }
        } else {
            // The candlestick range comes from the highs and lows of the visible window only, so
            // scrolling or zooming changes the scale.
            if (mUnit.size() > 0) {
                for (int i = mViewPort.mCurLeft; i < mViewPort.mCurRight && i < mUnit.size(); i++) {
                    unit = mUnit.get(i);
                    if (unit.m_high > mMaxPrice) {
                        mMaxPrice = unit.m_high;
                    }
                    if (unit.m_low < mMinPrice) {
                        mMinPrice = unit.m_low;
                    }
                }
            } else {
                mMinPrice = 0;
                mMaxPrice = 0;
            }

            // Pads 10% above and below, e.g. high 20 and low 10 become 22 and 9; with no data both
            // stay 0.
            mMaxPrice = 1.1f * mMaxPrice;
            mMinPrice = 0.9f * mMinPrice;
        }
        float[] mExtrem1, mExtrem2, mExtrem3;
        switch (mCurKPI) {
            case KPI_VOL:
                // Volume uses absolute values because mVol can carry a sign, and a zero floor
                // makes bars grow from the pane bottom. An empty result, which
                // calculateExtreValueIgnoreSign returns when it catches an exception, collapses
                // the range to 0.
                float[] f = calculateExtreValueIgnoreSign(mVOL.mVol, mViewPort.mCurLeft, Math.min(mViewPort.mCurRight, mVOL.mVol.length));
                if (f.length < 1) {
                    mBCMax = 0;
                    mBCMin = 0;
                } else {
                    mBCMax = f[0];
                    mBCMin = 0.f;//reset to 0
                }
                break;
            case KPI_MACD:
                // The range is plus and minus the largest absolute DEA, DIF or MACD value in the
                // window, which keeps zero halfway up; extremes of 0.3, -0.5 and 0.2 give 0.5 and
                // -0.5.
                mExtrem1 = calculateExtreValue(mMACD.mDEA, mViewPort.mCurLeft, Math.min(mViewPort.mCurRight, mMACD.mDEA.length));
                mExtrem2 = calculateExtreValue(mMACD.mDIF, mViewPort.mCurLeft, Math.min(mViewPort.mCurRight, mMACD.mDIF.length));
                mExtrem3 = calculateExtreValue(mMACD.mMACD, mViewPort.mCurLeft, Math.min(mViewPort.mCurRight, mMACD.mMACD.length));
                mBCMax = Math.max(Math.max(Math.abs(mExtrem1[0]), Math.abs(mExtrem1[1])), Math.max(Math.abs(mExtrem2[0]), Math.abs(mExtrem2[1])));
                mBCMax = Math.max(Math.abs(mBCMax), Math.max(Math.abs(mExtrem3[0]), Math.abs(mExtrem3[1])));
                mBCMin = -mBCMax;
                break;
            case KPI_RSI:
                // RSI uses a fixed 0..100 range whatever the data.
                mBCMax = 100.f;
                mBCMin = 0.f;
                break;
            case KPI_KDJ:
                mBCMax = 100.f;
                mBCMin = 0.f;
                // The KDJ range that takes effect is the min and max of J across the visible
                // window.
                float[] mExtrem = calculateExtreValue(mKDJ.mJ, mViewPort.mCurLeft, Math.min(mViewPort.mCurRight, mKDJ.mJ.length));
                mBCMax = mExtrem[0];
                mBCMin = mExtrem[1];
                break;
            default:
                break;
        }

        // Both coordinators get mViewPort.mCount slots over the same x origin and width, so slot i
        // lines up across panes; the main pane is lifted by the vertical extra space, while the
        // lower pane's origin is its rect bottom.
        PointF to = new PointF(mTR.left + dp2Px(mHorizonalExtraSpace), mTR.bottom - dp2Px(mVerticalExtraSpace));
        mTC = new Coordinator(to, mWidth - dp2Px(mHorizonalExtraSpace), mTR.height() - dp2Px(mVerticalExtraSpace), mViewPort.mCount, mMaxPrice, mMinPrice);
        PointF bo = new PointF(mBR.left + dp2Px(mHorizonalExtraSpace), mBR.bottom);
        mBC = new Coordinator(bo, mWidth - dp2Px(mHorizonalExtraSpace), mBR.height(), mViewPort.mCount, mBCMax, mBCMin);

        // Both ViewPort limits are set to half of mTC.mIntervalX, the same quantity the draw
        // helpers add to x to centre points in a slot.
        mViewPort.mScrolllimitX = mTC.mIntervalX / 2;
        mViewPort.mScaleLimitX = mTC.mIntervalX / 2;
    }

    /**
     * Loads candles either as a replacement (add false) or as a batch prepended to the current
     * series (add true), then recomputes the averages, the selected indicator and the
     * coordinators, and redraws. reset() runs first and discards every indicator, so derived
     * arrays are always rebuilt for the new data.
     */
    public void setKLineData(String stockCode, int listingdate, Vector<KLine_Unit> units, String type, Boolean add) {
        reset();
        mStockCode = stockCode;

        m_listingdate = listingdate;

        if (add) {
            // In append mode the batch's last element is removed before prepending, which also
            // shortens the caller's vector. Shifting both window edges by the remaining batch size
            // keeps the same candles on screen: 50 prepended to a window of 210..308 gives
            // 260..358.
            if (units.size() > 0) {
                units.remove(units.size() - 1);//删除最后一个元素
            }
            mUnit.addAll(0, units);//插入到最前面
            mViewPort.mCurLeft = mViewPort.mCurLeft + units.size();
            mViewPort.mCurRight = mViewPort.mCurRight + units.size();
            mViewPort.mMaxCount = mUnit.size();
        } else {
            // The caller's vector itself becomes mUnit, not a copy.
            mUnit = units;
        }
        mIsOL = false;

        if (!type.equals(mCurType)) {
            isViewPortNeedReset = true;
        }
        mCurType = type;
        // A new type or a full replacement puts the window on the newest mDefaultCandleCount
        // entries of the passed batch: 300 units and 98 slots give 202..300. With fewer units than
        // slots, left is 0 and mMaxCount is raised to the slot count, leaving empty slots on the
        // right.
        if (isViewPortNeedReset || !add) {
            mViewPort.mCurLeft = Math.max((units.size() - mDefaultCandleCount + CANDLE_RIGHT_OFFSET), 0);
            mViewPort.mCount = mDefaultCandleCount;
            mViewPort.mCurRight = mViewPort.mCurLeft + mViewPort.mCount;
            mViewPort.mMaxCount = Math.max(units.size(), mDefaultCandleCount);
            isViewPortNeedReset = false;
        }

        // Averages are computed over the whole series, not just the window, so values at the left
        // edge include candles before it.
        mSMA5 = calculateSMA(mUnit, 5);
        mSMA10 = calculateSMA(mUnit, 10);
        mSMA20 = calculateSMA(mUnit, 20);

        switchKPI(mCurKPI);
        configCoordinator();

        invalidate();
    }

    /**
     * Rebuilds the date-keyed map; nothing is redrawn here, so the new signals show at the next
     * draw.
     */
    public void setTradeSignal(ArrayList<TradeingSignal> signal) {
        mSignal.clear();
        for (TradeingSignal ts : signal) {
            mSignal.put(String.valueOf(ts.m_date), ts);
        }
    }

    /**
     * Loads an intraday series: expands it to one unit per session minute, fills the volume array
     * alongside, sets the window to the whole day and redraws.
     */
    public void setDataOL(String stockCode, OL_Data m_ol, float mClose) {
        reset();
        mStockCode = stockCode;

        mCurType = "ol";

        mIsOL = true;

        mOl = m_ol;
        this.mClose = mClose;


        // A non-zero m_grey turns on the AnPan overlay drawn by onDraw.
        if (m_ol.m_grey == 0) {
            mIsAnPan = false;
        } else {
            mIsAnPan = true;
        }

        int tseslength = m_ol.m_units.size();

        if (tseslength > 0) {
            // The slot total is the sum of JDate.getMinuteDistance over all sessions; it sizes
            // mVOL and becomes the window width below.
            int maxCount = 0;
            for (TradeSession ts : m_ol.m_tses) {
                maxCount += JDate.getMinuteDistance(ts.m_begin, ts.m_end);
            }

            mVOL.init(maxCount);

            // 按分钟补齐缺失的分时数据
            Vector<OL_Unit> fullUnit = new Vector<OL_Unit>();
            // Seed for minutes before the first trade: a unit at the first session's start priced
            // at mClose, so such a gap is drawn flat at mClose.
            OL_Unit preUnit = new OL_Unit();
            preUnit.m_time = m_ol.m_tses.get(0).m_begin;
            preUnit.m_avgPrice = mClose;
            preUnit.m_price = mClose;
            preUnit.m_shares = 0;
            preUnit.m_turnover = 0;
            preUnit.m_position = 0;
            int oldIndex = 0;
            OL_Unit oldUnit, lastUnit = m_ol.m_units.lastElement();
            if (m_ol.m_units.size() > 0) {
                TradeSession ts;
                // Walks every minute j of every session in order, from m_begin to m_end inclusive.
                // Source units earlier than j are skipped, a unit whose time equals j is taken as
                // is, and any other minute gets a copy of the previous price and average with zero
                // shares. The walk stops when the source runs out or j passes the last unit's
                // time, so no placeholders follow the latest trade.
                fill:
                for (int i = 0; i < m_ol.m_tses.size(); i++) {
                    ts = m_ol.m_tses.get(i);
                    for (int j = ts.m_begin; j <= ts.m_end; j = JDate.addMinute(j, 1)) {
                        if (oldIndex >= m_ol.m_units.size()) {
                            break fill;
                        }
                        oldUnit = m_ol.m_units.get(oldIndex);

                        while (oldUnit.m_time < j) {
                            oldIndex++;
                            if (oldIndex >= m_ol.m_units.size()) {
                                break fill;
                            }
                            oldUnit = m_ol.m_units.get(oldIndex);
                        }

                        if (lastUnit.m_time < j) {
                            break fill;
                        }
                        if (oldUnit.m_time == j) {
                            fullUnit.add(oldUnit);
                            preUnit = oldUnit;
                            // m_position records the unit's slot; drawOL_Data compares it with its
                            // running index.
                            oldUnit.m_position = fullUnit.size() - 1;
                            oldIndex++;
                        } else {
                            OL_Unit unit = new OL_Unit();
                            unit.m_time = j;
                            unit.m_avgPrice = preUnit.m_avgPrice;
                            unit.m_price = preUnit.m_price;
                            unit.m_shares = 0;
                            unit.m_turnover = 0;

                            fullUnit.add(unit);
                            unit.m_position = fullUnit.size() - 1;
                        }

                        // Volume of the slot just added, as absolute shares; this is where
                        // intraday mode gets its VOL data, since switchKPI skips VOL when mIsOL is
                        // set. mVol, sized from the slot total, needs an entry for every filled
                        // minute.
                        mVOL.mVol[fullUnit.size() - 1] = Math.abs(fullUnit.lastElement().m_shares);
                    }
                }


                // The caller's OL_Data is modified in place: its unit list is replaced by the
                // filled list.
                m_ol.m_units = fullUnit;
                mOl = m_ol;
            }

            switchKPI(mCurKPI);

            // The window covers the whole trading day starting from slot 0.
            mViewPort.mCurLeft = 0;
            mViewPort.mCurRight = maxCount;
            mViewPort.mCount = mViewPort.mCurRight - mViewPort.mCurLeft;
            mViewPort.mMaxCount = maxCount;
        } else {
            // No units: an empty window and an empty volume array, so the draw loops have nothing
            // to draw; switchKPI is not called on this path.
            mViewPort.mCurLeft = 0;
            mViewPort.mCurRight = 0;
            mViewPort.mCount = 0;
            mVOL.init(0);
        }

        configCoordinator();
        invalidate();
    }

    /**
     * Values are in dp and only affect coordinators built afterwards by the next
     * configCoordinator.
     */
    public void setExtraSpace(int horizonal, int vertical) {
        mHorizonalExtraSpace = horizonal;
        mVerticalExtraSpace = vertical;
    }

    /**
     * Checked as each gesture event or delayed long press arrives, so turning it off mid-gesture
     * stops further scrolling and zooming.
     */
    public void enableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    public void setClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Drops all derived data and ranges but keeps mUnit, mSignal and mOlUnitCache; the indicator
     * objects are replaced with new instances rather than cleared.
     */
    private void reset() {
        mSMA5 = new float[0];
        mSMA10 = new float[0];
        mSMA20 = new float[0];
        mMACD = new IndexMACD();
        mVOL = new IndexVOL();
        mRSI = new IndexRSI();
        mKDJ = new IndexKDJ();
        mOl = new OL_Data();

        mClose = 0.f;
        mMaxPrice = 0.f;
        mMinPrice = 0.f;
        mBCMax = 0.f;
        mBCMin = 0.f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Grid rows and axis labels go first so the data paints over them, the AnPan overlay
        // follows in intraday mode, and the long-press line comes last so it stays on top.
        super.onDraw(canvas);

        isShowOnceAnpan = false;

        drawAxisX(canvas);
        drawAxisY(canvas);

        if (mIsOL) {
            drawOL_Data(canvas);
        } else {
            drawData(canvas);
        }

        if ((mIsAnPan && mIsOL)) {
            drawAnPan(canvas);
        }

        drawLongPressIndicator(canvas, mLongPressedPoint.x, mLongPressedPoint.y);
    }

    //画暗盘的图标和虚线
    private void drawKlineAnPan(Canvas canvas, RectF mInnerRect) {
        // Picks a side relative to the y returned for 0.5f: a body whose top lies below it (larger
        // y) gets the upward line ending at the body top, with the icon to the line's right,
        // centred on the line's top; otherwise the downward line hangs from the body bottom and
        // the icon sits right of and below its end.
        PointF outPoint = new PointF();
        mTC.caculatePointF(0, 0.5f, outPoint);


        if (mInnerRect.top > outPoint.y) {

            //画虚线，然后上边是anpan图标，
            int lineleft = (int) mInnerRect.left;
            int lineright = lineleft + klineAnpanDrawable.getIntrinsicWidth();
            int linetop = (int) (mInnerRect.top - klineAnPanLineUpDrawable.getIntrinsicHeight());
            int linebottom = linetop + klineAnPanLineUpDrawable.getIntrinsicHeight();
            klineAnPanLineUpDrawable.setBounds(lineleft, linetop, lineright, linebottom);
            klineAnPanLineUpDrawable.draw(canvas);


            //画图标
            Rect lineBounds = klineAnPanLineUpDrawable.getBounds();
            int anleft = lineBounds.right;
            int anTop = lineBounds.top - klineAnpanDrawable.getIntrinsicHeight() / 2;
            int anRight = anleft + klineAnpanDrawable.getIntrinsicWidth();
            int anBottom = anTop + klineAnpanDrawable.getIntrinsicHeight();
            klineAnpanDrawable.setBounds(anleft, anTop, anRight, anBottom);
            klineAnpanDrawable.draw(canvas);
        } else {
            int lineleft = (int) mInnerRect.left;
            int lineright = lineleft + klineAnpanDrawable.getIntrinsicWidth();
            int linetop = (int) (mInnerRect.bottom);
            int linebottom = linetop + klineAnPanLineUpDrawable.getIntrinsicHeight();
            klineAnPanLineDownDrawable.setBounds(lineleft, linetop, lineright, linebottom);
            klineAnPanLineDownDrawable.draw(canvas);


            //画图标
            Rect lineBounds = klineAnPanLineDownDrawable.getBounds();
            int anleft = lineBounds.right;
            int anTop = lineBounds.bottom;
            int anRight = anleft + klineAnpanDrawable.getIntrinsicWidth();
            int anBottom = anTop + klineAnpanDrawable.getIntrinsicHeight();
            klineAnpanDrawable.setBounds(anleft, anTop, anRight, anBottom);
            klineAnpanDrawable.draw(canvas);
        }
    }

    /**
     * Loads the drawable lazily from mAnPanRsid and centres it in the whole view at its intrinsic
     * size.
     */
    private void drawAnPan(Canvas canvas) {
        if (mAnPanDrawable == null) {
            mAnPanDrawable = getContext().getResources().getDrawable(mAnPanRsid);
        }
        int left = mWidth / 2 - mAnPanDrawable.getIntrinsicWidth() / 2;
        int right = left + mAnPanDrawable.getIntrinsicWidth();
        int top = mHeight / 2 - mAnPanDrawable.getIntrinsicHeight() / 2;
        int bottom = top + mAnPanDrawable.getIntrinsicHeight();
        mAnPanDrawable.setBounds(left, top, right, bottom);
        mAnPanDrawable.draw(canvas);
    }

    /**
     * Clearing the cached drawable makes the next drawAnPan load the new resource.
     */
    public void setAnPanDrawable(int rsid) {
        mAnPanRsid = rsid;
        mAnPanDrawable = null;
    }

    /**
     * Labels the intraday time axis: the first session's start at the left edge, the last
     * session's end right-aligned at the right edge, and at each session boundary an "end/begin"
     * label with a vertical grid line.
     */
    public void drawOLTradeSession(Canvas canvas) {
        PointF outPoint = new PointF();
        Vector<TradeSession> ts = mOl.m_tses;
        if (ts.size() > 0) {
            int offset = 0;
            String begin = JDate.getFormatTime(ts.get(0).m_begin, "HH:mm");
            mInfoPaint.setTextAlign(Align.LEFT);
            // The baseline sits one ascent plus 2 dp below the axis, putting the text just under
            // the main pane in the space left by the vertical extra space.
            canvas.drawText(begin, mTC.mOrigin.x, mTC.mOrigin.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
            String end = JDate.getFormatTime(ts.get(ts.size() - 1).m_end, "HH:mm");
            mInfoPaint.setTextAlign(Align.RIGHT);
            canvas.drawText(end, mTC.mOrigin.x + mTC.mMaxX, mTC.mOrigin.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
            for (int i = 1; i < ts.size(); i++) {
                // offset is the slot index of each boundary, built up from every earlier session's
                // minute distance minus 1: if the first session's distance is 120, the boundary
                // lands on slot 119, and the label and line are centred in that slot by adding
                // half of mIntervalX.
                offset += JDate.getMinuteDistance(ts.get(i - 1).m_begin, ts.get(i - 1).m_end) - 1;
                mInfoPaint.setTextAlign(Align.CENTER);
                mTC.caculatePointF(offset, mTC.mMinYValue, outPoint);
                canvas.drawText(JDate.getFormatTime(ts.get(i - 1).m_end, "HH:mm") + "/" + JDate.getFormatTime(ts.get(i).m_begin, "HH:mm"),
                        outPoint.x + mTC.mIntervalX / 2,
                        mTC.mOrigin.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);

                canvas.drawLine(outPoint.x + mTC.mIntervalX / 2, mTC.mOrigin.y, outPoint.x + mTC.mIntervalX / 2,
                        mTC.mOrigin.y - mTC.mMaxY, mGridPaint);
            }
        }
    }

    /**
     * Draws vertical lines in both panes from the y returned for value 0 up to the pane top, one
     * at slot 0's x and one 1 px left of slot 1's x.
     */
    public void drawAxisY(Canvas canvas) {
        PointF outPoint = new PointF();
        mTC.caculatePointF(0, 0.f, outPoint);
        canvas.drawLine(outPoint.x, outPoint.y, outPoint.x, mTC.mOrigin.y - mTC.mMaxY, mGridPaint);
        mTC.caculatePointF(1, 0.f, outPoint);
        canvas.drawLine(outPoint.x - 1, outPoint.y, outPoint.x - 1, mTC.mOrigin.y - mTC.mMaxY, mGridPaint);

        mBC.caculatePointF(0, 0.f, outPoint);
        canvas.drawLine(outPoint.x, outPoint.y, outPoint.x, mBC.mOrigin.y - mBC.mMaxY, mGridPaint);
        mBC.caculatePointF(1, 0.f, outPoint);
        canvas.drawLine(outPoint.x - 1, outPoint.y, outPoint.x - 1, mBC.mOrigin.y - mBC.mMaxY, mGridPaint);
    }

    /**
     * Draws the horizontal rows and the main pane's price labels: solid rows labelled with the
     * min, mid and max prices, dashed rows requested at 0.25 and 0.75, and in the lower pane solid
     * rows for 0 and 1 with a dashed one for 0.5.
     */
    public void drawAxisX(Canvas canvas) {

        // Text shrinks to 8 dp when the formatted min price plus one exceeds six characters, e.g.
        // "12.345" gives 7 and 8 dp, "9.87" gives 5 and 9 dp.
        if (ReportBase.formatPrice(mStockCode, mMinPrice).length() + 1 > 6) {
            mInfoPaint.setTextSize(dp2Px(8));
        } else {
            mInfoPaint.setTextSize(dp2Px(9));
        }
        mInfoPaint.setTextAlign(Align.LEFT);
        PointF outPoint = new PointF();
        mTC.caculatePointF(0, 0.f, outPoint);

        canvas.drawLine(outPoint.x, outPoint.y - 1, (mTC.mOrigin.x + mTC.mMaxX), outPoint.y - 1, mGridPaint);
        // In intraday mode the min label takes the colour StockChgStyle gives for -1 and the max
        // label the colour for +1; candlestick mode uses the plain text colour for both.
        if (mIsOL) {
            mInfoPaint.setColor(mStyle.getColor(-1.f));
        } else {
            mInfoPaint.setColor(COLOR_NORMAL_TEXT);
        }

        String priceText = ReportBase.formatPrice(mStockCode, mMinPrice);
        // The min label's baseline sits on its row so the text stands above it, while the max
        // label adds the ascent to hang below its row.
        canvas.drawText(priceText, outPoint.x + 5, outPoint.y, mInfoPaint);

        mTC.caculatePointF(0, 1.f, outPoint);
        canvas.drawLine(outPoint.x, outPoint.y, (mTC.mOrigin.x + mTC.mMaxX), outPoint.y, mGridPaint);

        if (mIsOL) {
            mInfoPaint.setColor(mStyle.getColor(1.f));
        } else {
            mInfoPaint.setColor(COLOR_NORMAL_TEXT);
        }
        canvas.drawText(ReportBase.formatPrice(mStockCode, mMaxPrice), outPoint.x + 5, outPoint.y - mInfoPaint.ascent(), mInfoPaint);

        // The colour is reset here because the mid-price label drawn below reuses mInfoPaint.
        mInfoPaint.setColor(COLOR_NORMAL_TEXT);
        mBC.caculatePointF(0, 0.f, outPoint);
        canvas.drawLine(outPoint.x, outPoint.y - 1, (mBC.mOrigin.x + mBC.mMaxX), outPoint.y - 1, mGridPaint);
        mBC.caculatePointF(0, 1.f, outPoint);
        canvas.drawLine(outPoint.x, outPoint.y, (mBC.mOrigin.x + mBC.mMaxX), outPoint.y, mGridPaint);

        mBC.caculatePointF(0, 0.5f, outPoint);
        // Dashed rows are drawn as Paths with mDashPaint, while solid rows use drawLine with
        // mGridPaint.
        Path path = new Path();
        path.moveTo(outPoint.x, outPoint.y);
        path.lineTo(mBC.mOrigin.x + mBC.mMaxX, outPoint.y);
        canvas.drawPath(path, mDashPaint);//副图
        mTC.caculatePointF(0, 0.5f, outPoint);
        canvas.drawLine(outPoint.x, outPoint.y, (mTC.mOrigin.x + mTC.mMaxX), outPoint.y, mGridPaint);
        // Subtracting half of ascent plus descent centres the mid label vertically on its row.
        canvas.drawText(ReportBase.formatPrice(mStockCode, (mMaxPrice + mMinPrice) / 2), outPoint.x + 5, outPoint.y - (mInfoPaint.ascent() + mInfoPaint.descent()) / 2, mInfoPaint);

        mTC.caculatePointF(0, 0.25f, outPoint);

        Path path1 = new Path();
        path1.moveTo(outPoint.x, outPoint.y);
        path1.lineTo(mTC.mOrigin.x + mTC.mMaxX, outPoint.y);
        canvas.drawPath(path1, mDashPaint);//主图

        mTC.caculatePointF(0, 0.75f, outPoint);

        Path path2 = new Path();
        path2.moveTo(outPoint.x, outPoint.y);
        path2.lineTo(mTC.mOrigin.x + mTC.mMaxX, outPoint.y);
        canvas.drawPath(path2, mDashPaint);//主图
    }

    /**
     * Ignores positions outside the plotted x span; otherwise, while long-pressed, snaps to the
     * centre of the slot under the finger and draws a vertical line from the lower pane's bottom
     * to the top of the view.
     */
    public void drawLongPressIndicator(Canvas canvas, float x, float y) {
        if (x < mTC.mOrigin.x || x > mTC.mOrigin.x + mTC.mMaxX) {
            return;
        }

        if (mIsLongPressed) {
            float startX = mBC.getCenterXOfIndex(mBC.caculateIndexOfPoint(x, y));
            float startY = mBC.mOrigin.y;
            float stopY = mCR.top;

            canvas.drawLine(startX, startY, startX, stopY, longPressLinePaint);
        }
    }

    /**
     * Draws MACD bars with DIF and DEA lines over them, range labels at the left, and either a
     * legend or the pressed slot's values; only the visible window is drawn, with slot indexes
     * counted from mCurLeft.
     */
    public void drawMACD(Canvas canvas) {
        if (mUnit.size() > 0) {
            RectF mOutRect = new RectF();
            PointF mOutPoint = new PointF();
            Path pathDIF = new Path();
            Path pathDEA = new Path();
            boolean pathStart = false;
            int index = 0;
            for (int i = mViewPort.mCurLeft; i < mUnit.size() && i < mViewPort.mCurRight; i++) {
                float value = mMACD.mMACD[i];
                // Bars span from zero up for positive values and from zero down otherwise,
                // coloured by sign; the 1 px inset on each side leaves a gap between neighbours.
                if (value > 0.f) {
                    mBC.caculateRectF(index, value, 0.f, mOutRect);
                } else {
                    mBC.caculateRectF(index, 0.f, value, mOutRect);
                }
                //添加填充
                mOutRect.left += 1;
                mOutRect.right -= 1;

                mCandlePaint.setColor(mStyle.getColor(value));
                canvas.drawRect(mOutRect, mCandlePaint);


                if (!pathStart) {
                    mBC.caculatePointF(index, mMACD.mDIF[i], mOutPoint);
                    // Line points sit in the middle of their slot, half of mIntervalX right of the
                    // slot's x.
                    pathDIF.moveTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    mBC.caculatePointF(index, mMACD.mDEA[i], mOutPoint);
                    pathDEA.moveTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    pathStart = true;
                } else {
                    mBC.caculatePointF(index, mMACD.mDIF[i], mOutPoint);
                    pathDIF.lineTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    mBC.caculatePointF(index, mMACD.mDEA[i], mOutPoint);
                    pathDEA.lineTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                }
                index++;
            }
            mKLinePaint.setStrokeWidth(1.f);
            mKLinePaint.setColor(COLOR_KLINE_DIF);
            canvas.drawPath(pathDIF, mKLinePaint);//副图
            mKLinePaint.setColor(COLOR_KLINE_DEA);
            canvas.drawPath(pathDEA, mKLinePaint);//副图

            mInfoPaint.setTextSize(dp2Px(9));
            mInfoPaint.setTextAlign(Align.RIGHT);
            mBC.caculatePointF(0, 1, mOutPoint);
            String value = JNumber.formatFloat(mBCMax, "0.00");
            float mBCMaxW = mInfoPaint.measureText(value);
            // Right alignment at x plus the text's own width puts the text's left edge at x, so
            // the range labels start at the pane's left edge.
            canvas.drawText(value, mOutPoint.x + mBCMaxW, mOutPoint.y - mInfoPaint.ascent(), mInfoPaint);//画副图的两个左上右下的值
            mInfoPaint.setTextAlign(Align.RIGHT);
            mBC.caculatePointF(0, 0.5f, mOutPoint);
            value = JNumber.formatFloat((mBCMax + mBCMin) / 2, "0.00");
            float MidW = mInfoPaint.measureText(value);
            // The mid label is centred on its row and then moved 8 dp lower.
            canvas.drawText(value, mOutPoint.x + MidW, mOutPoint.y - (mInfoPaint.ascent() + mInfoPaint.descent()) / 2 + dp2Px(8), mInfoPaint);//画副图的两个左上右下的值
            mInfoPaint.setTextAlign(Align.RIGHT);
            mBC.caculatePointF(0, 0.f, mOutPoint);
            value = JNumber.formatFloat(mBCMin, "0.00");
            float mBCMinW = mInfoPaint.measureText(value);
            canvas.drawText(value, mOutPoint.x + mBCMinW, mOutPoint.y - mInfoPaint.descent() - dp2Px(4), mInfoPaint);//画副图的两个左上右下的值
            mInfoPaint.setTextAlign(Align.RIGHT);

            // Slot under the finger turned into a data index by adding mCurLeft; the check below
            // keeps it at or after mCurLeft and inside the MACD array.
            int position = mViewPort.mCurLeft + mBC.caculateIndexOfPoint(mLongPressedPoint.x, mLongPressedPoint.y);
            mBC.caculatePointF(0, 1, mOutPoint);
            if (mIsLongPressed) {
                if (position >= mViewPort.mCurLeft && position < mMACD.mMACD.length) {
                    float offset = 0.f;
                    // The DIF, DEA and MACD values are laid out left to right along the top of the
                    // lower pane, each right-aligned at an offset grown by the widths and gaps
                    // before it, in each value's own line colour.
                    String text = "DIF:" + JNumber.formatFloat(mMACD.mDIF[position], "0.00#") + " ";
                    float difW = mInfoPaint.measureText(text);
                    offset += difW;
                    mInfoPaint.setColor(COLOR_KLINE_DIF);
                    canvas.drawText(text, mOutPoint.x + offset, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的MACD的值

                    offset += mInfoPaint.measureText(text) + dp2Px(12);
                    text = "DEA:" + JNumber.formatFloat(mMACD.mDEA[position], "0.0## ");
                    mInfoPaint.setColor(COLOR_KLINE_DEA);
                    canvas.drawText(text, mOutPoint.x + offset, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的MACD的值
                    offset += mInfoPaint.measureText(text) + dp2Px(16);
                    text = "MACD:" + JNumber.formatFloat(mMACD.mMACD[position], "0.0## ");
                    mInfoPaint.setColor(COLOR_KLINE_MACD);
                    canvas.drawText(text, mOutPoint.x + offset, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的MACD的值
                }
            } else {
                mInfoPaint.setColor(COLOR_NORMAL_TEXT);
                String text2 = "MACD(12,26,9)";
                float defualtW = mInfoPaint.measureText(text2);
                canvas.drawText(text2, mOutPoint.x + defualtW, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的MACD的值
            }
            mInfoPaint.setColor(COLOR_NORMAL_TEXT);
        }
    }

    /**
     * Draws volume bars for the window, the maximum-volume label with a unit suffix at the pane's
     * top left, and the pressed slot's volume during a long press. Intraday mode reads
     * mOlUnitCache, so it depends on drawOL_Data having rebuilt it earlier in the frame;
     * candlestick mode reads mVOL.mVol.
     */
    public void drawVOL(Canvas canvas) {
        RectF outRect = new RectF();
        PointF outPoint = new PointF();


        mInfoPaint.setTextSize(dp2Px(9));
        mInfoPaint.setTextAlign(Align.RIGHT);
        mBC.caculatePointF(0, 1, outPoint);
        String value = StockUtil.formatValueWithUnit(mBCMax, "0.00", "###", "###");
        // Formatted values of five or more characters switch to 8 dp text, shorter ones use 9 dp.
        if (value.length() >= 5) {
            mInfoPaint.setTextSize(16);
            mInfoPaint.setTextSize(dp2Px(8));
        } else {
            mInfoPaint.setTextSize(dp2Px(9));
        }
        mInfoPaint.setColor(COLOR_KLINE_SHOU);

        // Codes accepted by ReportBase.isSH, isSZ or isSB get the "手" suffix, all others "股".
        if (ReportBase.isSH(mStockCode) || ReportBase.isSZ(mStockCode) || ReportBase.isSB(mStockCode)) {
            value = value + "手";
        } else {
            value = value + "股";
        }

        int vlaueW = (int) Math.ceil(mInfoPaint.measureText(value));
        // Right-aligned at x plus its rounded-up width plus 2 dp, so the label starts 2 dp right
        // of the pane's left edge.
        canvas.drawText(value, outPoint.x + vlaueW + dp2Px(2), outPoint.y - mInfoPaint.ascent(), mInfoPaint);//画成交量的最大值
        mInfoPaint.setColor(COLOR_NORMAL_TEXT);

        int index = 0;
        if (mIsOL) {
            for (int i = mViewPort.mCurLeft; i < mViewPort.mCurRight && i < mOlUnitCache.size(); i++) {
                mBC.caculateRectF(index, Math.abs(mOlUnitCache.get(i).m_shares), 0.f, outRect);
                OL_Unit unit = mOlUnitCache.get(i);
                // Intraday bars are coloured by price change: the first slot against mClose, later
                // slots against the previous cached unit.
                if (i == 0) {
                    mCandlePaint.setColor(mStyle.getColor(unit.m_price - mClose));
                } else {
                    mCandlePaint.setColor(mStyle.getColor(unit.m_price - mOlUnitCache.get(i - 1).m_price));
                }
                canvas.drawRect(outRect.left, outRect.top, outRect.right, outRect.bottom, mCandlePaint);//画成交量
                index++;
            }
        } else {
            for (int i = mViewPort.mCurLeft; i < mViewPort.mCurRight && i < mVOL.mVol.length; i++) {
                mBC.caculateRectF(index, Math.abs(mVOL.mVol[i]), 0.f, outRect);
                // In candlestick mode the sign of mVol picks the colour while its absolute value
                // sets the height.
                mCandlePaint.setColor(mStyle.getColor(mVOL.mVol[i]));
                canvas.drawRect(1 + outRect.left, outRect.top, outRect.right - 1, outRect.bottom, mCandlePaint);//画成交量
                index++;
            }
        }

        // The pressed slot's volume is written left-aligned at the same top-left spot as the
        // maximum label, lifted 3 px above that row.
        if (mIsLongPressed) {
            int position = mViewPort.mCurLeft + mBC.caculateIndexOfPoint(mLongPressedPoint.x, mLongPressedPoint.y);
            mBC.caculatePointF(0, 1, outPoint);
            if (mIsOL) {
                if (position >= mViewPort.mCurLeft && position < mOlUnitCache.size()) {
                    mInfoPaint.setTextAlign(Align.LEFT);
                    canvas.drawText(StockUtil.formatValueWithUnit(Math.abs(mOlUnitCache.get(position).m_shares), "0.00", "###", "###"), outPoint.x, (outPoint.y - mInfoPaint.descent() - 3), mInfoPaint);//画成交量交量值
                }
            } else {
                if (position >= mViewPort.mCurLeft && position < mVOL.mVol.length) {
                    mInfoPaint.setTextAlign(Align.LEFT);
                    canvas.drawText(StockUtil.formatValueWithUnit(Math.abs(mVOL.mVol[position]), "0.00", "###", "###"), outPoint.x, (outPoint.y - mInfoPaint.descent() - 3), mInfoPaint);//画成交量交量值
                }
            }
        }
    }

    /**
     * Draws the RSI6 and RSI12 lines at slot centres, range labels with one decimal, and a legend
     * or the pressed slot's values; the loop is bounded by mUnit, so it draws candlestick-mode
     * data.
     */
    public void drawRSI(Canvas canvas) {
        if (mRSI.mRSI6.length > 0) {
            RectF mOutRect = new RectF();
            PointF mOutPoint = new PointF();
            Path pathRSI6 = new Path();
            Path pathRSI12 = new Path();
            boolean pathStart = false;
            int index = 0;
            for (int i = mViewPort.mCurLeft; i < mUnit.size() && i < mViewPort.mCurRight; i++) {
                if (!pathStart) {
                    mBC.caculatePointF(index, mRSI.mRSI6[i], mOutPoint);
                    pathRSI6.moveTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    mBC.caculatePointF(index, mRSI.mRSI12[i], mOutPoint);
                    pathRSI12.moveTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    pathStart = true;
                } else {
                    mBC.caculatePointF(index, mRSI.mRSI6[i], mOutPoint);
                    pathRSI6.lineTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    mBC.caculatePointF(index, mRSI.mRSI12[i], mOutPoint);
                    pathRSI12.lineTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                }
                index++;
            }
            mKLinePaint.setStrokeWidth(1.f);
            mKLinePaint.setColor(COLOR_KLINE_RSI6);
            canvas.drawPath(pathRSI6, mKLinePaint);//副图
            mKLinePaint.setColor(COLOR_KLINE_RSI12);
            canvas.drawPath(pathRSI12, mKLinePaint);//副图

            mInfoPaint.setTextSize(dp2Px(9));
            mInfoPaint.setTextAlign(Align.RIGHT);
            mBC.caculatePointF(0, 1, mOutPoint);
            String value = JNumber.formatFloat(mBCMax, "0.0");
            float mBCMaxW = mInfoPaint.measureText(value);
            canvas.drawText(value, mOutPoint.x + mBCMaxW, mOutPoint.y - mInfoPaint.ascent(), mInfoPaint);//画副图的两个左上右下的值
            mInfoPaint.setTextAlign(Align.RIGHT);
            mBC.caculatePointF(0, 0.f, mOutPoint);
            value = JNumber.formatFloat(mBCMin, "0.0");
            float mBCMinW = mInfoPaint.measureText(value);
            canvas.drawText(value, mOutPoint.x + mBCMinW, mOutPoint.y - mInfoPaint.descent(), mInfoPaint);//画副图的两个左上右下的值
            mInfoPaint.setTextAlign(Align.RIGHT);

            int position = mViewPort.mCurLeft + mBC.caculateIndexOfPoint(mLongPressedPoint.x, mLongPressedPoint.y);
            mBC.caculatePointF(0, 1, mOutPoint);
            if (mIsLongPressed) {
                // With right alignment, a first offset of the text's own width plus 8 dp starts
                // RSI6 8 dp in from the left edge; the offset then grows by that width plus 12 dp
                // for the RSI12 text.
                if (position >= mViewPort.mCurLeft && position < mRSI.mRSI6.length) {
                    float offset = 0.f;
                    String text = "RSI6:" + JNumber.formatFloat(mRSI.mRSI6[position], "0.00 ");
                    offset += mInfoPaint.measureText(text) + dp2Px(8);
                    mInfoPaint.setColor(COLOR_KLINE_RSI6);
                    canvas.drawText(text, mOutPoint.x + offset, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的RSI的值
                    offset += mInfoPaint.measureText(text) + dp2Px(12);
                    text = "RSI12:" + JNumber.formatFloat(mRSI.mRSI12[position], "0.00 ");
                    mInfoPaint.setColor(COLOR_KLINE_RSI12);
                    canvas.drawText(text, mOutPoint.x + offset, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的RSI的值
                }
            } else {
                mInfoPaint.setColor(COLOR_NORMAL_TEXT);
                String rsi = "RSI(6,12)";
                float w = mInfoPaint.measureText(rsi);
                canvas.drawText(rsi, mOutPoint.x + w, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的RSI的值
            }
            mInfoPaint.setColor(COLOR_NORMAL_TEXT);
        }
    }

    /**
     * Draws the K, D and J lines over the visible window with range labels and a legend or the
     * pressed slot's values; nothing is drawn until mKDJ.size is positive.
     */
    public void drawKDJ(Canvas canvas) {
        if (mKDJ.size > 0) {
            RectF mOutRect = new RectF();
            PointF mOutPoint = new PointF();
            Path pathK = new Path();
            Path pathD = new Path();
            Path pathJ = new Path();
            boolean pathStart = false;
            int index = 0;
            for (int i = mViewPort.mCurLeft; i < mUnit.size() && i < mViewPort.mCurRight; i++) {
                if (!pathStart) {
                    mBC.caculatePointF(index, mKDJ.mK[i], mOutPoint);
                    pathK.moveTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    mBC.caculatePointF(index, mKDJ.mD[i], mOutPoint);
                    pathD.moveTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    mBC.caculatePointF(index, mKDJ.mJ[i], mOutPoint);
                    pathJ.moveTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    pathStart = true;
                } else {
                    mBC.caculatePointF(index, mKDJ.mK[i], mOutPoint);
                    pathK.lineTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    mBC.caculatePointF(index, mKDJ.mD[i], mOutPoint);
                    pathD.lineTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                    mBC.caculatePointF(index, mKDJ.mJ[i], mOutPoint);
                    pathJ.lineTo(mOutPoint.x + mBC.mIntervalX / 2, mOutPoint.y);
                }
                index++;
            }
            mKLinePaint.setStrokeWidth(1.f);
            mKLinePaint.setColor(COLOR_KLINE_K);
            canvas.drawPath(pathK, mKLinePaint);//副图
            mKLinePaint.setColor(COLOR_KLINE_D);
            canvas.drawPath(pathD, mKLinePaint);//副图
            mKLinePaint.setColor(COLOR_KLINE_J);
            canvas.drawPath(pathJ, mKLinePaint);//副图

            mInfoPaint.setTextSize(dp2Px(9));
            mInfoPaint.setTextAlign(Align.RIGHT);
            mBC.caculatePointF(0, 1, mOutPoint);
            String value = JNumber.formatFloat(mBCMax, "0.00");
            float mBCMaxW = mInfoPaint.measureText(value);
            // The two range labels are drawn at a fixed 18 px text size, which mInfoPaint keeps
            // for the readouts and legend below.
            mInfoPaint.setTextSize(18);
            canvas.drawText(value, mOutPoint.x + mBCMaxW, mOutPoint.y - mInfoPaint.ascent(), mInfoPaint);//画副图的两个左上右下的值
            mInfoPaint.setTextAlign(Align.RIGHT);
            mBC.caculatePointF(0, 0.f, mOutPoint);
            value = JNumber.formatFloat(mBCMin, "0.00");
            float mBCMinW = mInfoPaint.measureText(value);
            mInfoPaint.setTextSize(18);
            canvas.drawText(value, mOutPoint.x + mBCMinW, mOutPoint.y - mInfoPaint.descent(), mInfoPaint);//画副图的两个左上右下的值
            mInfoPaint.setTextAlign(Align.RIGHT);

            // The slot under the finger is mapped to a data index the same way as in drawMACD and
            // checked against the K array length.
            int position = mViewPort.mCurLeft + mBC.caculateIndexOfPoint(mLongPressedPoint.x, mLongPressedPoint.y);
            mBC.caculatePointF(0, 1, mOutPoint);
            if (mIsLongPressed) {
                if (position >= mViewPort.mCurLeft && position < mKDJ.mK.length) {
                    float offset = 0.f;
                    String text = "K:" + JNumber.formatFloat(mKDJ.mK[position], "0.00#") + " ";
                    offset += mInfoPaint.measureText(text);
                    mInfoPaint.setColor(COLOR_KLINE_K);
                    canvas.drawText(text, mOutPoint.x + offset, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的KDJ的值
                    offset += mInfoPaint.measureText(text) + dp2Px(8);
                    text = "D:" + JNumber.formatFloat(mKDJ.mD[position], "0.0## ");
                    mInfoPaint.setColor(COLOR_KLINE_D);
                    canvas.drawText(text, mOutPoint.x + offset, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的KDJ的值
                    offset += mInfoPaint.measureText(text) + dp2Px(12);
                    text = "J:" + JNumber.formatFloat(mKDJ.mJ[position], "0.0## ");
                    mInfoPaint.setColor(COLOR_KLINE_J);
                    canvas.drawText(text, mOutPoint.x + offset, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的KDJ的值
                }
            } else {
                mInfoPaint.setColor(COLOR_NORMAL_TEXT);
                String kdj = "KDJ(9,3,3)";
                float w = mInfoPaint.measureText(kdj);
                canvas.drawText(kdj, mOutPoint.x + w, mOutPoint.y - mInfoPaint.descent() - 3, mInfoPaint);//画副图的KDJ的值
            }
            mInfoPaint.setColor(COLOR_NORMAL_TEXT);
        }
    }

    /**
     * Draws candlestick mode: the lower indicator first, then each visible candle's wick, body,
     * optional listing and trade-signal markers and time labels, then the three moving averages,
     * and finally the detail box while long-pressed.
     */
    public void drawData(Canvas canvas) {
        if (mUnit.size() > 0) {
            RectF mOutFect = new RectF();
            RectF mInnerRect = new RectF();
            PointF mOutPoint = new PointF();
            int index = 0;
            Path sma5Path = new Path();
            Path sma10Path = new Path();
            Path sma20Path = new Path();
            boolean pathStart = false;

            switch (mCurKPI) {
                case KPI_VOL:
                    drawVOL(canvas);
                    break;
                case KPI_MACD:
                    drawMACD(canvas);
                    break;
                case KPI_RSI:
                    drawRSI(canvas);
                    break;
                case KPI_KDJ:
                    drawKDJ(canvas);
                    break;
                default:
                    break;
            }
            KLine_Unit unit = null;
            DateTrack track = null, preNode = null;
            for (int i = mViewPort.mCurLeft; i < mUnit.size() && i < mViewPort.mCurRight; i++) {
                unit = mUnit.get(i);
                // caculateCandleRectF fills both rects for slot index; each is then inset 1 px per
                // side so neighbouring candles stay apart.
                mTC.caculateCandleRectF(index, mUnit.get(i), mOutFect, mInnerRect);
                //添加填充
                mOutFect.left += 1;
                mOutFect.right -= 1;

                mInnerRect.left += 1;
                mInnerRect.right -= 1;
                // A body under 1 px tall, as when open equals close, is forced to 1 px so it still
                // shows as a line.
                if (mInnerRect.bottom - mInnerRect.top < 1) {//矩形在重合的时候
                    mInnerRect.top = mInnerRect.bottom - 1;
                }

                //mOutFect只负责画线，mInnerRect负责画矩形
                if (!pathStart) {
                    mTC.caculatePointF(index, mSMA5[i], mOutPoint);
                    sma5Path.moveTo(mOutPoint.x + mTC.mIntervalX / 2, mOutPoint.y);
                    mTC.caculatePointF(index, mSMA10[i], mOutPoint);
                    sma10Path.moveTo(mOutPoint.x + mTC.mIntervalX / 2, mOutPoint.y);
                    mTC.caculatePointF(index, mSMA20[i], mOutPoint);
                    sma20Path.moveTo(mOutPoint.x + mTC.mIntervalX / 2, mOutPoint.y);
                    pathStart = true;
                } else {
                    mTC.caculatePointF(index, mSMA5[i], mOutPoint);
                    sma5Path.lineTo(mOutPoint.x + mTC.mIntervalX / 2, mOutPoint.y);
                    mTC.caculatePointF(index, mSMA10[i], mOutPoint);
                    sma10Path.lineTo(mOutPoint.x + mTC.mIntervalX / 2, mOutPoint.y);
                    mTC.caculatePointF(index, mSMA20[i], mOutPoint);
                    sma20Path.lineTo(mOutPoint.x + mTC.mIntervalX / 2, mOutPoint.y);
                }

                // The colour follows close minus open; when they are equal and a previous candle
                // exists, a close at or above the previous close takes getColor(1) and a lower one
                // getColor(-1). The first candle of the series keeps getColor(0).
                mCandlePaint.setColor(mStyle.getColor(unit.m_close - unit.m_open));

                if (i >= 1) {
                    if (unit.m_close == unit.m_open) {
                        KLine_Unit preUnit = mUnit.get(i - 1);
                        if (unit.m_close >= preUnit.m_close) {
                            mCandlePaint.setColor(mStyle.getColor(1));
                        } else if (unit.m_close < preUnit.m_close) {
                            mCandlePaint.setColor(mStyle.getColor(-1));
                        }
                    }
                }
                canvas.drawLine(mOutFect.centerX(), mOutFect.top, mOutFect.centerX(), mOutFect.bottom, mCandlePaint);//画蜡烛线线
                canvas.drawRect(mInnerRect, mCandlePaint);//画蜡烛线

                // The listing marker can only go on index 0 of the series, so it appears only when
                // the window starts there, and only if m_listingdate is on or after that candle's
                // date.
                if (i == 0 && !isShowOnceAnpan && m_listingdate >= mUnit.get(i).m_date) {
                    drawKlineAnPan(canvas, mInnerRect);
                    isShowOnceAnpan = true;
                }


                // Signals are drawn only for the "day" type: a circle around the body centre with
                // radius equal to the body width, and a 20 dp tall box twice the body width, 10 dp
                // above the circle for "S" and 10 dp below it for any other direction.
                if ("day".equals(mCurType)) {
                    TradeingSignal ts = mSignal.get(String.valueOf(unit.m_date));
                    if (ts != null) {
                        mGridPaint.setColor(COLOR_NORMAL_TEXT);
                        canvas.drawCircle(mInnerRect.centerX(), mInnerRect.centerY(), mInnerRect.width(), mGridPaint);
                        int left, top, right, bottom;
                        left = (int) (mInnerRect.centerX() - mInnerRect.width());
                        right = (int) (left + 2 * mInnerRect.width());
                        if ("S".equals(ts.m_dir)) {
                            bottom = (int) (mInnerRect.centerY() - mInnerRect.width() - dp2Px(10));
                            top = (int) (bottom - dp2Px(20));
                        } else {
                            top = (int) (mInnerRect.centerY() + mInnerRect.width() + dp2Px(10));
                            bottom = (int) (top + dp2Px(20));
                        }
                        mTSR.set(left, top, right, bottom);
                        drawTradeSignal(canvas, mTSR, ts);
                        mGridPaint.setColor(COLOR_GRID);
                    }
                }

                // With klineMinuteType 0, DateTrack decides when a month label is due: the first
                // label and any label in a new year show "year-month", others only the month,
                // placed at the returned markIndex.
                if (klineMinuteType == 0) {
                    if (track == null) {
                        track = DateTrack.create(index, mUnit.get(i).m_date, mUnit.get(i).m_minute);
                    } else {
                        DateTrack dt = track.track(index, mUnit.get(i).m_date, mUnit.get(i).m_minute);
                        if (dt != null) {

                            mTC.caculatePointF(dt.markIndex, mTC.mMinYValue, mOutPoint);
                            mInfoPaint.setTextAlign(Align.LEFT);
                            mInfoPaint.setTextSize(dp2Px(9));

                            if (preNode == null) {
                                canvas.drawText(dt.markYear + "-" + dt.markMonth, mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
                            } else if (dt.markYear == preNode.markYear) {
                                canvas.drawText(String.valueOf(dt.markMonth), mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
                            } else {
                                canvas.drawText(dt.markYear + "-" + dt.markMonth, mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
                            }
                            LogUtils.d("track" + dt.markYear + ":" + dt.markMonth);
                            preNode = dt;
                        }
                    }
                } else {
                    // Minute charts create a fresh track per candle and let drawKlineMinuteView
                    // decide whether this candle gets a label.
                    track = DateTrack.create(index, mUnit.get(i).m_date, mUnit.get(i).m_minute);
                    drawKlineMinuteView(klineMinuteType, track, index, mOutPoint, canvas);
                }
                index++;
            }


            // track.end() can return one more label for the last tracked candle, drawn with the
            // same year rule; in minute mode track is the last drawn candle's.
            DateTrack dt = null;
            if (track != null) {
                dt = track.end();
            }
            if (dt != null) {
                mTC.caculatePointF(dt.markIndex, mTC.mMinYValue, mOutPoint);
                mInfoPaint.setTextAlign(Align.LEFT);
                mInfoPaint.setTextSize(dp2Px(9));

                if (preNode == null) {
                    canvas.drawText(dt.markYear + "-" + dt.markMonth, mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
                } else if (dt.markYear == preNode.markYear) {
                    canvas.drawText(String.valueOf(dt.markMonth), mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
                } else {
                    canvas.drawText(dt.markYear + "-" + dt.markMonth, mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
                }
                LogUtils.d("end" + dt.markYear + ":" + dt.markMonth);
            }

            mKLinePaint.setStrokeWidth(1.f);
            mKLinePaint.setColor(COLOR_KLINE_SMA5);
            canvas.drawPath(sma5Path, mKLinePaint);//上图  ma5,ma10,ma20
            mKLinePaint.setColor(COLOR_KLINE_SMA10);
            canvas.drawPath(sma10Path, mKLinePaint);//上图
            mKLinePaint.setColor(COLOR_KLINE_SMA20);
            canvas.drawPath(sma20Path, mKLinePaint);//上图

            mInfoPaint.setTextAlign(Align.LEFT);
            // The pressed slot is found through mBC, whose x mapping matches mTC, so the index
            // also picks the candle.
            int position = mViewPort.mCurLeft + mBC.caculateIndexOfPoint(mLongPressedPoint.x, mLongPressedPoint.y);
            mBC.caculatePointF(0, 1.f, mOutPoint);

            if (mIsLongPressed) {
                if (position >= mViewPort.mCurLeft && position < mUnit.size()) {


                    // The detail box is 70 by 87 dp in the top-right corner of the main pane and
                    // holds a date line followed by six rows 11 dp apart: close, open, high, low,
                    // volume and turnover.
                    float rectWidth = dp2Px(70);
                    float rectHeight = dp2Px(87);
                    int top = (int) (mTC.mOrigin.y - mTC.mMaxY);
                    int right = (int) (mTC.mOrigin.x + mTC.mMaxX);
                    int left = (int) (right - rectWidth);
                    int bottom = (int) (top + rectHeight);


                    mDR.set(left, top, right, bottom);
                    mDetailRectDrawable.setBounds(mDR);
                    mDetailRectDrawable.draw(canvas);
                    float padding = dp2Px(3);

                    KLine_Unit unit2 = mUnit.get(position);
                    float positionY = mDR.top + dp2Px(14);

                    mInfoPaint.setTextAlign(Align.CENTER);
                    // Day-based charts show yyyy-MM-dd; minute charts show month/day/time built
                    // from JDate.
                    if (klineMinuteType == 0) {
                        String text = JDate.getFormatDate(unit2.m_date, "yyyy-MM-dd");
                        canvas.drawText(text, mDR.centerX(), positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛日期
                    } else {
                        String text = JDate.getMonth(unit2.m_date) + "/" + JDate.getDay(unit2.m_date) + "/" + JDate.formatTime(unit2.m_minute);
                        canvas.drawText(text, mDR.centerX(), positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛日期
                    }

                    // Row text size comes from the sp_px18 dimension resource and stays on
                    // mInfoPaint afterwards.
                    mInfoPaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp_px18));
                    positionY += dp2Px(11);
                    mInfoPaint.setTextAlign(Align.LEFT);
                    canvas.drawText("收", mDR.left + padding, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛收
                    mInfoPaint.setTextAlign(Align.RIGHT);
                    canvas.drawText(ReportBase.formatPrice(mStockCode, unit2.m_close), mDR.right - padding, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛收据


                    positionY += dp2Px(11);
                    mInfoPaint.setTextAlign(Align.LEFT);
                    canvas.drawText("开", mDR.left + 6, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛开
                    mInfoPaint.setTextAlign(Align.RIGHT);
                    canvas.drawText(ReportBase.formatPrice(mStockCode, unit2.m_open), mDR.right - padding, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛开据


                    positionY += dp2Px(11);
                    mInfoPaint.setTextAlign(Align.LEFT);
                    canvas.drawText("高", mDR.left + 6, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛高
                    mInfoPaint.setTextAlign(Align.RIGHT);
                    canvas.drawText(ReportBase.formatPrice(mStockCode, unit2.m_high), mDR.right - padding, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛高据

                    positionY += dp2Px(11);
                    mInfoPaint.setTextAlign(Align.LEFT);
                    canvas.drawText("低", mDR.left + 6, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛低
                    mInfoPaint.setTextAlign(Align.RIGHT);
                    canvas.drawText(ReportBase.formatPrice(mStockCode, unit2.m_low), mDR.right - padding, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛低据


                    positionY += dp2Px(11);
                    mInfoPaint.setTextAlign(Align.LEFT);
                    canvas.drawText("量", mDR.left + 6, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛量
                    mInfoPaint.setTextAlign(Align.RIGHT);
                    canvas.drawText(StockUtil.formatValueWithUnit(unit2.m_shares), mDR.right - padding, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛量据

                    positionY += dp2Px(11);
                    mInfoPaint.setTextAlign(Align.LEFT);
                    canvas.drawText("额", mDR.left + 6, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛额
                    mInfoPaint.setTextAlign(Align.RIGHT);
                    canvas.drawText(StockUtil.formatValueWithUnit(unit2.m_turnover), mDR.right - padding, positionY - mInfoPaint.descent(), mInfoPaint);//画蜡烛额据


                }
            }
        }
    }

    /**
     * 画分钟k线横轴的时间标签
     */
    private void drawKlineMinuteView(int klineMinuteType, DateTrack track, int index, PointF mOutPoint, Canvas canvas) {

        LogUtils.d(klineMinuteType + "index" + track);
        mTC.caculatePointF(index, mTC.mMinYValue, mOutPoint);
        mInfoPaint.setTextAlign(Align.LEFT);
        mInfoPaint.setTextSize(dp2Px(9));


        // The digits after the first two of markMinute decide the label: 1030 gives "30", 1000
        // gives "00", 945 gives "5" and 930 gives "0". markMinute needs at least three digits,
        // otherwise substring or parseInt throws.
        String substring = String.valueOf(track.markMinute).substring(2);
        int lastnum = Integer.parseInt(substring);
        // Slot 0 gets "year-month" and a 930 candle gets "month/day"; both are drawn at the same
        // spot when slot 0 falls on 930.
        if (index == 0) {
            canvas.drawText(track.markYear + "-" + track.markMonth,
                    mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
        }

        if (track.markMinute == 930) {
            canvas.drawText(track.markMonth + "/" + track.markDay,
                    mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
        }

        // Type 1 labels minutes whose trailing part is a multiple of 30 except 930, e.g. 1000 and
        // 1030 but not 945; type 5 labels only a trailing "00", e.g. 1000 and 1100. Other types
        // draw only the labels above.
        if (klineMinuteType == 1) {
            if ((lastnum % 30 == 0) && track.markMinute != 930) {
                canvas.drawText(track.markMinute + "",
                        mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
            }
        } else if (klineMinuteType == 5) {
            if (TextUtils.equals("00", substring)) {
                canvas.drawText(track.markMinute + "",
                        mOutPoint.x, mOutPoint.y - mInfoPaint.ascent() + dp2Px(2), mInfoPaint);
            }
        }
    }

    /**
     * Read while drawing candlestick data; nothing is redrawn here, so it takes effect at the next
     * draw.
     */
    public void setKlineMinuteType(int minuteType) {
        klineMinuteType = minuteType;
    }


    /**
     * Writes two lines inside rect with a rule between them: for "S" the arrow ↓ is on top and the
     * price below, otherwise the price is on top and ↑ below, so with drawData's placement the
     * price is always the line nearest the candle.
     */
    private void drawTradeSignal(Canvas canvas, Rect rect, TradeingSignal ts) {
        mInfoPaint.setTextAlign(Align.CENTER);
        mInfoPaint.setTextSize(18);
        if ("S".equals(ts.m_dir)) {
            canvas.drawText("↓", rect.centerX(), rect.top - mInfoPaint.ascent(), mInfoPaint);
            // The rule sits at the first line's descent, and the second baseline is one text
            // height lower: top minus twice the ascent plus the descent.
            canvas.drawLine(rect.left, rect.top - mInfoPaint.ascent() + mInfoPaint.descent(),
                    rect.right, rect.top - mInfoPaint.ascent() + mInfoPaint.descent(), mGridPaint);
            canvas.drawText(JNumber.formatFloat(ts.m_price, "0.0###"),
                    rect.centerX(), rect.top - 2 * mInfoPaint.ascent() + mInfoPaint.descent(), mInfoPaint);
        } else {
            canvas.drawText(JNumber.formatFloat(ts.m_price, "0.0###"),
                    rect.centerX(), rect.top - mInfoPaint.ascent(), mInfoPaint);
            canvas.drawLine(rect.left, rect.top - mInfoPaint.ascent() + mInfoPaint.descent(),
                    rect.right, rect.top - mInfoPaint.ascent() + mInfoPaint.descent(), mGridPaint);
            canvas.drawText("↑", rect.centerX(), rect.top - 2 * mInfoPaint.ascent() + mInfoPaint.descent(), mInfoPaint);
        }
    }

    /**
     * Draws the intraday price line, average line and gradient fill, the latest-price dot, volume
     * bars when VOL is selected, the session labels and the long-press price line; it also
     * rebuilds mOlUnitCache, which drawVOL and the readout use.
     */
    public void drawOL_Data(Canvas canvas) {
        RectF mOutRect = new RectF();
        PointF mOutPoint = new PointF();
        PointF bgPoint = new PointF();
        int index = 0;
        Path avgPath = new Path();
        Path pricePath = new Path();
        Path bgPath = new Path();
        boolean avgPathStart = false, pricePathStart = false, bgPathStart = false;
        OL_Unit unit;
        OL_Unit lastUnit = null;
        float prePrice = mClose;
        float preAvg = mClose;

        float recordMaxY = 300;
        mOlUnitCache.clear();
        // i only advances when a source unit is consumed; when a unit's m_position is ahead of the
        // running index, a placeholder with the previous price and average fills the slot. Units
        // at positions 0 and 2 give slots 0, 1 and 2 as the first unit, a copy of its prices and
        // the second unit.
        for (int i = 0; i < mOl.m_units.size() && i < mViewPort.mCurRight; ) {
            unit = mOl.m_units.get(i);
            if (unit.m_position > index) {
                unit = new OL_Unit();
                unit.m_price = prePrice;
                unit.m_avgPrice = preAvg;
            } else {
                i++;
            }
            lastUnit = unit;
            mOlUnitCache.add(index, unit);


            prePrice = unit.m_price;
            preAvg = unit.m_avgPrice;
            mTC.caculatePointF(index, unit.m_avgPrice, mOutPoint);
            if (!avgPathStart) {
                avgPath.moveTo(mOutPoint.x, mOutPoint.y);
                avgPathStart = true;
            } else {
                avgPath.lineTo(mOutPoint.x, mOutPoint.y);
            }
            mTC.caculatePointF(index, unit.m_price, mOutPoint);

            if (!pricePathStart) {
                pricePath.moveTo(mOutPoint.x, mOutPoint.y);
                pricePathStart = true;
            } else {
                pricePath.lineTo(mOutPoint.x, mOutPoint.y);
            }

            mTC.caculatePointF(index, unit.m_price, bgPoint);
            if (!bgPathStart) {
                // The fill path starts at the pane origin, follows the price points, and is closed
                // back down to the axis after the loop.
                bgPath.moveTo(mTC.mOrigin.x, mTC.mOrigin.y);
                bgPath.lineTo(mTC.mOrigin.x, mTC.mOrigin.y);
                bgPath.lineTo(bgPoint.x, bgPoint.y);
                bgPathStart = true;
            } else {
                bgPath.lineTo(bgPoint.x, bgPoint.y);
            }

            // recordMaxY ends as the smallest y, the highest price point on screen, unless no
            // point lies above y = 300.
            if (recordMaxY > bgPoint.y) {
                recordMaxY = bgPoint.y;
            }

            index++;
        }

        bgPath.lineTo(bgPoint.x, mTC.mOrigin.y);
        bgPath.lineTo(mTC.mOrigin.x, mTC.mOrigin.y);

        mKLinePaint.setStrokeWidth(2);
        mKLinePaint.setColor(COLOR_OL_AVG_LINE);
        canvas.drawPath(avgPath, mKLinePaint);//主图
        mKLinePaint.setColor(COLOR_OL_PRICE_LINE);
        canvas.drawPath(pricePath, mKLinePaint);//主图
        mKLinePaint.setColor(0xFFFF0000);

        // The fill fades from alpha 0x20 at the highest price point to transparent at y equal to
        // mTC.mMaxY.
        LinearGradient shader = new LinearGradient(0, recordMaxY, 0, mTC.mMaxY, 0x20308FFF, 0x00308FFF, TileMode.CLAMP);
        mKlineBGPaint.setShader(shader);

        canvas.drawPath(bgPath, mKlineBGPaint);


        // The dot sits on the last price point, coloured by the change since the price of the
        // previous draw; every redraw updates mLastRefreshOLPrice, so a redraw without new data
        // colours it with getColor(0).
        if (lastUnit != null) {
            mCandlePaint.setColor(mStyle.getColor(lastUnit.m_price - mLastRefreshOLPrice));
            canvas.drawCircle(mOutPoint.x, mOutPoint.y, dp2Px(2), mCandlePaint);
            mLastRefreshOLPrice = lastUnit.m_price;
        }
        // VOL is the only lower-pane drawing in intraday mode.
        if (mCurKPI == KPI_VOL) {
            drawVOL(canvas);
        }

        drawOLTradeSession(canvas);

        if (mIsLongPressed) {
            // Here the slot comes from mTC; a horizontal line is drawn at the pressed slot's
            // price, with the price written from the pane's left edge.
            int position = mViewPort.mCurLeft + mTC.caculateIndexOfPoint(mLongPressedPoint.x, mLongPressedPoint.y);
            if (position >= 0 && position < mOlUnitCache.size()) {
                mTC.caculatePointF(position - mViewPort.mCurLeft, mOlUnitCache.get(position).m_price, mOutPoint);
                canvas.drawLine(mTC.mOrigin.x, mOutPoint.y, (mTC.mOrigin.x + mTC.mMaxX), mOutPoint.y, longPressLinePaint);
                mInfoPaint.setTextAlign(Align.RIGHT);
                String formatPrice = ReportBase.formatPrice(mStockCode, mOlUnitCache.get(position).m_price);
                float priceWidth = mInfoPaint.measureText(formatPrice);
                canvas.drawText(formatPrice, mTC.mOrigin.x + priceWidth, mOutPoint.y - mInfoPaint.ascent(), mInfoPaint);
            }
        }
    }

    /**
     * Scales by densityDpi over DENSITY_DEFAULT (160): at 480 dpi, 10 dp gives 30 px. The cast
     * keeps the division in floating point, so 420 dpi gives a factor of 2.625.
     */
    public float dp2Px(float dp) {
        return (float) mMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT * dp;
    }

    /**
     * Trailing mean of closes over up to days entries; early entries average what exists, e.g.
     * days 5 at index 2 gives (c0+c1+c2)/3. The result has one entry per unit and is empty for an
     * empty series.
     */
    private float[] calculateSMA(Vector<KLine_Unit> kline, int days) {
        float[] sma = new float[kline.size()];
        int num = 0;
        for (int i = 0; i < kline.size(); i++) {
            num = Math.min(i + 1, days);
            float total = 0.f;
            for (int j = 0; j < num; j++) {
                total += kline.get(i - j).m_close;
            }
            sma[i] = total / num;
        }

        return sma;
    }

    /**
     * Returns {max, min} over data from left up to but excluding right; null or empty data gives
     * {0, 0}. left must be a valid index, and when right is not beyond left + 1 both values are
     * data[left].
     */
    private float[] calculateExtreValue(float[] data, int left, int right) {
        float max = 0.f, min = 0.f;
        if (data != null && data.length > 0) {
            max = data[left];
            min = data[left];
            for (int i = left + 1; i < right; i++) {
                if (data[i] > max) {
                    max = data[i];
                }

                if (data[i] < min) {
                    min = data[i];
                }
            }
        }
        float[] result = {max, min};
        return result;
    }

    /**
     * Same scan as calculateExtreValue on absolute values, but any exception, such as left lying
     * past the end of data, is caught and an empty array returned, which configCoordinator's VOL
     * branch treats as a zero range.
     */
    private float[] calculateExtreValueIgnoreSign(float[] data, int left, int right) {
        float[] result = {};
        float max = 0.f, min = 0.f;
        try {
            if (data != null && data.length > 0) {
                max = Math.abs(data[left]);
                min = Math.abs(data[left]);
                for (int i = left + 1; i < right; i++) {
                    if (Math.abs(data[i]) > max) {
                        max = Math.abs(data[i]);
                    }

                    if (Math.abs(data[i]) < min) {
                        min = Math.abs(data[i]);
                    }
                }
            }
            result = new float[]{max, min};
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Pinch zoom only acts in candlestick mode with at least 15 candles, outside long press and
     * with gestures enabled; otherwise the event is consumed with no effect.
     */
    private final OnScaleGestureListener mScaleGestureListener = new SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(
                ScaleGestureDetector detector) {
            Log.e(TAG, "onScale：" + detector.getCurrentSpanX());
            if (mIsOL || mUnit.size() < 15 || mIsLongPressed || (!mEnableGesture)) {
                return true;
            }
            // A true from ViewPort.onScale means the window changed, so ranges and coordinators
            // are rebuilt before redrawing.
            if (mViewPort.onScale(detector.getCurrentSpanX())) {
                configCoordinator();
                invalidate();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mViewPort.mScaleInitSpanX = 0.f;
        }

    };

    private final SimpleOnGestureListener mGestureListener = new SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // During a long press a scroll only redraws, so the crosshair and readouts follow
            // mLongPressedPoint, which onTouchEvent updates on every move; otherwise the ViewPort
            // scrolls and, if it moved, ranges are rebuilt. Unlike pinching, scrolling is not
            // blocked here in intraday mode.
            if (mEnableGesture) {
                if (mIsLongPressed) {
                    invalidate();
                } else {
                    if (mViewPort.onScroll(e1, e2, distanceX, distanceY, onScrollEndListener)) {
                        configCoordinator();
                        invalidate();
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap reaches the listener whether or not gestures are enabled.
            if (mOnClickListener != null) {
                mOnClickListener.onClick();
            }
            return true;
        }
    };

    /**
     * Public entry for changing the lower pane: computes the new indicator's data, recomputes the
     * ranges and redraws.
     */
    public void useKPI(int kpi) {
        switchKPI(kpi);
        configCoordinator();
        invalidate();
    }

    /**
     * Candlestick mode computes the chosen indicator from mUnit; intraday mode computes MACD, RSI
     * or KDJ from mOl and leaves VOL alone, because setDataOL fills mVOL minute by minute. Only
     * the chosen indicator is computed, so each switch recomputes it.
     */
    private void switchKPI(int kpi) {
        mCurKPI = kpi;
        if (!mIsOL) {
            switch (mCurKPI) {
                case KPI_VOL:
                    mVOL.init(mUnit);
                    break;
                case KPI_MACD:
                    mMACD.init(mUnit);
                    break;
                case KPI_RSI:
                    mRSI.init(mUnit);
                    break;
                case KPI_KDJ:
                    mKDJ.init(mUnit);
                    break;
                default:
                    break;
            }
        } else {
            switch (mCurKPI) {
                case KPI_MACD:
                    mMACD.init(mOl);
                    break;
                case KPI_RSI:
                    mRSI.init(mOl);
                    break;
                case KPI_KDJ:
                    mKDJ.init(mOl);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Handed to mViewPort.onScroll with each scroll event through setOnScrollEndListener.
     */
    public interface OnScrollEndListener {

        /**
         * 左边滑动到极限
         */
        void onScrollLeftEnd();
    }

    /**
     * Notified on confirmed single taps through the gesture listener.
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Runnable carrying the ACTION_DOWN coordinates; onTouchEvent subclasses it per touch and
     * posts it with a 500 ms delay.
     */
    abstract class LongPressDetector implements Runnable {
        protected float x = 0f;
        protected float y = 0f;

        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
