package jybserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jybserver.Accounts.User;
import jybserver.Market.Item;

import static jybserver.Http.*;

/**
 * The trade screens' HTTP side: RDS.ashx and stock/base quotes of the order tickets, FRT quote calls with their
 * click quota, the FRT server list (frt_server.ini), brokers, contracts and the A-share broker host (/jwl) of the
 * integrated brokers.
 */
class TradeHttp implements Http.Area {

    static final List<JSONObject> BROKERS = list(ConfigHome.CONFIG.getJSONArray("brokers"));
    static final int QUOTA = 50;
    /** Paid ten-level quote clicks of today: trader + date -> clicks. */
    static final Map<String, Integer> CLICKS = new ConcurrentHashMap<String, Integer>();

    /** A code with its market prefix, or as the broker screens send it without one. */
    static Item find(String code) {
        for (Item it : Market.ITEMS.values()) {
            if (it.code.equals(code) || it.code.substring(1).equals(code)) {
                return it;
            }
        }
        throw new Fail(-490, "代码不存在 " + code);
    }

    static String currency(Item it) {
        return it.m == 'E' ? "HKD" : it.m == 'N' ? "USD" : "CNY";
    }

    static JSONObject detail(Item it) {
        JSONArray b = Market.que(it).getJSONArray("b"), s = Market.que(it).getJSONArray("s");
        return o("Name", it.name, "Code", it.code.substring(1), "LotSize", it.s.getIntValue("lot"), "Now", Market.now(it)[0], "Currency", currency(it),
                "Sell1", s.isEmpty() ? 0 : s.getJSONArray(0).get(0), "Buy1", b.isEmpty() ? 0 : b.getJSONArray(0).get(0));
    }

    static JSONObject multi(List<String> codes) {
        JSONArray arr = new JSONArray();
        for (String c : codes) {
            Item it = find(c);
            double[] p = Market.now(it);
            arr.add(o("Code", it.code.substring(1), "Name", it.name, "Price", String.valueOf(p[0]), "CurrencyCode", currency(it),
                    "Close", String.valueOf(p[1]), "ItemType", it.type));
        }
        return o("DataArr", arr);
    }

    /** Ten levels with the given key names. */
    static JSONObject levels(Item it, String bp, String bv, String sp, String sv, String close) {
        JSONObject q = Market.que(it), o = o(close, String.valueOf(Market.now(it)[1]));
        for (int i = 0; i < 10; i++) {
            JSONArray b = q.getJSONArray("b").getJSONArray(i), s = q.getJSONArray("s").getJSONArray(i);
            o.putAll(o(bp + i, String.valueOf(b.get(0)), bv + i, String.valueOf(b.get(1)), sp + i, String.valueOf(s.get(0)), sv + i, String.valueOf(s.get(1))));
        }
        return o;
    }

    static JSONObject brokers(Req r, List<JSONObject> l) {
        int num = Math.max(1, r.i("num", 20));
        return ok(o("count", l.size(), "pageCount", (l.size() + num - 1) / num, "list", page(l, Math.max(1, r.i("page", 1)), num)));
    }

