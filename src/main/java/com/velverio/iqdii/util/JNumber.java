/*
 * Static helpers that turn strings and floating-point numbers into display text for quotes:
 * parsing with fallbacks, half-up rounding through BigDecimal, pattern formatting through one
 * shared DecimalFormat that each caller reconfigures, volume text in 万/亿 units or four-digit
 * groups, and a red or green colour for price changes. volumeFormatChina passes unit text to
 * unitConvert and digit groups to fillLeftByZero. changeUnit scales suffixed values and hands them
 * to StockUtil formatters chosen by ReportBase code checks. getColorByPrice reads a stored
 * preference through JPreferences to decide which colour a rise gets.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.text.TextUtils;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.reportService.ReportBase;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字转换工具类
 */
public class JNumber {

	/**
	 * Shared formatter; formatDouble and formatFloat apply their pattern right before each format
	 * call.
	 */
	private static DecimalFormat format = new DecimalFormat();

	public static Float getFloat(String value){
		Float retValue;

		try {
			// Any exception while parsing yields 0.0f.
			retValue = Float.parseFloat(value);
		} catch (Exception e) {
			retValue = 0.0f;
		}
		return retValue;
	}
	/**
	 * 将double直接转为字符串（不处理精度）
	 * @param value 数字
	 * @param scale 未使用
	 * @return 双精度浮点数字符串
	 */
	public static String getDouble(double value, int scale) {
		return String.valueOf(value);
    }
	
	/**
	 * 保留两位小数
	 */
	public static String keepTwoDecimal(String str){
		// The null test comes last, but both equals calls accept null and return false, so null
		// reaches it and returns "--".
		if(!"".equals(str) && !"--".equals(str) && str != null){
			BigDecimal bgValue = new BigDecimal(str);
			// Going through double drops trailing zeros: "12.345" gives 12.35, while "1.5" gives
			// "1.5", not "1.50".
			double marketValueTemp = bgValue.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			return String.valueOf(marketValueTemp);
		}else{
			return "--";
		}
	}
	
	/**
	 * 保留两位小数
	 */
	public static double keepTwoDecimal(float value){	
			BigDecimal bgValue = new BigDecimal(value);
			double marketValueTemp = bgValue.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			return marketValueTemp;
		
	}
	
	/**
	 * 将double数字按指定格式转换输出
	 * @param d double数字
	 * @param pattern 输出格式
	 * @return 按指定格式转换后的字符串
	 */
	public static String formatDouble(double d, String pattern) {
		// NaN returns "--" before the pattern is applied; infinities are passed on to
		// DecimalFormat.
		if (Double.isNaN(d)) {
			return "--";
		}
		format.applyPattern(pattern);
		return format.format(d);
	}
	
	public static String formatFloat(float d, String pattern) {
		if (Float.isNaN(d)) {
			return "--";
		}
		format.applyPattern(pattern);
		return format.format(d);
	}
	
	/*
	 * 成交量单位转换：支持K/M后缀，沪深股票按A股方式处理
	 */
	public static String changeUnit(String stockCode, String str) {
		if (TextUtils.isEmpty(str)) {
			str = "0";
		} else {
			try{
				// The last character is read as a unit suffix: "1.5K" gives 1.5 * 1000 = 1500, and
				// "2M" gives 2000000.
				String str1 = str.substring(str.length()-1, str.length());
				String str2 = str.substring(0, str.length()-1);
				float temp = 0;
				if(str1.equals("K") || str1.equals("k")){
					temp = Float.parseFloat(str2)*1000;
					if(ReportBase.isSH(stockCode) || ReportBase.isSZ(stockCode)){
						str = StockUtil.formatValueWithUnitToA(temp);
					}else{
						str = StockUtil.formatValueWithUnit2(temp);
					}
				}else if(str1.equals("M") || str1.equals("m")){
					temp = Float.parseFloat(str2)*1000000;
					if(ReportBase.isSH(stockCode) || ReportBase.isSZ(stockCode)){
						str = StockUtil.formatValueWithUnitToA(temp);
					}else{
						str = StockUtil.formatValueWithUnit2(temp);
					}
				}else{
					temp = Float.parseFloat(str);
					if(ReportBase.isSH(stockCode) || ReportBase.isSZ(stockCode)){
						// Values without a suffix are divided by 100 for codes that
						// ReportBase.isSH or isSZ accepts, e.g. "12300" gives 123.
						temp = temp/100;
					}
					str = StockUtil.formatValueWithUnit2(temp);
				}
			}catch(Exception e){
				
			}
		}

		// Empty input becomes "0"; any exception leaves str as it was passed in.
		return str;
	}
	
	
	/**
	 * 按mPriceDiff的小数位数对价格四舍五入
	 * 
	 * @param price 输入的价格
	 * @return formatPrice
	 */
	public static double maintainDigit(double price, double mPriceDiff) {
		BigDecimal b = new BigDecimal(String.valueOf(mPriceDiff));
		// The number of decimals comes from mPriceDiff's decimal text: 0.01 gives scale 2, so
		// 12.3456 becomes 12.35. A whole value such as 1.0 keeps its ".0" and gives scale 1.
		double formatPrice = round(price, b.scale());
		return formatPrice;
	}
	
