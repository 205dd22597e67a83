/*
 * Static helpers for a quote screen: they pick colors and the locale from resources, turn prices
 * and volumes into display strings with fixed decimals, signs, percent and unit suffixes, and pack
 * or unpack numbers and strings as little-endian bytes. No state is kept here; setLocale reads
 * TeletextGlobal.language and changes the Resources passed in. Most parse helpers catch exceptions
 * and return a default supplied by the caller. The percent and change strings build on
 * decimalFormat, and the volume formatters build on unitConvert and fillLeftByZero.
 */
package com.velverio.iqdii.module.markets.teletext;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;

import com.velverio.iqdii.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

public class TeletextUtil {
	/**
	 * usage 0 maps upDown 0 to base_red_value and 1 to base_green_value, while usage 1 maps 0 to
	 * teletext_green and 1 to teletext_red; any other upDown gives the neutral color, and any
	 * usage other than 0 or 1 returns -1.
	 */
	public static int getStockColor(Resources res,int usage,int upDown){
		int  color = -1;
		if(usage==0){
			
			if(upDown==0){
				color = res.getColor(R.color.base_red_value);
			}else if(upDown==1){
				color = res.getColor(R.color.base_green_value);
			}else{
				color = res.getColor(R.color.base_normal_value);
			}
		}else if(usage==1){
			if(upDown==0){
				color = res.getColor(R.color.teletext_green);
			}else if(upDown==1){
				color = res.getColor(R.color.teletext_red);
			}else{
				color = res.getColor(R.color.teletext_white);
			}
		}
		return color;
	}
	public static void setLocale(Resources res){
		Locale locale = Locale.getDefault();
		// Codes 0, 1 and 2 select English, simplified Chinese and Taiwan; any other value keeps
		// the default locale.
		switch (TeletextGlobal.language) {
		case 0:
			locale = Locale.ENGLISH;
			break;
		case 1:
			locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 2:
			locale = Locale.TAIWAN;
			break;
		}
		Configuration cfg = res.getConfiguration();
		cfg.locale = locale;
		res.updateConfiguration(cfg, null);
	}
    // 按首字母市场前缀转换为带市场后缀的显示代码
    public static String getStockCodeDisplayString(String code){
     // The first character is a market prefix that is replaced by a suffix, so "E00700" becomes
     // "00700.HK"; an unknown prefix returns the code unchanged, and null or empty input returns
     // null.
     if(code != null && code.length()>0){
     char area = code.charAt(0);
     String number = code.substring(1);
     if(area == 'E'){
         return number+".HK";
     }else if(area == 'N'){
         return number+".US";
     }else if(area == 'A'){
         return number+".SZ";
     }else if(area == 'C'){
         return number+".SB";
     }else if(area == 'B'){
         return number+".SH";
     }else{
         return code;
     }
     }else{
         return null;
     }
 
    }
	
	//取得字体的高度
	public static int getFontHeight(float fontSize) 
	{
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// FontMetrics.top is negative, so descent minus top is the full line height, rounded up to
		// whole pixels.
		return (int) Math.ceil(fm.descent - fm.top) ;
	}
	
	public static int getScreenOrientation(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int orientation;
		// Returns 3 for a square display, 1 when it is taller than wide and 2 when it is wider
		// than tall.
		if (display.getWidth() == display.getHeight()) 
		{
			orientation = 3;
		} 
		else 
		{
			if (display.getWidth() < display.getHeight()) 
			{
				orientation = 1;
			} 
			else 
			{
				orientation = 2;
			}
		}

		return orientation;
	}
	
	public static String subString(String s, int start, int end) {
		if(s == null) {
			return "";
		}
		
		// A start past the end returns the whole string; otherwise end is clamped to the length,
		// so ("abc", 1, 5) gives "bc".
		if(s.length() < start) {
			return s;
		}
		
		if(s.length() > end) {
			return s.substring(start, end);
		}
		
		return s.substring(start, s.length());
	}

