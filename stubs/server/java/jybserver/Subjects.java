package jybserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jybserver.Accounts.User;

import static jybserver.Http.*;

/** Stock picking: subjects (themes) with their stocks, labels, favourites, comments and likes. */
class Subjects implements Http.Area {

    static final List<JSONObject> SUBJECTS, LABELS;
    static final Map<String, Integer> HITS = new ConcurrentHashMap<String, Integer>();

    static {
        JSONObject s = seed("subjects.json");
        SUBJECTS = list(s.getJSONArray("subjects"));
        LABELS = list(s.getJSONArray("labels"));
    }

    static JSONObject subject(String serialno) {
        for (JSONObject s : SUBJECTS) {
            if (s.getString("serialno").equals(serialno)) {
                return s;
            }
        }
        throw new Fail(-1, "题材不存在");
    }

    static String name(String serialno) {
        return subject(serialno).getString("name");
    }

    static JSONArray stocks(JSONArray codes) {
        JSONArray a = new JSONArray();
        for (Object c : codes) {
            Market.Item it = Market.item((String) c);
            a.add(o("code", it.code, "name", it.name, "xj", Market.now(it)[0], "zdf", Market.zdf(it)));
        }
        return a;
    }

    static JSONObject label(JSONObject l) {
        return o("id", l.get("id"), "serialno", l.get("serialno"), "name", l.get("name"), "desc", l.get("desc"), "logo", "http://market.example/img/" + l.get("serialno"));
    }

    static JSONArray labels(JSONObject s) {
        JSONArray a = new JSONArray();
        for (JSONObject l : LABELS) {
            if (s.getJSONArray("labels").contains(l.get("id"))) {
                a.add(label(l));
            }
        }
        return a;
    }

    static JSONObject row(JSONObject s, String favortime) {
        String sn = s.getString("serialno");
        int favor = 0;
        for (User u : Accounts.USERS.values()) {
            favor += u.favSubjects.containsKey(sn) ? 1 : 0;
        }
        Integer hit = HITS.get(sn);
        return o("favortime", favortime, "id", s.get("id"), "serialno", sn, "name", s.get("name"), "desc", s.get("desc"), "type", s.get("type"),
                "cover", "http://market.example/img/" + sn, "prior", s.get("prior"), "ptime", s.get("ptime"), "hit", hit == null ? 0 : hit,
                "favor", favor, "stockcount", s.getJSONArray("stocks").size(), "topmost", s.get("topmost"),
                "stocks", stocks(s.getJSONArray("stocks")), "labels", labels(s));
    }

    public Object serve(Req r) throws Exception {
        User u;
        JSONObject s;
        switch (r.path) {
            case "/jybapp/SubjectService/GetStockSubjects":
                List<String> types = r.l("type");
                List<JSONObject> l = new ArrayList<JSONObject>();
                for (JSONObject x : SUBJECTS) {
                    if (types.isEmpty() || types.contains(x.getString("type"))) {
                        l.add(row(x, ""));
                    }
                }
                return ok(r.p("pagesize").length() > 0 ? page(l, Math.max(1, r.i("pageindex", 1)), r.i("pagesize", 10)) : l);
            case "/jybapp/SubjectService/GetStockSubject":
                s = subject(r.p("serialno"));
                Integer hit = HITS.get(s.getString("serialno"));
                HITS.put(s.getString("serialno"), hit == null ? 1 : hit + 1);
                JSONObject d = row(s, "");
                d.putAll(o("title", s.get("title"), "link", s.get("link")));
                return ok(d);
            case "/jybapp/SubjectService/FavorSubject":
            case "/jybapp/SubjectService/UnFavorSubject":
                u = r.named();
                String sn = subject(r.p("serialno")).getString("serialno");
                synchronized (u) {
                    if (r.path.endsWith("/FavorSubject")) {
                        u.favSubjects.put(sn, now());
                    } else {
                        u.favSubjects.remove(sn);
                    }
                }
                return ok(null);
            case "/jybapp/SubjectService/GetMySubjects":
                u = r.named();
                JSONArray mine = new JSONArray();
                synchronized (u) {
                    for (Map.Entry<String, String> e : u.favSubjects.entrySet()) {
                        mine.add(row(subject(e.getKey()), e.getValue()));
                    }
                }
                return ok(mine);
            case "/jybapp/SubjectService/QueryCommentList":
                List<JSONObject> all = Comments.where(Comments.SUBJECT, subject(r.p("code")).getString("serialno"), null, null);
                int hot = 0;
                for (JSONObject c : all) {
                    hot += c.getIntValue("likes");
                }
                return ok(o("page", 1, "total", all.size(), "hotspots", hot, "list", after(all, "mid", r.p("mid"), r.i("num", 20))));
            case "/jybapp/SubjectService/PostComment":
            case "/jybapp/SubjectService/ReplyComment":
                subject(r.p("code"));
                JSONObject c = Comments.post(Comments.SUBJECT, r, r.named());
                JSONObject out = ok(o("mid", c.get("mid"), "time", c.get("time")));
                out.putAll(o("mid", c.get("mid"), "time", c.get("time")));
                return out;
            case "/jybapp/SubjectService/Praise":
            case "/jybapp/SubjectService/UnPraise":
                try {
                    return ok(Comments.like(r.p("mid"), r.named(), r.path.endsWith("/Praise")));
                } catch (Fail f) {
                    JSONObject e = fail(f.code, f.getMessage());
                    e.put("data", o("likes", 0, "status", 0));
                    return e;
                }
            case "/jybapp/StockService/GetStockLabel":
                for (JSONObject x : LABELS) {
                    if (x.getString("serialno").equals(r.p("serialno"))) {
                        JSONObject lab = label(x);
                        lab.put("stocks", page(list(stocks(x.getJSONArray("stocks"))), Math.max(1, r.i("pageindex", 1)), r.i("pagesize", 50)));
                        return ok(lab);
                    }
                }
                return fail(-1, "标签不存在");
            case "/jybapp/StockService/GetStockLabels":
                JSONArray res = new JSONArray();
                for (String code : r.l("stockcodes")) {
                    JSONArray ls = new JSONArray();
                    for (JSONObject x : LABELS) {
                        if (x.getJSONArray("stocks").contains(code)) {
                            ls.add(label(x));
                        }
                    }
                    res.add(o("code", code, "name", Market.item(code).name, "labels", ls));
                }
                return ok(res);
            default:
                return NONE;
        }
    }
}
