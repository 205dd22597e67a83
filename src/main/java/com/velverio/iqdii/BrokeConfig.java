/*
 * Fetches the broker configuration from the server, stores each setting as a preference flag, and
 * rebuilds the shared market tab list from those flags. execGetConfig posts the broker key on a
 * background thread. On the main thread, parseItemConfig copies the response into the shared
 * mResponseBorkerSet, saveBrokeConfig writes it to preferences, and initMarketTabs then replaces
 * BaseConfig.marketTabs. The keys written by saveBrokeConfig are the same keys that isHasConfig
 * and isHasConfigBroker read, so rebuilding before saving would use stale flags. A flag means
 * enabled when its string starts with "1".
 */
package com.velverio.iqdii;

import android.os.AsyncTask;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.module.markets.bean.MarketTab;
import com.velverio.iqdii.service.JYB_Account.ResponseBorkerSet;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 券商配置信息
 */
public class BrokeConfig {

    /**
     * A single shared instance that every successful fetch overwrites field by field instead of
     * being replaced. The phone fields therefore keep earlier values when a later response lacks
     * phonelist.
     */
    public static ResponseBorkerSet mResponseBorkerSet = new ResponseBorkerSet();


    /**
     * Builds the tab list in one of two ways. When isTradeBook is true, each optional market
     * depends only on its saved flag, and a missing flag counts as enabled; the order is fixed as
     * hk, hgt, sgt, us, hs, then glob. Otherwise each market's fallback comes from a
     * broker-specific string resource, and the final order follows the R.array.market_tab
     * resource.
     */
    private static ArrayList<MarketTab> initMarketTabs() {
        ArrayList<MarketTab> mTabs = new ArrayList<>();
        if (MyApplaction.isTradeBook()) {
            if (isHasConfig("flag_brokerconfig_gg")) {
                mTabs.add(new MarketTab("mkt_hk", "港股"));
            }
            if (isHasConfig("flag_brokerconfig_hgt")) {
                mTabs.add(new MarketTab("mkt_hgt", "沪港通"));
            }

            if (isHasConfig("flag_brokerconfig_sgt")) {
                mTabs.add(new MarketTab("mkt_sgt", "深股通"));
            }

            if (isHasConfig("flag_brokerconfig_mg")) {
                mTabs.add(new MarketTab("mkt_us", "美股"));
            }

            if (isHasConfig("flag_brokerconfig_hs")) {
                mTabs.add(new MarketTab("mkt_hs", "沪深"));
            }
            // The global tab is appended whatever the flags say.
            mTabs.add(new MarketTab("mkt_glob", "全球"));
        } else {
            ArrayList<MarketTab> mTabsTmp = new ArrayList<>();

            //取得授权的市场
            if (isHasConfigBroker("flag_brokerconfig_gg", MyApplaction.baseContext.getString(MyApplaction.baseContext.getResources().getIdentifier(MyApplaction.baseContext.getString(R.string.broker_key) + "_need_quote_hk", "string", MyApplaction.baseContext.getPackageName()))))
                mTabsTmp.add(new MarketTab("mkt_hk", "港股"));
            // As with the hk check above, the resource name is broker_key followed by a suffix
            // such as _need_quote_sh_tong, resolved at runtime by getIdentifier. Its value is used
            // only when the preference flag has never been saved. Each broker needs every such
            // resource: an unknown name gives identifier 0, and getString then throws
            // Resources.NotFoundException.
            if (isHasConfigBroker("flag_brokerconfig_hgt", MyApplaction.baseContext.getString(MyApplaction.baseContext.getResources().getIdentifier(MyApplaction.baseContext.getString(R.string.broker_key) + "_need_quote_sh_tong", "string", MyApplaction.baseContext.getPackageName()))))
                mTabsTmp.add(new MarketTab("mkt_hgt", "沪港通"));
            if (isHasConfigBroker("flag_brokerconfig_sgt", MyApplaction.baseContext.getString(MyApplaction.baseContext.getResources().getIdentifier(MyApplaction.baseContext.getString(R.string.broker_key) + "_need_quote_sz_tong", "string", MyApplaction.baseContext.getPackageName()))))
                mTabsTmp.add(new MarketTab("mkt_sgt", "深股通"));
            if (isHasConfigBroker("flag_brokerconfig_mg", MyApplaction.baseContext.getString(MyApplaction.baseContext.getResources().getIdentifier(MyApplaction.baseContext.getString(R.string.broker_key) + "_need_quote_us", "string", MyApplaction.baseContext.getPackageName()))))
                mTabsTmp.add(new MarketTab("mkt_us", "美股"));
            if (isHasConfigBroker("flag_brokerconfig_hs", MyApplaction.baseContext.getString(MyApplaction.baseContext.getResources().getIdentifier(MyApplaction.baseContext.getString(R.string.broker_key) + "_need_quote_sh", "string", MyApplaction.baseContext.getPackageName()))))
                mTabsTmp.add(new MarketTab("mkt_hs", "沪深"));

            //永远有全球市场
            mTabsTmp.add(new MarketTab("mkt_glob", "全球"));

            //取得排序
            String[] market = MyApplaction.baseContext.getResources().getStringArray(R.array.market_tab);
            // Each market_tab entry is split on a literal pipe, which must be escaped because
            // split takes a regex. Only the text before the first pipe is compared with
            // marketCode. For example, an entry whose first part is mkt_us puts the US tab at that
            // entry's position. Enabled tabs whose code appears in no entry are dropped from the
            // result.
            ArrayList<String> marketList = new ArrayList<>();
            for (int i = 0; i < market.length; i++) {
                String[] marketItem = market[i].split("\\|");
                marketList.add(marketItem[0]);

                //如果有有这个市场，则加入集合
                for (MarketTab marketTab : mTabsTmp) {
                    if (marketItem[0].equals(marketTab.marketCode)) {
                        mTabs.add(marketTab);
                    }
                }
            }
            //如果mTabs集合为空，则使用默认数据
            if(mTabs.size() == 0){
                // The sorted list is empty only if no array entry matched any enabled code. In
                // that case the unsorted list is used, and it always holds at least the global
                // tab.
                mTabs = mTabsTmp;
            }
        }
        return mTabs;
    }


