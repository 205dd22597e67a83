/*
 * Paged activity query: toParams puts page, num and type, defaulting to "1", "20" and "all", into
 * jsonParams and returns its JSON text.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestActive extends RequestSmart {

    public String page = "1";
    public String num = "20";
    public String type = "all";

    /**
     * Page and count are sent as strings, not JSON numbers.
     */
    @Override
    public String toParams() {
        try {
            jsonParams.put("page", page);
            jsonParams.put("num", num);
            jsonParams.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonParams.toString();
    }
}
