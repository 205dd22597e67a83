/*
 * Receives a request's outcome: success gets the typed response T, fail gets a plain Response.
 */
package com.velverio.iqdii.service.base;

public interface ReqCallBack<T extends Response> {
    void success(T response);

    void fail(Response response);
}
