/*
 * Turns one holding record Domain into a JYB_HoldingStock_Item by reading string values by key. It
 * pads Hong Kong codes, defaults missing quantities to "0", computes the sellable quantity, and
 * recomputes the average price as trade cash divided by total quantity. It returns null when the
 * record has no security code.
 */
package com.velverio.iqdii.module.trade.jyb.service;

import com.velverio.iqdii.module.trade.jyb.model.JYB_HoldingStock_Item;
import com.velverio.iqdii.module.trade.util.Domain;
import com.velverio.iqdii.module.trade.util.NumberUtil;

public class JYB_ProtocolParser {
    /**
     * 解析持仓股票
     *
     * @param domain 股票数据
     * @return 股票，无证券代码时为 null
     */
    public JYB_HoldingStock_Item getStock(Domain domain) {
        JYB_HoldingStock_Item item = new JYB_HoldingStock_Item();
        String code = domain.GetVal("SC");
        // A missing or blank SC yields null, which callers must check for.
        if (code == null || "".equals(code.trim())) {
            item = null;
        } else {
            item.market_code = domain.GetVal("EC");
            //根据市场代码处理证券代码
            if (item.market_code == null || item.market_code.equals("HK") || item.market_code.equals(""))//HK时，证券代码前面补0，凑够5位
            {
                // Applies when EC is HK, empty or missing: the code is left-padded with zeros to
                // five characters, so "700" becomes "00700". Codes of five or more characters stay
                // as they are because len is 0 or less.
                int len = 5 - code.length();
                for (int z = 0; z < len; z++) {
                    code = "0" + code;
                }
            }
            item.stock_code = code;
            // The three quantity fields fall back to "0" when missing or whitespace-only, but the
            // value kept is the untrimmed original.
            item.qty = domain.GetVal("QTY") != null && !"".equals(domain.GetVal("QTY").trim()) ? domain.GetVal("QTY") : "0";
            item.qty_t_1 = domain.GetVal("QTY_T_1") != null && !"".equals(domain.GetVal("QTY_T_1").trim()) ? domain.GetVal("QTY_T_1") : "0";
            item.qty_t_2 = domain.GetVal("QTY_T_2") != null && !"".equals(domain.GetVal("QTY_T_2").trim()) ? domain.GetVal("QTY_T_2") : "0";
            // today_trade also copies QTY_T_2, yet it defaults to "0" only on null or exact empty,
            // so whitespace passes through.
            item.today_trade = domain.GetVal("QTY_T_2");
            item.today_trade = (item.today_trade == null || item.today_trade.equals("")) ? "0" : item.today_trade;
            item.qty_on_hold = domain.GetVal("QOH");
            item.avg_price = domain.GetVal("AP");
            item.prevclose = domain.GetVal("PC");

            item.nominalPrice = domain.GetVal("PR");
            item.trade_cash = domain.GetVal("TC");
            item.bctc = domain.GetVal("BCTC");
            // For SH and SZ the T+2 quantity is left out. Example: qty 1000, T+1 200, T+2 300, QOH
            // 100 gives 1400 available for HK but 1100 for SH.
            long total = NumberUtil.getLong(item.qty, 0L, 10) + NumberUtil.getLong(item.qty_t_1, 0L, 10) + NumberUtil.getLong(item.qty_t_2, 0L, 10);

            if ("SH".equals(item.market_code) || "SZ".equals(item.market_code)) {
                total = NumberUtil.getLong(item.qty, 0L, 10) + NumberUtil.getLong(item.qty_t_1, 0L, 10);
            }

            if (total > 0) {
                String qoh = domain.GetVal("QOH");
                if (qoh == null || "".equals(qoh)) {
                    qoh = "0";

                }
                // Integer.valueOf throws on non-integer or padded QOH text, and nothing here
                // catches it.
                item.availableQty = String.valueOf(total - Integer.valueOf(qoh));
            } else {
                item.availableQty = "0";
            }
            //均价 = 成交金额 / 总数量
            long totalNum = NumberUtil.getLong(item.qty, 0L, 10) + NumberUtil.getLong(item.qty_t_1, 0L, 10) + NumberUtil.getLong(item.qty_t_2, 0L, 10);
            if (totalNum > 0) {
                item.avg_price = (NumberUtil.getDouble(item.trade_cash, 0.0) / totalNum) + "";

            }
        }
        return item;
    }
}
