/*
 * Saves the subscribed channel list by sending the user ID and a |-joined ID string.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestSaveSubscription extends RequestSmart {

    // 已订阅专栏ID，多个以|隔开
    public String m_channals = "";

    @Override
    public String toParams2() {
        try {
            jsonParams.put("uid", m_userId);
            // The list is sent as one string, e.g. "a|b|c", under the key channals.
            jsonParams.put("channals", m_channals);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }

}
