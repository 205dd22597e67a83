/*
 * Builds and sends market-data HTTP requests. Each method assembles a URL from a server address
 * supplied by the inherited mServerM, a fixed path and the given RequestSmart. It then hands the
 * request to OkHttpUtils with the caller's callback, which receives the reply. The three POST
 * methods serialize a request bean with beanToJson as the body, while getStockMoney uses a GET
 * with the code in the query. A single shared instance is reached through getInstance.
 */
package com.velverio.iqdii.service.market;

import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.service.base.BaseService;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.market.request.RequestHistoryMoney;
import com.velverio.iqdii.service.market.request.RequestMktSGT;
import com.velverio.iqdii.service.market.request.RequestTradeDetail;
import com.velverio.iqdii.service.market.response.ResponseHistoryMoney;
import com.velverio.iqdii.service.market.response.ResponseStockMoney;
import com.velverio.iqdii.service.reportService.impl.IReportServiceParser;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class MarketService extends BaseService {
    /**
     * Created eagerly when the class loads, so getInstance normally returns this object without
     * building a new one.
     */
    private static MarketService marketService = new MarketService();
    public IReportServiceParser parser = new IReportServiceParser();

    private String url;

    /**
     * The private constructor means other classes get the instance only through getInstance.
     */
    private MarketService(){}

    public static MarketService getInstance(){
        if (marketService == null){
            marketService = new MarketService();
        }
        return marketService;
    }

    public void getMktSGT(RequestSmart requestSmart, String code, String asc, String top, String security, String group,
                          String field, String start , StringCallback callback){
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/mkt_sgt_rank")
                .append(requestSmart).build();
        RequestMktSGT requestMktSGT = new RequestMktSGT(code, asc, top, security, group, field, start);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(requestMktSGT))
                .build()
                .execute(callback);
    }

    public void getTradeDetail(RequestSmart requestSmart, String code, int pos, int dir, int size,
                               StringCallback callback){
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/price/TradeDetails")
                .append(requestSmart).build();
        // The int arguments are sent as decimal strings, e.g. pos 0, dir 1 and size 20 become "0",
        // "1" and "20".
        RequestTradeDetail requestTradeDetail = new RequestTradeDetail(code,""+pos,""+dir,""+size);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(requestTradeDetail))
                .build()
                .execute(callback);
    }

    public void getHistoryMoneyFlows(RequestSmart requestSmart, String code, int type, String begin, int size,
                               BaseCallBack<ResponseHistoryMoney> callback){
        // Posts to the JYB server like the other POST methods, but the callback is typed to
        // ResponseHistoryMoney rather than receiving a raw string.
        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/F10Service/HistoryMoneyFlows")
                .append(requestSmart).build();
        RequestHistoryMoney requestTradeDetail = new RequestHistoryMoney(code,""+type,begin,""+size);
        OkHttpUtils.postString()
                .url(url)
                .content(beanToJson(requestTradeDetail))
                .build()
                .execute(callback);
    }
	
    public void getStockMoney(RequestSmart requestSmart, String code, BaseCallBack<ResponseStockMoney> callback) {
        // Unlike the other methods, this one uses the F10 server address and puts code into the
        // URL instead of a body.
        String url = new UrlBuilder().setHost(mServerM.getF10Server()).setPath("/jybapp/f10/zj/brief").
                append("code",code).append(requestSmart).build();

        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(callback);
    }



}