	// 设置数字的显示的最长长度
	public static String subNumber(String s, int maxLength) {
		if (s == null)
			return "";

		char c = s.charAt(s.length() - 1);
		int strWidth = 0;
		String lastStr = ""; // 最后一个显示字符
		// A trailing non-numeric character such as a unit is kept aside and reserves one column,
		// or two when it is above 0x0080.
		if (c == '.' || (c >= '0' && c <= '9')) {
			strWidth = 0;
		} else {
			lastStr += c;
			strWidth = 1;
			if (c > 0x0080) // 中文字符
				maxLength -= 1;
		}

		if (s.length() > maxLength) {
			// 最后保留一位显示空间
			maxLength -= strWidth;
			StringBuffer sb = new StringBuffer();
			boolean isPoint = false; // 是否为小数
			// Only digits, signs and the point are copied, and the kept trailing character is
			// appended after the loop; the integer part is never cut, and after a point copying
			// stops at maxLength, so "123.4567" with 6 gives "123.45".
			for (int i = 0, len = s.length(); i < len; i++) {
				if (isPoint && i >= maxLength)
					break;

				c = s.charAt(i);
				if (c >= '0' && c <= '9' || c == '-' || c == '+')
					sb.append(c);
				else if (c == '.') {
					// The point is dropped when it would fall in the last column, so "12345.678"
					// with 6 gives "12345".
					isPoint = true;
					// 小数位最后要显示完整,即最低保留一位空间
					if (i < maxLength - 1)
						sb.append(c);
				}
			}
			sb.append(lastStr);
			s = sb.toString();
		}
		return s;
	}

	// 将字符串转成整型
	public static int getInt(String s, int d, int radix) {
		int v;
		try {
			// Any parse failure, including null or a value out of range, yields d; getLong follows
			// the same rule.
			v = Integer.parseInt(s, radix);
		} catch (Exception e) {
			v = d;
		}

		return v;
	}

	// 将字符串转成长整型
	public static long getLong(String s, long d, int radix) {
		long v;
		try {
			v = Long.parseLong(s, radix);
		} catch (Exception e) {
			v = d;
		}

		return v;
	}

	// 没有千分位符号
	public static String noGroupFormat(double d, int len) {
		String newDecimal;

		if (d != 0) {

			// Builds "0" plus a point and len zeros, so len 2 gives "0.00"; zero skips this and
			// always returns "0.0", whatever len is.
			StringBuffer format = new StringBuffer("0");
			for (int i = 0; i < len; i++) {
				if (i == 0)
					format.append(".");
				format.append("0");
			}

			DecimalFormat decimalFormat = new DecimalFormat(format.toString());
			decimalFormat.setGroupingUsed(false);
			newDecimal = decimalFormat.format(d);
		} else
			newDecimal = "0.0";

		return newDecimal;
	}

	// 没有千分位符号
	public static String noGroupFormat(String d, int len) {
		double dd = 0;
		try {
			dd = Double.parseDouble(d);
		} catch (Exception e) {
		}
		return noGroupFormat(dd, len);
	}

	public static double getDouble(String s, double d) {
		double v;
		try {
			v = Double.parseDouble(s);
		} catch (Exception e) {
			v = d;
		}

		return v;
	}

	public static BigDecimal getBigDecimal(String s, BigDecimal d) {
		BigDecimal v;
		try {
			v = new BigDecimal(s);
		} catch (Exception e) {
			v = d;
		}

		return v;
	}

	// 按指定小数位数转换，带千分位符号
	public static String decimalFormat(double d, int len) {
		String newDecimal;

		// Zero gives "0" for len 0 and "0.000" for any other len, so getPercentString(0) yields
		// "+0.000%".
		if (d != 0) {

			StringBuffer format = new StringBuffer("0");
			for (int i = 0; i < len; i++) {
				if (i == 0)
					format.append(".");
				format.append("0");
			}

			DecimalFormat decimalFormat = new DecimalFormat(format.toString());
			// Adds a separator every three integer digits, so 1234567.891 with len 2 becomes
			// "1,234,567.89".
			decimalFormat.setGroupingUsed(true);
			decimalFormat.setGroupingSize(3);
			newDecimal = decimalFormat.format(d);
		} else {
			if (len == 0)
				newDecimal = "0";
			else
				newDecimal = "0.000";
		}

		return newDecimal;
	}

	// 数字加百分号
	public static String getPercentString(double num) {
		// 加百分号
		if (num >= 0)
			return "+" + decimalFormat(num * 100, 2) + "%";
		else
			return decimalFormat(num * 100, 2) + "%";
	}

