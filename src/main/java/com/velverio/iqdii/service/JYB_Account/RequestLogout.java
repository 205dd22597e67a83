/*
 * Logout request with no fields of its own beyond RequestSmart.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequestLogout extends RequestSmart {

    public RequestLogout() {
        super();
    }
}
