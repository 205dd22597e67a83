/*
 * Splits an ordered run of data points into date-labelled spans for axis marks. Call create at the
 * first point, then call track for each later point in order, and call end after the last point. A
 * span is closed only where the year-month changes after at least trackInterval points have been
 * seen. At that point track returns a snapshot of the finished span and starts a new one at the
 * current index; otherwise it returns null.
 */
package com.velverio.iqdii.module.markets.view.kline;

import com.velverio.iqdii.util.JDate;

public class DateTrack {
	
	public int markIndex=-1;
	public int curYearMonth = -1;
	public int curDay = -1;
	public int markYearMonth = -1;
	public int markYear = -1;
	public int markMonth = -1;
	public int markDay = -1;
	public int markMinute = -1;
	public int markSecond = -1;
	
	public int trackInterval = 10;

	public int count = 0;
	
	private DateTrack()
	{
	}
	
	public static DateTrack create(int index,int date,int m_minute)
	{
		DateTrack rv = new DateTrack();
		rv.markIndex = index;
		rv.markYearMonth = getYearMonth(date);
		rv.curYearMonth = rv.markYearMonth;
		rv.markYear = JDate.getYear(date);
		rv.markMonth = JDate.getMonth(date);
		rv.markDay = getDay(date);
		rv.curDay = rv.markDay;
		rv.markMinute = m_minute;
		rv.count = 1;
		return rv;
	}
	
	public DateTrack track(int index,int date,int m_minute)
	{
		DateTrack rv = null;
		// The year-month key is date / 100, so all dates sharing that quotient count as one month.
		if ( getYearMonth(date)==curYearMonth  ) {        
			count++;
		}
		else if(getYearMonth(date)!=curYearMonth && count<trackInterval)
		{
			count++;
			curYearMonth = getYearMonth(date);
		}
		else if(getYearMonth(date)!=curYearMonth && count>=trackInterval)
		{
			// The snapshot is taken before the marks are overwritten, so the returned span keeps
			// its old start index and its final count.
			rv = cloneCurrentTrack();
			
			markIndex = index;
			markYearMonth = getYearMonth(date);
			curYearMonth = markYearMonth;
			markYear = JDate.getYear(date);
			markMonth = JDate.getMonth(date);
			markDay = getDay(date);
			markMinute = m_minute;
			
			count = 1;
		}
		return rv;
	}
	
	public DateTrack end()
	{
		// A trailing span holding only one point is not returned.
		if(count>1)
		{
			return cloneCurrentTrack();
		}
		return null;
	}
	private DateTrack cloneCurrentTrack()
	{
		DateTrack rv = new DateTrack();
		rv.markIndex = markIndex;
		rv.markYearMonth = markYearMonth;
		rv.curYearMonth = curYearMonth;
		rv.markYear = markYear;
		rv.markMonth = markMonth;
		rv.markDay = markDay;
		rv.markMinute = markMinute;
		rv.markSecond = markSecond;
		rv.count = count;
		
		return rv;
	}
	
	static private int getYearMonth(int date)
	{
		return date/100;
	}
	static private int getDay(int date)
	{
		return JDate.getDay(date);
	}
}