	// 返回字符型如: 09:30的格式
	public static String getTimeFromStr(int time) {
		// time is read as HHMMSS and the seconds are dropped, so 93000 becomes "09:30".
		int hour = time / 10000;
		int minute = (time % 10000) / 100;

		String timeStr = "" + hour;
		if (hour < 10)
			timeStr = "0" + timeStr;

		if (minute < 10)
			timeStr += ":0" + minute;
		else
			timeStr += ":" + minute;

		return timeStr;
	}
	
	/**
	 * Rounds half away from zero at digit len+1, then truncates and strips trailing zeros. 123456789 over 1e8
	 * with len 2 gives "1.23亿".
	 */
	private static String unitConvert(double num, double unit, int len, String unitText) {
		double d = num / unit;
		String str = String.valueOf(d);
		// 四舍五入
		int idx = str.indexOf(".");
		if (idx > -1) {
			String substr = str.substring(idx + 1);
			if (substr.length() > len) {
				// 四舍五入
				StringBuffer sb = new StringBuffer("0.");
				for (int k = 0; k < len; k++) {
					sb.append("0");
				}
				sb.append("5");
				// The rounding step carries the sign of d, and the result is cut to len decimals
				// at the point index taken before rounding, so 2.345678 becomes 2.350678 and then
				// "2.35".
				str = String.valueOf(d + Math.copySign(Double.valueOf(sb.toString()), d));
				int strLen = idx + 1 + len;
				if (strLen > str.length()) {
					strLen = str.length();
				}
				str = str.substring(0, strLen);
			}
		}

		// 去掉不必要的0
		int i = str.length() - 1;
		// A digit from 1 to 9 keeps everything up to it, while reaching the point first drops the
		// point as well, so "2.50" gives "2.5" and "3.00" gives "3".
		for (; i >= 0; i--) {
			char c = str.charAt(i);
			if (c > '0' && c <= '9') {
				i++;
				break;
			} else if (c == '.') {
				break;
			}
		}

		if (i >= 0 && i < str.length()) {
			str = str.substring(0, i);
		}

		return str + unitText;
	}

	// 涨跌幅
	public static String getDataExtent(double theData, double lastData, int len) {
		String data = "-"; // 未得%
		// A zero in either price returns "-"; otherwise 10.5 against 10 with len 2 gives "+5.00%",
		// and a result that parses as zero gets neither a sign nor a percent sign.
		if (theData != 0 && lastData != 0) {
			double dot = theData - lastData;
			double percent = dot / lastData;
			percent = percent * 100;
			data = decimalFormat(percent, len);

			double d = getDouble(data, 0);
			if (d > 0)
				data = "+" + data;

			if (d != 0)
				data += "%";

		}
		return data;
	}

	// 涨跌额
	public static String getUpDown(double theData, double lastData, int len) {
		String data = "-"; // 未得%

		// The "+" follows the unrounded difference, so a tiny rise can show as "+0.00".
		if (theData != 0 && lastData != 0) {
			double dot = theData - lastData;
			data = decimalFormat(dot, len);

			if (dot > 0)
				data = "+" + data;
		}
		return data;
	}

	private static String fillLeftByZero(long num, int len) {
		String str = num + "";

		// Pads on the left and never truncates, so (7, 4) gives "0007".
		while (str.length() < len) {
			str = "0" + str;
		}
		return str;
	}

	public static String strToRed(String str)
	{
		String scNew = "";
		if (!TextUtils.isEmpty(str))
		{
			scNew += "<font color='#ed4e46'>" + str + "</font>";
		}
		return scNew;
	}

	public static String strToGreen(String str)
	{
		String scNew = "";
		if (!TextUtils.isEmpty(str))
		{
			scNew += "<font color='#58a511'>" + str + "</font>";
		}
		return scNew;
	}
	
	public static byte[] fillBytesByZero(byte[] data, int len) {
		byte[] newData = new byte[len];
		// Longer input is cut and shorter input is zero-padded, so the result always has exactly
		// len bytes.
		int length = data.length > len ? len : data.length;

		for (int i = 0; i < length; i++) {
			newData[i] = data[i];
		}

		for (int i = length; i < len; i++) {
			newData[i] = 0;
		}

		return newData;
	}