    static List<JSONObject> brokers(String market, String flag) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject b : BROKERS) {
            boolean serves = market.length() == 0;
            for (char m : market.toCharArray()) {
                serves |= b.getString("mp").indexOf(m) >= 0;
            }
            if (serves && (flag == null || b.getIntValue(flag) == 1)) {
                l.add(b);
            }
        }
        return l;
    }

    /** The A-share brokers' H5 trade pages on their trade host: the tradeH5Map key, the page, its title. */
    static final String[][] H5 = {{"PHONE_VER_URL", "phone_ver", "手机验证签约"}, {"POSITION_URL", "position", "持仓"},
            {"BUY_URL", "buy", "买入"}, {"SELL_URL", "sell", "卖出"}};

    /** The pages' addresses after the broker's trade_url; the app adds "&company_id=". */
    static JSONObject h5Urls() {
        JSONObject urls = new JSONObject();
        for (String[] p : H5) {
            urls.put(p[0], "/jwl/h5/" + p[1] + "?channel=jyb");
        }
        return urls;
    }

    /** A plain stand-in for the broker's page: the broker and the page's title. */
    static Object h5Page(Req r) {
        for (JSONObject b : BROKERS) {
            if (b.getString("cc").equals(r.p("company_id"))) {
                for (String[] p : H5) {
                    if (r.path.endsWith("/" + p[1])) {
                        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + News.esc(b.get("cn")) + " " + p[2]
                                + "</title></head><body><h2>" + News.esc(b.get("cn")) + "</h2><p>" + p[2] + "</p></body></html>";
                    }
                }
            }
        }
        return fail(-1, "券商不存在");
    }

    public Object serve(Req r) throws Exception {
        User u;
        Item it;
        switch (r.path) {
            case "/RDS.ashx":
                String pkg = "";
                for (String k : new String[]{"PkgType", "pkgType", "pkgtype"}) {
                    pkg = pkg.length() > 0 ? pkg : r.p(k);
                }
                if ("10001".equals(pkg)) {
                    return multi(r.l("code"));
                }
                it = find(r.p("code"));
                if ("1".equals(pkg)) {
                    return levels(it, "BP", "BV", "SP", "SV", "PrvClose");
                }
                JSONObject d = detail(it);
                d.put("Code", r.p("code"));
                return d;
            case "/jybapp/price/stock/base":
                JSONArray limits = new JSONArray();
                for (String c : r.l("code")) {
                    it = find(c);
                    double zs = Market.now(it)[1], pct = it.name.contains("ST") ? 0.05 : it.code.startsWith("A3") ? 0.2 : 0.1;
                    limits.add(o("code", c, "zs", String.valueOf(zs), "zt", String.valueOf(Market.round(it, zs * (1 + pct))),
                            "dt", String.valueOf(Market.round(it, zs * (1 - pct)))));
                }
                return ok(o("list", limits));
            case "/jybapp/tradeservice/querystockinfomulti":
                r.need();
                JSONObject m = multi(r.l("code"));
                m.putAll(o("result", 1, "msg", "成功"));
                return m;
            case "/jybapp/tradeservice/querystockinfo":
                r.need();
                return ok(detail(find(r.p("code"))));
            case "/jybapp/tradeservice/getoffernumber":
            case "/jybapp/tradeservice/getofferstocks":
                r.need();
                String key = r.p("trad") + "@" + Market.day('E').date;
                synchronized (CLICKS) {
                    int used = CLICKS.containsKey(key) ? CLICKS.get(key) : 0;
                    if (r.path.endsWith("getoffernumber")) {
                        return ok(o("click", String.valueOf(used), "count", String.valueOf(QUOTA - used)));
                    }
                    if (used >= QUOTA) {
                        return fail(0, "今日报价次数已用完");
                    }
                    it = find(r.p("call"));
                    CLICKS.put(key, used + 1);
                    return ok(levels(it, "Buy_", "BV", "Sell_", "SV", "Close"));
                }
            case "/jybapp/Brokerage/list":
                return brokers(r, brokers(r.p("market"), null));
            case "/jybapp/Register/list":
                return brokers(r, brokers(r.p("market"), "open"));
            case "/jybapp/integrat/list":
                return brokers(r, brokers(r.p("market"), "integrat"));
            case "/jybapp/broker/signtreatylist":
                u = r.need();
                List<JSONObject> signed = new ArrayList<JSONObject>();
                for (JSONObject b : BROKERS) {
                    if (u.signed.contains(b.getString("cc"))) {
                        signed.add(b);
                    }
                }
                return brokers(r, signed);
            case "/jybapp/broker/signtreaty":
                u = r.named();
                String cc = r.p("company");
                boolean known = false;
                for (JSONObject b : BROKERS) {
                    known |= b.getString("cc").equals(cc);
                }
                if (!known) {
                    return fail(-1, "券商不存在");
                }
                synchronized (u) {
                    if (r.i("type", 1) == 1) {
                        u.signed.add(cc);
                    } else {
                        u.signed.remove(cc);
                    }
                }
                return ok(null);
            case "/jwl/h5/phone_ver":
            case "/jwl/h5/position":
            case "/jwl/h5/buy":
            case "/jwl/h5/sell":
                return h5Page(r);
            case "/jwl":
                JSONObject hdr = r.body.getJSONArray("REQUESTS").getJSONObject(0).getJSONObject("REQ_MSG_HDR");
                boolean h5 = "800005".equals(hdr.getString("SERVICE_ID"));
                return o("ANSWERS", a(o("ANS_MSG_HDR", o("MSG_CODE", h5 ? "0" : "-1", "MSG_TEXT", h5 ? "" : "不支持的服务 " + hdr.get("SERVICE_ID")),
                        "ANS_COMM_DATA", h5 ? a(h5Urls()) : a())));
            case "/web/frt_server.ini":
            case "/webtest/frt_server.ini":
                r.type = "text/plain; charset=GBK";
                return FrtTrade.serverList();
            case "/jybapp/stockpicks/merge":
                u = r.named();
                if (r.body.containsKey("trade")) {
                    // The sync of one signed broker: the user's holdings in that broker's accounts go to the front of the list.
                    JSONObject accts = ConfigHome.CONFIG.getJSONObject("brokeraccounts").getJSONObject(r.p("trade"));
                    JSONArray held = accts == null || !u.signed.contains(r.p("trade")) ? null : accts.getJSONArray(u.uid);
                    if (held == null) {
                        return fail(-1, "您在该券商没有账户");
                    }
                    int added = 0;
                    synchronized (u) {
                        for (String c : strings(held)) {
                            if (!u.stocks.contains(c)) {
                                u.stocks.add(added++, c);
                            }
                        }
                        u.chk++;
                    }
                    return ok(o("merge", String.valueOf(added), "orgcode", r.p("trade"), "token", java.util.UUID.randomUUID().toString()));
                }
                JSONArray l = new JSONArray();
                for (JSONObject b : BROKERS) {
                    if (u.signed.contains(b.getString("cc"))) {
                        l.add(o("cn", b.get("cn"), "bo", b.get("bo"), "bp", b.get("bp"), "trade", b.get("cc")));
                    }
                }
                return ok(o("count", String.valueOf(l.size()), "list", l));
            default:
                return NONE;
        }
    }
}
