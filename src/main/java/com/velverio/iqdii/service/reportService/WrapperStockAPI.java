/*
 * Classifies an item code by its first character, which must equal one of two market constants,
 * and by the digits that follow it. Each check returns false for null or short codes and for any
 * other market character. None of the methods keep state, and they do not depend on each other.
 */
package com.velverio.iqdii.service.reportService;

public class WrapperStockAPI
{
	/**
	 * Reads three characters, so codes shorter than 3 return false. Example: a code starting with
	 * the SZ marker followed by "15" returns true, and "14" returns false.
	 */
	public static boolean isFund(String  pszItemCode)
	{
		boolean bResult = true;
		if(pszItemCode == null || pszItemCode.length() < 3)
			return false;
		
		char groupCode = pszItemCode.charAt(0);
		char fchar = pszItemCode.charAt(1);
		char nchar = pszItemCode.charAt(2);
		// For SZ the second character must be '1' and the third '5', '6' or '8'; for SH the second
		// must be '5' and the third '0', '1' or '2'.
		if (groupCode == ReportBase.TTK_MARKET_TYPE_SZ)
		{
		//1**  证券 15、16、18 
			if(fchar != '1' || (nchar != '5' && nchar != '6' && nchar != '8'))
				bResult = false;
		}
		else if(groupCode == ReportBase.TTK_MARKET_TYPE_SH)
		{
		//5**  5xx
			if(fchar != '5' || (nchar != '0' && nchar != '1' && nchar != '2'))
				bResult = false;
		}
		else
		{
			bResult = false;
		}
		
		
		return bResult;
	}

	/**
	 * Needs at least 4 characters because the fourth is read for SZ codes.
	 */
	public static boolean isWarrant(String  pszItemCode)
	{
		boolean bResult = true;
		if(pszItemCode == null || pszItemCode.length() < 4)
			return false;

		char groupCode = pszItemCode.charAt(0);
		char fchar = pszItemCode.charAt(1);
		char nchar = pszItemCode.charAt(2);
		char tchar = pszItemCode.charAt(3);
		if(groupCode == ReportBase.TTK_MARKET_TYPE_SZ)
		{//03  认证证券 030009(B)  03xxxx(1、2、8))
			// SZ requires "03" after the marker, then a fourth character of 0, 1, 2, 8 or 9; the
			// SH branch checks only for "58".
			if(fchar != '0' || nchar != '3' || (tchar != '0' && tchar != '1' && tchar != '2' && tchar != '8' && tchar != '9'))
				bResult = false;
		}
		else if(groupCode == ReportBase.TTK_MARKET_TYPE_SH)
		{//58 权证 58001-58007(B) 58xxx(0、1、2) 
			if(fchar != '5' || nchar != '8')
				bResult = false;
		}
		else
		{
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Requires length 4, though the SZ branch tests only the second and third characters: '1'
	 * followed by 0 through 3.
	 */
	public static boolean isZaiQuan(String  pszItemCode)
	{
		boolean bResult = true;
		if(pszItemCode == null || pszItemCode.length() < 4)
			return false;
		
		char groupCode = pszItemCode.charAt(0);
		char fchar = pszItemCode.charAt(1);
		char nchar = pszItemCode.charAt(2);
		char tchar = pszItemCode.charAt(3);
		if(groupCode == ReportBase.TTK_MARKET_TYPE_SZ)
		{//Z13  债转股 130023(B) 13xxxx(0 、1、2、3）)
			if(fchar != '1' || (nchar != '0' && nchar != '1' && nchar != '2' && nchar != '3'))
				bResult = false;
		}
		else if(groupCode == ReportBase.TTK_MARKET_TYPE_SH)
		{//1**  债券  00**10(B) 009***(1)11(B)     
			// SH passes on prefixes "009", "01", "12", "10", "11" or "20" after the marker; the
			// fourth character matters only for "009".
			if(((fchar == '0' && nchar == '0' && tchar == '9') || 
				(fchar == '0' && nchar == '1') ||
				(fchar == '1' && nchar == '2') ||
				(fchar == '1' && nchar == '0') ||
				(fchar == '1' && nchar == '1') ||
				(fchar == '2' && nchar == '0')))
			{
				bResult = true;
			}
			else
			{
				bResult = false;
			}
		}
		else
		{
			bResult = false;
		}
		
		
		return bResult;
	}
	
	/**
	 * SZ needs "200" after the marker, while SH checks just that the second character is '9'.
	 */
	public static boolean isBStock(String  pszItemCode)//B股
	{
		boolean bResult = true;
		if(pszItemCode == null || pszItemCode.length() < 4)
			return false;

		char groupCode = pszItemCode.charAt(0);
		char fchar = pszItemCode.charAt(1);
		char nchar = pszItemCode.charAt(2);
		char tchar = pszItemCode.charAt(3);
		if(groupCode == ReportBase.TTK_MARKET_TYPE_SZ)
		{//02  B股  000011-0020xx(B)    
			if(fchar != '2' || nchar != '0' || tchar != '0')
				bResult = false;
		}
		else if(groupCode == ReportBase.TTK_MARKET_TYPE_SH)
		{//90  B股  900xxx(B)       
			if(fchar != '9')
				bResult = false;
		}
		else
		{
			bResult = false;
		}

		return bResult;
	}
}