	public final static byte[] intToByteArray(int value, int arrLen) {
		byte[] buf = new byte[arrLen];
		for (int i = 0; i < arrLen; i++) {
			// Little-endian, so 0x01020304 with arrLen 4 gives 04 03 02 01; Java masks shift
			// distances to five bits, so past four bytes the pattern repeats.
			buf[i] = (byte) (value >>> (8 * i));
		}
		return buf;
	}

	public final static int byteArrayToChar(byte[] b, int offset) {
		int d = 0;
		try {
			d |= (b[offset] & 0xFF);
		} catch (Exception e) {

		}
		return d;
	}

	public final static int byteArrayToInt(byte[] b, int offset, int len) {
		int d = 0;

		try {
			// An index out of range ends the loop, and the catch leaves d holding the bytes
			// already merged.
			for (int i = offset, end = offset + len; i < end; i++) {
				int shift = (i - offset) * 8;
				d |= (b[i] & 0xFF) << shift;
			}

			if (len >= 4)
				return d;

			// Fewer than four bytes are sign-extended from the top byte, so FE FF with len 2 gives
			// -2.
			if (b[offset + len - 1] < 0) {
				for (int i = len; i < 4; i++) {
					d |= (0xFF) << (i * 8);
				}
			}
		} catch (Exception e) {

		}

		return d;
	}

	public static byte[] doubleToByte(double d) {
		byte[] bytes = new byte[8];
		long l = Double.doubleToLongBits(d);
		for (int i = 0; i < bytes.length; i++) {
			// Writes the IEEE 754 bits lowest byte first, the order byteToDouble reads back.
			bytes[i] = new Long(l).byteValue();
			l >>= 8;
		}
		return bytes;
	}

	public static double byteToDouble(byte[] b, int offset) {
		double d = 0;
		if (b.length >= offset + 8) {
			long l;
			// Casting a negative byte sign-extends it, so each mask clears those high bits before
			// the next byte is merged; the last byte needs no mask.
			l = b[offset];
			l &= 0xff;
			l |= ((long) b[offset + 1] << 8);
			l &= 0xffff;
			l |= ((long) b[offset + 2] << 16);
			l &= 0xffffff;
			l |= ((long) b[offset + 3] << 24);
			l &= 0xffffffffl;
			l |= ((long) b[offset + 4] << 32);
			l &= 0xffffffffffl;
			l |= ((long) b[offset + 5] << 40);
			l &= 0xffffffffffffl;
			l |= ((long) b[offset + 6] << 48);
			l &= 0xffffffffffffffl;
			l |= ((long) b[offset + 7] << 56);
			d = Double.longBitsToDouble(l);
		}
		return d;
	}
	