	/**
	 * 提供精确的小数位四舍五入处理
	 * 
	 * @param v
	 *            需要四舍五入的数
	 * @param scale
	 *            小数点后保留几位
	 */
	public static double round(Double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b = null;
		if (v == null) {
			b = new BigDecimal("0.0");
		} else {
			// Double.toString gives the shortest decimal form instead of the exact binary value,
			// so 2.675 rounds half-up to 2.68; null counts as 0, and dividing by one applies the
			// scale.
			b = new BigDecimal(Double.toString(v));
		}
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 转入的数字的单位是股数，通过限制控制是否返回精确数，
	 * 如果不限制，按四位一组用逗号分隔（英文方式为三位一组），
	 * 如：123456789.00123 转成：1,2345,6789
	 * 如果限制中文单位，只显示亿和万（中英文），返回精确到两位小数（四舍五入）
	 * 如：123456789.00123 转成：1.23亿
	 * @param num
	 * @param limit
	 * @return
	 */
	public static String volumeFormatChina(double num, boolean limit) {
		String newVolume = "";
		final int chinaNum = 1;
		final int chinaNumWon = 10000;
		final int englishNumWon = 10000;
		final double englishNumMillion = 1000000;
		final double chinaNumYi = 100000000;
		final double englishNumYi = 1000000000;
		final String chinaYi = "亿";
		final String chinaWon = "万";
		final String englishYi = "B";
		final String englishTou = "K";
		final String englishWon = "M";
		long inum = 0;
		double dnum = 0;
		double dnumAbs =0;
		int type = chinaNum;
		int len =  2;
		dnum = num;
		dnumAbs = Math.abs(dnum);
		if (type == chinaNum) {
			if (limit) {
				// With limit, values whose absolute size is 1e8 or more use 亿, 1e4 or more use 万,
				// and smaller values are cut to int; 123456789 gives "1.23亿", 56789 gives "5.68万".
				if (dnumAbs >= chinaNumYi) {
						newVolume = unitConvert(dnum, chinaNumYi, len, chinaYi);
				} else if (dnumAbs >= chinaNumWon) {
						newVolume =  unitConvert(dnum, chinaNumWon, len, chinaWon);
				}else{
					newVolume = (int)dnum + "";
				}
			} else {
				// Without limit, the absolute value is split into four-digit groups from the
				// right: 123456789 gives ",6789", then ",2345", then the leading 1, so
				// "1,2345,6789". The fraction is dropped.
				inum = (long) dnumAbs;
				long temp = inum / chinaNumWon;
				while (temp > 0) {
					newVolume = "," + fillLeftByZero(inum % chinaNumWon, 4) + newVolume;
					inum = inum / chinaNumWon;
					temp = inum / chinaNumWon;
				}
				if(!"".equals(newVolume)){
					newVolume = inum + newVolume;
				}else{
					newVolume = "" +inum;
				}
				// The sign is restored only if the truncated value is negative, so -0.5 shows as
				// "0".
				if((long) dnum < 0){
					newVolume = "-" + newVolume;
				} 
			}
		} else {
			if (limit) {				
					if (dnumAbs >= englishNumYi) {
						newVolume = unitConvert(dnum, englishNumYi, len, englishYi);
					} else if (dnumAbs >= englishNumMillion) {					
						newVolume =  unitConvert(dnum, englishNumMillion, len, englishWon);
					} else if (dnumAbs >= englishNumWon) {
						newVolume = unitConvert(dnum, englishNumWon / 10, len, englishTou);
					}else{
						newVolume = (int)dnum + "";
					}

			} else {
				inum = (long) dnum;
				long temp = inum / (long) 1000;
				while (temp > 0) {
					newVolume = "," + fillLeftByZero(inum % (long) 1000, 3) + newVolume;
					inum = inum / (long) 1000;
					temp = inum / (long) 1000;
				}
				if(!"".equals(newVolume)){
					newVolume = inum + newVolume;
				}else{
					newVolume = "" + inum;
				}
			}
		}
		return newVolume;
	}

	private static String unitConvert(double num, double unit, int len, String unitText) {
		double d = num / unit;
		String str = String.valueOf(d);		
		int idx = str.indexOf(".");
		if (idx > -1) {
			String substr = str.substring(idx + 1);
			if (substr.length() > len) {
				StringBuffer sb = new StringBuffer("0.");
				for (int k = 0; k < len; k++) {
					sb.append("0");
				}
				sb.append("5");
				// Only when there are more than len decimals, 5 is added at the next place, away
				// from zero, and the text is cut to len decimals: 5.6789 becomes 5.6839, then
				// "5.68".
				str = String.valueOf(d + (d < 0 ? -1 : 1) * Double.valueOf(sb.toString()));
				int strLen = idx+len+1; 
				if(strLen > str.length()) strLen = str.length();
				str = str.substring(0, strLen);
			}
		}
		// 去掉末尾的0和多余的小数点
		int i;
		// Strips trailing zeros and then a bare dot: "3.10" becomes "3.1" and "3.0" becomes "3".
		for (i=str.length()-1; i>=0; i--){
			char c = str.charAt(i);
			if (c > '0' && c <= '9') break;
			else if (c == '.'){
				i--;
				break;
			}
		}
		if(i>=0 && i < str.length()){
			str = str.substring(0, i+1);
		}
		return str + unitText;
	}

	private static String fillLeftByZero(long num, int len) {
		String str = "" + num;
		// Left-pads with zeros to len digits, e.g. (45, 4) gives "0045"; longer numbers stay
		// unchanged.
		while (str.length() < len) {
			str = "0" + str;
		}

		return str;
	}
	
	/**
	 * 根据涨跌额显示颜色红绿颜色
	 */
	public static int getColorByPrice(String priceFloat, Context mContext){
		int retColor = 0;
		
		try {
			if(!TextUtils.isEmpty(priceFloat)){
				Double prf = Double.valueOf(priceFloat);
				boolean hzldfg;
				int mWbjConfigForm = JPreferences.getInstance(mContext).getInt("hzldfg", 0);
				// A stored value of 0, also the default, makes positive changes base_red_value and
				// negative ones base_green_value; any other value swaps the two. Exactly zero uses
				// base_sub_text_color.
				if(mWbjConfigForm == 0){
					hzldfg = true;  //红涨
				}else{
					hzldfg = false;  //绿涨
				}
				if(prf<0.0f){
					if(hzldfg){
						retColor = mContext.getResources().getColor(R.color.base_green_value); 
					}else{
						retColor = mContext.getResources().getColor(R.color.base_red_value); 
					}
					
				}else if(prf > 0.0f){
					if(hzldfg){
						retColor = mContext.getResources().getColor(R.color.base_red_value); 
					}else{
						retColor = mContext.getResources().getColor(R.color.base_green_value); 
					}
				}else{
					retColor = mContext.getResources().getColor(R.color.base_sub_text_color); 
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Empty or non-numeric input returns 0, which as an ARGB value is fully transparent.
		return retColor;
	}
	
	/**
	 * 根据涨跌幅生成百分比字符串，正数带“+”号
	 */
	public static String getPriceString(String priceFloat){
		String prfStr = "";
		try {
			if(!TextUtils.isEmpty(priceFloat)){
				Double prf = Double.valueOf(priceFloat);
				// The text comes from Double.toString: "1.5" gives "+1.5%", "2" gives "+2.0%", and
				// negatives keep their own minus; unparseable input returns the empty string.
				if(prf>0.0f){
					prfStr = "+" + prf + "%";
				}else if(prf.doubleValue()==0.0){
					prfStr = prf + "%";
				}else{
					prfStr = prf + "%";
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return prfStr;
	}
	
	/**
	 * 将1-10转换为一至十
	 * @param j
	 * @return
	 */
	public static String getChineseNum(int j) {
		String temp = "";
		// Numbers outside 1 to 10 match no case and return the empty string.
		switch(j){
		case 1:
			temp = "一";
			break;
		case 2:
			temp = "二";
			break;
		case 3:
			temp = "三";
			break;
		case 4:
			temp = "四";
			break;
		case 5:
			temp = "五";
			break;
		case 6:
			temp = "六";
			break;
		case 7:
			temp = "七";
			break;
		case 8:
			temp = "八";
			break;
		case 9:
			temp = "九";
			break;
		case 10:
			temp = "十";
			break;
	}
		return temp;
	}
	

}
