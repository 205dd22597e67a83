/*
 * Holds the protocol's packet type codes, the field-name tables for each record kind, the server's
 * RSA public key, and two builders for outgoing packets. challenge_info builds the handshake
 * packet, which RSA-encrypts the client's DES key with N and E. commonMakePackage wraps an XML
 * request in an inner frame, DES-encrypts that frame with whatever key the caller passes, and
 * frames the result again. Both builders share one outer layout: a 4-byte total length, a 2-byte
 * packet type, then the body. The class has no instance fields, so every instance behaves the
 * same.
 */
package com.velverio.iqdii.module.trade.comm.service;

import android.util.Log;

import com.velverio.iqdii.module.trade.util.DES;
import com.velverio.iqdii.module.trade.util.NumberUtil;
import com.velverio.iqdii.module.trade.util.RSA;

public class DataUtil {
	
	/**
	 * Request and response codes are often adjacent, as here; 0x7A44/0x7A45 and 0xC738/0xC739
	 * follow the same pattern.
	 */
	public static final int _MDPTYPE_PINGREQUEST = 0x271C;
	public static final int _MDPTYPE_PINGREPOSE = 0x271D;

	public static final int _MDPTYPE_RESPONESELOGIN_PINGAN = 0x7918;		  //注册登陆应答包

	public static final int _MDPTYPE_DOMAIN_HOLDING_STOCK = 0x791C;         //域名保存股票代码
	public static final int _MDPTYPE_DOMAIN_TRANSFER = 0x79E0;				  //域名转移

	/**
	 * Codes 0x7A44 to 0x7A47 make up the key handshake. The code here writes only two of them:
	 * 0x7A44 in challenge_info and 0x7A47 as the outer type in commonMakePackage.
	 */
	public static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 0x7A45;	  //服务器挑战客户端（客户端根据接收到的包生成新的Key发送给服务器）

	public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 0x7A44;	  //客户端挑战服务器（客户端发送给服务器新的Key）

	public static final int _MDPTYPE_CMS_CHALLENGEPASS = 0x7A46;	          //客户端向服务器响应（服务器接受到新的Key后发送接收到的加密包）

	public static final int _MDPTYPE_CMS_ENCRYPTPKG = 0x7A47;	         	  //客户端向服务器请求包的方式（客户端使用新的Key加密原始包发送给服务器）

	public static final int _MDPTYPE_CMS_REQUEST_STOCKRECORD_END = 0x7AAA;//多少条记录
	public static final int _MDPTYPE_CMS_REQUEST_LOADORDER_END=0x7AAC;    //所有委托单加载完毕消息
	public static final int _MDPTYPE_CMS_TRADE_HISTORY_END = 0x7AAE;
	public static final int _MDPTYPE_CMS_LOAD_DETAILS_END = 0x7AB0;       //加载成交单

	public static final int _MDPTYPE_CMS_CLIENTREQUEST_CHANGEPASSWORD = 0x7921;   //修改密码	
	public static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 0x7922;     //账户初始化完成 (不是返回包，是服务器往客户端发，通知客户端账户初始化完成)


	public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_PASS = 0X791A; //验证通过
    public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLOGON_FAILE = 0X7919; //验证失败
    
    public static final int _MDPTYPE_CMS_SERVERRESPONSE_CLIENTLASTLOGON = 0X7930; //最新登陆信息
    
    /**
     * Unlike the pairs above, the multi-currency request 0x7ABC and its response 0x7933 are not
     * adjacent.
     */
    public static final int _MDPTYPE_CMS_MORE_CURRENCY_REQUEST = 0X7ABC; //查询多币币种
    
    public static final int _MDPTYPE_CMS_MORE_CURRENCY_RESPONSE = 0X7933; //查询多币币种 发送
    

	public static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 0x791B;     //系统配置项(下载完成)

	/**
	 * Package-private, unlike the other codes. commonMakePackage writes 0xC738 inside the
	 * encrypted body and never uses it as an outer packet type.
	 */
	static final int _MDPTYPE_CMS_COMMONREQUESTNUM  = 0xC738;      //公用请求命令号
	static final int _MDPTYPE_CMS_COMMONRESPONSENUM = 0xC739;      //公用应答命令号

