/*
 * Keeps the trading session's process-wide state in public static fields (login credentials and
 * results, session and user-info byte buffers, language, traffic counters, error codes, currency
 * rates and price types) and supplies small stateless helpers around it. The helpers map market
 * language IDs to trade-side IDs and turn order status codes into Chinese labels chosen by
 * SMXTrader's current language. They also pad or strip leading zeros on stock codes and produce
 * XML text for messages. Every field is shared and can be changed by any caller, so values set
 * during login are what later calls read.
 */
package com.fennoto.frt.util;

import com.velverio.iqdii.module.trade.jyb.service.JYB_Model;
import com.velverio.iqdii.module.trade.util.MutilCurrencyRate;
import com.velverio.iqdii.module.trade.util.SMXTrader;
import com.velverio.iqdii.service.reportService.ReportBase;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class TraderUtil
{

	/**
	 * Market-side language IDs, the input side of switchMarketLangToCustom.
	 */
	public final static int				ENGLISH						= 0;
	public final static int				SIMPLE_CHINESE				= 1;
	public final static int				TRADITIONAL_CHINESE			= 2;

	/**
	 * Trade-side IDs order the same three languages differently, so English is 0 on the market
	 * side but 2 here.
	 */
	public final static int				CUSTOM_SIMPLE_CHINESE		= 0;
	public final static int				CUSTOM_TRADITIONAL_CHINESE	= 1;
	public final static int				CUSTOM_ENGLISH				= 2;

	public static String				REFRATE_PROP_BUY			= "";							//汇率
	public static String				REFRATE_PROP_SELL			= "";

	// 交易登录帐户
	public static String				tradeLoginId;
	// 交易登录密码
	public static String				tradeLoginPwd;

	public static String				defaultAccountId;
	/**
	 * session id长度为33字节
	 */
	public static byte[]				sessionId					= new byte[33];
	/** 用户有效信息 长度为86字节 */
	public static byte[]				userLoginInfo				= new byte[86];

	/**
	 * 登录成功结果(loginSucc大于0: 登录成功 , 小于等于0: 登录失败)
	 */
	public static int					loginSucc					= -1;

	/**
	 * The value 1 equals SIMPLE_CHINESE in the market-side numbering.
	 */
	public static int					language					= 1;										// 语言表示（默认是简体中文）

	/**
	 * 记录网络总流量的值，发送交易指令前记录send值，收到交易服务响应的指令时记录receive值，两值的差值便是一次交易指令从发送到返回过程中的总流量
	 */
	public static long					totalSendFlow				= 0;
	public static long					totalReceiveFlow			= 0;

	// 新增加的一些标示：
	public static boolean				modelLock					= false;									// 行情消息文件加载完毕标志

	public static int					tradeLoginState				= -1;										// 交易服务器登录状态

	public static String				tradePwd;

	public static int					tradePwdType;

	public static String				pwd;

	/**
	 * 记录交易网络连接自动重试时失败的次数。
	 */
	public static int					autoConnectFaildTimes		= 0;

	/**
	 * 是否是重复登录
	 */
	public static int					isRepeatLogin				= -1;


	public static String				sys_error_code				= "";

	/**
	 * Error codes are kept as strings, so callers compare them with equals rather than as numbers.
	 */
	public static String				TRADE_UNKNOW_ERROR_CODE		= "-29";									// 数据异常

	public static String				TRADE_NET_BUSY_CODE			= "-888";

	public static String				TRADE_NET_ERROR_CODE		= "-999";

	public static String				tradeUser;

	public static String				tracType;

	public static String				trac;

	public static String				loginState;

	public static String				jsid;

	// 查询资金账户返回的结果信息
	public static JYB_Model.FeeInfo		FeeInfo;

	/**
	 * Non-final, so any caller may replace the default currency code.
	 */
	public static String				CCY_CODE					= "HKD";

	public static String				tradeTd						= null;

	public static boolean				encodeTypeIsUTF_8			= true;									// 默认服务器传送过来的字符串用UTF_8编码

	// 多币种汇率
	public static List<MutilCurrencyRate>	mutil_Rates					= new ArrayList<MutilCurrencyRate>();

	// 委托价格属性
	public static HashMap<String, String>	priceTypes					= new HashMap<String, String>();
	
	public static boolean				priceTypeFlag;

	public static boolean 				isBoolTrade;
	
	// 交易自动重连
	public static boolean				tradeAutoConnectFlag		= true;
	
	
	/**
	 * 切换行情语言ID转成交易语言ID
	 */
	public static int switchMarketLangToCustom(int marketLangID)
	{

		// Any ID outside 0 to 2 keeps this starting value 0, which as a trade-side ID is
		// CUSTOM_SIMPLE_CHINESE.
		int customLangID = ENGLISH;

		// Example: SIMPLE_CHINESE (1) returns CUSTOM_SIMPLE_CHINESE (0), and ENGLISH (0) returns
		// CUSTOM_ENGLISH (2).
		switch (marketLangID)
		{

			case ENGLISH:
				customLangID = CUSTOM_ENGLISH;
				break;

			case SIMPLE_CHINESE:
				customLangID = CUSTOM_SIMPLE_CHINESE;
				break;

			case TRADITIONAL_CHINESE:
				customLangID = CUSTOM_TRADITIONAL_CHINESE;
				break;

			default:
				break;
		}

		return customLangID;
	}
	
	/**
	 * 获取订单状态
	 */
	public static String getOrderStatusName(String orderStatus)
	{
		String returnName;
		// Only Lang_cht gets traditional labels; every other language value, English included,
		// falls to the default branch with simplified labels.
		switch (SMXTrader.getLanguage())
		{

			case Lang_cht:
		
				// Codes "6", "8" and "9" share one in-approval label and "7" and "11" share the
				// rejection label; a null or unlisted code matches no equals test and yields null.
				returnName =null;	
				if ("0".equals(orderStatus))
				{
					returnName = "未知";
				}
				else
				if ("1".equals(orderStatus))
				{
					returnName = "待處理";
				}
				else
				if ("2".equals(orderStatus))
				{
					returnName = "已進市場";
				}
				else
				if ("3".equals(orderStatus))
				{
					returnName = "已成交";
				}
				else
				if ("4".equals(orderStatus))
				{
					returnName = "已取消";
				}
				else
				if ("5".equals(orderStatus))
				{
					returnName = "部分成交";
				}
				else
				if ("6".equals(orderStatus))
				{
					returnName = "審批中";
				}
				else
				if ("7".equals(orderStatus))
				{
					returnName = "審批拒絕";
				}
				else
				if ("8".equals(orderStatus))
				{
					returnName = "審批中";
				}
				else
				if ("9".equals(orderStatus))
				{
					returnName = "審批中";
				}
				else
				if ("10".equals(orderStatus))
				{
					returnName = "審批完成";
				}
				else
				if ("11".equals(orderStatus))
				{
					returnName = "審批拒絕";
				}
				else if ("12".equals(orderStatus))
				{
					returnName = "收市取消";
				}else{
					returnName = null;
				}		
				break;

			default:
				returnName = null;			
				if ("0".equals(orderStatus))
				{
					returnName = "未知";
				}
				else
				if ("1".equals(orderStatus))
				{
					returnName = "待处理";
				}
				else
				if ("2".equals(orderStatus))
				{
					returnName = "已进市场";
				}
				else
				if ("3".equals(orderStatus))
				{
					returnName = "已成交";
				}
				else
				if ("4".equals(orderStatus))
				{
					returnName = "已取消";
				}
				else
				if ("5".equals(orderStatus))
				{
					returnName = "部分成交";
				}
				else
				if ("6".equals(orderStatus))
				{
					returnName = "审批中";
				}
				else
				if ("7".equals(orderStatus))
				{
					returnName = "审批拒绝";
				}
				else
				if ("8".equals(orderStatus))
				{
					returnName = "审批中";
				}
				else
				if ("9".equals(orderStatus))
				{
					returnName = "审批中";
				}
				else
				if ("10".equals(orderStatus))
				{
					returnName = "审批完成";
				}
				else
				if ("11".equals(orderStatus))
				{
					returnName = "审批拒绝";
				}else if ("12".equals(orderStatus))
				{
					returnName = "收市取消";
				}else{
					returnName = null;
				}			
				break;
		}
		return returnName;
	}
	
	//补足代码至前面为0，股票代码至少5位
	public static String fillStockCodeByZero(String stockCode){
		// A null code is returned unchanged as null.
		if(stockCode ==null)
			return null;
		String code = stockCode;
		try {
			// When ReportBase.isHK accepts the code, its first character is dropped before
			// padding.
			if(ReportBase.isHK(stockCode))
				code = stockCode.substring(1);
			// An empty string here makes charAt throw, and the empty catch returns code as it
			// stood; a first character that is not a digit leaves the code unpadded.
			char first = code.charAt(0);
			if('0'<=first && first <='9'){
				// Pads only up to five characters, so "700" becomes "00700" while "123456" stays
				// as is.
				while(code.length() < 5){
					code = "0" +code;
				}
			}
		} catch (Exception e) {
		}
	  return code;
	}
	
	/**
	 * 删除前面的"0"
	 */
    public static String deleteLeft(String scode)
    {   
    	if(scode == null || "".equals(scode))
    		return scode;
        // first0 ends at the index of the last leading zero, and the substring starts one past it.
        int first0 = 0;
        
        // Example: "00123" sets first0 to 0 then 1, stops at '1' and returns "123"; "000" leaves
        // first0 at 2 and returns an empty string.
        for(int i = 0; i < scode.length(); i++)
        {
            char ch = scode.charAt(i);
            if('0' == ch)
            {
                first0 = i;
            }
            else
            {
                // Without -1, a code whose first character is not zero would keep first0 at 0 and
                // lose that character.
                if (i == 0)
                {
                    first0 = -1;
                }
                break;
            }
        }
        
        scode = scode.substring(first0 + 1);
        
        return scode;
    }

	

	/**
	 * Serializes the DOM through an identity Transformer; encoding goes into the output
	 * declaration, while the writer and toString use the platform default charset. Configuration
	 * or transform errors are printed and null is returned.
	 */
	public static String callWriteXmlString(Document doc, String encoding)
	{
		Source s = null;
		Result r = null;
		String s1 = null;
		try
		{
			s = new DOMSource(doc);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			OutputStreamWriter write = new OutputStreamWriter(outStream);
			r = new StreamResult(write);

			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING, encoding);
			xformer.transform(s, r);
			s1 = outStream.toString();
		}
		catch (TransformerConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (TransformerException e)
		{
			e.printStackTrace();
		}

		return s1;
	}

	/**
	 * Builds three sibling elements with no enclosing root, each followed by CRLF; values go in
	 * exactly as given and null becomes an empty element, so ("-999", null, "1") yields an empty
	 * error_message between two filled tags.
	 */
	public static String getErrorXMLContent(String errorCode, String errorMessage, String errorLevel)
	{

		StringBuffer errorXml = new StringBuffer();

		errorXml.append("<error_code>" + (errorCode == null ? "" : errorCode) + "</error_code>\r\n");

		errorXml.append("<error_message>" + (errorMessage == null ? "" : errorMessage) + "</error_message>\r\n");

		errorXml.append("<error_level>" + (errorLevel == null ? "" : errorLevel) + "</error_level>\r\n");

		return errorXml.toString();
	}
}
