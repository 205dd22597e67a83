package jybserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jybserver.Accounts.User;

import static jybserver.Http.*;

/** News: channels and subscriptions, news lists, favourites, the H5 article page with comments and likes, F10 notices, contest news. */
class News implements Http.Area {

    static final List<JSONObject> CHANNELS, TAGS, NEWS, NOTICES;
    static final Map<String, Integer> VIEWS = new ConcurrentHashMap<String, Integer>();

    static {
        JSONObject s = seed("news.json");
        CHANNELS = list(s.getJSONArray("channels"));
        TAGS = list(s.getJSONArray("tags"));
        NEWS = list(s.getJSONArray("news"));
        NOTICES = list(s.getJSONArray("notices"));
    }

    static JSONObject news(String nid) {
        for (JSONObject n : NEWS) {
            if (n.getString("nid").equals(nid)) {
                return n;
            }
        }
        throw new Fail(-1, "资讯不存在");
    }

    static String title(String nid) {
        return news(nid).getString("title");
    }

    static JSONObject tag(String tid) {
        for (JSONObject t : TAGS) {
            if (t.getString("tid").equals(tid)) {
                return t;
            }
        }
        return null;
    }

    static JSONObject channel(String cid) {
        for (JSONObject c : CHANNELS) {
            if (c.getString("cid").equals(cid)) {
                return c;
            }
        }
        return null;
    }

