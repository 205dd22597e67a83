/*
 * Draws a fund-flow donut chart with up to four slices: main-force inflow, main-force outflow,
 * retail inflow and retail outflow. setData turns the four amounts into whole-degree slices and
 * whole-number percents, then calls invalidate. onMeasure makes the view square and sizes the pie
 * rectangles that onDraw and drawPie read, so drawing depends on a measure pass having run first.
 * onDraw paints each slice in two colour layers with a leader line and two text lines, then covers
 * the centre with a white disc and the title.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.PixelUtil;

import java.util.ArrayList;

/**
 * 控件的画饼的思路：
 * 采用Canvas画弧的方式（例如 canvas.drawArc(secondPieRect,startAngle,endAngle-startAngle,true,paint);）
 * 最多4个pie,从startAngle到endAngle就是一个pie。画完扇形后，从扇形的中间角度找三个点，画上指示线，最后写上字。
 *
 *
 * 每个饼分两层：
 *       先在thirdPieRect画外层颜色，再在缩小的secondPieRect画内层颜色（后画的会覆盖前面画的图像）
 */
public class F10ZJView extends View {
    /**
     * Default side in pixels, used when the parent gives no exact size, or as the cap under
     * AT_MOST.
     */
    private static final int desiredWidth = 200;
    private static final int desireHeight = 200;
    /**
     * Starts empty, so nothing but the white centre disc is drawn until setData gets a non-zero
     * total.
     */
    private ArrayList<ZJPie> mPies = new ArrayList<ZJPie>();

    private Paint paint;
    private Paint textPaint;
    private RectF pieRect;
    private RectF thirdPieRect;
    private RectF secondPieRect;
    private int   width;
    private int   height;
    private static final double PI = 3.1415;
    /**
     * getRadians multiplies degrees by this factor to get radians. For example, 90 degrees becomes
     * 90 * 0.01745 = 1.5705.
     */
    private static final double RA = 0.01745;

    public F10ZJView(Context ctx) {
        super(ctx);
        initData();
    }

    public F10ZJView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The dimensions worked out below replace whatever the superclass measured, through the
        // later setMeasuredDimension call.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mywidth;
        int myHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // wrapContent match_parent at_most
        switch (widthMode) {
            case MeasureSpec.EXACTLY//match_parent
                    :
                mywidth = widthSize;
                break;
            case MeasureSpec.AT_MOST//wrap_content
                    :
                mywidth = Math.min(widthSize, desiredWidth);
                break;
            case MeasureSpec.UNSPECIFIED
                    :
                mywidth = desiredWidth;
                break;
            default:
                mywidth = desiredWidth;
                break;
        }
        width = mywidth;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                myHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                myHeight = Math.min(heightSize, desireHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                myHeight = desireHeight;
                break;
            default:
                myHeight = desireHeight;
                break;
        }
        height = myHeight;
        // Both sides shrink to the smaller one so the pie stays circular. For example, EXACTLY 600
        // wide with AT_MOST 800 high gives a height of min(800, 200) = 200, and then the width
        // also becomes 200.
        if (width > height) {
            width = height;
        } else {
            height = width;
        }
        setMeasuredDimension(width, height);

