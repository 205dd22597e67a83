/*
 * Draws a chart of pfr and zdf rows as two lines over seven horizontal grid lines, with percent
 * labels on the right and the first and last dates along the bottom. setLinearData stores the rows
 * and requests a redraw, and onDraw then runs drawDate, drawGrid and drawPoint in that order.
 * drawPoint reads the verticalSpace that drawGrid leaves in its field, and both derive the same
 * axis range through GradeUtils.
 */
package com.velverio.iqdii.module.contest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.module.contest.utils.GradeUtils;
import com.velverio.iqdii.service.contestService.response.ResponseMatchPerformance;
import com.velverio.iqdii.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GradeLineView extends View {
    /**
     * Must stay one more than the six steps getYPer splits the range into. drawGrid reads one
     * label per line, and getYPer returns exactly seven whenever it returns any.
     */
    private static final int LINE_NUM = 7;//横线的数量
    private int mCenterX, mCenterY;
    private Paint linePaint;
    private Paint gridPaint;
    private Paint textPaint;
    private Paint datePaint;
    private Paint pointPaint;

    public static final int COLOR_LINE = 0xFFE5E5E5;//边框的颜色
    public static final int COLOR_GREEN = 0xFF308FFF;//pfr折线的颜色
    public static final int COLOR_GRAY = 0xFF7F7F7F;//刻度文字和zdf折线的颜色
    public static final int COLOR_DATE = 0xFFA0A0A0;//日期文字的颜色

    private static final float MARGIN_TOP_TO_LINE = 15;//从视图高度中扣除的高度，单位dp

    private int viewWidth;
    private int viewHeight;
    /**
     * Widest label measured so far. It only grows, so grid lines end left of the widest label ever
     * drawn.
     */
    int maxPerWidth = 0;
    private int date_num;
    /**
     * These four range fields are recomputed from lineDatas by both getYPer and drawPoint on every
     * draw.
     */
    private double refMin;
    private double refMax;
    private int minPerValue;
    private int maxPerValue;
    /**
     * Height of one grid step, written by drawGrid and read by drawPoint. It stays 0 until
     * drawGrid first runs with a non-empty label list.
     */
    private int verticalSpace = 0;
    private int gridHeight;
    private int deltPerValue;
    /**
     * drawDate sets this spacing for the date labels, then drawPoint overwrites it with its own
     * width rule.
     */
    private int horizontalSpace;

    private List<ResponseMatchPerformance.DataBean.ListBean> lineDatas = new ArrayList<ResponseMatchPerformance.DataBean.ListBean>();

    public GradeLineView(Context context) {
        super(context);
        initView();
    }

    public GradeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GradeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        linePaint = new Paint();
        gridPaint = new Paint();
        textPaint = new Paint();
        datePaint = new Paint();
        pointPaint = new Paint();

        linePaint.setColor(COLOR_LINE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        textPaint.setColor(COLOR_GRAY);
        textPaint.setTextSize(dp2px(12));
        textPaint.setAntiAlias(true);
        datePaint.setColor(COLOR_DATE);
        datePaint.setTextSize(dp2px(12));
        datePaint.setAntiAlias(true);
    }

    /**
     * Stores a reference to the caller's list, so later changes to that list show on the next
     * draw. A null list fails inside GradeUtils during drawing.
     */
    public void setLinearData(List<ResponseMatchPerformance.DataBean.ListBean> data) {
        lineDatas = data;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDate(canvas);//画时间轴
        drawGrid(canvas);//画网格
        drawPoint(canvas);//画折线图
    }

    /**
     * Plots both series. Each y is the fraction of the value between floor(min) and ceil(max),
     * with max raised as in getYPer so the range splits into six steps, inverted so that larger
     * values sit higher.
     */
    private void drawPoint(Canvas canvas) {
        double maxPfrValue = GradeUtils.getMaxPfrValue(lineDatas);
        double minPfrValue = GradeUtils.getMinPfrValue(lineDatas);
        double maxZdfValue = GradeUtils.getMaxZdfValue(lineDatas);
        double minZdfValue = GradeUtils.getMinZdfValue(lineDatas);
        refMax = Math.max(maxPfrValue, maxZdfValue);
        refMin = Math.min(minPfrValue, minZdfValue);
        maxPerValue = (int) Math.ceil(refMax);
        minPerValue = (int) Math.floor(refMin);
        //与网格刻度一致：不能被六整除时 max+1
        while ((maxPerValue - minPerValue) % 6 != 0) {
            maxPerValue = maxPerValue + 1;
        }
        date_num = lineDatas.size();

        Path pfrPath = new Path();
        Path zdfPath = new Path();

        Point pfrPoint = new Point();
        Point zdfPoint = new Point();

        pfrPath.reset();
        zdfPath.reset();

        //设置画笔
        pointPaint.reset();
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(4);

        LogUtils.d("maxPerValue" + maxPerValue + "minPerValue" + minPerValue);

         /*
          * 折线区域的高度：视图高度减去保留的15dp
          * */
        int gridHeight = viewHeight - dp2px(MARGIN_TOP_TO_LINE);
        LogUtils.d("gridHeight" + gridHeight);
         /*
          * X轴的原点坐标应该是最左边
          * 默认为0
          * */
        int start = 0;
        // With one or no samples, the spacing keeps whatever value an earlier draw left.
        if (date_num > 1) {
            int siz = date_num - 1;
            // Example: a 1080px view at 3x density with 5 samples gives (1080 - 63) / 4 = 254px.
            horizontalSpace = (viewWidth - dp2px(21)) / siz;
        }

        pfrPoint.x = start;
        zdfPoint.x = start;

        int verHeiht = verticalSpace * LINE_NUM;
        LogUtils.d(verHeiht);
        // 从第一根横线开始绘制
        canvas.translate(0, verticalSpace);
        gridHeight = gridHeight - verticalSpace;
        LogUtils.d("gridHeight" + gridHeight);
        for (int i = 0; i < date_num; i++) {
            ResponseMatchPerformance.DataBean.ListBean lineData = lineDatas.get(i);
            // The range is 0 only when every value is 0. The double division then yields NaN,
            // which the int cast turns into 0, the top line.
            int zeroTestPoint = (maxPerValue - minPerValue);
            double pfrResult = (lineData.getPfr() - minPerValue);
            double zdfResult = (lineData.getZdf() - minPerValue);
            double pftPer = pfrResult / zeroTestPoint;
            double zdfPer = zdfResult / zeroTestPoint;
            LogUtils.d("pftPer" + pftPer + ":zdfPer" + zdfPer);
            // Example: min -2, max 5 raised to 10 (range 12) and pfr 4 give a fraction of 0.5, so
            // y is half of gridHeight.
            pfrPoint.y = (int) ((1.0 - pftPer) * gridHeight);
            zdfPoint.y = (int) ((1.0 - zdfPer) * gridHeight);
            LogUtils.d("pfrPoint.y" + pfrPoint.y + "zdfPoint.y" + zdfPoint.y);
            // Without moveTo, each path would start at the origin and draw an extra segment from
            // there.
            if (i == 0) {
                pfrPath.moveTo(pfrPoint.x, pfrPoint.y);
                zdfPath.moveTo(zdfPoint.x, zdfPoint.y);
            }
            pfrPath.lineTo(pfrPoint.x, pfrPoint.y);
            zdfPath.lineTo(zdfPoint.x, zdfPoint.y);
            pfrPoint.x = pfrPoint.x + horizontalSpace;
            zdfPoint.x = zdfPoint.x + horizontalSpace;
        }
        pointPaint.setColor(COLOR_GREEN);
        canvas.drawPath(pfrPath, pointPaint);
        //重新设置画笔
        pointPaint.reset();
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(4);
        pointPaint.setColor(COLOR_GRAY);
        canvas.drawPath(zdfPath, pointPaint);
    }

    /**
     * 画下侧的时间轴
     */
    private void drawDate(Canvas canvas) {
        date_num = lineDatas.size();
        Point point = new Point();
        point.y = viewHeight;
        // Reserves room for the last date by measuring an eight-digit sample with textPaint, which
        // has the same size as datePaint.
        int textW = (int) textPaint.measureText("20160502");
        if (date_num > 1) {
            int siz = date_num - 1;
            // Example: width 1080px, 20dp = 60px, sample width 200px and 5 dates give (1080 - 60 -
            // 200) / 4 = 205px, so the last date starts at x 820.
            horizontalSpace = (viewWidth - dp2px(20) - textW) / siz;
        }
        for (int i = 0; i < date_num; i++) {
            ResponseMatchPerformance.DataBean.ListBean lineData = lineDatas.get(i);
            // Only the first and last dates are drawn, with baselines on the bottom edge. x still
            // advances for every row.
            if (i == 0 || i == date_num - 1) {
                canvas.drawText(lineData.getDate(), point.x, point.y, datePaint);
            }
            point.x = point.x + horizontalSpace;
            LogUtils.d(lineData);
        }
    }

    private void drawGrid(Canvas canvas) {
        ArrayList<Integer> yPer = getYPer();
        // An empty list means maxPerValue ended at 0, as with no rows. The grid is then skipped
        // and verticalSpace keeps its old value.
        if (yPer.isEmpty()) {

        } else {
            Point point = new Point();
            point.x = 0;
            gridHeight = viewHeight - dp2px(MARGIN_TOP_TO_LINE);//实际占用的高度
            // Integer division can leave up to six pixels below the seventh line.
            verticalSpace = gridHeight / LINE_NUM;//每一小格的高度
            for (int i = 0; i < LINE_NUM; i++) {
                // y grows before drawing, so the first line sits one step below the top.
                point.y += verticalSpace;
                String per = String.valueOf(yPer.get(i)) + "%";
                float textW = textPaint.measureText(per);
                if (textW > maxPerWidth) {
                    maxPerWidth = (int) textW;
                }

                //计算文字最大的长度
                int stopx = viewWidth - maxPerWidth;


                canvas.drawLine(point.x, point.y, stopx, point.y, linePaint);

                //画刻度
                textPaint.setTextAlign(Paint.Align.LEFT);
                // Each label starts at viewWidth minus its own width, so labels align at the right
                // edge, 5dp below their line.
                canvas.drawText(per, point.x + viewWidth - textW, point.y + dp2px(5), textPaint);
            }

        }
    }

    /**
     * 获取Y轴方向坐标
     */
    @NonNull
    private ArrayList<Integer> getYPer() {
        double maxPfrValue = GradeUtils.getMaxPfrValue(lineDatas);
        double minPfrValue = GradeUtils.getMinPfrValue(lineDatas);
        double maxZdfValue = GradeUtils.getMaxZdfValue(lineDatas);
        double minZdfValue = GradeUtils.getMinZdfValue(lineDatas);
        refMax = Math.max(maxPfrValue, maxZdfValue);
        refMin = Math.min(minPfrValue, minZdfValue);
        maxPerValue = (int) Math.ceil(refMax);
        minPerValue = (int) Math.floor(refMin);
        deltPerValue = maxPerValue - minPerValue;


        //不能被六整除时 max+1 并且重新求值
        while (deltPerValue % 6 != 0) {
            maxPerValue = maxPerValue + 1;
            deltPerValue = maxPerValue - minPerValue;
        }
        // The range is a multiple of 6 here, so the int division is exact. A range of 12 gives
        // steps of 2 and labels 10, 8, 6, 4, 2, 0, -2.
        double space = deltPerValue / 6;
        double tempPerValue;
        ArrayList<Integer> perValues = new ArrayList<>();
        // GradeUtils seeds with 0, so maxPerValue is at least 0 and minPerValue at most 0. A
        // non-zero max therefore means a range of at least 6 and seven labels, while a max of 0
        // returns an empty list.
        if (maxPerValue != 0) {
            tempPerValue = maxPerValue;
            while (tempPerValue >= minPerValue) {
                perValues.add((int) tempPerValue);
                tempPerValue = tempPerValue - space;
            }
        }
        return perValues;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCenterX = w / 2;
        mCenterY = h / 2;
        // These sizes drive every position in the draw methods and are 0 before the first layout.
        viewHeight = h;
        viewWidth = w;
        LogUtils.d("viewHeight" + viewHeight);
    }

    private int dp2px(float dp) {
        return DensityUtil.dip2px(getContext(), dp);
    }


}
