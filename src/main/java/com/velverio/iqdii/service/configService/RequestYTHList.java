/*
 * Intro and guide-page list request whose toParams writes market, mode, page and num into the
 * inherited JSON parameters and returns that JSON text directly, not via the superclass.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 百闻不如一见 功能介绍 ，引导页
 *  market TT
 * mode  版本 如 ios及androd
 * page 页数
 * num  每页条数
 *
 */
public class RequestYTHList extends RequestSmart {
    /**通道码*/
    public String market = "A";
    public String mode = "android";
    /**
     * Paging values are strings, so they serialize as "1" and "50" in JSON, not as numbers.
     */
    public String page = "1";
    public String num = "50";


    @Override
    public String toParams() {
        try {
            jsonParams.put("market", market);
            jsonParams.put("mode", mode );
            jsonParams.put("page", page );
            jsonParams.put("num", num );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();

    }

}
