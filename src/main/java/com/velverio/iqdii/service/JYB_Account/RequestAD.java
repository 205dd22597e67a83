/*
 * Ad request whose toParams writes datatype, org and resolution into the inherited jsonParams and
 * returns that object as JSON text.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

public class RequestAD extends RequestSmart {
    public String datatype = "";
    public String org = "JYB";
    public String resolution = "";

    /**
     * org goes out as JYB unless changed; keys put before a JSONException stay in jsonParams.
     */
    @Override
    public String toParams() {
        try {
            jsonParams.put("datatype", datatype);
            jsonParams.put("org", org);
            jsonParams.put("resolution", resolution);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }
}
