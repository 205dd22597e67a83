/*
 * A serializable bean with the result code and message shared by API responses. With no explicit
 * serialVersionUID, the JVM computes a default from the class shape.
 */
package com.velverio.iqdii.module.base.http;

import java.io.Serializable;

/**
 * 接口返回的公共部分: result 为 1 表示成功, -1000 表示会话失效
 */
public class BaseResponseBean implements Serializable {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
