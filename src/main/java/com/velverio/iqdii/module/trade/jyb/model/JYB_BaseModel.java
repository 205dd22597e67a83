/*
 * Serializable base for the trade response models: subclasses inherit result and errMsg, and
 * result is compared against the string status codes below, where "1" is success and the other
 * codes mark kinds of failure.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.io.Serializable;

public class JYB_BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String RESULT_OK = "1";

    public static final String RESULT_FAIL = "-1";

    public static final String RESULT_TIME_OUT = "-9";

    public static final String RESULT_LOGIN_FAIL = "-2";

    public static final String RESULT_INIT_FAIL = "-8";


    public static final String RESULT_NO_SUCH_CLIENT = "60000101";

    /**
     * Starts empty, so a model that was never filled matches none of the status codes.
     */
    public String result = "";					//成功/失败状态
    public String errMsg = "";					//错误信息
}
