/*
 * Paged hot-channel request that writes the user ID, paging and channel filter into the inherited
 * JSON parameters.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestHotChannels extends RequestSmart {

    public int m_page = 1;
    public int m_pageNumber = 20;
    // 需要过滤的专栏ID序列,专栏以|分割
    public String m_filter_channels = "";

    @Override
    public String toParams2() {
        try {
            jsonParams.put("uid", m_userId);
            jsonParams.put("page", m_page);
            // m_pageNumber goes out under the key num; a filter such as "a|b" is sent as one
            // string.
            jsonParams.put("num", m_pageNumber);
            jsonParams.put("filter_channels", m_filter_channels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }

}
