/*
 * Formats and re-formats date strings, compares dates, and counts the calendar days between two
 * dates with both ends included. The formatting methods share one static SimpleDateFormat and
 * apply their own pattern just before each format, so no call keeps a pattern set by an earlier
 * one. Parsing always uses a new local formatter.
 */
package com.fennoto.frt.comm.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {
	public static final String pattern_for_show_datetime = "yyyy-MM-dd HH:mm:ss";
	public static final String pattern_for_show_date = "yyyy-MM-dd";
	public static final String pattern_for_params = "yyyyMMdd";

	/**
	 * Each caller applies its pattern right before calling format, so this formatter's pattern is
	 * never relied on between calls.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat();
	
	public static String getFormatDateTime(Calendar calendar, String pattern){
		sdf.applyPattern(pattern);
		return sdf.format(calendar.getTime());
	}

	public static String getFormatDateTime(Date date, String pattern){
		sdf.applyPattern(pattern);
		return sdf.format(date);
	}
	
    /**
     * Parses with srcPattern and formats with dstPattern. If parsing fails, the empty string is
     * returned.
     */
    public static String getFormatDate(String date, String srcPattern, String dstPattern) {
        String dateStr = "";
        try {
            SimpleDateFormat sdf_temp = new SimpleDateFormat(srcPattern);
            Date date_temp = sdf_temp.parse(date);
            sdf.applyPattern(dstPattern);
            dateStr = sdf.format(date_temp);
        } catch (Exception e) {
        }
        return dateStr;
    }
    
    /**
     * Works like getFormatDate, but the input must be in yyyyMMddHHmmss form.
     */
    public static String getFormatDateTime(String date, String  pattern) {
        String dateStr = "";
        try {
            SimpleDateFormat sdf_temp = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date_temp = sdf_temp.parse(date);
            sdf.applyPattern(pattern);
            dateStr = sdf.format(date_temp);
        } catch (Exception e) {
        }
        return dateStr;
    }
    /**
     * 比较订单时间（yyyy-MM-dd）
     * 0           --  time_1 = time_2
     * 小于0       --  time_1 < time_2
     * 大于0       --  time_1 > time_2
     * 
     * @param Time_1
     * @param Time_2
     * @return
     */
    public static int compareOrderListTime(String Time_1,String Time_2){
        int result = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");        
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // A string that fails to parse leaves its Calendar at the time getInstance was called. A
        // failure on Time_1 also skips the parse of Time_2, so both stay at roughly the current
        // time.
        try {  
        	c1.setTime(df.parse(Time_1));  
            c2.setTime(df.parse(Time_2)); 
        } catch (ParseException e) {  
        } 
        result = c1.compareTo(c2);
        return result;
    }
    
    /**
     * 比较订单时间（yyyy-MM-dd HH:mm:ss）
     * 0           --  time_1 = time_2
     * 小于0       --  time_1 < time_2
     * 大于0       --  time_1 > time_2
     * 
     * @param Time_1
     * @param Time_2
     * @return
     */
    public static int compareOrderListTime2(String Time_1,String Time_2){
        int result = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");        
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // Parse failures behave as in compareOrderListTime, but comparison here is to the second.
        try {  
        	c1.setTime(df.parse(Time_1));  
            c2.setTime(df.parse(Time_2)); 
        } catch (ParseException e) {  
        } 
        result = c1.compareTo(c2);
        return result;
    }
    
    
    
    /**
     * 比较2个日期的先后
     * @param day_1
     * @param day_2
     * @return
     */
    public static int compareTime(Calendar day_1, Calendar day_2){
    	// The result is negative if day_1 is earlier, 0 if the two are equal to the millisecond,
    	// and positive if day_1 is later.
    	return day_1.compareTo(day_2);
    }
    
    /**  
    * <p>计算两个日期间相差的天数（含首尾两天）</p> 
    * @param day_1 
    * @param day_2 
    * @return 
    */     
    public static int getBetweenDay(Calendar day_1, Calendar day_2){
    	// Only the references are swapped. The caller's Calendars are read but never changed,
    	// because the year walk uses tmp.
    	Calendar c1 = day_1;
    	Calendar c2 = day_2;
        //确保startDay在endDay之前，否则两个变量的值互换        
        if (c1.after(c2)) {     
            Calendar swap = c1;     
            c1 = c2;     
            c2 = swap;     
        }     
      
        int betweenYears = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        // Takes the day-of-year difference and adds the length of each year crossed. For example,
        // from day 360 of a 365-day year to day 5 of the next year: 5 - 360 = -355, plus 365 gives
        // 10.
        int betweenDays = c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);
        // tmp starts at c1's date and moves forward one year per loop, so getActualMaximum returns
        // 365 or 366 for each year passed.
        Calendar tmp = Calendar.getInstance();
        tmp.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < betweenYears; i++) {
            betweenDays += tmp.getActualMaximum(Calendar.DAY_OF_YEAR);
            tmp.set(Calendar.YEAR, tmp.get(Calendar.YEAR) + 1);
        }
        // Adding 1 counts both end days, so the same day gives 1.
        return betweenDays + 1;     
    }
	
	public static int getBetweenDay(String day_1, String day_2) throws ParseException{
		int days = 0;
		
		DateFormat format = new SimpleDateFormat(pattern_for_show_date);
		// Input must be yyyy-MM-dd. Otherwise the ParseException reaches the caller.
		Date d1 = format.parse(day_1);
		Date d2 = format.parse(day_2);
		
		Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(d1);
        c2.setTime(d2);
        // 确保startDay在endDay之前，否则两个变量的值互换        
        if (c1.after(c2)) {     
            Calendar swap = c1;     
            c1 = c2;     
            c2 = swap;  
        }
        int betweenYears = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        int betweenDays = c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);
        
        for(int i =0;i<betweenYears;i++){     
            betweenDays +=c1.getActualMaximum(Calendar.DAY_OF_YEAR);
            // c1 is a local Calendar here, so moving its year forward affects no caller object.
            c1.set(Calendar.YEAR, c1.get(Calendar.YEAR)+1);     
        }
        days = betweenDays + 1;
        
        return days;
	}
}
