package com.velverio.iqdii.module.trade.jyb.model;

import java.util.ArrayList;

/**
 * 持仓实体
 * 持仓序列
 * 1、股票名称
 *  2、今日买入
 * 3、可用
 * 4、股票余额
 * 5、成本（1/份）
 * 6、买入金额
 * 7、盈亏
 * 8、盈亏
 * 9、t-1
 * 10、t-2
 * 11、股票代码
 * 12、货币
 * 13、市值
 * 14、今日卖出
 * 15、冻结
 * 16、证券市值
 * 17、股息
 * 18、折算率
 *
 */
public class JYB_HoldingStock extends JYB_BaseModel {
	/**
	 * Starts empty, so an account with no holdings has no rows rather than null.
	 */
	public ArrayList<JYB_HoldingStock_Item> rows = new ArrayList<JYB_HoldingStock_Item>();

}