	public static final int _MDPTYPE_CMS_STOCKRECORDS = 0x791D;            //查询股票返回包


    public static final int _MDPTYPE_CMS_STOCK_HOLDING_REQUEST=0x7AB3;
    public static final int _MDPTYPE_CMS_CASH_BALANCE_REQUEST=0x7AB1;     //加载当日资金流水
    public static final int _MDPTYPE_CMS_STOCK_MOVEMENT_REQUEST=0x7AB6;   //加载当日证券流水 请求包
    public static final int _MDPTYPE_CMS_TODAY_ORDER_REQUEST=0x7AB7;      //加载当日委托单 
    public static final int _MDPTYPE_CMS_LOAD_ORDER_DETAILS_REQUEST=0x7AB8;
    public static final int _MDPTYPE_CMS_LOAD_TRADE_HISTORY_REQUEST=0x7AB9;
    public static final int _MDPTYPE_CMS_CASH_MOVEMENT_REQUEST = 0x7AB5;
    
    /**
     * Each reload code is one below its real-time counterpart: 0x792A/0x792B for cash and
     * 0x792D/0x792E for securities.
     */
    public static final int _MDPTYPE_CMS_RELOADCASHMOVEMENT = 0x792A;
    public static final int _MDPTYPE_CMS_RELOADSECURITYMOVEMENT = 0x792D;
    public static final int _MDPType_CMS_RealtimeCashMovement = 0x792b;
    public static final int _MDPType_CMS_RealtimeSecurityMovement = 0x792e;
    
    public static final int _MDPType_CMS_NewTradeHistory = 0x7928;
    
    public static final int _MDPType_CMS_Simulate_UserAccountsList = 0x7c39;
    
    //模拟接口包定义
    public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_LOGON = 0x7c38;
    /**
     * The simulation codes sit in the 0x7C38 to 0x7C4C range, except the place-order code 0x7920,
     * which lies among the live-trading codes.
     */
    public static final int _MDPTYPE_CMS_SIMULATE_HISTORYORDER = 0x7c3b;
    public static final int _MDPTYPE_CMS_SIMULATE_HISTORYTRADE = 0x7c3e;
    public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYORDER = 0x7c3c;
    public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_GETHISTORYTRADE = 0x7c3f;
    public static final int _MDPTYPE_CMS_SIMULATE_CLIENTREQUEST_SET_DEFAULT_ACCOUNT = 0x7c4c;
    public static final int _MDPTYPE_CMS_SIMULATE_TODAYORDER = 0x7c3a;
    public static final int _MDPTYPE_CMS_SIMULATE_TODAYTRADE = 0x7c3d;
    public static final int _MDPTYPE_CMS_SIMULATE_OGTCP_PLACEORDER = 0x7920;

	//可持仓股票信息字段
	public static final String SR[] = {
		"SC",			//代码
		"QTY",			//可用数量
		"QTY_T_1",		//T-1日转入待交收
		"QTY_T_2", 		//T-2日转入待交收
		"QOH",			//上日结存股数	
		"AP",			//上日收盘价
		"PC" };
	
	//委托单字段
	public static final String CMSS_TO[] = {
		"OID",	//委托编号
		"AID",	//账号编号
		"DT",	//委托日期
		"TM",	//委托时间
		"SC",	//股票代码
		"OS",	//委托方向
		"OP",	//委托价格
		"OQ",	//委托数量
		"FQ",	//已成交数量
		"OSQ",	//VARCHAR(255)
		"OSS",	//订单类型
		"HT",	//挂单类型
		"OTP",	//订单有效期
		"IB",	//当日订单标记
		"MH",	//是否查看买卖盘待成交订单
		"FT" };	//订单成交类型	
	
		
		//成交单字段
	public static final String CMSS_TT[]={"OID",//委托编号
		"AID",	//账号编号
		"DT",	//委托日期
		"TM",	//委托时间
		"SC",	//股票代码
		"OS",	//委托方向
		"OP",	//委托价格
		"FQ",	//已成交数量
		"FE"	//已成交均价	
	};
	
