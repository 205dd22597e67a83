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
 * Portfolio and alerts: watch lists with their check code, quotes of the list, price alerts, stock discussion and my views.
 * A listed stock's org tags are the asking app's key ("org_jyb_mob" gives "jyb") and, once the user has signed a broker,
 * "qstb" (broker sync), the tag whose entry in the portfolio's filter opens the sync page.
 */
class Portfolio implements Http.Area {

    /** Bull (1) / bear (2) votes: code -> uid -> vote. */
    static final Map<String, Map<String, Integer>> VOTES = new ConcurrentHashMap<String, Map<String, Integer>>();

    static JSONObject trading(Map<String, double[]> hold, String code, double zs) {
        double[] h = hold.get(code);
        return o("Qty", h == null ? 0 : (long) h[0], "QtyT1", 0, "QtyT2", 0, "QtyOnHold", 0, "AvgPrice", h == null ? 0 : h[1], "PrevClosePrice", zs);
    }

    /** {value, cost, count} of the user's simulated holdings. */
    static double[] holdings(Map<String, double[]> hold) {
        double[] t = new double[3];
        for (Map.Entry<String, double[]> e : hold.entrySet()) {
            if (e.getKey().length() == 0) {
                continue;
            }
            t[0] += e.getValue()[0] * Market.now(Market.item(e.getKey()))[0];
            t[1] += e.getValue()[0] * e.getValue()[1];
            t[2]++;
        }
        return t;
    }

    static JSONObject votes(String code, User u) {
        Map<String, Integer> v = VOTES.get(code);
        int bull = 0, bear = 0;
        for (int x : v == null ? new ArrayList<Integer>() : v.values()) {
            bull += x == 1 ? 1 : 0;
            bear += x == 2 ? 1 : 0;
        }
        Integer mine = v == null ? null : v.get(u.uid);
        return ok(o("code", code, "bullish", bull, "bearish", bear, "total", bull + bear, "status", mine == null ? 0 : mine));
    }

    static String title(JSONObject c) {
        String code = c.getString("code");
        if (Comments.NEWS.equals(c.get("area"))) {
            return News.title(code);
        }
        return Comments.SUBJECT.equals(c.get("area")) ? Subjects.name(code) : Market.ITEMS.containsKey(code) ? Market.item(code).name : code;
    }

