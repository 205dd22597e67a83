package jybserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static jybserver.Http.*;

/**
 * The market model: a few instruments per market (code prefix A Shenzhen, B Shanghai, E Hong Kong, N US; type
 * I indices, W warrants, N CBBCs) from market.json. Each has a daily random walk from 2020-01-06 (weekdays are
 * trading days) and a minute path for each day, both fixed by the code, so every route computes the same
 * quotes, K-lines, intraday lines and ticks. The current minute follows the wall clock of the market.
 */
class Market {

    static class Item {
        JSONObject s;
        String code, name, type;
        char m;
        double p0, vol;
        Map<Integer, double[]> bars = new java.util.concurrent.ConcurrentHashMap<Integer, double[]>();
        List<Double> closes = new ArrayList<Double>();
    }

    /** One day of an instrument: the price and volume of each minute. */
    static class Series {
        double[] p;
        long[] v;
        int[] t;
    }

    /** The trading day of a market now: its index, date, how many minutes have traded and the state text. */
    static class Day {
        int index, date, upto;
        String state;
    }

    static final Map<String, Item> ITEMS = new LinkedHashMap<String, Item>();
    static final List<JSONObject> INDUSTRIES;
    private static final LocalDate EPOCH = LocalDate.of(2020, 1, 6);

    static {
        JSONObject seed = seed("market.json");
        INDUSTRIES = list(seed.getJSONArray("industries"));
        for (JSONObject s : list(seed.getJSONArray("items"))) {
            Item it = new Item();
            it.s = s;
            it.code = s.getString("code");
            it.name = s.getString("name");
            it.type = s.getString("type");
            it.m = it.code.charAt(0);
            it.p0 = s.getDoubleValue("p0");
            it.vol = s.getDoubleValue("vol") / 100;
            ITEMS.put(it.code, it);
        }
    }

    static Item item(String code) {
        Item it = ITEMS.get(code);
        if (it == null) {
            throw new Fail(-490, "代码不存在 " + code);
        }
        return it;
    }

    static int[][] sessions(char m) {
        if (m == 'E') {
            return new int[][]{{93000, 120000}, {130000, 160000}};
        }
        return m == 'N' ? new int[][]{{93000, 160000}} : new int[][]{{93000, 113000}, {130000, 150000}};
    }

    static List<Integer> minutes(char m) {
        List<Integer> l = new ArrayList<Integer>();
        for (int[] s : sessions(m)) {
            for (int t = s[0]; t <= s[1]; t = t % 10000 == 5900 ? t + 4100 : t + 100) {
                l.add(t);
            }
        }
        return l;
    }

