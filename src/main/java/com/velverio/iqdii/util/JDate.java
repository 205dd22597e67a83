/*
 * Static helpers that convert dates between Calendar, Date, millisecond timestamps, text in fixed
 * patterns such as yyyy-MM-dd HH:mm:ss, and packed integers such as yyyyMMdd and HHmmss, and that
 * build display text such as relative ages and 月/日 labels. Several formatting methods share one
 * SimpleDateFormat field, and each applies its own pattern right before it parses or formats, so
 * no call depends on the pattern an earlier call left. The other methods create a formatter for
 * each call. Parse failures are caught and become null, an empty string, the input echoed back, 0
 * or the current moment, depending on the method. The packed-integer getters split digits
 * arithmetically, and addMinute and getMinuteDistance build on them.
 */
package com.velverio.iqdii.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理工具类
 */
public class JDate {

    /**
     * Shared formatter with no pattern of its own; every method that uses it calls applyPattern
     * first, and it keeps SimpleDateFormat's default lenient parsing.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat();

    /**
     * 根据标准日期格式转换成日期Calendar，再变为目标格式
     *
     * @param calendar 实际日期
     * @param pattern  目标格式
     * @return
     */
    public static String getFormatDate(Calendar calendar, String pattern) {
        // Applying the pattern first matters because the shared formatter may still hold whatever
        // pattern the previous helper set.
        sDateFormat.applyPattern(pattern);
        return sDateFormat.format(calendar.getTime());
    }

    /**
     * 根据标准日期格式转换成日期Date，再变为目标格式
     *
     * @param date    实际日期
     * @param pattern 目标格式
     * @return
     */
    public static String getFormatDate(Date date, String pattern) {
        sDateFormat.applyPattern(pattern);
        return sDateFormat.format(date);
    }



    /**
     * 将5位纯数字转化为时间格式
     *
     * @return
     */
    public static String formatTime(int time) {
        String hms;
        String ms;
        // The first two digits are read as the hour. If they are 24 or more, or the value has five
        // digits, the hour has only one digit. For example, 93000 gives "09:30", 13000 gives "01:30";
        // 143000 gives "14:30". Input shorter than four digits makes substring throw.
        hms = (time + "").substring(0, 2);
        if (Integer.parseInt(hms) >= 24 || (time + "").length() == 5) {
            hms = "0" + (time + "").substring(0, 1);
            ms = (time + "").substring(1, 3);
        } else {
            ms = (time + "").substring(2, 4);
        }
        return hms + ":" + ms;
    }

