/*
 * Eagerly created singleton that fetches the advertisement list from the host given by
 * mServerM.getJYBServer(). Both overloads build the same endpoint path and wrap their arguments in
 * a RequestAdList with a fixed 720p value. Each serializes that request with beanToJson, posts it
 * as a string body through OkHttpUtils and hands the response to the supplied callback.
 */
package com.velverio.iqdii.service.home;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.service.base.BaseService;
import com.velverio.iqdii.service.home.request.RequestAdList;
import com.velverio.iqdii.service.home.response.ReponseAdlist;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

public class HomeService extends BaseService {
    private static HomeService ourInstance = new HomeService();

    public static HomeService getInstance() {
        return ourInstance;
    }

    private HomeService() {
    }

    /**
     * 获取广告列表接口
     */
    public void queryAdvertisementList(int width, String resourcetype, BaseCallBack<ReponseAdlist> callBack) {
        // When isTradeBook() is false, the URL gets an org parameter built from the broker_key
        // string, so a key of ab gives org_ab_mob; when it is true, no org parameter is added.
        String url = MyApplaction.isTradeBook() ? new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/ConfigService/QueryAdvertisementList").build() : new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/ConfigService/QueryAdvertisementList").append("org", "org_" + MyApplaction.baseContext.getString(R.string.broker_key) + "_mob").build();

        // The request body carries the same broker_key in upper case, so ab becomes AB.
        RequestAdList requestAdList = new RequestAdList(width, "720p", MyApplaction.baseContext.getString(R.string.broker_key).toUpperCase(), resourcetype);
        OkHttpUtils.postString().url(url).content(beanToJson(requestAdList)).build().execute(callBack);
    }

    /**
     * 获取广告列表接口
     *
     * @param width        图片需要显示的宽度
     * @param resourcetype 资源类型（1-图片，2-文字）
     * @param resource     宣传位资源标识（PC_KAIHU_BANNER）
     */
    public void queryAdvertisementList(int width, String resourcetype, String resource, BaseCallBack<ReponseAdlist> callBack) {

        String url = new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/ConfigService/QueryAdvertisementList").build();

        // This overload ignores isTradeBook and broker_key: it never adds org, always sends JYB,
        // and passes the resource identifier that the first overload leaves out.
        RequestAdList requestAdList = new RequestAdList(width, "720p", "JYB", resourcetype, resource);
        OkHttpUtils.postString().url(url).content(beanToJson(requestAdList)).build().execute(callBack);

    }
}
