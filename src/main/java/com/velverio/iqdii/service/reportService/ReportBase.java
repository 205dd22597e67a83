/*
 * Static helpers that tell a security's market from the first character of its code and format
 * prices for display. Each is* method compares that character with one market constant, and
 * isChinaMarket combines the three mainland tests. formatPrice(String, float) branches on the same
 * character: US and F-market codes go to formatPriceUS and formatPriceGF, mainland codes get
 * decimals by security type, and others use the private magnitude-based formatPrice. On the
 * mainland and fallback paths, values of one million or more go to formatBigInt, which scales them
 * by B, M or K.
 */
package com.velverio.iqdii.service.reportService;

import java.text.DecimalFormat;

public class ReportBase {
	//市场类型A、B、E、C、N、F
	public static char TTK_MARKET_TYPE_SZ = 'A'; //深圳
	public static char TTK_MARKET_TYPE_SH = 'B'; //上海
	public static char TTK_MARKET_TYPE_SB = 'C'; //上证B
	public static char TTK_MARKET_TYPE_HK = 'E'; //香港
	public static char TTK_MARKET_TYPE_US = 'N'; //美国
	public static char TTK_MARKET_TYPE_GF = 'F'; //F市场
	
	//行情请求类型
	public static char RS_TYPE_QUERY_DELAY = 0; //静态数据
	public static char RS_TYPE_QUERY_BMP = 1; //Level1最新数据
	public static char RS_TYPE_QUERY_LevelII = 2; //Level2最新数据
	public static char RS_TYPE_PUSH = 3; //推送
	
