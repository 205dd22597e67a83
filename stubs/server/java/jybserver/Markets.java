package jybserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jybserver.Market.Item;

import static jybserver.Http.*;

/** Markets, quotes and F10: market pages, ranks, the quote page, K-lines, ticks, signals, money flows, search. */
class Markets implements Http.Area {

    static final int PAGE = 20;

    static List<Item> where(String what) {
        List<Item> l = new ArrayList<Item>();
        for (Item it : Market.ITEMS.values()) {
            boolean stock = "A".equals(it.type);
            boolean in;
            switch (what) {
                case "mkt_hs":
                    in = stock && (it.m == 'A' || it.m == 'B');
                    break;
                case "mkt_hk":
                    in = stock && it.m == 'E';
                    break;
                case "mkt_us":
                    in = stock && it.m == 'N';
                    break;
                case "mkt_hgt":
                    in = it.s.getIntValue("hgt") + it.s.getIntValue("sgt") + it.s.getIntValue("ggt") > 0;
                    break;
                case "mkt_glob":
                case "index":
                    in = "I".equals(it.type);
                    break;
                default:
                    in = it.s.getIntValue(what) > 0 || what.equals(it.s.getString("ind"));
            }
            if (in) {
                l.add(it);
            }
        }
        return l;
    }

    static List<Item> indices(char m) {
        List<Item> l = new ArrayList<Item>();
        for (Item it : where("index")) {
            if (it.m == m || (m == 'A' || m == 'B') && (it.m == 'A' || it.m == 'B')) {
                l.add(it);
            }
        }
        return l;
    }

    static String mktOf(Item it) {
        return it.m == 'E' ? "mkt_hk" : it.m == 'N' ? "mkt_us" : "mkt_hs";
    }

    static JSONObject brief(Item it) {
        double[] p = Market.now(it);
        return o("code", it.code, "type", it.type, "name", it.name, "xj", p[0], "zd", r(p[0] - p[1], 3), "zdf", r((p[0] - p[1]) / p[1] * 100, 2));
    }

    /** A lk_rank row; gx is the points an index member adds to the index. */
    static JSONObject row(Item it, Item index) {
        JSONObject q = Market.qt(it);
        double gx = 0;
        if (index != null) {
            double caps = 0;
            for (String c : index.s.getJSONArray("members").toJavaList(String.class)) {
                caps += Market.qt(Market.item(c)).getDoubleValue("sz");
            }
            gx = r(q.getDoubleValue("zdf") / 100 * q.getDoubleValue("sz") / caps * Market.close(index, Market.day(index.m).index - 1), 2);
        }
        return o("code", it.code, "name", it.name, "type", it.type, "xj", q.get("xj"), "zd", q.get("zd"), "zdf", q.get("zdf"),
                "ze", q.get("ze"), "hs", q.get("hs"), "gx", gx, "flag", "");
    }

