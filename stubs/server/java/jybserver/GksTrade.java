package jybserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import jybserver.Market.Item;
import jybserver.TradeSocket.Conn;

/**
 * The GKS broker's trade server (HundSun-style XML) on the {@link TradeSocket} core, at gks.example:8403. A request is
 * the inner packet [len:4][0xC738:2][xmlLen:4][xml]; the answer is [31303:2][4 filler bytes][DES(xml)], root tag
 * REQUEST_response with result 1, or result 0 and err_msg. The accounts, cash, holdings and orders live in a
 * {@link Book}, which the FRT server uses too.
 */
public class GksTrade implements TradeSocket.Handler {

    /** The GKS screens send and read the side as 1 (buy) / 2 (sell); the book keeps B / S. */
    static String side(String s) {
        return "1".equals(s) ? "B" : "2".equals(s) ? "S" : "B".equals(s) ? "1" : "S".equals(s) ? "2" : s;
    }

    static final int PORT = 8403;
    static final Book BOOK = new Book();
    /** GKS order states (gks_trade_delegation_state): 2 reported, 6 cancelled, 7 filled. */
    static final String[] STATES = {"2", "7", "6"};

    static void start() {
        BOOK.open("gks001", "123456", "Chan Tai Man");
        TradeSocket.listen(PORT, new GksTrade());
    }

    /** A test's own call: opens a GKS account (or sets its password). */
    public static void account(String id, String pwd) {
        BOOK.open(id, pwd, "Client " + id);
    }

    /**
     * A broker's books: accounts with cash per currency, holdings and orders. Limit orders fill at once, at the market
     * model's last price, when that price allows (a buy at or above it, a sell at or below it); else they stay open and
     * are tried again on each request of the account. Commission: {@link #RATE} % of the amount, at least
     * {@link #MIN_FEE}.
     */
    static class Book {
        static final double RATE = 0.25, MIN_FEE = 50;
        /** Units of HKD per unit of each currency. */
        static final Map<String, Double> HKD = new LinkedHashMap<String, Double>();
        final Map<String, Acct> accts = new ConcurrentHashMap<String, Acct>();
        private int nextOid = 1;

        static {
            HKD.put("HKD", 1.0);
            HKD.put("USD", 7.8);
            HKD.put("CNY", 1.08);
        }

        static class Acct {
            String id, pwd, name;
            final Map<String, Double> cash = new LinkedHashMap<String, Double>();
            /** code -> {quantity, average cost} */
            final Map<String, double[]> hold = new LinkedHashMap<String, double[]>();
            final List<Order> orders = new ArrayList<Order>();
        }

        static class Order {
            String oid, code, side, type, date, time, fillDate = "", fillTime = "";
            double price, fillPrice;
            long qty, filled;
            /** 0 open, 1 filled, 2 cancelled */
            int state;
        }

        /** Opens an account (or resets its password) with HKD 1,000,000, USD 100,000 and CNY 500,000. */
        synchronized Acct open(String id, String pwd, String name) {
            Acct a = accts.get(id);
            if (a == null) {
                a = new Acct();
                a.id = id;
                a.cash.put("HKD", 1000000.0);
                a.cash.put("USD", 100000.0);
                a.cash.put("CNY", 500000.0);
                accts.put(id, a);
            }
            a.pwd = pwd;
            a.name = name;
            return a;
        }

        Acct login(String id, String pwd) {
            Acct a = accts.get(id);
            if (a == null || !a.pwd.equals(pwd)) {
                throw new Http.Fail(-3, "账号或密码错误");
            }
            return a;
        }

        static String ccy(Item it) {
            return it.m == 'N' ? "USD" : it.m == 'E' ? "HKD" : "CNY";
        }

        static double fee(double amount) {
            return amount == 0 ? 0 : Http.r(Math.max(MIN_FEE, amount * RATE / 100), 2);
        }

        /** The instrument of a broker code (HK codes with or without leading zeros, US tickers, SH codes), HK first; a market prefix picks the market. */
        static Item item(String code) {
            code = code.trim().toUpperCase();
            Item it = Market.ITEMS.get(code);
            for (char m : "ENB".toCharArray()) {
                for (Item x : Market.ITEMS.values()) {
                    String c = x.code.substring(1);
                    if (it == null && x.m == m && (c.equals(code) || c.replaceFirst("^0+", "").equals(code.replaceFirst("^0+", "")))) {
                        it = x;
                    }
                }
            }
            if (it == null || "I".equals(it.type) || "EBN".indexOf(it.m) < 0) {
                throw new Http.Fail(-490, "股票代码不存在");
            }
            return it;
        }

