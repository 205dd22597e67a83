/*
 * Username-existence check: toParams puts userName and type into jsonParams and returns its JSON
 * text, without calling the base class's toParams.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

import org.json.JSONException;

public class RequestCheckUsernameExist extends Request {

    public String m_userName = "";
    public String m_type = "";

    public String toParams() {
        try {
            jsonParams.put("userName", m_userName);
            jsonParams.put("type", m_type);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }
}
