/*
 * Turns JSON response strings from account-related server calls into typed response objects: plain
 * login, third-party login, third-party binding, the user's stock groups with holdings, a
 * collection subject list and two service package numbers. Every public parser first reads the
 * top-level "result" and "msg", and it goes into "data" only when result equals 1. Nested reads
 * all use the opt accessors of org.json, so a missing or mistyped key gives 0, an empty string,
 * NaN or null instead of an exception, and the initial parse of the text is the only source of
 * JSONException. The three login-style parsers and perseMyStock catch that exception themselves,
 * while the last two parsers let it reach their caller. getInstance hands out one shared instance,
 * which has no instance fields and keeps nothing between calls.
 */
package com.velverio.iqdii.service.JYB_Account.impl;

import com.velverio.iqdii.service.JYB_Account.ResponseCollectionSubjectList;
import com.velverio.iqdii.service.JYB_Account.ResponseLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseMyStocks;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdpartyBind;
import com.velverio.iqdii.service.JYB_Account.ResponseUserServicePkgs;
import com.velverio.iqdii.service.JYB_Account.StockBlock;
import com.velverio.iqdii.service.JYB_Account.StockInBlock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IJYB_Account_Perser {
    /**
     * Created on the first getInstance call and stays null until then.
     */
    private static IJYB_Account_Perser mIJYB_Account_Perser;

    /**
     * Builds the instance on the first call and returns that same object on every later call;
     * because the class has no per-call fields, sharing it does not carry one parse's data into
     * the next.
     */
    public static IJYB_Account_Perser getInstance(){
        if (mIJYB_Account_Perser == null) {
            mIJYB_Account_Perser = new IJYB_Account_Perser();
        }
        return mIJYB_Account_Perser;
    }

    /**
     * Parses the plain login reply. Whenever the text parses, result and msg are copied; session,
     * uid, profile and passport details are read only when result is 1 and "data" is an object.
     * Example: {"result":0,"msg":"x"} returns result 0, msg "x" and leaves every other field at
     * the ResponseLogin defaults.
     */
    public ResponseLogin perseLogin(String resultData) {
        ResponseLogin res = new ResponseLogin();
        try {
            // Malformed text throws JSONException here, before any field is filled, so the catch
            // block below never sees a half-filled response.
            JSONObject jsonObj = new JSONObject(resultData);
            // optInt gives 0 when "result" is missing, so a reply without it takes the
            // not-successful path and only msg is copied.
            int result = jsonObj.optInt("result");
            String msg = jsonObj.optString("msg");
            res.m_result = result;
            res.m_msg = msg;
            if (result == 1) {
                JSONObject data = jsonObj.optJSONObject("data");
                // optJSONObject returns null both when the key is absent and when its value is not
                // an object, so either case skips all account details.
                if (data != null) {
                    // optString returns an empty string, not null, for a missing key, so a
                    // successful reply without a session leaves m_session empty instead of null.
                    String session = data.optString("session");
                    res.m_session = session;
                    String uid = data.optString("uid");
                    res.m_userId = uid;
                    // profile and passport are checked separately; either one may be missing
                    // without affecting what is read from the other.
                    JSONObject profile = data.optJSONObject("profile");
                    if (profile != null) {
                        String unn = profile.optString("unn");
                        res.m_unn = unn;
                        String head_url = profile.optString("head_url");
                        res.m_head_url = head_url;
                    }
                    JSONObject passport = data.optJSONObject("passport");
                    if (passport != null) {
                        String ph = passport.optString("ph");
                        res.m_mobileNumber = ph;
                        // Verification flags are stored as ints; a missing flag reads as 0, which
                        // cannot be told apart from an explicit 0.
                        int ph_verified = passport.optInt("ph_verified");
                        res.m_mobileVerified = ph_verified;
                        String mail = passport.optString("mail");
                        res.m_mail = mail;
                        int mail_verified = passport.optInt("mail_verified");
                        res.m_mailVerified = mail_verified;
                        String un = passport.optString("un");
                        res.m_un = un;
                        int has_pass = passport.optInt("has_pass");
                        res.m_hasPass = has_pass;
                        // Each provider object under "_3rd_bind" is read on its own, taking the
                        // uid from "uid" and the nickname from "unn"; a provider that is absent
                        // leaves its pair of fields unset, and the order of these blocks has no
                        // effect on the result.
                        JSONObject _3rd_bind = passport.optJSONObject("_3rd_bind");
                        if (_3rd_bind != null) {
                            JSONObject wb = _3rd_bind.optJSONObject("wb");
                            if (wb != null) {
                                String wb_uid = wb.optString("uid");
                                res.m_wb_uid = wb_uid;
                                String wb_nick = wb.optString("unn");
                                res.m_wb_nick = wb_nick;
                            }
                            JSONObject fb = _3rd_bind.optJSONObject("fb");
                            if (fb != null) {
                                String fb_uid = fb.optString("uid");
                                res.m_fb_uid = fb_uid;
                                String fb_nick = fb.optString("unn");
                                res.m_fb_nick = fb_nick;
                            }
                            JSONObject txz = _3rd_bind.optJSONObject("txz");
                            if (txz != null) {
                                String txz_uid = txz.optString("uid");
                                res.m_txz_uid = txz_uid;
                                String txz_nick = txz.optString("unn");
                                res.m_txz_nick = txz_nick;
                            }
                            JSONObject trade = _3rd_bind.optJSONObject("trade");
                            if (trade != null) {
                                String trade_uid = trade.optString("uid");
                                res.m_trade_uid = trade_uid;
                                String trade_nick = trade.optString("unn");
                                res.m_trade_nick = trade_nick;
                            }
                            JSONObject qq = _3rd_bind.optJSONObject("qq");
                            if (qq != null) {
                                String qq_uid = qq.optString("uid");
                                res.m_qq_uid = qq_uid;
                                String qq_nick = qq.optString("unn");
                                res.m_qq_nick = qq_nick;
                            }
                            JSONObject hq = _3rd_bind.optJSONObject("hq");
                            if (hq != null) {
                                String hq_uid = hq.optString("uid");
                                res.m_hq_uid = hq_uid;
                                String hq_nick = hq.optString("unn");
                                res.m_hq_nick = hq_nick;
                            }
                            JSONObject wx = _3rd_bind.optJSONObject("wx");
                            if (wx != null) {
                                String wx_uid = wx.optString("uid");
                                res.m_wx_uid = wx_uid;
                                String wx_nick = wx.optString("unn");
                                res.m_wx_nick = wx_nick;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A new object replaces res so the parse failure is reported through the same result
            // and msg fields a server reply uses, with -999 and a fixed message.
            ResponseLogin res2 = new ResponseLogin();
            res2.m_result = -999;
            res2.m_msg = "普通登陆json数据解析错误";
            res = res2;
        }
        return res;
    }

    /**
     * Same walk as perseLogin, but the values land in ResponseThirdLogin fields with other names:
     * the nickname goes to m_userNickName, head_url to m_icon, "un" to m_userName and has_pass to
     * m_setedPassword. The provider blocks come in a different order, which changes nothing
     * because each one writes only its own fields.
     */
    public ResponseThirdLogin perseLogin3rd(String resultData) {
        ResponseThirdLogin res = new ResponseThirdLogin();
        try {
            JSONObject jsonObj = new JSONObject(resultData);
            int result = jsonObj.optInt("result");
            String msg = jsonObj.optString("msg");
            res.m_result = result;
            res.m_msg = msg;
            if (result == 1) {
                JSONObject data = jsonObj.optJSONObject("data");
                if (data != null) {
                    String session = data.optString("session");
                    res.m_session = session;
                    String uid = data.optString("uid");
                    res.m_userId = uid;
                    JSONObject profile = data.optJSONObject("profile");
                    if (profile != null) {
                        String unn = profile.optString("unn");
                        res.m_userNickName = unn;
                        String head_url = profile.optString("head_url");
                        res.m_icon = head_url;
                    }
                    JSONObject passport = data.optJSONObject("passport");
                    if (passport != null) {
                        String ph = passport.optString("ph");
                        res.m_mobileNumber = ph;
                        int ph_verified = passport.optInt("ph_verified");
                        res.m_mobileVerified = ph_verified;
                        String mail = passport.optString("mail");
                        res.m_mail = mail;
                        int mail_verified = passport.optInt("mail_verified");
                        res.m_mailVerified = mail_verified;
                        String un = passport.optString("un");
                        res.m_userName = un;
                        int has_pass = passport.optInt("has_pass");
                        res.m_setedPassword = has_pass;
                        JSONObject _3rd_bind = passport.optJSONObject("_3rd_bind");
                        if (_3rd_bind != null) {
                            JSONObject wb = _3rd_bind.optJSONObject("wb");
                            if (wb != null) {
                                String wb_uid = wb.optString("uid");
                                res.m_wb_uid = wb_uid;
                                String wb_nick = wb.optString("unn");
                                res.m_wb_nick = wb_nick;
                            }
                            JSONObject fb = _3rd_bind.optJSONObject("fb");
                            if (fb != null) {
                                String fb_uid = fb.optString("uid");
                                res.m_fb_uid = fb_uid;
                                String fb_nick = fb.optString("unn");
                                res.m_fb_nick = fb_nick;
                            }
                            JSONObject txz = _3rd_bind.optJSONObject("txz");
                            if (txz != null) {
                                String txz_uid = txz.optString("uid");
                                res.m_txz_uid = txz_uid;
                                String txz_nick = txz.optString("unn");
                                res.m_txz_nick = txz_nick;
                            }
                            JSONObject qq = _3rd_bind.optJSONObject("qq");
                            if (qq != null) {
                                String qq_uid = qq.optString("uid");
                                res.m_qq_uid = qq_uid;
                                String qq_nick = qq.optString("unn");
                                res.m_qq_nick = qq_nick;
                            }
                            JSONObject hq = _3rd_bind.optJSONObject("hq");
                            if (hq != null) {
                                String hq_uid = hq.optString("uid");
                                res.m_hq_uid = hq_uid;
                                String hq_nick = hq.optString("unn");
                                res.m_hq_nick = hq_nick;
                            }
                            JSONObject trade = _3rd_bind.optJSONObject("trade");
                            if (trade != null) {
                                String trade_uid = trade.optString("uid");
                                res.m_trade_uid = trade_uid;
                                String trade_nick = trade.optString("unn");
                                res.m_trade_nick = trade_nick;
                            }
                            JSONObject wx = _3rd_bind.optJSONObject("wx");
                            if (wx != null) {
                                String wx_uid = wx.optString("uid");
                                res.m_wx_uid = wx_uid;
                                String wx_nick = wx.optString("unn");
                                res.m_wx_nick = wx_nick;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures come back as -999 with a message of their own, so callers of this
            // parser check the same result field as for a server answer.
            ResponseThirdLogin res2 = new ResponseThirdLogin();
            res2.m_result = -999;
            res2.m_msg = "第三方登陆json数据解析错误";
            res = res2;
        }
        return res;
    }

    /**
     * Binding reply: unlike the two login parsers it reads no session, and from the profile only
     * the nickname. The passport and provider mapping matches the others, with "un" stored in m_un
     * and has_pass in m_has_pass.
     */
    public ResponseThirdpartyBind perseBind3rd(String resultData) {
        ResponseThirdpartyBind res = new ResponseThirdpartyBind();
        try {
            JSONObject jsonObj = new JSONObject(resultData);
            int result = jsonObj.optInt("result");
            String msg = jsonObj.optString("msg");
            res.m_result = result;
            res.m_msg = msg;
            if (result == 1) {
                JSONObject data = jsonObj.optJSONObject("data");
                if (data != null) {
                    String uid = data.optString("uid");
                    res.m_userId = uid;
                    JSONObject profile = data.optJSONObject("profile");
                    if (profile != null) {
                        String unn = profile.optString("unn");
                        res.m_userNickName = unn;
                    }
                    JSONObject passport = data.optJSONObject("passport");
                    if (passport != null) {
                        String ph = passport.optString("ph");
                        res.m_mobileNumber = ph;
                        int ph_verified = passport.optInt("ph_verified");
                        res.m_mobileVerified = ph_verified;
                        String mail = passport.optString("mail");
                        res.m_mail = mail;
                        int mail_verified = passport.optInt("mail_verified");
                        res.m_mailVerified = mail_verified;
                        String un = passport.optString("un");
                        res.m_un = un;
                        int has_pass = passport.optInt("has_pass");
                        res.m_has_pass = has_pass;
                        JSONObject _3rd_bind = passport.optJSONObject("_3rd_bind");
                        if (_3rd_bind != null) {
                            JSONObject wb = _3rd_bind.optJSONObject("wb");
                            if (wb != null) {
                                String wb_uid = wb.optString("uid");
                                res.m_wb_uid = wb_uid;
                                String wb_nick = wb.optString("unn");
                                res.m_wb_nick = wb_nick;
                            }
                            JSONObject fb = _3rd_bind.optJSONObject("fb");
                            if (fb != null) {
                                String fb_uid = fb.optString("uid");
                                res.m_fb_uid = fb_uid;
                                String fb_nick = fb.optString("unn");
                                res.m_fb_nick = fb_nick;
                            }
                            JSONObject txz = _3rd_bind.optJSONObject("txz");
                            if (txz != null) {
                                String txz_uid = txz.optString("uid");
                                res.m_txz_uid = txz_uid;
                                String txz_nick = txz.optString("unn");
                                res.m_txz_nick = txz_nick;
                            }
                            JSONObject qq = _3rd_bind.optJSONObject("qq");
                            if (qq != null) {
                                String qq_uid = qq.optString("uid");
                                res.m_qq_uid = qq_uid;
                                String qq_nick = qq.optString("unn");
                                res.m_qq_nick = qq_nick;
                            }
                            JSONObject hq = _3rd_bind.optJSONObject("hq");
                            if (hq != null) {
                                String hq_uid = hq.optString("uid");
                                res.m_hq_uid = hq_uid;
                                String hq_nick = hq.optString("unn");
                                res.m_hq_nick = hq_nick;
                            }
                            JSONObject trade = _3rd_bind.optJSONObject("trade");
                            if (trade != null) {
                                String trade_uid = trade.optString("uid");
                                res.m_trade_uid = trade_uid;
                                String trade_nick = trade.optString("unn");
                                res.m_trade_nick = trade_nick;
                            }
                            JSONObject wx = _3rd_bind.optJSONObject("wx");
                            if (wx != null) {
                                String wx_uid = wx.optString("uid");
                                res.m_wx_uid = wx_uid;
                                String wx_nick = wx.optString("unn");
                                res.m_wx_nick = wx_nick;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only the stack trace is printed here; no -999 marker is set, so a parse failure
            // returns the freshly created object with the m_result and m_msg values that
            // ResponseThirdpartyBind starts with.
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Parses the user's stock groups: uid, chk_code, an optional trading summary, and the "groups"
     * array, each entry turned into a StockBlock by perseStockBlock and added to m_blocks in array
     * order.
     */
    public ResponseMyStocks perseMyStock(String resultData) {
        ResponseMyStocks res = new ResponseMyStocks();
        try {
            JSONObject jsonObj = new JSONObject(resultData);
            int result = jsonObj.optInt("result");
            String msg = jsonObj.optString("msg");
            res.m_result = result;
            res.m_msg = msg;
            if (result == 1) {
                JSONObject data = jsonObj.optJSONObject("data");
                if (data != null) {
                    String uid = data.optString("uid");
                    res.m_userId = uid;
                    String chk_code = data.optString("chk_code");
                    res.m_chkCode = chk_code;
                    JSONObject trading = data.optJSONObject("trading");
                    if (trading != null) {
                        // optString also returns the text form of a number, so a total_amount of
                        // 1000.5 is stored as "1000.5"; these summary values are kept as strings
                        // with no numeric conversion.
                        String total_amount = trading.optString("total_amount");
                        res.m_total_amount = total_amount;
                        String rate_profit = trading.optString("rate_profit");
                        res.m_rate_profit = rate_profit;
                        String count = trading.optString("count");
                        res.m_count = count;
                    }
                    JSONArray groups = data.optJSONArray("groups");
                    if (groups != null) {
                        for (int i = 0; i < groups.length(); i++) {
                            // Entries that are not JSON objects come back null and are skipped, so
                            // [{…}, 5, {…}] yields two blocks in their original order.
                            JSONObject groupsInclude = groups.optJSONObject(i);
                            if (groupsInclude != null) {
                                res.m_blocks.add(perseStockBlock(groupsInclude));
                            }
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // As in the login parsers, a parse failure returns a new object carrying -999 and a
            // fixed message.
            ResponseMyStocks res2 = new ResponseMyStocks();
            res2.m_result = -999;
            res2.m_msg = "获取自选股json数据解析错误";
            res = res2;
        }
        return res;
    }

    /**
     * Builds one group from its "info" object (id and name) and its "list" array of stock entries.
     * A missing info leaves id and name at the StockBlock defaults; a missing list adds no items.
     */
    private StockBlock perseStockBlock(JSONObject groupsInclude) {
        StockBlock mStockBlock = new StockBlock();
        JSONObject info = groupsInclude.optJSONObject("info");
        if (info != null) {
            // A missing or non-numeric id reads as 0.
            int id = info.optInt("id");
            mStockBlock.m_id = id;
            String name = info.optString("name");
            mStockBlock.m_name = name;
        }
        JSONArray list = groupsInclude.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                // Non-object list entries are skipped just like non-object groups, and the
                // remaining stocks keep their order.
                JSONObject listInclude = list.optJSONObject(i);
                if (listInclude != null) {
                    mStockBlock.m_items.add(perseStockInBlock(listInclude));
                }
            }
        }
        return mStockBlock;
    }

    /**
     * Reads one stock entry: code and note as strings (empty when absent), plus holding figures
     * only when a "trading" object is present; without one, every quantity and price stays at the
     * StockInBlock defaults.
     */
    private StockInBlock perseStockInBlock(JSONObject listInclude) {
        StockInBlock mStockInBlock = new StockInBlock();
        String code = listInclude.optString("code");
        mStockInBlock.m_itemcode = code;
        String note = listInclude.optString("note");
        mStockInBlock.m_note = note;
        JSONObject trading = listInclude.optJSONObject("trading");
        if (trading != null) {
            // Quantities are read as longs and come out as 0 when the key is missing.
            long Qty = trading.optLong("Qty");
            mStockInBlock.m_Qty = Qty;
            long QtyT1 = trading.optLong("QtyT1");
            mStockInBlock.m_QtyT1 = QtyT1;
            long QtyT2 = trading.optLong("QtyT2");
            mStockInBlock.m_QtyT2 = QtyT2;
            long QtyOnHold = trading.optLong("QtyOnHold");
            mStockInBlock.m_QtyOnHold = QtyOnHold;
            // optDouble returns NaN when the key is missing or not a number, and the float cast
            // keeps NaN, so an absent price is stored as NaN rather than 0; a present value such
            // as 12.345 is narrowed to the nearest float.
            float AvgPrice = (float) trading.optDouble("AvgPrice");
            mStockInBlock.m_avgPrice = AvgPrice;
            float PrevClosePrice = (float) trading.optDouble("PrevClosePrice");
            mStockInBlock.m_prevclosePrice = PrevClosePrice;
        }
        return mStockInBlock;
    }

    /**
     * Unlike the parsers above, this one does not catch JSONException, so malformed text reaches
     * the caller. result and msg are copied on both branches; name and labels are read only when
     * result is 1 and "data" is an object.
     */
    public ResponseCollectionSubjectList parseCollectionSubjectList(
            String resultData) throws JSONException {
        ResponseCollectionSubjectList res = new ResponseCollectionSubjectList();
        JSONObject jsonObj = new JSONObject(resultData);
        int result = jsonObj.optInt("result");
        String msg = jsonObj.optString("msg");
        if (result == 1) {
            res.m_result = result;
            res.m_msg = msg;
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                String name = data.optString("name");
                res.m_name = name;
                JSONArray labels = data.optJSONArray("labels");
                if (labels != null) {
                    // Each label's "name" is appended in array order with duplicates kept:
                    // [{"name":"a"},{"name":"a"}] gives "a","a", and a label without a name adds
                    // an empty string.
                    for (int i = 0; i < labels.length(); i++) {
                        JSONObject jb = labels.optJSONObject(i);
                        String name1 = jb.optString("name");
                        res.m_labels.add(name1);
                    }
                }
            }
        } else {
            res.m_result = result;
            res.m_msg = msg;
        }
        return res;
    }

    /**
     * Also lets JSONException from malformed text reach the caller. result and msg are always
     * copied; pl and pt are read only on success with a "data" object, and otherwise keep the
     * ResponseUserServicePkgs defaults.
     */
    public ResponseUserServicePkgs parseUserServicePkgs(String resultData) throws JSONException {
        ResponseUserServicePkgs res = new ResponseUserServicePkgs();
        JSONObject jsonObj = new JSONObject(resultData);
        int result = jsonObj.optInt("result");
        String msg = jsonObj.optString("msg");
        res.m_result = result;
        res.m_msg = msg;
        if (result == 1) {
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                // optInt turns a missing or non-numeric "pl" or "pt" into 0, so a reply without
                // these keys looks the same as one that sends 0.
                int pl = data.optInt("pl");
                res.m_pl = pl;
                int pt = data.optInt("pt");
                res.m_pt = pt;
            }
        }

        return res;
    }
}
