/*
 * Talks to a trading server over one shared socket connection and to an HTTP quote service. Each
 * trading request builds a small XML message tagged with a running msgnum, wraps it with the
 * session DES key through commonMakePackage, and sends it. It then polls the static
 * ISRECEIVEDATAOVER flag until receiveResponse has parsed a reply into one of the static result
 * holders, and returns that holder. login must run first: it opens the connection, runs the
 * challenge exchange that sets deskey, logs in and starts a heartbeat thread, while logout stops
 * that thread and closes the connection. The connection, key, flag and holders are all static, so
 * every instance and caller shares one request slot, and the quote methods at the end work apart
 * from the socket, adding names and prices fetched by code.
 */
package com.velverio.iqdii.module.trade.gks.service;

import android.util.Log;
import android.util.Xml;

import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;
import com.velverio.iqdii.module.trade.comm.model.QuotationInfo;
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;
import com.velverio.iqdii.module.trade.comm.model.StockPriceTen;
import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.velverio.iqdii.module.trade.comm.service.ConnectionException;
import com.velverio.iqdii.module.trade.comm.service.DataUtil;
import com.velverio.iqdii.module.trade.comm.service.ErrorMapHundSun;
import com.velverio.iqdii.module.trade.comm.service.Http;
import com.velverio.iqdii.module.trade.comm.service.TradeDataService;
import com.velverio.iqdii.module.trade.comm.service.URL;
import com.velverio.iqdii.module.trade.comm.util.StockCodeUtil;
import com.velverio.iqdii.module.trade.comm.util.StringHelper;
import com.velverio.iqdii.module.trade.gks.model.GKS_AccountInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_AccountMain;
import com.velverio.iqdii.module.trade.gks.model.GKS_BaseModel;
import com.velverio.iqdii.module.trade.gks.model.GKS_CurrencyRateInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_FundsCurrencyInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_FundsInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderMain;
import com.velverio.iqdii.module.trade.gks.model.GKS_OrderResult;
import com.velverio.iqdii.module.trade.gks.model.GKS_PowerInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeMain;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeStock;
import com.velverio.iqdii.module.trade.gks.model.GKS_TradeStockInfo;
import com.velverio.iqdii.module.trade.gks.model.GKS_UserInfo;
import com.velverio.iqdii.module.trade.gks.ui.GKS_TradeGlobal;
import com.velverio.iqdii.module.trade.util.DES;
import com.velverio.iqdii.module.trade.util.Domain;
import com.velverio.iqdii.module.trade.util.NumberUtil;
import com.velverio.iqdii.module.trade.util.RsaSocketConn;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * 交易数据业务
 */
public abstract class GKS_TradeDataServiceImpl extends TradeDataService {
    private static final String TAG = GKS_TradeDataServiceImpl.class.getSimpleName();
    /**
     * Shared sequence number for outgoing messages: every request tag carries it as
     * msgnum="Android_<n>" and then increments it, so the first login after start sends Android_0
     * and the next request Android_1. It is static and public, so all instances draw from one
     * counter.
     */
    public static int msgnum = 0;
    private static final String TERMINAL_TYPE = "ANDROID";
    /**
     * One builder, used both for the challenge packet and for wrapping every XML request with the
     * session key.
     */
    private static DataUtil datautil = new DataUtil();
    /**
     * Session key taken from the server's 31301 challenge reply in sendChangeInfo. It stays null
     * until that exchange runs; after that every request is wrapped with it and every 31303 reply
     * body is decrypted with it.
     */
    private static byte[] deskey = null;
    /**
     * Single completion flag shared by all requests: a sender clears it, sends, and waits in
     * execWaitData, and receiveResponse sets it once it has stored a parsed reply or the challenge
     * packet. It carries no message number, so whichever non-push reply is parsed first ends the
     * wait that is running.
     */
    private static boolean ISRECEIVEDATAOVER = false;
    /**
     * Quote service endpoint used by the POST lookups for holdings, orders and trades. It is
     * public and mutable, so whatever value it holds at call time is the one used.
     */
    public static String HOST_URL_6 = "http://quote.example:8080/RDS.ashx";

    /**
     * Last login result. receiveResponse replaces it on each login_response, and logout resets it
     * to a fresh object; the query methods read the account from getUserInfo() instead of from
     * this field.
     */
    private static GKS_UserInfo userInfo = new GKS_UserInfo();
    /**
     * Each of these holders keeps the last reply of one kind. receiveResponse swaps in a newly
     * parsed object, while on a timeout the request method only overwrites result and errMsg, so
     * any list from an earlier reply stays attached to the object it returns.
     */
    private static GKS_FundsInfo fundsInfo = new GKS_FundsInfo();
    private static GKS_TradeStock tradeStock = new GKS_TradeStock();
    private static GKS_OrderMain todayOrders = new GKS_OrderMain();
    private static GKS_TradeMain todayTrade = new GKS_TradeMain();
    private static GKS_OrderMain historyOrders = new GKS_OrderMain();
    private static GKS_TradeMain historyTrade = new GKS_TradeMain();
    private static GKS_PowerInfo maxBuy = new GKS_PowerInfo();
    /**
     * Shared by placeOrder, modifyOrder and cancelOrder, so each of them returns whichever order
     * reply was parsed last.
     */
    private static GKS_OrderResult orderResult = new GKS_OrderResult();

    /**
     * Both start as null and are only created by parseResult or, for modPwdResult, by the failure
     * paths in modPass.
     */
    private static GKS_BaseModel logoutResult = null;
    private static GKS_BaseModel modPwdResult = null;
    private static GKS_AccountMain accountMain = new GKS_AccountMain();
    private static GKS_CurrencyRateInfo currencyRateInfo = new GKS_CurrencyRateInfo();

    /**
     * The one trading connection, replaced on each login and closed by logout. Every request sends
     * through it, so a request made with no connection throws inside its try and takes that
     * method's catch path.
     */
    public static RsaSocketConn socket_conn;
    /**
     * Prefix of every msgnum attribute.
     */
    private final String systemType = "Android";
    /**
     * Whole 31301 reply packet, header included. receiveResponse stores it and sendChangeInfo
     * consumes it during login.
     */
    private byte[] reChallengeInfo;
    /**
     * Upper bound on the number of 1 ms sleeps in execWaitData, so a wait for a reply that never
     * comes lasts at least 20 seconds before the request reports -9.
     */
    private int receiveDataTimeout = 20000;
    /**
     * Stamped at the start of every receiveResponse call, including push and empty packets.
     */
    private long currentResponseActionTime;
    /**
     * Keeps the heartbeat thread looping; a successful login sets it and logout clears it.
     */
    private boolean isWhile = false;
    /**
     * Pause in milliseconds between heartbeat packets.
     */
    private int whileTime = 5000;


    private final int customLangID = 0;// 请求报文中的语言ID

    /**
     * Server that login opens the trading connection to.
     */
    public abstract ServerInfo getServerInfo();

    /**
     * Sent as station_id at login; the concatenation with "" writes a null value as the text
     * "null".
     */
    public abstract String getMacAddress();

    /**
     * Source of defaultAccount for the user_id of most requests, so after a successful login it
     * must return the logged-in user.
     */
    public abstract GKS_UserInfo getUserInfo();

    /**
     * Used as user_id by the account list and currency rate requests, in place of defaultAccount.
     */
    public abstract String getLoginId();

    /**
     * Password sent with every query and order request after login.
     */
    public abstract String getLoginPwd();

    /***
     * 设置是否登录
     *
     * @param loginFlag true:登录成功
     */
    public abstract void setLoginFlag(boolean loginFlag);

    /***
     * 是否登录 该方法只是用于判断登录交易是否成功，若成功则可以发起交易请求
     *
     * @return
     */
    public abstract boolean getLoginFlag();

    /**
     * Called once per successful login, before the login flag is set, with the typed id, the
     * password and the parsed user info.
     */
    public abstract void SavaLoginInfo(String loginId, String pwd, GKS_UserInfo userInfo);