    /**
     * 将日期字符串中的年月日取出
     *
     * @param dateString
     * @return
     */
    public static String subDateString(String dateString) {
        String tmpStringDate = "";
        try {
            // Keeps the text before the first space, so "yyyy-MM-dd HH:mm:ss" input yields its
            // yyyy-MM-dd part. With no space, indexOf gives -1 and substring throws, so the catch
            // leaves the empty string; any other exception also ends there.
            tmpStringDate = dateString.substring(0, dateString.indexOf(" "));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpStringDate;
    }

    /**
     * 将日期字符串中的年月日取出,并换成/格式
     *
     * @param dateString
     * @return
     */
    public static String getBackslashedDate(String dateString) {
        String tmpStringDate = "";
        try {
            tmpStringDate = dateString.substring(0, dateString.indexOf(" "));
            // Every hyphen becomes a slash, so yyyy-MM-dd turns into yyyy/MM/dd; any failure in
            // either step returns the empty string.
            tmpStringDate = tmpStringDate.replace("-", "/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpStringDate;
    }

    /**
     * 将YYYY-MM-DD格式的日期字符串变为日期类型
     *
     * @param dateString
     * @return
     */
    public static Date stringToDateDay(String dateString) {
        Date tmpDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse(String) only needs a leading yyyy-MM-dd match and ignores trailing text such
            // as a time; text that does not parse is logged and null is returned.
            tmpDate = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tmpDate;
    }

    /**
     * 将YYYY-MM-DD格式的日期字符串变为“M月D日”格式
     *
     * @param dateString
     * @return
     */
    public static String toDateDayString(String dateString) {
        Date tmpDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = "";
        try {
            // Empty input skips parsing and returns the empty string, as does a parse failure.
            if (!TextUtils.isEmpty(dateString)) {
                tmpDate = simpleDateFormat.parse(dateString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(tmpDate);
                // Calendar months are zero-based, hence +1; neither part is zero-padded, so a
                // yyyy-03-05 input gives "3月5日".
                int monthInt = calendar.get(Calendar.MONTH) + 1;
                int dayInt = calendar.get(Calendar.DATE);
                dayInt = calendar.get(Calendar.DAY_OF_MONTH);
                dateStr = "" + monthInt + "月" + dayInt + "日";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 将YYYY-MM-DD格式的日期字符串变为日期类型（日期+时间）
     *
     * @param dateString
     * @return
     */
    public static Date stringToDateFull(String dateString) {
        Date tmpDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            // Input without the time part fails this pattern, so the method returns null.
            tmpDate = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tmpDate;
    }



    /**
     * 根据标准日期格式转换成日期，再变为目标格式
     *
     * @param date       yyyyMMdd格式日期（数字）
     * @param dstPattern 目标格式
     * @return 目标格式日期（字符串）
     */
    public static String getFormatDate(int date, String dstPattern) {
        String dstDate = "";
        try {
            Date d;
            String sdate;
            sDateFormat.applyPattern("yyyyMMdd");
            sdate = String.valueOf(date);
            // Left-pads to eight digits so short values still fit yyyyMMdd, e.g. 50101 becomes
            // "00050101", which is year 5, January 1.
            while (sdate.length() < 8) {
                sdate = "0" + sdate;
            }
            d = sDateFormat.parse(String.valueOf(sdate));
            sDateFormat.applyPattern(dstPattern);
            dstDate = sDateFormat.format(d);
        } catch (Exception e) {
            // Any failure, including an invalid dstPattern, returns the number as plain decimal
            // text.
            dstDate = String.valueOf(date);
        }
        return dstDate;
    }

    /**
     * 获得年
     *
     * @param date 日期（数字）
     * @return
     */
    public static int getYear(int date) {
        // For a packed yyyyMMdd value, dividing by 10000 drops the four MMdd digits.
        return (date / 10000);
    }

    /**
     * 获得月
     *
     * @param date 日期（数字）
     * @return
     */
    public static int getMonth(int date) {
        // % 10000 keeps MMdd and / 100 drops dd, e.g. 12345678 gives 5678, then 56.
        return (date % 10000 / 100);
    }

    /**
     * 获得日
     *
     * @param date 日期（数字）
     * @return
     */
    public static int getDay(int date) {
        return (date % 100);
    }

    /**
     * 获得小时
     *
     * @param time 时间（数字）
     * @return
     */
    public static int getHour(int time) {
        // Same digit split as the date getters, applied to packed HHmmss: 93015 gives hour 9,
        // minute 30 and second 15.
        return (time / 10000);
    }

    /**
     * 获得分钟
     *
     * @param time 时间（数字）
     * @return
     */
    public static int getMinute(int time) {
        return (time % 10000 / 100);
    }

    /**
     * 获得秒
     *
     * @param time 时间（数字）
     * @return
     */
    public static int getSecond(int time) {
        return (time % 100);
    }

    /**
     * 获得之间距离的分钟数
     *
     * @param begin 起始时间
     * @param end   结束时间
     * @return
     */
    public static int getMinuteDistance(int begin, int end) {
        // Counts both end minutes and ignores seconds: 93000 to 94500 gives 0*60 + 45 - 30 + 1 =
        // 16.
        return (Math.abs(getHour(end) - getHour(begin)) * 60 + getMinute(end)
                - getMinute(begin) + 1);
    }


    /**
     * @param time   输入时间
     * @param add    增加分钟
     * @return
     */
    public static int addMinute(int time, int add) {
        int hour = getHour(time);
        int minute = getMinute(time);
        int threshold = getSecond(time);

        minute += add;
        // Minutes past 59 carry into the hour, and the hour is not wrapped at 24; 233000 plus 45
        // gives minute 75, so hour 24, minute 15, result 241500. Seconds pass through unchanged.
        hour += minute / 60;
        minute = minute % 60;

        return hour * 10000 + minute * 100 + threshold;
    }

    /**
     * 根据标准时间格式转换成日期，再变为目标格式
     *
     * @param time       HHmmss格式时间（数字）
     * @param dstPattern 目标格式
     * @return 目标格式时间（字符串）
     */
    public static String getFormatTime(int time, String dstPattern) {
        String dstDate = "";
        try {
            Date d;
            String stime;
            sDateFormat.applyPattern("HHmmss");
            stime = String.valueOf(time);
            // Pads to six digits so a morning time parses as HHmmss, e.g. 93000 becomes "093000",
            // which "HH:mm" renders as "09:30"; any failure returns the number as text.
            while (stime.length() < 6) {
                stime = "0" + stime;
            }
            d = sDateFormat.parse(String.valueOf(stime));
            sDateFormat.applyPattern(dstPattern);
            dstDate = sDateFormat.format(d);
        } catch (Exception e) {
            dstDate = String.valueOf(time);
        }
        return dstDate;
    }

    /**
     * 根据标准日期格式转换成日期，再变为目标格式
     *
     * @param date       日期（字符串）
     * @param srcPattern 标准日期格式
     * @param dstPattern 目标格式
     * @return 目标格式日期（字符串）
     */
    public static String getFormatDate(String date, String srcPattern,
                                       String dstPattern) {
        String dstDate = "";
        try {
            Date d;
            sDateFormat.applyPattern(srcPattern);
            d = sDateFormat.parse(date);
            sDateFormat.applyPattern(dstPattern);
            dstDate = sDateFormat.format(d);
        } catch (Exception e) {
            // Any failure, such as text that does not match srcPattern or an invalid pattern,
            // echoes the input through String.valueOf.
            dstDate = String.valueOf(date);
        }
        return dstDate;
    }

    /**
     * 根据标准日期格式转换日期
     *
     * @param time       毫秒时间戳
     * @param dstPattern 目标格式
     * @return 目标格式
     */
    public static String getFormatDate(long time, String dstPattern) {
        java.util.Date date = new Date(time);
        // Builds its own formatter instead of using the shared one and renders the instant in the
        // default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(dstPattern);
        return dateFormat.format(date);
    }

    /**
     * 根据时间给出时间描述。
     *
     * @param datetime
     * @return
     */
    public static String setTime(String datetime) {
        // 毫秒数
        long ONE_MINUTE = 60000L;
        long ONE_HOUR = 3600000L;
        long ONE_DAY = 86400000L;
        long currentTimeMillis = System.currentTimeMillis();

        // Text that does not parse comes back as the current moment, which then shows as "刚刚".
        long lastTime = dateTimeToMillis(datetime);

        String time = getFormatDate(lastTime, "yyyy-MM-dd");
        // Times more than a day ahead show the date. Times up to a day ahead give a negative
        // elapsed value, which passes the one-minute test and also shows "刚刚".
        if (lastTime - currentTimeMillis > ONE_DAY) {
            return time;
        }

        if (currentTimeMillis - lastTime <= ONE_MINUTE) {
            return "刚刚";
        } else if (currentTimeMillis - lastTime < ONE_HOUR) {
            // Whole minutes by integer division, e.g. 150000 ms elapsed gives "2分钟前"; the hours
            // branch truncates the same way.
            return (currentTimeMillis - lastTime) / ONE_MINUTE + "分钟前";
        } else if (currentTimeMillis - lastTime < ONE_DAY) {
            return (currentTimeMillis - lastTime) / ONE_HOUR + "小时前";
        } else {
            return time;
        }
    }

    /**
     * Converts yyyy-MM-dd HH:mm:ss text to epoch milliseconds in the default time zone; on a parse
     * failure the Calendar keeps the time it was created with, so the result is the current
     * moment.
     */
    private static long dateTimeToMillis(String datetime) {
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            instance.setTime(format.parse(datetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return instance.getTimeInMillis();
    }

    public static Date stringToDate(String dateString, String format) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // The ParsePosition overload returns null instead of throwing when nothing matches, and
        // ignores text after the match.
        Date dateValue = simpleDateFormat.parse(dateString, pos);
        return dateValue;
    }

    public static Date stringToDate(String dateString) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date dateValue = simpleDateFormat.parse(dateString, pos);
        return dateValue;
    }

    /**
     * 创建一个时间戳类型 - 时间拼接类型
     *
     * @return long 类型时间戳
     */
    public static long createTime(String str) {

        // 判断是否为一个时间类型
        try {
            SimpleDateFormat dFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // A strict parse rejects out-of-range fields such as month 13 and returns 0 before the
            // lenient parse below can roll them over.
            dFormat.setLenient(false);
            dFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = format.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 转换为时间戳
        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss");
        // Reformatting as yyyyMMddHHmmss and reading that as a long gives a 14-digit packed
        // number, not epoch milliseconds.
        String dateTime = format2.format(date);
        return Long.parseLong(dateTime);
    }

    /**
     * 传进一个“20:00”字符串，返回一个long类型数字，解析失败返回0
     * @param str
     * @return
     */
    public static long getLongTime(String str){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        long times;
        try {
            // The parsed time falls on the epoch day in the default time zone, so in UTC "20:00"
            // gives 20 * 3600000 = 72000000; elsewhere the zone offset shifts it.
            times = format.parse(str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            times = 0;
        }
        return times;
    }

    /**
     * 比较日期与今天（按给定格式）
     *
     * @param date
     * @return 返回值为：1晚于今天，0与今天相同，-1早于今天，10意外失败
     */
    public static int isOverToday(String date, String partten) {
        int flag = -1;
        try {
            SimpleDateFormat sDateFormat = new SimpleDateFormat(partten);
            // Formatting now and parsing it back truncates today to the pattern's precision, so
            // with yyyy-MM-dd the time of day is ignored.
            String nowDate = sDateFormat.format(new Date());
            Date today = stringToDate(nowDate, partten);
            Date date_temp = stringToDate(date, partten);
            // If date does not parse, stringToDate returns null and this call throws; that, or an
            // invalid pattern, leads the catch to return 10.
            flag = date_temp.compareTo(today);
            if (flag > 0) {
                flag = 1;
            } else if (flag == 0) {
                flag = 0;
            } else {
                flag = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = 10;
        }
        return flag;
    }

    public static String getDateStringCurrent(){
        String dateStringCurrent = "";
        Date date = new Date();
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        int year = cale.get(Calendar.YEAR);
        // Calendar months are zero-based, hence +1; the month and day are then padded to two
        // digits for the yyyy年MM月dd日 text.
        int month = cale.get(Calendar.MONTH) + 1;
        int day = cale.get(Calendar.DAY_OF_MONTH);
        String monthStr;
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = "" + month;
        }
        String dayStr;
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = "" + day;
        }
        dateStringCurrent = "" + year + "年" + monthStr + "月" + dayStr + "日";
        return dateStringCurrent;
    }

    /**
     *  将秒数转换为时间 00:00 或 00:00:00
     * @param millisecond
     * @return
     */
    public static String millisecondToTime(int millisecond){
        String timeStr = "";
        // The value is split as seconds: zero or less gives "00:00"; under 3600 gives mm:ss, e.g.
        // 125 gives "02:05".
        if(millisecond <= 0){
            timeStr = "00:00";
        }else{
            int minute = millisecond/60;
            if(minute < 60){
                int second = millisecond%60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            }else{
                int hour = minute/60;
                // From 360000 on, the hour exceeds 99 and the text is fixed at "99:59:59"; below
                // that, 3725 gives "01:02:05".
                if(hour > 99){
                    timeStr = "99:59:59";
                }else{
                    minute = minute%60;
                    int second = millisecond-hour*3600-minute*60;
                    timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i){
        String retStr = "";
        // Only 0 through 9 get a leading zero; negative values and values of 10 or more stay as
        // is, e.g. -5 gives "-5".
        if(i >= 0 && i < 10){
            retStr = "0" + Integer.toString(i);
        }else{
            retStr = "" + i;
        }
        return retStr;
    }
}
