/*
 * Draws a three-slice pie chart from string amounts, with white separator strokes and percentage
 * labels on wide slices. setPieValue turns the three values into cumulative start and end angles
 * and stores them as Pie objects in mPies. onMeasure sizes the view and fixes pieRect as the
 * largest square centred in it. onDraw then walks mPies: it fills each wedge, strokes its outline,
 * and places a label halfway out along the mid-angle of slices that are wide enough.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fennoto.frt.comm.util.DeviceInfoHelper;
import com.fennoto.frt.comm.util.StringHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TradePieView extends View {
	
	private Paint paint, textPaint;
	private int width, height;
	private ArrayList<Pie> mPies = new ArrayList<Pie>();
	private RectF pieRect;
	/**
	 * Stroke width and colour of the wedge outlines that separate adjacent slices; initData sets
	 * them.
	 */
	private float divideWidth;
	private int divideColor;
	
	private static final int desiredWidth = 200;
	private static final int desireHeight = 200;
	private static final double PI = 3.1415d;
	/**
	 * Approximate degrees-to-radians factor used by getRadians.
	 */
	private static final double RA = 0.01745d;
	
	/**
	 * 饼控件的饼间隔部分
	 * */
	class Pie
	{
		public int color;
		public String info;
		/**
		 * Angles are in degrees, as Canvas.drawArc takes them: 0 is at three o'clock and they grow
		 * clockwise. The sweep is endAngle minus startAngle.
		 */
		public float startAngle;
		public float endAngle;
		public Pie(int color, String info, double startAngle, double endAngle)
		{
			this.color = color;
			this.info = info;
			this.startAngle = (float)startAngle;
			this.endAngle = (float)endAngle;
		}
	}
	
	public TradePieView(Context context)
	{
		super(context);
		initData();
	}
	
	public TradePieView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initData();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		// AT_MOST caps the size at the 200 px default, so a wrap_content view never grows past it;
		// height follows the same rule below.
		switch (wSpecMode)
		{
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
		switch (hSpecMode)
		{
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
		
		// init rect
		int minValue = width > height ? height : width;
		if(width > height)
		{
			int centerX = width / 2;
			pieRect.set(centerX-minValue/2, 0, centerX+minValue/2, minValue);
		}
		else
		{
			int centerY = height / 2;
			pieRect.set(0, centerY-minValue/2, minValue, centerY+minValue/2);
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		for (Pie pie : mPies)
		{
			drawPie(canvas, pie);
		}
	}
	
	/**
	 * 绘制各个饼图
	 */
	private void drawPie(Canvas canvas, Pie pie)
	{
		// paint pie
		paint.setColor(pie.color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);
		paint.setColor(divideColor);

		// 绘制扇区分隔边框
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(divideWidth);

		paint.setColor(divideColor);
		// Stroking the same closed wedge in the separator colour draws lines along both radii and
		// the rim, marking this slice off from its neighbours.
		canvas.drawArc(pieRect, pie.startAngle, pie.endAngle - pie.startAngle, true, paint);

		// Slices narrower than 30 degrees get no label.
		if (pie.endAngle - pie.startAngle < 30)
		{
			return;
		}

		// 计算扇区中心点
		float[] centerPoint = caculateCenterPosition(pie.startAngle, pie.endAngle);

		// 绘制占比百分比文字
		String percentValue = caculatePercent(pie.startAngle, pie.endAngle);
		Double percentValueDouble = caculatePercent_double(pie.startAngle, pie.endAngle);

		paint.setTextAlign(Align.CENTER);

		// 设置字体、填充、Style
		textPaint.setTextSize(DeviceInfoHelper.screenDensity*11);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(false);
		textPaint.setTypeface(Typeface.MONOSPACE);
		textPaint.setTextAlign(Align.CENTER);
		// Labels need more than 10 percent of the circle, i.e. over 36 degrees. Slices between 30
		// and 36 degrees compute a centre and text but draw nothing.
		if (percentValueDouble > 0.1)
		{
			// ascent minus descent is negative, so slices starting past 180 degrees move the text
			// up by one line height and the others move it down. The metrics come from paint, not
			// textPaint.
			if (pie.startAngle > 180)
			{
				canvas.drawText(percentValue, centerPoint[0], centerPoint[1] + (paint.ascent() - paint.descent()), textPaint);
			}
			else
			{
				canvas.drawText(percentValue, centerPoint[0], centerPoint[1] - (paint.ascent() - paint.descent()), textPaint);
			}
		}
	}
	
	/**
	 * 计算占比百分比，返回值为 double 以方便比较大小
	 * @return Double 百分比值百分比大小
	 * */
	private Double caculatePercent_double(float startAngle, float endAngle)
	{
		float angle = endAngle-startAngle;
		double percent = angle/360.0;
		return percent;
	}
	
	/**
	 * 计算占比百分比
	 */
	private String caculatePercent(float startAngle, float endAngle)
	{
		float angle = endAngle - startAngle;
		double percent = angle / 360d;

		// The % pattern multiplies by 100: a 90-degree sweep gives 0.25, which formats as 25.00%.
		DecimalFormat df = new DecimalFormat("###,###.00%");
		return df.format(percent);
	}
	
	/**
	 * 计算饼状图分区的中心位置
	 */
	private float[] caculateCenterPosition(float startAngle, float endAngle)
	{
		// The label point lies a quarter of pieRect's width (half its radius) out from the view
		// centre on the mid-angle. Example: a 0 to 90 slice on a 200-wide rect gives mid-angle 45
		// and about 35 px right and 35 px down, since screen y grows downward.
		double centerRadians = getRadians((endAngle + startAngle) / 2);
		// 相对视图中心的偏移：1/2半径 * sin/cos(中心对应角度)
		float y = (float)(Math.sin(centerRadians) * pieRect.width() / 4d);
		float x = (float)(Math.cos(centerRadians) * pieRect.width() / 4d);

		float[] centerXY =
		{ getWidth() / 2 + x, getHeight() / 2 + y };
		return centerXY;
	}
	
	/**
	 * 设置饼状图参数
	 * @param color1~color3
	 * @param value1~value3
	 * */
	public void setPieValue(int color1, String value1,
			int color2, String value2, int color3, String value3)
	{
		// Null, blank or negative strings count as zero before they are summed.
		if (null == value1 || value1.trim().equals("")
				|| value1.startsWith("-")) {
			value1 = "0";
		}
		if (null == value2 || value2.trim().equals("")
				|| value2.startsWith("-")) {
			value2 = "0";
		}
		if (null == value3 || value3.trim().equals("")
				|| value3.startsWith("-")) {
			value3 = "0";
		}

		String totalValue = StringHelper.add(value1, value2);
		totalValue = StringHelper.add(totalValue, value3);

		double endAngle = 0;
		double startAngle;
		ArrayList<Pie> pies = new ArrayList<Pie>();
		
		startAngle = 0;
		// Each sweep is added onto endAngle, so slices follow on without gaps from 0 degrees
		// (three o'clock).
		endAngle += getSweepAngle(totalValue, value1);
		pies.add(new Pie(color1, "", startAngle, endAngle));
		
		startAngle = endAngle;
		endAngle += getSweepAngle(totalValue, value2);
		pies.add(new Pie(color2, "", startAngle, endAngle));
		
		startAngle = endAngle;
		// The third slice always closes the circle at 360, taking whatever the first two leave.
		endAngle = 360;
		pies.add(new Pie(color3, "", startAngle, endAngle));
		mPies = pies;
	}
	
	private double getSweepAngle(String totalValue, String value)
	{
		double sweepAngle = 0;
		// The sweep comes from StringHelper's divide (scale argument 4) and multiply by 360. If
		// the result does not parse as a double, the exception is swallowed and the sweep stays 0.
		String percents = StringHelper.multiply(StringHelper.divide(value,
				totalValue, 4), 360 + "");
		try
		{
			sweepAngle = Double.parseDouble(percents);
		}
		catch (Exception e)
		{

		}
		return sweepAngle;
	}
	
	/**
	 * 初始化数据
	 * */
	private void initData()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		textPaint = new Paint();
		// 设置字体、填充、Style
		textPaint.setTextSize(DeviceInfoHelper.screenDensity*11);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(false);
		textPaint.setTypeface(Typeface.MONOSPACE);
		textPaint.setTextAlign(Align.CENTER);
		
		// This rect is allocated here but gets bounds only in onMeasure.
		pieRect = new RectF();
		divideColor = Color.WHITE;
		divideWidth = 2f;
	}
	
	/**
	 * 角度转弧度
	 * @return 弧度值
	 * */
	private float getRadians(float angle)
	{
		return (float)(RA*angle);
	}
}