    /**
     * Writes each config field under a flag_brokerconfig_* key, the same keys that isHasConfig,
     * isHasConfigBroker and BaseConfig.isHasConfig read back. flag_brokerconfig_sgt receives the
     * resource-derived value, because parseItemConfig fills quote_sz_tong from a resource and not
     * from the response.
     */
    public static void saveBrokeConfig(ResponseBorkerSet res) {
        //行情市场设置
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_hs", res.quote_sh);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_gg", res.quote_hk);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_gg_delay", res.quote_hk_delay);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_gg_bmp", res.quote_hk_bmp);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_gg_ten", res.quote_hk_ten);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_hgt", res.quote_sh_tong);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_sgt", res.quote_sz_tong);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_ggt", res.quote_hk_tong);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_ggt_delay", res.quote_hk_tong_delay);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_ggt_bmp", res.quote_hk_tong_bmp);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_ggt_ten", res.quote_hk_tong_ten);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_mg", res.quote_us);

        //交易通道设置
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_mn", res.trade_sim); //模拟交易
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_a", res.trade_a); //a股交易
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_hk", res.trade_hk); //港股交易

        //券商资讯开启
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_brokeNews", res.broker_news_channel);

        //通行证账号登录开启
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_account", res.passport_account);

        //手机号注册开启
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_phRegister", res.mobile_register);

        //邮箱注册开启
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_mailRegister", res.email_register);

        //微信登录
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_wx", res.weixin_login);

        //微博登录
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_wb", res.weibo_login);

        //qq登录
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_qq", res.qq_login);

        //facebook登录
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_fb", res.facebook_login);

        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_reglinksite", res.reglinksite);

        //评论模块开关
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_comment_module", res.comment_module);

        //证券电话
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_phone_e", res.phone_e);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_phone_a", res.phone_a);
        JPreferences.getInstance(MyApplaction.baseContext).setString("flag_brokerconfig_phone_n", res.phone_n);
    }

    /**
     * Starts the fetch and returns at once, giving the caller nothing back. On any failure the
     * stored flags and BaseConfig.marketTabs stay as they were. THREAD_POOL_EXECUTOR lets this
     * task run alongside other AsyncTasks instead of waiting on the default serial executor.
     */
    public static void execGetConfig() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                Request req = new Request();
                // The org query value wraps the lower-cased broker key, for example key "ABC"
                // becomes "org_abc_mob". The JSON body below sends the bare lower-cased key as
                // org.
                req.m_org = "org_" + MyApplaction.baseContext.getString(R.string.broker_key).toLowerCase() + "_mob";
                String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/ConfigService/GetBrokerConfig")
                        .append(req)
                        .build();
                LogUtil.e("配置请求url", url);

                // Stays null when building the body or posting throws, because both exceptions are
                // only printed. onPostExecute treats null as no response.
                String s = null;

                try {
                    // The body is built once for logging and again for sending; both copies
                    // contain only the org field.
                    LogUtil.e("配置请求post 参数", new JSONObject().put("org", MyApplaction.baseContext.getString(R.string.broker_key).toLowerCase()).toString());
                    s = JHttp.postString(url, new JSONObject().put("org", MyApplaction.baseContext.getString(R.string.broker_key).toLowerCase()).toString());
                    LogUtil.i("response", s);
                } catch (BaseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            protected void onPostExecute(String res) {
                // onPostExecute runs on the main thread, so the shared mResponseBorkerSet and
                // BaseConfig.marketTabs are updated there and not on the worker thread.
                if (res != null) {
                    try {
                        JSONObject jobj = new JSONObject(res);
                        int result = jobj.optInt("result");
                        String msg = jobj.optString("msg");
                        // Any nonzero result is taken as success. A result of 0 and a missing
                        // result both skip the update, because optInt returns 0 for an absent key.
                        if (result != 0) {
                            // getJSONObject throws when data is absent or not an object. The catch
                            // below then skips parsing, saving and rebuilding together, so no
                            // partial update happens. The rebuild must come after the save because
                            // initMarketTabs reads the flags just stored.
                            JSONObject data = jobj.getJSONObject("data");
                            parseItemConfig(data, mResponseBorkerSet);
                            saveBrokeConfig(mResponseBorkerSet);
                            BaseConfig.marketTabs = initMarketTabs();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Copies each field by name with optString, so an absent key yields optString's default
     * instead of an exception. Only the phonelist block is conditional.
     */
    private static void parseItemConfig(JSONObject data, ResponseBorkerSet mResponse) {
        mResponse.brokeno = data.optString("brokeno");
        mResponse.brokername = data.optString("brokername");
        mResponse.logo = data.optString("logo");
        mResponse.reglinksite = data.optString("reglinksite");
        mResponse.comment_module = data.optString("comment_module");
        mResponse.quote_sh = data.optString("quote_sh");
        mResponse.quote_hk = data.optString("quote_hk");
        mResponse.quote_hk_delay = data.optString("quote_hk_delay");
        mResponse.quote_hk_bmp = data.optString("quote_hk_bmp");
        mResponse.quote_hk_ten = data.optString("quote_hk_ten");
        mResponse.quote_sh_tong = data.optString("quote_sh_tong");
        //深股通的配置信息仍保留原来的
        mResponse.quote_sz_tong = MyApplaction.baseContext.getString(MyApplaction.baseContext.getResources().getIdentifier(MyApplaction.baseContext.getString(R.string.broker_key) + "_need_quote_sz_tong", "string", MyApplaction.baseContext.getPackageName()));
        mResponse.quote_hk_tong = data.optString("quote_hk_tong");
        mResponse.quote_hk_tong_delay = data.optString("quote_hk_tong_delay");
        mResponse.quote_hk_tong_bmp = data.optString("quote_hk_tong_bmp");
        mResponse.quote_hk_tong_ten = data.optString("quote_hk_tong_ten");
        mResponse.quote_us = data.optString("quote_us");
        mResponse.trade_sim = data.optString("trade_sim");
        mResponse.trade_a = data.optString("trade_a");
        mResponse.trade_hk = data.optString("trade_hk");
        mResponse.broker_news_channel = data.optString("broker_news_channel");
        mResponse.passport_account = data.optString("passport_account");
        mResponse.mobile_register = data.optString("mobile_register");
        mResponse.email_register = data.optString("email_register");
        mResponse.weixin_login = data.optString("weixin_login");
        mResponse.weibo_login = data.optString("weibo_login");
        mResponse.qq_login = data.optString("qq_login");
        mResponse.facebook_login = data.optString("facebook_login");
        // The three phone fields come from the nested phonelist object under keys E, A and N.
        // Without that object they keep whatever the shared instance held before.
        if (data.optJSONObject("phonelist") != null) {
            mResponse.phone_e = data.optJSONObject("phonelist").optString("E");
            mResponse.phone_a = data.optJSONObject("phonelist").optString("A");
            mResponse.phone_n = data.optJSONObject("phonelist").optString("N");
        }
    }

    /**
     * Same rule as BaseConfig.isHasConfig: a flag that was never saved defaults to "1", and any
     * stored value starting with "1" means enabled.
     */
    public static Boolean isHasConfig(String flag) {
        String state = JPreferences.getInstance(MyApplaction.baseContext).getString(flag, "1");

        if (state.startsWith("1")) {
            return true;

        } else {
            return false;
        }

    }

    /**
     * 根据券商配置文件来过虑市场
     */
    public static Boolean isHasConfigBroker(String flag, String defaultFlag) {
        // Unlike isHasConfig, the fallback for a never-saved flag is supplied by the caller;
        // initMarketTabs passes the broker resource value. Before any server config is saved, the
        // broker resource decides. Once a fetch has saved the flag, the stored server value wins.
        String state = JPreferences.getInstance(MyApplaction.baseContext).getString(flag, defaultFlag);

        if (state.startsWith("1")) {
            return true;

        } else {
            return false;
        }

    }


}
