package com.velverio.iqdii.util;

import android.util.TypedValue;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class JTextUtil {

	/**
	 * 根据文字长度自适应文字大小
	 * 
	 * @param
	 *  mTextView 要自适应的textview
	 *  value 显示的文字
	 */
	public static void myStockWidthAdpater(TextView mTextView, final String value) {
		// value must be non-null. With a null TextView nothing is changed. Up to 8 chars show at
		// 14dip. 9–20 chars are cut to at most 9 at 11dip, and length 9 becomes 8 chars. Over 20
		// chars are shown in full at 9dip.
		int lenght = value.length();
		String newValue = value;
		if(mTextView !=null){			
			if (lenght > 8 && lenght <= 20) {
				if (lenght < 10) {
					newValue = value.substring(0, lenght - 1);
				}else {
					newValue = value.substring(0, 9);
				}
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
			} else if(lenght >20) {
				newValue = value.substring(0, lenght);
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
			}else if (lenght <= 8) {
				newValue = value;
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			}
			
			mTextView.setText(newValue);
		}
		
	
		
	}
	/**
	 * 根据文字长度自适应文字大小
	 * 
	 * @param mTextView 要自适应的textview
	 * @param value 显示的文字
	 */
	public static void subjectWidthAdpater(TextView mTextView, final String value) {
		int lenght = value.length();
		String newValue = value;
		if(mTextView !=null){			
			// Up to 8 chars show at 14dip. 9–20 chars are cut to at most 9 at 11dip, and length 9
			// becomes 8 chars. Over 20 chars are shown in full at 9dip.
			if (lenght > 8 && lenght <= 20) {
				if (lenght < 10) {
					newValue = value.substring(0, lenght - 1);
				}else {
					newValue = value.substring(0, 9);
				}
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
			} else if(lenght >20) {
				newValue = value.substring(0, lenght);
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
			}else if (lenght <= 8) {
				newValue = value;
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			}
			
			mTextView.setText(newValue);
		}
		
	
		
	}
	/**
	 * 显示提醒文字
	 * 
	 * @param mTextView 显示用的textview
	 * @param value 显示的文字
	 */
	public static void alertWidthAdpater(TextView mTextView, final String value) {
		value.length();
		mTextView.setText(value);
	}
	/**
	 * 超过一万的数字转为以万为单位，保留一位小数
	 * 
	 * @param number
	 * @return
	 */
	public static String changeNumber(int number){
		String result = String.valueOf(number);
		// Only values above 10000 are converted; 10000 itself stays. For example, 12345 gives
		// "1.2万" and 20000 gives "2.0万".
		if(number > 10000){

			NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			double doub = number/10000.0;
			doub = Double.parseDouble(nf.format(doub));
			result = String.valueOf(doub)+"万";
		}
		return result;
	}
}
