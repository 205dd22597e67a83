/*
 * Draws a ring chart of three amounts. setPieValue turns three numeric strings into consecutive
 * angle ranges stored as Pie slices and requests a redraw. onMeasure sizes the view and lays out
 * the outer and inner square bounds that the slices are drawn in. onDraw paints every slice in
 * both bounds, then covers the middle with a white disc. The bounds are set only in onMeasure, so
 * drawing relies on a measure pass having run first.
 */
package com.velverio.iqdii.module.trade.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;

import java.util.ArrayList;

public class TradePieView2 extends View{
    /**
     * Fallback size in pixels: used whole when the parent sets no limit, and as the cap when the
     * parent gives only a maximum.
     */
    private static final int desiredWidth = 200;
    private static final int desireHeight = 200;    
    private static final double PI = 3.1415;
    /**
     * Degrees-to-radians factor applied by getRadians.
     */
    private static final double RA = 0.01745;
    
    // 应该画的宽高
    private int width;
    private int height;
    
    // 准备数据
    private ArrayList<Pie> mPies = new ArrayList<Pie>();
    
    private RectF pieRect;   // 第一层
    private RectF secondPieRect;   // 第二层
    private RectF thirdPieRect;     // 第三层
    
    
    private Paint paint;
    private Paint textPaint;
    
    public TradePieView2(Context context) {
        super(context);
        
        initData();
    }

    public TradePieView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initData();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Measure Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        
        switch(widthMode){
        case MeasureSpec.AT_MOST:   // 父布局限制子布局的最大小
            this.width = Math.min(widthSize, desiredWidth);
            break;
        case MeasureSpec.UNSPECIFIED:  // 父布局不对子布局的大小有限制，自己看着定.:(
            this.width = desiredWidth;
            break;
        case MeasureSpec.EXACTLY: // 父布局已经指定空间有多少
            this.width = widthSize;
            break;
        }
        
