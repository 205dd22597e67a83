/*
 * Registration request with the same body as login: userName and password go into jsonParams,
 * whose JSON text toParams returns without calling the base class.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

import org.json.JSONException;

public class RequestRegistAccount extends Request {

    public String m_userName = "";
    public String m_password = "";

    public String toParams() {
        try {
            jsonParams.put("userName", m_userName);
            jsonParams.put("password", m_password);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }
}