	public static byte[] floatToByte(float f) {
		byte[] bytes = new byte[4];
		int d = Float.floatToIntBits(f);
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = new Long(d).byteValue();
			d >>= 8;
		}
		return bytes;
	}
	
	public static float byteToFloat(byte[] b, int offset) {
		float f = 0;
		try {
			// Too few bytes returns 0; the compound |= narrows each long back to int.
			if (b.length >= offset + 4) {
				int l;
				l = b[offset];
				l &= 0xff;
				l |= ((long) b[offset + 1] << 8);
				l &= 0xffff;
				l |= ((long) b[offset + 2] << 16);
				l &= 0xffffff;
				l |= ((long) b[offset + 3] << 24);
				f = Float.intBitsToFloat(l);
			}
		} catch (Exception e) {
		}
		return f;
	}

	public static void arrayCopy(byte[] srcDatas, byte[] destDatas, int offset) {
		for (int i = 0; i < srcDatas.length; i++) {
			destDatas[offset + i] = srcDatas[i];
		}
	}

	public static void subArray(byte[] srcDatas, byte[] destDatas, int offset) {
		for (int i = 0; i < destDatas.length; i++) {
			destDatas[i] = srcDatas[offset + i];
		}
	}

	public static String byteToString(byte[] datas, int offset, int len,
			String encode) {
		String v = "";
		try {

			int i;
			// The string ends at the first zero byte or after len bytes, whichever comes first.
			for (i = 0; i < len && datas[offset + i] != 0; i++)
				;
			if (i > 0) {
				int count = 0;
				byte[] temp = new byte[i];
				for (i = 0; i < temp.length; i++) {
					byte d = datas[offset + i];
					// Carriage returns are skipped by shifting later bytes left, so A, CR, B, 0
					// decodes as "AB".
					if (d == (byte) 0x0D) {
						count++;
						continue;
					}
					temp[i - count] = d;
				}
				v = new String(temp, 0, temp.length - count, encode);
			}
		} catch (Exception e) {
		}
		return v.trim();
	}

	public static String reverseByteToString(byte[] datas, int offset, int len) {
		byte[] temp = new byte[len];
		for (int i = 0; i < len; i++) {
			// Bytes are inverted bit by bit and decoded with the platform default charset;
			// inverting twice restores them.
			temp[i] = (byte) ~datas[i + offset];
		}
		return new String(temp);
	}

	public static byte[] reverseBytes(byte[] datas) {
		byte[] buf = new byte[datas.length];
		for (int i = 0; i < datas.length; i++) {
			buf[i] = (byte) ~datas[i];
		}
		return buf;
	}

	// 浮点型 加减乘除運算，Double類型在加減法的運算中，會存在精度問題，以下提供常用的加減法運算：
	public static double add(double v1, double v2) {
		// Going through Double.toString makes 0.1 plus 0.2 give 0.3, not 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue(); // 两个Double数相加
	}

	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue(); // 两个Double 数相减
	}

	public static String backPoint(double d) {
		String str = d + "";
		return backPoint(str);
	}

	public static String backPoint(String d) {
		String str = d;
		// Cuts at the last point only when the string ends in a digit, so "12.5" gives "12" while
		// "3.5%" is unchanged.
		int index = d.lastIndexOf(".");
		if (index > 0) {
			char temp = d.charAt(d.length() - 1);
			if (temp >= '0' && temp <= '9') {
				str = d.substring(0, index);
			}
		}
		return str;
	}
	
	public static String backPointZero(double d) {
		String str = d + "";
		return backPointZero(str);
	}
	
	public static String backPointZero(String num) {
		if (num == null )
			return null;

		String str = num;
		boolean percent = false;
		// A trailing percent sign is set aside and appended again, so "12.500%" gives "12.5%".
		int index = str.lastIndexOf("%");
		if (index > -1) {
			percent= true;
			str = str.substring(0, index);
		}

		index = num.indexOf(".");
		if (index > 0) {
			for (int i = str.length()-1; i > 0; i--)
			{
				char temp = str.charAt(i);
				if ('0' == temp && i > index)
				{
					str = str.substring(0, i);
				}
				else if ('.' == temp)
				{
					str = str.substring(0, i);
					break;
				}
				else
					break;
			}
		}
		
		if (percent)
			str += "%";

		return str;
	}
	
	public static String[] removeStringArrayIndex(String[] sourceStringArray,
	                                              String indexs) {
	        String[] indexArray = indexs.split(",");
	        // The result size subtracts the token count, so tokens must be distinct and in range,
	        // and an unparseable token counts as index 0; five items with "1,3" keep items 0, 2
	        // and 4.
	        String[] stringArray = new String[sourceStringArray.length - indexArray.length];
	        int index = 0;
	        for (int i = 0; i < sourceStringArray.length; i++) {
	        	boolean isContinue = false;
	            for (int j = 0; j < indexArray.length; j++)
	                if (i == getInt(indexArray[j], 0 , 10)) {
	                    // 此索引要删除
	                    isContinue = true;
	                }
	            
	            if(isContinue)
	            	continue;
	            
	            stringArray[index] = sourceStringArray[i];
	            index++;
	            
	        }
	        return stringArray;
	}
	
	public static String timeFormat(int time) {
		String localTime = time+"";
		int firstLenIndex = 2;
		// 93000 gives "9:30" and 143000 gives "14:30"; fewer than four digits throw.
		if(localTime.length() == 5){
			firstLenIndex = 1;
		}
		String hour = localTime.substring(0,firstLenIndex);
		String second = localTime.substring(firstLenIndex,firstLenIndex+2);
 		
		return hour+":"+second;
	}
	
	
	public static String volumeFormat(String strNum, int type, boolean limit) {
		double num = 0;
		try {
			// Unparseable input, including null, is returned as it is.
			Double.parseDouble(strNum);
		} catch (Exception e) {
			return strNum;
		}
		
		num = getDouble(strNum, 0);
		
		return volumeFormat(num, type, limit);
		
	}
	
	public static String volumeFormat(double num, int type, boolean limit) {
		int limit_type = 0;
		
		
		String newVolume = "";
		int len = 2;
		double absNum = Math.abs(num);
		
		// limit_type is 0 here, so the B, M and K branch runs; volumeFormat2 sets it to 1.
		if (limit_type == 1) {
			if (limit) {
				if (absNum >= 100000000) {
					newVolume = unitConvert(num, 100000000, len, "亿");
				} else if (absNum >= 10000) {
					newVolume = unitConvert(num, 10000, len, "万");
				} else {
					newVolume = "" + (int) num;
				}
			} else {
				long inum = (long) num;
				for (long b = inum / 10000;; b = inum / 10000) {
					if (b <= 0)
						break;
					newVolume = "," + fillLeftByZero(inum % 10000, 4) + newVolume;
					inum /= 10000;
				}

				if (!"".equals(newVolume)) {
					newVolume = inum + newVolume;
				} else {
					newVolume = "" + inum;
				}
			}
		}else {
			// K starts at 10000, so 5000 stays "5000" and 2345678 gives "2.35M".
			if (limit) {
				if(absNum >= 1000000000) {
					newVolume = unitConvert(num, 1000000000, len, "B");
				}else if (absNum >= 1000000) {
					newVolume = unitConvert(num, 1000000, len, "M");
				} else if(absNum >= 10000){
					newVolume = unitConvert(num, 1000, len, "K");
				} else {
					newVolume = "" + (int) num;
				}
			} else {
				long inum = (long) num;
				// Fractions are truncated, and 1234567 gives "1,234,567"; negative values skip the
				// separators.
				for (long b = inum / 1000;; b = inum / 1000) {
					if (b <= 0)
						break;
					newVolume = "," + fillLeftByZero(inum % 1000, 3) + newVolume;
					inum /= 1000;
				}

				if (!"".equals(newVolume)) {
					newVolume = inum + newVolume;
				} else {
					newVolume = "" + inum;
				}
			}
		}
		
		return newVolume;
	}
	
	
	public static String volumeFormat2(double num, int type, boolean limit) {
		int limit_type = 1;
		
		
		String newVolume = "";
		int len = 2;
		double absNum = Math.abs(num);
		
		if (limit_type == 1) {
			if (limit) {
				// 123456 gives "12.35万" and 123456789 gives "1.23亿".
				if (absNum >= 100000000) {
					newVolume = unitConvert(num, 100000000, len, "亿");
				} else if (absNum >= 10000) {
					newVolume = unitConvert(num, 10000, len, "万");
				} else {
					newVolume = "" + (int) num;
				}
			} else {
				long inum = (long) num;
				// Digits are grouped by four, so 123456 gives "12,3456".
				for (long b = inum / 10000;; b = inum / 10000) {
					if (b <= 0)
						break;
					newVolume = "," + fillLeftByZero(inum % 10000, 4) + newVolume;
					inum /= 10000;
				}

				if (!"".equals(newVolume)) {
					newVolume = inum + newVolume;
				} else {
					newVolume = "" + inum;
				}
			}
		}else {
			if (limit) {
				if(absNum >= 1000000000) {
					newVolume = unitConvert(num, 1000000000, len, "B");
				}else if (absNum >= 1000000) {
					newVolume = unitConvert(num, 1000000, len, "M");
				} else if(absNum >= 10000){
					newVolume = unitConvert(num, 1000, len, "K");
				} else {
					newVolume = "" + (int) num;
				}
			} else {
				long inum = (long) num;
				for (long b = inum / 1000;; b = inum / 1000) {
					if (b <= 0)
						break;
					newVolume = "," + fillLeftByZero(inum % 1000, 3) + newVolume;
					inum /= 1000;
				}

				if (!"".equals(newVolume)) {
					newVolume = inum + newVolume;
				} else {
					newVolume = "" + inum;
				}
			}
		}
		
		return newVolume;
	}

}
