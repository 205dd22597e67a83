package jybserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jybserver.GksTrade.Book;
import jybserver.Market.Item;
import jybserver.TradeSocket.Conn;
import jybserver.TradeSocket.Rec;

/**
 * The FRT broker's trade server on the {@link TradeSocket} core, at frt.example:8404, in the format of the app's
 * FRT_TradeProtocalHandler: a request is the inner packet [len:4][protocol:2][Domain of the request keys]; the answer
 * is sendInner(the same protocol, Domain{system_result, system_errInfo, single values} + a Table per record set).
 * Protocols: 31000 login, 31008 new/modify/cancel order (OAT 1/2/3), 21000 funds (CB: one row, all currencies in
 * HKD, which the app converts to the currency shown) and holdings (SR), 31009
 * password, 31012 orders (TO) and trades (TH) from BD to ED, 31014 rates, 31069 commission, 31072 max buy. Accounts,
 * cash, holdings and orders are a {@link Book} of their own. A second login of an account elsewhere sends the first
 * connection a 31003.
 */
public class FrtTrade implements TradeSocket.Handler {

    static final int PORT = 8404;
    /** The host name the app reaches this server by (stubs/hosts maps it to this machine). */
    static final String HOST = "frt.example";
    static final Book BOOK = new Book();
    /** frt_trade_delegation_state: 2 reported, 5 filled, 0 cancelled. */
    static final String[] STATES = {"2", "5", "0"};
    static final String[] CB = {"CR", "AB", "PP", "COH", "TB", "TS", "ME", "MV", "CV", "PV", "LEV", "LV", "CL", "TI"};
    static final String[] SR = {"EC", "SC", "SN", "QTY", "QOH", "QTY_T_1", "QTY_T_2", "AP", "CCY", "PC"};
    static final String[] TO = {"OID", "AID", "EXC", "SC", "OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HKE", "DT", "TM", "UD", "UT"};
    static final String[] TH = {"OID", "AID", "EXC", "SC", "OS", "OP", "FQ", "ORDERSTATUS", "DT", "TM", "TD", "TT", "UD", "UT"};
    private static final Map<String, Conn> LOGINS = new java.util.concurrent.ConcurrentHashMap<String, Conn>();

    static void start() {
        BOOK.open("frt001", "12345678", "Lee Siu Ming");
        TradeSocket.listen(PORT, new FrtTrade());
    }

    /** A test's own call: opens an FRT account (or sets its password). */
    public static void account(String id, String pwd) {
        BOOK.open(id, pwd, "Client " + id);
    }

    /** frt_server.ini, which the login screens download: this server, in GBK, one cms_server block. */
    static byte[] serverList() throws java.io.UnsupportedEncodingException {
        return ("[cms_server_1]\r\nservername=\"交易主站\"\r\nserverip=\"" + HOST + "\"\r\nserverport=\"" + PORT + "\"\r\n").getBytes("GBK");
    }

    static String exchange(Item it) {
        return it.m == 'N' ? "USA" : it.m == 'E' ? "HKG" : "CHY";
    }

    public void request(Conn c, int type, byte[] body) throws Exception {
        if (type != 31303) {
            return;
        }
        int protocol = TradeSocket.num(body, 4, 2);
        Rec r = TradeSocket.undomain(body, 6);
        List<Object> kv = new ArrayList<Object>();
        List<byte[]> tables = new ArrayList<byte[]>();
        String result = "1", err = "";
        try {
            answer(c, protocol, r, kv, tables);
        } catch (Http.Fail f) {
            result = String.valueOf(f.code);
            err = f.getMessage();
        }
        kv.add(0, "system_result");
        kv.add(1, result);
        kv.add(2, "system_errInfo");
        kv.add(3, err);
        tables.add(0, TradeSocket.domain(String.valueOf(protocol), null, kv.toArray()));
        c.sendInner(protocol, TradeSocket.cat(tables.toArray(new byte[0][])));
    }