    static List<JSONObject> sort(List<JSONObject> rows, String para, int asc) {
        final String key = "76".equals(para) ? "gx" : para.length() == 0 || !rows.isEmpty() && !rows.get(0).containsKey(para) ? "zdf" : para;
        final int dir = asc == 1 ? 1 : -1;
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return dir * Double.compare(x.getDoubleValue(key), y.getDoubleValue(key));
            }
        });
        return rows;
    }

    static List<JSONObject> rows(List<Item> items, Item index, String para, int asc) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Item it : items) {
            rows.add(row(it, index));
        }
        return sort(rows, para, asc);
    }

    static final String[][] IND_COLS = {{"板块名称", "name"}, {"涨跌幅", "zdf"}, {"领涨股", "ld_name"}};
    static final String[][] AH_COLS = {{"名称", "name"}, {"H股价", "h"}, {"A股价", "a"}, {"比价", "bj"}};

    /** Name, last price and the sorted value: the three columns the rank lists show. */
    static JSONArray cols(String para, int asc) {
        if ("bj".equals(para)) {
            return cols(AH_COLS, para, asc);
        }
        String[] value = "ze".equals(para) ? new String[]{"成交额", "ze"} : "hs".equals(para) ? new String[]{"换手率", "hs"}
                : "76".equals(para) ? new String[]{"贡献点", "76"} : new String[]{"涨跌幅", "zdf"};
        return cols(new String[][]{{"名称", "name"}, {"最新", "xj"}, value}, value[1], asc);
    }

    static JSONArray cols(String[][] cs, String para, int asc) {
        JSONArray a = new JSONArray();
        for (String[] c : cs) {
            a.add(o("name", c[0], "code", c[1], "sort", c[1].equals(para) ? 1 : 0, "asc", asc));
        }
        return a;
    }

    static JSONObject sorted(String title, String type, List<JSONObject> rows, int start, int num, String para, int asc) {
        return ok(o("title", title, "total", String.valueOf(rows.size()), "type", type, "cols", cols(para, asc),
                "list", rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), Math.max(start, 0) + num))));
    }

    static List<JSONObject> industries(String mkt, int asc) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject ind : Market.INDUSTRIES) {
            if (!mkt.equals("mkt_" + ind.getString("mkt")) && !"mkt_hgt".equals(mkt)) {
                continue;
            }
            List<JSONObject> members = rows(where(ind.getString("code")), null, "zdf", 0);
            if (members.isEmpty()) {
                continue;
            }
            double sum = 0;
            for (JSONObject m : members) {
                sum += m.getDoubleValue("zdf");
            }
            JSONObject lead = members.get(0);
            l.add(o("code", ind.getString("code"), "name", ind.getString("name"), "type", "lk_ind", "zdf", r(sum / members.size(), 2),
                    "ld_name", lead.get("name"), "lead", o("name", lead.get("name"), "zd", lead.get("zd"), "zdf", lead.get("zdf"))));
        }
        return sort(l, "zdf", asc);
    }

    /** A rank section; its code (the value it is ranked by) and asc are what its 'more' list asks /rank for. */
    static JSONObject rankSection(String name, String mkt, String para, int asc) {
        return o("type", "lk_rank", "name", name, "more", "1", "group", "0", "para", para, "asc", asc, "code", para,
                "cols", cols(para, asc), "list", page(rows(where(mkt), null, para, asc), 1, 5));
    }

    static List<JSONObject> ah() {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Item it : Market.ITEMS.values()) {
            if (it.s.containsKey("ah") && it.m != 'E') {
                JSONObject a = brief(it), h = brief(Market.item(it.s.getString("ah")));
                l.add(o("name", it.name, "bj", r(a.getDoubleValue("xj") / (h.getDoubleValue("xj") * 0.92), 2), "a", a, "h", h));
            }
        }
        return l;
    }

    static JSONObject head(String mkt) {
        JSONArray sections = new JSONArray();
        List<Item> idx = "mkt_glob".equals(mkt) ? where("index") : indices(mkt.equals("mkt_hk") ? 'E' : mkt.equals("mkt_us") ? 'N' : 'A');
        JSONArray il = new JSONArray();
        for (Item it : idx) {
            il.add(brief(it));
        }
        sections.add(o("type", "lk_idx", "list", il));
        if ("mkt_hgt".equals(mkt)) {
            JSONArray jye = new JSONArray();
            String[][] q = {{"hgt", "沪股通", "520"}, {"ggt", "港股通", "420"}};
            for (String[] g : q) {
                double used = 0;
                for (Item it : where(g[0])) {
                    used += Market.qt(it).getDoubleValue("ze") * 0.03 / 1e8;
                }
                double fix = Double.parseDouble(g[2]);
                jye.add(o("code", g[0].toUpperCase(), "name", g[1], "jye", r(fix - used, 2) + "亿", "fix", g[2] + "亿",
                        "per", r(used / fix * 100, 2) + "%", "flow", r(used, 2), "f_fix", g[2]));
            }
            sections.add(o("type", "lk_jye", "list", jye));
            sections.add(o("type", "lk_ah", "name", "AH股", "more", "1", "group", "0", "para", "bj", "asc", 0, "code", "ah",
                    "cols", cols("bj", 0), "list", ah()));
        } else if (!"mkt_glob".equals(mkt)) {
            sections.add(o("type", "lk_ind", "name", "热门行业", "more", "1", "list", page(industries(mkt, 0), 1, 6)));
        }
        if ("mkt_glob".equals(mkt)) {
            String[][] regions = {{"亚太股市", "ABE"}, {"美洲股市", "N"}};
            for (String[] g : regions) {
                List<Item> l = new ArrayList<Item>();
                for (Item it : idx) {
                    if (g[1].indexOf(it.m) >= 0) {
                        l.add(it);
                    }
                }
                sections.add(o("type", "lk_rank", "name", g[0], "more", "0", "group", "0", "para", "zdf", "asc", 0, "code", mkt,
                        "cols", cols("zdf", 0), "list", rows(l, null, "zdf", 0)));
            }
        } else {
            String board = "mkt_hk".equals(mkt) ? "主板" : "";
            sections.add(rankSection(board + "涨幅排行", mkt, "zdf", 0));
            sections.add(rankSection(board + "跌幅排行", mkt, "zdf", 1));
            sections.add(rankSection(board + "成交额排行", mkt, "ze", 0));
        }
        return ok(o("sections", sections, "mkt_sta", Market.states()));
    }

    static JSONObject quote(Item it) {
        JSONObject d = o("code", it.code, "name", it.name, "type", it.type, "qt", Market.qt(it), "que", Market.que(it), "mkt_sta", Market.states(),
                "VCM", o("flag", "", "price", ""), "CAS", o("flag", "", "price", ""), "IEPV", o("price", "", "volume", ""));
        String pair = it.s.containsKey("ah") ? it.s.getString("ah") : it.s.containsKey("pair") ? it.s.getString("pair") : it.s.getString("under");
        if (pair != null) {
            Item p = Market.item(pair);
            d.put("snap", o("code", p.code, "name", p.name, "type", p.type));
        }
        return d;
    }

    static String reportDate() {
        LocalDate d = LocalDate.now().minusMonths(4);
        int q = (d.getMonthValue() - 1) / 3 * 3 + 3;
        return LocalDate.of(d.getYear(), q, 1).plusMonths(1).minusDays(1).toString();
    }

    static JSONObject group(String type, Object... kv) {
        JSONArray l = new JSONArray();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            l.add(o((String) kv[i], String.valueOf(kv[i + 1])));
        }
        return o("type", type, "date", reportDate(), "list", l);
    }

    public Object serve(Req r) throws Exception {
        String path = r.path;
        if (path.matches("/jybapp/price/mkt_\\w+/(index|rank|industry|industry/rank)")) {
            String mkt = path.split("/")[3], what = path.substring(path.indexOf(mkt) + mkt.length() + 1);
            int asc = r.i("asc", 0), start = r.i("start", 0);
            String code = r.p("code");
            if ("index".equals(what)) {
                return head(mkt);
            } else if ("industry/rank".equals(what)) {
                JSONObject inds = sorted("行业板块", "lk_ind", industries(mkt, asc), start, PAGE, "zdf", asc);
                inds.getJSONObject("data").put("cols", cols(IND_COLS, "zdf", asc));
                return inds;
            } else if ("industry".equals(what)) {
                return sorted(name(code), "lk_rank", rows(where(code), null, "zdf", asc), start, PAGE, "zdf", asc);
            } else if ("ah".equals(code)) {
                return sorted("AH股", "lk_ah", ah(), start, PAGE, "bj", asc);
            }
            Item index = Market.ITEMS.containsKey(code) && "I".equals(Market.item(code).type) ? Market.item(code) : null;
            List<Item> scope = index != null ? members(index) : where(code.matches("hgt|sgt|ggt") ? code : mkt);
            String para = r.p("para").length() > 0 ? r.p("para") : code;
            return sorted(index != null ? index.name : "排行", "lk_rank", rows(scope, index, para, asc), start, index != null ? 100 : PAGE, para, asc);
        }
        Item it;
        switch (path) {
            case "/jybapp/price/stock/consist/rank":
                it = Market.item(r.p("code"));
                return sorted(it.name, "lk_rank", rows(members(it), it, r.p("para"), r.i("asc", 0)), 0, 100, r.p("para"), r.i("asc", 0));
            case "/jybapp/price/stock/related/rank":
                it = Market.item(r.p("code"));
                List<Item> derived = new ArrayList<Item>();
                for (Item x : Market.ITEMS.values()) {
                    if (it.code.equals(x.s.getString("under")) && x.type.equals("cbbc".equals(r.p("type")) ? "N" : "W")) {
                        derived.add(x);
                    }
                }
                return sorted(it.name, "lk_rank", rows(derived, null, r.p("para"), r.i("asc", 0)), 0, 100, r.p("para"), r.i("asc", 0));
            case "/jybapp/price/mkt_sgt_rank":
                return sorted("深股通", "lk_rank", rows(where("sgt"), null, r.p("field"), r.i("asc", 0)), r.i("start", 0), r.i("top", PAGE), r.p("field"), r.i("asc", 0));
            case "/jybapp/price/stock/ol":
                it = Market.item(r.p("code"));
                JSONObject d = quote(it);
                List<JSONArray> tk = Market.ticks(it);
                JSONArray snapindex = new JSONArray();
                for (Item x : indices(it.m)) {
                    double[] p = Market.now(x);
                    snapindex.add(o("code", x.code, "type", x.type, "name", x.name, "now", String.valueOf(p[0]),
                            "zdf", String.valueOf(r((p[0] - p[1]) / p[1] * 100, 2)), "mkt_sta", Market.states()));
                }
                d.putAll(o("tk", tk.subList(Math.max(0, tk.size() - 10), tk.size()), "ol", Market.ol(it), "grey", 0, "gbeg", 0, "gend", 0, "snapindex", snapindex));
                return ok(d);
            case "/jybapp/price/stock/kline":
                it = Market.item(r.p("code"));
                d = quote(it);
                d.put("listingdate", it.s.getIntValue("listing"));
                d.put(r.p("type"), Market.kline(it, r.p("type"), Math.min(r.i("count", 360), 1000), r.i("end", 0), r.i("min", 1)));
                return ok(d);
            case "/jybapp/price/TradeDetails":
                it = Market.item(r.p("code"));
                List<JSONArray> ticks = Market.ticks(it);
                int pos = r.i("pos", -1), to = pos < 0 ? ticks.size() : Math.min(pos, ticks.size());
                if (to <= 0) {
                    return fail(1008, "暂无更多数据");
                }
                return ok(o("tk", ticks.subList(Math.max(0, to - r.i("size", 20)), to)));
            case "/jybapp/PriceService/QueryTradingSignal":
                return ok(Market.signals(Market.item(r.p("code")), r.i("begin", 0), r.i("end", 0)));
            case "/jybapp/price/search":
                return ok(o("list", search(r.p("key"), r.p("market"), Contests.pool(r.p("matchno")), r.i("size", 30))));
            case "/jybapp/F10Service/HistoryMoneyFlows":
                it = Market.item(r.p("code"));
                Market.Day day = Market.day(it.m);
                JSONArray list = new JSONArray(), ts = new JSONArray();
                if (r.i("type", 0) == 17004) {
                    for (int n : new int[]{0, 3, 5, 20}) {
                        double net = 0;
                        for (int i = day.index - Math.max(0, n - 1); i <= day.index; i++) {
                            double[] f = Market.flows(it, i, i == day.index ? day.upto : -1);
                            net += f[0] - f[1];
                        }
                        list.add(a(n, r(net, 0)));
                    }
                } else {
                    Market.Series s = Market.series(it, day.index);
                    for (int k = 1; k <= day.upto; k++) {
                        double[] f = Market.flows(it, day.index, k);
                        list.add(a(s.t[k - 1], r(f[0] - f[1], 0)));
                    }
                }
                for (int[] x : Market.sessions(it.m)) {
                    ts.add(a(x[0], x[1]));
                }
                return ok(o("list", list, "ts", ts));
            case "/jybapp/f10/zj/brief":
                it = Market.item(r.p("code"));
                day = Market.day(it.m);
                double[] f = Market.flows(it, day.index, day.upto);
                double all = Math.max(1, f[0] + f[1] + f[2] + f[3]);
                return ok(o("code", it.code, "name", it.name, "zjlx", o("date", String.valueOf(day.date), "zllr", r(f[0] / all, 4), "zllc", r(f[1] / all, 4),
                        "shlr", r(f[2] / all, 4), "shlc", r(f[3] / all, 4), "zlin", yi(f[0]), "zlout", yi(f[1]), "shin", yi(f[2]), "shout", yi(f[3]))));
            case "/jybapp/f10/jj/content":
                it = Market.item(r.p("code"));
                JSONObject q = Market.qt(it);
                JSONArray groups = a(group("gsjj", "公司名称", it.s.getString("full") == null ? it.name : it.s.getString("full"), "代码", it.code.substring(1),
                                "所属行业", name(it.s.getString("ind")), "上市日期", it.s.getIntValue("listing"), "主营业务", it.s.getString("biz")),
                        group("jssj", "市盈率", q.get("sy"), "总市值", q.get("sz"), "52周最高", q.get("h52"), "52周最低", q.get("l52"), "每手股数", q.get("lot")));
                if (it.s.containsKey("under")) {
                    groups.add(group("tk", "正股", it.s.getString("under"), "行使价", it.s.get("strike"), "换股比率", it.s.get("ratio"), "到期日", it.s.get("expiry")));
                }
                if (it.s.containsKey("div")) {
                    groups.add(group("fhpx", "派息", it.s.getString("div")));
                }
                return ok(o("code", it.code, "name", it.name, "list", groups));
            case "/jybapp/f10/cw/brief":
                it = Market.item(r.p("code"));
                q = Market.qt(it);
                double eps = it.s.getDoubleValue("eps"), shares = it.s.getDoubleValue("shares") * 1e6;
                return ok(o("code", it.code, "name", it.name, "list", a(
                        group("yjbb", "每股收益", eps, "净利润(亿)", r(eps * shares / 1e8, 2), "营业收入(亿)", r(eps * shares / 1e8 * it.s.getDoubleValue("margin"), 2)),
                        group("cwbl", "市盈率", q.get("sy"), "每股净资产", r(eps * 7, 2), "市净率", r(q.getDoubleValue("xj") / (eps * 7), 2)))));
            case "/jybapp/f10/gd/brief":
                it = Market.item(r.p("code"));
                JSONArray holders = new JSONArray();
                for (Object h : it.s.containsKey("holders") ? it.s.getJSONArray("holders") : new JSONArray()) {
                    JSONArray x = (JSONArray) h;
                    holders.add(o("name", x.get(0), "bl", x.get(1) + "%", "bd", "不变"));
                }
                return ok(o("code", it.code, "name", it.name, "list", a(group("gdjk", "总股本(百万股)", it.s.get("shares"), "流通股(百万股)", it.s.get("flt")),
                        o("type", "lt10", "date", reportDate(), "list", holders))));
            default:
                return NONE;
        }
    }

    /** An amount as the app shows it: in 亿 from 1e8 up, else in 万. */
    static String yi(double v) {
        return v >= 1e8 ? r(v / 1e8, 2) + "亿" : r(v / 1e4, 2) + "万";
    }

    static String name(String industry) {
        for (JSONObject ind : Market.INDUSTRIES) {
            if (ind.getString("code").equals(industry)) {
                return ind.getString("name");
            }
        }
        return "";
    }

    static List<Item> members(Item index) {
        List<Item> l = new ArrayList<Item>();
        for (Object c : index.s.containsKey("members") ? index.s.getJSONArray("members") : new JSONArray()) {
            l.add(Market.item((String) c));
        }
        return l;
    }

    /** Codes or names that contain key, in the markets asked ("A" is all of China A, "E" Hong Kong, "N" US). */
    static List<JSONObject> search(String key, String markets, List<String> pool, int size) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        String k = key.trim().toUpperCase();
        for (Item it : Market.ITEMS.values()) {
            char m = it.m == 'B' ? 'A' : it.m;
            if (l.size() < size && (markets.length() == 0 || markets.indexOf(m) >= 0) && (pool == null || pool.contains(it.code))
                    && (k.length() > 0 && (it.code.substring(1).contains(k) || it.name.toUpperCase().contains(k)))) {
                l.add(o("code", it.code, "name", it.name, "type", it.type));
            }
        }
        return l;
    }
}
