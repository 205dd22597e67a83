/*
 * Adds nothing to RequestSmart; it only gives the request its own type.
 */
package com.velverio.iqdii.service.JYB_Account;

import com.velverio.iqdii.service.base.RequestSmart;

public class RequesSetStockInfo extends RequestSmart {

}
