/*
 * Cancel-subscription request that sends the user and channel IDs as JSON.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 取消订阅
 */
public class RequestCancelChannel extends RequestSmart {

    // 专栏ID
    public String m_cid = "";

    @Override
    public String toParams2() {
        try {
            jsonParams.put("uid", m_userId);
            jsonParams.put("cid", m_cid);
        } catch (JSONException e) {
            // A failed put is only printed, so the JSON is still returned with whatever keys were
            // set.
            e.printStackTrace();
        }
        return jsonParams.toString();
    }

}
