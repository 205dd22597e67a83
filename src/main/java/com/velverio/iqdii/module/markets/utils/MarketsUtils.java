/*
 * Static helpers for the markets module that save and restore the user's market tab order as JSON,
 * fill session and client fields on outgoing requests, report market-tab clicks to analytics, and
 * store chart settings for FuQuan and K-line type and minute. Tab order goes through JPreferences,
 * while the FuQuan and K-line values go through MarketPreferenceUtils. The deprecated
 * saveFuXuanSelected writes the same keys into JPreferences, so getFuQuanSeleted, which reads
 * MarketPreferenceUtils, does not see values saved through it.
 */
package com.velverio.iqdii.module.markets.utils;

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

public class MarketsUtils {

    public static void saveSortedMarkets(Context context ,ArrayList<MarketTab> marketTabArrayList){

        // Serialises the list as JSON under "marketsorted". getSortedMarkets reads back that same
        // key.
        JPreferences.getInstance(context).putJsonString("marketsorted",marketTabArrayList);

    }

    /**
     * Returns null, not an empty list, when nothing has been saved, so callers must check for
     * null. Gson builds an ArrayList for the List type, which is why the return type holds.
     */
    public  static ArrayList<MarketTab> getSortedMarkets(Context context ){

       String json =  JPreferences.getInstance(context).getString("marketsorted","");

        if(!TextUtils.isEmpty(json)){
           Gson gson = new Gson();
            return gson.fromJson(json,new TypeToken<List<MarketTab>>(){}.getType());
        }
        return null;
    }

    /**
     * Fills the given request in place and returns the same object, so it can be chained. A
     * missing uid or session becomes an empty string.
     */
    public static RequestSmart putSession(Context act, RequestSmart req){

        JYB_User iqdUser = JYB_User.getInstance(act);
        req.m_userId = iqdUser.getString("uid", "");
        req.m_session = iqdUser.getString("session","");
        // Builds the org from the lowercased broker key. For example, a key of "ABC" gives
        // "org_abc_mob".
        req.m_org ="org_"+ act.getResources().getString(
                R.string.broker_key).toLowerCase()+"_mob";
        req.m_version = act.getResources().getString(R.string.version_name);
        req.m_network = JNetUtil.getNetType(act);

        return req;
    }

    /**
     * Reports a click on the given market tab to the analytics service.
     */
    public static void statisticalMarketData(Context context, String curMarket){
        // A market id outside the five handled here leaves the event id empty.
        String clickMarkets = "";
        if(TextUtils.equals(curMarket, "mkt_hs")){
            clickMarkets = "clickMarket_HS";
        }else if (TextUtils.equals(curMarket, "mkt_hk")){
            clickMarkets = "clickMarket_GG";
        }else if (TextUtils.equals(curMarket, "mkt_hgt")){
            clickMarkets = "clickMarket_HGT";
        }else if (TextUtils.equals(curMarket, "mkt_us")){
            clickMarkets = "clickMarket_MG";
        }else if (TextUtils.equals(curMarket, "mkt_glob")){
            clickMarkets = "clickMarket_Global";
        }

        // Events are sent only when isTradeBook is true. They carry an empty attribute map and a
        // value of 0.
        if(MyApplaction.isTradeBook()){
            Map<String,String> map = new HashMap();
            LogUtil.i("clickMarkets",clickMarkets);
            MobclickAgent.onEventValue(context, clickMarkets,map,0);
        }
    }


    @Deprecated
    public static void saveFuXuanSelected(Context context,String info,int type){
        JPreferences.getInstance(context).setString("fuxuan",info);
        JPreferences.getInstance(context).setInt("fuxuan_type",type);
    }

    /**
     * Saves both the info string and the type, but getFuQuanSeleted reads back only the type.
     */
    public static void saveFuQuanSelected(Context context,String info,int type){
        MarketPreferenceUtils.getInstance(context).setString("fuxuan",info);
        MarketPreferenceUtils.getInstance(context).setInt("fuxuan_type",type);
    }

    /**
     * Returns defValue until saveFuQuanSelected has stored a "fuxuan_type".
     */
    public static int getFuQuanSeleted(Context context,int defValue){
        int checkedId = MarketPreferenceUtils.getInstance(context).getInt("fuxuan_type",defValue);
        return checkedId;
    }

    /**
     * Written under "checkid", the key that getSelectedKlineType reads.
     */
    public static void saveSelectedKLine(Context context, int checkId){
        MarketPreferenceUtils.getInstance(context).setInt("checkid",checkId);
    }

    public static int getSelectedKlineType(Context context, int defValue){
        int checkedId = MarketPreferenceUtils.getInstance(context).getInt("checkid",defValue);
        return checkedId;
    }

    /**
     * Pairs with saveSelectedKlineMinute through the "minute" key. It returns defValue if nothing
     * has been saved.
     */
    public static int getSelectedKlineMinute(Context context, int defValue){
        int checkedId = MarketPreferenceUtils.getInstance(context).getInt("minute",defValue);
        return checkedId;
    }

    public static void saveSelectedKlineMinute(Context context, int minute){
        MarketPreferenceUtils.getInstance(context).setInt("minute",minute);
    }
}
