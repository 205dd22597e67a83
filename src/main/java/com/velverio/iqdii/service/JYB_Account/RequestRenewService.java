/*
 * Service renewal request: toParams sends the package code under the lowercase key packagecode and
 * returns jsonParams as JSON text.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestRenewService extends RequestSmart {

    public String m_packageCode = "";

    public RequestRenewService() {
        super();
    }

    @Override
    public String toParams() {
        try {
            jsonParams.put("packagecode", m_packageCode);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }
}
