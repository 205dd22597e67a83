/*
 * Groups the short string keys used to build trading request parameters and to read fields from
 * trading responses, with one nested class for each kind of request or response. A key is unique
 * only inside its own class: the same string carries different meanings in different messages, and
 * one field can use different strings in different messages. When building or parsing a message,
 * take the constant from the class that matches that message. The outer class and the nested
 * classes hold only constants, and ExchangeRateParam holds none.
 */
package com.fennoto.frt.service;

public class FRT_TradeKeys
{

	// 交易登录请求参数的key
	public static class UserLoginParam
	{
		public static final String USER_ID = "userID"; // 用户ID
		public static final String USER_PWD = "userPWD"; // 密码
		public static final String NET_MAC = "MAC"; // MAC
	}

	// 修改用户密码请求参数对应的key
	public static class ChangePasswordParam
	{
		public static final String ACCOUNT_ID = "AID"; // 使用的账号
		public static final String OLD_TRADE_PWD = "OTPW"; // 旧交易密码
		public static final String NEW_TRADE_PWD = "NTPW"; // 新交易密码
		public static final String OLD_LOGIN_PWD = "OLPW"; // 旧登录密码
		public static final String NEW_LOGIN_PWD = "NLPW"; // 新登录密码
		public static final String LOGIN_TYPE = "LT"; // 登录类型 0：交易密码1：登录密码
	}

	// 资金与持股查询返回的key
	public static class FundsInfoResponse
	{
		public static final String AVAILABLE_BALANCE = "AB"; // 可用结余
		public static final String CREDIT_LIMIT = "CL"; // 信用
		public static final String CASH_ON_HOLD = "COH"; // 待交收现金数量
		public static final String MAX_EXPLOSURE = "ME"; // 最大敞口
		public static final String LOAN_VALUE = "LV"; // 杠杆融资
		public static final String MARGIN_VALUE = "MV"; // 保证金融资
		public static final String TODAY_BUY = "TB"; // 日内买入总数
		public static final String LOAN_LIMIT = "LEV"; // 贷款限额
		public static final String ORDERTYPE_ALLOWED = "OTA"; // 允许买入的订单类型
		public static final String PURCHASING_POWER = "PP"; // 购买力
		public static final String TODAY_SELL = "TS"; // 今日卖单的数量
		public static final String UB = "UB"; // 未清账目
		public static final String FUNDS_DATA_LIST = "CB"; // 币种资金集合
		public static final String CURRENCY = "CR"; // 币种
		public static final String USE_CASH_ONLY = "CO"; // 现金的唯一性
		public static final String TYPE_INDICATOR = "TI"; // 现金持股
		public static final String COMMISSION_VALUE = "CV"; // 佣金
		public static final String DUE_TODAY = "DT"; // 到账日
		public static final String DUE_TOMORROW = "DTM"; // 次日到账的
		public static final String PURCHASE_VALUE = "PV"; // 购股
	}

	// 资金与持股查询请求参数的key
	public static class FundsHoldingStockParam
	{
		public static final String ACCOUNT_CODE = "PDA"; // 使用的账号id
	}

	// 查询资金与持股返回的key
	public static class HoldingStockResponse
	{
		public static final String HOLDINGSTOCK_DATA_LIST = "SR"; // 持股集合
		public static final String MARKET_CODE = "EC"; // 股票市场代码
		public static final String STOCK_CODE = "SC"; // 股票代码
		public static final String STOCK_NAME = "SN"; // 股票名称
		public static final String QTY = "QTY"; // 当前数量
		public static final String QTY_ON_HOLD = "QOH"; // 用于交易的数量
		public static final String QTY_T_1 = "QTY_T_1"; // 未来数量
		public static final String QTY_T_2 = "QTY_T_2"; // 未来数量
		public static final String AVG_PRICE = "AP"; // 平均本钱
		public static final String CURRENCY = "CCY"; // 货币代码
		public static final String PREVCLOSE = "PC"; // 收盘价
	}

	// 查询历史资金流水请求参数的key
	public static class HistoryOrderParam
	{
		public static final String BEGIN_DATE = "BD"; // 开始日期
		public static final String END_DATE = "ED"; // 结束日期
		public static final String ACCOUNT_ID = "accoundid"; // 使用的账号
	}
	
	// 查询成交流水返回的key
	public static class TradeInfoResponse
	{
		public static final String ACCOUNT_ID = "AID"; // 使用的账号
		public static final String TRADE_DATA_LIST = "TH"; // 成交信息集合
		public static final String MARKET_CODE = "EXC"; // 股票代码市场代码
		public static final String STOCK_CODE = "SC"; // 股票代码
		public static final String FILLED_QUANTITY = "FQ"; // 已成交数量
		public static final String LAST_MODIFIED_DATE = "UD"; // 修改日期
		public static final String LAST_MODIFIED_TIME = "UT"; // 修改时间
		public static final String ORDER_DATE = "DT"; // 订单日期
		public static final String ORDER_PRICE = "OP"; // 委托价格
		public static final String ORDER_STATUS = "ORDERSTATUS"; // 委托状态
		public static final String ORDER_SIDE = "OS"; // 委托方向
		public static final String ORDER_ID = "OID"; // 委托单号
		public static final String ORDER_TIME = "TM"; // 订单时间
		public static final String TD = "TD"; // 成交日期
		public static final String TT = "TT"; // 成交时间
	}

