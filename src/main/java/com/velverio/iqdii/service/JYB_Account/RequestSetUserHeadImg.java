/*
 * Head-image change request: toParams sends m_old as old and m_new as _new, with an underscore
 * unlike the favicon request's new key, then returns super.toParams().
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestSetUserHeadImg extends RequestSmart {

    public String m_uerId = "";
    public String m_old = "";
    public String m_new = "";

    public RequestSetUserHeadImg() {
        super();
    }

    @Override
    public String toParams() {
        try {
            jsonParams.put("old", m_old);
            jsonParams.put("_new", m_new);
        } catch(JSONException e){
            e.printStackTrace();
        }
        return super.toParams();


    }
}
