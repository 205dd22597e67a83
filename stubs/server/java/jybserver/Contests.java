package jybserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jybserver.Accounts.User;

import static jybserver.Http.*;

/**
 * Contests: registrations, invitations, the simulated accounts of the contestants (trades from contests.json
 * and from {@link #trade}), and from them ranks, weekly ranks, performance, dynamics, reports and prizes.
 */
class Contests implements Http.Area {

    static class Reg {
        String matchno, uid, mobile, invite, time;
        List<JSONObject> trades = new ArrayList<JSONObject>();
        /** Taken out, by take-out type: 0 invite money, 1 prize money. */
        double[] withdrawn = new double[2];
    }

    static final List<JSONObject> CONTESTS;
    static final Map<String, Map<String, Reg>> REGS = new LinkedHashMap<String, Map<String, Reg>>();
    private static final List<JSONObject> TRADES = new ArrayList<JSONObject>();
    private static final LocalDate BASE = LocalDate.now();

    static {
        JSONObject s = seed("contests.json");
        CONTESTS = list(s.getJSONArray("contests"));
        for (JSONObject c : CONTESTS) {
            REGS.put(c.getString("matchno"), new LinkedHashMap<String, Reg>());
        }
        for (JSONObject g : list(s.getJSONArray("registrations"))) {
            Reg reg = register(g.getString("matchno"), Accounts.byUid(g.getString("uid")), g.getString("mobile"), g.getString("invite"));
            for (JSONObject t : list(g.getJSONArray("trades"))) {
                int day = Market.day('A').index - t.getIntValue("ago");
                add(reg, t.getString("code"), t.getIntValue("side"), Market.close(Market.item(t.getString("code")), day), t.getLongValue("qty"),
                        day, Market.local(Market.date(day)) + " 10:3" + (TRADES.size() % 10) + ":00");
            }
        }
        Collections.sort(TRADES, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return y.getString("time").compareTo(x.getString("time"));
            }
        });
    }

    static JSONObject contest(String matchno) {
        for (JSONObject c : CONTESTS) {
            if (c.getString("matchno").equals(matchno)) {
                return c;
            }
        }
        throw new Fail(-1, "比赛不存在");
    }

    /** The stock pool of a contest, null when any stock may be traded. */
    static List<String> pool(String matchno) {
        for (JSONObject c : CONTESTS) {
            if (c.getString("matchno").equals(matchno) && !c.getJSONArray("pool").isEmpty()) {
                return strings(c.getJSONArray("pool"));
            }
        }
        return null;
    }

    static synchronized Reg register(String matchno, User u, String mobile, String invite) {
        Reg reg = new Reg();
        reg.matchno = matchno;
        reg.uid = u.uid;
        reg.mobile = mobile;
        reg.invite = invite == null ? "" : invite;
        reg.time = now();
        REGS.get(matchno).put(u.uid, reg);
        return reg;
    }

    /** A filled order of a contestant (side 1 buy, 2 sell); the simulated-trading server calls this. */
    static synchronized void trade(String matchno, String uid, String code, int side, double price, long qty) {
        Reg reg = REGS.get(matchno).get(uid);
        if (reg == null) {
            throw new Fail(-1, "未报名该比赛");
        }
        add(reg, code, side, price, qty, Market.day('A').index, now());
    }

    private static void add(Reg reg, String code, int side, double price, long qty, int day, String time) {
        double[] h = holdings(reg, Integer.MAX_VALUE).get(code);
        String pfr = side == 2 && h != null ? String.valueOf(r((price - h[1]) / h[1] * 100, 2)) : "0.00";
        JSONObject t = o("mdid", String.valueOf(TRADES.size() + 1), "rid", String.valueOf(TRADES.size() + 1), "matchno", reg.matchno,
                "uid", reg.uid, "code", code, "oside", side, "price", String.valueOf(price), "qty", qty, "day", day, "time", time, "pfr", pfr);
        reg.trades.add(t);
        TRADES.add(0, t);
    }

    /** code -> {qty, average cost} after the trades up to day; "" holds the cash (CNY, after rates and fees). */
    static Map<String, double[]> holdings(Reg reg, int day) {
        Map<String, double[]> h = new LinkedHashMap<String, double[]>();
        double cash = contest(reg.matchno).getDoubleValue("capital");
        for (JSONObject t : reg.trades) {
            if (t.getIntValue("day") > day) {
                continue;
            }
            double p = t.getDoubleValue("price"), q = t.getLongValue("qty") * (t.getIntValue("oside") == 1 ? 1 : -1);
            double[] x = h.get(t.getString("code"));
            x = x == null ? new double[2] : x;
            x[1] = q > 0 ? (x[0] * x[1] + q * p) / (x[0] + q) : x[1];
            x[0] += q;
            cash -= SimTrade.cost(Market.item(t.getString("code")), t.getIntValue("oside"), p, t.getLongValue("qty"));
            if (x[0] > 0) {
                h.put(t.getString("code"), x);
            } else {
                h.remove(t.getString("code"));
            }
        }
        h.put("", new double[]{cash, 0});
        return h;
    }

    static double value(Reg reg, int day) {
        double v = 0;
        int today = Market.day('A').index;
        for (Map.Entry<String, double[]> e : holdings(reg, day).entrySet()) {
            Market.Item it = e.getKey().length() == 0 ? null : Market.item(e.getKey());
            v += it == null ? e.getValue()[0] : e.getValue()[0] * (day >= today ? Market.now(it)[0] : Market.close(it, day)) * SimTrade.rate(it);
        }
        return v;
    }

    static int dayOf(JSONObject c, String key) {
        return Math.min(Market.day('A').index, Market.index(BASE.plusDays(c.getIntValue(key))));
    }

    static String when(JSONObject c, String key) {
        return BASE.plusDays(c.getIntValue(key)) + (key.endsWith("end") ? " 15:00:00" : " 09:00:00");
    }

    static int code(JSONObject c, String from, String to) {
        String n = now();
        return n.compareTo(when(c, from)) < 0 ? 1 : n.compareTo(when(c, to)) <= 0 ? 2 : 3;
    }

    /** Contestants by return, best first: {uid, pfr}; from < 0 measures from the start capital. */
    static List<Object[]> standings(JSONObject c, int from, int to) {
        List<Object[]> l = new ArrayList<Object[]>();
        double capital = c.getDoubleValue("capital");
        for (Reg reg : REGS.get(c.getString("matchno")).values()) {
            double base = from < 0 ? capital : value(reg, from);
            l.add(new Object[]{reg.uid, r((value(reg, to) / base - 1) * 100, 2)});
        }
        Collections.sort(l, new Comparator<Object[]>() {
            public int compare(Object[] x, Object[] y) {
                return Double.compare((Double) y[1], (Double) x[1]);
            }
        });
        return l;
    }

    static int rank(List<Object[]> st, String uid) {
        for (int i = 0; i < st.size(); i++) {
            if (st.get(i)[0].equals(uid)) {
                return i + 1;
            }
        }
        return 0;
    }

    static int[] week(JSONObject c, int w) {
        int start = dayOf(c, "start"), end = dayOf(c, "end");
        int max = Math.max(1, (end - start) / 5 + 1);
        w = w <= 0 || w > max ? max : w;
        return new int[]{start + 5 * (w - 1) - 1, Math.min(end, start + 5 * w - 1), w, max};
    }

    static JSONObject match(Req r, JSONObject c) {
        User u = r.user();
        String matchno = c.getString("matchno");
        Reg reg = u == null ? null : REGS.get(matchno).get(u.uid);
        int rc = code(c, "regstart", "regend"), gc = code(c, "start", "end");
        JSONArray prizes = new JSONArray();
        for (JSONObject p : list(c.getJSONArray("prizes"))) {
            prizes.add(o("prizeno", p.get("prizeno"), "remark", p.get("remark"), "description", p.get("description"), "bonus", p.get("bonus")));
        }
        return o("no", c.get("no"), "matchno", matchno, "name", c.get("name"), "simp", c.get("simp"), "picurl", "http://market.example/img/" + matchno,
                "cooperator", c.get("cooperator"), "description", "http://mobile-web.example/web/H5News.aspx?id=" + c.get("rule"),
                "registtime", o("start", when(c, "regstart"), "end", when(c, "regend")), "sharepicurl", "http://market.example/img/share" + matchno,
                "matchtime", o("start", when(c, "start"), "end", when(c, "end")),
                "matchstatus", o("registstatus", new String[]{"报名未开始", "报名中", "报名已结束"}[rc - 1], "registcode", rc,
                        "gamestatus", new String[]{"未开赛", "比赛中", "已结束"}[gc - 1], "gamecode", gc),
                "usermatchstatus", o("matchno", matchno, "registstatus", reg != null,
                        "ranking", reg == null ? 0 : rank(standings(c, -1, dayOf(c, "end")), reg.uid)),
                "showpool", !c.getJSONArray("pool").isEmpty(), "stockpooldesc", c.get("pooldesc"), "prize", prizes);
    }

    static JSONArray matches(Req r, List<JSONObject> cs) {
        JSONArray a = new JSONArray();
        for (JSONObject c : cs) {
            a.add(match(r, c));
        }
        return a;
    }

    /**
     * Prizes won: of each finished week (weekprizes) and of the final ranking (prizes, when the contest has ended):
     * {rank, pfr, prize, week (0 for the final ranking), date}.
     */
    static List<Object[]> awards(JSONObject c, String uid) {
        List<Object[]> l = new ArrayList<Object[]>();
        for (int i = 1; i <= week(c, 0)[3]; i++) {
            int[] w = week(c, i);
            if (w[1] < Market.day('A').index) {
                award(l, standings(c, w[0], w[1]), list(c.getJSONArray("weekprizes")), uid, i, Market.local(Market.date(w[1])) + " 15:00:00");
            }
        }
        if (code(c, "start", "end") == 3) {
            award(l, standings(c, -1, dayOf(c, "end")), list(c.getJSONArray("prizes")), uid, 0, when(c, "end"));
        }
        return l;
    }

    private static void award(List<Object[]> l, List<Object[]> st, List<JSONObject> prizes, String uid, int week, String date) {
        int rank = rank(st, uid);
        if (rank > 0 && rank <= prizes.size()) {
            l.add(new Object[]{rank, st.get(rank - 1)[1], prizes.get(rank - 1), week, date});
        }
    }

    static int[] invites(JSONObject c, String uid) {
        int n = 0, valid = 0;
        for (Reg reg : REGS.get(c.getString("matchno")).values()) {
            if (reg.invite.equals("I" + uid)) {
                n++;
                valid += reg.trades.isEmpty() ? 0 : 1;
            }
        }
        return new int[]{n, valid};
    }

    /** Money won, by take-out type: 0 invite money, 1 prize money. */
    static double bonus(JSONObject c, String uid, int type) {
        if (type == 0) {
            return invites(c, uid)[1] * c.getDoubleValue("invitebonus");
        }
        double b = 0;
        for (Object[] a : awards(c, uid)) {
            b += ((JSONObject) a[2]).getDoubleValue("bonus");
        }
        return b;
    }

    static JSONObject ranks(Req r, boolean award) {
        JSONObject c = contest(r.p("matchno"));
        int[] w = week(c, r.i("week", 0));
        boolean weekly = r.p("week").length() > 0 || r.i("type", 1) == 0;
        List<Object[]> st = weekly ? standings(c, w[0], w[1]) : standings(c, -1, dayOf(c, "end"));
        List<JSONObject> prizes = list(c.getJSONArray(weekly ? "weekprizes" : "prizes"));
        JSONArray list = new JSONArray();
        int page = Math.max(1, r.i("page", 1)), count = r.i("count", 20);
        for (int i = (page - 1) * count; i < Math.min(st.size(), page * count); i++) {
            JSONObject row = o("uid", st.get(i)[0], "unm", Accounts.nick(Accounts.byUid((String) st.get(i)[0])), "pfr", String.valueOf(st.get(i)[1]), "rank", i + 1);
            if (award) {
                row.put("prize", o("name", i < prizes.size() ? prizes.get(i).getString("remark") : ""));
            }
            list.add(row);
        }
        return ok(o("week", w[2], "maxweek", weekly ? w[3] : 0, "list", list));
    }

    static JSONObject dynamic(JSONObject t) {
        JSONObject d = t.clone();
        d.put("unm", Accounts.nick(Accounts.byUid(t.getString("uid"))));
        d.put("name", Market.item(t.getString("code")).name);
        return d;
    }

    static synchronized List<JSONObject> trades(String matchno) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject t : TRADES) {
            if (matchno.length() == 0 || matchno.equals(t.getString("matchno"))) {
                l.add(t);
            }
        }
        return l;
    }

    public Object serve(Req r) throws Exception {
        User u;
        JSONObject c;
        Reg reg;
        switch (r.path) {
            case "/jybapp/Match/CurrentMatchList":
                List<JSONObject> cur = new ArrayList<JSONObject>();
                for (JSONObject x : CONTESTS) {
                    if (code(x, "start", "end") < 3) {
                        cur.add(x);
                    }
                }
                return ok(matches(r, cur));
            case "/jybapp/Match/MatchList":
                return ok(matches(r, page(CONTESTS, Math.max(1, r.i("page", 1)), r.i("count", 20))));
            case "/jybapp/Match/UserMatch":
                String uid = r.p("uid").length() > 0 ? r.p("uid") : r.need().uid;
                List<JSONObject> mine = new ArrayList<JSONObject>();
                for (JSONObject x : CONTESTS) {
                    if (REGS.get(x.getString("matchno")).containsKey(uid)) {
                        mine.add(x);
                    }
                }
                return ok(matches(r, mine));
            case "/jybapp/Match/MatchDetail":
                c = contest(r.p("matchno"));
                JSONObject d = match(r, c);
                JSONArray conf = new JSONArray();
                String[] names = {"比赛规则", "比赛公告", "选手协议", "视频说明", "我的奖励", "邀请好友"};
                for (int i = 0; i < names.length; i++) {
                    conf.add(o("name", names[i], "iconurl", "http://market.example/img/conf" + i, "type", i, "needlogin", i >= 4));
                }
                d.put("configuration", conf);
                return ok(d);
            case "/jybapp/Match/MatchDynamic":
                List<JSONObject> ts = trades(r.p("matchno"));
                int today = Market.day('A').index, bs = 0;
                double turnover = 0;
                JSONArray dl = new JSONArray();
                for (JSONObject t : ts) {
                    if (t.getIntValue("day") == today) {
                        bs++;
                        turnover += t.getDoubleValue("price") * t.getLongValue("qty");
                    }
                }
                // A next page starts again at the cursor's own row (the app drops that repeated first row).
                int from = 0;
                while (r.p("mdid").length() > 0 && from < ts.size() && !ts.get(from).getString("mdid").equals(r.p("mdid"))) {
                    from++;
                }
                for (JSONObject t : page(ts.subList(Math.min(from, ts.size()), ts.size()), 1, r.i("count", 20))) {
                    dl.add(dynamic(t));
                }
                return ok(o("bs", String.valueOf(bs), "turnover", String.valueOf(r(turnover / 1e4, 2)), "unit", "万", "list", dl));
            case "/jybapp/Match/MatchReport":
                JSONArray rl = new JSONArray();
                for (JSONObject t : after(trades(""), "rid", r.p("rid"), r.i("count", 20))) {
                    JSONObject dy = dynamic(t);
                    String cname = contest(t.getString("matchno")).getString("name"), nameCode = dy.getString("name") + "(" + t.getString("code").substring(1) + ")";
                    rl.add(o("rid", t.get("rid"), "matchno", t.get("matchno"), "time", t.get("time"),
                            "tcontent", "##filled_hour_min##[战报] ##unm0##在##matchcname##中以" + t.get("price") + (t.getIntValue("oside") == 1 ? "买入" : "卖出") + "##name_code0##",
                            "values", o("code", a(t.get("code")), "filled_hour_min", t.getString("time").substring(11, 16), "matchcname", cname,
                                    "name_code", a(nameCode), "uid", a(t.get("uid")), "unm", a(dy.get("unm")))));
                }
                return ok(o("list", rl));
            case "/jybapp/Match/AwardRankList":
                return ranks(r, true);
            case "/jybapp/Match/ProfitRankList":
                return ranks(r, false);
            case "/jybapp/Match/Performance":
                c = contest(r.p("matchno"));
                reg = REGS.get(c.getString("matchno")).get(r.p("userid").length() > 0 ? r.p("userid") : r.need().uid);
                if (reg == null) {
                    return fail(-1, "未报名该比赛");
                }
                int end = dayOf(c, "end");
                List<Object[]> st = standings(c, -1, end);
                int[] w = week(c, 0);
                List<Object[]> wst = standings(c, w[0], w[1]);
                Map<String, double[]> h = holdings(reg, end);
                double total = value(reg, end), cash = h.remove("")[0];
                JSONArray days = new JSONArray();
                Market.Item index = Market.item("B1A0001");
                for (int i = Math.max(dayOf(c, "start"), end - 4); i <= end; i++) {
                    List<Object[]> di = standings(c, -1, i);
                    double[] p = i == Market.day('A').index ? Market.now(index) : new double[]{Market.close(index, i), Market.close(index, i - 1)};
                    days.add(o("date", String.valueOf(Market.local(Market.date(i))), "pfr", di.get(rank(di, reg.uid) - 1)[1], "reset", 0,
                            "rank", rank(di, reg.uid), "zdf", r((p[0] - p[1]) / p[1] * 100, 2)));
                }
                int rank = rank(st, reg.uid);
                return ok(o("pfr", String.valueOf(st.get(rank - 1)[1]), "rank", rank, "maxlr", String.valueOf(st.size() > 1 ? r(100.0 * (st.size() - rank) / (st.size() - 1), 2) : 100),
                        "position", r((total - cash) / total * 100, 2), "hscount", h.size(), "startdate", when(c, "start").substring(0, 10), "referto", index.name,
                        "weekrank", rank(wst, reg.uid), "weekpfr", String.valueOf(wst.get(rank(wst, reg.uid) - 1)[1]), "list", days));
            case "/jybapp/Match/MyPrize":
                u = r.named();
                c = contest(r.p("matchno"));
                JSONArray pl = new JSONArray();
                double amount = 0;
                for (Object[] a : awards(c, u.uid)) {
                    JSONObject p = (JSONObject) a[2];
                    pl.add(o("date", a[4], "prizeName", ((Integer) a[3] > 0 ? "第" + a[3] + "周" : "") + p.get("remark"), "profit", a[1] + "%", "ranking", String.valueOf(a[0])));
                    amount += p.getDoubleValue("bonus");
                }
                JSONObject out = ok(pl);
                out.put("amount", amount);
                return out;
            case "/jybapp/Match/MyAllPrize":
                u = r.named();
                c = contest(r.p("matchno"));
                int[] inv = invites(c, u.uid);
                JSONArray prizes = new JSONArray();
                for (Object[] a : awards(c, u.uid)) {
                    prizes.add(o("prizetype", (Integer) a[3] > 0 ? 0 : 1, "rank", a[0], "bonus", ((JSONObject) a[2]).getIntValue("bonus")));
                }
                return ok(o("matchno", c.get("matchno"), "cooperator", c.get("cooperator"), "allbonus", bonus(c, u.uid, 0) + bonus(c, u.uid, 1),
                        "inviteprize", o("invitenumber", inv[0], "validnumber", inv[1], "bonus", inv[1] * c.getDoubleValue("invitebonus")), "prizes", prizes));
            case "/jybapp/Match/TakeoutCash":
                u = r.named();
                c = contest(r.p("matchno"));
                reg = REGS.get(c.getString("matchno")).get(u.uid);
                double want = r.d("amount");
                int type = r.i("taketype", 1) == 0 ? 0 : 1;
                synchronized (Contests.class) {
                    if (reg == null || want <= 0 || want > bonus(c, u.uid, type) - reg.withdrawn[type] || r.p("myaccount").length() == 0) {
                        return fail(-1, "可提现金额不足");
                    }
                    reg.withdrawn[type] += want;
                }
                return ok(null);
            case "/jybapp/Match/TradeStockList":
                List<String> pool = pool(r.p("matchno"));
                JSONArray sl = new JSONArray();
                for (String code : page(pool == null ? new ArrayList<String>() : pool, Math.max(1, r.i("pageindex", 1)), r.i("size", 50))) {
                    sl.add(o("code", code, "name", Market.item(code).name));
                }
                return ok(sl);
            case "/jybapp/Match/MatchBrokerConfig":
                for (JSONObject b : TradeHttp.BROKERS) {
                    if (r.p("market").length() == 0 || b.getString("mp").contains(r.p("market"))) {
                        return ok(b);
                    }
                }
                return fail(-1, "没有合作券商");
            case "/jybapp/user/partakecompete":
                u = r.named();
                c = contest(r.p("matchno"));
                if (code(c, "regstart", "regend") != 2) {
                    return fail(-2, "不在报名时间内");
                }
                if (REGS.get(c.getString("matchno")).containsKey(u.uid)) {
                    return fail(-3, "您已报名该比赛");
                }
                if (!r.p("mobile").matches("1\\d{10}")) {
                    return fail(-4, "手机号码格式不正确");
                }
                register(c.getString("matchno"), u, r.p("mobile"), r.p("invite").equals("I" + u.uid) ? "" : r.p("invite"));
                return ok(null);
            case "/jybapp/user/invitation":
                u = r.need();
                c = contest(r.p("matchno"));
                if (u.anon) {
                    return ok(null);
                }
                return ok(o("no", "I" + u.uid, "url", "http://mobile-web.example/web/H5News.aspx?id=" + c.get("rule") + "&invite=I" + u.uid));
            case "/jybapp/user/invitelist":
                u = r.named();
                c = contest(r.p("matchno"));
                inv = invites(c, u.uid);
                return ok(o("invitenumber", inv[0], "validnumber", inv[1], "bonus", inv[1] * c.getDoubleValue("invitebonus")));
            default:
                return NONE;
        }
    }
}