	// 历史资金流水返回的key
	public static class HistoryFundsResponse
	{
		public static final String CASH_MOVEMENT_LIST = "CM"; // 总现金流水列表
		public static final String CURRENCY = "CC"; // 币种
		public static final String VALUE_DATE = "VD"; // 生效日期
		public static final String TRADE_DATE = "TD"; // 成交日期
		public static final String AMOUNT = "AT"; // 资金数量
		public static final String DATE = "DT"; // 日期
	}

	// 查询历史流水返回的key
	public static class HistoryStockResponse
	{
		public static final String STOCK_MOVEMENT_LIST = "SM"; // 总股票流水数量
		public static final String VALUE_DATE = "VD"; // 生效日期
		public static final String TRADE_DATE = "TD"; // 成交日期
		public static final String MARKET_CODE = "EC"; // 股票代码市场代码
		public static final String STOCK_CODE = "SC"; // 股票代码
		public static final String QTY = "QT"; // 数量
		public static final String DATE = "DT"; // 日期
	}

	// 程序交易状态判断返回的key
	public static class TraderResponse
	{
		public static final String USER_NAME = "UN"; // 用户名
		public static final String TRADING_STATUS = "UDPI"; // 交易状态
		public static final String ALLOWED_TO_TRADE = "ATT"; // 特权交易
		public static final String MIN_COMMISSION = "MC"; // 最小佣金额
		public static final String COMMISSION_RATE = "CR"; // 佣金比例
	}

	// 系统错误报告返回的key
	public static class SystemReportResponse
	{
		public static final String ERRMSG = "system_errInfo"; // 错误信息
		public static final String RESULT = "system_result"; // 结果
	}

	// 结算汇率返回的key
	public static class ExchangeRateResponse
	{
		public static final String BASE_CCY = "BASECCY"; // 基础货币
		public static final String CURRENCY_RATE_LIST = "CCYRATE"; // 币种汇率集合
		public static final String CURRENCY = "CCY"; // 币种
		public static final String RATE = "RATE"; // 匹配率
		public static final String BID_RATE = "BIDRATE"; // 比例率
		public static final String ASK_RATE = "ASKRATE"; // 对等价格
	}

	// 结算汇率请求的key
	public static class ExchangeRateParam
	{

	}

	// 账号的信息返回的key
	public static class AccountResponse
	{
		public static final String TRADING_STATUS = "TS"; // 交易状态
	}

	// 请求委托商的佣金参数的key
	public static class CommissionParamResponse
	{
		public static final String MINCOMMISION = "MC"; // 最小佣金
		public static final String COMMISSIONRATE = "CR"; // 佣金比率
		public static final String STAMPRATE = "SR"; // 印花率
		public static final String LEVYRATE = "LR"; // 征收率
	}

	// 委托单查询接口返回的key
	public static class OrderInfoResponse
	{
		public static final String ACCOUNT_ID = "AID"; // 使用的账号
		public static final String ORDER_DATA_LIST = "TO"; // 委托单信息集合
		public static final String MARKET_CODE = "EXC"; // 股票代码市场代码
		public static final String STOCK_CODE = "SC"; // 股票代码
		public static final String FILLED_QUANTITY = "FQ"; // 成交数量
		public static final String OUTSTANDING_QUANTITY = "OSQ"; // 进行中数量
		public static final String LAST_MODIFIED_DATE = "UD"; // 上次更改日期
		public static final String ORDER_DATE = "DT"; // 委托日期
		public static final String ORDER_PRICE = "OP"; // 委托价格
		public static final String ORDER_QUANTITY = "OQ"; // 委托数量
		public static final String ORDER_STATUS = "OSS"; // 委托状态
		public static final String ORDER_SIDE = "OS"; // 委托方向
		public static final String ORDER_ID = "OID"; // 委托单号
		public static final String ORDER_TIME = "TM"; // 委托时间
		public static final String ORDER_TYPE = "HKE"; // 委托类型
		public static final String OREDR_VALIDTIME = "OED"; // 委托截止日期
		public static final String HOST_MESSAGE = "HT"; // 主机提示
		public static final String LAST_MODIFIED_TIME = "UT"; // 上次更改时间
	}

	// 订单处理接口请求参数的key
	public static class HandleOrderParam
	{
		public static final String STOCK_CODE = "SC";
		public static final String ACCOUNT_ID = "AID";
		public static final String ORDER_SIDE = "OS";
		public static final String ORDER_QUANTITY = "OQ";
		public static final String TERMINAL_TYPE = "TT";
		public static final String ORDER_TYPE = "OTP"; // 委托类型
		public static final String ORDER_PRICE = "OP";
		public static final String ORDER_MARKETCODE = "EC";
		public static final String TRADING_PWD = "TPW";
		public static final String ORDER_ACTION_TYPE = "OAT"; // 委托行为类型
		public static final String ORDER_ID = "OID";
		public static final String OREDR_VALIDTIME = "OED"; // 委托截止日期
		public static final String ORDER_REQUESTTYPE = "OVD";
	}

}
