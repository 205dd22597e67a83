/*
 * Runs a singleton client for a simulated trading server over one long-lived socket, plus a few
 * HTTP quote lookups. connect() opens the socket, sends a challenge, waits for receiveResponse to
 * store the server's 31301 reply, derives the DES session key from it, answers with 31302 and
 * starts a heartbeat thread; init() then sends the login and waits until a 31010 or 31001 packet
 * marks the session initialised. Each request method sets REQUESTCODE, clears ISRECEIVEDATAOVER,
 * sends a frame and polls; receiveResponse parses incoming packets into Domain or Table objects,
 * and execDomain/execTable write into the shared model fields, `result` and the completion flag.
 * Those public and private fields are the only hand-off between the sending side and the receiving
 * side, and several request methods are synchronized on the instance so their waits do not
 * overlap.
 */
package com.velverio.iqdii.module.trade.jyb.service;

import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;
import com.velverio.iqdii.module.trade.comm.model.QuotationInfo;
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;
import com.velverio.iqdii.module.trade.comm.model.StockPriceTen;
import com.velverio.iqdii.module.trade.comm.model.TradeStockInfo;
import com.velverio.iqdii.module.trade.comm.service.ConnectionException;
import com.velverio.iqdii.module.trade.jyb.model.JYB_BaseModel;
import com.velverio.iqdii.module.trade.jyb.model.JYB_CashInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_ComissionMap;
import com.velverio.iqdii.module.trade.jyb.model.JYB_Commission;
import com.velverio.iqdii.module.trade.jyb.model.JYB_ExangeInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_ExangeList;
import com.velverio.iqdii.module.trade.jyb.model.JYB_HoldingStock;
import com.velverio.iqdii.module.trade.jyb.model.JYB_HoldingStock_Item;
import com.velverio.iqdii.module.trade.jyb.model.JYB_LoginInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderMain;
import com.velverio.iqdii.module.trade.jyb.model.JYB_OrderResult;
import com.velverio.iqdii.module.trade.jyb.model.JYB_ResetClearResult;
import com.velverio.iqdii.module.trade.jyb.model.JYB_StockPriceLimit;
import com.velverio.iqdii.module.trade.jyb.model.JYB_TradeInfo;
import com.velverio.iqdii.module.trade.jyb.model.JYB_TradeMain;
import com.velverio.iqdii.module.trade.util.DES;
import com.velverio.iqdii.module.trade.util.Domain;
import com.velverio.iqdii.module.trade.util.NumberUtil;
import com.velverio.iqdii.module.trade.util.RsaSocketConn;
import com.velverio.iqdii.module.trade.util.SMXTrader;
import com.velverio.iqdii.module.trade.util.TraderUtil;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.fennoto.trader.Table;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYB_SMXTraderImpl extends SMXTrader {
    /**
     * Upper bound in milliseconds for every poll loop here (challenge reply, login initialisation
     * and data replies); 15 * 1000 = 15000.
     */
    private static final int TIME_OUT = 15 * 1000;
    public static final String TAG = "JYB_TRADE_" + JYB_SMXTraderImpl.class.getSimpleName();
    /**
     * Eager singleton; the constructor is private, so getInstance() is the only way to reach this
     * object and its shared session state.
     */
    private static JYB_SMXTraderImpl dataService = new JYB_SMXTraderImpl();
    private static JYB_DataUtil datautil = new JYB_DataUtil();
    /**
     * Trading-session value copied from the TS property of an "A" domain; only set when that value
     * is non-blank.
     */
    public String ATS;
    /**
     * Account id used as AID in handleOrder; filled from the 31823 login reply and replaced by a
     * "CB" domain whose CO value is non-blank.
     */
    public String ACCOUNTID;
    public String CBCO;
    public JYB_ExangeInfo exangeInfo;
    public JYB_Commission commission;
    /**
     * Session DES key; null until sendChangeInfo runs, then used to encrypt login and request
     * frames and to decrypt 31303 packets.
     */
    public byte[] deskey = null;
    public RsaSocketConn socket_conn;
    /**
     * connect() polls its result; receiveResponse sets it to "1" when the 31301 challenge reply
     * arrives.
     */
    public JYB_BaseModel mChallengeInfoRes = new JYB_BaseModel();
    public JYB_LoginInfo mLoginInfo = new JYB_LoginInfo();
    public JYB_CashInfo mCashInfo = new JYB_CashInfo();
    public JYB_HoldingStock mHoldingStock = new JYB_HoldingStock();
    public JYB_OrderMain todayOrderMain = new JYB_OrderMain();
    public JYB_TradeMain todayTradeMain = new JYB_TradeMain();
    public JYB_OrderMain historyOrderMain = new JYB_OrderMain();
    public JYB_TradeMain historyTradeMain = new JYB_TradeMain();
    public JYB_Model.AccountMain accountMain = new JYB_Model.AccountMain();
    public JYB_ComissionMap comissionList = new JYB_ComissionMap();
    public JYB_ExangeList exangeList = new JYB_ExangeList();
    /**
     * Set to true by the 31823 login reply and reset to false by disconnect().
     */
    public boolean mIsLogined = false;
    /**
     * Set by both 31010 (init done) and 31001 (login failed) so the login wait ends either way;
     * isConnectedAndInited needs it true.
     */
    public boolean mIsInited = false;
    public Boolean orderSuccess = false;
    private String userName;
    /**
     * Status text written by the receive side (for example "1", a system error number, or a reply
     * field) and read then set back to null by the request methods; null means no status came with
     * the reply.
     */
    private String result;// 请求返回值
    /**
     * Protocol number of the request now waiting for a reply, or 0 when none is pending; the 31003
     * handler only publishes error codes while it is 0.
     */
    private int REQUESTCODE;// 请求码
    private JYB_ProtocolMaker protocolMaker = new JYB_ProtocolMaker();
    private JYB_ProtocolParser protocolParser = new JYB_ProtocolParser();
    /**
     * Completion flag shared with the receive side; each request clears it before sending and
     * again in finally, and the reply handlers set it to true.
     */
    private volatile Boolean ISRECEIVEDATAOVER = false;
    /**
     * Whole raw 31301 packet including its two leading protocol bytes, which sendChangeInfo reads
     * back.
     */
    private byte[] reChallengeInfo;
    private JYB_OrderResult orderResult;
    private JYB_ResetClearResult resetClearResult;
    /**
     * Match id of the current session; starts empty, so the first setMatchId call with a non-empty
     * id logs out.
     */
    private String matchId = "";
    private HeartBeatThread mHeartBeatThread;
    /**
     * Pause between heartbeat frames, 5000 ms.
     */
    private final static int heartBeatInterval = 5 * 1000;

    private JYB_SMXTraderImpl() {

    }

    public static JYB_SMXTraderImpl getInstance() {
        return dataService;
    }

    /**
     * 根据服务器返回的挑战信息取得密钥并发送31302应答
     */
    private void sendChangeInfo(byte[] reChallengeInfo) {
        // Acts only when the stored packet really starts with 31301. The bytes after the 2-byte
        // protocol are decrypted with the fixed DES.keyBytes, 24 bytes at offset 32 of the
        // plaintext become the session key, and the whole plaintext is re-encrypted with that key.
        // The reply frame is a 4-byte length counting the whole frame, a 2-byte protocol 31302,
        // then the ciphertext: 48 bytes of ciphertext give a 54-byte frame whose length field is
        // 54.
        int protocolChallengeInfo = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
        if (protocolChallengeInfo == 31301) {// 31301反回并发送31302
            byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
            byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
            this.deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
            byte[] privatekey2content = DES.encryptMode(this.deskey, publiccontent);

            byte[] bytekeycontent = new byte[privatekey2content.length + 6];
            byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
            byte[] protocalData = NumberUtil.intToByteArray(31302, 2);

            NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
            NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
            NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
            socket_conn.send(bytekeycontent);
        }
    }

    /**
     * 连接服务器并完成挑战认证
     */
    private JYB_BaseModel connect() {
        // Returns a model whose result is "1" on success, "-5" when the socket cannot be opened,
        // or "-9" when no challenge reply arrives within TIME_OUT.
        LogUtil.i(TAG, "connect()");

        // A fresh model is needed so the poll below waits for a new 31301 reply instead of seeing
        // a "1" left from an earlier connection.
        mChallengeInfoRes = new JYB_BaseModel();

        // Drops any earlier socket and clears the login and init flags before reconnecting.
        disconnect();
        mIsLogined = false;
        try {

            String server = ServerManager.getInstance().getSimulationTradeServer();

            // The configured server must be "host:port"; the host goes to strs[0] and the port is
            // parsed from strs[1], and only ConnectionException is turned into an error result
            // here.
            String[] strs = server.split(":");

            // The connection is given this instance, which is how incoming packets reach
            // receiveResponse.
            socket_conn = new RsaSocketConn(1, new ServerInfo(strs[0], Integer.parseInt(strs[1]), ""), JYB_SMXTraderImpl.this);

        } catch (ConnectionException e) {
            mChallengeInfoRes.result = "-5";
            mChallengeInfoRes.errMsg = "无法连接服务器";
            return mChallengeInfoRes;
        }
        // 发送挑战信息（认证过程）
        LogUtil.i(TAG, "发送挑战信息（认证过程）");
        byte[] byteconect = protocolMaker.challenge_info();
        socket_conn.send(byteconect);

        // Polls in 5 ms steps, so at most 15000 / 5 = 3000 sleeps; the counter adds only sleep
        // time, so real elapsed time can be longer.
        int time = 0;
        while (!"1".equals(mChallengeInfoRes.result)) {
            if (TIME_OUT <= time) {
                break;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            time += 5;
        }
        if (!mChallengeInfoRes.result.equals("1")) {
            mChallengeInfoRes.result = "-9";
            mChallengeInfoRes.errMsg = "等待应答超时";
            disconnect();
            return mChallengeInfoRes;
        }
        // reChallengeInfo was stored by receiveResponse just before it set the result to "1", so
        // it is ready when the loop above ends.
        sendChangeInfo(reChallengeInfo);
        mChallengeInfoRes.result = "1";

        // Stops any earlier heartbeat thread before starting one for the new socket, so a
        // reconnect does not leave two threads sending.
        if (mHeartBeatThread != null) {
            mHeartBeatThread.close();
        }
        mHeartBeatThread = new HeartBeatThread();
        mHeartBeatThread.start();

        return mChallengeInfoRes;
    }

    /**
     * Closes and forgets the socket and clears both session flags; cached account data is kept,
     * unlike logout().
     */
    public void disconnect() {
        LogUtil.i(TAG, "close socket");
        if (socket_conn != null) {
            socket_conn.closeAll();
            socket_conn = null;
        }
        mIsLogined = false;
        mIsInited = false;
    }

    /**
     * Ends the session and replaces every cached model with a new empty instance, so data from one
     * match or account is not shown for the next. Also called from setMatchId and from
     * receiveResponse on login failure -4.
     */
    public void logout() {
        disconnect();
        LogUtils.d("logout");
        mChallengeInfoRes = new JYB_BaseModel();
        mLoginInfo = new JYB_LoginInfo();
        mCashInfo = new JYB_CashInfo();
        mHoldingStock = new JYB_HoldingStock();
        todayOrderMain = new JYB_OrderMain();
        todayTradeMain = new JYB_TradeMain();
        historyOrderMain = new JYB_OrderMain();
        historyTradeMain = new JYB_TradeMain();
        accountMain = new JYB_Model.AccountMain();
        comissionList = new JYB_ComissionMap();
        commission = new JYB_Commission();
        exangeList = new JYB_ExangeList();
        exangeInfo = new JYB_ExangeInfo();

        if (mHeartBeatThread != null && mHeartBeatThread.isAlive) {
            mHeartBeatThread.close();
        }
    }

    /**
     * The gate every query uses before deciding whether to log in again: the socket must exist and
     * be connected and a 31010 or 31001 must have arrived.
     */
    public boolean isConnectedAndInited() {
        return mIsInited && socket_conn != null && socket_conn.isConnected();
    }

    /**
     * Sends no cash request of its own; it returns mCashInfo as filled by the "CB" domain the
     * server pushes after login, logging in first when the session is not up. A login failure
     * copies the login result and message into the returned cash model.
     */
    public JYB_CashInfo getCashInfo(String loginId, String matchNo) {
        LogUtil.e(TAG, "开始收取资金");
        // Switching to another match logs out first, so cash data from the previous match is
        // dropped.
        setMatchId(matchNo);
        LogUtils.d(matchNo);
        if (!isConnectedAndInited()) {
            mLoginInfo = init(loginId, "", "", "", matchNo);

            if (!"1".equals(mLoginInfo.result)) {
                mCashInfo.result = mLoginInfo.result;
                mCashInfo.errMsg = mLoginInfo.errMsg;
            }
        }
        LogUtil.e(TAG, "收取资金完成");
        return mCashInfo;
    }

    /**
     * Returns mHoldingStock as filled by the "SR" table the receive side handles, logging in first
     * if needed; a login failure copies its status into the holdings model.
     */
    public JYB_HoldingStock getHoldingStock(String loginId, String matchNo) {
        setMatchId(matchNo);
        LogUtils.d(matchNo);
        if (!isConnectedAndInited()) {
            mLoginInfo = init(loginId, "", "", "", matchNo);

            if (!"1".equals(mLoginInfo.result)) {
                mHoldingStock.result = mLoginInfo.result;
                mHoldingStock.errMsg = mLoginInfo.errMsg;
            }
        }
        LogUtil.e(TAG, "收取持仓完成");
        return mHoldingStock;
    }

    /**
     * Returns the today-trade list filled by "TH" and "CMSS_TT" replies; init() writes mLoginInfo
     * itself, so it can be checked even though its return value is not assigned. A failed login is
     * reported as "-8" with the login message.
     */
    public JYB_TradeMain getTodayTreadMain(String loginId, String matchNo) {
        setMatchId(matchNo);
        if (!isConnectedAndInited()) {
            init(loginId, "", "", "", matchNo);
            if (!"1".equals(mLoginInfo.result)) {
                todayTradeMain.result = "-8";
                todayTradeMain.errMsg = mLoginInfo.errMsg;
            }
        }
        return todayTradeMain;
    }

    /**
     * Same pattern as getTodayTreadMain for today's orders, filled by "CMSS_TO" replies; a failed
     * login becomes "-8".
     */
    public JYB_OrderMain getTodayOrderMain(String loginId, String matchNo) {
        setMatchId(matchNo);
        if (!isConnectedAndInited()) {
            init(loginId, "", "", "", matchNo);
            if (!"1".equals(mLoginInfo.result)) {
                todayOrderMain.result = "-8";
                todayOrderMain.errMsg = mLoginInfo.errMsg;
            }
        }
        return todayOrderMain;
    }

    /**
     * Any id different from the stored one triggers logout(), e.g. stored "" and new "A1" logs out
     * and then stores "A1"; the same id again keeps the session.
     */
    private void setMatchId(String matchNo) {
        if (!matchId.equals(matchNo)) {
            logout();
        }

        matchId = matchNo;
    }

    /**
     * True when a non-empty match id is stored.
     */
    private boolean isInMatch() {
        return matchId != null && !"".equals(matchId);
    }

    /**
     * Returns the cached login model when the session is already up; otherwise it logs out,
     * reconnects, sends the login frame encrypted with deskey and waits up to TIME_OUT for 31010
     * or 31001. The result is "1" after a 31823 reply, the failure code from 31001, or "-9" when
     * no login reply set a result at all.
     */
    public synchronized JYB_LoginInfo init(String loginId, String pwd, String softVersion, String accountId, String matchNo) {
        LogUtil.e(TAG, "init()");
        if (isConnectedAndInited()) {
            return mLoginInfo;
        }

        // logout() also nulls the socket, so the connect branch below runs on this path.
        logout();
        mLoginInfo = new JYB_LoginInfo();
        if (socket_conn == null || !socket_conn.isConnected()) {
            LogUtil.i(TAG, "login");
            JYB_BaseModel res = connect();
            if (!"1".equals(res.result)) {
                mLoginInfo.result = res.result;
                mLoginInfo.errMsg = res.errMsg;
                return mLoginInfo;
            }
        }

        // 发送登陆信息
        byte[] byteconect = protocolMaker.makeLogin(loginId, pwd, softVersion, accountId, matchNo, deskey);
        LogUtil.e(TAG, "用户登录:username:" + loginId + "MatchNo:" + matchNo);
        socket_conn.send(byteconect);
        // 等待此次登录初始化完毕
        execWaitLogin();

        // A result still null or empty means no 31823 or 31001 reply arrived; that is reported as
        // a login timeout and the socket is closed.
        if (!"1".equals(mLoginInfo.result) && (mLoginInfo.result == null || mLoginInfo.result.equals(""))) {
            mLoginInfo.result = "-9";
            mLoginInfo.errMsg = "客户端登录超时";
            disconnect();
            return mLoginInfo;
        }

        if (!mIsInited && (mLoginInfo.result == null || mLoginInfo.result.equals(""))) {
            mLoginInfo.result = "-8";
            mLoginInfo.errMsg = "客户端初始化超时";
        }

        return mLoginInfo;
    }

    /**
     * Reports success unconditionally; the list itself is filled by "CMSS_ACCOUNT_INFO" tables on
     * the receive side.
     */
    public JYB_Model.AccountMain getAccountList() {
        accountMain.result = "1";
        return accountMain;
    }

    /**
     * Sends a 31804 query for the account and date range and waits for the reply; orders land in
     * historyOrderMain through execDomain/execTable. Returns "-8" on login failure, "-64" on
     * timeout, the status left in `result` if the reply carried one, or "1".
     */
    public synchronized JYB_OrderMain getOrderHistory(String accountId, String market_code, String beginDate, String endDate, String loginId, String matchNo) {
        setMatchId(matchNo);
        if (!isConnectedAndInited()) {
            mLoginInfo = init(loginId, "", "", "", matchNo);
            if (!"1".equals(mLoginInfo.result)) {
                historyOrderMain.result = "-8";
                historyOrderMain.errMsg = mLoginInfo.errMsg;
                return historyOrderMain;
            }
        }

        LogUtil.e(TAG, "查询历史委托：" + "accountId:" + accountId + "  market_code:" + market_code + "  beginDate:" + beginDate + "  endDate:" + endDate);
        // The request frame is built from protocol 31804, the account id, both dates converted by
        // dateConvertString, and the session key.
        byte[] historyorder = datautil.selecthistoryorder(31804, accountId, datautil.dateConvertString(beginDate), datautil.dateConvertString(endDate), deskey);

        try {
            // REQUESTCODE and the flag are set before sending so a reply that arrives right after
            // send() is not lost by a later reset.
            REQUESTCODE = 31804;
            ISRECEIVEDATAOVER = false;
            socket_conn.send(historyorder);
            execWaitData();
            // The flag still false means execWaitData ran out its 15 seconds without a completing
            // reply.
            if (!ISRECEIVEDATAOVER) {
                result = "-64";
                historyOrderMain.result = result;
                return historyOrderMain;
            } else if (result != null) {
                historyOrderMain.result = result;
                result = null;
                return historyOrderMain;
            } else {
                ISRECEIVEDATAOVER = false;
            }
        } catch (Exception e) {
            // Socket timeouts map to "-64" like a wait timeout; any other exception becomes "-1".
            if (e instanceof SocketTimeoutException) {
                historyOrderMain.result = "-64";
            } else {
                historyOrderMain.result = "-1";
            }
            return historyOrderMain;
        } finally {
            REQUESTCODE = 0;
            ISRECEIVEDATAOVER = false;
        }
        // Reached when the flag was set but no status came with it, as with a "CMSS_HO" or "TH"
        // table reply.
        historyOrderMain.result = "1";
        return historyOrderMain;
    }

    /**
     * Same request/wait pattern as getOrderHistory with protocol 31807; trades land in
     * historyTradeMain. A null accountId forces the init path, which returns the cached login at
     * once when already connected.
     */
    public synchronized JYB_TradeMain getTradeHistory(String accountId, String beginDate, String endDate, String loginId, String matchNo) {
        setMatchId(matchNo);
        if (isConnectedAndInited() && accountId != null) {

        } else {
            mLoginInfo = init(loginId, "", "", "", matchNo);
            if (!"1".equals(mLoginInfo.result)) {
                historyTradeMain.result = "-8";
                historyTradeMain.errMsg = mLoginInfo.errMsg;
                return historyTradeMain;
            }
        }

        LogUtil.e(TAG, "查询历史成交：" + "accountId:" + accountId + "  beginDate:" + beginDate + "  endDate:" + endDate);
        Domain domain = new Domain();
        // Built with the same helper as the order history request, only the protocol number
        // differs.
        byte[] historyorder = datautil.selecthistoryorder(31807, accountId, datautil.dateConvertString(beginDate), datautil.dateConvertString(endDate), deskey);

        try {

            REQUESTCODE = 31807;
            ISRECEIVEDATAOVER = false;
            socket_conn.send(historyorder);
            execWaitData();
            // Reset straight after the wait as well as in finally.
            REQUESTCODE = 0;
            if (!ISRECEIVEDATAOVER) {
                historyTradeMain.result = "-64";
                return historyTradeMain;
            } else {

                // A status from the reply is handed back and cleared; without one the method falls
                // through to "1".
                if (result != null) {
                    String res = result;
                    result = null;
                    historyTradeMain.result = res;
                    return historyTradeMain;
                }
            }
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                historyTradeMain.result = "-64";
            } else {
                historyTradeMain.result = "-1";
            }
            return historyTradeMain;
        } finally {
            REQUESTCODE = 0;
            ISRECEIVEDATAOVER = false;
        }

        historyTradeMain.result = "1";

        return historyTradeMain;
    }

    /**
     * Builds an "OR" domain from the arguments plus ACCOUNTID from login, sends it as protocol
     * 31008 and waits for a reply. It does not check or open the connection, so a session must
     * already be up. Returns "-9" on timeout, "-1" on other errors, or the status the reply left
     * in `result`.
     */
    public synchronized JYB_OrderResult handleOrder(String orderId, String orderType, String orderMode, String stockCode, String price, String priceType, String quantity, String broken,
                                       String marketCode) {
        // Must be a new object before sending, since a "CMSS_ORDER_REQUEST_FAIL" reply writes its
        // code and message into this instance.
        orderResult = new JYB_OrderResult();
        // Preset so a reply that completes the wait without setting a status, such as a "CMSS_TT"
        // domain, is reported as "-1"; a "CMSS_TO" domain sets it to "1".
        result = "-1";

        Domain domain = new Domain("OR", "");
        domain.AddProp("OAT", orderType);
        domain.AddProp("OID", orderId);
        domain.AddProp("AID", ACCOUNTID);
        domain.AddProp("SC", stockCode);
        domain.AddProp("EC", marketCode);
        domain.AddProp("OS", orderMode);
        domain.AddProp("OP", price);
        domain.AddProp("OTP", priceType);
        domain.AddProp("IB", broken);
        domain.AddProp("OQ", quantity);
        LogUtil.e(TAG, "下单" + " domain 请求数据：" + domain.toString());
        // Packs the domain, encrypts it with the session key and frames it as protocol 31008.
        byte[] byteconect = datautil.commonDomain(domain, deskey, 31008);
        try {
            REQUESTCODE = 31008;
            ISRECEIVEDATAOVER = false;
            socket_conn.send(byteconect);
            execWaitData();

            REQUESTCODE = 0;
            if (!ISRECEIVEDATAOVER) {
                orderResult.result = "-9";
            } else {
                if (result != null) {
                    orderResult.result = result;
                    result = null;
                }
            }
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                orderResult.result = "-9";
            } else {
                orderResult.result = "-1";
            }
        } finally {
            REQUESTCODE = 0;
            ISRECEIVEDATAOVER = false;
        }
        return orderResult;
    }

    /**
     * Looks up price limits over HTTP and returns them keyed by stock code; on any fetch or JSON
     * failure the map is returned empty or with only the entries parsed before the error.
     */
    public HashMap<String, JYB_StockPriceLimit> queryStockLimit(String stockCode, Request req) {
        StockPriceTen realPrice = new StockPriceTen();

        String url = new UrlBuilder().setHost("http://quotes.example").setPath("/jybapp/price/stock/base").append("code", stockCode).append(req).build();
        LogUtil.e(TAG, "查询A股涨跌（交易）url：" + url);

        HashMap<String, JYB_StockPriceLimit> mTradeStockInfo = new HashMap<>();
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "查询A股涨跌（交易）url：" + result);
            realPrice.result = 1;
            try {
                if (result != null && result.length() > 0) {
                    // Every % is escaped before decoding, so URLDecoder leaves percent signs alone
                    // and only turns + into spaces: "5%+1" becomes "5%25+1" and decodes to "5% 1".
                    result = result.replace("%", "%25");
                    result = URLDecoder.decode(result, "utf-8");
                }
            } catch (Exception e) {
                // A decode failure leaves an empty string, which new JSONObject rejects with
                // JSONException, so the method ends with an empty map.
                result = "";
                e.printStackTrace();
            }
            JSONObject jsonData = new JSONObject(result);

            // Only a response with result 1 is read; getString throws on a missing field, which
            // stops the loop, and a repeated code keeps the last entry.
            if (jsonData.getInt("result") == 1) {
                JSONObject data = jsonData.getJSONObject("data");
                if (data != null) {
                    JSONArray list = data.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JYB_StockPriceLimit limit = new JYB_StockPriceLimit();
                        JSONObject obj = list.getJSONObject(i);
                        limit.zt = obj.getString("zt");
                        limit.dt = obj.getString("dt");
                        limit.zs = obj.getString("zs");
                        limit.code = obj.getString("code");
                        mTradeStockInfo.put(limit.code, limit);
                    }
                }
            }
        } catch (BaseException e) {
            e.printStackTrace();
            realPrice.result = 0;
            realPrice.err_msg = "无法获取股票信息";
            LogUtil.e(TAG, "查询A股涨跌（交易）error：" + realPrice.err_msg);
        } catch (JSONException e) {
            e.printStackTrace();
            realPrice.result = 0;
            realPrice.err_msg = "无法获取股票信息";
            LogUtil.e(TAG, "查询A股涨跌（交易）error：" + realPrice.err_msg);
        }
        return mTradeStockInfo;
    }

    /**
     * Fetches one quote over HTTP. result is set to 1 before parsing and reset to 0 with a message
     * if the fetch or JSON parse fails. The opt* getters never throw on missing keys: absent
     * strings become "", LotSize becomes 0, and absent prices become NaN after the float cast.
     */
    public QuotationInfo queryStockDetail(String stockCode) {
        QuotationInfo quotationInfo = new QuotationInfo();

        String url = new UrlBuilder().setHost("http://quotes.example:8080").setPath("/RDS.ashx").append("code", stockCode).append("PkgType", "10002").append("val", "1").build();

        Log.e("oooooooooo", "查询股票信息（交易）url：" + url);
        try {
            String result = JHttp.getString(url);

            Log.e("oooooooooo", "查询股票信息（交易）result：" + result);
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
     * Fetches ten bid and ten ask levels, keys BP0..BP9/BV0..BV9 and SP0..SP9/SV0..SV9, index 0
     * added first; volumes go through JNumber.changeUnit with the stock code. Missing keys become
     * empty strings instead of errors, and a failed fetch or parse leaves result 0 with a message.
     */
    public StockPriceTen queryQuoteDetail(String stockCode) {
        StockPriceTen realPrice = new StockPriceTen();

        String url = new UrlBuilder().setHost("http://quotes.example:8080").setPath("/RDS.ashx").append("code", stockCode).append("pkgType", "1").append("val", "1").build();
        LogUtil.e(TAG, "查询十档报价详细（交易）url：" + url);
        try {
            String result = JHttp.getString(url);
            LogUtil.e(TAG, "查询十档报价详细（交易）url：" + result);
            realPrice.result = 1;
            JSONObject jsonObj = new JSONObject(result);
            for (int i = 0; i < 10; i++) {
                PriceItem priceItemBuy = new PriceItem("", jsonObj.optString("BP" + i), JNumber.changeUnit(stockCode, jsonObj.optString("BV" + i)));
                realPrice.stockPriceTenListBuy.add(priceItemBuy);
                PriceItem priceItemSell = new PriceItem("", jsonObj.optString("SP" + i), JNumber.changeUnit(stockCode, jsonObj.optString("SV" + i)));
                realPrice.stockPriceTenListSell.add(priceItemSell);
            }
            realPrice.PrvClose = jsonObj.optString("PrvClose");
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
     * Fills name, price, close and currency for each holding from one batch quote lookup, then
     * backfills the displayed price. Rows are matched by their bare stock_code, so a row is
     * updated only when a returned Code equals that code without the market prefix.
     */
    public JYB_HoldingStock getStockName(JYB_HoldingStock holdingStocks) {
        LogUtil.e(TAG, "请求股票名称和现价");
        ArrayList<String> stockCodes = new ArrayList<>();
        if (null != holdingStocks.rows) {
            for (JYB_HoldingStock_Item mHolding : holdingStocks.rows) {
                String code = mHolding.stock_code;
                // The batch request uses market-prefixed codes built from each row's market_code.
                code = StockUtil.marketCodeToPrefix(mHolding.market_code) + code;
                stockCodes.add(code);
            }
        }

        HashMap<String, TradeStockInfo> mDatas = getTradeStockMarket(stockCodes);

        // A null or empty lookup result leaves all rows untouched, including the price fallback
        // below.
        if (mDatas != null && mDatas.size() > 0) {
            for (JYB_HoldingStock_Item mHolding : holdingStocks.rows) {
                if (mDatas.get(mHolding.stock_code) != null) {
                    mHolding.stockName = mDatas.get(mHolding.stock_code).name;
                    mHolding.nominalPrice = mDatas.get(mHolding.stock_code).price;
                    mHolding.close_price = mDatas.get(mHolding.stock_code).close;
                    mHolding.ccy = mDatas.get(mHolding.stock_code).currencyCode;
                } else {
                    // Rows without quote data get their market code as currency when it is HK, SH
                    // or SZ; other markets keep their existing value.
                    if (mHolding.market_code.equals("HK")) {
                        mHolding.ccy = "HK";
                    } else if (mHolding.market_code.equals("SH")) {
                        mHolding.ccy = "SH";
                    } else if (mHolding.market_code.equals("SZ")) {
                        mHolding.ccy = "SZ";
                    }
                }

                // Fallback order for the shown price: the quoted price, then close_price, then
                // prevclose. For example, a nominal "0" with an empty close_price gives prevclose.
                if (TextUtils.isEmpty(mHolding.nominalPrice) || NumberUtil.getDouble(mHolding.nominalPrice, 0) == 0) {
                    if (TextUtils.isEmpty(mHolding.close_price) || NumberUtil.getDouble(mHolding.close_price, 0) == 0) {
                        mHolding.nominalPrice = mHolding.prevclose;
                    } else {
                        mHolding.nominalPrice = mHolding.close_price;
                    }
                }
            }
        }
        return holdingStocks;
    }

    /**
     * Joins the codes with commas, so ["a","b","c"] gives "a,b,c", and issues one HTTP request for
     * all of them. Returns null for a null or empty list; otherwise a map keyed by each returned
     * Code (a repeated Code keeps the last), left empty or partly filled if the fetch or parse
     * fails.
     */
    public HashMap<String, TradeStockInfo> getTradeStockMarket(ArrayList<String> stockCodes) {
        StringBuilder sb = new StringBuilder();
        HashMap<String, TradeStockInfo> mDatas = null;
        if (null != stockCodes && stockCodes.size() > 0) {
            sb.append(stockCodes.get(0));
            for (int i = 1; i < stockCodes.size(); i++) {
                sb.append(",").append(stockCodes.get(i));
            }

            mDatas = new HashMap<>();
            String url = new UrlBuilder().setHost("http://quotes.example:8080").setPath("/RDS.ashx").append("code", sb.toString()).append("pkgType", "10001").append("val", "1").build();
            LogUtil.e(TAG, "批量查询股票信息（交易）url：" + url);
            try {
                String result = JHttp.getString(url);
                LogUtil.e(TAG, "批量查询股票信息（交易）result：" + result);
                JSONObject jsonObj = new JSONObject(result);
                JSONArray jsonArr = jsonObj.optJSONArray("DataArr");
                if (jsonArr != null) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject obj = jsonArr.optJSONObject(i);
                        TradeStockInfo stockInfo = new TradeStockInfo();
                        stockInfo.code = obj.optString("Code");
                        stockInfo.name = obj.optString("Name");
                        stockInfo.price = obj.optString("Price");
                        stockInfo.currencyCode = obj.optString("CurrencyCode");
                        stockInfo.close = obj.optString("Close");
                        mDatas.put(stockInfo.code, stockInfo);
                    }
                }
            } catch (BaseException | JSONException e) {
                LogUtil.e(TAG, "批量查询股票信息（交易）error：无法获取股票信息");
            }
        }

        return mDatas;
    }

    /**
     * Asks the server to reset the account for the given match with a "CMS_RESET_ACCOUNT" domain
     * as protocol 31827, logging in first if needed. The "CMS_RESET_RESPONSE" handler puts its RR
     * value into `result`, which becomes the returned status; a timeout gives "-9" and other
     * errors give "-1".
     */
    public synchronized JYB_ResetClearResult resetClearAccount(String loginId, String matchId) {
        resetClearResult = new JYB_ResetClearResult();
        setMatchId(matchId);
        if (!isConnectedAndInited()) {
            mLoginInfo = init(loginId, "", "", "", matchId);

            if (!"1".equals(mLoginInfo.result)) {
                resetClearResult.result = mLoginInfo.result;
                resetClearResult.errMsg = mLoginInfo.errMsg;
                return resetClearResult;
            }
        }


        // Preset so a wait ended by a reply that carries no status reports "-1".
        result = "-1";

        Domain domain = new Domain("CMS_RESET_ACCOUNT", "");
        domain.AddProp("MN", matchId);
        LogUtil.e("JYB_TRADE" + TAG, "重置清零" + " domain 请求数据：" + domain.toString());
        byte[] byteconect = datautil.commonDomain(domain, deskey, 31827);
        try {
            REQUESTCODE = 31827;
            ISRECEIVEDATAOVER = false;
            socket_conn.send(byteconect);
            execWaitData();

            REQUESTCODE = 0;
            if (!ISRECEIVEDATAOVER) {
                resetClearResult.result = "-9";
            } else {
                if (result != null) {
                    resetClearResult.result = result;
                    result = null;
                }
            }
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                resetClearResult.result = "-9";
            } else {
                resetClearResult.result = "-1";
            }
        } finally {
            REQUESTCODE = 0;
            ISRECEIVEDATAOVER = false;
        }

        return resetClearResult;
    }

    /**
     * 接收长连接数据
     */
    @Override
    public void receiveResponse(byte[] data) {
        // The first two bytes are the outer protocol. A 31303 packet is DES-decrypted with deskey,
        // and its decrypted block starts with a 6-byte header whose bytes 4 and 5 hold the inner
        // protocol; `six` then marks where the body starts. Other packets are handled as they
        // stand with an offset of 0, and their outer number is used for dispatch.
        if (data == null || data.length < 2) {
            return;
        }

        int num = NumberUtil.byteArrayToInt(data, 0, 2);
        LogUtil.i(TAG, "protocol：  " + num);

        byte[] buf = new byte[data.length - 2];
        System.arraycopy(data, 2, buf, 0, buf.length);

        // 判断是否加密
        byte[] content;
        int publicnum;
        int six = 0;
        if (num == 31303) {
            content = DES.decryptMode(this.deskey, buf);
            // 解密后包协议
            publicnum = NumberUtil.byteArrayToInt(content, 4, 2);
            six = 6;
        } else if (num == 10012 || num == 31003) {// 未加密的心跳等协议不处理
            return;
        } else if (num == 31301) {// 安全协议确认步骤1
            LogUtil.i(TAG, "获取到挑战信息");
            // The packet is stored before the result is set, because setting the result releases
            // connect(), which then reads reChallengeInfo right away.
            reChallengeInfo = data;
            mChallengeInfoRes.result = "1";
            return;
        } else {
            content = buf;
            publicnum = num;
        }

        // Size of a length-prefixed header that some replies carry before the packed body; 0 when
        // there is none.
        int appadd = 0;
        switch (publicnum) {
            case 31823:// 客户登录成功应答
                LogUtil.e(TAG, "protocol：客户登录成功应答  31823");
                // Fixed-width reply read from offset 6: two 4-byte fields are skipped, BT fills
                // 14–33 and BA 34–53, two more 4-byte fields are skipped, ACCOUNTID fills 62–81,
                // TraderID 82–101, and UAPID 102–151, all GBK text.
                int index = 6;

                index += 4;

                index += 4;

                String BT = NumberUtil.byteToString(content, index, 20, "gbk");
                index += 20;

                String BA = NumberUtil.byteToString(content, index, 20, "gbk");
                index += 20;

                index += 4;

                index += 4;

                ACCOUNTID = NumberUtil.byteToString(content, index, 20, "gbk");
                index += 20;

                String TraderID = NumberUtil.byteToString(content, index, 20, "gbk");
                index += 20;

                String UAPID = NumberUtil.byteToString(content, index, 50, "gbk");

                mIsLogined = true;
                // A non-empty result is what init() checks to tell a completed login from a
                // timeout.
                mLoginInfo.result = "1";

                LogUtil.e(TAG, "登录信息：" + "account:" + ACCOUNTID + "TraderID" + TraderID + "UAPID" + UAPID);
                break;
            case 31002:// 第一次登陆成功
                LogUtil.i(TAG, "protocol：第一次登陆成功   31002");
                break;
            case 31010:// 登陆成功，登录信息初始化完毕
                LogUtil.e(TAG, "protocol：登陆成功，登录信息初始化完毕 31010");
                // Ends execWaitLogin inside init().
                mIsInited = true;
                break;
            case 31001:// 登陆失败
                LogUtil.e(TAG, "protocol：登陆失败  31001");
                // The failure code is a 4-byte integer at offset 6. For -4, logout() replaces
                // mLoginInfo with a fresh object, and the code and message are written into that
                // new object, which init() returns.
                int fail_state_code = NumberUtil.byteArrayToInt(content, 6, 4);
                String errMsg = "登录失败";
                if (fail_state_code == -4) {
                    errMsg = "登录失败，请重新登录交易宝帐号";
                    logout();
                }
                mLoginInfo.result = fail_state_code + "";
                mLoginInfo.errMsg = errMsg;
                // Set even on failure so init() stops waiting at once instead of running out the
                // login timeout.
                mIsInited = true;
                break;
            case 31003:// 系统级错误
                LogUtil.i(TAG, "protocol：系统级错误  31003");
                // A 2-byte error number at offset 6. Only numbers up to 10000 are stored in
                // `result`, and the completion flag is not set, so a pending request still waits
                // until its own timeout.
                String sys_error_result = String.valueOf(NumberUtil.byteArrayToInt(content, 6, 2));
                // 判断是否是系统错误号 <=10000
                Integer result = Integer.valueOf(sys_error_result);
                if (result <= 10000) {
                    this.result = sys_error_result;
                    // With no request pending, a code that is at most 0 and found in tradeerrcode
                    // publishes the errcode entry at the same index to TraderUtil and resets its
                    // repeat-login marker.
                    if (REQUESTCODE == 0) {
                        int error_code = Integer.parseInt(this.result);
                        for (int i = 0; i < JYB_DataUtil.tradeerrcode.length; i++) {
                            if (JYB_DataUtil.tradeerrcode[i] == error_code && error_code <= 0) {
                                String sys_error_code = String.valueOf(JYB_DataUtil.errcode[i]);
                                TraderUtil.sys_error_code = sys_error_code;
                                TraderUtil.isRepeatLogin = 0;
                            }
                        }
                    }
                }
                break;
            case 31005:
            case 31802:
            case 31805:
                // These replies carry a 2-byte header length at offset `six`, and that header is
                // skipped. With six = 6 and a header size of 10, appadd = 12 and the table body
                // starts at byte 18 and runs to the end. Content of 2 bytes or fewer skips
                // nothing.
                Table table = new Table();
                // 是否要减去一些不用解析信息的长度
                if (null != content) {
                    if (content.length > 2) {
                        int size = NumberUtil.byteArrayToInt(content, six, 2);
                        appadd = 2 + size;
                    }
                }

                int f = six + appadd;
                byte[] bufferbyte = Domain.byteArrayToByte(content, f, content.length - six - appadd);
                table.DePack(bufferbyte);
                table.setPagenum(publicnum);
                execTable(table);
                break;
            case 31803:
            case 31806:
                table = new Table();
                // 是否要减去一些不用解析信息的长度
                if (null != content) {
                    if (content.length > 2) {
                        int size = NumberUtil.byteArrayToInt(content, six, 2);
                        appadd = 2 + size;
                    }
                }
                // These two protocols have 8 more bytes before the body: with six = 6 and a header
                // size of 10, appadd = 20 and the body starts at byte 26.
                appadd += 8;

                f = six + appadd;
                bufferbyte = Domain.byteArrayToByte(content, f, content.length - six - appadd);
                table.DePack(bufferbyte);
                table.setPagenum(publicnum);
                execTable(table);
                break;
            case 31200:
                LogUtil.i(TAG, "protocol：domain数据  31200");
                // 31200 has no extra header, so the body starts right after `six`.
                Domain domain = new Domain();
                bufferbyte = Domain.byteArrayToByte(content, six + appadd, content.length - six - appadd);
                domain.DePack(bufferbyte);
                domain.setPagenum(publicnum);
                execDomain(domain);
                break;
            case 31016:
                LogUtil.i(TAG, "protocol：历史成交  31016");
                // Same header skip as the 31005 group, but the body is unpacked as a single Domain
                // rather than a Table.
                domain = new Domain();
                // 是否要减去一些不用解析信息的长度
                if (null != content) {
                    if (content.length > 2) {
                        int size = NumberUtil.byteArrayToInt(content, six, 2);
                        appadd = 2 + size;
                    }
                }

                f = six + appadd;
                bufferbyte = Domain.byteArrayToByte(content, f, content.length - six - appadd);
                domain.DePack(bufferbyte);
                domain.setPagenum(publicnum);
                execDomain(domain);
                break;
            case 31801:
                // A table with no extra header to skip.
                table = new Table();
                bufferbyte = Domain.byteArrayToByte(content, six + appadd, content.length - six - appadd);
                table.DePack(bufferbyte);
                table.setPagenum(publicnum);
                execTable(table);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches a parsed domain on its type and copies its properties into the shared models.
     * Reply types that answer a request also set `result` and/or ISRECEIVEDATAOVER, which releases
     * the waiting request method.
     */
    private void execDomain(Domain domain) {
        if (null != domain) {
            LogUtils.e("domain 数据：" + domain.toString());
            // A "CB" domain whose CO value is non-blank names the account (ACCOUNTID, CBCO); one
            // whose CO is null or empty carries the cash figures instead.
            if ("CB".equals(domain.getType())) {// 账户账号事务响应
                String co = domain.GetVal("CO");
                if (co == null || "".equals(co.trim())) {
                    ;
                } else {
                    ACCOUNTID = domain.getName();
                    CBCO = co;
                }

                if ((domain.GetVal("CO") == null || domain.GetVal("CO").equals(""))) {
                    mCashInfo.accountId = domain.getName();
                    mCashInfo.accountType = domain.GetVal("TI");
                    mCashInfo.PP = domain.GetVal("PP");
                    mCashInfo.account_balance = domain.GetVal("AB");
                    mCashInfo.cash_on_hold = domain.GetVal("COH");
                    mCashInfo.today_buy = domain.GetVal("TB");
                    mCashInfo.today_sell = domain.GetVal("TS");
                    mCashInfo.DT = domain.GetVal("DT");
                    mCashInfo.DTM = domain.GetVal("DTM");
                    mCashInfo.CL = domain.GetVal("CL");
                    mCashInfo.ME = domain.GetVal("ME");
                    mCashInfo.marginValue = domain.GetVal("MV");
                    mCashInfo.today_total_commission = domain.GetVal("CV");
                    mCashInfo.ST = domain.GetVal("ST");
                    mCashInfo.market_type = domain.GetVal("MT");
                    // 交易宝字段
                    mCashInfo.FHF = domain.GetVal("FHF");
                    mCashInfo.FPL = domain.GetVal("FPL");
                    mCashInfo.FIM = domain.GetVal("FIM");
                    mCashInfo.FMM = domain.GetVal("FMM");
                    mCashInfo.FHF = domain.GetVal("FHF");
                    // 比赛相关
                    mCashInfo.today_in_money = domain.GetVal("TODAY_IN_MONEY");
                    mCashInfo.today_out_money = domain.GetVal("TODAY_OUT_MONEY");
                    mCashInfo.total_in_money = domain.GetVal("TOTAL_IN_MONEY");
                    mCashInfo.total_out_money = domain.GetVal("TOTAL_OUT_MONEY");
                    mCashInfo.total_asset_yesterday = domain.GetVal("TOTAL_ASSET_YESTERDAY");
                    mCashInfo.account_initasset = domain.GetVal("INITIAL_ASSET");
                    String re_seset_num = domain.GetVal("RE_RESET_NUM");
                    // An empty or "-1" reset count leaves the earlier value in place.
                    if (!TextUtils.isEmpty(re_seset_num) && !"-1".equals(re_seset_num)) {
                        mCashInfo.re_reset_num = domain.GetVal("RE_RESET_NUM");
                    }

                    // Marks the cash model as filled, which getCashInfo hands back to its caller.
                    mCashInfo.result = "1";
                }
            } else if ("C".equals(domain.getType())) {// 手续费信息
                // Fee rates are published to the static TraderUtil.FeeInfo, not kept on this
                // instance.
                JYB_Model.FeeInfo feeInfo = new JYB_Model.FeeInfo();
                feeInfo.CR = domain.GetVal("CR");
                feeInfo.MC = domain.GetVal("MC");
                feeInfo.SR = domain.GetVal("SR");
                feeInfo.LR = domain.GetVal("LR");
                feeInfo.TF = domain.GetVal("TF");
                feeInfo.TS = domain.GetVal("TS");
                feeInfo.TSL = domain.GetVal("TSL");
                feeInfo.SS = domain.GetVal("SS");
                feeInfo.MSS = domain.GetVal("MSS");
                feeInfo.XSS = domain.GetVal("XSS");
                TraderUtil.FeeInfo = feeInfo;
            } else if ("T".equals(domain.getType())) {// 账户应答事务
                String udpi = domain.GetVal("UDPI");
                if (udpi == null || "".equals(udpi.trim())) {
                    ;
                } else {
                }
                String att = domain.GetVal("ATT");
                if (att == null || "".equals(att)) {
                    ;
                } else {
                    if ("1".equals(att)) {

                    }
                }
                // Of the "T" domain's values, only a non-empty UN has an effect: it becomes
                // TraderUtil.tradeUser.
                userName = domain.GetVal("UN");
                if (userName == null || "".equals(userName)) {
                    ;
                } else {
                    TraderUtil.tradeUser = userName;
                }
            } else if ("A".equals(domain.getType())) {// 账号列表
                String ts = domain.GetVal("TS");
                if (ts == null || "".equals(ts.trim())) {
                    ;
                } else {
                    ATS = ts;
                }
            } else if ("TO".equals(domain.getType())) {// 委托返回
                // Upsert by orderId into the history orders: the list is searched from the end, at
                // most one earlier entry with the same id is removed, and the new one is appended,
                // so the latest version ends up last.
                List<JYB_OrderInfo> lists = historyOrderMain.orderList;
                JYB_OrderInfo orderInfo = getOrderInfo(domain);
                for (int z = lists.size() - 1; z >= 0; z--) {
                    JYB_OrderInfo list_orderInfo = lists.get(z);
                    if (list_orderInfo != null && list_orderInfo.orderId.equals(orderInfo.orderId)) {
                        lists.remove(z);
                        break;
                    }
                }
                lists.add(orderInfo);
                // Together with the flag this completes a pending request with status "1".
                result = "1"; // 解析完毕
                ISRECEIVEDATAOVER = true;
                if (REQUESTCODE == 0) {

                } else {

                }
            } else if ("TH".equals(domain.getType())) {// 成交返回
                // Today's trades are appended with no duplicate check, unlike orders.
                if (todayTradeMain == null) {
                    todayTradeMain = new JYB_TradeMain();
                }
                List<JYB_TradeInfo> lists = todayTradeMain.tradeList;

                // 生成推送的tradeInfo
                JYB_TradeInfo tradeInfo = getTradeInfo(domain);
                lists.add(tradeInfo);
                result = "1";
                ISRECEIVEDATAOVER = true;
                if (REQUESTCODE == 0) {

                }

            } else if ("CMSS_CHANGEPASS_NOTICE".equals(domain.getType())) {
                // A password-change notice completes the wait with its NT value as status.
                result = domain.GetVal("NT");
                ISRECEIVEDATAOVER = true;
            } else if ("CMSS_TO".equals(domain.getType())) {
                // Same upsert by orderId as the "TO" case, but into today's orders, which are then
                // marked filled.
                if (todayOrderMain == null) {
                    todayOrderMain = new JYB_OrderMain();
                }

                JYB_OrderInfo orderInfo = getOrderInfo(domain);

                List<JYB_OrderInfo> lists = todayOrderMain.orderList;

                for (int i = lists.size() - 1; i >= 0; i--) {
                    JYB_OrderInfo listsorderInfo = lists.get(i);
                    if (listsorderInfo.orderId.equals(orderInfo.orderId)) {
                        lists.remove(i);
                        break;
                    }
                }
                lists.add(orderInfo);
                todayOrderMain.result = "1";
                result = "1"; // 解析完毕
                ISRECEIVEDATAOVER = true;
                if (REQUESTCODE == 0) {

                }
            } else if ("CMSS_TT".equals(domain.getType())) {
                // Appends a trade and completes the wait without setting `result`, so a pending
                // handleOrder keeps its preset "-1".
                if (todayTradeMain == null) {
                    todayTradeMain = new JYB_TradeMain();
                }

                JYB_TradeInfo tradeInfo = getTradeInfo(domain);
                List<JYB_TradeInfo> lists = todayTradeMain.tradeList;
                lists.add(tradeInfo);
                todayTradeMain.result = "1";
                ISRECEIVEDATAOVER = true;
                if (REQUESTCODE == 0) {

                }
            } else if ("CMSS_ORDER_REQUEST_FAIL".equals(domain.getType())) {
                // Writes into the orderResult created by the latest handleOrder call; `result`
                // then takes the DS text, and handleOrder copies that into orderResult.result.
                orderResult.result = domain.GetVal("CD");
                orderResult.errMsg = domain.GetVal("DS");
                result = domain.GetVal("DS");
                ISRECEIVEDATAOVER = true;
            } else if ("CMM".equals(domain.getType())) {
                // Keeps one commission entry per MKT value, the most recently received;
                // `commission` also holds that latest one.
                commission = new JYB_Commission();
                commission.market = domain.GetVal("MKT");
                commission.commissionRate = domain.GetVal("CR");
                commission.minCommission = domain.GetVal("MC");
                commission.stamp = domain.GetVal("SR");
                commission.leve = domain.GetVal("LR");
                commission.tariff = domain.GetVal("TF");
                commission.stockSettlementCosts = domain.GetVal("SS");
                commission.minStockSettlementCosts = domain.GetVal("MSS");
                commission.maxStockSettlementCosts = domain.GetVal("XSS");
                if (comissionList.commissions.size() > 0 && comissionList.commissions.get(commission.market) != null) {
                    comissionList.commissions.remove(commission.market);
                }
                comissionList.commissions.put(commission.market, commission);
            } else if ("EXR".equals(domain.getType())) {
                // Drops earlier rates for the same basic/trade currency pair, then appends the new
                // rate.
                exangeInfo = new JYB_ExangeInfo();
                exangeInfo.basic_currency = domain.GetVal("BASIC_CURRENCY");
                exangeInfo.trade_currency = domain.GetVal("TRADE_CURRENCY");
                exangeInfo.buy_exchange = domain.GetVal("BUY_EXCHANGE");
                exangeInfo.sell_exchange = domain.GetVal("SELL_EXCHANGE");
                if (exangeList.exangeInfos.size() > 0) {
                    for (int i = 0; i < exangeList.exangeInfos.size(); i++) {
                        JYB_ExangeInfo exangeInfo_temp = exangeList.exangeInfos.get(i);
                        if (exangeInfo_temp.basic_currency.equals(exangeInfo.basic_currency) && exangeInfo_temp.trade_currency.equals(exangeInfo.trade_currency)) {
                            exangeList.exangeInfos.remove(i);
                        }
                    }
                }
                exangeList.exangeInfos.add(exangeInfo);
            } else if ("CMS_RESET_RESPONSE".equals(domain.getType())) {
                // The RR value becomes the status returned by resetClearAccount.
                result = domain.GetVal("RR");
                ISRECEIVEDATAOVER = true;
            }
        }

    }

    /**
     * Turns a parsed table into model rows according to its type. Row count is val_index / index
     * rounded up, so index must be non-zero: 23 and 5 give 4 remainder 3, hence 5 rows, while 20
     * and 5 give exactly 4.
     */
    private void execTable(Table table) {
        if (table != null) {
            LogUtil.e(TAG, "table 数据：" + table.toString());
            int index = table.getIndex();
            int val_index = table.getVal_index();
            int ind;
            if (val_index % index == 0) {
                ind = val_index / index;
            } else {
                ind = val_index / index + 1;
            }
            if ("SR".equals(table.getType())) {
                // Holdings are replaced wholesale, and rows the parser returns as null are
                // skipped; this case does not set the completion flag.
                mHoldingStock = new JYB_HoldingStock();
                for (int j = 0; j < ind; j++) {
                    Domain domain = table.GetRec(j);

                    JYB_HoldingStock_Item vals = protocolParser.getStock(domain);
                    if (vals != null) {
                        mHoldingStock.rows.add(vals);
                    }
                }
                mHoldingStock.result = "1";
            } else if ("TO".equals(table.getType())) {
                if (historyOrderMain == null) {
                    historyOrderMain = new JYB_OrderMain();
                }
                List<JYB_OrderInfo> lists = historyOrderMain.orderList;
                for (int j = 0; j < ind; j++) {
                    Domain domain = table.GetRec(j);
                    JYB_OrderInfo orderInfo = getOrderInfo(domain);
                    for (int z = lists.size() - 1; z >= 0; z--) {
                        JYB_OrderInfo list_orderInfo = lists.get(z);
                        if (list_orderInfo != null && list_orderInfo.orderId.equals(orderInfo.orderId)) {
                            lists.remove(z);
                            break;
                        }
                    }
                    lists.add(orderInfo);
                }
            } else if ("TH".equals(table.getType())) {
                if (historyTradeMain == null) {
                    historyTradeMain = new JYB_TradeMain();
                }
                List<JYB_TradeInfo> lists = historyTradeMain.tradeList;
                for (int j = 0; j < ind; j++) {
                    Domain domain = table.GetRec(j);
                    JYB_TradeInfo tradeInfo = getTradeInfo(domain);
                    for (int z = lists.size() - 1; z >= 0; z--) {
                        JYB_TradeInfo list_TradeInfo = lists.get(z);
                        if (list_TradeInfo != null && list_TradeInfo.orderId.equals(tradeInfo.orderId)) {
                            lists.remove(z);
                            break;
                        }
                    }
                    lists.add(tradeInfo);
                }
                ISRECEIVEDATAOVER = true;
            } else if ("CMSS_ACCOUNT_INFO".equals(table.getType())) {
                if (accountMain == null) {
                    accountMain = new JYB_Model.AccountMain();
                }
                List<JYB_Model.AccountInfo> lists = accountMain.accountList;
                for (int j = 0; j < ind; j++) {
                    Domain domain = table.GetRec(j);
                    JYB_Model.AccountInfo accountInfo = new JYB_Model.AccountInfo();
                    accountInfo.accountId = domain.GetVal("ID");
                    accountInfo.market = domain.GetVal("MT");
                    accountInfo.accountNote = domain.GetVal("AN");
                    accountInfo.totalChargerMount = domain.GetVal("TCA");
                    accountInfo.iscalProfitRate = domain.GetVal("CPR");
                    accountInfo.startDate = domain.GetVal("GST");
                    accountInfo.endDate = domain.GetVal("GET");
                    accountInfo.Stock_Prop = domain.GetVal("ST");
                    for (int z = lists.size() - 1; z >= 0; z--) {
                        JYB_Model.AccountInfo list_AccountInfo = lists.get(z);
                        if (list_AccountInfo != null && list_AccountInfo.accountId.equals(accountInfo.accountId)) {
                            lists.remove(z);
                            break;
                        }
                    }
                    lists.add(accountInfo);
                }
                ISRECEIVEDATAOVER = true;
            } else if ("CMSS_TO".equals(table.getType())) {
                if (todayOrderMain == null) {
                    todayOrderMain = new JYB_OrderMain();
                }
                List<JYB_OrderInfo> lists = todayOrderMain.orderList;
                for (int j = 0; j < ind; j++) {
                    Domain domain = table.GetRec(j);
                    JYB_OrderInfo orderInfo = getOrderInfo(domain);
                    for (int z = lists.size() - 1; z >= 0; z--) {
                        JYB_OrderInfo listsOrderInfo = lists.get(z);
                        if (orderInfo.orderId.equals(listsOrderInfo.orderId)) {
                            lists.remove(z);
                            break;
                        }
                    }
                    lists.add(orderInfo);
                }
                todayOrderMain.result = "1";
                ISRECEIVEDATAOVER = true;
                if (REQUESTCODE == 0) {

                }
            } else if ("CMSS_TT".equals(table.getType())) {
                if (todayTradeMain == null) {
                    todayTradeMain = new JYB_TradeMain();
                }
                List<JYB_TradeInfo> lists = todayTradeMain.tradeList;
                for (int j = 0; j < ind; j++) {
                    Domain domain = table.GetRec(j);
                    JYB_TradeInfo treadInfo = getTradeInfo(domain);
                    lists.add(treadInfo);
                }
                todayTradeMain.result = "1";
                ISRECEIVEDATAOVER = true;
                if (REQUESTCODE == 0) {
                }
            } else if ("CMSS_HO".equals(table.getType())) {
                historyOrderMain = new JYB_OrderMain();
                List<JYB_OrderInfo> lists = historyOrderMain.orderList;
                for (int j = 0; j < ind; j++) {
                    Domain domain = table.GetRec(j);
                    JYB_OrderInfo orderInfo = getOrderInfo(domain);
                    lists.add(orderInfo);
                }
                historyOrderMain.result = "1";
                ISRECEIVEDATAOVER = true;
            } else if ("CMSS_HT".equals(table.getType())) {
                historyTradeMain = new JYB_TradeMain();
                List<JYB_TradeInfo> lists = historyTradeMain.tradeList;
                for (int j = 0; j < ind; j++) {
                    Domain domain = table.GetRec(j);
                    JYB_TradeInfo treadInfo = getTradeInfo(domain);
                    lists.add(treadInfo);
                }
                historyTradeMain.result = "1";
                ISRECEIVEDATAOVER = true;
            }
        }
    }

    /**
     * Maps a trade record's keys onto a trade model; the price comes from OP and the market from
     * EC.
     */
    private JYB_TradeInfo getTradeInfo(Domain domain) {
        JYB_TradeInfo tradeInfo = new JYB_TradeInfo();
        tradeInfo.orderId = domain.GetVal("OID");
        tradeInfo.accountId = domain.GetVal("AID");
        tradeInfo.date = domain.GetVal("DT");
        tradeInfo.time = domain.GetVal("TM");
        tradeInfo.stockCode = domain.GetVal("SC");
        tradeInfo.orderSide = domain.GetVal("OS");
        tradeInfo.tradePrice = domain.GetVal("OP");
        tradeInfo.filledQuantity = domain.GetVal("FQ");
        tradeInfo.market_code = domain.GetVal("EC");
        tradeInfo.fee = domain.GetVal("FE");
        tradeInfo.stocktype = domain.GetVal("ST");

        return tradeInfo;
    }

    /**
     * Maps an order record's keys onto an order model; status is OSS, filled quantity FQ,
     * outstanding quantity OSQ and ordered quantity OQ.
     */
    private JYB_OrderInfo getOrderInfo(Domain domain) {
        JYB_OrderInfo orderInfo = new JYB_OrderInfo();
        orderInfo.orderId = domain.GetVal("OID");
        orderInfo.accountId = domain.GetVal("AID");
        orderInfo.date = domain.GetVal("DT");
        orderInfo.time = domain.GetVal("TM");
        orderInfo.stockCode = domain.GetVal("SC");
        orderInfo.market_code = domain.GetVal("EC");
        orderInfo.orderType = domain.GetVal("OT");
        orderInfo.orderSide = domain.GetVal("OS");
        orderInfo.orderPrice = domain.GetVal("OP");
        orderInfo.priceType = domain.GetVal("OTP");
        orderInfo.broken = domain.GetVal("IB");
        orderInfo.mondyHold = domain.GetVal("MH");
        orderInfo.orderFee = domain.GetVal("FT");
        orderInfo.averageprice = domain.GetVal("AV");
        orderInfo.stocktype = domain.GetVal("ST");
        orderInfo.filledQuantity = domain.GetVal("FQ");
        orderInfo.osQuantity = domain.GetVal("OSQ");
        orderInfo.orderQuantity = domain.GetVal("OQ");
        orderInfo.orderStatus = domain.GetVal("OSS");
        orderInfo.hostMessage = domain.GetVal("HT");

        return orderInfo;
    }

    /**
     * Returns a new TradeStockInfo with nothing copied from the domain.
     */
    private TradeStockInfo getStock(Domain domain) {
        TradeStockInfo tradeStockInfo = new TradeStockInfo();

        return tradeStockInfo;
    }

    /**
     * Empty override; closing the socket happens in disconnect().
     */
    @Override
    public void closeConnection() {

    }

    /**
     * Copies an object graph by Java serialization through in-memory streams, so every object in
     * the graph must be Serializable. Any failure is printed and null is returned.
     */
    public static Object deepClone(Object obj) {
        Object dc = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.close();
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream bis = new ObjectInputStream(bais);
            dc = bis.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dc;
    }

    /**
     * Reports true for every order id.
     */
    @Override
    public boolean isExistOrderInfo(String orderId) {
        return true;
    }

    /**
     * 等待返回数据
     */
    private void execWaitData() {
        /**
         * 每100毫秒检测一次，最长等待 TIME_OUT 毫秒
         */
        int time = 0;
        // At 100 ms per step the loop sleeps at most 150 times; it returns quietly on timeout, and
        // callers tell success from timeout by checking ISRECEIVEDATAOVER. An interrupt is printed
        // and the loop keeps going.
        while (!ISRECEIVEDATAOVER) {
            if (TIME_OUT <= time) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            time += 100;
        }

    }

    // 客户初始化时使用，登陆
    private void execWaitLogin() {
        // Waits in 5 ms steps, at most 3000 of them, and ends early once 31010 or 31001 sets
        // mIsInited.
        int time = 0;
        while (!mIsInited) {
            if (TIME_OUT <= time) {
                break;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            time += 5;
        }
    }

    /**
     * 发送心跳信息
     */
    private void checkSocket(int infoId) {
        // A 10-byte frame: a 4-byte length of 10 that counts the whole frame, protocol 10012, and
        // a 4-byte info id (the heartbeat passes -1). Nothing is sent when the socket is gone or
        // disconnected, and incoming unencrypted 10012 packets are dropped by receiveResponse.
        byte[] lenData = NumberUtil.intToByteArray(10, 4);
        byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
        byte[] infoData = NumberUtil.intToByteArray(infoId, 4);

        byte[] allDatas = new byte[10];
        NumberUtil.arrayCopy(lenData, allDatas, 0);
        NumberUtil.arrayCopy(protocalData, allDatas, 4);
        NumberUtil.arrayCopy(infoData, allDatas, 6);
        if (null != socket_conn && socket_conn.isConnected())
            socket_conn.send(allDatas);
    }

    /**
     * Sends a heartbeat every heartBeatInterval until close() is called. The flag is volatile so
     * close() from another thread is seen, but close() does not interrupt, so stopping can take up
     * to one interval; any exception, including an interrupt during sleep, ends the loop silently.
     */
    class HeartBeatThread extends Thread {
        private volatile boolean isAlive = true;

        @Override
        public void run() {
            try {
                while (isAlive) {
                    Log.e("JYB_Send心跳", "send 心跳");
                    checkSocket(-1);
                    sleep(heartBeatInterval);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Only clears the flag; the thread ends after its current sleep.
         */
        public void close() {
            isAlive = false;
        }
    }

}
