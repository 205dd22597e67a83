/*
 * Implements the configuration service by building a URL on a host from ServerManager, calling
 * JHttp with GET or POST, and turning the JSON reply into a typed response object. Each method
 * that sends a request follows the same path: build the URL, log it, send it, then read the reply
 * either inline with org.json or through the shared IConfigServer_Parser. Each of these methods
 * catches BaseException and JSONException itself and returns a fresh response carrying an error
 * code and message instead of throwing. Callers test m_result and m_msg, and the payload fields
 * are filled only when the reply holds them. The object is reached through getInstance, which
 * creates one instance on first use and keeps it.
 */
package com.velverio.iqdii.service.configService.impl;

import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.module.trade.ashares.bean.BeanSigned;
import com.velverio.iqdii.module.trade.ashares.bean.BeanYTH;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.configService.BeanMergeList;
import com.velverio.iqdii.service.configService.IConfigService;
import com.velverio.iqdii.service.configService.RequestBrokeragesList;
import com.velverio.iqdii.service.configService.RequestCheckVersion;
import com.velverio.iqdii.service.configService.RequestFeedback;
import com.velverio.iqdii.service.configService.RequestHgtTable;
import com.velverio.iqdii.service.configService.RequestIpZone;
import com.velverio.iqdii.service.configService.RequestMerge;
import com.velverio.iqdii.service.configService.RequestMergeList;
import com.velverio.iqdii.service.configService.RequestOpenAccountBrokeragesList;
import com.velverio.iqdii.service.configService.RequestServersDomain;
import com.velverio.iqdii.service.configService.RequestSign;
import com.velverio.iqdii.service.configService.RequestSignedList;
import com.velverio.iqdii.service.configService.RequestTestServerSpeed;
import com.velverio.iqdii.service.configService.RequestYTHList;
import com.velverio.iqdii.service.configService.ResponseBrokeragesList;
import com.velverio.iqdii.service.configService.ResponseCheckVersion;
import com.velverio.iqdii.service.configService.ResponseHgtTable;
import com.velverio.iqdii.service.configService.ResponseIpZone;
import com.velverio.iqdii.service.configService.ResponseMerge;
import com.velverio.iqdii.service.configService.ResponseMergeList;
import com.velverio.iqdii.service.configService.ResponseOpenAccountBrokeragesList;
import com.velverio.iqdii.service.configService.ResponseServersDomain;
import com.velverio.iqdii.service.configService.ResponseSignedList;
import com.velverio.iqdii.service.configService.ResponseTestServerSpeed;
import com.velverio.iqdii.service.configService.ResponseYTHList;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared implementation, reached through getInstance, that holds a ServerManager reference
 * and one parser used by several query methods.
 */
public class IConfigServer_Impl implements IConfigService {

    /**
     * Log tag used by queryBrokeragesList, while the other methods pass a descriptive text as the
     * tag instead.
     */
    public static final String TAG = IConfigServer_Impl.class.getSimpleName();
    /**
     * Holds the instance created by the first getInstance call. Every later call returns this same
     * object.
     */
    private static IConfigServer_Impl mIConfigServer_Impl;
    /**
     * Captured once when the instance is built. Only queryBrokeragesList reads it, and the other
     * methods call ServerManager.getInstance() each time they build a URL.
     */
    public ServerManager mServerM = ServerManager.getInstance();
    /**
     * Shared by queryServersDomain, queryBrokeragesList and queryOpenAccountBrokeragesList, which
     * hand it the raw reply text. Any JSONException it throws is caught by the calling method.
     */
    public IConfigServer_Parser parser = new IConfigServer_Parser();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static IConfigServer_Impl getInstance() {
        if (mIConfigServer_Impl == null) {
            mIConfigServer_Impl = new IConfigServer_Impl();
        }
        return mIConfigServer_Impl;
    }

