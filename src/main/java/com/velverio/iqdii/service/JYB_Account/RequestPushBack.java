/*
 * Push update request carrying one id; toParams puts it under id in jsonParams and returns that
 * JSON text.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestPushBack extends RequestSmart {
    public String id="";

    @Override
    public String toParams() {
        try {
            jsonParams.put("id",id);

        } catch (JSONException e){
            e.printStackTrace();
        }
        return jsonParams.toString();
    }
}