        /** Cash of a currency less what open buys hold back. */
        double available(Acct a, String ccy) {
            double v = a.cash.get(ccy);
            for (Order o : a.orders) {
                if (o.state == 0 && "B".equals(o.side) && ccy(Market.item(o.code)).equals(ccy)) {
                    double amt = o.price * (o.qty - o.filled);
                    v -= amt + fee(amt);
                }
            }
            return v;
        }

        /** Held quantity less what open sells hold back. */
        long sellable(Acct a, String code) {
            double[] h = a.hold.get(code);
            long v = h == null ? 0 : (long) h[0];
            for (Order o : a.orders) {
                if (o.state == 0 && "S".equals(o.side) && o.code.equals(code)) {
                    v -= o.qty - o.filled;
                }
            }
            return v;
        }

        long maxBuy(Acct a, Item it, double price) {
            int lot = Math.max(1, it.s.getIntValue("lot"));
            long n = price <= 0 ? 0 : (long) (available(a, ccy(it)) / (price * (1 + RATE / 100)) / lot) * lot;
            while (n > 0 && price * n + fee(price * n) > available(a, ccy(it))) {
                n -= lot;
            }
            return Math.max(0, n);
        }

        /** Why an order of qty at price cannot stand, or null; self is an open order being changed. */
        String check(Acct a, Item it, String side, double price, long qty, Order self) {
            int lot = Math.max(1, it.s.getIntValue("lot"));
            if (price <= 0) {
                return "委托价格无效";
            }
            if (qty <= 0 || qty % lot != 0) {
                return "委托数量须为每手股数 " + lot + " 的整数倍";
            }
            long more = qty - (self == null ? 0 : self.qty);
            if ("B".equals(side)) {
                double freed = self == null ? 0 : self.price * (self.qty - self.filled) + fee(self.price * (self.qty - self.filled));
                double amt = price * (qty - (self == null ? 0 : self.filled));
                if (amt + fee(amt) > available(a, ccy(it)) + freed) {
                    return "可用资金不足";
                }
            } else if ("S".equals(side) && more > sellable(a, it.code)) {
                return "可卖数量不足";
            } else if (!"B".equals(side) && !"S".equals(side)) {
                return "买卖方向无效";
            }
            return null;
        }

        synchronized Order place(Acct a, String code, String side, double price, long qty, String type) {
            Item it = item(code);
            String err = check(a, it, side, price, qty, null);
            if (err != null) {
                throw new Http.Fail(-8, err);
            }
            Order o = new Order();
            o.oid = String.valueOf(nextOid++);
            o.code = it.code;
            o.side = side;
            o.type = type.length() == 0 ? "L" : type;
            o.price = price;
            o.qty = qty;
            Date now = new Date();
            o.date = new SimpleDateFormat("yyyyMMdd").format(now);
            o.time = new SimpleDateFormat("HHmmss").format(now);
            a.orders.add(o);
            sweep(a);
            return o;
        }

        Order open(Acct a, String oid) {
            for (Order o : a.orders) {
                if (o.oid.equals(oid)) {
                    if (o.state != 0) {
                        throw new Http.Fail(-204, "订单已成交或已撤销，不能修改或撤销");
                    }
                    return o;
                }
            }
            throw new Http.Fail(-203, "订单不存在");
        }

        synchronized Order modify(Acct a, String oid, double price, long qty) {
            sweep(a);
            Order o = open(a, oid);
            String err = check(a, Market.item(o.code), o.side, price, qty, o);
            if (err != null) {
                throw new Http.Fail(-8, err);
            }
            o.price = price;
            o.qty = qty;
            sweep(a);
            return o;
        }

        synchronized Order cancel(Acct a, String oid) {
            sweep(a);
            Order o = open(a, oid);
            o.state = 2;
            return o;
        }

        /** Fills each open order whose limit the last price now meets. */
        synchronized void sweep(Acct a) {
            for (Order o : a.orders) {
                Item it = Market.item(o.code);
                double last = Market.now(it)[0];
                if (o.state != 0 || ("B".equals(o.side) ? o.price < last : o.price > last)) {
                    continue;
                }
                long n = o.qty - o.filled;
                double amt = last * n, fee = fee(amt);
                double[] h = a.hold.get(o.code);
                if (h == null) {
                    h = new double[2];
                    a.hold.put(o.code, h);
                }
                String ccy = ccy(it);
                if ("B".equals(o.side)) {
                    a.cash.put(ccy, a.cash.get(ccy) - amt - fee);
                    h[1] = (h[0] * h[1] + amt + fee) / (h[0] + n);
                    h[0] += n;
                } else {
                    a.cash.put(ccy, a.cash.get(ccy) + amt - fee);
                    h[0] -= n;
                    if (h[0] <= 0) {
                        a.hold.remove(o.code);
                    }
                }
                o.fillPrice = last;
                o.filled = o.qty;
                o.state = 1;
                Date now = new Date();
                o.fillDate = new SimpleDateFormat("yyyyMMdd").format(now);
                o.fillTime = new SimpleDateFormat("HHmmss").format(now);
            }
        }

