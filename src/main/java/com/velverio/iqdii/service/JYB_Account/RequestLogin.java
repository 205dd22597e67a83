/*
 * Login request: toParams puts userName and password into jsonParams and returns its JSON text
 * directly; the field m_passowrd supplies the password key.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.Request;

import org.json.JSONException;

public class RequestLogin extends Request {

    public String m_userName = "";
    public String m_passowrd = "";

    public String toParams() {
        try {
            jsonParams.put("userName", m_userName);
            jsonParams.put("password", m_passowrd);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }
}
