/*
 * Helpers that keep shared market-page state in preferences, fill common session fields on
 * outgoing requests, and report market clicks to analytics. The sorted tab list is stored as JSON
 * and read back with Gson. Feature and K-line choices are stored as plain preference values.
 */
package com.velverio.iqdii.module.markets.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.markets.bean.MarketTab;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 市场页面共享数据处理类
 */
public class MarketsUtils {

    public static void saveSortedMarkets(Context context, ArrayList<MarketTab> marketlist) {
        // Stores the whole tab list as JSON under "marketsorted"; getSortedMarkets reads the same
        // key.
        JPreferences.getInstance(context).putJsonString("marketsorted", marketlist);
    }

    public static ArrayList<MarketTab> getSortedMarkets(Context context) {
        String data = JPreferences.getInstance(context).getString("marketsorted", "");
        ArrayList<MarketTab> list = null;
        // Returns null, not an empty list, when nothing has been saved, so callers must handle the
        // never-sorted case.
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            list = gson.fromJson(data, new TypeToken<List<MarketTab>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 配置请求的基本数据
     *
     * @param context
     * @param req
     * @return
     */
    public static RequestSmart putSession(Context context, RequestSmart req) {
        // Copies the user id and session from the stored user, using empty strings when none are
        // saved, and fills org, version and network type. It changes the passed request and
        // returns the same object, so it can be used inline.
        JYB_User jyb_user = JYB_User.getInstance(context);
        req.m_userId = jyb_user.getString("uid", "");
        req.m_session = jyb_user.getString("session", "");
        // The org is built from the lower-cased broker_key string; a key "ABC" gives
        // "org_abc_mob".
        req.m_org = "org_" + context.getResources().getString(R.string.broker_key).toLowerCase() + "_mob";
        req.m_version = context.getResources().getString(R.string.version_name);
        req.m_network = JNetUtil.getNetType(context);

        return req;
    }

    public static void statisticalMarketData(Context context, String curMarket) {
        // A market code that matches none of the five branches leaves the event name as the empty
        // string.
        String clickMarkets = "";
        if (TextUtils.equals(curMarket, "mkt_hs")) {
            //沪深市场
            clickMarkets = "clickMarket_HS";
        } else if (TextUtils.equals(curMarket, "mkt_hk")) {
            //港股市场
            clickMarkets = "clickMarket_GG";
        } else if (TextUtils.equals(curMarket, "mkt_hgt")) {
            //沪港通市场
            clickMarkets = "clickMarket_HGT";
        } else if (TextUtils.equals(curMarket, "mkt_us")) {
            //美股市场
            clickMarkets = "clickMarket_MG";
        } else if (TextUtils.equals(curMarket, "mkt_glob")) {
            //环球市场
            clickMarkets = "clickMarket_Global";
        }

        // The event is sent only when isTradeBook is true, with an empty attribute map and a value
        // of 0.
        if (MyApplaction.isTradeBook()) {
            Map<String, String> map = new HashMap<String, String>();
            LogUtil.i("clickMarkets", clickMarkets);
            MobclickAgent.onEventValue(context, clickMarkets, map, 0);
        }
    }

    public static void saveFuXuanSelected(Context context, String what,int type) {
        JPreferences.getInstance(context).setString("fuxuan", what);
        JPreferences.getInstance(context).setInt("fuxuan_type", type);
    }

    public static void saveSelectedKLine(Context context, int checkId) {
        JPreferences.getInstance(context).setInt("checkid", checkId);
    }
}
