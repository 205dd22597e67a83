/*
 * Builds the body for binding or rebinding a mobile number: both serializers put method, old, _new
 * and verify_code into jsonParams, and each returns super.toParams() rather than jsonParams
 * directly.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestBindMobile extends RequestSmart {

    public String m_method = "";            // old 老手机， _new 新手机号   如果同时有，就是换绑定
    public String m_oldMobile = "";         // 为空，则不能是修改密码
    public String m_newMobile = "";
    public String m_verify_code = "";
    public String m_new_pwd = "";

    public RequestBindMobile()
    {
        super();
    }

    @Override
    public String toParams() {
        try {
            jsonParams.put("method", m_method);
            jsonParams.put("old", m_oldMobile);
            jsonParams.put("_new", m_newMobile);
            jsonParams.put("verify_code", m_verify_code);
        } catch(JSONException e){
            e.printStackTrace();
        }
        return super.toParams();
    }
    /**
     * Same keys as toParams plus new_pwd, for calls where a new password goes with the binding;
     * toParams leaves new_pwd out.
     */
    public String toParams2() {
        try {
            jsonParams.put("method", m_method);
            jsonParams.put("old", m_oldMobile);
            jsonParams.put("_new", m_newMobile);
            jsonParams.put("verify_code", m_verify_code);
            jsonParams.put("new_pwd", m_new_pwd);
        } catch(JSONException e){
            e.printStackTrace();
        }
        return super.toParams();
    }

}
