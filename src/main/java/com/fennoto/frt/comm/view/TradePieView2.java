/*
 * Draws up to three slices as a two-ring pie with a white centre disc, plus a leader line, name
 * and percentage label outside each slice. setPieValue turns three numeric strings into Pie
 * objects that start from twelve o'clock and have minimum widths, then invalidates. onMeasure
 * derives the outer ring thirdPieRect and the inner ring secondPieRect from the view size. onDraw
 * paints background rings and then each slice through drawPie, which asks getSecondPoint for a
 * label elbow that avoids labels already placed in the same pass. mRectList holds those label
 * rectangles and is cleared at the end of each onDraw, so every pass starts empty.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velverio.iqdii.util.LogUtil;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.util.StringHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 显示交易的饼图对象，可配置实现不同区域的不同颜色，调用setPieValue可设置颜色；
 * */
public class TradePieView2 extends View{

	private static final double PI = 3.1415d;
	private static final double RA = 0.01745d;//角度转弧度常量
	private static final int desiredWidth = 200;
	private static final int desireHeight = 200;
	private Paint paint, textPaint;
	private int width, height;
	private ArrayList<Pie> mPies = new ArrayList<Pie>();
	private RectF pieRect, thirdPieRect, secondPieRect;//一个是总区域，其他的是饼中的饼区域
	/**
	 * drawPie adds each label's area here, and getSecondPoint reads the list to avoid overlaps
	 * within one onDraw pass.
	 */
	private ArrayList<Rect> mRectList = new ArrayList<Rect>();//内容区域集合
	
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
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		switch (wSpecMode) {
		case MeasureSpec.AT_MOST:
			width = Math.min(wSpecSize, desiredWidth);
			break;
		case MeasureSpec.EXACTLY:
			width = wSpecSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			width = desiredWidth;
			break;
		default:
			break;
		}
		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (hSpecMode) {
		case MeasureSpec.UNSPECIFIED:
			height = desireHeight;
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(hSpecSize, desireHeight);
			break;
		case MeasureSpec.EXACTLY:
			height = hSpecSize;
			break;
		default:
			break;
		}
		setMeasuredDimension(width, height);
		
		int minValue = width > height ? height : width;
		