    static JSONObject views(Req r, List<JSONObject> mine) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        int num = r.i("num", 20);
        for (JSONObject c : after(mine, "mid", r.p("mid"), num)) {
            JSONObject v = c.clone();
            Object area = c.get("area");
            v.putAll(o("sub_type", Comments.NEWS.equals(area) ? "2" : Comments.SUBJECT.equals(area) ? "3" : area, "sub_name", title(c), "essence", 0, "dtype", "text", "url", "", "tlen", 0,
                    "thum_url", r.base() + "/jybapp/user-settings/headimg?uid=" + c.get("uid")));
            l.add(v);
        }
        return ok(o("page", 1, "total_num", mine.size(), "more", l.size() == num ? 1 : 0, "list", l));
    }

    public Object serve(Req r) throws Exception {
        User u;
        switch (r.path) {
            case "/jybapp/stockpicks/list":
                u = r.need();
                JSONArray items = new JSONArray();
                synchronized (u) {
                    for (String c : u.stocks) {
                        items.add(o("code", c, "note", "", "trading", trading(u.hold, c, Market.now(Market.item(c))[1])));
                    }
                }
                double[] t = holdings(u.hold);
                return ok(o("uid", u.uid, "chk_code", String.valueOf(u.chk), "trading", o("total_amount", String.valueOf(r(t[0], 2)),
                        "rate_profit", String.valueOf(t[1] > 0 ? r((t[0] - t[1]) / t[1] * 100, 2) : 0), "count", String.valueOf((int) t[2])),
                        "groups", a(o("info", o("id", 0, "name", "自选股"), "list", items))));
            case "/jybapp/stockpicks/update":
                u = r.need();
                synchronized (u) {
                    for (JSONObject op : list(r.body.getJSONArray("opers"))) {
                        String kind = op.getString("oper");
                        if ("a".equals(kind)) {
                            int at = 0;
                            for (String c : op.getString("code").split(",")) {
                                Market.item(c);
                                if (!u.stocks.contains(c)) {
                                    u.stocks.add(at++, c);
                                }
                            }
                        } else if ("d".equals(kind)) {
                            u.stocks.remove(op.getString("code"));
                        } else if ("c".equals(kind)) {
                            List<String> order = strings(op.getJSONArray("list"));
                            for (String c : order) {
                                Market.item(c);
                            }
                            u.stocks.clear();
                            u.stocks.addAll(order);
                        }
                    }
                    u.chk++;
                }
                return ok(o("chk_code", String.valueOf(u.chk)));
            case "/jybapp/price/stockpicks":
                u = r.need();
                Contests.Reg reg = Contests.REGS.containsKey(r.p("matchno")) ? Contests.REGS.get(r.p("matchno")).get(u.uid) : null;
                Map<String, double[]> hold = reg == null ? u.hold : Contests.holdings(reg, Integer.MAX_VALUE);
                JSONArray list = new JSONArray();
                String org = r.p("org").replaceAll("^org_|_mob$", "") + (u.signed.isEmpty() ? "" : ";qstb");
                for (String c : r.l("list")) {
                    if (!Market.ITEMS.containsKey(c)) {
                        continue;
                    }
                    Item it = Market.item(c);
                    JSONObject q = Market.qt(it);
                    list.add(o("code", it.code, "name", it.name, "type", it.type, "xj", q.get("xj"), "zd", q.get("zd"), "zdf", q.get("zdf"),
                            "sz", q.get("sz"), "org", org, "sgt", it.s.getIntValue("sgt"), "hgt", it.s.getIntValue("hgt"), "trading", trading(hold, it.code, q.getDoubleValue("zs"))));
                }
                t = holdings(hold);
                return ok(o("trading", o("total_amount", r(t[0], 2), "total_revenue", r(t[0] - t[1], 2), "count", (int) t[2]), "list", list, "mkt_sta", Market.states()));
            case "/jybapp/tips/list":
                u = r.need();
                return ok(o("list", new ArrayList<String>(u.alerts.keySet())));
            case "/jybapp/tips/query":
                u = r.need();
                JSONObject al = u.alerts.get(r.p("code"));
                return ok(al != null ? al : o("code", Market.item(r.p("code")).code, "notice", 0, "weixin", 0, "price", o("hi", 0, "lo", 0, "zdf", 0)));
            case "/jybapp/tips/update":
                u = r.need();
                JSONObject data = r.body.getJSONObject("data");
                Market.item(data.getString("code"));
                JSONObject price = data.getJSONObject("price");
                boolean any = data.getIntValue("notice") > 0 || price != null
                        && price.getDoubleValue("hi") + price.getDoubleValue("lo") + Math.abs(price.getDoubleValue("zdf")) > 0;
                if (any) {
                    u.alerts.put(data.getString("code"), data);
                } else {
                    u.alerts.remove(data.getString("code"));
                }
                return ok(o("chk_code", String.valueOf(++u.chk)));
            case "/jybapp/StockDiscussService/QueryBullishBearish":
                return votes(Market.item(r.p("code")).code, r.need());
            case "/jybapp/StockDiscussService/Bullish":
            case "/jybapp/StockDiscussService/Bearish":
            case "/jybapp/StockDiscussService/CancelBullishBearish":
                u = r.named();
                String code = Market.item(r.p("code")).code;
                synchronized (VOTES) {
                    if (!VOTES.containsKey(code)) {
                        VOTES.put(code, new ConcurrentHashMap<String, Integer>());
                    }
                }
                if (r.path.endsWith("CancelBullishBearish")) {
                    VOTES.get(code).remove(u.uid);
                } else {
                    VOTES.get(code).put(u.uid, r.path.endsWith("/Bullish") ? 1 : 2);
                }
                return votes(code, u);
            case "/jybapp/StockDiscussService/QueryCommentList":
                r.need();
                List<JSONObject> all = Comments.where(Comments.STOCK, r.p("code"), null, null);
                List<JSONObject> pg = after(all, "mid", r.p("mid"), r.i("num", 20));
                return ok(o("code", r.p("code"), "page", 1, "total", all.size(), "online", Accounts.SESSIONS.size(),
                        "more", pg.isEmpty() || all.indexOf(pg.get(pg.size() - 1)) == all.size() - 1 ? 0 : 1, "list", pg));
            case "/jybapp/StockDiscussService/PostComment":
            case "/jybapp/StockDiscussService/ReplyComment":
                Market.item(r.p("code"));
                JSONObject c = Comments.post(Comments.STOCK, r, r.named());
                return ok(o("mid", c.get("mid"), "time", c.get("time")));
            case "/jybapp/StockDiscussService/Praise":
            case "/jybapp/StockDiscussService/UnPraise":
                return ok(Comments.like(r.p("mid"), r.named(), r.path.endsWith("/Praise")));
            case "/jybapp/StockDiscussService/QueryDiscussList":
                return views(r, Comments.where(null, null, r.named().uid, null));
            case "/jybapp/StockDiscussService/QueryDiscussReplyList":
                return views(r, Comments.where(null, null, null, r.named().uid));
            case "/jybapp/StockDiscussService/DeleteDiscussList":
            case "/jybapp/StockDiscussService/DeleteDiscussReplyList":
                return Comments.delete(r.l("mids"), r.named(), r.path.endsWith("DeleteDiscussList")) > 0 ? ok(null) : fail(-1, "没有可删除的内容");
            default:
                return NONE;
        }
    }
}