	//账号信息字段
	public static final String CMSS_ACCOUNT_INFO[] = {
		"ID",	//账号编号
		"MT",	//转账开关
		"AT",   //交易类型
		"AN",   //账号名称
		"TCA",  //现金账号总值
		"LU",   //用户等级
		"APU",  //是否可以同时更换密码
		"MIU", //货币转换 0:本地 1:美国
		"TS",   //逾期未交收额
		"CPR",  //券商编号
		"GST",  //直通交易 1:打开，0:关闭
		"GET",  //直通转账 
		"HDS"	//是否列出持股股数，0：不显示，1显示
	};
	
	//历史委托单字段
	public static final String CMSS_HO[] = {
		"OID",	//委托编号
		"AID",	//账号编号
		"DT",	//委托日期
		"TM",	//委托时间
		"SC",	//股票代码
		"OS",	//委托方向
		"OP",	//委托价格
		"OQ",	//委托数量
		"FQ",	//已成交数量
		"OSQ", //VARCHAR(255)
		"OSS", //订单类型
		"HT", //挂单类型
		"OTP", //订单有效期
		"IB", //当日订单标记
		"MH", //是否查看买卖盘待成交订单
		"FT" //订单成交类型	
	};
	
	//历史成交单字段
	public static final String CMSS_HT[] = {
		"OID",	//委托编号
		"AID",	//账号编号
		"DT",	//委托日期
		"TM",	//委托时间
		"SC",	//股票代码
		"OS",	//委托方向
		"OP",	//委托价格
		"FQ",	//已成交数量
		"FE"	//已成交均价	
	};	
	
	//证券流水字段
	public static final String SM[] = {
		"DT",	//寄存日期
		"TD",	//交易日期
		"VD",	//到账日
		"SC",   //代码
		"QT"    //数量
	};
	
	//资金流水字段
	public static final String CM[] = {
		"DT",	//寄存日期
		"TD",	//交易日期
		"VD",	//到账日
		"CC",   //币种
		"AT"    //金额
	};
	
	/**
	 * Lines up index by index with blance_filed_domain; both arrays hold ten entries. For example,
	 * index 2 pairs buyCapacity with PP and index 9 pairs mortgageLimit with ME.
	 */
	public static final String[] blance_filed = {
		"accountId",
		"cashBalance", //可提现
		"buyCapacity", //购买力
		"mortgageValue",//保证金价值
		"creditValue",//信贷值
		"cashOnHold",//挂单使用额
		"totalValue",//总资产
		"t1Balance",//T1待交收总值
		"t2Balance", //T2待交收总值
		"mortgageLimit"//最低保证金额
	};
	/**
	 * The entries at indexes 0, 6, 7 and 8 are the four-letter text "null", not a Java null, so a
	 * null check on them never matches.
	 */
	public static final String[] blance_filed_domain = {
		"null",
		"AB",//可提现
		"PP",//购买力
		"MV",//保证金价值
		"CL",//信贷值
		"COH",//挂单使用额
		"null",
		"null",
		"null",
		"ME",//最低保证金额
		
	};
	
	//服务器公钥
 	
 	public static String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
 	/**
 	 * N and E are hex strings passed to rsa.initPublicKey on every handshake; they are not final,
 	 * so any reassignment changes all later handshakes.
 	 */
 	public static String E = "010001";

