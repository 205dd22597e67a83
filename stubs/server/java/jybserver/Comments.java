package jybserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static jybserver.Http.*;

/** Comments, replies and likes of the three places users write: stocks, news and subjects. */
class Comments {

    static final String STOCK = "stock", NEWS = "news", SUBJECT = "subject";

    /** Newest first. */
    private static final List<JSONObject> ALL = new ArrayList<JSONObject>();
    private static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<String, Set<String>>();
    private static int next = 1;

    /** Stores a comment, or a reply when the request names mid2/uid2/unm2. */
    static synchronized JSONObject post(String area, Req r, Accounts.User u) {
        String text = r.p("dstr").trim();
        if (text.length() == 0) {
            throw new Fail(-1, "评论内容不能为空");
        }
        JSONObject c = o("mid", String.valueOf(next++), "area", area, "code", r.p("code"), "uid", u.uid, "unm", Accounts.nick(u),
                "bid", "", "time", now(), "hotspots", 0, "mid2", r.p("mid2"), "uid2", r.p("uid2"), "unm2", r.p("unm2"),
                "likes", 0, "dtype", "text", "dstr", text);
        ALL.add(0, c);
        return c;
    }

    static synchronized List<JSONObject> where(String area, String code, String uid, String uid2) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject c : ALL) {
            if ((area == null || area.equals(c.get("area"))) && (code == null || code.equals(c.get("code")))
                    && (uid == null || uid.equals(c.get("uid"))) && (uid2 == null || uid2.equals(c.get("uid2")))) {
                l.add(c);
            }
        }
        return l;
    }

    static synchronized JSONObject find(String mid) {
        for (JSONObject c : ALL) {
            if (c.getString("mid").equals(mid)) {
                return c;
            }
        }
        throw new Fail(-1, "评论不存在");
    }

    /** Likes (on) or unlikes a comment: {status, likes}. */
    static JSONObject like(String mid, Accounts.User u, boolean on) {
        JSONObject c = find(mid);
        synchronized (LIKES) {
            Set<String> s = LIKES.get(mid);
            if (s == null) {
                LIKES.put(mid, s = new HashSet<String>());
            }
            if (on) {
                s.add(u.uid);
            } else {
                s.remove(u.uid);
            }
            c.put("likes", s.size());
            c.put("hotspots", s.isEmpty() ? 0 : 1);
            return o("status", on ? 1 : 0, "likes", s.size());
        }
    }

    static boolean liked(String mid, Accounts.User u) {
        Set<String> s = LIKES.get(mid);
        return u != null && s != null && s.contains(u.uid);
    }

    /** Removes the comments of mids that a user wrote (mine) or that answer the user (replies to me). */
    static synchronized int delete(List<String> mids, Accounts.User u, boolean mine) {
        int n = 0;
        for (Iterator<JSONObject> i = ALL.iterator(); i.hasNext(); ) {
            JSONObject c = i.next();
            if (mids.contains(c.getString("mid")) && u.uid.equals(c.get(mine ? "uid" : "uid2"))) {
                i.remove();
                n++;
            }
        }
        return n;
    }
}