        // Measure Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        switch(heightMode){
        case MeasureSpec.AT_MOST:   // 父布局限制子布局的最大小
            this.height = Math.min(heightSize, desireHeight);
            break;
        case MeasureSpec.UNSPECIFIED:  // 父布局不对子布局的大小有限制，自己看着定.:(
            this.height = desireHeight;
            break;
        case MeasureSpec.EXACTLY: // 父布局已经指定空间有多少
            this.height = heightSize;
            break;
        }
        
        setMeasuredDimension(width, height);
        
        
        // The chart uses the shorter side so the rings stay round; for example, 200 wide by 300
        // high gives a diameter of 200.
        int diameter = width > height ? height : width;
        pieRect.set(0, 0, width, height);
        
        // top is an integer division before widening, so diameter 200 gives top 28, bottom 172 and
        // an outer square 144 across, centred horizontally at 28..172 in a 200 wide view.
        float top = diameter/7;
        float left;
        float right;
        float bottom = diameter - top;
        float offset = 0f;   // 层与层之间的间距
        float sCircleDia = bottom - top;
        
        left = pieRect.centerX() - sCircleDia/2;
        right = pieRect.centerX() + sCircleDia/2;
        thirdPieRect.set(left, top, right, bottom);
        // Moves the outer square to the vertical centre of the view; for 200x300 its centre moves
        // from 100 to 150, so it spans 78..222 in y.
        thirdPieRect.offset(0, pieRect.centerY() - thirdPieRect.centerY());
        
        // The inner square is inset by a sixth of the outer width, truncated to whole pixels: 144
        // gives an inset of 24, so the inner square spans 52..148 in the 200 case.
        offset = (int) (thirdPieRect.width() / 6f);
        secondPieRect.set(thirdPieRect.left + offset, thirdPieRect.top + offset, thirdPieRect.right - offset, thirdPieRect.bottom - offset);
    }
    
    private void initData() {
        paint = new Paint();
        paint.setAntiAlias(true);
        
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF414141);
        textPaint.setTextSize(28f);
        
        pieRect = new RectF();
        thirdPieRect = new RectF();
        secondPieRect = new RectF();
    }
    
    /**
     * 按三个数值的比例生成扇形并重绘
     */
    public void setPieValue(int colorFloor, String listFloor, int colorMiddle, String listMiddle, int colorUpper, String listUpper) {
           
           // The three amounts are laid out clockwise from angle 0, which Canvas places at the 3
           // o'clock direction, in floor, middle, upper order.
           double floorValue = StringHelper.getDouble(listFloor, 0);
           double middleValue = StringHelper.getDouble(listMiddle, 0);
           double upperValue = StringHelper.getDouble(listUpper, 0);

           // 某般计算准备
           double total = floorValue + middleValue + upperValue;
           
           float startAngle = 0.0f;
           float endAngle = 0.0f;
           
           // 生成底层
           ArrayList<Pie> pies = new ArrayList<TradePieView2.Pie>();
           // Zero amounts get no slice. With 50, 30, 20 the slices span 0-180, 180-288 and
           // 288-360, while 0, 30, 20 gives 0-216 and 216-360; if all three are zero the list
           // stays empty.
           if (floorValue != 0) {
               startAngle = endAngle;
               endAngle += getSweepAngle(total, floorValue);
               Pie pie = new Pie(colorFloor, colorFloor, "", startAngle, endAngle);
               pie.info = "账面结余";
               // Share of the total in percent, e.g. 50 of 100 gives 50.0.
               pie.percent = (float)(floorValue/total * 100);
               pies.add(pie);
           }
           
           // 生成中间层
           if (middleValue != 0) {
               startAngle = endAngle;
               endAngle += getSweepAngle(total, middleValue);

               Pie pie = new Pie(colorMiddle, colorMiddle, "", startAngle, endAngle);
               pie.info = "委托冻结资金";
               pie.percent = (float)(middleValue/total * 100);
               pies.add(pie);
           }
           
           // 生成顶层
           if (upperValue != 0) {
               startAngle = endAngle;
               // The last slice ends at 360 outright instead of adding its own sweep, so rounding
               // in the earlier sweeps cannot leave a sliver.
               endAngle = 360f;
               Pie pie = new Pie(colorUpper, colorUpper, "", startAngle, endAngle);
               pie.info = "股票总市值";
               pie.percent = (float)(upperValue/total * 100);
               pies.add(pie);
           }
           
           // The list is replaced first and then invalidate is called, so the next onDraw sees the
           // whole new set.
           mPies = pies;
           invalidate();
       }
    
    /**
     * One slice: its angle range in degrees plus fill colours for the outer (thirdColor) and inner
     * (secondColor) wedges; setPieValue passes the same colour for both.
     */
    class Pie{
        public int secondColor;  // 次级层颜色
        public int thirdColor;   // 三级层颜色
        public String info;   // 描述信息
        public float percent = 0.0f;  // 百分比
        public float startAngle;   // 开始角度
        public float endAngle;    // 结束角度
        
        public Pie(){};
        
        public Pie(int secondColor, int thirdColor, String info, float startAngle, float endAngle) {
            super();
            this.secondColor = secondColor;
            this.thirdColor = thirdColor;
            this.info = info;
            this.startAngle = startAngle;
            this.endAngle = endAngle;
        }
    }
    
    /**
     * 获取扇形角度
     * @param total   总和
     * @param value   存在的值
     * @return   返回所占的角度
     */
    private float getSweepAngle(double total, double value) {
        // Fraction of the total times 360, e.g. 30 of 100 gives 108 degrees; setPieValue only
        // calls this with a non-zero value.
        double ratio = value / total;
        double angel = 360 * ratio;
        return (float) angel;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // 1. 绘制三部分颜色 先绘制大的,再绘制小的
        // 底层
        for (Pie pie : mPies) {
            drawPie(canvas, pie);
        }
        
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pieRect.centerX(), pieRect.centerY(), thirdPieRect.width()/5, paint);
    }
    
    private void drawPie(Canvas canvas, Pie pie){
        // 底层
        paint.setColor(pie.thirdColor);
        paint.setStyle(Paint.Style.FILL);
           // The sweep is end minus start, and useCenter true fills a wedge back to the centre
           // rather than a bare arc.
           canvas.drawArc(thirdPieRect, pie.startAngle, pie.endAngle - pie.startAngle , true, paint);
        
           // 中层
        paint.setColor(pie.secondColor);
        paint.setStyle(Paint.Style.FILL);
           canvas.drawArc(secondPieRect, pie.startAngle, pie.endAngle - pie.startAngle , true, paint);
           
           // 计算出线中点
           float centerAngle = (pie.startAngle + pie.endAngle) / 2;
        float angle = getRadians(centerAngle);
        // Leader line points lie along the bisector, 30 and 70 px beyond the outer radius.
        float startX = (float) (thirdPieRect.centerX() + (Math.cos(angle)) * (thirdPieRect.width() / 2 + 30));
        float startY = (float) (thirdPieRect.centerY() + (Math.sin(angle)) * (thirdPieRect.width() / 2 + 30));
        float stopX = (float) (thirdPieRect.centerX() + (Math.cos(angle)) * (thirdPieRect.width() / 2 + 70));
        float stopY = (float) (thirdPieRect.centerY() + (Math.sin(angle)) * (thirdPieRect.width() / 2 + 70));
        float lastX = stopX;
        // Bisectors from 90 to 270 point into the left half, so the horizontal end moves left by a
        // dimension resource; all other angles move it right.
        if (centerAngle >= 90 && centerAngle <= 270) {
           lastX -= this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
        } else {
           lastX += this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
        }
    }
    
    /**
     * 角度转弧度
     * @param angle
     * @return   对应的弧度
     */
    private float getRadians(float angle) {
        
        // e.g. 90 degrees gives 1.5705 radians.
        return (float) (RA * angle);
    }
}
