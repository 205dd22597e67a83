/*
 * Deletes one point by id: toParams wraps mid in a one-element array under mids, so "42" goes out
 * as "mids":["42"], then returns super.toParams().
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONArray;
import org.json.JSONException;

public class RequestDeleteMyPoint extends RequestSmart {
    //可能需要修改为vector
    public String mid = "";

    @Override
    public String toParams()
    {
        try
        {
            JSONArray array = new JSONArray();
            array.put(mid);

            jsonParams.put("mids",array);
        }catch (JSONException e)
        {
           e.printStackTrace();
        }

        return super.toParams();
    }
}