    @Override
    public ResponseCheckVersion checkVersion(RequestCheckVersion req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath(
                "/jybapp/other/checkversion").build();
        LogUtil.e("版本更新post请求", url);
        LogUtil.e("版本更新post参数", req.toParams());
        // Assigned on all three paths (the try body and either catch), so the method always
        // returns a non-null response.
        ResponseCheckVersion res;
        try {
            String resultString = JHttp.postString(url, req.toParams());
            LogUtil.e("版本更新返回", resultString);
            JSONObject jobj = new JSONObject(resultString);
            // optInt yields 0 when "result" is missing or not numeric, so a reply without it is
            // treated as a failure and its data is ignored.
            int result = jobj.optInt("result");
            String msg = jobj.optString("msg");
            res = new ResponseCheckVersion();
            res.m_result = result;
            res.m_msg = msg;
            if (res.m_result == 1) {
                JSONObject data = jobj.optJSONObject("data");
                // A missing or non-object "data" is skipped, and any key missing inside it reads
                // as an empty string through optString.
                if (data != null) {
                    res.m_ver = data.optString("ver");
                    res.m_date = data.optString("date");
                    res.m_tip = data.optString("tip");
                    res.m_url = data.optString("url");
                }
            }
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseCheckVersion();
            // A transport or service failure passes its own code and message through unchanged.
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseCheckVersion();
            // -999 marks a reply body that could not be read as JSON, as opposed to a code
            // reported by the request layer.
            res.m_result = -999;
            res.m_msg = "版本更新接口json数据解析错误";
        }
        return res;
    }

    @Override
    public ResponseServersDomain queryServersDomain(RequestServersDomain req) {
        // Returned when the request or parse fails, with m_result and m_msg set by the catches
        // below.
        ResponseServersDomain domain = new ResponseServersDomain();
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath(
                "/jybapp/other/servers").append(req).build().toString();
        LogUtil.e("查询服务器域名get请求", url);
        try {
            String result = JHttp.getString(url);

            // If parseServersDomain throws, control jumps to the JSONException catch, which
            // replaces this object with one coded -999.
            domain = parser.parseServersDomain(result);

            // Logged only after a successful parse, so a reply that fails to parse never reaches
            // this log line.
            LogUtil.e("查询服务器域名 result", result);
        } catch (BaseException e) {
            e.printStackTrace();
            domain = new ResponseServersDomain();
            domain.m_result = e.mErrCode;
            domain.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            domain = new ResponseServersDomain();
            domain.m_result = -999;
            domain.m_msg = "查询服务器域名json数据解析错误";
        }

        return domain;
    }

    @Override
    public ResponseTestServerSpeed testServerSpeed(RequestTestServerSpeed req) {
        return null;
    }

