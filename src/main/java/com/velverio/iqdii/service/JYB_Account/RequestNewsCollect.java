/*
 * News collect request: toParams puts the news string and the integer action, 0 by default, into
 * jsonParams and returns its JSON text directly.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestNewsCollect extends RequestSmart {
    public String news = "";
    public int action = 0;
    @Override
    public String toParams() {
        try {
            jsonParams.put("news", news);
            jsonParams.put("action", action);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }
}