    /** Newest first: news whose field (cids, tags, stocks) holds key. */
    static List<JSONObject> having(String field, String key) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject n : NEWS) {
            if (n.getJSONArray(field).contains(key)) {
                l.add(n);
            }
        }
        return l;
    }

    static JSONObject row(JSONObject n, int sumlen) {
        String sum = n.getString("summary");
        Integer views = VIEWS.get(n.getString("nid"));
        return o("nid", n.get("nid"), "cid", n.getJSONArray("cids").get(0), "title", n.get("title"), "time", n.get("time"),
                "views", views == null ? 0 : views, "reviews", Comments.where(Comments.NEWS, n.getString("nid"), null, null).size(),
                "source", n.get("source"), "from", n.get("source"), "summary", sumlen > 0 && sum.length() > sumlen ? sum.substring(0, sumlen) : sum,
                "img", n.containsKey("img") ? "http://feeds.example/img/" + n.getString("img") : "");
    }

    static JSONArray rows(List<JSONObject> l, int sumlen) {
        JSONArray a = new JSONArray();
        for (JSONObject n : l) {
            a.add(row(n, sumlen));
        }
        return a;
    }

    /** A subscribed channel (type 1) or tag (type 2) as the channel bar shows it. */
    static JSONObject entry(String id) {
        JSONObject c = channel(id), t = tag(id);
        List<JSONObject> l = c != null ? having("cids", id) : having("tags", id);
        String latest = l.isEmpty() ? "" : l.get(0).getString("title");
        return c != null ? o("cid", id, "title", c.get("title"), "img", "http://feeds.example/img/" + id, "n_title", latest, "type", 1,
                "keywords", c.get("keywords"), "subs", subscribers(id), "tags", c.get("tags"))
                : o("cid", id, "title", t.get("title"), "img", "", "n_title", latest, "type", 2, "keywords", id);
    }

    static List<String> mine(User u) {
        synchronized (u) {
            if (u.channels == null) {
                u.channels = new ArrayList<String>();
                for (JSONObject c : CHANNELS) {
                    if (c.getIntValue("def") == 1) {
                        u.channels.add(c.getString("cid"));
                    }
                }
            }
            return u.channels;
        }
    }

    static int subscribers(String id) {
        int n = 0;
        for (User u : Accounts.USERS.values()) {
            n += u.channels != null && u.channels.contains(id) ? 1 : 0;
        }
        return n;
    }

    static JSONObject pageOf(Req r, List<JSONObject> l, Object... head) {
        JSONObject d = o(head);
        int page = Math.max(1, r.i("page", 1));
        List<JSONObject> pg = page(l, page, r.i("num", 20));
        d.putAll(o("total_num", l.size(), "page", page, "lastId", pg.isEmpty() ? "" : pg.get(pg.size() - 1).getString("nid"),
                "list", rows(pg, r.i("sumlen", 0))));
        return ok(d);
    }

    static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String js(Object s) {
        return esc(String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'"));
    }

    /** The article page NewsDetailActivity shows; it talks back through iqdii:// links and DoAppAction. */
    static String article(Req r, JSONObject n) {
        String nid = n.getString("nid");
        Integer v = VIEWS.get(nid);
        VIEWS.put(nid, v == null ? 1 : v + 1);
        User viewer = r.user();
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>").append(esc(n.get("title"))).append("</title><style>body{font-size:16px;color:#333;margin:12px}")
                .append(".m{color:#999;font-size:12px}.c{border-top:1px solid #eee;padding:6px 0}</style></head><body><h2>")
                .append(esc(n.get("title"))).append("</h2><div class=\"m\">").append(esc(n.get("source"))).append(' ').append(esc(n.get("time")))
                .append(" 阅读 ").append(VIEWS.get(nid)).append("</div>");
        for (Object p : n.getJSONArray("content")) {
            b.append("<p>").append(esc(p)).append("</p>");
        }
        if (r.q.containsKey("showDownload")) {
            b.append("<p><a href=\"http://download.example/Web/Download.aspx\">下载APP</a></p>");
        }
        for (Object t : n.getJSONArray("tags")) {
            b.append("<a href=\"javascript:tag('").append(js(t)).append("','").append(js(tag((String) t).get("title"))).append("')\">#")
                    .append(esc(tag((String) t).get("title"))).append("</a> ");
        }
        List<JSONObject> cs = Comments.where(Comments.NEWS, nid, null, null);
        b.append("<h4>评论 <span id=\"n\">").append(cs.size()).append("</span></h4><div id=\"cs\"></div><script>var CurrentNews={nid:'")
                .append(nid).append("',newsimg:'").append(js(row(n, 0).get("img"))).append("'};var liked={};\n")
                .append("function go(a,o){for(var k in o)o[k]=encodeURIComponent(o[k]);location.href='iqdii://'+a+JSON.stringify(o);}\n")
                .append("function tag(id,t){location.href='iqdii://ShowTag'+JSON.stringify({id:encodeURIComponent(id),tag:encodeURIComponent(t)});}\n")
                .append("function praise(m,u,n){go(liked[m]?'UnPraise':'Praise',{mid:m,uid:u,unm:n});}\n")
                .append("function add(c,top){var d=document.createElement('div');d.className='c';d.id='c'+c.mid;var t=document.createElement('span');")
                .append("t.textContent=c.unm+' '+c.time+(c.unm2?' 回复 '+c.unm2:'')+': '+c.dstr;d.appendChild(t);")
                .append("d.innerHTML+=' <a href=\"#\" class=\"p\">赞 <span>'+(c.likes||0)+'</span></a> <a href=\"#\" class=\"r\">回复</a>';")
                .append("d.querySelector('.p').onclick=function(){praise(c.mid,c.uid,c.unm);return false;};")
                .append("d.querySelector('.r').onclick=function(){go('ReplyComment',{mid:c.mid,uid:c.uid,unm:c.unm});return false;};")
                .append("var l=document.getElementById('cs');if(top)l.insertBefore(d,l.firstChild);else l.appendChild(d);}\n")
                .append("function DoAppAction(a,s){var o=JSON.parse(s);if(a=='ChangeFontSize')document.body.style.fontSize=o.fontsize+'px';")
                .append("if(a=='Praise'){var e=document.querySelector('#c'+o.mid+' .p span');liked[o.mid]=!liked[o.mid];")
                .append("if(e)e.textContent=parseInt(e.textContent)+(liked[o.mid]?1:-1);}")
                .append("if(a=='AddComment'){o.mid=o.mid2||o.mid;add(o,true);var n=document.getElementById('n');n.textContent=parseInt(n.textContent)+1;}}\n");
        for (JSONObject c : cs) {
            b.append("add(").append(c.toJSONString().replace("</", "<\\/")).append(",false);");
            if (Comments.liked(c.getString("mid"), viewer)) {
                b.append("liked['").append(c.get("mid")).append("']=true;");
            }
        }
        return b.append("</script></body></html>").toString();
    }

    /** A one-page PDF for a notice attachment. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 760 Td (" + text.replaceAll("[^A-Za-z0-9 .:-]", "") + ") Tj ET";
        String[] obj = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), x = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < obj.length; i++) {
            x.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
        }
        int at = b.length();
        return b.append(x).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static List<JSONObject> matchNews(String cid, String matchno) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject n : having("cids", cid)) {
            if (matchno.length() == 0 || !n.containsKey("match") || matchno.equals(n.getString("match"))) {
                l.add(n);
            }
        }
        return l;
    }

    public Object serve(Req r) throws Exception {
        User u;
        if (r.path.matches("/f10/notice/\\w+\\.pdf")) {
            r.type = "application/pdf";
            return pdf("Notice " + r.path.substring(12, r.path.length() - 4) + " " + now());
        }
        switch (r.path) {
            case "/jybapp/news/user/get_my_channels":
                u = r.need();
                JSONArray my = new JSONArray();
                for (String id : mine(u)) {
                    my.add(entry(id));
                }
                return ok(my);
            case "/jybapp/news/my_hot_channels":
                u = r.need();
                List<JSONObject> hot = new ArrayList<JSONObject>();
                List<String> skip = r.l("filter_channels");
                for (JSONObject c : CHANNELS) {
                    if (c.getIntValue("hot") == 1 && !skip.contains(c.getString("cid")) && !mine(u).contains(c.getString("cid"))) {
                        hot.add(entry(c.getString("cid")));
                    }
                }
                return ok(o("list", page(hot, Math.max(1, r.i("page", 1)), r.i("num", 20))));
            case "/jybapp/news/user/save_subscription":
                u = r.need();
                List<String> ids = new ArrayList<String>();
                for (String id : r.l("channals")) {
                    if ((channel(id) != null || tag(id) != null) && !ids.contains(id)) {
                        ids.add(id);
                    }
                }
                synchronized (u) {
                    u.channels = ids;
                }
                return ok(null);
            case "/jybapp/news/user/add_subscription":
                u = r.need();
                String key = r.p("key");
                if (r.i("ischn", 2) == 2 ? tag(key) == null : channel(key) == null) {
                    return fail(-1, "频道不存在");
                }
                synchronized (u) {
                    if (!mine(u).contains(key)) {
                        mine(u).add(key);
                    }
                }
                return ok(o("list", a(entry(key))));
            case "/jybapp/news/user/rmv_subscription":
                u = r.need();
                synchronized (u) {
                    return mine(u).remove(r.p("cid")) ? ok(null) : fail(-1, "未订阅该频道");
                }
            case "/jybapp/news/channel_news":
                JSONObject c = channel(r.p("cid"));
                if (c == null) {
                    return fail(-1, "频道不存在");
                }
                return pageOf(r, having("cids", r.p("cid")), "cid", r.p("cid"), "title", c.get("title"));
            case "/jybapp/news/tag_news":
                JSONObject t = tag(r.p("tid"));
                if (t == null) {
                    return fail(-1, "标签不存在");
                }
                return pageOf(r, having("tags", r.p("tid")), "tid", r.p("tid"), "title", t.get("title"));
            case "/jybapp/news/search_channel":
                String k = r.p("key").trim();
                JSONArray chans = new JSONArray(), tags = new JSONArray();
                for (JSONObject x : CHANNELS) {
                    if (k.length() > 0 && (x.getString("title").contains(k) || x.getString("keywords").contains(k)) && chans.size() < r.i("size", 20)) {
                        chans.add(entry(x.getString("cid")));
                    }
                }
                for (JSONObject x : TAGS) {
                    if (k.length() > 0 && x.getString("title").contains(k) && !"0".equals(r.p("rettag"))) {
                        tags.add(o("tid", x.get("tid"), "title", x.get("title")));
                    }
                }
                return ok(o("list", chans, "taglist", tags));
            case "/jybapp/news/collect":
                u = r.named();
                String nid = news(r.p("news")).getString("nid");
                synchronized (u) {
                    u.favNews.remove(nid);
                    if (r.i("action", 0) == 0) {
                        u.favNews.add(0, nid);
                    }
                }
                return ok(null);
            case "/jybapp/news/get_favorites":
                u = r.named();
                List<JSONObject> favs = new ArrayList<JSONObject>();
                synchronized (u) {
                    for (String id : u.favNews) {
                        favs.add(news(id));
                    }
                }
                return ok(rows(favs, 0));
            case "/web/H5News.aspx":
                return article(r, news(r.p("id")));
            case "/jybapp/NewsService/Praise":
            case "/jybapp/NewsService/UnPraise":
                return ok(Comments.like(r.p("mid"), r.named(), r.path.endsWith("/Praise")));
            case "/jybapp/NewsService/PostComment":
            case "/jybapp/NewsService/ReplyComment":
                news(r.p("code"));
                JSONObject cm = Comments.post(Comments.NEWS, r, r.named());
                return ok(o("mid", cm.get("mid"), "time", cm.get("time")));
            case "/jybapp/news/stock/news":
                return pageOf(r, having("stocks", Market.item(r.p("code")).code), "code", r.p("code"));
            case "/jybapp/news/rscnews":
                List<JSONObject> rs = new ArrayList<JSONObject>();
                for (JSONObject n : having("cids", "roadshow")) {
                    if (n.getJSONArray("stocks").contains(r.p("code"))) {
                        rs.add(n);
                    }
                }
                return pageOf(r, rs, "code", r.p("code"));
            case "/jybapp/f10/notice/list":
                List<JSONObject> ns = new ArrayList<JSONObject>();
                for (JSONObject n : NOTICES) {
                    if (n.getString("code").equals(Market.item(r.p("code")).code)) {
                        ns.add(o("nid", n.get("nid"), "title", n.get("title"), "time", n.get("time"), "atta", "pdf",
                                "atta_url", r.base() + "/f10/notice/" + n.get("nid") + ".pdf"));
                    }
                }
                int pg = Math.max(1, r.i("page", 1));
                return ok(o("code", r.p("code"), "page", pg, "total_num", ns.size(), "list", page(ns, pg, r.i("num", 20))));
            case "/jybapp/match/news/le_news":
            case "/jybapp/match/news/mc_news":
            case "/jybapp/match/news/mc_videos":
                String cid = r.path.endsWith("le_news") ? "match_xy" : r.path.endsWith("mc_news") ? "match_notice" : "match_video";
                return ok(o("list", rows(page(matchNews(cid, r.p("matchno")), Math.max(1, r.i("page", 1)), r.i("num", 20)), r.i("sumlen", 0))));
            case "/jybapp/match/news/recommands":
                List<JSONObject> latest = new ArrayList<JSONObject>();
                for (JSONObject n : NEWS) {
                    if (!n.getJSONArray("cids").get(0).toString().startsWith("match") && latest.size() < 5) {
                        latest.add(n);
                    }
                }
                return ok(o("news", rows(latest, 0), "videos", rows(page(having("cids", "match_video"), 1, 5), 0)));
            default:
                return NONE;
        }
    }
}
