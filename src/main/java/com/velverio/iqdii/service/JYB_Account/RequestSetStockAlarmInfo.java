/*
 * Serializes one stock alarm into a nested body,
 * {"data":{"code","notice","weixin","price":{"hi","lo","zdf"}}}, and returns jsonParams as JSON
 * text.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSetStockAlarmInfo extends RequestSmart {

    /**
     * Starts as a fresh StockAlarmInfo, so toParams can read its fields without a null check
     * unless this field is replaced with null.
     */
    public StockAlarmInfo m_alarmInfo = new StockAlarmInfo();

    @Override
    public String toParams() {
        try {
            JSONObject itemObj = new JSONObject();
            itemObj.put("code", m_alarmInfo.m_itemcode);
            itemObj.put("notice", m_alarmInfo.m_notice);
            itemObj.put("weixin", m_alarmInfo.m_weixin);
            JSONObject priceObj = new JSONObject();
            priceObj.put("hi", m_alarmInfo.m_highPrice);
            priceObj.put("lo", m_alarmInfo.m_lowPrice);
            priceObj.put("zdf", m_alarmInfo.m_zdf);

            itemObj.put("price",priceObj);
            jsonParams.put("data",itemObj);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonParams.toString();
    }
}