        pieRect.set(0, 0, width, height);
        // The pie fills only the middle third of the square, which leaves the outer thirds for
        // leader lines and labels. On a 300 px side it spans 100 to 200, so the radius is 50.
        thirdPieRect.set(width / 3, height / 3, width - width / 3, height - height / 3);
        // Sets the width of the outer colour band. On a 300 px side, middleWidth is 12, so
        // secondPieRect spans 112 to 188.
        int middleWidth = height / 25;
        secondPieRect.set(thirdPieRect.left + middleWidth, thirdPieRect.top + middleWidth, thirdPieRect.right - middleWidth, thirdPieRect.bottom - middleWidth);
    }


    private void initData() {
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xff414141);
        textPaint.setTextSize(28);
        pieRect = new RectF();
        thirdPieRect = new RectF();
        secondPieRect = new RectF();
    }
    /**
     * If the total is zero, the method returns before mPies is replaced or invalidate is called,
     * so the chart from the previous call stays on screen. Percents and angles are truncated to
     * ints, and the remainders kept in percent and angles go to the last slice added.
     */
    public void setData(float zllr, float zllc, float shlr, float shlc) {
        float total = zllr + zllc + shlr + shlc;
        if(total==0)
        return ;
        mPies = new  ArrayList<ZJPie>();
        // Angle 0 is the 3 o'clock direction for Canvas.drawArc, and slices run clockwise one
        // after another from there.
        int startAngle = 0 , endAngle = 0 ;
        int percent = 100 , angles = 360 ;
        if(zllr !=0) {
            ZJPie zllrP = new ZJPie();
            zllrP.info = "主力流入" ;
            zllrP.startAngle = startAngle ;
            zllrP.percent = (int)(zllr/total*100);
            int eang = (int)(360*zllr/total);
            endAngle += eang ;
            zllrP.endAngle = endAngle ;
            startAngle = endAngle ;
            zllrP.secondColor = 0xffd3453e ;
            zllrP.thirdColor  = 0xffed4e46 ;
            mPies.add(zllrP);

            percent -= zllrP.percent ;
            angles -= eang ;
        }

        if(zllc !=0) {
            ZJPie zllcP = new ZJPie();
            zllcP.info = "主力流出" ;
            zllcP.startAngle = startAngle ;
            zllcP.percent = (int)(zllc/total*100);
            int eang = (int)(360*zllc/total);
            endAngle += eang ;
            zllcP.endAngle = endAngle ;
            startAngle = endAngle ;
            zllcP.secondColor = 0xffdfaeab ;
            zllcP.thirdColor  = 0xfff9c2bf ;
            mPies.add(zllcP);

            percent -= zllcP.percent ;
            angles -= eang ;
        }

        if(shlr !=0) {
            ZJPie shlrP = new ZJPie();
            shlrP.info = "散户流入" ;
            shlrP.startAngle = startAngle ;
            shlrP.percent = (int)(shlr/total*100);
            int eang = (int)(360*shlr/total);
            endAngle += eang ;
            shlrP.endAngle = endAngle ;
            startAngle = endAngle ;
            shlrP.secondColor = 0xff2a7fe4 ;
            shlrP.thirdColor  = 0xff308fff ;
            mPies.add(shlrP);

            percent -= shlrP.percent ;
            angles -= eang ;
        }

        // This is the last possible slice, so startAngle is not advanced afterwards.
        if(shlc !=0) {
            ZJPie shlcP = new ZJPie();
            shlcP.info = "散户流出" ;
            shlcP.startAngle = startAngle ;
            shlcP.percent = (int)(shlc/total*100);
            int eang = (int)(360*shlc/total);
            endAngle += eang ;
            shlcP.endAngle = endAngle ;
            shlcP.secondColor = 0xffa4c1e4 ;
            shlcP.thirdColor  = 0xffb7d8ff ;
            mPies.add(shlcP);

            percent -= shlcP.percent ;
            angles -= eang ;
        }
        // This makes the percents add up to 100 and the last arc end at 360. For example, (1, 2,
        // 0, 0) gives a total of 3: the first slice is 33% over 120°, the second is 66% over 240°,
        // and the leftover 1% goes to the second slice, which becomes 67%.
        if(mPies.size()>0) {
            mPies.get(mPies.size()-1).percent += percent ;
            mPies.get(mPies.size()-1).endAngle += angles ;
        }
        invalidate(); // repaint
    }

    /**
     * 画饼的时候分2层，最后在中心画白色圆和标题
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Slices are drawn in list order. The white disc of radius height/10 is drawn after them
        // and covers their centres to make the donut hole.
        for (ZJPie pie: mPies) {
            drawPie(canvas,pie);
        }
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pieRect.centerX(),pieRect.centerY(),height/10,paint);
        paint.setColor(0xff414141);
        paint.setTextSize(PixelUtil.dp2px(getContext(),15));
        paint.setTextAlign(Paint.Align.CENTER);
        if(mPies.size() > 0 ) {
            // The text is centred vertically by moving the baseline down by half of (ascent +
            // descent). ascent is negative, so the result lands on the centre line.
            canvas.drawText("资金流向", pieRect.centerX(), pieRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
    private void drawPie(Canvas canvas,ZJPie pie){
        paint.setColor(pie.thirdColor);
        paint.setStyle(Paint.Style.FILL);
        // The outer colour is painted as a full wedge first. The smaller inner wedge then covers
        // it, leaving only a ring of thirdColor. On a 300 px side, thirdColor shows between radius
        // 38 and 50, secondColor between 30 and 38, and the white hole inside 30.
        canvas.drawArc(thirdPieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);
        paint.setColor(pie.secondColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(secondPieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);

        // The angle fields are ints, so the sum is divided as an int before the float conversion.
        // For example, 0 to 125 gives 62, not 62.5.
        float middleAngle = (pie.startAngle + pie.endAngle) / 2;
        float middleradians = getRadians(middleAngle);
        // Both points lie on the slice's mid-angle ray just outside the pie. (x1, y1) is at radius
        // + width/15, and (x2, y2) is at radius + width/5. For width 100, these are 56.7 and 70 px
        // from the centre.
        float x1 = (float) (thirdPieRect.centerX() + Math.cos(middleradians) * (thirdPieRect.width() / 2f + thirdPieRect.width() / 15f));
        float y1 = (float) (thirdPieRect.centerY() + Math.sin(middleradians) * (thirdPieRect.width() / 2f + thirdPieRect.width() / 15f));
        float x2 = (float) (thirdPieRect.centerX() + Math.cos(middleradians) * (thirdPieRect.width() / 2f + thirdPieRect.width() / 5f));
        float y2 = (float) (thirdPieRect.centerY() + Math.sin(middleradians) * (thirdPieRect.width() / 2f + thirdPieRect.width() / 5f));
        float x3;
        // Slices whose middle falls between 90° and 270° are on the left half, since angles run
        // clockwise from 3 o'clock. Their horizontal segment extends to the left, and the others
        // extend to the right.
        if(middleAngle >= 90 && middleAngle <= 270){

            x3= x2 - getResources().getDimension(R.dimen.market_stock_f10_zj_line_width); //x轴上的动态大小
        }else{
            x3= x2 + getResources().getDimension(R.dimen.market_stock_f10_zj_line_width); //x轴上的动态大小
        }
        float y3 = y2;

        //-----画指示线-------
        canvas.drawCircle(x1,y1,3,paint);

        // The paint stays in STROKE mode after this. drawPie and onDraw both set FILL again before
        // their next filled shapes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2,y2);
        path.lineTo(x3,y3);
        canvas.drawPath(path,paint);

        //-------------画文字-----------------------------
        if(middleAngle >= 90 && middleAngle <= 270) {
            textPaint.setTextAlign(Paint.Align.LEFT);
        }else{
            textPaint.setTextAlign(Paint.Align.RIGHT);
        }

        textPaint.setTextSize(getResources().getDimension(R.dimen.market_stock_f10_zj_size));
        textPaint.setColor(0xff414141);
        // The name sits a third of the text size above the horizontal line. The percent below sits
        // one full text size under it, drawn in the slice's outer colour.
        canvas.drawText(pie.info, x3, y3-(getResources().getDimension(R.dimen.market_stock_f10_zj_size)/3), textPaint);
        textPaint.setColor(pie.thirdColor);
        canvas.drawText(pie.percent + "%", x3, getResources().getDimension(R.dimen.market_stock_f10_zj_size) + y3, textPaint);
    }

    /**
     * 把角度转成弧度
     * @param x 角度
     */
    private float getRadians(float x) {
        return (float) (x * RA);
    }

    /**
     * One slice, with angles in whole degrees. The five-argument constructor leaves percent at 0.
     */
    class ZJPie {
        public int secondColor;//扇区内层的颜色
        public int thirdColor;//扇区外层的颜色，也用于百分比文字
        public int percent ;
        public String info ;
        public int startAngle;//开始角度
        public int endAngle;//结束角度

        public ZJPie() {
        }

        public ZJPie(int secondColor, int thirdColor, String info, int startAngle, int endAngle) {
            this.secondColor = secondColor;
            this.thirdColor = thirdColor;
            this.info = info ;
            this.startAngle = startAngle;
            this.endAngle = endAngle;
        }
    }
}
