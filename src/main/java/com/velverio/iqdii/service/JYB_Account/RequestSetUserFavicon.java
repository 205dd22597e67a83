/*
 * Avatar change request: toParams puts the old and new values under the keys old and new, then
 * returns super.toParams() instead of jsonParams directly.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestSetUserFavicon extends RequestSmart {

    public String m_old = "";
    public String m_Name = "";

    public RequestSetUserFavicon()
    {
        super();
    }

    @Override
    public String toParams() {
        try {
            jsonParams.put("old", m_old);
            jsonParams.put("new", m_Name);
        } catch(JSONException e){
            e.printStackTrace();
        }
        return super.toParams();
    }
}
