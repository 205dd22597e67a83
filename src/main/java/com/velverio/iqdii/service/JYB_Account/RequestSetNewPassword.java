/*
 * Password reset request: toParams sends the phone number as mobile and the new password as
 * new_pwd, returning jsonParams as JSON text.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestSetNewPassword extends RequestSmart {

    public String m_uerId = "";
    public String m_oldPassword = "";
    public String m_newPassword = "";
    public String m_subType = "";
    /**
     * This, not m_uerId, identifies the account in the request body.
     */
    public String m_phoneNumber = "";

    public RequestSetNewPassword() {
        super();
    }

    @Override
    public String toParams() {
        try {
            jsonParams.put("mobile",m_phoneNumber);
            jsonParams.put("new_pwd",m_newPassword);
        } catch(JSONException e){
            e.printStackTrace();
        }
        return jsonParams.toString();
    }
}
