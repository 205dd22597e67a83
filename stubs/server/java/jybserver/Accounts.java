package jybserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static jybserver.Http.*;

/** Accounts and settings: users, passwords, sessions (anonymous and named), SMS codes, avatars, quote packages. */
class Accounts implements Http.Area {

    /** A user and the per-user state the other areas keep. */
    static class User {
        String uid, un = "", pass = "", unn = "", ph = "", mail = "";
        boolean anon, paid;
        int phv;
        byte[] head;
        Map<String, String[]> binds = new LinkedHashMap<String, String[]>();
        List<String> stocks = new ArrayList<String>();
        Map<String, JSONObject> alerts = new LinkedHashMap<String, JSONObject>();
        /** Simulated holdings: code -> {qty, average price}. */
        Map<String, double[]> hold = new LinkedHashMap<String, double[]>();
        List<String> channels;
        List<String> favNews = new ArrayList<String>();
        Map<String, String> favSubjects = new LinkedHashMap<String, String>();
        Set<String> signed = new LinkedHashSet<String>();
        int chk;
    }

    static final Map<String, User> USERS = new ConcurrentHashMap<String, User>();
    static final Map<String, User> SESSIONS = new ConcurrentHashMap<String, User>();
    static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();
    static final Set<String> VERIFIED = new HashSet<String>();
    private static final SecureRandom RND = new SecureRandom();
    private static int nextUid = 200000;

    static {
        for (JSONObject s : list(seed("users.json").getJSONArray("users"))) {
            User u = new User();
            u.uid = s.getString("uid");
            u.un = s.getString("un");
            u.pass = s.getString("pass");
            u.unn = s.getString("unn");
            u.ph = s.getString("ph");
            u.phv = u.ph.length() > 0 ? 1 : 0;
            u.mail = s.getString("mail");
            u.stocks.addAll(strings(s.getJSONArray("stocks")));
            USERS.put(u.uid, u);
        }
    }

    static User bySession(String session) {
        return session == null ? null : SESSIONS.get(session);
    }

    static User byUid(String uid) {
        User u = USERS.get(uid);
        if (u == null) {
            throw new Fail(-1, "用户不存在");
        }
        return u;
    }