 	//封装包含客户端新KEY的挑战包
 	public byte[] challenge_info(){
		//包长度4 + 协议号2 + RSA密文128
		int PkgSize = ( 4+2+128 ) ;
		// The outer packet is 134 bytes: length at 0, type at 4 and ciphertext from 6. This layout
		// relies on the RSA output being exactly 128 bytes long.
		byte[] Info = new byte[PkgSize];
		//包头尾标记
    	String HEADENDMARK = "asia";
    	byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
		byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
        byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(),4);
        byte[] DateData = NumberUtil.fillBytesByZero(new byte[0],4);
        byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0],24);
        byte[] KeyData = DES.keyBytes;
        // The 60-byte plaintext holds the mark at 0–3, a date slot at 4–7, a challenge slot at
        // 8–31, the DES key from 32 and a closing mark at 56–59, which leaves 24 bytes for the
        // key. A new Java byte array is all zeros, so slots filled from empty inputs stay zero.
        byte[] contentinfo = new byte[60];
        
        NumberUtil.arrayCopy(HEADENDMARKData,contentinfo,0);
        NumberUtil.arrayCopy(DateData,contentinfo,4);
        NumberUtil.arrayCopy(ChallengeInfoData,contentinfo,8);
        NumberUtil.arrayCopy(KeyData,contentinfo,32);
        NumberUtil.arrayCopy(HEADENDMARKData,contentinfo,56);
 	   
            //使用RSA加密
       RSA rsa = RSA.getInstance();
        byte[] EncryptInfo = null;
	    	try {
				// The key is loaded again on each call, so a change to N or E takes effect at the
				// next handshake.
				rsa.initPublicKey(N,E);
				EncryptInfo = rsa.encrypt(contentinfo);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	    
            NumberUtil.arrayCopy(lenData, Info, 0);
            NumberUtil.arrayCopy( protocalData, Info, 4);
            NumberUtil.arrayCopy( EncryptInfo, Info, 6);
            return  Info;
    }
	
 
 	/*
	* 封包
	*/
	public byte[] commonMakePackage( byte[] key, String xmlContent){
		byte[] bytepage = null;
		try{
			//客户端请求的长度
			 byte[] xmlBytes = xmlContent.getBytes();
			 // For a 20-byte XML body, totallen is 4+2+4+20 = 30. The length goes at 0, type
			 // 0xC738 at 4, the XML length 20 at 6 and the XML from 10.
			 int totallen = 4 + 2 + 4 + xmlBytes.length; 
			 //客户端请求的公用请求号4+2+4+xml长度
			 byte[] byteBuffer = new byte[totallen];
			 NumberUtil.arrayCopy(NumberUtil.intToByteArray(totallen,4), byteBuffer, 0);
			 NumberUtil.arrayCopy( NumberUtil.intToByteArray(_MDPTYPE_CMS_COMMONREQUESTNUM,2), byteBuffer, 4);
			 NumberUtil.arrayCopy( NumberUtil.intToByteArray(xmlBytes.length,4),  byteBuffer, 6);
			 NumberUtil.arrayCopy( xmlBytes, byteBuffer, 10);
			 
			 // The whole inner frame, including its own length field, is encrypted with the
			 // caller's key, so the server sees 0xC738 only after decryption.
			 byte[] privatecontent = DES.encryptMode( key, byteBuffer);
			 
			 // The outer length counts its own 6 header bytes; if encryptMode returned 32 bytes,
			 // pagesize would be 38.
			 int pagesize = privatecontent.length + 4 + 2; 
			 //生成的包长度/协议号/包体
			 bytepage = new byte[pagesize];
			 byte[] len = NumberUtil.intToByteArray(pagesize,4);
			 byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG,2);
			 
			 NumberUtil.arrayCopy( len, bytepage, 0);
			 NumberUtil.arrayCopy( pagenum, bytepage, 4);
			 NumberUtil.arrayCopy( privatecontent, bytepage, 6);
			 return bytepage;
		 }catch (Exception e){
			 // After logging, the method returns bytepage, which is null if the failure happened
			 // before the outer array was allocated.
			 Log.e( this.getClass().getName() + "exec commonMakePackage method error ! " , "" + e);
		 }
		return bytepage;
	}
/*查询股票错误码*/	                  
//	订单在交易所失败
//	订单在交易所失败(港股只能做卖出挂单操作)
//	订单无法在交易所找到
//	订单无法在交易所修改
//	订单无法在交易所取消
//	订单在交易所待确认
//	价格只能在XXXX及XXXX之间
//	请输入5的倍数
//	该账户在过去30日内已进行X次修改/更正或撤销不活跃订单(不包括延时订单)，暂时不接受修改/更正或撤销要求
//	这是只能做卖单订单，因为该订单不能修改/更正/撤销，其他超出范围的数量将会拒绝
	public static final int errcode[]= {-201,-202,-203,-204,-205,-206,-207,-208,-209,-208};
	/**
	 * Ten consecutive codes, -1 down to -10, kept beside errcode as a second lookup table.
	 */
	public static final int tradeerrcode[]={-1,-2,-3,-4,-5,-6,-7,-8,-9,-10};
	// 查询股票错误码
	// 当天没有委托成交记录
	// 系统错误,请稍候重试
	// 交易所正在关闭
	// 当天没有委托成交记录
	// 系统错误：没有权限查阅委托成交订单

}
