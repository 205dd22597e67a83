/*
 * Sign request that writes type and company into the inherited JSON parameters.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 描述：一键交易的参数
 */
public class RequestSign extends RequestSmart {
    /**通道码*/
    public String company = "";
    /**券商id*/
	public int type = 0;


    /**
     * Returns jsonParams.toString() itself rather than super.toParams(), so any extra handling in
     * the superclass is skipped.
     */
    @Override
    public String toParams() {
        try {
            jsonParams.put("type", type);
            jsonParams.put("company", company );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();

    }

}
