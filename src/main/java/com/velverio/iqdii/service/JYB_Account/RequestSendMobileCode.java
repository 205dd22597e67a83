/*
 * Mobile code request: toParams sends mobile, vcode and action, with action taken from the string
 * m_action2.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestSendMobileCode extends RequestSmart {

    /**
     * Starts null; org.json's put with a null value removes the key, so mobile is absent from the
     * body until this is set.
     */
    public String m_mobile;
    public String m_vcode = "";
    public int m_action = 0;        //0 -- 表示获取验证码   1 -- 表示确认验证码
    public String m_action2 = "true"; //作为 action 参数发送

    public RequestSendMobileCode() {
        super();
    }

    @Override
    public String toParams() {
        try {
            jsonParams.put("mobile",m_mobile);
            jsonParams.put("vcode",m_vcode);
            jsonParams.put("action",m_action2);
        } catch(JSONException e){
            e.printStackTrace();
        }
        return jsonParams.toString();
    }

}
