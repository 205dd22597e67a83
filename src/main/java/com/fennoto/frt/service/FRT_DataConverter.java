/*
 * Builds answer models from the key-value maps of trade answers. Each call creates the requested
 * class, fills the shared result and error text from the top level, then picks a branch by the
 * model's type. Single-value answers read the top-level map. List answers read rows stored under
 * one key and append one item per row. Values become text through toString, and a missing key
 * leaves its field null.
 */
package com.fennoto.frt.service;

import com.fennoto.frt.model.FRT_BaseModel;
import com.fennoto.frt.model.FRT_ChargeInfo;
import com.fennoto.frt.model.FRT_ExchangeRate;
import com.fennoto.frt.model.FRT_ExchangeRateMain;
import com.fennoto.frt.model.FRT_FundsCurrencyInfo;
import com.fennoto.frt.model.FRT_FundsInfo;
import com.fennoto.frt.model.FRT_OrderInfo;
import com.fennoto.frt.model.FRT_OrderMain;
import com.fennoto.frt.model.FRT_TradeInfo;
import com.fennoto.frt.model.FRT_TradeMain;
import com.fennoto.frt.model.FRT_TradeStock;
import com.fennoto.frt.model.FRT_TradeStockInfo;
import com.fennoto.frt.model.FRT_UserInfo;
import com.fennoto.frt.service.FRT_TradeKeys.CommissionParamResponse;
import com.fennoto.frt.service.FRT_TradeKeys.ExchangeRateResponse;
import com.fennoto.frt.service.FRT_TradeKeys.FundsInfoResponse;
import com.fennoto.frt.service.FRT_TradeKeys.HoldingStockResponse;
import com.fennoto.frt.service.FRT_TradeKeys.OrderInfoResponse;
import com.fennoto.frt.service.FRT_TradeKeys.SystemReportResponse;
import com.fennoto.frt.service.FRT_TradeKeys.TradeInfoResponse;
import com.fennoto.frt.service.FRT_TradeKeys.TraderResponse;
import com.fennoto.frt.service.FRT_TradeKeys.UserLoginParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把 FRT_TradeDataService 返回的应答 map（FRT_TradeKeys 的 key，记录集为 List<Map>）转成模型
 */
public class FRT_DataConverter {