		pieRect.set(0, 0, width, height);
		// The outer ring side is minValue minus two fifths. Example: 300 x 200 gives minValue 200,
		// f0 40, and a 120 px square from (90, 40) to (210, 160). minValue/5 is integer division
		// before it becomes a float.
		float f0 = minValue/5;
		float left0 = pieRect.centerX() - (minValue-f0-f0)/2;
		float right0 = pieRect.centerX() + (minValue-f0-f0)/2;
		thirdPieRect.set(left0, f0, right0, minValue - f0);
		// The square is shifted vertically to centre it in the view; when height exceeds width, a
		// top of f0 alone would leave it above centre.
		thirdPieRect.offset(0, pieRect.centerY() - thirdPieRect.centerY());
		// The inner ring is inset by a sixth of the outer side on each edge, making it two thirds
		// as wide. For 120 px that is step 20 and (110, 60, 190, 140).
		int step1 = (int) (this.thirdPieRect.width() / 6);
		this.secondPieRect.set(thirdPieRect.left+step1
								, thirdPieRect.top+step1, thirdPieRect.right-step1
								, thirdPieRect.bottom-step1);
	}
	
	private void initData()
	{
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
	 * 设置饼状图内容，颜色，分布比例
	 * @param color1
	 * @param colorDark1
	 * @param value1
	 * @param name1
	 * @param color2
	 * @param colorDark2
	 * @param value2
	 * @param name2
	 * @param color3
	 * @param colorDark3
	 * @param value3
	 * @param name3
	 * */
	public void setPieValue(int color1, int colorDark1, String value1, String name1
			, int color2, int colorDark2, String value2, String name2
			, int color3, int colorDark3, String value3, String name3)
	{
		double v1 = StringHelper.getDouble(value1,0.0);
		double v2 = StringHelper.getDouble(value2,0.0);
		double v3 = StringHelper.getDouble(value3,0.0);
		
		// Negative amounts are clamped to zero, and zero amounts get no slice, so all zeros leave
		// mPies empty and only the background rings show.
		if(v1< 0)
		{
			v1 = 0;
		}
		if(v2< 0)
		{
			v2 = 0;
		}
		if(v3< 0)
		{
			v3 = 0;
		}
		
		double total = v1+v2+v3;
		
		float occupyAngle = 0, startAngle = 0, endAngle = 0, allOccupyAngle = 0;
		ArrayList<Pie> pies = new ArrayList<Pie>();
		
		if(v1 != 0)
		{
			// The first slice starts at -90 degrees (twelve o'clock), and later slices follow
			// clockwise from the previous end. If v1 is zero, v2 starts from endAngle 0 (three
			// o'clock) instead.
			startAngle = -90;
			occupyAngle = getSweepAngle(total, v1);
			
			// The caps keep room for the 3.6-degree minimum of each later nonzero slice: 356.4
			// leaves room for one and 352.8 for two. A lone slice takes the full 360.
			if(v3==0&&v2==0)
			{
				
			}
			else if(v3==0&&v2!=0)
			{
				if(occupyAngle>356.4)
				{
					occupyAngle = 356.4f;
				}
			}
			else
			{
				if(occupyAngle>352.8)
				{
					occupyAngle = 352.8f;
				}
			}
			endAngle = startAngle + occupyAngle;
			allOccupyAngle = allOccupyAngle + occupyAngle;
			Pie pie = new Pie(colorDark1, color1,"",startAngle, endAngle, occupyAngle);
			pie.info = name1;
			// percent is the true share, not the clamped angle, so a tiny slice can be drawn at
			// 3.6 degrees yet be labelled below 1%.
			pie.percent = (float) (v1/total*100);
			pies.add(pie);
		}
		
		if(v2 != 0)
		{
			startAngle = endAngle;
			occupyAngle = getSweepAngle(total, v2);
			
			if(v3==0)
			{
				if(occupyAngle>356.4)
				{
					occupyAngle = 356.4f;
				}
			}
			else
			{
				if(occupyAngle>352.8)
				{
					occupyAngle = 352.8f;
				}
			}
			endAngle = startAngle + occupyAngle;
			allOccupyAngle = allOccupyAngle + occupyAngle;
			Pie pie = new Pie(colorDark2, color2,"",startAngle, endAngle, occupyAngle);
			pie.info = name2;
			pie.percent = (float) (v2/total*100);
			pies.add(pie);
		}
		
		if(v3 != 0)
		{
			startAngle = endAngle;
			occupyAngle = getSweepAngle(total, v3);
			
			// The last slice is trimmed to what remains, so the sum never passes 360. Example: v1
			// 1000, v2 1, v3 1 gives 352.8, 3.6 and 3.6.
			if(occupyAngle>(360.0f-allOccupyAngle))
			{
				occupyAngle = 360.0f-allOccupyAngle;
			}
			endAngle = startAngle + occupyAngle;
			Pie pie = new Pie(colorDark3, color3,"",startAngle, endAngle, occupyAngle);
			pie.info = name3;
			pie.percent = (float) (v3/total*100);
			pies.add(pie);
		}
		
		mPies = pies;
		this.invalidate();
	}
	
	/**
	 * 当数值太小，造成区域太小时，区域的占比设为1%；
	 * */
	private float getSweepAngle(double totalValue, double value)
	{
		double sweepAngle = 0;
		double percent = value/totalValue;
		
		// Example: 1 out of 1000 is 0.001, raised to 0.01 and returned as 3.6 degrees.
		if(percent<0.01)
		{
			percent = 0.01;
		}
		sweepAngle = 360*percent;
		
		return (float)sweepAngle;
	}
	
	/*自定义类*/
	class Pie
	{
		/**
		 * secondColor fills the inner ring part, and thirdColor fills the outer rim and colours
		 * the percentage text. setPieValue passes the dark colour as secondColor.
		 */
		public int secondColor,thirdColor;
		public String info;
		public float startAngle;
		public float endAngle;
		public float occupyAngle;
		public float percent = 0;
		public Pie()
		{
			
		}
		public Pie(int secondColor, int thirdColor,String info,float startAngle, float endAngle,float occupyAngle)
		{
			this.secondColor = secondColor;
			this.thirdColor = thirdColor;
			this.info = info;
			this.startAngle = startAngle;
			this.endAngle = endAngle;
			this.occupyAngle = occupyAngle;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Full background circles, outer then inner, show through wherever no slice is drawn.
		paint.setColor(this.getResources().getColor(R.color.pie_color_zero));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(thirdPieRect, 0, 360, true, paint);
		paint.setColor(this.getResources().getColor(R.color.pie_color_dark_zero));
		canvas.drawArc(secondPieRect, 0, 360, true, paint);
		
		for (Pie pie : mPies)
		{
			drawPie(canvas, pie);
		}
		
		// Clearing after drawing keeps this pass's label rectangles out of the next pass.
		mRectList.clear();
		
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		float centerx = pieRect.centerX();
		float centery = pieRect.centerY();
		// A white disc a fifth of the outer side in radius covers the centre; 120 px gives radius
		// 24.
		float r = thirdPieRect.width()/5;
		
		canvas.drawCircle(centerx, centery, r, paint);
	}
	
	/**
	 * 绘制各个饼图
	 */
	private void drawPie(Canvas canvas, Pie pie)
	{
		// 绘制饼图区
		paint.setColor(pie.thirdColor);
		paint.setStyle(Paint.Style.FILL);
		// Outer and inner wedges share start and sweep. The inner one, drawn second, covers the
		// middle of the outer one and leaves a band of thirdColor at the rim.
		canvas.drawArc(thirdPieRect, pie.startAngle, pie.occupyAngle, true, paint);
		//第二层小扇形
		paint.setColor(pie.secondColor);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(secondPieRect, pie.startAngle, pie.occupyAngle, true, paint);

		// 第一步，计算文字或标识的中点
		
		float pointX = 0,pointY = 0;
		float pointXWidthLine =0,pointYWidthLine =0;
		float centerAngle = (pie.startAngle +pie.endAngle)/2;
		float radians = getRadians(centerAngle);//将中心角度转换为弧度
		
		// The leader starts 20 px outside the outer ring on the slice's mid-angle. The elbow from
		// getSecondPoint sits 40 px out, possibly moved clockwise to avoid earlier labels.
		float half_pie_width  = thirdPieRect.width()/2 + 20;//起点在饼图外20点
		pointX = (float) (thirdPieRect.centerX()+Math.cos(radians)* half_pie_width);
		pointY = (float) (thirdPieRect.centerY()+Math.sin(radians)* half_pie_width);
		
		// 第二步，计算折线的另两个点；
		Point point = null;
		point = getSecondPoint(centerAngle);
		float secondPointX = point.x;
		float secondPointY = point.y;
		
		// The horizontal run goes outward by the line-width dimension: left of the centre it
		// extends left, otherwise right.
		if(secondPointX<thirdPieRect.centerX())
		{
			pointXWidthLine = secondPointX - this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
		}
		else
		{
			pointXWidthLine = secondPointX + this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
		}
		pointYWidthLine = secondPointY;
		
		// 第三步，绘制连接线
		canvas.drawCircle(pointX, pointY, 3, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		Path path = new Path();
		path.moveTo(pointX, pointY);
		path.lineTo(secondPointX, secondPointY);
		path.lineTo(pointXWidthLine, pointYWidthLine);
		canvas.drawPath(path, paint);
		
		// 第四步，绘制文字
		if(secondPointX<thirdPieRect.centerX())
		{
			textPaint.setTextAlign(Align.LEFT);
		}
		else
		{
			textPaint.setTextAlign(Align.RIGHT);
		}
		textPaint.setTextSize(this.getResources().getDimension(R.dimen.trade_pie_view_text_size));
		textPaint.setColor(0xff414141);
		// The name sits a third of the text size above the run, and the percentage one text size
		// below it.
		canvas.drawText(pie.info, pointXWidthLine
				, pointYWidthLine -this.getResources().getDimension(R.dimen.trade_pie_view_text_size)/3, textPaint);
		textPaint.setColor(pie.thirdColor);
		canvas.drawText((new DecimalFormat()).format(pie.percent) + "%", pointXWidthLine
				, this.getResources().getDimension(R.dimen.trade_pie_view_text_size) + pointYWidthLine, textPaint);
		
		// The run is recorded left end first, as getUsedRect expects, so later labels can be
		// tested against it.
		if(secondPointX<pointXWidthLine)
		{
			mRectList.add(getUsedRect(secondPointX, secondPointY, pointXWidthLine, pointYWidthLine));
		}
		else
		{
			mRectList.add(getUsedRect(pointXWidthLine, pointYWidthLine, secondPointX, secondPointY));
		}
	}
	
	private float getRadians(float angle)
	{
		return  (float)(RA*angle);
	}
	
	/**
	 * Places the elbow 40 px beyond the outer ring on centerAngle. Each failed test recurses with
	 * centerAngle + 1: the test fails if the elbow lies too near the top or bottom, or if its run
	 * has a corner inside an earlier label's rectangle.
	 */
	private Point getSecondPoint(float centerAngle)
	{
		Point point = new Point();
		float pointX = 0,pointY = 0;
		float radians = getRadians(centerAngle);//将中心角度转换为弧度
		
		float half_pie_width  = thirdPieRect.width()/2 + 40;
		pointX = (float) (thirdPieRect.centerX()+Math.cos(radians)* half_pie_width);
		pointY = (float) (thirdPieRect.centerY()+Math.sin(radians)* half_pie_width);

		point.x = (int) pointX;
		point.y = (int) pointY;
		
		float endPointX;
		if(pointX<thirdPieRect.centerX())
		{
			endPointX = pointX - this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
		}
		else
		{
			endPointX = pointX + this.getResources().getDimension(R.dimen.market_stock_f10_zj_line_width);
		}
		Rect used = null;
		if(pointX<endPointX)
		{
			used = this.getUsedRect(pointX, pointY, endPointX, pointY);
		}
		else
		{
			used = this.getUsedRect(endPointX, pointY, pointX, pointY);
		}
		
		// With no earlier labels the loop below does not run, so the edge test is done here alone.
		if(mRectList.size()==0&&isBeyondAreaTopAndBottom(point.y))
		{
			point = getSecondPoint(centerAngle+1);
		}
		
		for(Rect rect:mRectList)
		{
			if(isRectContains(rect, used)||isBeyondAreaTopAndBottom(point.y))
			{
				LogUtil.e("secondPointX   ", pointX+"");
				LogUtil.e("thirdPieRect.centerX()   ", thirdPieRect.centerX()+"");
				LogUtil.e("mRectList.size()   ", mRectList.size()+"");
				// Every branch below makes the same retry one degree further clockwise; the
				// quadrant tests do not change the outcome.
				if(mRectList.size()==0)
				{
					point = getSecondPoint(centerAngle+1);
				}
				else if(mRectList.size()==1)
				{
					if(pointX>thirdPieRect.centerX()&&pointY<thirdPieRect.centerY())
					{
						point = getSecondPoint(centerAngle+1);
					}
					else if(pointX<thirdPieRect.centerX()&&pointY<thirdPieRect.centerY())
					{
						point = getSecondPoint(centerAngle+1);
					}
					else
					{
						point = getSecondPoint(centerAngle+1);
					}
				}
				else
				{
					if(mRectList.get(0).centerX()>thirdPieRect.centerX()&&mRectList.get(0).centerY()<thirdPieRect.centerY())
					{
						if(pointX<thirdPieRect.centerX()&&pointY<thirdPieRect.centerY())
						{
							point = getSecondPoint(centerAngle+1);
						}
						else
						{
							point = getSecondPoint(centerAngle+1);
						}
					}
					else if(mRectList.get(1).centerX()<thirdPieRect.centerX()&&mRectList.get(1).centerY()<thirdPieRect.centerY())
					{
						point = getSecondPoint(centerAngle+1);
					}
					else
					{
						point = getSecondPoint(centerAngle+1);
					}
				}
			}
		}
		
		return point;
	}
	
	private boolean isBeyondAreaTopAndBottom(int pointY)
	{
		boolean flag = false;
		Paint textPaint1 = new Paint();
		textPaint1.setTextSize(this.getResources().getDimension(R.dimen.trade_pie_view_text_size));
		FontMetrics fm = textPaint1.getFontMetrics();
		// Font height is descent minus ascent, rounded up. An elbow closer than that to the top or
		// bottom of the measured height leaves no room for a text line.
		int fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
		if(pointY<fontHeight||pointY>(height-fontHeight))
		{
			flag = true;
		}
		
		return flag;
	}
	
	private Rect getUsedRect(float pointX,float pointY,float point2X,float point2Y)
	{
		// The rect spans the two points horizontally and one font height above and below, covering
		// the name and percentage lines. This fresh Paint only supplies metrics for the label text
		// size.
		Rect rect = new Rect();
		Paint textPaint1 = new Paint();
		textPaint1.setTextSize(this.getResources().getDimension(R.dimen.trade_pie_view_text_size));
		FontMetrics fm = textPaint1.getFontMetrics();
		int fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
		
		rect.left = (int) pointX;
		rect.top = (int) pointY - fontHeight;
		rect.right = (int) point2X;
		rect.bottom = (int) point2Y + fontHeight;
		
		return rect;
	}
	
	/**
	 * 判断第二个矩形的某个角是否位于第一个矩形内部
	 */
	private boolean isRectContains(Rect rect,Rect point)
	{
		boolean flag = false;
		
		// Only the four corners of point are tested, and Rect.contains excludes the right and
		// bottom edges, so rectangles that merely touch do not count as overlapping.
		if(rect.contains(point.left, point.top)||rect.contains(point.left, point.bottom)||rect.contains(point.right, point.top)||rect.contains(point.right, point.bottom))
		{
			flag = true;
		}
		
		return flag;
	}
}
