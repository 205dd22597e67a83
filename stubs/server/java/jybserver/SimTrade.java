package jybserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jybserver.Accounts.User;
import jybserver.Market.Item;
import jybserver.TradeSocket.Conn;
import jybserver.TradeSocket.Rec;

import static jybserver.TradeSocket.domain;
import static jybserver.TradeSocket.table;

/**
 * The simulated-trading server (practice and contest accounts) on the {@link TradeSocket} core, at the port of
 * trademode.ini. The login (31821) names the app session and the contest (MN, empty for practice). Limit orders (31008,
 * OS 1 buy / 2 sell) fill at the market model's last price when it allows, else stay open and are tried again every
 * 2 s; cancel and modify act on open orders; A shares bought today can be sold the next day. Practice accounts hold
 * {@link #CAPITAL} CNY and trade HK/US stocks at {@link #RATES}, with fees; their holdings are the user's
 * {@link Accounts.User#hold}. Contest accounts are the contest's own (capital, the same rates and fees): fills go to
 * {@link Contests#trade}, reset (31827) clears the account. History (31804/31807) is answered with 31803/31806.
 * A request's answer goes first, then the pushes of cash (CB), holdings (SR), today's orders and new trades, all as
 * Tables but CB: the app's trader takes the first order or fail Domain as the answer.
 */
class SimTrade implements TradeSocket.Handler {

    static final double CAPITAL = 1000000;
    static final int MAX_RESETS = 3;
    /** CNY per unit of the trade currency. */
    static final Map<String, Double> RATES = new LinkedHashMap<String, Double>();
    /** Fees per market, as the app's order page computes them: CR %, MC, SR per mille, LR %, TF, SS %, MSS, XSS. */
    static final Map<String, double[]> FEES = new LinkedHashMap<String, double[]>();
    static final String[] TO = {"OID", "AID", "DT", "TM", "SC", "EC", "OT", "OS", "OP", "OTP", "IB", "OQ", "FQ", "OSQ", "OSS", "AV", "FT"};
    static final String[] TT = {"OID", "AID", "DT", "TM", "SC", "EC", "OS", "OP", "FQ", "FE"};
    static final String[] SR = {"SC", "EC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP", "PC", "PR", "TC", "BCTC"};
    static final Map<String, Acct> ACCTS = new ConcurrentHashMap<String, Acct>();
    static final Set<Session> LIVE = ConcurrentHashMap.newKeySet();
    private static int nextId = 1;

    static {
        RATES.put("HKD", 0.92);
        RATES.put("USD", 7.2);
        FEES.put("CN", new double[]{0.03, 5, 1, 0, 0, 0, 0, 0});
        FEES.put("HK", new double[]{0.25, 100, 1, 0.0027, 0, 0.002, 2, 100});
        FEES.put("US", new double[]{0.1, 1, 0, 0, 0, 0, 0, 0});
    }

    static class Order {
        String oid, code, date, time, otp;
        int side, status = 1;
        double price, avg, fee;
        long qty, filled;
    }

    static class Acct {
        String id, uid, match;
        double cash = CAPITAL;
        int resets, version;
        List<Order> orders = new ArrayList<Order>();
        List<Object[]> trades = new ArrayList<Object[]>();
    }

    static class Session {
        Conn conn;
        Acct acct;
        int seen = -1, sent;
    }