    static Day day(char m) {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(m == 'N' ? "America/New_York" : "Asia/Shanghai"));
        LocalDate d = now.toLocalDate();
        int hms = now.getHour() * 10000 + now.getMinute() * 100 + now.getSecond();
        List<Integer> mins = minutes(m);
        int[][] ss = sessions(m);
        Day day = new Day();
        day.upto = mins.size();
        if (d.getDayOfWeek().getValue() > 5) {
            day.state = "c_休市";
        } else if (hms < ss[0][0]) {
            day.state = "b_未开盘";
            d = d.minusDays(1);
        } else {
            day.upto = 0;
            while (day.upto < mins.size() && mins.get(day.upto) <= hms) {
                day.upto++;
            }
            boolean in = false;
            for (int[] s : ss) {
                in |= hms >= s[0] && hms <= s[1];
            }
            day.state = hms > ss[ss.length - 1][1] ? "e_已收盘" : in ? "o_交易中" : "r_午间休市";
        }
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.minusDays(1);
        }
        day.index = index(d);
        day.date = date(day.index);
        return day;
    }

    static int index(LocalDate d) {
        long days = ChronoUnit.DAYS.between(EPOCH, d);
        return (int) (days / 7 * 5 + Math.min(days % 7, 4));
    }

    static int date(int index) {
        LocalDate d = EPOCH.plusDays(index / 5 * 7L + index % 5);
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    static LocalDate local(int date) {
        return LocalDate.of(date / 10000, date / 100 % 100, date % 100);
    }

    static JSONObject states() {
        String a = day('A').state, e = day('E').state;
        return o("A", a, "B", a, "C", a, "E", e, "N", day('N').state, "EQ", e);
    }

    static double tick(Item it, double p) {
        if ("F".equals(it.type)) {
            return 1;
        }
        if (it.m != 'E' || "I".equals(it.type)) {
            return 0.01;
        }
        double[][] steps = {{0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05}, {200, 0.1}, {500, 0.2}, {1e9, 0.5}};
        for (double[] s : steps) {
            if (p < s[0]) {
                return s[1];
            }
        }
        return 1;
    }

    static double round(Item it, double p) {
        double t = tick(it, p);
        return r(Math.max(t, Math.round(p / t) * t), 3);
    }

    private static Random rnd(Item it, long salt) {
        long z = it.code.hashCode() * 1000003L + salt * 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        return new Random((z ^ (z >>> 27)) * 0x94D049BB133111EBL);
    }

    /** The close of day index i (a walk with a pull back to p0). */
    static synchronized double close(Item it, int i) {
        while (it.closes.size() <= i) {
            int k = it.closes.size();
            double prev = k == 0 ? it.p0 : it.closes.get(k - 1);
            double ret = rnd(it, k).nextGaussian() * it.vol - 0.03 * Math.log(prev / it.p0);
            it.closes.add(round(it, prev * Math.exp(ret)));
        }
        return it.closes.get(i);
    }

    static long dayVolume(Item it, int i) {
        double avg = it.s.containsKey("flt") ? it.s.getDoubleValue("flt") * 1e6 * 0.006 : it.s.getDoubleValue("shares") * 1e6 * 0.01;
        return (long) (avg * (0.6 + 0.8 * rnd(it, -i).nextDouble()));
    }

    /** Day i minute by minute: a bridge from the open to the close. */
    static Series series(Item it, int i) {
        List<Integer> mins = minutes(it.m);
        int n = mins.size();
        Random rd = rnd(it, 7919L * i + 17);
        double open = round(it, close(it, i - 1) * (1 + rd.nextGaussian() * it.vol * 0.2));
        double end = close(it, i);
        double[] w = new double[n];
        for (int k = 1; k < n; k++) {
            w[k] = w[k - 1] + rd.nextGaussian();
        }
        Series s = new Series();
        s.p = new double[n];
        s.v = new long[n];
        s.t = new int[n];
        double sigma = open * it.vol * 0.5 / Math.sqrt(n), weights = 0;
        double[] wt = new double[n];
        for (int k = 0; k < n; k++) {
            s.p[k] = round(it, open + (end - open) * k / (n - 1) + (w[k] - w[n - 1] * k / (n - 1)) * sigma);
            s.t[k] = mins.get(k);
            wt[k] = (1 + 2 * Math.exp(-k / 15.0) + 1.5 * Math.exp(-(n - 1 - k) / 15.0)) * (0.5 + rd.nextDouble());
            weights += wt[k];
        }
        s.p[0] = open;
        s.p[n - 1] = end;
        int lot = Math.max(1, it.s.getIntValue("lot"));
        long total = dayVolume(it, i);
        for (int k = 0; k < n; k++) {
            s.v[k] = Math.max(lot, (long) (total * wt[k] / weights) / lot * lot);
        }
        return s;
    }

    /** {open, high, low, close, shares, turnover} of day i up to minute upto (all when upto < 0). */
    static double[] bar(Item it, int i, int upto) {
        double[] b = upto < 0 ? it.bars.get(i) : null;
        if (b != null) {
            return b;
        }
        Series s = series(it, i);
        int n = upto < 0 ? s.p.length : Math.max(1, upto);
        b = new double[]{s.p[0], s.p[0], s.p[0], s.p[n - 1], 0, 0};
        for (int k = 0; k < n; k++) {
            b[1] = Math.max(b[1], s.p[k]);
            b[2] = Math.min(b[2], s.p[k]);
            b[4] += s.v[k];
            b[5] += s.v[k] * s.p[k];
        }
        if (upto < 0) {
            synchronized (Market.class) {
                it.bars.put(i, b);
            }
        }
        return b;
    }

    /** The last price and the previous close, the two numbers most routes need. */
    static double[] now(Item it) {
        Day d = day(it.m);
        return new double[]{bar(it, d.index, d.upto)[3], close(it, d.index - 1)};
    }

    static double zdf(Item it) {
        double[] p = now(it);
        return r((p[0] - p[1]) / p[1] * 100, 2);
    }

    /** The "qt" object of the quote page. */
    static JSONObject qt(Item it) {
        Day d = day(it.m);
        double[] b = bar(it, d.index, d.upto);
        double zs = close(it, d.index - 1), xj = b[3], shares = it.s.getDoubleValue("shares") * 1e6;
        double flt = it.s.containsKey("flt") ? it.s.getDoubleValue("flt") * 1e6 : shares;
        double h52 = b[1], l52 = b[2], vol5 = 0;
        for (int k = 1; k <= 250; k++) {
            double[] x = bar(it, d.index - k, -1);
            h52 = Math.max(h52, x[1]);
            l52 = Math.min(l52, x[2]);
            vol5 += k <= 5 ? x[4] / 5 : 0;
        }
        Series s = series(it, d.index);
        long up = 0, down = 0;
        for (int k = 1; k < Math.max(1, d.upto); k++) {
            if (s.p[k] >= s.p[k - 1]) {
                up += s.v[k];
            } else {
                down += s.v[k];
            }
        }
        double eps = it.s.getDoubleValue("eps");
        JSONObject qt = o("date", d.date, "time", s.t[Math.max(0, d.upto - 1)], "msg", "", "xj", xj, "zd", r(xj - zs, 3),
                "zdf", r((xj - zs) / zs * 100, 2), "zs", zs, "jk", b[0], "hi", b[1], "lo", b[2], "zl", (long) b[4],
                "ze", r(b[5], 0), "sz", r(xj * shares, 0), "hs", r(b[4] / flt * 100, 2), "sy", eps > 0 ? r(xj / eps, 2) : 0,
                "zf", r((b[1] - b[2]) / zs * 100, 2), "np", down, "wp", up, "lt", r(xj * flt, 0),
                "lot", it.s.getIntValue("lot"), "zx", tick(it, xj), "h52", h52, "l52", l52, "mgsy", eps,
                "lb", vol5 > 0 ? r(b[4] / Math.max(1, d.upto) * minutes(it.m).size() / vol5, 2) : 0,
                "hgt", it.s.getIntValue("hgt"), "sgt", it.s.getIntValue("sgt"), "rzrq", rzrq(it, xj * flt), "gk", it.s.getIntValue("ggt"), "mkt", String.valueOf(it.m));
        if (it.s.containsKey("under")) {
            Item u = item(it.s.getString("under"));
            double ux = now(u)[0], strike = it.s.getDoubleValue("strike"), ratio = it.s.getDoubleValue("ratio");
            double call = it.s.getDoubleValue("call");
            qt.putAll(o("xsj", strike, "hg", (int) ratio, "dq", it.s.getIntValue("expiry"), "gg", r(ux / (xj * ratio), 2),
                    "yj", r((xj * ratio + strike - ux) / ux * 100, 2), "csz", (int) call,
                    "cxd", call > 0 ? 1 : 0, "nz", r((ux - strike) / strike * 100, 2), "zbl", 0, "cpp", 0, "cfg", ratio));
        }
        return qt;
    }

    /** 1 for a margin-trading (融资融券) target: a Shanghai or Shenzhen stock whose float is worth 5亿 or more. */
    static int rzrq(Item it, double floatValue) {
        return "A".equals(it.type) && (it.m == 'A' || it.m == 'B') && floatValue >= 5e8 ? 1 : 0;
    }

    /** Ten levels of bids and asks around the last price ({b, s} of [price, volume, brokers]). */
    static JSONObject que(Item it) {
        JSONArray b = new JSONArray(), s = new JSONArray();
        if (!"I".equals(it.type)) {
            Day d = day(it.m);
            double xj = bar(it, d.index, d.upto)[3], t = tick(it, xj);
            Random rd = rnd(it, d.index * 977L + d.upto);
            int lot = Math.max(1, it.s.getIntValue("lot"));
            for (int k = 0; k < 10; k++) {
                b.add(a(round(it, xj - k * t), (1 + rd.nextInt(50)) * lot, 1 + rd.nextInt(9)));
                s.add(a(round(it, xj + (k + 1) * t), (1 + rd.nextInt(50)) * lot, 1 + rd.nextInt(9)));
            }
        }
        return o("b", b, "s", s);
    }

    /** The ticks of today up to now: [time, price, volume, dir (1 buy, 2 sell), type, broker, position]. */
    static List<JSONArray> ticks(Item it) {
        Day d = day(it.m);
        Series s = series(it, d.index);
        List<JSONArray> l = new ArrayList<JSONArray>();
        int lot = Math.max(1, it.s.getIntValue("lot"));
        double last = s.p[0];
        double[] share = {0.5, 0.3, 0.2};
        for (int k = 0; k < d.upto; k++) {
            double from = k == 0 ? s.p[0] : s.p[k - 1];
            for (int j = 0; j < 3; j++) {
                double p = round(it, from + (s.p[k] - from) * (j + 1) / 3);
                long v = Math.max(lot, (long) (s.v[k] * share[j]) / lot * lot);
                int t = s.t[k], back = (2 - j) * 20, at = t / 10000 * 3600 + t / 100 % 100 * 60 + t % 100 - back;
                boolean open = false;
                for (int[] x : sessions(it.m)) {
                    open |= x[0] == t;
                }
                t = open ? t : at / 3600 * 10000 + at % 3600 / 60 * 100 + at % 60;
                l.add(a(t, p, v, p > last || p == last && (k + j) % 2 == 0 ? 1 : 2, "", 0, l.size()));
                last = p;
            }
        }
        return l;
    }

    /** The intraday line: {date, ts, list of [time, price, average price, shares, turnover]}. */
    static JSONObject ol(Item it) {
        Day d = day(it.m);
        Series s = series(it, d.index);
        JSONArray list = new JSONArray(), ts = new JSONArray();
        double amount = 0;
        long shares = 0;
        for (int k = 0; k < d.upto; k++) {
            amount += s.v[k] * s.p[k];
            shares += s.v[k];
            list.add(a(s.t[k], s.p[k], round(it, amount / shares), s.v[k], r(s.v[k] * s.p[k], 0)));
        }
        for (int[] x : sessions(it.m)) {
            ts.add(a(x[0], x[1]));
        }
        return o("date", d.date, "ts", ts, "list", list);
    }

    /**
     * K-line bars [date, open, high, low, close, shares, turnover, minute] of a type: the last count up to and including
     * the bar of date end (the app drops that bar when it pages back, as it already shows it). Minute bars of min
     * minutes each end on multiples of min (the opening minute joins the first) and carry their end time as HHmm; for
     * them end matches the first bar of that day.
     */
    static JSONArray kline(Item it, String type, int count, int end, int min) {
        Day d = day(it.m);
        int last = d.index;
        while (end > 0 && last > 1 && date(last) > end) {
            last--;
        }
        List<JSONArray> out = new ArrayList<JSONArray>();
        if (type.startsWith("min")) {
            min = Math.max(1, min);
            for (int i = last; i >= 1 && out.size() < count; i--) {
                Series s = series(it, i);
                int n = i == d.index ? d.upto : s.p.length, date = date(i);
                n = date == end ? Math.min(n, 1) : n;
                for (int to = n - 1, k; to >= 0 && out.size() < count; to = k - 1) {
                    int bar = barEnd(it, s.t[to], min);
                    for (k = to; k > 0 && barEnd(it, s.t[k - 1], min) == bar; k--) {
                    }
                    double o = k == 0 ? s.p[0] : s.p[k - 1], hi = o, lo = o, amount = 0;
                    long v = 0;
                    for (int x = k; x <= to; x++) {
                        hi = Math.max(hi, s.p[x]);
                        lo = Math.min(lo, s.p[x]);
                        v += s.v[x];
                        amount += s.v[x] * s.p[x];
                    }
                    out.add(0, a(date, o, hi, lo, s.p[to], v, r(amount, 0), bar / 60 * 100 + bar % 60));
                }
            }
            return new JSONArray(new ArrayList<Object>(out));
        }
        int from = Math.max(1, last - ("week".equals(type) ? count * 5 + 5 : "month".equals(type) ? count * 23 : count));
        JSONArray cur = null;
        int key = -1;
        for (int i = from; i <= last; i++) {
            int date = date(i);
            double[] b = bar(it, i, i == d.index ? d.upto : -1);
            LocalDate ld = local(date);
            int k = "week".equals(type) ? index(ld.with(DayOfWeek.MONDAY)) / 5 : "month".equals(type) ? date / 100 : i;
            if (k != key) {
                cur = a(date, b[0], b[1], b[2], b[3], (long) b[4], r(b[5], 0), 0);
                out.add(cur);
                key = k;
            } else {
                cur.set(0, date);
                cur.set(2, Math.max(cur.getDoubleValue(2), b[1]));
                cur.set(3, Math.min(cur.getDoubleValue(3), b[2]));
                cur.set(4, b[3]);
                cur.set(5, cur.getLongValue(5) + (long) b[4]);
                cur.set(6, r(cur.getDoubleValue(6) + b[5], 0));
            }
        }
        return new JSONArray(new ArrayList<Object>(out.subList(Math.max(0, out.size() - count), out.size())));
    }

    /** The minute of day a min-minute bar holding minute t (HHmmss) ends at; a session's opening minute joins the next bar. */
    static int barEnd(Item it, int t, int min) {
        int m = t / 10000 * 60 + t / 100 % 100;
        for (int[] x : sessions(it.m)) {
            m += x[0] == t ? 1 : 0;
        }
        return (m + min - 1) / min * min;
    }

    /** Net turnover of big (main) and small (retail) trades of day i up to minute upto: {main in, main out, retail in, retail out}. */
    static double[] flows(Item it, int i, int upto) {
        Series s = series(it, i);
        double[] f = new double[4];
        double big = 0;
        for (long v : s.v) {
            big += v;
        }
        big = big / s.v.length * s.p[0] * 0.4;
        for (int k = 0; k < (upto < 0 ? s.p.length : upto); k++) {
            double[] share = {0.5, 0.3, 0.2};
            for (double sh : share) {
                double t = s.v[k] * sh * s.p[k];
                int main = t >= big ? 0 : 2;
                f[main + (s.p[k] >= s.p[Math.max(0, k - 1)] ? 0 : 1)] += t;
            }
        }
        return f;
    }

    /** Buy and sell signals of a 5/20 day average crossing: [date, "B"|"S", price, days held]. */
    static JSONArray signals(Item it, int begin, int end) {
        Day d = day(it.m);
        JSONArray out = new JSONArray();
        int last = -1;
        for (int i = d.index - 250; i <= d.index; i++) {
            double m5 = 0, m20 = 0, p5 = 0, p20 = 0;
            for (int k = 0; k < 21; k++) {
                double c = close(it, i - k);
                m5 += k < 5 ? c / 5 : 0;
                m20 += k < 20 ? c / 20 : 0;
                p5 += k >= 1 && k < 6 ? c / 5 : 0;
                p20 += k >= 1 ? c / 20 : 0;
            }
            int date = date(i);
            if ((m5 > m20) != (p5 > p20) && (begin <= 0 || date >= begin) && (end <= 0 || date <= end)) {
                if (last >= 0) {
                    out.getJSONArray(out.size() - 1).set(3, i - last);
                }
                out.add(a(date, m5 > m20 ? "B" : "S", String.valueOf(close(it, i)), d.index - i));
                last = i;
            }
        }
        return out;
    }
}