	/**
	 * 支持 FRT_UserInfo、FRT_FundsInfo、FRT_TradeStock、FRT_ExchangeRateMain、FRT_OrderMain、FRT_TradeMain、FRT_ChargeInfo
	 */
	public static <T> T getDataModel(Map<String, Object> map, Class<T> cls) {
		T model;
		try {
			// cls needs an accessible no-argument constructor; any failure is rethrown as
			// IllegalArgumentException naming the class.
			model = cls.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(cls.getName(), e);
		}
		// Every supported class extends FRT_BaseModel, and any other class fails here with
		// ClassCastException.
		FRT_BaseModel base = (FRT_BaseModel) model;
		base.result = str(map, FRT_TradeDataService.REQUEST_RESULT_KEY);
		base.errMsg = str(map, SystemReportResponse.ERRMSG);
		// Branches are tried in order and the first matching type wins. A type that matches none
		// keeps only result and errMsg.
		if (model instanceof FRT_UserInfo) {
			FRT_UserInfo user = (FRT_UserInfo) model;
			user.loginId = str(map, UserLoginParam.USER_ID);
			user.loginPwd = str(map, UserLoginParam.USER_PWD);
			user.clientName = str(map, TraderResponse.USER_NAME);
		} else if (model instanceof FRT_FundsInfo) {
			// Each row becomes one currency entry. fetchBalance, transferBalance, userCostPower,
			// marketValue and totalProfit are not set here and stay null.
			for (Map<String, Object> row : rows(map, FundsInfoResponse.FUNDS_DATA_LIST)) {
				FRT_FundsCurrencyInfo info = new FRT_FundsCurrencyInfo();
				info.ccyCode = str(row, FundsInfoResponse.CURRENCY);
				info.balance = str(row, FundsInfoResponse.AVAILABLE_BALANCE);
				info.purchase = str(row, FundsInfoResponse.PURCHASING_POWER);
				info.cashOnHold = str(row, FundsInfoResponse.CASH_ON_HOLD);
				info.todayBuy = str(row, FundsInfoResponse.TODAY_BUY);
				info.todaySell = str(row, FundsInfoResponse.TODAY_SELL);
				info.maxExplosure = str(row, FundsInfoResponse.MAX_EXPLOSURE);
				info.marginValue = str(row, FundsInfoResponse.MARGIN_VALUE);
				info.commissionValue = str(row, FundsInfoResponse.COMMISSION_VALUE);
				info.purchaseValue = str(row, FundsInfoResponse.PURCHASE_VALUE);
				info.loanLimit = str(row, FundsInfoResponse.LOAN_LIMIT);
				info.loanValue = str(row, FundsInfoResponse.LOAN_VALUE);
				info.creditValue = str(row, FundsInfoResponse.CREDIT_LIMIT);
				info.typeIndicator = str(row, FundsInfoResponse.TYPE_INDICATOR);
				((FRT_FundsInfo) model).fundsList.add(info);
			}
		} else if (model instanceof FRT_TradeStock) {
			// One holding per row, appended to the model's stockList.
			for (Map<String, Object> row : rows(map, HoldingStockResponse.HOLDINGSTOCK_DATA_LIST)) {
				FRT_TradeStockInfo info = new FRT_TradeStockInfo();
				info.marketCode = str(row, HoldingStockResponse.MARKET_CODE);
				info.stock_code = str(row, HoldingStockResponse.STOCK_CODE);
				info.stockName = str(row, HoldingStockResponse.STOCK_NAME);
				info.qty = str(row, HoldingStockResponse.QTY);
				info.qty_on_hold = str(row, HoldingStockResponse.QTY_ON_HOLD);
				info.qty_t_1 = str(row, HoldingStockResponse.QTY_T_1);
				info.qty_t_2 = str(row, HoldingStockResponse.QTY_T_2);
				info.avg_price = str(row, HoldingStockResponse.AVG_PRICE);
				info.ccy = str(row, HoldingStockResponse.CURRENCY);
				info.prevClose = str(row, HoldingStockResponse.PREVCLOSE);
				((FRT_TradeStock) model).stockList.add(info);
			}
		} else if (model instanceof FRT_ExchangeRateMain) {
			for (Map<String, Object> row : rows(map, ExchangeRateResponse.CURRENCY_RATE_LIST)) {
				FRT_ExchangeRate rate = new FRT_ExchangeRate();
				rate.currency = str(row, ExchangeRateResponse.CURRENCY);
				rate.rate = str(row, ExchangeRateResponse.RATE);
				((FRT_ExchangeRateMain) model).rateList.add(rate);
			}
		} else if (model instanceof FRT_OrderMain) {
			for (Map<String, Object> row : rows(map, OrderInfoResponse.ORDER_DATA_LIST)) {
				FRT_OrderInfo info = new FRT_OrderInfo();
				// Each order copies the top-level result code, so every item carries the query's
				// outcome.
				info.result = base.result;
				info.orderId = str(row, OrderInfoResponse.ORDER_ID);
				info.marketCode = str(row, OrderInfoResponse.MARKET_CODE);
				info.stockCode = str(row, OrderInfoResponse.STOCK_CODE);
				info.orderSide = str(row, OrderInfoResponse.ORDER_SIDE);
				info.orderPrice = str(row, OrderInfoResponse.ORDER_PRICE);
				info.orderQuantity = str(row, OrderInfoResponse.ORDER_QUANTITY);
				info.filledQuantity = str(row, OrderInfoResponse.FILLED_QUANTITY);
				info.orderStatus = str(row, OrderInfoResponse.ORDER_STATUS);
				// The server's order type fills priceType. stockName, averagePrice, tradeType and
				// ccyCode are left null.
				info.priceType = str(row, OrderInfoResponse.ORDER_TYPE);
				info.date = str(row, OrderInfoResponse.ORDER_DATE);
				info.time = str(row, OrderInfoResponse.ORDER_TIME);
				((FRT_OrderMain) model).orderList.add(info);
			}
		} else if (model instanceof FRT_TradeMain) {
			for (Map<String, Object> row : rows(map, TradeInfoResponse.TRADE_DATA_LIST)) {
				FRT_TradeInfo info = new FRT_TradeInfo();
				info.result = base.result;
				info.orderId = str(row, TradeInfoResponse.ORDER_ID);
				info.marketCode = str(row, TradeInfoResponse.MARKET_CODE);
				info.stockCode = str(row, TradeInfoResponse.STOCK_CODE);
				info.orderSide = str(row, TradeInfoResponse.ORDER_SIDE);
				info.tradePrice = str(row, TradeInfoResponse.ORDER_PRICE);
				info.filledQty = str(row, TradeInfoResponse.FILLED_QUANTITY);
				info.orderStatus = str(row, TradeInfoResponse.ORDER_STATUS);
				info.date = str(row, TradeInfoResponse.ORDER_DATE);
				// The chained assignment stores the same text in both tradeDate and td; the next
				// line does the same for tradeTime and tt.
				info.tradeDate = info.td = str(row, TradeInfoResponse.TD);
				info.tradeTime = info.tt = str(row, TradeInfoResponse.TT);
				info.last_modified_date = str(row, TradeInfoResponse.LAST_MODIFIED_DATE);
				info.last_modified_time = str(row, TradeInfoResponse.LAST_MODIFIED_TIME);
				((FRT_TradeMain) model).tradeList.add(info);
			}
		} else if (model instanceof FRT_ChargeInfo) {
			// Commission values sit at the top level of the answer, not in rows.
			FRT_ChargeInfo charge = (FRT_ChargeInfo) model;
			charge.min_commision = str(map, CommissionParamResponse.MINCOMMISION);
			charge.commission_rate = str(map, CommissionParamResponse.COMMISSIONRATE);
			charge.trade_rate = str(map, CommissionParamResponse.STAMPRATE);
			charge.levy_rate = str(map, CommissionParamResponse.LEVYRATE);
		}
		return model;
	}

	/**
	 * 下单用的市场代码：HKG、USA、CHY 转为 HK、US、SH（资源 frt_trade_stock_code_market_end）
	 */
	public static String marketCodeConvertForDownOrder(String marketCode) {
		// Delegates to FRT_TradeGlobal.getMarketCodeEndFix and returns its result unchanged.
		return FRT_TradeGlobal.getMarketCodeEndFix(marketCode);
	}

	private static String str(Map<String, Object> map, String key) {
		Object value = map.get(key);
		// For example, an Integer 5 becomes "5"; a missing key or a null value gives null, not an
		// empty string.
		return value == null ? null : value.toString();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(Map<String, Object> map, String key) {
		Object value = map.get(key);
		// A missing list gives a fresh empty list, so the loops run zero times. Otherwise the
		// map's own list is returned, and a value that is not a List fails here with
		// ClassCastException.
		return value == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) value;
	}
}