    /**
     * 登录
     *
     * @param loginId
     * @param pwd
     * @return
     */
    public GKS_UserInfo login(String loginId, String pwd) {

        // Any earlier connection is closed and dropped first, so a repeated login always starts a
        // new session with a new challenge and a new key.
        try {
            if (socket_conn != null) {
                socket_conn.closeAll();
                socket_conn = null;
            }
            // The new connection is built around this service, and the static field only points at
            // it once it is connected. A failed connect therefore leaves socket_conn null and
            // reports -1 on the existing userInfo, whose fields from an earlier login are left as
            // they were.
            RsaSocketConn socket_conn_trade = new RsaSocketConn(1,
                    getServerInfo(), this);
            if (!socket_conn_trade.isConnected()) {
                userInfo.result = "-1";
                userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-1");
                return userInfo;
            }
            socket_conn = socket_conn_trade;
            // First handshake step: send the challenge packet and wait for the 31301 reply, which
            // receiveResponse stores in reChallengeInfo. If no reply arrives within the wait,
            // login reports -9.
            byte[] challengeInfo = datautil.challenge_info();
            ISRECEIVEDATAOVER = false;

            socket_conn.send(challengeInfo);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                userInfo.result = "-9";
                userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return userInfo;
            }
            // Cleared after every wait so that the flag set by this reply cannot satisfy the next
            // wait.
            ISRECEIVEDATAOVER = false;
            // Derives deskey from the challenge reply and sends it back as a 31302 packet. No
            // reply is awaited here, but deskey must be set before the login XML below is wrapped.
            sendChangeInfo(reChallengeInfo);

            // Login message: user id, password, a fixed verify_password of 1, the terminal type,
            // the device id as station_id and the language id.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "login");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(loginId);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(pwd);
            serializer.endTag("", "password");
            serializer.startTag("", "verify_password");
            serializer.text("1");
            serializer.endTag("", "verify_password");
            serializer.startTag("", "terminal_type");
            serializer.text(TERMINAL_TYPE);
            serializer.endTag("", "terminal_type");
            serializer.startTag("", "station_id");
            serializer.text(getMacAddress() + "");
            serializer.endTag("", "station_id");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "login");
            serializer.endDocument();
            writer.flush();
            writer.close();
            // Wrapped with the key just derived. receiveResponse parses the reply into the static
            // userInfo, which is what the result check below reads.
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                userInfo.result = "-9";
                userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return userInfo;
            }
            ISRECEIVEDATAOVER = false;

            // Only a result text of exactly "1" counts as success. Any other value, including null
            // when the reply had no result text, returns the parsed error without saving anything
            // or starting the heartbeat.
            if ("1".equals(userInfo.result)) {
                SavaLoginInfo(loginId, pwd, userInfo);
                setLoginFlag(true);
                // The heartbeat runs on its own thread and sends a packet with id -1 every
                // whileTime ms for as long as isWhile stays true. checkSocket skips the send
                // itself while the connection is down or the login flag is false, and any
                // exception ends the loop without a log.
                isWhile = true;
                // 登录成功后定时发送心跳包
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            while (isWhile) {
                                checkSocket(-1);
                                sleep(whileTime);
                            }
                        } catch (Exception e) {
                        }
                    }
                }.start();
            }

        } catch (ConnectionException e) {
            // A ConnectionException at any point in the handshake or login maps to -5 on the
            // existing userInfo.
            userInfo.result = "-5";
            userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                    "-5");
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure replaces userInfo with a fresh object, so no fields from an
            // earlier login remain, and reports -1.
            userInfo = new GKS_UserInfo();
            userInfo.result = "-1";
            userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                    "-1");
        }

        return userInfo;

    }

    /**
     * Turns the server's challenge reply into the session key and answers it. Bytes 0 and 1 of the
     * reply are read as the protocol number; for any value other than 31301 nothing is sent and
     * deskey keeps its old value.
     */
    public void sendChangeInfo(byte[] reChallengeInfo) {
        int protocalNum = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
        byte[] privatekey2content;
        if (protocalNum == 31301) {

            // Everything after the two protocol bytes is decrypted with the built-in DES key.
            byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2,
                    reChallengeInfo.length - 2);

            byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);// 解密后的数据

            // The session key is the 24 bytes that start at offset 32 of the decrypted data, so
            // that data must be at least 56 bytes long.
            deskey = Domain.byteArrayToByte(publiccontent, 32, 24);

            // The decrypted data is encrypted again with the new session key and sent back, which
            // gives the server the same key in use.
            privatekey2content = DES.encryptMode(deskey,
                    publiccontent);

            // Packet layout: a 4-byte total length, the 2-byte protocol 31302, then the payload.
            // The length counts the 6 header bytes, so a 64-byte payload gives a length field of
            // 70 and a 70-byte packet.
            byte[] bytekeycontent = new byte[privatekey2content.length + 6];

            byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);

            byte[] protocalData = NumberUtil.intToByteArray(31302, 2);

            NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
            NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
            NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);

            // The flag is cleared but no wait follows; login clears it again before its next send.
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytekeycontent);

        }


    }

    /**
     * Blocks the caller until receiveResponse sets ISRECEIVEDATAOVER or receiveDataTimeout
     * iterations have passed. Each iteration sleeps 1 ms and counts one, so with 20000 the wait
     * lasts no less than 20 seconds. Callers then check the flag themselves and report -9 if it is
     * still false; an interrupt is logged and ends the wait early, which callers also see as a
     * timeout.
     */
    private void execWaitData() {
        int time = 0;
        try {
            while (!ISRECEIVEDATAOVER && (receiveDataTimeout > time)) {
                Thread.sleep(1);
                time++;
            }
        } catch (InterruptedException e) {
            Log.e(getClass().getName(), "execute execWaiteData method errorinfo :" + e.getMessage());
        }
    }

    /**
     * 登出
     */
    public void logout() {
        // The login flag goes false first, which stops checkSocket from sending even before the
        // heartbeat loop notices that isWhile is false.
        setLoginFlag(false);
        try {
            isWhile = false;
            // The logout message is only sent over a live connection, and no reply is awaited
            // because the connection is closed right after, in finally.
            if (socket_conn != null && socket_conn.isConnected()) {
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", true);
                serializer.startTag("", "logout");
                serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
                serializer.startTag("", "user_id");
                // user_id here comes from the static userInfo, not from getUserInfo() as in the
                // other requests.
                serializer.text(userInfo.defaultAccount);
                serializer.endTag("", "user_id");
                serializer.startTag("", "language");
                serializer.text(customLangID + "");
                serializer.endTag("", "language");
                serializer.endTag("", "logout");
                serializer.endDocument();
                writer.flush();
                writer.close();
                byte[] bytecontent = datautil.commonMakePackage(deskey,
                        writer.toString());
                ISRECEIVEDATAOVER = false;
                socket_conn.send(bytecontent);
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + "exec Logout error !", "" + e);
        } finally {
            // Runs even when building or sending failed: it closes the connection, drops the login
            // data and clears the flag, so the next request starts its wait from false.
            try {
                if (socket_conn != null) {
                    socket_conn.closeAll();
                }
            } catch (Exception ex) {
                Log.e(getClass().getName() + "exec Logout error !", "" + ex);
            }
            userInfo = new GKS_UserInfo();
            ISRECEIVEDATAOVER = false;
        }
    }

    // 现金
    public GKS_FundsInfo getFundsInfo(String ccyCode) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // collected_cash query for one currency code. Its reply, like that of the cash query
            // below, is stored in the shared fundsInfo, so both methods return the same holder.
            serializer.startTag("", "collected_cash");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "ccy_code");
            serializer.text(ccyCode);
            serializer.endTag("", "ccy_code");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "collected_cash");
            serializer.endDocument();
            writer.flush();
            writer.close();
            // The send-and-wait pattern every query follows: wrap with deskey, clear the flag,
            // send, then wait in execWaitData.
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            // On a timeout only result and errMsg change; the fundsList of the last parsed funds
            // reply stays in the returned object.
            if (!ISRECEIVEDATAOVER) {
                fundsInfo.result = "-9";
                fundsInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return fundsInfo;
            }
        } catch (Exception e) {
            // Errors such as a missing connection are only logged. The holder is returned as it
            // was, so its result comes from an earlier reply or is unset.
            Log.e(getClass().getName() + " exec getFundsInfo mehtod error ! ",
                    "" + e);
        }
        return fundsInfo;
    }

    // 获取账户资金列表
    public GKS_FundsInfo getFundsInfo() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // Asks for every currency with a cash message. The reply arrives as cash_response and
            // goes through the same parser as collected_cash_response.
            serializer.startTag("", "cash");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "cash");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                fundsInfo.result = "-9";
                fundsInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return fundsInfo;
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getFundsInfo mehtod error ! ",
                    "" + e);
        }
        return fundsInfo;
    }

    /***
     * 获得股票列表
     *
     * @return
     */
    public GKS_TradeStock getStockInfo() {
        try {

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // holding_stock query. parseTradeStock turns the reply's rows into
            // tradeStock.stockList with zero-filled stock codes.
            serializer.startTag("", "holding_stock");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "holding_stock");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                // A timeout keeps the previous holdings list but marks the result -9, so callers
                // must check result before trusting the list.
                tradeStock.result = "-9";
                tradeStock.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return tradeStock;
            }
        } catch (Exception e) {
            Log.e(
                    getClass().getName() + " exec getStockInfo mehtod error ! ",
                    "" + e);
        }
        return tradeStock;
    }

    /***
     * 查询当天委托
     *
     * @return
     */
    public GKS_OrderMain getOrderList() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // today_order query. The reply goes into todayOrders through parseOrderList, which
            // history_order replies also use, but each kind keeps its own holder.
            serializer.startTag("", "today_order");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "today_order");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                todayOrders.result = "-9";
                todayOrders.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return todayOrders;
            }
        } catch (Exception e) {
            Log.e(
                    getClass().getName() + " exec getOrderList mehtod error ! ",
                    "" + e);
        }
        return todayOrders;
    }

    /***
     * 当天成交list
     *
     * @return
     */
    public GKS_TradeMain getTradeList() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // today_trade query. parseTradeList parses the reply into todayTrade, apart from
            // historyTrade.
            serializer.startTag("", "today_trade");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "today_trade");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                // Same timeout rule as the other queries: the earlier trade list stays attached,
                // with result set to -9.
                todayTrade.result = "-9";
                todayTrade.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return todayTrade;
            }
        } catch (Exception e) {
            Log.e(
                    getClass().getName() + " exec getOrderList mehtod error ! ",
                    "" + e);
        }
        return todayTrade;
    }

    /***
     * 查询历史委托
     *
     * @return
     */
    public GKS_OrderMain getOrderHistory(String beginDate, String endDate) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // history_order query over a date range. The reply lands in historyOrders, kept apart
            // from today's orders, so the two lists never overwrite each other.
            serializer.startTag("", "history_order");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            // Both dates are sent exactly as given, with no format check here.
            serializer.startTag("", "begin_date");
            serializer.text(beginDate);
            serializer.endTag("", "begin_date");
            serializer.startTag("", "end_date");
            serializer.text(endDate);
            serializer.endTag("", "end_date");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "history_order");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                historyOrders.result = "-9";
                historyOrders.errMsg = ErrorMapHundSun
                        .getInstance()
                        .getErrorMsg("-9");
                return historyOrders;
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getOrderHistory mehtod error ! ", "" + e);
        }
        return historyOrders;
    }

    /***
     * 查询历史成交
     *
     * @return
     */
    public GKS_TradeMain getTradeHistory(String beginDate, String endDate) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // history_trade query over a date range, answered into historyTrade.
            serializer.startTag("", "history_trade");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "begin_date");
            serializer.text(beginDate);
            serializer.endTag("", "begin_date");
            serializer.startTag("", "end_date");
            serializer.text(endDate);
            serializer.endTag("", "end_date");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "history_trade");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                historyTrade.result = "-9";
                historyTrade.errMsg = ErrorMapHundSun
                        .getInstance()
                        .getErrorMsg("-9");
                return historyTrade;
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec getTradeHistory mehtod error ! ", "" + e);
        }
        return historyTrade;
    }

    /***
     * 买最多
     *
     * @param stockCode
     * @param orderPrice
     * @param marketCode
     */
    public GKS_PowerInfo buyMax(String stockCode, String orderPrice,
                                String marketCode) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // order_reference query. The reply's max_buy text becomes maxBuy.maxBuy; unlike the
            // order methods, no password is sent with it.
            serializer.startTag("", "order_reference");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "stock_code");
            // 去掉股票代码前面的0
            for (int i = 0; i < stockCode.length(); i++) {
                if (stockCode.startsWith("0")) {
                    stockCode = stockCode.substring(1);
                    i--;
                }
            }
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");
            serializer.startTag("", "market_code");
            // market_code is sent as passed, not derived from the stock code.
            serializer.text(marketCode);
            serializer.endTag("", "market_code");
            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "order_reference");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                // A timeout marks the shared maxBuy -9 and keeps whatever maxBuy value the last
                // parsed reply held.
                maxBuy.result = "-9";
                maxBuy.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return maxBuy;
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec buyMax mehtod error ! ", "" + e);
        }
        return maxBuy;
    }

    /***
     * 卖最多
     *
     * @param stockCode
     */
    public GKS_PowerInfo sellMax(String stockCode) {
        // Answers locally with no server call. It looks the code up in the holdings kept in
        // GKS_TradeGlobal.tradeStock and returns that entry's available quantity through
        // StringHelper.cutInteger. The code must match the zero-filled form that parseTradeStock
        // stores; if no entry matches, maxSell stays the empty string. A new object is returned on
        // each call, so the shared maxBuy holder is not touched.
        GKS_PowerInfo maxSell = new GKS_PowerInfo();
        maxSell.maxSell = "";
        for (int i = 0; i < GKS_TradeGlobal.tradeStock.stockList.size(); i++) {
            if (stockCode.equals(GKS_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
                maxSell.maxSell = StringHelper.cutInteger(GKS_TradeGlobal.tradeStock.stockList.get(i).availableQty);
                break;
            }

        }
        return maxSell;
    }

    /***
     * 下单
     *
     * @param stockCode
     * @param orderPrice
     * @param orderQuantity
     * @param buyOrSell     买卖类型
     * @param tradeType     交易类型
     * @return
     */
    public GKS_OrderResult placeOrder(String stockCode, String orderPrice,
                                      String orderQuantity, String buyOrSell, String tradeType) {
        try {
            // The code passes through StockCodeUtil.deleteLeft before it is sent, whereas the
            // holdings and order lists store codes zero-filled.
            stockCode = StockCodeUtil.deleteLeft(stockCode);

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // Order message whose side and trade type are sent exactly as the caller gives them.
            // On success the reply's order_id ends up in orderResult.orderId.
            serializer.startTag("", "place_order");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");
            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");
            serializer.startTag("", "order_qty");
            serializer.text(orderQuantity);
            serializer.endTag("", "order_qty");
            serializer.startTag("", "order_side");
            serializer.text(buyOrSell);
            serializer.endTag("", "order_side");
            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "place_order");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                // A timeout marks the shared orderResult -9 and leaves the orderId it held from
                // the last order reply.
                orderResult.result = "-9";
                orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return orderResult;
            }
        } catch (Exception e) {
            Log.e(
                    getClass().getName() + " exec placeOrder mehtod error ! ",
                    "" + e);
            // Any exception replaces orderResult with a fresh -1 result, so no earlier order id
            // appears in the answer.
            orderResult = new GKS_OrderResult();
            orderResult.result = "-1";
            orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                    "-1");
        }
        return orderResult;
    }

    /***
     * 修改订单
     *
     * @param orderId
     * @param stockCode
     * @param orderPrice
     * @param orderQuantity
     * @param tradeType
     * @return
     */
    public GKS_OrderResult modifyOrder(String orderId, String stockCode,
                                       String orderPrice, String orderQuantity, String tradeType) {
        // The id is preset on the shared result so that a timeout still reports which order was
        // meant. A parsed reply replaces the whole object, and its orderId then comes from the
        // reply's order_id, or stays null when the reply has none or failed.
        orderResult.orderId = orderId;
        stockCode = StockCodeUtil.deleteLeft(stockCode);
        try {

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // Modify message: order id, code, new price, new quantity and trade type, with no
            // order_side.
            serializer.startTag("", "modify_order");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "order_id");
            serializer.text(orderId);
            serializer.endTag("", "order_id");
            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");
            serializer.startTag("", "order_price");
            serializer.text(orderPrice);
            serializer.endTag("", "order_price");
            serializer.startTag("", "order_qty");
            serializer.text(orderQuantity);
            serializer.endTag("", "order_qty");
            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "modify_order");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                orderResult.result = "-9";
                orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return orderResult;
            }
        } catch (Exception e) {
            Log.e(
                    getClass().getName() + " exec placeOrder mehtod error ! ",
                    "" + e);
            // As in placeOrder, an exception swaps in a fresh -1 result, which also drops the
            // orderId preset above.
            orderResult = new GKS_OrderResult();
            orderResult.result = "-1";
            orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                    "-1");
        }
        return orderResult;
    }

    /***
     * 取消订单
     *
     * @param orderId
     * @param stockCode
     * @param orderSide
     * @param orderPirce
     * @param orderQty
     * @param tradeType
     * @return
     */
    public GKS_OrderResult cancelOrder(String orderId, String stockCode,
                                       String orderSide, String orderPirce, String orderQty, String tradeType) {
        // Same preset as in modifyOrder, with the same effect on timeout and on a parsed reply.
        orderResult.orderId = orderId;
        stockCode = StockCodeUtil.deleteLeft(stockCode);
        try {

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "cancel_order");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "order_id");
            serializer.text(orderId);
            serializer.endTag("", "order_id");
            serializer.startTag("", "stock_code");
            serializer.text(stockCode);
            serializer.endTag("", "stock_code");
            serializer.startTag("", "order_side");
            // order_side is always sent as the literal "3"; the orderSide argument is not read.
            serializer.text("3");
            serializer.endTag("", "order_side");
            serializer.startTag("", "order_price");
            serializer.text(orderPirce);
            serializer.endTag("", "order_price");
            serializer.startTag("", "order_qty");
            serializer.text(orderQty);
            serializer.endTag("", "order_qty");
            serializer.startTag("", "trade_type");
            serializer.text(tradeType);
            serializer.endTag("", "trade_type");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "cancel_order");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                orderResult.result = "-9";
                orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return orderResult;
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec cancelOrder mehtod error ! ",
                    "" + e);
            orderResult = new GKS_OrderResult();
            orderResult.result = "-1";
            orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                    "-1");
        }
        return orderResult;
    }

    /***
     * 修改密码
     *
     * @param oldPass String 旧密码
     * @param newPass String 新密码
     * @param pwdType int 密码类型
     */
    public GKS_BaseModel modPass(String oldPass, String newPass, int pwdType) {
        // pwdType is not written into the message; only the account id and the old and new
        // passwords go out.
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "change_password");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getUserInfo().defaultAccount);// user_id
            serializer.endTag("", "user_id");
            serializer.startTag("", "old_password");
            serializer.text(oldPass);
            serializer.endTag("", "old_password");
            serializer.startTag("", "new_password");
            serializer.text(newPass);
            serializer.endTag("", "new_password");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "change_password");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                // modPwdResult is still null if no password reply was ever parsed, so it is
                // created here before -9 is set. Unlike the other timeouts, no errMsg is filled
                // in.
                if (modPwdResult == null) {
                    modPwdResult = new GKS_BaseModel();
                }
                modPwdResult.result = "-9";
                return modPwdResult;
            }
        } catch (Exception e) {
            Log.e(getClass().getName() + " exec modPass mehtod error ! ", "" + e);
            // An exception replaces it with a fresh -1 result that carries the mapped message.
            modPwdResult = new GKS_BaseModel();
            modPwdResult.result = "-1";
            modPwdResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                    "-1");
        }
        // When some other reply ends the wait and no password reply has ever been parsed, this can
        // still be null, so callers must allow for that.
        return modPwdResult;
    }

    public void getTodayCashMovement() {
    }

    public void getHistoryCashMovement(String begin_date, String end_date) {
    }

    /***
     * 获取账号列表
     */
    public GKS_AccountMain getAccountList() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // Uses the login id rather than defaultAccount as user_id. The reply's rows become
            // fund accounts in accountMain.
            serializer.startTag("", "account_list");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getLoginId());
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "account_list");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                // A timeout keeps the last parsed account list and marks it -9.
                accountMain.result = "-9";
                accountMain.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(
                        "-9");
                return accountMain;
            }
        } catch (Exception e) {
            Log.e(
                    getClass().getName() + " exec getAccountList mehtod error ! ",
                    "" + e);
        }
        return accountMain;
    }

    /***
     * 查询汇率
     *
     * @param fromType 原货币
     * @param toType   目标货币
     */
    public GKS_CurrencyRateInfo getCurrencyRate(String fromType, String toType) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // Asks for the rate between two currency codes, with a fixed action_in of 1 and the
            // terminal type. The reply gives exch_rate and exch_rate_reverse.
            serializer.startTag("", "query_currencyrate");
            serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
            serializer.startTag("", "user_id");
            serializer.text(getLoginId());
            serializer.endTag("", "user_id");
            serializer.startTag("", "password");
            serializer.text(getLoginPwd());
            serializer.endTag("", "password");
            serializer.startTag("", "terminal_type");
            serializer.text(TERMINAL_TYPE);
            serializer.endTag("", "terminal_type");
            serializer.startTag("", "from_money_type");
            serializer.text(fromType);
            serializer.endTag("", "from_money_type");
            serializer.startTag("", "to_money_type");
            serializer.text(toType);
            serializer.endTag("", "to_money_type");
            serializer.startTag("", "action_in");
            serializer.text("1");
            serializer.endTag("", "action_in");
            serializer.startTag("", "language");
            serializer.text(customLangID + "");
            serializer.endTag("", "language");
            serializer.endTag("", "query_currencyrate");
            serializer.endDocument();
            writer.flush();
            writer.close();
            byte[] bytecontent = datautil.commonMakePackage(deskey,
                    writer.toString());
            ISRECEIVEDATAOVER = false;
            socket_conn.send(bytecontent);
            execWaitData();
            if (!ISRECEIVEDATAOVER) {
                // A timeout keeps the last rates and marks the holder -9, so result must be
                // checked before rate is used.
                currencyRateInfo.result = "-9";
                currencyRateInfo.errMsg = ErrorMapHundSun.getInstance()
                        .getErrorMsg("-9");
                return currencyRateInfo;
            }
        } catch (Exception e) {
            Log.e(getClass().getName()
                    + " exec getCurrencyRate mehtod error ! ", "" + e);
        }
        return currencyRateInfo;
    }

    /***
     * 发送心跳包
     *
     * @param infoId
     */
    public void checkSocket(int infoId) {

        // Builds a fixed 10-byte packet: the length 10 in 4 bytes, protocol 10012 in 2 bytes, then
        // infoId in 4 bytes. The heartbeat thread passes -1.
        byte[] lenData = NumberUtil.intToByteArray(10, 4);
        byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
        byte[] infoData = NumberUtil.intToByteArray(infoId, 4);

        byte[] allDatas = new byte[10];

        NumberUtil.arrayCopy(lenData, allDatas, 0);
        NumberUtil.arrayCopy(protocalData, allDatas, 4);
        NumberUtil.arrayCopy(infoData, allDatas, 6);

        // Sent only while the connection is live and the login flag is true, so heartbeats stop as
        // soon as logout clears the flag. receiveResponse drops replies with 10012 or 10013
        // without ending a request wait.
        if (socket_conn != null && socket_conn.isConnected() && getLoginFlag() == true) {
            socket_conn.send(allDatas);
        }

    }

    /**
     * Handles every packet from the trading connection. It reads the protocol number from the
     * first two bytes, takes the body after the first six, decrypts 31303 bodies with deskey,
     * parses the body as XML and stores the result in the holder named by the root tag. It is
     * synchronized, so replies are parsed one at a time. ISRECEIVEDATAOVER is set in finally only
     * while isOver is still true, so a null, short or push packet, or any parse error, leaves the
     * waiting request to time out.
     */
    @Override
    public synchronized void receiveResponse(byte[] serverResponse) {
        currentResponseActionTime = System.currentTimeMillis();
        boolean isOver = true;
        try {
            // Fewer than two bytes cannot hold a protocol number, so such packets are ignored.
            if (serverResponse == null || serverResponse.length < 2) {
                isOver = false;
                return;
            }
            int num = NumberUtil.byteArrayToInt(serverResponse, 0, 2);
            // Push packets, heartbeat replies included, never end a request wait.
            if (num == 10012 || num == 10013) {  // 推送
                isOver = false;
                return;
            } else {       //非推送
                // The body starts after a six-byte header. A packet of 2 to 5 bytes makes this
                // length negative, and the resulting exception is caught below, so such a packet
                // never ends a wait either.
                byte[] buf = new byte[serverResponse.length - 6];
                System.arraycopy(serverResponse, 6, buf, 0, serverResponse.length - 6);

                byte[] publiclogincontent = null;

                if (num == 31301) {
                    // The challenge reply is kept whole, header included, because sendChangeInfo
                    // reads the protocol number from it again. The flag is set at once and the XML
                    // parsing below is skipped.
                    reChallengeInfo = serverResponse;
                    ISRECEIVEDATAOVER = true;
                    return;

                    // 交易账户登录
                } else if (num == 31303) {
                    // 协议号31303的返回包需用deskey解密
                    publiclogincontent = DES.decryptMode(deskey, buf);

                }

                // Bodies of other protocols are parsed as they arrived, and a null from decryption
                // also falls back to the raw body.
                if (publiclogincontent == null) {
                    publiclogincontent = buf;
                }
                // The text is only logged; the parser below reads the bytes directly.
                String testcontent = new String(publiclogincontent, "utf-8");// 返回的XML
                Log.e("@@@@", "" + testcontent);
                // 解析XML
                DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory
                        .newInstance();
                // Entity references in the reply are left unexpanded.
                mDocumentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory
                        .newDocumentBuilder();
                Document mDocument = mDocumentBuilder
                        .parse(new ByteArrayInputStream(publiclogincontent));
                Element element = mDocument.getDocumentElement();
                String tagName = element.getTagName();
                // login_response and logout_response are checked on their own; every other tag
                // goes through the chain below. A tag that matches nothing, or one of the tags
                // marked as not handled, still sets the flag and ends the wait with every holder
                // unchanged.
                if ("login_response".equalsIgnoreCase(tagName)) { // 登录
                    userInfo = parseLogin(element);
                    Log.e("", "parse Login:" + userInfo);
                }
                if ("logout_response".equalsIgnoreCase(tagName)) {
                    logoutResult = parseResult(element);
                }
                // Both funds queries share one parser and one holder.
                if ("collected_cash_response".equalsIgnoreCase(tagName)
                        || "cash_response".equalsIgnoreCase(tagName)) {
                    fundsInfo = parseFundsInfo(element);
                } else if ("holding_stock_response".equalsIgnoreCase(tagName)) {
                    tradeStock = parseTradeStock(element);
                } else if ("today_order_response".equalsIgnoreCase(tagName)) {
                    todayOrders = parseOrderList(element);
                } else if ("today_trade_response".equalsIgnoreCase(tagName)) {
                    todayTrade = parseTradeList(element);
                } else if ("order_detail_response".equalsIgnoreCase(tagName)) {
                    // 单笔订单明细，不处理
                } else if ("history_order_response".equalsIgnoreCase(tagName)) {
                    historyOrders = parseOrderList(element);
                } else if ("history_trade_response".equalsIgnoreCase(tagName)) {
                    historyTrade = parseTradeList(element);
                } else if ("order_reference_response".equalsIgnoreCase(tagName)) {
                    maxBuy = parseMaxBuy(element);
                } else if ("place_order_response".equalsIgnoreCase(tagName)) {
                    // Place, modify and cancel replies all land in the same orderResult.
                    orderResult = parseOrderResult(element);
                } else if ("modify_order_response".equalsIgnoreCase(tagName)) {
                    orderResult = parseOrderResult(element);
                } else if ("cancel_order_response".equalsIgnoreCase(tagName)) {
                    orderResult = parseOrderResult(element);
                } else if ("change_password_response".equalsIgnoreCase(tagName)) { // 修改密码
                    modPwdResult = parseResult(element);
                } else if ("today_cash_movement_response".equalsIgnoreCase(tagName)) {
                    // 当日的出入金流水账，不处理
                } else if ("history_cash_movement_response".equalsIgnoreCase(tagName)) {
                    // 历史的出入金流水账，不处理
                } else if ("account_list_response".equalsIgnoreCase(tagName)) {
                    accountMain = parseAccountList(element);
                } else if ("query_currencyrate_response".equalsIgnoreCase(tagName)) {
                    currencyRateInfo = parseCurrencyRate(element);
                }
            }
        } catch (Exception e) {
            // Any failure, such as malformed XML, a missing result element in parseLogin or
            // parseCurrencyRate, or a short body, is logged and keeps the flag false.
            Log.e(getClass().getName() + "exec receiveResponse error ! ", "" + e);
            e.printStackTrace();
            isOver = false;
        } finally {
            if (isOver) {
                ISRECEIVEDATAOVER = true;
                System.out.println("ISRECEIVEDATAOVER   :" + ISRECEIVEDATAOVER);
            }
        }
    }

    /**
     * Builds a new user info from a login reply. The result is the text of the first result
     * element; if the reply has no result element, item(0) is null and the call throws, which
     * receiveResponse catches. On "1", each listed field is copied from the first element of that
     * name when it has a text child, and absent tags leave the field unset. On any other result
     * only err_msg is read, and that lookup also throws if the reply has no err_msg element.
     */
    private GKS_UserInfo parseLogin(Element element) {
        GKS_UserInfo userInfo = new GKS_UserInfo();

        String result = null;
        Node resultTextNode = element.getElementsByTagName("result").item(0)
                .getFirstChild();
        if (resultTextNode != null
                && resultTextNode.getNodeType() == Node.TEXT_NODE)
            result = resultTextNode.getNodeValue();
        if ("1".equals(result)) {
            NodeList nodeList = element.getElementsByTagName("default_account");
            Node node;
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        userInfo.defaultAccount = node.getNodeValue();
                    }
                }
            }

            nodeList = element.getElementsByTagName("client_name");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        userInfo.clientName = node.getNodeValue();
                    }
                }
            }

            nodeList = element.getElementsByTagName("client_rights");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        userInfo.clientRights = node.getNodeValue();
                    }
                }
            }

            nodeList = element.getElementsByTagName("last_login");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        userInfo.lastLogin = node.getNodeValue();
                    }
                }
            }

            nodeList = element.getElementsByTagName("station_id");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        userInfo.stationId = node.getNodeValue();
                    }
                }
            }

            nodeList = element.getElementsByTagName("branch_no");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        userInfo.branchNO = node.getNodeValue();
                    }
                }
            }

            nodeList = element.getElementsByTagName("account_type");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        userInfo.accountType = node.getNodeValue();
                    }
                }
            }

            nodeList = element.getElementsByTagName("Market_Account");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        userInfo.marketAccount = node.getNodeValue();
                    }
                }
            }

            nodeList = element.getElementsByTagName("Market_AccountType");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        userInfo.marketAccountType = node.getNodeValue();
                    }
                }
            }
            // errMsg is cleared on success, so null means no error.
            userInfo.errMsg = null;
        } else {
            Node err_msgTextNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
            if (err_msgTextNode != null && err_msgTextNode.getNodeType() == Node.TEXT_NODE)
                userInfo.errMsg = err_msgTextNode.getNodeValue();

        }
        // result is stored in both branches, so a reply whose result element has no text gives
        // null here, which login treats as failure.
        userInfo.result = result;
        return userInfo;
    }

    /**
     * Reads result and err_msg from plain status replies. Unlike parseLogin, it checks each list's
     * length first, so missing tags just leave nulls.
     */
    private GKS_BaseModel parseResult(Element element) {
        GKS_BaseModel resultModel = new GKS_BaseModel();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        Node node;
        if (nodeList != null && nodeList.getLength() > 0) {
            node = nodeList.item(0).getFirstChild();
            if (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    result = node.getNodeValue();
                }
            }
        }
        nodeList = element.getElementsByTagName("err_msg");
        if (nodeList != null && nodeList.getLength() > 0) {
            node = nodeList.item(0).getFirstChild();
            if (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    resultModel.errMsg = node.getNodeValue();
                }
            }
        }

        resultModel.result = result;
        return resultModel;
    }

    /**
     * On result "1", every row element anywhere under the reply becomes one currency entry read
     * from its attributes, and a missing attribute comes back as the empty string from
     * getAttribute. Any other result reads err_msg instead and leaves the list empty.
     */
    private GKS_FundsInfo parseFundsInfo(Element element) {
        GKS_FundsInfo fundsInfo = new GKS_FundsInfo();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        Node node;
        if (nodeList != null && nodeList.getLength() > 0) {
            node = nodeList.item(0).getFirstChild();
            if (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    result = node.getNodeValue();
                }
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element elementitem = (Element) nodeList.item(i);

                GKS_FundsCurrencyInfo currency = new GKS_FundsCurrencyInfo();
                currency.ccyCode = elementitem.getAttribute("ccy_code");
                currency.purchase = elementitem.getAttribute("purchase");
                currency.balance = elementitem.getAttribute("balance");
                currency.cashOnHold = elementitem.getAttribute("cash_onhold");
                currency.creditValue = elementitem.getAttribute("credit_value");
                currency.marginValue = elementitem.getAttribute("margin_value");
                currency.marketValue = elementitem.getAttribute("market_value");
                currency.transferBalance = elementitem.getAttribute("transfer_balance");
                currency.t1Balance = elementitem.getAttribute("t1_balance");
                currency.realBuyBalance = elementitem.getAttribute("real_buy_balance");
                currency.realSellBalance = elementitem.getAttribute("real_sell_balance");
                currency.fetchBalance = elementitem.getAttribute("fetch_balance");
                currency.fetchBalance_t1 = elementitem.getAttribute("fetch_balance_t1");
                currency.fetchBalance_t2 = elementitem.getAttribute("fetch_balance_t2");
                fundsInfo.fundsList.add(currency);
            }
            fundsInfo.errMsg = null;
        } else {
            nodeList = element.getElementsByTagName("err_msg");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        fundsInfo.errMsg = node.getNodeValue();
                    }
                }
            }
        }

        // Set last, after the list is complete, so a funds object with result "1" always carries
        // the full row set of its reply.
        fundsInfo.result = result;
        System.out.println("parseFundsInfo..........");
        return fundsInfo;
    }

    /**
     * Holding rows map the server's attribute names onto the model: qty_use becomes availableQty,
     * cost_price becomes avg_price and qty_onhold becomes qty_on_hold. Codes are zero-filled here,
     * which is the form sellMax and getTradeStockInfo match against.
     */
    private GKS_TradeStock parseTradeStock(Element element) {
        GKS_TradeStock tradeStock = new GKS_TradeStock();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        Node node;
        if (nodeList != null && nodeList.getLength() > 0) {
            node = nodeList.item(0).getFirstChild();
            if (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    result = node.getNodeValue();
                }
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element elementitem = (Element) nodeList.item(i);

                GKS_TradeStockInfo stockInfo = new GKS_TradeStockInfo();
                stockInfo.pos_str = elementitem.getAttribute("pos_str");
                stockInfo.market_code = elementitem.getAttribute("market_code");
                stockInfo.stock_code = elementitem.getAttribute("stock_code");
                stockInfo.stock_code = StockCodeUtil.fillStockCodeByZero(stockInfo.stock_code);//股票代码前补0
                stockInfo.qty = elementitem.getAttribute("qty");// 持有股数
                stockInfo.availableQty = elementitem.getAttribute("qty_use");// 可卖股数
                stockInfo.qty_on_hold = elementitem.getAttribute("qty_onhold");// 挂单中股数
                stockInfo.avg_price = elementitem.getAttribute("cost_price");// 成本价
                stockInfo.real_buy_amount = elementitem.getAttribute("real_buy_amount");
                stockInfo.real_sell_amount = elementitem.getAttribute("real_sell_amount");
                stockInfo.sum_buy_amount = elementitem.getAttribute("sum_buy_amount");
                stockInfo.sum_sell_amount = elementitem.getAttribute("sum_sell_amount");
                stockInfo.correct_amount = elementitem.getAttribute("correct_amount");

                tradeStock.stockList.add(stockInfo);
            }
            tradeStock.errMsg = null;
        } else {
            nodeList = element.getElementsByTagName("err_msg");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        tradeStock.errMsg = node.getNodeValue();
                    }
                }
            }
        }

        tradeStock.result = result;
        return tradeStock;
    }

    /**
     * Used for both today's and history order replies. filled_price goes to averagePrice,
     * order_date and order_time to date and time, and codes are zero-filled as for holdings.
     */
    private GKS_OrderMain parseOrderList(Element element) {
        GKS_OrderMain orderMain = new GKS_OrderMain();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        Node node;
        if (nodeList != null && nodeList.getLength() > 0) {
            node = nodeList.item(0).getFirstChild();
            if (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    result = node.getNodeValue();
                }
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element elementitem = (Element) nodeList.item(i);

                GKS_OrderInfo orderInfo = new GKS_OrderInfo();
                orderInfo.pos_str = elementitem.getAttribute("pos_str");
                orderInfo.orderId = elementitem.getAttribute("order_id");
                orderInfo.marketCode = elementitem.getAttribute("market_code");
                orderInfo.stockCode = elementitem.getAttribute("stock_code");
                orderInfo.stockCode = StockCodeUtil.fillStockCodeByZero(orderInfo.stockCode);//股票代码前补0
                orderInfo.orderSide = elementitem.getAttribute("order_side");
                orderInfo.orderPrice = elementitem.getAttribute("order_price");
                orderInfo.orderQuantity = elementitem.getAttribute("order_qty");
                orderInfo.date = elementitem.getAttribute("order_date");
                orderInfo.time = elementitem.getAttribute("order_time");
                orderInfo.orderStatus = elementitem.getAttribute("order_status");
                orderInfo.filledQuantity = elementitem.getAttribute("filled_qty");
                orderInfo.averagePrice = elementitem.getAttribute("filled_price");
                orderInfo.tradeType = elementitem.getAttribute("trade_type");//交易类型
                orderInfo.seat_no = elementitem.getAttribute("seat_no");
                orderMain.orderList.add(orderInfo);
            }
            orderMain.errMsg = null;
        } else {
            nodeList = element.getElementsByTagName("err_msg");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        orderMain.errMsg = node.getNodeValue();
                    }
                }
            }
        }

        orderMain.result = result;
        return orderMain;
    }

    /**
     * Used for both today's and history trade replies. Rows are read only when result is "1";
     * otherwise err_msg is read.
     */
    private GKS_TradeMain parseTradeList(Element element) {
        GKS_TradeMain tradeMain = new GKS_TradeMain();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        Node node;
        if (nodeList != null && nodeList.getLength() > 0) {
            node = nodeList.item(0).getFirstChild();
            if (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    result = node.getNodeValue();
                }
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element elementitem = (Element) nodeList.item(i);

                GKS_TradeInfo tradeInfo = new GKS_TradeInfo();
                // time first takes pos_str and is then overwritten by filled_time a few steps
                // later, so the stored time is the fill time and pos_str is not kept.
                tradeInfo.time = elementitem.getAttribute("pos_str");
                tradeInfo.orderId = elementitem.getAttribute("order_id");
                tradeInfo.stockCode = elementitem.getAttribute("stock_code");
                tradeInfo.stockCode = StockCodeUtil.fillStockCodeByZero(tradeInfo.stockCode);//股票代码前补0
                tradeInfo.orderSide = elementitem.getAttribute("order_side");
                tradeInfo.filledQuantity = elementitem.getAttribute("filled_qty");
                tradeInfo.tradePrice = elementitem.getAttribute("filled_price");
                tradeInfo.date = elementitem.getAttribute("filled_date");
                tradeInfo.time = elementitem.getAttribute("filled_time");
                tradeMain.tradeList.add(tradeInfo);
            }
            tradeMain.errMsg = null;
        } else {
            nodeList = element.getElementsByTagName("err_msg");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        tradeMain.errMsg = node.getNodeValue();
                    }
                }
            }
        }

        tradeMain.result = result;
        return tradeMain;
    }

    /**
     * On success the text of the first max_buy element becomes the buying power; on failure
     * err_msg is read. Both lookups check the list length first, so a reply without these tags
     * yields nulls.
     */
    private GKS_PowerInfo parseMaxBuy(Element element) {

        GKS_PowerInfo powerInfo = new GKS_PowerInfo();
        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        Node node;
        if (nodeList != null && nodeList.getLength() > 0) {
            node = nodeList.item(0).getFirstChild();
            if (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    result = node.getNodeValue();
                }
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("max_buy");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        powerInfo.maxBuy = node.getNodeValue();
                    }
                }
            }
        } else {
            nodeList = element.getElementsByTagName("err_msg");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        powerInfo.errMsg = node.getNodeValue();
                    }
                }
            }
        }
        powerInfo.result = result;
        return powerInfo;
    }

    /**
     * Takes order_id on success or err_msg on failure. receiveResponse puts this new object in
     * place of the shared orderResult, so an id preset by modifyOrder or cancelOrder is not
     * carried over.
     */
    private GKS_OrderResult parseOrderResult(Element element) {
        GKS_OrderResult orderResult = new GKS_OrderResult();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        Node node;
        if (nodeList != null && nodeList.getLength() > 0) {
            node = nodeList.item(0).getFirstChild();
            if (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    result = node.getNodeValue();
                }
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("order_id");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        orderResult.orderId = node.getNodeValue();
                    }
                }
            }
        } else {
            nodeList = element.getElementsByTagName("err_msg");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        orderResult.errMsg = node.getNodeValue();
                    }
                }
            }
        }

        orderResult.result = result;
        return orderResult;
    }

    /**
     * Each row's fund_account attribute becomes accountId; branch_no, client_rights, restriction
     * and account_type are copied under matching names.
     */
    private GKS_AccountMain parseAccountList(Element element) {
        GKS_AccountMain accountMain = new GKS_AccountMain();

        String result = null;
        NodeList nodeList = element.getElementsByTagName("result");
        Node node;
        if (nodeList != null && nodeList.getLength() > 0) {
            node = nodeList.item(0).getFirstChild();
            if (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    result = node.getNodeValue();
                }
            }
        }
        if ("1".equals(result)) {
            nodeList = element.getElementsByTagName("row");
            if (nodeList != null && nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element elementitem = (Element) nodeList.item(i);
                    GKS_AccountInfo accountInfo = new GKS_AccountInfo();
                    accountInfo.accountId = elementitem.getAttribute("fund_account");
                    accountInfo.branch_no = elementitem.getAttribute("branch_no");
                    accountInfo.client_rights = elementitem.getAttribute("client_rights");
                    accountInfo.restriction = elementitem.getAttribute("restriction");
                    accountInfo.account_type = elementitem.getAttribute("account_type");
                    accountMain.accountList.add(accountInfo);
                }
            }
            accountMain.errMsg = null;
        } else {
            nodeList = element.getElementsByTagName("err_msg");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        accountMain.errMsg = node.getNodeValue();
                    }
                }
            }
        }

        accountMain.result = result;
        return accountMain;
    }

    /**
     * Same shape as parseLogin: the result and err_msg lookups assume those elements exist, so a
     * reply missing the one that is needed throws into the catch in receiveResponse. On "1",
     * exch_rate and exch_rate_reverse fill rate and reversedRate.
     */
    private GKS_CurrencyRateInfo parseCurrencyRate(Element element) {
        GKS_CurrencyRateInfo currencyRate = new GKS_CurrencyRateInfo();
        String result = null;
        Node resultTextNode = element.getElementsByTagName("result").item(0)
                .getFirstChild();
        if (resultTextNode != null
                && resultTextNode.getNodeType() == Node.TEXT_NODE)
            result = resultTextNode.getNodeValue();
        if ("1".equals(result)) {
            NodeList nodeList = element.getElementsByTagName("exch_rate");
            Node node;
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        currencyRate.rate = node.getNodeValue();
                    }
                }
            }
            nodeList = element.getElementsByTagName("exch_rate_reverse");
            if (nodeList != null && nodeList.getLength() > 0) {
                node = nodeList.item(0).getFirstChild();
                if (node != null) {
                    if (node.getNodeType() == Node.TEXT_NODE) {
                        currencyRate.reversedRate = node.getNodeValue();
                    }
                }
            }
            currencyRate.errMsg = null;
        } else {
            Node err_msgTextNode = element.getElementsByTagName("err_msg")
                    .item(0).getFirstChild();
            if (err_msgTextNode != null
                    && err_msgTextNode.getNodeType() == Node.TEXT_NODE)
                currencyRate.errMsg = err_msgTextNode.getNodeValue();

        }
        currencyRate.result = result;
        return currencyRate;
    }

    /**
     * 获取股票的价格和名称
     *
     * @param tradeStock
     * @return
     */
    public GKS_TradeStock getTradeStockInfo(GKS_TradeStock tradeStock) {
        // Adds names, prices and currency from the quote service to the holdings, then derives
        // profit, profit rate and market value. The passed object is updated in place and also
        // returned.
        String stockCode = "";
        if (tradeStock.stockList != null) {
            for (GKS_TradeStockInfo mHolding : tradeStock.stockList) {
                String code = mHolding.stock_code;
                // Each query code is the market prefix, then the stock code, then a comma. Codes
                // already present in the string are skipped, so two holdings 00700 and 00005 in
                // one market give "<p>00700,<p>00005" once the final comma is cut.
                code = StockCodeUtil.marketCodeToPrefix(mHolding.market_code)
                        + code + ",";
                if (code != null && !"".equals(code) && !stockCode.contains(code)) {
                    stockCode = stockCode + code;
                }
            }
            if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }
            // A single POST with pkgtype 10001 and val 1 asks for all codes at once; the reply's
            // DataArr is read as a list of maps.
            Map<String, Object> param = URL.paramsToMapCantainSessionId("code", stockCode,
                    "pkgtype", "10001", "val", "1");
            Map<String, Object> resultMap = Http.post(HOST_URL_6, param, true);
            List<Map<String, Object>> list = (List<Map<String, Object>>) resultMap.get("DataArr");
            // With an empty or missing DataArr nothing is changed, including the derived fields.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < tradeStock.stockList.size(); i++) {
                    GKS_TradeStockInfo stockInfo = tradeStock.stockList.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        // Matching compares the reply's Code with stock_code as stored, without
                        // the prefix. Holdings with no match keep their previous name, price and
                        // currency.
                        if (list.get(j).get("Code").equals(stockInfo.stock_code)) {
                            stockInfo.stockName = (String) list.get(j).get("Name");
                            stockInfo.nominalPrice = (String) list.get(j).get("Price");
                            stockInfo.currencyCode = (String) list.get(j).get("CurrencyCode");
                        }
                    }
                }

                // 计算股票的市值和盈亏情况
                String rate = "";
                int digit = 3;
                double avg_price = 0.0;
                for (int i = 0; i < tradeStock.stockList.size(); i++) {
                    GKS_TradeStockInfo stockInfo = tradeStock.stockList.get(i);
                    // A price that is missing or reads as 0 marks all three derived fields "-", so
                    // a holding with no quote shows no figures rather than a loss of its whole
                    // cost.
                    if (NumberUtil.getDouble(stockInfo.nominalPrice, 0) == 0) {
                        stockInfo.profitLoss = "-";
                        stockInfo.profitLossRate = "-";
                        stockInfo.market_value = "-";
                    } else {
                        // Profit is quantity times the difference between price and cost: 1000
                        // shares at 12.5 with a cost of 10 give 2500.0.
                        stockInfo.profitLoss = String.valueOf(
                                NumberUtil.getDouble(stockInfo.qty, 0)
                                        * (NumberUtil.getDouble(stockInfo.nominalPrice, 0) - NumberUtil.getDouble(stockInfo.avg_price, 0)));
                        avg_price = NumberUtil.getDouble(stockInfo.avg_price, 0);
                        // The rate divides by the cost, so a cost at or below 0.00001 reports "0"
                        // instead. With the numbers above, (12.5 - 10) / 10 * 100 = 25, which
                        // decimalFormat then formats with 3 digits.
                        if (avg_price > 0.00001) {
                            rate = String.valueOf((NumberUtil.getDouble(stockInfo.nominalPrice, 0) - avg_price)
                                    / avg_price * 100);
                            stockInfo.profitLossRate = NumberUtil.decimalFormat(NumberUtil.getDouble(rate, 0), digit);
                        } else {
                            stockInfo.profitLossRate = "0";
                        }
                        // Market value is price times quantity: 12500.0 in the example above.
                        stockInfo.market_value = NumberUtil.getDouble(stockInfo.nominalPrice, 0) * NumberUtil.getDouble(stockInfo.qty, 0) + "";
                    }
                }
            }
        }
        return tradeStock;
    }

    /**
     * 获取当日或历史委托的股票名称
     *
     * @param orderInfo
     * @return
     */
    public GKS_OrderMain getOrderStockName(GKS_OrderMain orderInfo) {
        // Looks up names for order rows the same way getTradeStockInfo does for holdings, but
        // fills in only stockName.
        String stockCode = "";
        if (orderInfo.orderList != null) {
            for (GKS_OrderInfo mHolding : orderInfo.orderList) {
                String code = mHolding.stockCode;
                // Every code gets the prefix for market code "HKG", whatever marketCode the order
                // row holds.
                code = StockCodeUtil.marketCodeToPrefix("HKG") + code + ",";
                if (code != null && !"".equals(code) && !stockCode.contains(code)) {
                    stockCode = stockCode + code;
                }
            }
            if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }
            Map<String, Object> param = URL.paramsToMapCantainSessionId("code", stockCode,
                    "pkgtype", "10001", "val", "1");
            Map<String, Object> resultMap = Http.post(HOST_URL_6, param, true);
            List<Map<String, Object>> list = (List<Map<String, Object>>) resultMap.get("DataArr");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < orderInfo.orderList.size(); i++) {
                    GKS_OrderInfo stockInfo = orderInfo.orderList.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).get("Code").equals(stockInfo.stockCode)) {
                            stockInfo.stockName = (String) list.get(j).get("Name");
                        }
                    }
                }
            }
        }
        return orderInfo;
    }

    public GKS_TradeMain getTradeStockName(GKS_TradeMain trade) {
        // Same name lookup for trade rows. parseTradeList stores no market code, and the "HKG"
        // prefix is used for every row.
        String stockCode = "";
        if (trade.tradeList != null) {
            for (GKS_TradeInfo mHolding : trade.tradeList) {
                String code = mHolding.stockCode;
                code = StockCodeUtil.marketCodeToPrefix("HKG") + code + ",";
                if (code != null && !"".equals(code) && !stockCode.contains(code)) {
                    stockCode = stockCode + code;
                }
            }
            if (stockCode.endsWith(",")) {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }
            Map<String, Object> param = URL.paramsToMapCantainSessionId("code", stockCode,
                    "pkgtype", "10001", "val", "1");
            Map<String, Object> resultMap = Http.post(HOST_URL_6, param, true);
            List<Map<String, Object>> list = (List<Map<String, Object>>) resultMap.get("DataArr");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < trade.tradeList.size(); i++) {
                    GKS_TradeInfo stockInfo = trade.tradeList.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).get("Code").equals(stockInfo.stockCode)) {
                            stockInfo.stockName = (String) list.get(j).get("Name");
                        }
                    }
                }
            }
        }
        return trade;
    }

    /**
     * 查询股票详细信息（获取股票信息）
     *
     * @param stockCode
     * @return
     */
    public QuotationInfo queryStockDetail(final String stockCode) {
        // Fetches one stock's quote by GET with PkgType 10002 and reads its fields from a single
        // JSON object.
        final QuotationInfo quotationInfo = new QuotationInfo();
        String url = new UrlBuilder().setHost("http://quote.example:8080").setPath("/RDS.ashx").append("code", stockCode)
                .append("PkgType", "10002").append("val", "1").build();
        LogUtil.e(TAG, "查询股票信息（交易）url：" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "查询股票信息（交易）result：" + result);
            // result is set to 1 before parsing and goes back to 0 only in the catch blocks.
            // Missing keys do not fail: optString gives "", optInt gives 0 and optDouble gives
            // NaN, which the float cast keeps as NaN.
            quotationInfo.result = 1;
            JSONObject jsonObj = new JSONObject(result);
            quotationInfo.stockName = jsonObj.optString("Name");
            quotationInfo.stockCode = jsonObj.optString("Code");
            quotationInfo.lotSize = jsonObj.optInt("LotSize");
            quotationInfo.nowPrice = (float) jsonObj.optDouble("Now");
            quotationInfo.currency = jsonObj.optString("Currency");
            quotationInfo.sell_1 = (float) jsonObj.optDouble("Sell1");
            quotationInfo.buy_1 = (float) jsonObj.optDouble("Buy1");
        } catch (BaseException e) {
            e.printStackTrace();
            // A request failure and a reply that is not JSON both give result 0 with the same
            // fixed message.
            quotationInfo.result = 0;
            quotationInfo.err_msg = "无法获取股票信息";
        } catch (JSONException e) {
            e.printStackTrace();
            quotationInfo.result = 0;
            quotationInfo.err_msg = "无法获取股票信息";
        }
        return quotationInfo;
    }

    /**
     * 查询买入（卖出）报价
     *
     * @param stockCode
     * @return
     */
    public StockPriceTen queryQuoteDetail(final String stockCode) {
        // Fetches ten price levels per side by GET with pkgType 1. Buy levels come from keys
        // BP0..BP9 with volumes BV0..BV9, and sell levels from SP0..SP9 with SV0..SV9.
        final StockPriceTen realPrice = new StockPriceTen();
        String url = new UrlBuilder().setHost("http://quote.example:8080").setPath("/RDS.ashx").append("code", stockCode)
                .append("pkgType", "1").append("val", "1").build();
        LogUtil.e(TAG, "查询十档报价详细（交易）url：" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "查询十档报价详细（交易）url：" + result);
            realPrice.result = 1;
            JSONObject jsonObj = new JSONObject(result);
            // All ten levels are added to each list whether or not the reply has them, with empty
            // strings for absent keys, so both lists hold exactly ten items on success.
            for (int i = 0; i < 10; i++) {
                PriceItem priceItemBuy = new PriceItem("", jsonObj.optString("BP" + i), jsonObj.optString("BV" + i));
                realPrice.stockPriceTenListBuy.add(priceItemBuy);

                PriceItem priceItemSell = new PriceItem("", jsonObj.optString("SP" + i), jsonObj.optString("SV" + i));
                realPrice.stockPriceTenListSell.add(priceItemSell);
            }
        } catch (BaseException e) {
            e.printStackTrace();
            realPrice.result = 0;
            realPrice.err_msg = "无法获取股票信息";
            LogUtil.e(TAG, "查询十档报价详细（交易）error：" + realPrice.err_msg);
        } catch (JSONException e) {
            e.printStackTrace();
            realPrice.result = 0;
            realPrice.err_msg = "无法获取股票信息";
            LogUtil.e(TAG, "查询十档报价详细（交易）error：" + realPrice.err_msg);
        }
        return realPrice;
    }

    /**
     * 批量查询股票信息
     *
     * @param mStockCodes
     * @return
     */
    public HashMap<String, TradeStockInfo> getTradeStockMarket(ArrayList<String> mStockCodes) {
        // Stays null when no codes are given, so callers can tell no input (null) apart from a
        // failed lookup (an empty map).
        HashMap<String, TradeStockInfo> mDatas = null;
        StringBuilder sb = new StringBuilder();
        if (mStockCodes != null && mStockCodes.size() > 0) {
            // Codes are joined with commas in list order and without de-duplication: [A, B, C]
            // gives "A,B,C".
            sb.append(mStockCodes.get(0));
            for (int i = 1; i < mStockCodes.size(); i++) {
                sb.append(",");
                sb.append(mStockCodes.get(i));
            }
            mDatas = new HashMap<>();
            String url = new UrlBuilder().setHost("http://quote.example:8080").setPath("/RDS.ashx").append("code", sb.toString())
                    .append("pkgType", "10001").append("val", "1").build();
            LogUtil.e(TAG, "批量查询股票信息（交易）url：" + url);
            try {
                String result = JHttp.getString(url);
                LogUtil.e(TAG, "批量查询股票信息（交易）result：" + result);
                JSONObject jsonRoot = new JSONObject(result);
                JSONArray jsonArr = jsonRoot.optJSONArray("DataArr");
                if (jsonArr != null) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject obj = jsonArr.optJSONObject(i);
                        TradeStockInfo stockInfo = new TradeStockInfo();
                        stockInfo.code = obj.optString("Code");
                        stockInfo.name = obj.optString("Name");
                        stockInfo.price = obj.optString("Price");
                        stockInfo.currencyCode = obj.optString("CurrencyCode");
                        stockInfo.close = obj.optString("Close");
                        // Keyed by the reply's Code, so a code that appears twice in the reply
                        // keeps its last entry.
                        mDatas.put(stockInfo.code, stockInfo);
                    }
                }
            } catch (BaseException | JSONException e) {
                // Failures are only logged; the map is returned with whatever entries it held when
                // the error occurred.
                LogUtil.e(TAG, "批量查询股票信息（交易）error：无法获取股票信息");
            }
        }
        return mDatas;
    }

}
