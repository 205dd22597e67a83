/*
 * Reply request that writes the stock code, reply text, and the replied-to post, user and nickname
 * into the inherited JSON parameters.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 回复评论
 */
public class RequestReplyComment extends RequestSmart {

    // 正股市场代码
    public String m_code = "";
    // 被回复人ID
    public String m_uid2 = "";
    // 被回复人昵称
    public String m_unm2 = "";
    // 讨论ID
    public String m_mid2 = "";
    // 回复内容
    public String m_dstr = "";

    @Override
    public String toParams2() {
        try {
            // Keys follow the field names minus the m_ prefix, e.g. m_mid2 becomes mid2 and m_dstr
            // becomes dstr.
            jsonParams.put("code", m_code);
            jsonParams.put("dstr", m_dstr);
            jsonParams.put("mid2", m_mid2);
            jsonParams.put("uid2", m_uid2);
            jsonParams.put("unm2", m_unm2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }

}