	//判断fcode属于哪个市场(是则返回true)
	public static boolean isSZ(String itemCode)
	{
		// Null or empty codes return false instead of throwing; every market test uses this guard.
		if (itemCode!=null && itemCode.length()>0 && itemCode.charAt(0) == TTK_MARKET_TYPE_SZ)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isSH(String itemCode)
	{
		if (itemCode!=null && itemCode.length()>0 && itemCode.charAt(0) == TTK_MARKET_TYPE_SH)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isSB(String itemCode)
	{
		if (itemCode!=null && itemCode.length()>0 && itemCode.charAt(0) == TTK_MARKET_TYPE_SB)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isChinaMarket(String itemCode)
	{
		// True only for codes starting with 'A', 'B' or 'C'.
		return (isSZ(itemCode) || isSH(itemCode) || isSB(itemCode));
	}

	public static boolean isHK(String itemCode)
	{
		if (itemCode!=null && itemCode.length()>0 && itemCode.charAt(0) == TTK_MARKET_TYPE_HK)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean isUS(String itemCode)
	{
		if (itemCode!=null && itemCode.length()>0 && itemCode.charAt(0) == TTK_MARKET_TYPE_US)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean isGF(String itemCode)
	{
		if (itemCode!=null && itemCode.length()>0 && itemCode.charAt(0) == TTK_MARKET_TYPE_GF)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Compares against TTK_MARKET_TYPE_GF, the Hong Kong F market, so it returns the same result as
	 * isGF.
	 */
	public static boolean isHKF(String itemCode)
	{
		if (itemCode!=null && itemCode.length()>0 && itemCode.charAt(0) == TTK_MARKET_TYPE_GF)
		{
			return true;
		}
		else
		{
			return false;
		}          
	}

	//标准化输出价格格式
	public static String formatPrice(String itemCode, float fPrice)
	{
		String result = "";
		// The NaN-to-"--" check below runs only when a code is present; otherwise the value goes
		// straight to the magnitude-based formatter.
		if (itemCode!=null && itemCode.length()>0)
		{
			if (Float.isNaN(fPrice))
			{
				result = "--";
				return result;
			}
			
			char cItemheadCode = itemCode.charAt(0);
			//根据市场分别输出不同格式的价格
			if (cItemheadCode == TTK_MARKET_TYPE_US)
			{
				result = formatPriceUS(itemCode, fPrice);
			}
			else if (cItemheadCode == TTK_MARKET_TYPE_GF) 
			{
				result = formatPriceGF(itemCode, fPrice);
			} 
			else if (cItemheadCode == TTK_MARKET_TYPE_SZ 
					|| cItemheadCode == TTK_MARKET_TYPE_SH 
					|| cItemheadCode == TTK_MARKET_TYPE_SB)
			{
				//格式化A股价格为4舍5入，超过100万的使用B，M，K替换
				if (fPrice >= 1000000.0f)
				{
					// For example 2500000 becomes "2.5M".
					result = formatBigInt(fPrice);
				}
				else
				{
					DecimalFormat df = new DecimalFormat();
					String style;
					// Three decimals when WrapperStockAPI's isFund, isWarrant or isZaiQuan holds,
					// or for a 'B' code that isBStock accepts; otherwise two, so 12.3 prints
					// "12.30".
					if (WrapperStockAPI.isFund(itemCode) || WrapperStockAPI.isWarrant(itemCode) || WrapperStockAPI.isZaiQuan(itemCode))
					{
						style = "0.000";
					}
					else if (cItemheadCode == TTK_MARKET_TYPE_SH && WrapperStockAPI.isBStock(itemCode))
					{
						style = "0.000";
					}
					else
					{
						style = "0.00";
					}
					df.applyPattern(style);
					result = df.format(fPrice);
				}
			}
			else
			{
				result = formatPrice(fPrice);
			}
		}
		else
		{
			result = formatPrice(fPrice);
		}
		
		return result;
	}

	/**
	 * From 10000 to below one million prints no decimals, from 1000 two, and anything smaller,
	 * negatives included, three: 2500 gives "2500.00", 7.5 gives "7.500".
	 */
	private static String formatPrice(float fPrice)
	{
		String result = "";
		StringBuilder sb = new StringBuilder();
		DecimalFormat df = new DecimalFormat();
		
		if (fPrice >= 1000000.0f)
		{
			result = formatBigInt(fPrice);
		}
		else
		{
			String style;
			if (fPrice >= 10000.0f)
			{
				style = "0";
			}
			else if (fPrice >= 1000.0f)
			{
				style = "0.00";
			}
			else if (fPrice >= 100.0f)
			{
				style = "0.000";
			}
			else if (fPrice >= 10.0f)
			{
				style = "0.000";
			}
			else
			{
				style = "0.000";
			}
			df.applyPattern(style);
			result = df.format(fPrice);
		}

		return result;
	}

	//格式化大数输出(如12000变成12.0K，12000000变成12.0M)
	public static String formatBigInt(double dblValue)
	{
		String result = "";
		// Values above 1e63 or below -1e60 yield an empty string.
		if (dblValue > 1e+63 || dblValue < -1e+60)
		{
			return result;
		}
		
		StringBuilder s_value = new StringBuilder();
		DecimalFormat df = new DecimalFormat();
		char[] cUnit = {'B', 'M', 'K'}; //单位B==10亿
		long[] dwUnitNum = {1000000000l, 1000000l, 1000l}; //大单位B=10亿 跟小单位之间的换算
		
		// The unit search uses the magnitude; a minus sign is prepended later for negatives.
		double dblTemp = dblValue;
		if (dblValue < 0)
		{
			dblTemp = -dblTemp;
		}
		
		int nSize = dwUnitNum.length;
		int i;
		// Stops at the largest unit the magnitude reaches; if none, i ends at 3 and the else
		// branch runs.
		for (i=0; i<nSize; i++)
		{
			if (dblTemp >= dwUnitNum[i])
			{
				break;
			}
		}
		
		String nPrecision; //精度
		// Scaling needs at least 10000, so 5000 matches K in the loop yet prints "5000.0" below.
		if (i < nSize && dblTemp >= 1.0e4)
		{
			dblTemp = dblTemp/dwUnitNum[i];
			long lTemp = (long)dblTemp;
			// Rounds the fraction to hundredths: 1234567 scales to 1.234567, hundredths 23, and 23
			// % 10 > 0 picks "0.00" for "1.23M"; 12000000 gives 0 and "12.0M".
			double dPrec = ((dblTemp-lTemp)*100.0);
			lTemp = (long)(0.5+dPrec);
			nPrecision = "0.0";
			
			if (lTemp%10 > 0)
			{
				nPrecision = "0.00";
			}
			else if (lTemp/10 > 0)
			{
				nPrecision = "0.0";
			}
			
			if (dblValue < 0)
			{
				s_value.append("-");
			}
			df.applyPattern(nPrecision);
			s_value.append(df.format(dblTemp));
			s_value.append(cUnit[i]);
			result = s_value.toString();
		}
		else
		{
			nPrecision = "0.0";
			df.applyPattern(nPrecision);
			result = df.format(dblValue);
		}
		
		return result;
	}
	
	//格式化价格为4舍5入，不大于1时保留4位小数，否则保留2位
	static String formatPriceUS(String itemCode, float fPrice)
	{
		// Up to and including 1.0 uses four decimals, so 0.5 gives "0.5000"; above that two, so
		// 12.3 gives "12.30".
		String format;
		if (fPrice <= 1.0f)
		{
			format = "0.0000";
		}
		else
		{
			format = "0.00";	
		}
		DecimalFormat df = new DecimalFormat();
		df.applyPattern(format);
		return df.format(fPrice);
	}

	//格式化价格为4舍5入，不大于1时保留4位小数，否则保留2位
	static String formatPriceGF(String itemCode, float fPrice)
	{
		// Same rule as formatPriceUS.
		String format;
		if (fPrice <= 1.0f)
		{
			format = "0.0000";
		}
		else
		{
			format = "0.00";	
		}
		DecimalFormat df = new DecimalFormat();
		df.applyPattern(format);
		return df.format(fPrice);
	}


}
