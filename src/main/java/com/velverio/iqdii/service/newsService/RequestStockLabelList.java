/*
 * Requests labels for several stocks in one call.
 */
package com.velverio.iqdii.service.newsService;

import com.velverio.iqdii.service.base.RequestSmart;

import java.util.ArrayList;

import org.json.JSONException;

public class RequestStockLabelList extends RequestSmart {

    public ArrayList<String> m_codes = new ArrayList<String>();

    // 股票代码以|连接后放入stockcodes
    @Override
    public String toParams() {
        StringBuilder x = new StringBuilder("");
        int len = m_codes.size();
        for (int i = 0; i < len; i++) {
            x.append(m_codes.get(i));
            // A separator goes only between codes, so ["A","B","C"] yields "A|B|C" and an empty
            // list yields an empty string.
            if (i < len - 1)
                x.append("|");
        }
        try {
            jsonParams.put("stockcodes",x.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after stockcodes is put, and its result is returned unchanged.
        return super.toParams();
    }
}
