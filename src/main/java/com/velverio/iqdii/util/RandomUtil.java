/*
 * Random-number helpers, each making a fresh Random or using Math.random per call.
 */
package com.velverio.iqdii.util;

import java.text.DecimalFormat;
import java.util.Random;

public class RandomUtil {

	/**
	 * 产生随机整数，范围为 start(包括) -- end(不包括)
	 */
	public static int getRandomInt(int start, int end) {
		Random rand = new Random();
		// nextInt needs end greater than start, or it throws IllegalArgumentException.
		int r = rand.nextInt(end - start) + start;
		return r;
	}
	
	public static float randomFloat(int start,int end){  
        Random random = new Random();  
        return start + (end - start) * random.nextFloat(); 
	}
	
	public static double getRandomDouble(double start, double end) {
		final Random random = new Random();
		DecimalFormat df = new DecimalFormat("0.00");//设置保留位数
		// The result is rounded to two decimals by formatting and parsing back, e.g. 3.14159
		// becomes 3.14.
		return Double.parseDouble(df.format(start + ((end-start)*random.nextDouble())));
	}
	
	public static int randomResult(){
		// Returns 0 or 1.
		return getRandomInt(0,2);
	}

	/**
	 * 获取范围随机数
	 */
	public static float getRandomValue(double start, double end) {
		DecimalFormat df = new DecimalFormat("######0.00");
		return Float.parseFloat(df.format(start + ((end - start) * Math.random())));
	}

}
