/*
 * Turns a trade-detail JSON reply into a ResponseTradeTick: the result code decides between
 * keeping the server message and passing data.tk to parseTradeTick, which appends a TradeTick per
 * usable row. Input that isn't a JSON object throws JSONException to the caller.
 */
package com.velverio.iqdii.service.market;

import com.velverio.iqdii.service.market.response.ResponseTradeTick;
import com.velverio.iqdii.service.reportService.TradeTick;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketParser {

    public static ResponseTradeTick parseTradeDetail(String jsonData) throws JSONException{
        ResponseTradeTick res = new ResponseTradeTick();
        JSONObject jsonObj = new JSONObject(jsonData);
        // A missing result reads as 0 and takes the failure branch, leaving tradeTicks empty.
        int result = jsonObj.optInt("result");
        res.setResult(result);
        if (result != 1){
            String msg = jsonObj.optString("msg");
            res.setMsg(msg);
        } else {
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null){
                JSONArray tk = data.optJSONArray("tk");
                parseTradeTick(tk,res.tradeTicks);
            }
        }
        return res;
    }

    // 每条成交明细为数组: 时间, 价格, 成交量, 方向, 成交类型, 经纪号, 位置
    private static Vector<TradeTick> parseTradeTick(JSONArray tk, Vector<TradeTick> m_ticks) {
        if (tk != null) {
            for (int i = 0; i < tk.length(); i++) {
                JSONArray item = tk.optJSONArray(i);
                // Rows that aren't arrays, or that have fewer than seven entries, are skipped.
                if (item != null && item.length() >= 7) {
                    TradeTick tradeTick = new TradeTick();
                    tradeTick.m_time = item.optInt(0);
                    tradeTick.m_price = (float) item.optDouble(1);
                    tradeTick.m_vol = item.optInt(2);
                    tradeTick.m_dir = item.optInt(3);
                    String tradeType = item.optString(4);
                    // Only the first character is kept, e.g. "AB" gives 'A'; an empty string
                    // leaves m_tradeType unchanged.
                    if (tradeType.length() > 0) {
                        tradeTick.m_tradeType = tradeType.charAt(0);
                    }
                    tradeTick.m_brokerNumber = item.optInt(5);
                    tradeTick.m_lastpos = item.optInt(6);
                    m_ticks.add(tradeTick);
                }
            }
        }
        // Returns the vector it was given, not a copy.
        return m_ticks;
    }
}