    static synchronized User create(boolean anon) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.anon = anon;
        USERS.put(u.uid, u);
        return u;
    }

    static String session(User u) {
        String s = Long.toString(RND.nextLong() & Long.MAX_VALUE, 36) + Long.toString(RND.nextLong() & Long.MAX_VALUE, 36);
        SESSIONS.put(s, u);
        return s;
    }

    /** The name users show in comments and ranks. */
    static String nick(User u) {
        return u.unn.length() > 0 ? u.unn : u.un.length() > 0 ? u.un : "游客" + u.uid;
    }

    static User find(String name) {
        for (User u : USERS.values()) {
            if (!u.anon && (name.equals(u.un) || name.equals(u.ph) && u.phv == 1)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject passport(User u) {
        JSONObject binds = o();
        for (Map.Entry<String, String[]> e : u.binds.entrySet()) {
            binds.put(e.getKey(), o("uid", e.getValue()[0], "unn", e.getValue()[1]));
        }
        return o("ph", u.ph, "ph_verified", u.phv, "mail", u.mail, "mail_verified", u.mail.length() > 0 ? 1 : 0,
                "un", u.un, "has_pass", u.pass.length() > 0 ? 1 : 0, "_3rd_bind", binds);
    }

    private static JSONObject login(Req r, User u) {
        return ok(o("session", session(u), "uid", u.uid,
                "profile", o("unn", nick(u), "head_url", r.base() + "/jybapp/user-settings/headimg?uid=" + u.uid),
                "passport", passport(u)));
    }

    /** Sends a code when none is given, checks it otherwise; a checked phone counts as verified. */
    private static JSONObject sms(String phone, String code) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(-1, "手机号码格式不正确");
        }
        if (code.length() == 0) {
            SMS.put(phone, String.format("%06d", RND.nextInt(1000000)));
            // In this stub the code only goes to standard output, whereas the server's SMS step
            // texts it to the phone.
            System.out.println("SMS " + phone + ": 验证码 " + SMS.get(phone));
            return ok(null);
        }
        if (!code.equals(SMS.get(phone))) {
            throw new Fail(-3, "验证码错误");
        }
        SMS.remove(phone);
        synchronized (VERIFIED) {
            VERIFIED.add(phone);
        }
        return ok(null);
    }

    /** Whether a code sent to the phone was checked; a check serves one change only. */
    private static boolean verified(String phone) {
        synchronized (VERIFIED) {
            return VERIFIED.remove(phone);
        }
    }

    public Object serve(Req r) throws Exception {
        User u;
        switch (r.path) {
            case "/jybapp/login/anonymous-login":
                u = create(true);
                return ok(o("session", session(u), "uid", ""));
            case "/jybapp/login/base-login":
                u = find(r.p("userName"));
                if (u == null) {
                    return fail(-1, "用户不存在");
                }
                return u.pass.equals(r.p("password")) ? login(r, u) : fail(-2, "密码错误");
            case "/jybapp/login/3rd-login":
                if (r.p("_3rd_uid").length() == 0 || r.p("_3rd_token").length() == 0) {
                    return fail(-1, "授权失败");
                }
                for (User x : USERS.values()) {
                    String[] b = x.binds.get(r.p("_3rd_type"));
                    if (b != null && b[0].equals(r.p("_3rd_uid"))) {
                        return login(r, x);
                    }
                }
                u = create(false);
                u.unn = r.p("_3rd_type") + "用户" + u.uid;
                u.binds.put(r.p("_3rd_type"), new String[]{r.p("_3rd_uid"), u.unn});
                return login(r, u);
            case "/jybapp/login/logout":
                SESSIONS.remove(String.valueOf(r.q.get("session")));
                return ok(null);
            case "/jybapp/user-settings/3rd-bind":
                u = r.named();
                for (User x : USERS.values()) {
                    String[] b = x.binds.get(r.p("_3rd_type"));
                    if (x != u && b != null && b[0].equals(r.p("_3rd_uid"))) {
                        return fail(-4, "该账号已绑定其他用户");
                    }
                }
                u.binds.put(r.p("_3rd_type"), new String[]{r.p("_3rd_uid"), nick(u)});
                return ok(o("uid", u.uid, "profile", o("unn", nick(u)), "passport", passport(u)));
            case "/jybapp/user-settings/ch-userpass":
                u = r.named();
                if (u.pass.length() > 0 && !u.pass.equals(r.p("old"))) {
                    return fail(-2, "原密码错误");
                }
                u.pass = r.p("_new");
                return ok(null);
            case "/jybapp/user-settings/ch-nickname":
                u = r.named();
                for (User x : USERS.values()) {
                    if (x != u && r.p("_new").equals(x.unn)) {
                        return fail(2, "昵称已被使用");
                    }
                }
                u.unn = r.p("_new");
                return ok(null);
            case "/jybapp/user-settings/up-userhead":
                u = r.named();
                if (r.files.isEmpty()) {
                    return fail(-1, "没有图片");
                }
                u.head = r.files.get(0).bytes;
                return ok(null);
            case "/jybapp/user-settings/headimg":
                User who = USERS.get(r.p("uid"));
                if (who == null) {
                    who = r.user();
                }
                if (who != null && who.head != null) {
                    r.type = "image/jpeg";
                    return who.head;
                }
                r.type = "image/png";
                return Uploads.png(who == null ? "guest" : who.uid);
            case "/jybapp/user-settings/ch-phone":
                u = r.named();
                String phone = r.p("_new").length() > 0 ? r.p("_new") : r.p("old");
                if ("setpwd".equals(r.p("method"))) {
                    if (!verified(phone) && !(phone.equals(u.ph) && u.phv == 1)) {
                        return fail(-3, "手机号码未验证");
                    }
                    u.pass = r.p("new_pwd");
                } else {
                    sms(phone, r.p("verify_code"));
                    if (r.p("verify_code").length() == 0 || !verified(phone)) {
                        return ok(null);
                    }
                }
                u.ph = phone;
                u.phv = 1;
                return ok(null);
            case "/jybapp/user-settings/sendMobileCode":
                return sms(r.p("mobile"), r.p("vcode"));
            case "/jybapp/registration/MsgVerifyCode":
                return sms(r.p("phoneNumber"), r.p("verifyCode"));
            case "/jybapp/user-settings/BackPassWordByMobile":
                u = find(r.p("mobile"));
                if (u == null) {
                    return fail(-3, "该手机号未注册");
                }
                if (!verified(r.p("mobile"))) {
                    return fail(-3, "手机号码未验证");
                }
                u.pass = r.p("new_pwd");
                return ok(null);
            case "/jybapp/registration/UserNameExists":
                return find(r.p("userName")) == null ? fail(0, "可以注册") : fail(1, "该账号已注册，请直接登录");
            case "/jybapp/registration/JybRegister":
                String name = r.p("userName");
                if (name.length() == 0 || r.p("password").length() < 5) {
                    return fail(-1, "用户名或密码不合法");
                }
                if (find(name) != null) {
                    return fail(-498, "用户名已存在");
                }
                boolean mobile = name.matches("1\\d{10}");
                if (mobile && !verified(name)) {
                    return fail(-3, "手机号码未验证");
                }
                u = create(false);
                u.un = name;
                u.pass = r.p("password");
                if (mobile) {
                    u.ph = name;
                    u.phv = 1;
                }
                return ok(null);
            case "/jybapp/service/price":
                u = r.need();
                return ok(o("pl", u.paid ? 1 : 0, "pt", u.paid ? 1 : 0));
            case "/jybapp/service/applypkg":
                r.named();
                return fail(-5, "行情套餐 " + r.p("packagecode") + " 需付费购买，暂不能开通");
            case "/jybapp/PushService/UpdatePushLog":
                r.need();
                return ok(null);
            default:
                return NONE;
        }
    }
}
