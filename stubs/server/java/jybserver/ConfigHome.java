package jybserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static jybserver.Http.*;

/** Config and home: server addresses, the simulated-trading server list, adverts, activities, version, broker config. */
class ConfigHome implements Http.Area {

    static final JSONObject CONFIG = seed("config.json");

    public Object serve(Req r) throws Exception {
        switch (r.path) {
            case "/jybapp/other/servers":
                return ok(CONFIG.getJSONObject("servers"));
            case "/web/trademode.ini":
            case "/webtest/trademode.ini":
                JSONObject t = CONFIG.getJSONObject("trademode");
                r.type = "text/plain; charset=utf-8";
                return "[CMS_ALL_Server_1]\nServerName=\"" + t.get("name") + "\"\nServerCount=\"1\"\nServerIP=\"" + t.get("host")
                        + "\"\nServerPort=\"" + t.get("port") + "\"\n";
            case "/jybapp/ConfigService/QueryAdvertisementList":
                List<JSONObject> ads = new ArrayList<JSONObject>();
                for (JSONObject ad : list(CONFIG.getJSONArray("ads"))) {
                    String dt = r.p("datatype"), rt = r.p("resourcetype"), res = r.p("resource");
                    if ((dt.length() == 0 || dt.equals(ad.getString("datatype"))) && (rt.length() == 0 || rt.equals(ad.getString("resourcetype")))
                            && (res.length() == 0 || res.equals(ad.getString("resource")))) {
                        ads.add(ad);
                    }
                }
                return ok(ads);
            case "/jybapp/h5service/activitylist":
                List<JSONObject> acts = list(CONFIG.getJSONArray("activities"));
                int num = Math.max(1, r.i("num", 10));
                JSONObject out = ok(page(acts, Math.max(1, r.i("page", 1)), num));
                out.putAll(o("count", acts.size(), "pageCount", (acts.size() + num - 1) / num));
                return out;
            case "/jybapp/other/checkversion":
                return ok(CONFIG.getJSONObject("version"));
            case "/jybapp/ConfigService/GetBrokerConfig":
                return ok(CONFIG.getJSONObject("brokerconfig"));
            default:
                return NONE;
        }
    }
}