    static void start() {
        TradeSocket.listen(ConfigHome.CONFIG.getJSONObject("trademode").getIntValue("port"), new SimTrade());
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (Session s : LIVE) {
                        if (s.conn.socket.isClosed()) {
                            LIVE.remove(s);
                            continue;
                        }
                        synchronized (SimTrade.class) {
                            sweep(s.acct);
                            push(s);
                        }
                    }
                }
            }
        }, "simtrade-fills");
        t.setDaemon(true);
        t.start();
    }

    public void request(Conn c, int type, byte[] body) throws IOException {
        if (type != 31303) {
            return;
        }
        int inner = TradeSocket.num(body, 4, 2);
        Rec r = TradeSocket.undomain(body, 6);
        synchronized (SimTrade.class) {
            Session s = (Session) c.state;
            if (inner == 31821) {
                login(c, r);
                return;
            }
            if (s == null) {
                c.sendInner(31001, TradeSocket.be(-4, 4));
                return;
            }
            sweep(s.acct);
            if (inner == 31008) {
                order(s, r);
            } else if (inner == 31804 || inner == 31807) {
                history(s, inner == 31804, r.get("BD"), r.get("ED"));
            } else if (inner == 31827) {
                c.sendInner(31200, domain("CMS_RESET_RESPONSE", "", "RR", reset(s.acct, r.get("MN"))));
            }
            push(s);
        }
    }

    static void login(Conn c, Rec r) throws IOException {
        User u = Accounts.bySession(r.get("UN"));
        String match = r.get("MN");
        if (u == null || u.anon) {
            c.sendInner(31001, TradeSocket.be(-4, 4));
            return;
        }
        if (match.length() > 0 && (!Contests.REGS.containsKey(match) || Contests.REGS.get(match).get(u.uid) == null)) {
            c.sendInner(31001, TradeSocket.be(-2, 4));
            return;
        }
        Acct a = ACCTS.get(u.uid + "|" + match);
        if (a == null) {
            a = new Acct();
            a.uid = u.uid;
            a.match = match;
            a.id = u.uid + (match.length() > 0 ? match : "S");
            ACCTS.put(u.uid + "|" + match, a);
        }
        sweep(a);
        byte[] rec = new byte[146];
        put(rec, 8, 20, "JYB");
        put(rec, 28, 20, "SIM");
        put(rec, 56, 20, a.id);
        put(rec, 76, 20, u.uid);
        put(rec, 96, 50, u.uid);
        c.sendInner(31823, rec);
        for (Map.Entry<String, double[]> f : FEES.entrySet()) {
            double[] x = f.getValue();
            c.sendInner(31200, domain("CMM", "", "MKT", f.getKey(), "CR", x[0], "MC", x[1], "SR", x[2], "LR", x[3], "TF", x[4], "SS", x[5], "MSS", x[6], "XSS", x[7]));
        }
        for (Map.Entry<String, Double> x : RATES.entrySet()) {
            double rate = x.getValue();
            c.sendInner(31200, domain("EXR", "", "BASIC_CURRENCY", "CNY", "TRADE_CURRENCY", x.getKey(), "BUY_EXCHANGE", rate, "SELL_EXCHANGE", rate));
        }
        Session s = new Session();
        s.conn = c;
        s.acct = a;
        c.state = s;
        push(s);
        c.sendInner(31010, new byte[0]);
        LIVE.add(s);
    }

    static void put(byte[] rec, int off, int len, String s) {
        byte[] b = s.getBytes(TradeSocket.GBK);
        System.arraycopy(b, 0, rec, off, Math.min(len, b.length));
    }

    /** 31008 OR: OAT 1 new, 2 modify, 3 cancel; the reply is the order (CMSS_TO) or CMSS_ORDER_REQUEST_FAIL {CD, DS}. */
    static void order(Session s, Rec r) throws IOException {
        Acct a = s.acct;
        String oat = r.get("OAT");
        double price = num(r.get("OP"));
        long qty = (long) num(r.get("OQ"));
        Order o = null;
        String err;
        if ("1".equals(oat)) {
            o = new Order();
            o.code = prefix(r.get("EC")) + r.get("SC");
            o.side = "2".equals(r.get("OS")) ? 2 : 1;
            err = "1".equals(r.get("OS")) || "2".equals(r.get("OS")) ? check(a, o.code, o.side, price, qty) : "-1|委托方向无效";
            if (err == null) {
                o.oid = String.valueOf(nextId++);
                o.otp = r.get("OTP").length() > 0 ? r.get("OTP") : "L";
                String[] now = now();
                o.date = now[0];
                o.time = now[1];
                a.orders.add(o);
            }
        } else {
            for (Order x : a.orders) {
                o = x.oid.equals(r.get("OID")) ? x : o;
            }
            err = o == null || o.status != 1 ? "-8|委托不存在或已完成" : null;
            if (err == null && "3".equals(oat)) {
                o.status = 4;
            } else if (err == null && "2".equals(oat)) {
                o.status = 4;
                err = check(a, o.code, o.side, price, qty);
                o.status = 1;
            } else if (err == null) {
                err = "-1|委托参数错误";
            }
        }
        if (err != null) {
            String[] e = err.split("\\|");
            s.conn.sendInner(31200, domain("CMSS_ORDER_REQUEST_FAIL", "", "CD", e[0], "DS", e[1]));
            return;
        }
        if (!"3".equals(oat)) {
            o.price = price;
            o.qty = qty;
        }
        a.version++;
        sweep(a);
        s.conn.sendInner(31200, domain("CMSS_TO", "", row(TO, orderRow(a, o))));
    }

    /** Why an order cannot be placed ("code|message"), or null. */
    static String check(Acct a, String code, int side, double price, long qty) {
        Item it = Market.ITEMS.get(code);
        if (it == null || "I".equals(it.type)) {
            return "-2|股票代码不存在";
        }
        if (price <= 0 || qty <= 0) {
            return "-1|委托价格或数量无效";
        }
        if (a.match.length() > 0) {
            if (Contests.code(Contests.contest(a.match), "start", "end") != 2) {
                return "-7|比赛不在进行中";
            }
            List<String> pool = Contests.pool(a.match);
            if (pool != null && !pool.contains(code)) {
                return "-6|该股票不在比赛股票池内";
            }
        }
        int lot = Math.max(1, it.s.getIntValue("lot"));
        if (side == 1) {
            if (qty % lot != 0) {
                return "-3|委托数量必须为每手股数的整数倍";
            }
            return (price * qty + fee(it, price * qty)) * rate(it) > cash(a) - held(a) + 1e-6 ? "-4|可用资金不足" : null;
        }
        long free = sellable(a, code);
        if (qty > free) {
            return "-5|可卖数量不足";
        }
        return qty % lot != 0 && qty != free ? "-3|委托数量必须为每手股数的整数倍" : null;
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String prefix(String ec) {
        return ec.startsWith("HK") ? "E" : ec.startsWith("US") ? "N" : ec.startsWith("SZ") ? "A" : ec.startsWith("SH") ? "B" : "";
    }

    static String market(Item it) {
        return it.m == 'E' ? "HK" : it.m == 'N' ? "US" : it.m == 'A' ? "SZ" : "SH";
    }

    static double rate(Item it) {
        Double r = RATES.get(TradeHttp.currency(it));
        return r == null ? 1 : r;
    }

    static double fee(Item it, double amt) {
        double[] f = FEES.get(it.m == 'E' || it.m == 'N' ? market(it) : "CN");
        double settle = f[5] == 0 ? 0 : Math.max(f[6], Math.min(f[7], f[5] * amt / 100));
        return Math.max(f[0] * amt / 100, f[1]) + f[2] * amt / 1000 + f[3] * amt / 100 + f[4] + settle;
    }

    /** The cash (CNY) a fill takes: a buy's amount and fee, or a sell's fee less its amount. */
    static double cost(Item it, int side, double price, long qty) {
        double amt = price * qty;
        return (side == 1 ? amt + fee(it, amt) : fee(it, amt) - amt) * rate(it);
    }

    /** code -> {qty, average price} */
    static Map<String, double[]> hold(Acct a) {
        if (a.match.length() == 0) {
            return Accounts.byUid(a.uid).hold;
        }
        synchronized (Contests.class) {
            Map<String, double[]> h = Contests.holdings(Contests.REGS.get(a.match).get(a.uid), Integer.MAX_VALUE);
            h.remove("");
            return h;
        }
    }

    static double cash(Acct a) {
        if (a.match.length() == 0) {
            return a.cash;
        }
        synchronized (Contests.class) {
            return Contests.holdings(Contests.REGS.get(a.match).get(a.uid), Integer.MAX_VALUE).get("")[0];
        }
    }

    /** Cash held by open buy orders. */
    static double held(Acct a) {
        double h = 0;
        for (Order o : a.orders) {
            if (o.status == 1 && o.side == 1) {
                Item it = Market.item(o.code);
                h += (o.price * o.qty + fee(it, o.price * o.qty)) * rate(it);
            }
        }
        return h;
    }

    /** {bought today (A shares settle T+1), held by open sell orders} of a code. */
    static long[] locked(Acct a, String code) {
        long[] l = new long[2];
        String today = now()[0];
        for (Order o : a.orders) {
            if (o.code.equals(code) && o.side == 1 && o.filled > 0 && o.date.equals(today) && (code.charAt(0) == 'A' || code.charAt(0) == 'B')) {
                l[0] += o.filled;
            }
            l[1] += o.code.equals(code) && o.side == 2 && o.status == 1 ? o.qty : 0;
        }
        return l;
    }

    static long sellable(Acct a, String code) {
        double[] h = hold(a).get(code);
        long[] l = locked(a, code);
        return h == null ? 0 : Math.max(0, (long) h[0] - Math.min((long) h[0], l[0]) - l[1]);
    }

    /** Fills the open orders the market allows; orders of past days expire. */
    static void sweep(Acct a) {
        String today = now()[0];
        for (Order o : a.orders) {
            if (o.status != 1) {
                continue;
            }
            if (!o.date.equals(today)) {
                o.status = 4;
                a.version++;
                continue;
            }
            Item it = Market.item(o.code);
            double p = Market.now(it)[0];
            if (o.side == 1 ? o.price + 1e-9 < p : o.price - 1e-9 > p) {
                continue;
            }
            double amt = p * o.qty, fee = fee(it, amt);
            if (a.match.length() > 0) {
                Contests.trade(a.match, a.uid, o.code, o.side, p, o.qty);
            } else {
                User u = Accounts.byUid(a.uid);
                synchronized (u) {
                    double[] h = u.hold.get(o.code);
                    h = h == null ? new double[2] : h;
                    h[1] = o.side == 1 ? (h[0] * h[1] + amt) / (h[0] + o.qty) : h[1];
                    h[0] += o.side == 1 ? o.qty : -o.qty;
                    if (h[0] > 0) {
                        u.hold.put(o.code, h);
                    } else {
                        u.hold.remove(o.code);
                    }
                }
                a.cash -= cost(it, o.side, p, o.qty);
            }
            o.filled = o.qty;
            o.avg = p;
            o.fee = fee;
            o.status = 3;
            String[] now = now();
            a.trades.add(new Object[]{o.oid, a.id, now[0], now[1], o.code.substring(1), market(it), o.side, f(p, 3), o.qty, f(fee, 2)});
            a.version++;
        }
    }

    static String reset(Acct a, String match) {
        if (a.match.length() == 0 || !a.match.equals(match)) {
            return "-4102";
        }
        if (Contests.code(Contests.contest(a.match), "start", "end") != 2) {
            return "-4103";
        }
        if (a.resets >= MAX_RESETS) {
            return "-4104";
        }
        synchronized (Contests.class) {
            Contests.REGS.get(a.match).get(a.uid).trades.clear();
        }
        a.orders.clear();
        a.trades.clear();
        a.resets++;
        a.version++;
        return "1";
    }

    static void history(Session s, boolean orders, String begin, String end) throws IOException {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Object o : orders ? s.acct.orders : s.acct.trades) {
            Object[] row = orders ? orderRow(s.acct, (Order) o) : (Object[]) o;
            String d = (String) row[2];
            if ((begin.length() == 0 || d.compareTo(begin) >= 0) && (end.length() == 0 || d.compareTo(end) <= 0)) {
                rows.add(row);
            }
        }
        s.conn.sendInner(orders ? 31803 : 31806, TradeSocket.cat(new byte[10], table(orders ? "CMSS_HO" : "CMSS_HT", orders ? TO : TT, rows)));
    }

    static Object[] orderRow(Acct a, Order o) {
        Item it = Market.item(o.code);
        return new Object[]{o.oid, a.id, o.date, o.time, o.code.substring(1), market(it), "1", o.side, f(o.price, 3), o.otp, "0", o.qty,
                o.filled, o.status == 1 ? o.qty - o.filled : 0, o.status, f(o.avg, 3), f(o.fee, 2)};
    }

    /** Key, value pairs of a row. */
    static Object[] row(String[] cols, Object[] vals) {
        Object[] kv = new Object[cols.length * 2];
        for (int i = 0; i < cols.length; i++) {
            kv[2 * i] = cols[i];
            kv[2 * i + 1] = vals[i];
        }
        return kv;
    }

    /** Pushes cash, holdings, today's orders and the trades this session has not seen, when the account changed. */
    static void push(Session s) {
        Acct a = s.acct;
        if (s.seen == a.version) {
            return;
        }
        try {
            double cash = cash(a), held = held(a), mv = 0, buy = 0, sell = 0, fees = 0;
            List<Object[]> hold = new ArrayList<Object[]>();
            for (Map.Entry<String, double[]> e : hold(a).entrySet()) {
                Item it = Market.item(e.getKey());
                double[] p = Market.now(it);
                long q = (long) e.getValue()[0];
                long[] l = locked(a, e.getKey());
                long t2 = Math.min(q, l[0]);
                mv += q * p[0] * rate(it);
                hold.add(new Object[]{it.code.substring(1), market(it), q - t2, 0, t2, l[1], f(e.getValue()[1], 4), p[1], p[0],
                        f(e.getValue()[1] * q, 2), 0});
            }
            String today = now()[0];
            List<Object[]> orders = new ArrayList<Object[]>();
            for (Order o : a.orders) {
                if (o.date.equals(today)) {
                    orders.add(orderRow(a, o));
                }
                if (o.date.equals(today) && o.status == 3) {
                    double amt = o.avg * o.qty * rate(Market.item(o.code));
                    buy += o.side == 1 ? amt : 0;
                    sell += o.side == 2 ? amt : 0;
                    fees += o.fee * rate(Market.item(o.code));
                }
            }
            List<Object[]> trades = new ArrayList<Object[]>();
            for (int i = s.sent > a.trades.size() ? 0 : s.sent; i < a.trades.size(); i++) {
                if (today.equals(a.trades.get(i)[2])) {
                    trades.add(a.trades.get(i));
                }
            }
            double init = a.match.length() > 0 ? Contests.contest(a.match).getDoubleValue("capital") : CAPITAL;
            s.conn.sendInner(31200, domain("CB", a.id, "TI", "CASH", "AB", f(cash - held, 2), "PP", f(cash - held, 2), "COH", f(held, 2),
                    "TB", f(buy, 2), "TS", f(sell, 2), "CV", f(fees, 2), "MV", f(mv, 2), "MT", a.match.length() > 0 ? "DS" : "MN",
                    "INITIAL_ASSET", f(init, 2), "TOTAL_IN_MONEY", "0", "TOTAL_OUT_MONEY", "0",
                    "RE_RESET_NUM", a.match.length() > 0 ? MAX_RESETS - a.resets : -1));
            s.conn.sendInner(31005, TradeSocket.cat(new byte[2], table("SR", SR, hold)));
            s.conn.sendInner(31802, TradeSocket.cat(new byte[2], table("CMSS_TO", TO, orders)));
            s.conn.sendInner(31805, TradeSocket.cat(new byte[2], table("CMSS_TT", TT, trades)));
            s.sent = a.trades.size();
            s.seen = a.version;
        } catch (IOException e) {
            LIVE.remove(s);
        }
    }

    static String f(double v, int places) {
        return String.format(Locale.ROOT, "%." + places + "f", v);
    }

    /** {yyyyMMdd, HHmmss} of the local clock, as the app compares order dates. */
    static String[] now() {
        return new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date()).split(" ");
    }
}