    @Override
    public Response feedback(RequestFeedback req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath(
                "/jybapp/other/feedback").append(req).build();
        LogUtil.e("意见反馈post请求", url);
        LogUtil.e("意见反馈post参数", req.toParams());
        Response res;
        try {
            String resultString = JHttp.postString(url, req.toParams());
            LogUtil.e("意见反馈返回", resultString);
            JSONObject jobj = new JSONObject(resultString);
            int result = jobj.optInt("result");
            String msg = jobj.optString("msg");
            res = new Response();
            res.m_result = result;
            res.m_msg = msg;
            return res;
        } catch (BaseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        res = new Response();
        // The failure code is always -500 whichever exception occurred. The message logged next is
        // whatever setError leaves in m_msg.
        res.setError(-500);
        LogUtil.e("意见反馈失败", res.m_msg);
        return res;
    }

    @Override
    public ResponseHgtTable queryHgtTable(RequestHgtTable req) {
        return null;
    }

    @Override
    public ResponseIpZone parseIpZone(RequestIpZone req) {
        return null;
    }

    @Override
    public ResponseBrokeragesList queryBrokeragesList(RequestBrokeragesList req) {
        String path = "/jybapp/Brokerage/list";
        // page and num are ints turned into text with String.valueOf, so page 2 with 20 entries
        // per page is sent as "2" and "20".
        String url = new UrlBuilder().setHost(mServerM.getJYBServer())
                .setPath(path).append("market", req.m_martket)
                .append("mode", req.m_mode).append("page", String.valueOf(req.m_page))
                .append("num", String.valueOf(req.m_pageNumber)).append(req).build();
        LogUtil.e(TAG, " 获取券商列表@url:" + url);
        ResponseBrokeragesList res;
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, " 获取券商列表@result:" + result);
            // Parsing is delegated, and a JSONException from the parser lands in the catch below
            // with code -999.
            res = parser.parseQueryBrokeragesList(result);
        } catch (BaseException e) {
            // Unlike the other methods, errors here are only written to the log with TAG and no
            // stack trace is printed.
            res = new ResponseBrokeragesList();
            res.m_msg = e.mErrMsg;
            res.m_result = e.mErrCode;
            LogUtil.e(TAG, " 获取券商列表@error:" + e.mErrMsg);
        } catch (JSONException e) {
            res = new ResponseBrokeragesList();
            res.m_result = -999;
            res.m_msg = "股票搜索json数据解析错误";
            LogUtil.e(TAG, " 获取券商列表@error:" + res.m_msg);
        }
        return res;
    }

    @Override
    public ResponseOpenAccountBrokeragesList queryOpenAccountBrokeragesList(RequestOpenAccountBrokeragesList req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath(
                "/jybapp/Register/list").append(req).build();
        // Each value is joined as its plain string form. For example, user 42, page 1 and 20 per
        // page produce "&uid=42&market=...&mode=...&page=1&num=20".
        url = url + "&uid=" + req.m_userId + "&market=" + req.m_martket + "&mode=" + req.m_mode
                + "&page=" + req.m_page + "&num=" + req.m_pageNumber;
        LogUtil.e("获取开户券商列表get请求", url);
        ResponseOpenAccountBrokeragesList res;
        try {
            String result = JHttp.getString(url);
            LogUtil.e("获取开户券商列表get返回", result);
            res = parser.parseOpenAccountBrokeragesList(result);
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseOpenAccountBrokeragesList();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseOpenAccountBrokeragesList();
            // A parse failure here is coded -1000, not the -999 used by the other methods, so a
            // caller checking for -999 will not match it.
            res.m_result = -1000;
            res.m_msg = "获取开户券商列表json数据解析错误";
        }
        return res;
    }

    @Override
    public ResponseYTHList queryYTHList(RequestYTHList req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath(
                "/jybapp/integrat/list").append(req).build();
        url = url + "&market=" + req.market + "&mode=" + req.mode + "&page=" + req.page + "&num=" + req.num;
        LogUtil.e("获取一体化券商列表get请求", url);
        ResponseYTHList res;
        try {
            String resultString = JHttp.getString(url);
            LogUtil.e("获取一体化券商列表get结果", resultString);
            res = new ResponseYTHList();
            JSONObject jobj = new JSONObject(resultString);
            int result = jobj.optInt("result");
            res.m_result = result;
            res.m_msg = jobj.optString("msg");

            // The count, page count and list are read only when the result is 1. Otherwise ythList
            // stays as the new response left it and only the result and message are set.
            if (res.m_result == 1) {
                JSONObject data = jobj.optJSONObject("data");
                if (data != null) {
                    res.m_count = data.optInt("count");
                    res.m_pageCount = data.optInt("pageCount");
                    JSONArray list = data.optJSONArray("list");
                    // A missing list is skipped entirely, and entries that are not JSON objects
                    // are skipped one by one.
                    if (list != null)
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject obj = list.optJSONObject(i);
                            if (obj != null) {
                                BeanYTH bean = new BeanYTH();
                                bean.cn = obj.optString("cn");
                                bean.cc = obj.optString("cc");
                                bean.mp = obj.optString("mp");
                                bean.ct = obj.optString("ct");
                                bean.iu = obj.optString("iu");
                                bean.tel = obj.optString("tel");
                                bean.sv = obj.optString("sv");
                                bean.cd = obj.optString("cd");
                                bean.ri = obj.optString("ri");
                                bean.bd = obj.optString("bd");
                                bean.bp = obj.optString("bp");
                                bean.pn = obj.optString("pn");
                                bean.bo = obj.optString("bo");
                                bean.hl = obj.optString("hl");
                                bean.ip = obj.optString("ip");
                                bean.tag = obj.optString("tag");
                                // companyId is read from the same "cc" key as bean.cc, so the two
                                // always hold the same text.
                                bean.companyId = obj.optString("cc");// 公司ID

                                // "ul" may hold two links joined by "!!==!!"
                                bean.trade_url = obj.optString("ul");
                                // String.split drops trailing empty strings. So "a!!==!!b" gives
                                // two parts (trade_url "a", jwl_url "b"), "a" gives one part, and
                                // "a!!==!!" also gives one part. With one part or three or more,
                                // trade_url keeps the whole "ul" text and jwl_url is not set.
                                String[] strs = obj.optString("ul").split("!!==!!");
                                if (strs.length == 2) {
                                    bean.trade_url = strs[0];
                                    bean.jwl_url = strs[1];
                                }
                                // Entries are appended in the order the reply lists them.
                                res.ythList.add(bean);
                            }
                        }
                }
            }
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseYTHList();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseYTHList();
            res.m_result = -999;
            res.m_msg = "获取一体化券商列表json数据解析错误";
        }
        return res;
    }

    @Override
    public ResponseSignedList querySignedList(RequestSignedList req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/broker/signtreatylist")
                .append(req).build();
        LogUtil.e("获取已签约券商列表post请求", url);
        ResponseSignedList res;
        try {
            String resultString = JHttp.getString(url);
            LogUtil.e("获取已签约券商列表post请求结果", resultString);
            res = new ResponseSignedList();
            JSONObject jobj = new JSONObject(resultString);
            int result = jobj.optInt("result");
            res.m_result = result;
            res.m_msg = jobj.optString("msg");
            // As in queryYTHList, the payload is read only when the result is 1.
            if (res.m_result == 1) {
                JSONObject data = jobj.optJSONObject("data");
                if (data != null) {
                    res.m_count = data.optInt("count");
                    res.m_pageCount = data.optInt("pageCount");
                    JSONArray list = data.optJSONArray("list");
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject obj = list.optJSONObject(i);
                            if (obj != null) {
                                BeanSigned bean = new BeanSigned();
                                bean.cn = obj.optString("cn");
                                bean.cc = obj.optString("cc");
                                bean.mp = obj.optString("mp");
                                bean.ct = obj.optString("ct");
                                bean.iu = obj.optString("iu");
                                bean.tel = obj.optString("tel");
                                bean.sv = obj.optString("sv");
                                bean.cd = obj.optString("cd");
                                bean.ri = obj.optString("ri");
                                bean.bd = obj.optString("bd");
                                bean.bp = obj.optString("bp");
                                bean.pn = obj.optString("pn");
                                bean.bo = obj.optString("bo");
                                bean.hl = obj.optString("hl");
                                bean.ip = obj.optString("ip");
                                bean.tag = obj.optString("tag");
                                bean.companyId = obj.optString("cc");// 公司ID

                                // "ul" may hold two links joined by "!!==!!"
                                bean.trade_url = obj.optString("ul");
                                // The same "!!==!!" rule applies: trade_url and jwl_url are split
                                // only when there are exactly two non-trailing parts, and
                                // otherwise trade_url keeps the whole value.
                                String[] strs = obj.optString("ul").split("!!==!!");
                                if (strs.length == 2) {
                                    bean.trade_url = strs[0];
                                    bean.jwl_url = strs[1];
                                }
                                // The signed entries are collected in a field named ythList on
                                // ResponseSignedList, which is the list a caller must read.
                                res.ythList.add(bean);
                            }
                        }
                    }
                }
            }
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseSignedList();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseSignedList();
            res.m_result = -999;
            res.m_msg = "获取已签约券商列表post请求json数据解析错误";
        }
        return res;
    }

    @Override
    public Response signBroker(RequestSign req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/broker/signtreaty")
                .append(req).build();
        LogUtil.e("签约券商post请求", url);
        LogUtil.e("签约券商post请求参数", req.toParams());
        Response res;

        try {
            String resultString = JHttp.postString(url, req.toParams());

            LogUtil.e("签约券商post请求结果", resultString);

            res = new Response();
            JSONObject jobj = new JSONObject(resultString);
            int result = jobj.optInt("result");

            // Any payload beyond result and msg is ignored.
            res.m_result = result;
            res.m_msg = jobj.optString("msg");
        } catch (BaseException e) {
            e.printStackTrace();
            res = new Response();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new Response();
            res.m_result = -999;
            res.m_msg = "签约券商post请求json数据解析错误";
        }
        return res;
    }

    @Override
    public ResponseMerge brokerMerge(RequestMerge req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath(
                "/jybapp/stockpicks/merge").append(req).build();
        LogUtil.e("同步自选股post请求", url);
        LogUtil.e("同步自选股post请求参数", req.toParams());
        ResponseMerge res;

        try {
            String resultString = JHttp.postString(url, req.toParams());

            LogUtil.e("同步自选股post请求结果", resultString);
            res = new ResponseMerge();
            JSONObject jobj = new JSONObject(resultString);
            int result = jobj.optInt("result");

            res.m_result = result;
            res.m_msg = jobj.optString("msg");

            // Unlike checkVersion and the list queries, data is read whatever the result value is,
            // so a failed reply that still carries data fills these fields.
            JSONObject data = jobj.optJSONObject("data");
            if (data != null) {
                res.merge = data.optString("merge");
                res.orgcode = data.optString("orgcode");
                res.token = data.optString("token");
            }
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseMerge();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseMerge();
            res.m_result = -999;
            res.m_msg = "同步自选股post请求json数据解析错误";
        }
        return res;
    }

    @Override
    public ResponseMergeList brokerMergeList(RequestMergeList req) {
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath(
                "/jybapp/stockpicks/merge").append(req).build();
        LogUtil.e("获取可同步自选股券商列表post请求", url);
        LogUtil.e("获取可同步自选股券商列表post请求参数", req.toParams());
        ResponseMergeList res;

        try {
            String resultString = JHttp.postString(url, req.toParams());
            LogUtil.e("获取可同步自选股券商列表post请求结果", resultString);
            res = new ResponseMergeList();
            JSONObject jobj = new JSONObject(resultString);
            int result = jobj.optInt("result");
            res.m_result = result;
            res.m_msg = jobj.optString("msg");

            // The data object is read without checking the result, matching brokerMerge rather
            // than the list queries.
            JSONObject data = jobj.optJSONObject("data");
            if (data != null) {
                // count is kept as text through optString, unlike the int counts in the other list
                // responses, and is an empty string when the key is missing.
                res.count = data.optString("count");
                JSONArray list = data.optJSONArray("list");
                if (list != null)
                    for (int i = 0; i < list.length(); i++) {
                        // Entries that are not JSON objects are skipped, so res.list can be
                        // shorter than the reply's array.
                        JSONObject obj = list.optJSONObject(i);
                        if (obj != null) {
                            BeanMergeList bean = new BeanMergeList();

                            bean.cn = obj.optString("cn");

                            bean.bo = obj.optString("bo");
                            bean.bp = obj.optString("bp");
                            bean.trade = obj.optString("trade");
                            res.list.add(bean);
                        }
                    }
            }
        } catch (BaseException e) {
            e.printStackTrace();
            res = new ResponseMergeList();
            res.m_result = e.mErrCode;
            res.m_msg = e.mErrMsg;
        } catch (JSONException e) {
            e.printStackTrace();
            res = new ResponseMergeList();
            res.m_result = -999;
            res.m_msg = "获取可同步自选股券商列表post请求json数据解析错误";
        }
        return res;
    }

}
