/*
 * Points query: toParams puts num, a number defaulting to 1, and mid into jsonParams and returns
 * its JSON text without the base class's toParams.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestMyPoint extends RequestSmart {
    public RequestMyPoint() {
        super();
    }

    /*** 用来判断查询多少行 ***/
    public int m_num = 1;
    public String m_mid = "";

    @Override
    public String toParams() {
        try {
            jsonParams.put("num",m_num);
            jsonParams.put("mid",m_mid);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return jsonParams.toString();
    }
}
