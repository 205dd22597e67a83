/*
 * An exception that carries a numeric error code together with the message passed to Exception.
 */
package com.velverio.iqdii.module.base;

public class BaseException extends Exception {

    private static final long serialVersionUID = -9143659710799034750L;
    public int mErrCode;
    public String mErrMsg;

    public BaseException(int errcode, String errmsg) {
        super(errmsg);
        mErrCode = errcode;
        mErrMsg = errmsg;
    }
}