    void answer(Conn c, int protocol, Rec r, List<Object> kv, List<byte[]> tables) throws Exception {
        if (protocol == 31000) {
            Book.Acct a = BOOK.login(r.get("userID"), r.get("userPWD"));
            Conn before = LOGINS.put(a.id, c);
            if (before != null && before != c && before.state == a) {
                try {
                    before.sendInner(31003, TradeSocket.domain("31003", null, "system_result", "0", "system_errInfo", "帐号已在别处登录"));
                } catch (java.io.IOException closed) {
                    // the earlier connection is gone already
                }
            }
            c.state = a;
            kv.add("UN");
            kv.add(a.name);
            return;
        }
        Book.Acct a = (Book.Acct) c.state;
        if (a == null || LOGINS.get(a.id) != c) {
            throw new Http.Fail(-1, "请先登录");
        }
        if (protocol == 31008) {
            String oat = r.get("OAT");
            Book.Order o;
            if ("1".equals(oat)) {
                o = BOOK.place(a, market(r.get("EC")) + r.get("SC"), r.get("OS"), num(r.get("OP")), (long) num(r.get("OQ")), r.get("OTP"));
            } else if ("2".equals(oat)) {
                o = BOOK.modify(a, r.get("OID"), num(r.get("OP")), (long) num(r.get("OQ")));
            } else if ("3".equals(oat)) {
                o = BOOK.cancel(a, r.get("OID"));
            } else {
                throw new Http.Fail(-7, "委托行为无效");
            }
            kv.add("OID");
            kv.add(o.oid);
        } else if (protocol == 21000) {
            List<Object[]> cb = new ArrayList<Object[]>(), sr = new ArrayList<Object[]>();
            synchronized (BOOK) {
                BOOK.sweep(a);
                double cash = 0, avail = 0;
                for (String ccy : a.cash.keySet()) {
                    cash += a.cash.get(ccy) * Book.HKD.get(ccy);
                    avail += BOOK.available(a, ccy) * Book.HKD.get(ccy);
                }
                cb.add(new Object[]{"HKD", Http.r(avail, 2), Http.r(avail, 2), Http.r(cash - avail, 2), 0, 0, Http.r(avail, 2), 0, 0, 0, 0, 0, 0, "C"});
                for (Map.Entry<String, double[]> h : a.hold.entrySet()) {
                    Item it = Market.item(h.getKey());
                    long q = (long) h.getValue()[0];
                    sr.add(new Object[]{exchange(it), it.code.substring(1), it.name, q, q - BOOK.sellable(a, it.code), 0, 0,
                            Http.r(h.getValue()[1], 3), Book.ccy(it), Market.now(it)[1]});
                }
            }
            tables.add(TradeSocket.table("CB", CB, cb));
            tables.add(TradeSocket.table("SR", SR, sr));
        } else if (protocol == 31009) {
            BOOK.password(a, r.get("OLPW"), r.get("NLPW"));
        } else if (protocol == 31012) {
            List<Object[]> to = new ArrayList<Object[]>(), th = new ArrayList<Object[]>();
            for (Book.Order o : BOOK.orders(a, r.get("BD"), r.get("ED"))) {
                Item it = Market.item(o.code);
                String ud = o.state == 0 ? o.date : o.fillDate.length() > 0 ? o.fillDate : o.date;
                to.add(new Object[]{o.oid, a.id, exchange(it), it.code.substring(1), o.side, o.price, o.qty, o.filled,
                        o.state == 0 ? o.qty - o.filled : 0, STATES[o.state], o.type, o.date, o.time, ud, o.time});
                if (o.filled > 0) {
                    th.add(new Object[]{o.oid, a.id, exchange(it), it.code.substring(1), o.side, o.fillPrice, o.filled, STATES[o.state],
                            o.date, o.time, o.fillDate, o.fillTime, o.fillDate, o.fillTime});
                }
            }
            tables.add(TradeSocket.table("TO", TO, to));
            tables.add(TradeSocket.table("TH", TH, th));
        } else if (protocol == 31014) {
            List<Object[]> rates = new ArrayList<Object[]>();
            for (Map.Entry<String, Double> e : Book.HKD.entrySet()) {
                rates.add(new Object[]{e.getKey(), e.getValue(), e.getValue(), e.getValue()});
            }
            kv.add("BASECCY");
            kv.add("HKD");
            tables.add(TradeSocket.table("CCYRATE", new String[]{"CCY", "RATE", "BIDRATE", "ASKRATE"}, rates));
        } else if (protocol == 31069) {
            kv.addAll(java.util.Arrays.<Object>asList("MC", Book.MIN_FEE, "CR", Book.RATE, "SR", 0, "LR", 0));
        } else if (protocol == 31072) {
            synchronized (BOOK) {
                kv.add("MAXQTY");
                kv.add(BOOK.maxBuy(a, Book.item(market(r.get("EC")) + r.get("SC")), num(r.get("OP"))));
            }
        } else {
            throw new Http.Fail(-99, "不支持的协议 " + protocol);
        }
    }

    /** The market prefix of an order's EC (HK, US, SH). */
    static String market(String ec) {
        if ("HK".equals(ec)) {
            return "E";
        }
        if ("US".equals(ec)) {
            return "N";
        }
        if ("SH".equals(ec)) {
            return "B";
        }
        throw new Http.Fail(-7, "市场代码无效");
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Http.Fail(-7, "数值无效 " + s);
        }
    }
}