        /** Orders of the account placed from begin to end (yyyyMMdd, inclusive). */
        synchronized List<Order> orders(Acct a, String begin, String end) {
            sweep(a);
            List<Order> l = new ArrayList<Order>();
            for (Order o : a.orders) {
                if (o.date.compareTo(begin) >= 0 && o.date.compareTo(end) <= 0) {
                    l.add(o);
                }
            }
            return l;
        }

        void password(Acct a, String old, String pwd) {
            if (!a.pwd.equals(old)) {
                throw new Http.Fail(-3, "原密码错误");
            }
            if (pwd.length() < 6) {
                throw new Http.Fail(-4, "新密码至少 6 位");
            }
            a.pwd = pwd;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    static String x(Object v) {
        return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** A row element; kv are attribute name, value pairs. */
    static String row(Object... kv) {
        StringBuilder b = new StringBuilder("<row");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(' ').append(kv[i]).append("=\"").append(x(kv[i + 1])).append('"');
        }
        return b.append("/>").toString();
    }

    static String el(String tag, Object v) {
        return "<" + tag + ">" + x(v) + "</" + tag + ">";
    }

    static String code(Item it) {
        return it.m == 'E' ? it.code.substring(1).replaceFirst("^0+", "") : it.code.substring(1);
    }

    static String market(Item it) {
        return it.m == 'N' ? "USA" : it.m == 'E' ? "HKG" : "CNY";
    }

    static String orderRow(Book.Order o) {
        Item it = Market.item(o.code);
        return row("pos_str", o.oid, "order_id", o.oid, "market_code", market(it), "stock_code", code(it), "order_side", side(o.side),
                "order_price", o.price, "order_qty", o.qty, "order_date", o.date, "order_time", o.time, "order_status", STATES[o.state],
                "filled_qty", o.filled, "filled_price", o.fillPrice, "trade_type", o.type, "seat_no", "0");
    }

    public void request(Conn c, int type, byte[] body) throws Exception {
        if (type != 31303) {
            return;
        }
        int len = TradeSocket.num(body, 0, 4);
        Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(body, 10, len - 10)).getDocumentElement();
        String tag = req.getTagName(), out;
        try {
            out = el("result", 1) + answer(c, tag, req);
        } catch (Http.Fail f) {
            out = el("result", 0) + el("err_code", f.code) + el("err_msg", f.getMessage());
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + ("cash".equals(tag) ? "collected_cash" : tag) + "_response>" + out
                + "</" + ("cash".equals(tag) ? "collected_cash" : tag) + "_response>";
        c.send(31303, TradeSocket.cat(new byte[4], c.des(true, xml.getBytes(StandardCharsets.UTF_8))));
    }

    /** HundSun money types: 0 CNY, 1 USD, 2 HKD; currency codes pass as they are. */
    static String money(String type) {
        return "0".equals(type) ? "CNY" : "1".equals(type) ? "USD" : "2".equals(type) ? "HKD" : type;
    }

    static String p(Element e, String name) {
        NodeList l = e.getElementsByTagName(name);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    static double d(Element e, String name) {
        try {
            return Double.parseDouble(p(e, name));
        } catch (NumberFormatException x) {
            throw new Http.Fail(-7, name + " 无效");
        }
    }

    String answer(Conn c, String tag, Element r) {
        if ("login".equals(tag)) {
            Book.Acct a = BOOK.login(p(r, "user_id"), p(r, "password"));
            c.state = a;
            return el("default_account", a.id) + el("client_name", a.name) + el("client_rights", "1") + el("last_login", today())
                    + el("station_id", p(r, "station_id")) + el("branch_no", "1") + el("account_type", "C")
                    + el("Market_Account", a.id) + el("Market_AccountType", "C");
        }
        Book.Acct a = (Book.Acct) c.state;
        if (a == null) {
            throw new Http.Fail(-1, "请先登录");
        }
        StringBuilder b = new StringBuilder();
        if ("logout".equals(tag)) {
            c.state = null;
        } else if ("collected_cash".equals(tag) || "cash".equals(tag)) {
            synchronized (BOOK) {
                BOOK.sweep(a);
                for (String ccy : a.cash.keySet()) {
                    if (p(r, "ccy_code").length() > 0 && !p(r, "ccy_code").equals(ccy)) {
                        continue;
                    }
                    double mv = 0;
                    for (Map.Entry<String, double[]> h : a.hold.entrySet()) {
                        Item it = Market.item(h.getKey());
                        mv += Book.ccy(it).equals(ccy) ? h.getValue()[0] * Market.now(it)[0] : 0;
                    }
                    double cash = Http.r(a.cash.get(ccy), 2), avail = Http.r(BOOK.available(a, ccy), 2);
                    b.append(row("ccy_code", ccy, "purchase", avail, "balance", cash, "cash_onhold", Http.r(cash - avail, 2),
                            "credit_value", 0, "margin_value", 0, "market_value", Http.r(mv, 2), "transfer_balance", avail,
                            "t1_balance", 0, "real_buy_balance", 0, "real_sell_balance", 0, "fetch_balance", avail,
                            "fetch_balance_t1", avail, "fetch_balance_t2", avail));
                }
            }
        } else if ("holding_stock".equals(tag)) {
            synchronized (BOOK) {
                BOOK.sweep(a);
                for (Map.Entry<String, double[]> h : a.hold.entrySet()) {
                    Item it = Market.item(h.getKey());
                    long q = (long) h.getValue()[0], use = BOOK.sellable(a, it.code);
                    b.append(row("pos_str", it.code, "market_code", market(it), "stock_code", code(it), "qty", q, "qty_use", use,
                            "qty_onhold", q - use, "cost_price", Http.r(h.getValue()[1], 3), "real_buy_amount", 0, "real_sell_amount", 0,
                            "sum_buy_amount", 0, "sum_sell_amount", 0, "correct_amount", 0));
                }
            }
        } else if (tag.endsWith("_order") && (tag.startsWith("today") || tag.startsWith("history"))) {
            boolean today = tag.startsWith("today");
            for (Book.Order o : BOOK.orders(a, today ? today() : p(r, "begin_date"), today ? today() : p(r, "end_date"))) {
                b.append(orderRow(o));
            }
        } else if (tag.endsWith("_trade") && (tag.startsWith("today") || tag.startsWith("history"))) {
            boolean today = tag.startsWith("today");
            for (Book.Order o : BOOK.orders(a, today ? "0" : p(r, "begin_date"), today ? "9" : p(r, "end_date"))) {
                if (o.filled > 0 && (!today || o.fillDate.equals(today()))) {
                    b.append(row("pos_str", o.oid, "order_id", o.oid, "stock_code", code(Market.item(o.code)), "order_side", side(o.side),
                            "filled_qty", o.filled, "filled_price", o.fillPrice, "filled_date", o.fillDate, "filled_time", o.fillTime));
                }
            }
        } else if ("order_reference".equals(tag)) {
            synchronized (BOOK) {
                b.append(el("max_buy", BOOK.maxBuy(a, Book.item(p(r, "stock_code")), d(r, "order_price"))));
            }
        } else if ("place_order".equals(tag)) {
            b.append(el("order_id", BOOK.place(a, p(r, "stock_code"), side(p(r, "order_side")), d(r, "order_price"), (long) d(r, "order_qty"),
                    p(r, "trade_type")).oid));
        } else if ("modify_order".equals(tag)) {
            b.append(el("order_id", BOOK.modify(a, p(r, "order_id"), d(r, "order_price"), (long) d(r, "order_qty")).oid));
        } else if ("cancel_order".equals(tag)) {
            b.append(el("order_id", BOOK.cancel(a, p(r, "order_id")).oid));
        } else if ("change_password".equals(tag)) {
            BOOK.password(a, p(r, "old_password"), p(r, "new_password"));
        } else if ("account_list".equals(tag)) {
            b.append(row("fund_account", a.id, "branch_no", "1", "client_rights", "1", "restriction", "0", "account_type", "C"));
        } else if ("query_currencyrate".equals(tag)) {
            Double from = Book.HKD.get(money(p(r, "from_money_type"))), to = Book.HKD.get(money(p(r, "to_money_type")));
            if (from == null || to == null) {
                throw new Http.Fail(-7, "币种无效");
            }
            b.append(el("exch_rate", Http.r(from / to, 4)) + el("exch_rate_reverse", Http.r(to / from, 4)));
        } else {
            throw new Http.Fail(-99, "不支持的请求 " + tag);
        }
        return b.toString();
    }
}
