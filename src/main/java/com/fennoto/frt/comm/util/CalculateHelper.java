/*
 * Adds, subtracts and multiplies doubles through BigDecimal built from each value's decimal
 * string, so an operand like 0.1 keeps its shown digits instead of its binary expansion.
 */
package com.fennoto.frt.comm.util;

import java.math.BigDecimal;

public class CalculateHelper {

	public static double accurateCalculate_Add(double data1,double data2){
		BigDecimal b=new BigDecimal(Double.toString(data1));
		BigDecimal c=new BigDecimal(Double.toString(data2));		
		BigDecimal d=b.add(c);
		
		double resultData=0;
		// Rounds half-up to three decimals, so 1.0005 + 0 gives 1.001.
		d=d.setScale(3,BigDecimal.ROUND_HALF_UP);
		resultData=d.doubleValue();
		return resultData;
	}
	
	public static double accurateCalculate_Sub(double data1,double data2){
		BigDecimal b1=new BigDecimal(Double.toString(data1));
		BigDecimal b2=new BigDecimal(Double.toString(data2));		
		BigDecimal b4=b1.subtract(b2);
		
		double resultData=0;
		b4=b4.setScale(3,BigDecimal.ROUND_HALF_UP);
		resultData=b4.doubleValue();
		// A negative difference is clamped to 0, so 1.0 - 2.5 returns 0, not -1.5.
		if(resultData<0){
			resultData=0;
		}
		return resultData;
	}
	
	
	public static double accurateCalculate_Mul(double number,double number2)   
    {   
        BigDecimal b1 = new BigDecimal(Double.toString(number));   
        BigDecimal b2 = new BigDecimal(Double.toString(number2));   
          
        // Unlike add and subtract, the product is neither rounded nor clamped.
        BigDecimal resultBigdecimal = b1.multiply(b2);   
          
        return resultBigdecimal.doubleValue();   
    }   
}
