/*
 * Holds process-wide trading session state in public static fields that any code can read and
 * write directly, and offers stateless helpers for stock codes, language codes, order status text
 * and XML strings. The stock-code helpers pad a numeric code to five digits or strip its leading
 * zeros. The language helper maps market language constants onto the custom numbering. The
 * order-status helper picks a text table by the current trader language, and the XML helpers
 * serialize a DOM document or build error elements.
 */
package com.velverio.iqdii.module.trade.util;

import com.velverio.iqdii.module.trade.jyb.service.JYB_Model;
import com.velverio.iqdii.service.reportService.ReportBase;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class TraderUtil {

	/**证券公司不按规则收效的特殊处理*/
	public static boolean isBoolTrade = false;
	/**是否需要刷新锁定后继续交易 0:不刷新 1:刷新*/
	public static String trac;
	/**是否需要刷新锁定后继续交易Type*/
	public static String tracType;
	public static String pwd;
	public static String tradePwd;

	/**交易用户登录SessionId与后台交互的Key，只有登录交易服务器返回用户登录信息这个值才有效*/
	public static String jsid;

	public static String loginState;
	
	/**交易用户登录ID*/
	public static String tradeLoginId;
	/**交易用户登录密码*/
	public static String tradeLoginPwd;

	public static String tradeUser;

	/**默认的交易帐号*/
	public static String defaultAccountId;

	/**默认登录交易返回的基础数据信息 */
	public static String tradeTd = null;

	public static String REFRATE_PROP_BUY = "";
	public static String REFRATE_PROP_SELL = "";
	
    /**
     * A single shared fee settings instance, null until some code assigns it.
     */
    public static JYB_Model.FeeInfo  FeeInfo;
	
	/**
	 * Both buffers are allocated once when the class loads and are shared by every caller of this
	 * class.
	 */
	public static byte[] sessionId=new byte[32+1];
	
	/**A远程服务返回用户登录信息数据包*/
	public static byte[] userLoginInfo=new byte[84+2];
	
	/**登录是否成功。0或负数反映失败；1反映成功*/
	public static int loginSucc=-1;
	
	/**语言类型*/
	public static final int ENGLISH = 0;
	public static final int SIMPLE_CHINESE = 1;
	public static final int TRADITIONAL_CHINESE = 2;
	
	/**
	 * The custom numbering orders the same three languages differently from the market constants
	 * above: simplified is 0, traditional 1 and English 2. Values must therefore go through
	 * switchMarketLangToCustom rather than be compared directly.
	 */
	public static final int CUSTOM_SIMPLE_CHINESE = 0;
	public static final int CUSTOM_TRADITIONAL_CHINESE = 1;
	public static final int CUSTOM_ENGLISH = 2;
	
	/**语言类型，默认简体*/
	public static int language = SIMPLE_CHINESE ;

    public static int tradePwdType;
	
	/** 发送总流量 */
	public static long totalSendFlow = 0L;
	
	/** 接收总流量 */
	public static long totalReceiveFlow = 0L;
	
	/**a远程服务体登出后锁屏*/
	public static boolean modelLock = false;

	/**
	 * 交易登录状态
	 */
	public static int tradeLoginState = -1;

	/**
	 * 自动登录交易的次数
	 */
	public static int autoConnectFaildTimes = 0;
	/**是否重复登录*/
	public static int isRepeatLogin = -1;
	
	/** 系统错误代码  如-888表示交易服务器网络错误;-999表示网络无连接 **/
	public static String sys_error_code = "";
	
	/** 交易服务未知错误代码 **/
	public static String TRADE_UNKNOW_ERROR_CODE="-29";

	/** 交易服务 交易超时错误代码 **/
	public static String TRADE_NET_BUSY_CODE="-888";
	
	/** 交易服务 网络未连接错误代码 **/
	public static String TRADE_NET_ERROR_CODE="-999";

	/** 默认币种 ，港币 **/
	public static String CCY_CODE = "HKD";
	
	/** 交易请求包编码是否为UTF-8 **/
	public static boolean encodeTypeIsUTF_8 = true;
	
	/**多币种 报价汇率 **/
	public static List<MutilCurrencyRate> mutil_Rates = new ArrayList<MutilCurrencyRate>();
	
	/**美股交易的交易类型*/
	public static HashMap<String, String> priceTypes = new HashMap<String, String>();
	
	/**美股交易的交易类型 true为显示调差双轨 false为显示金额*/
	public static boolean priceTypeFlag;
	
	/**美股交易港币网络异常之自动登录处理 
	 * 只有第一次登录成功后，调用交易频繁相关接口才需要自动登录 ，
	 * 自动登录时此值需要设置为false 
	 * 登录成功后此值为true*/
	public static boolean tradeAutoConnectFlag = true;
	
	/**
	 * Returns null for null input. Otherwise it drops the first character when ReportBase.isHK
	 * accepts the code, then left-pads with zeros to five characters, but only if the remaining
	 * text starts with a digit. For example, "700" becomes "00700", while a code starting with a
	 * letter is returned as is. Any exception, such as charAt on an empty string, is swallowed and
	 * the value reached so far is returned.
	 */
	public static String fillStockCodeByZero(String sCode){
		if(sCode==null){
			return null;
		}else{
			String tmp=sCode;

			try{
			if(ReportBase.isHK(sCode)){
				tmp=sCode.substring(1);
			}
			char c=tmp.charAt(0);
			if(c>='0'&&c<='9'){
				while(tmp.length()<5){
					tmp="0"+tmp;
				}
			}
			}catch(Exception e){}
			return tmp;
		}
	}
	/**
	 * Strips leading '0' characters: b ends on the index of the last leading zero, or on -1 when
	 * the first character is not a zero, and the result starts at b+1. For example, "00700" gives
	 * "700", "700" stays "700", and "000" gives an empty string. Null and empty input are returned
	 * unchanged.
	 */
	static public String deleteLeft(String sCode){
		if(sCode==null||"".equals(sCode)){
			return sCode;
		}
		int b=0;
		for(int i=0;i<sCode.length();i++){
			if(sCode.charAt(i)=='0'){
				b=i;
			}else{
				// Without resetting b to -1 here, a code with no leading zero would lose its first
				// character, because b starts at 0.
				if(i==0){
					b=-1;
				}
				break;
			}
		}
		return sCode.substring(b+1);
	}
	
	/**
	 * 简繁英 语言转换
	 * @param lang 原语言
	 * @return 返回转换之后的语言
	 */
	public static int switchMarketLangToCustom(int lang) {
		// English 0 maps to 2, simplified 1 maps to 0 and traditional 2 maps to 1. Any other value
		// falls through to 0, which equals CUSTOM_SIMPLE_CHINESE.
		switch (lang) {
		case ENGLISH:
			return CUSTOM_ENGLISH;
		case SIMPLE_CHINESE:
			return CUSTOM_SIMPLE_CHINESE;
		case TRADITIONAL_CHINESE:
			return CUSTOM_TRADITIONAL_CHINESE;
		}
		return 0;
	}

	/**
	 * 根据委托状态代码返回状态名称（繁体或简体）
	 * @param orderStatus 委托状态代码
	 * @return 状态名称，未知代码返回null
	 */
	public static String getOrderStatusName(String orderStatus) {
		// Only Lang_cht selects the first table; every other language uses the default table. Both
		// tables cover codes "0" to "12", where codes 6, 8 and 9 share one text and codes 7 and 11
		// share another. A null or unrecognised code falls out of the switch and returns null.
		switch (SMXTrader.getLanguage()) {
		case Lang_cht:
			if ("0".equals(orderStatus)) {
				return "\u672a\u77e5";
			}
			if ("1".equals(orderStatus)) {
				return "\u5f85\u8655\u7406";
			}
			if ("2".equals(orderStatus)) {
				return "\u5df2\u9032\u5e02\u5834";
			}
			if ("3".equals(orderStatus)) {
				return "\u5df2\u6210\u4ea4";
			}
			if ("4".equals(orderStatus)) {
				return "\u5df2\u53d6\u6d88";
			}
			if ("5".equals(orderStatus)) {
				return "\u90e8\u5206\u6210\u4ea4";
			}
			if ("6".equals(orderStatus)) {
				return "\u5be9\u6279\u4e2d";
			}
			if ("7".equals(orderStatus)) {
				return "\u5be9\u6279\u62d2\u7d55";
			}
			if ("8".equals(orderStatus)) {
				return "\u5be9\u6279\u4e2d";
			}
			if ("9".equals(orderStatus)) {
				return "\u5be9\u6279\u4e2d";
			}
			if ("10".equals(orderStatus)) {
				return "\u5be9\u6279\u5b8c\u6210";
			}
			if ("11".equals(orderStatus)) {
				return "\u5be9\u6279\u62d2\u7d55";
			}
			if ("12".equals(orderStatus)) {
				return "\u6536\u5e02\u53d6\u6d88";
			}
			break;
		default:
			if ("0".equals(orderStatus)) {
				return "\u672a\u77e5";
			}
			if ("1".equals(orderStatus)) {
				return "\u5f85\u5904\u7406";
			}
			if ("2".equals(orderStatus)) {
				return "\u5df2\u8fdb\u5e02\u573a";
			}
			if ("3".equals(orderStatus)) {
				return "\u5df2\u6210\u4ea4";
			}
			if ("4".equals(orderStatus)) {
				return "\u5df2\u53d6\u6d88";
			}
			if ("5".equals(orderStatus)) {
				return "\u90e8\u5206\u6210\u4ea4";
			}
			if ("6".equals(orderStatus)) {
				return "\u5ba1\u6279\u4e2d";
			}
			if ("7".equals(orderStatus)) {
				return "\u5ba1\u6279\u62d2\u7edd";
			}
			if ("8".equals(orderStatus)) {
				return "\u5ba1\u6279\u4e2d";
			}
			if ("9".equals(orderStatus)) {
				return "\u5ba1\u6279\u4e2d";
			}
			if ("10".equals(orderStatus)) {
				return "\u5ba1\u6279\u5b8c\u6210";
			}
			if ("11".equals(orderStatus)) {
				return "\u5ba1\u6279\u62d2\u7edd";
			}
			if ("12".equals(orderStatus)) {
				return "\u6536\u5e02\u53d6\u6d88";
			}
			break;
		}
		return null;
	}
	  
    /**
     * Serializes the whole document through an identity Transformer into an in-memory stream. The
     * encoding argument only sets the output property, while the writer and the final toString use
     * the platform default charset. Returns null after printing the stack trace when the
     * transformer cannot be created or the transformation fails.
     */
    public static String callWriteXmlString(Document doc,String encoding){
    	String xmlString = null;
    	try {
    		    Source source = new DOMSource(doc);
    		    ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
    		    OutputStreamWriter write = new OutputStreamWriter(outStream);  
    		    Result result = new StreamResult(write);  
    		    Transformer xformer = TransformerFactory.newInstance()  
    		    .newTransformer();  
    		    xformer.setOutputProperty(OutputKeys.ENCODING, encoding);  
    		    xformer.transform(source, result);  
    		    xmlString = outStream.toString();
    		   } catch (TransformerConfigurationException e) {  
    		    e.printStackTrace();  
    		   } catch (TransformerException e) {  
    		    e.printStackTrace();  
    		   }
		return xmlString;
    	
    }
    /**
     * Builds three sibling elements, each ending in CRLF, with no enclosing root element. A null
     * argument yields an empty element, and values are appended verbatim without escaping.
     */
    public static String getErrorXMLContent(String errorCode, String errorMessage, String errorLevel){
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("<error_code>").append(errorCode==null ? "" : errorCode).append("</error_code>\r\n");
    	buffer.append("<error_message>").append(errorMessage==null ? "" : errorMessage).append("</error_message>\r\n");
    	buffer.append("<error_level>").append(errorLevel==null ? "" : errorLevel).append("</error_level>\r\n");
    	return buffer.toString();
    }
    
}
