/*
 * Adds a trade-tick vector, created empty so MarketParser can append to it without a null check.
 */
package com.velverio.iqdii.service.market.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;
import com.velverio.iqdii.service.reportService.TradeTick;

import java.util.Vector;

public class ResponseTradeTick  extends BaseResponseBean{
    public Vector<TradeTick> tradeTicks =  new Vector<>();
}
