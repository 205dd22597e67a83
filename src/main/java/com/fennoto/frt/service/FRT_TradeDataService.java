/*
 * Runs the trading session of the FRT module as one shared instance: a socket link to the trade
 * server, HTTP calls to the price server, and parsing of the trade-server list. login resets all
 * session state, opens the socket, sends an RSA-encrypted challenge, waits for the public
 * isChallengeResponsed flag and reChallengeInfo to be set from outside, answers with a DES-wrapped
 * key, and only then sends the login packet. Each socket request builds a result map with "result"
 * set to "" and a protocol number, queues it in requestQueue, sends the bytes packed by
 * protocalPacker, and polls the map until another thread writes a non-empty result or the 15000 ms
 * budget runs out. The quote methods must call encrypt before addByUrl, because the token, random
 * value and AES text pass between them through instance fields. getTradeServerList downloads a
 * text list, splits it into "cms_server_" blocks and hands ServerInfo objects to callbacks on the
 * main thread.
 */
package com.fennoto.frt.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.velverio.iqdii.module.base.BaseException;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.trade.comm.service.URL;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.sina.weibo.sdk.utils.MD5;
import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.PriceItem;
import com.velverio.iqdii.module.trade.comm.model.QuotationInfo;
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;
import com.velverio.iqdii.module.trade.comm.model.StockPriceTen;
import com.fennoto.frt.comm.service.AESOperator;
import com.velverio.iqdii.module.trade.comm.service.ConnectionException;
import com.velverio.iqdii.module.trade.util.DES;
import com.velverio.iqdii.module.trade.util.Domain;
import com.velverio.iqdii.module.trade.util.RSA;
import com.fennoto.frt.comm.util.NumberUtil;
import com.fennoto.frt.comm.util.StringHelper;
import com.fennoto.frt.model.FRT_AccountMain;
import com.fennoto.frt.model.FRT_BaseModel;
import com.fennoto.frt.model.FRT_ChargeInfo;
import com.fennoto.frt.model.FRT_ClickNumInfo;
import com.fennoto.frt.model.FRT_FundsInfo;
import com.fennoto.frt.model.FRT_OrderMain;
import com.fennoto.frt.model.FRT_OrderResult;
import com.fennoto.frt.model.FRT_TradeMain;
import com.fennoto.frt.model.FRT_TradeStock;
import com.fennoto.frt.model.FRT_UserInfo;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:FRT版交易模块中的 登录、查询流水记录、查询成交、查询资金、查询股票、查询报价、挂单业务在本类实现
 */
public class FRT_TradeDataService {
    private final String systemType = "Android";
    /**
     * Created by login with arguments (1, FRT_TradeGlobal.serverIndex, this) and closed and nulled
     * by initData; every socket method checks that it is non-null and connected before sending.
     */
    public FRT_RsaSocketConn socket_conn;
    /**
     * Key under which each request map stores its protocol number (31000 for login, 31008 for
     * orders and so on), so a queued map can be matched to a reply type.
     */
    public static final String REQUEST_PROTOCAL_KEY = "request_protocal";
    public static final String REQUEST_FIRST_LOGIN = "firstlogin";
    /**
     * Value "" under this key means still pending; "1" means success, "-99" means no connection or
     * an exception, and "-64" means the wait timed out.
     */
    public static final String REQUEST_RESULT_KEY = "result";
    public static final String REQUEST_RESULT_SUCCESS = "1";
    public static final String NO_SERVICE_RESULT_CODE = "-99";
    public static final String RESPONSE_TIMEOUT_RESULT_CODE = "-64";
    /**
     * Message type of the client challenge packet; responseServerChallenge answers a 31301 reply
     * with type 31302, this value plus 2.
     */
    public static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
    public static int msgnum = 0;
    private static FRT_DataUtil datautil = new FRT_DataUtil();
    /**
     * 自身采用饿汉式实现单例
     */
    private static FRT_TradeDataService dataServiceImpl = new FRT_TradeDataService();

    private static final String TERMINAL_TYPE = "ANDROID";
    private String LOG_TAG;
    private FRT_UserInfo userInfo = new FRT_UserInfo();
    private FRT_FundsInfo fundsInfo = new FRT_FundsInfo();
    private FRT_TradeStock tradeStock = new FRT_TradeStock();
    private FRT_AccountMain accountMain = new FRT_AccountMain();
    private FRT_OrderResult orderResult = new FRT_OrderResult();
    private FRT_OrderMain todayOrders = new FRT_OrderMain();
    private FRT_OrderMain historyOrders = new FRT_OrderMain();
    private FRT_TradeMain todayTrade = new FRT_TradeMain();
    private FRT_TradeMain historyTrade = new FRT_TradeMain();
    private FRT_BaseModel modPwdResult;

    /**
     * Built in the constructor with a back-reference to this service; it packs each request into
     * bytes and parses incoming packets passed in by receiveResponse.
     */
    protected FRT_TradeProtocalHandler protocalPacker;

    /**
     * Holds the result maps of requests that were sent but not yet answered; initData replaces it
     * with a new empty queue, so maps still pending from an earlier session are dropped with the
     * old one.
     */
    private ConcurrentLinkedQueue<Map<String, Object>> requestQueue;
    /**
     * The server's reply to the challenge; login reads it only after isChallengeResponsed turns
     * true, and initData clears it.
     */
    public byte[] reChallengeInfo;

    /**
     * Flag that execWaitData polls to end its wait early.
     */
    private boolean ISRECEIVEDATAOVER = false;

    private boolean isWhile = false;
    private int whileTime = 5000;

    /**
     * Session key of 24 bytes, taken from the decrypted server challenge in
     * responseServerChallenge; it is null until that handshake step and again after initData.
     */
    private byte[] deskey = null;
    /**
     * Wait budget in milliseconds shared by the challenge wait in login, waittingForResponse and
     * execWaitData; the loops count sleep time only, so the real wait is somewhat longer than 15
     * s.
     */
    private int receiveDataTimeout = 15000;

    /**
     * Package-level access to the session key; it returns null before the handshake has finished.
     */
    byte[] getDeskey() {
        return deskey;
    }

    /**
     * Public so the receiving side can set it when the challenge reply arrives; login polls it and
     * then resets it to false before it answers.
     */
    public boolean isChallengeResponsed = false;

    /**
     * The constructor is private, so the eager static instance below is the only one.
     */
    private FRT_TradeDataService() {
        protocalPacker = new FRT_TradeProtocalHandler(this);
    }

    public static FRT_TradeDataService getInstance() {
        return dataServiceImpl;
    }

    public ConcurrentLinkedQueue<Map<String, Object>> getRequestQueue() {
        return requestQueue;
    }

    /**
     * @Description: 数据初始化
     */
    private void initData() {
        // Returns the service to its logged-out state: it closes the connection, clears the
        // handshake data, starts a fresh request queue, resets the global charge info and
        // reported-data caches and clears the login flags; login calls it first, so each login
        // starts on a new connection.
        isChallengeResponsed = false;
        reChallengeInfo = null;
        deskey = null;
        if (socket_conn != null) {
            socket_conn.closeAll();
            socket_conn = null;
        }
        requestQueue = new ConcurrentLinkedQueue<Map<String, Object>>();
        FRT_TradeGlobal.chargeInfo = new FRT_ChargeInfo();
        FRT_GlobalUtilTrade.reportedFundsInfo = null;
        FRT_GlobalUtilTrade.reportedTradeStock = null;
        FRT_GlobalUtilTrade.reportedTrade = null;
        FRT_GlobalUtilTrade.reportedCashMovement = null;
        FRT_GlobalUtilTrade.reportedStockMovement = null;

        // checkSocket only sends its probe while flag_trade_logined is true, so the probe stops
        // from this point.
        FRT_TradeGlobal.flag_trade_logined = false;
        FRT_TradeGlobal.isReLogin = false;
        FRT_TradeGlobal.clearAccountInfo();
    }

    /***
     * 创建Socket连接，发送登陆请求，等待登陆信息返回
     *
     * @param requestParam
     * @return
     */
    public Map<String, Object> login(Map<String, Object> requestParam) {
        // The steps must run in this order: connect, send the challenge, wait for the challenge
        // reply, send the key reply, then send the login packet and wait for its result.
        initData();
        FRT_TradeGlobal.isLoging = true;
        // Copies the caller's parameters, so the result and protocol keys added here leave the
        // caller's map unchanged; the returned map holds the original parameters plus the outcome.
        Map<String, Object> userInfoJson = new HashMap<String, Object>(requestParam);
        try {
            userInfoJson.put(REQUEST_RESULT_KEY, "");
            socket_conn = new FRT_RsaSocketConn(1, FRT_TradeGlobal.serverIndex, this);
            if (!socket_conn.isConnected()) {
                userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
                return userInfoJson;
            }
            byte[] challengeInfo = getChallengeInfo();
            socket_conn.send(challengeInfo);
            // Polls every 5 ms; with a 15000 ms budget that is at most 3000 checks before the -64
            // timeout result.
            int time = 0;
            while (!isChallengeResponsed && receiveDataTimeout > time) {
                Thread.sleep(5);
                time += 5;
            }
            if (!isChallengeResponsed) {
                userInfoJson.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
                return userInfoJson;
            }
            // Reset so the flag starts false for any later handshake on this instance.
            isChallengeResponsed = false;
            // The key reply goes out before the login packet, and it also sets deskey from the
            // server's challenge.
            responseServerChallenge(reChallengeInfo);
            byte[] bytecontent = protocalPacker.getLoginBytes(requestParam);
            userInfoJson.put(REQUEST_PROTOCAL_KEY, 31000);
            // The map is queued before the bytes are sent, so it is already waiting in the queue
            // when the reply arrives.
            requestQueue.offer(userInfoJson);
            socket_conn.send(bytecontent);
            waittingForResponse(userInfoJson);
            // After a successful login, the commission query runs on the same connection and its
            // result becomes FRT_TradeGlobal.chargeInfo, which calcCommission reads.
            if (REQUEST_RESULT_SUCCESS.equals(userInfoJson.get(REQUEST_RESULT_KEY))) { // 登录成功，查询佣金参数供费用估算
                FRT_TradeGlobal.chargeInfo = FRT_DataConverter.getDataModel(queryCommission(new HashMap<String, Object>()), FRT_ChargeInfo.class);
            }
        } catch (ConnectionException e) {
            // Takes the pending map out of the queue on failure, so it is not left there
            // unanswered.
            requestQueue.remove(userInfoJson);
            userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            userInfoJson.put("system_errInfo", "连接服务器失败");
            e.printStackTrace();

        } catch (Exception e) {
            requestQueue.remove(userInfoJson);
            userInfoJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }
        return userInfoJson;
    }

    /**
     * Counter shared by all calls and starting at 1; encrypt puts its current value into each AES
     * plaintext and then increments it.
     */
    private static long clickTime = 1;

    /**
     * @param isNotExit
     * @return void
     * @Description: 等待数据返回. isNotExit : 是否一直等待不超时.
     */
    private void execWaitData(boolean... isNotExit) {
        // Sleeps 1 ms per step, so the loop checks at most receiveDataTimeout times; an interrupt
        // ends the wait without reporting it.
        int time = 0;
        try {
            while (!ISRECEIVEDATAOVER && receiveDataTimeout > time) {
                Thread.sleep(1);
                time++;
            }
        } catch (InterruptedException e) {
        }
    }

    /***
     * 登出
     *
     * @return
     */
    public Map<String, Object> logout() {
        // Drops all pending requests, then initData closes the socket and creates a new empty
        // queue; the method always returns null.
        if (requestQueue != null) {
            requestQueue.clear();
            requestQueue = null;
        }
        initData();
        return null;
    }

    /***
     * 获取校验信息
     *
     * @return
     */
    public static byte[] getChallengeInfo() {
        // Builds a 134-byte packet: a 4-byte length (134), a 2-byte type (31300), and from offset
        // 6 the RSA-encrypted 60-byte content, which leaves 128 bytes for the ciphertext.
        int PkgSize = 134;
        byte[] info = new byte[PkgSize];
        String HEADENDMARK = "asia";//MDP_HEADENDMARK
        byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
        byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);//MsgType
        byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
        byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);
        byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);//ChallengeInfo
        byte[] KeyData = DES.keyBytes;//MDPKey 24byte
        // Content layout: marker at 0 to 4, zero date at 4 to 8, zero challenge at 8 to 32, the
        // 24-byte DES.keyBytes at 32 to 56, and the marker again at 56 to 60.
        byte[] contentinfo = new byte[60];
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
        NumberUtil.arrayCopy(DateData, contentinfo, 4);
        NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
        NumberUtil.arrayCopy(KeyData, contentinfo, 32);
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);
        RSA rsa = RSA.getInstance();
        byte[] EncryptInfo = null;
        try {
            // N and E, both in hex, are the public key the challenge is encrypted with.
            rsa.initPublicKey(N, E);
            EncryptInfo = rsa.encrypt(contentinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NumberUtil.arrayCopy(lenData, info, 0);
        NumberUtil.arrayCopy(protocalData, info, 4);
        NumberUtil.arrayCopy(EncryptInfo, info, 6);
        return info;
    }

    /**
     * @param requestParam
     * @return void
     * @Description: 等待接线数据返回
     */
    private void waittingForResponse(Map<String, Object> requestParam) {
        // Polls the shared map every 2 ms; null or "" counts as pending, and any other value ends
        // the wait at once.
        try {
            int time = 0;
            while (requestParam != null && receiveDataTimeout > time) {
                Object obj = requestParam.get(REQUEST_RESULT_KEY);
                if (obj == null || "".equals(obj)) {
                    Thread.sleep(2);
                    time += 2;
                } else {
                    break;
                }
            }
            // On timeout the map gets -64 and the whole queue is cleared, so every other pending
            // request is dropped as well.
            if (time >= receiveDataTimeout) {
                requestParam.put(REQUEST_RESULT_KEY, RESPONSE_TIMEOUT_RESULT_CODE);
                requestQueue.clear();
            }
        } catch (Exception e) {
        }

    }

    private void responseServerChallenge(byte[] reChallengeInfo) {
        // The first 2 bytes give the reply type; only 31301 is handled, and any other type leaves
        // deskey null and sends nothing.
        int MsgType = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
        if (MsgType == 31301) {
            byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2);
            // Decrypts with the same DES.keyBytes the client sent inside its challenge; the
            // session key is taken from offset 32 for 24 bytes, the same slot the client used for
            // its key.
            byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
            deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
            // Encrypts the whole decrypted content again under the new session key and frames it
            // with a 6-byte header; for example, 64 bytes of ciphertext give a 70-byte packet
            // whose length field is 70.
            byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
            byte[] bytekeycontent = new byte[privatekey2content.length + 6];
            byte[] lenData = NumberUtil.intToByteArray((privatekey2content.length + 6), 4);
            byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER + 2, 2);//MsgType
            NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
            NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
            NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
            if (socket_conn != null && socket_conn.isConnected()) {
                socket_conn.send(bytekeycontent);
            }

        }
    }


    /**
     * @param requestParam
     * @return
     * @Description: 请求查询流水记录
     */
    public Map<String, Object> queryHistoryOrderAndTrade(Map<String, Object> requestParam) {
        Log.i(LOG_TAG, "Excute queryHistoryOrderAndTrade() begin=======" + requestParam);
        // Every socket query follows the same pattern: a fresh map with result "" and a protocol
        // tag (31012 here) is queued, the packed bytes are sent, and the method waits; a dead
        // connection gives -99 without queueing, and an exception removes the map and gives -99.
        Map<String, Object> historyJson = new HashMap<String, Object>();
        try {
            historyJson.put(REQUEST_RESULT_KEY, "");
            historyJson.put(REQUEST_PROTOCAL_KEY, 31012);
            byte[] bytecontent = protocalPacker.getHistoryOrderAndTradeBytes(requestParam);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(historyJson);
                socket_conn.send(bytecontent);
                waittingForResponse(historyJson);
            } else {
                historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(historyJson);
            historyJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }
        return historyJson;
    }

    /**
     * @param requestParam
     * @return
     * @Description: 查询汇率
     */
    public Map<String, Object> queryExchangeRate(Map<String, Object> requestParam) {
        Log.i(LOG_TAG, "Excute queryExchangeRate() begin=======" + requestParam);
        // Same request pattern as the history query, tagged with protocol 31014; the returned map
        // holds only the outcome, not the request parameters.
        Map<String, Object> exchangeRateJson = new HashMap<String, Object>();
        try {
            exchangeRateJson.put(REQUEST_RESULT_KEY, "");
            exchangeRateJson.put(REQUEST_PROTOCAL_KEY, 31014);
            byte[] bytecontent = protocalPacker.getExchangeRateBytes(requestParam);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(exchangeRateJson);
                socket_conn.send(bytecontent);
                waittingForResponse(exchangeRateJson);
            } else {
                exchangeRateJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(exchangeRateJson);
            exchangeRateJson.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }
        return exchangeRateJson;
    }

    /**
     * 交易服务 -- 下单委托
     */
    public Map<String, Object> handleOrder(Map<String, Object> requestParam) {
        Map<String, Object> orderResult;

        // The cast runs outside the try block, so a value under "OAT" that is not a String throws
        // to the caller instead of giving -99.
        String s = (String) requestParam.get("OAT");

        orderResult = new HashMap<String, Object>();

        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            // Order placement uses protocol 31008 and the usual queue, send and wait sequence.
            orderResult.put(REQUEST_PROTOCAL_KEY, 31008);
            byte[] bytecontent = protocalPacker.getHandleOrderBytes(requestParam);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                socket_conn.send(bytecontent);
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }
        return orderResult;
    }

    /**
     * 查询资金及持仓股票
     *
     * @param requestParam
     * @return
     */
    public Map<String, Object> queryFundsAndHoldingStock(Map<String, Object> requestParam) {
        Map<String, Object> orderResult;
        orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            // Funds and holdings use protocol 21000, which is outside the 310xx numbers of the
            // other requests.
            orderResult.put(REQUEST_PROTOCAL_KEY, 21000);
            byte[] bytecontent = protocalPacker.getFundsAndHoldingStockBytes(requestParam);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                socket_conn.send(bytecontent);
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }
        return orderResult;
    }

    /**
     * 交易服务 -- 修改密碼
     *
     * @param requestParam
     * @return
     */
    public Map<String, Object> changePwd(Map<String, Object> requestParam) {
        Map<String, Object> orderResult;
        orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            // Password change uses protocol 31009; its final result is logged before it returns.
            orderResult.put(REQUEST_PROTOCAL_KEY, 31009);
            byte[] bytecontent = protocalPacker.getChangePwdBytes(requestParam);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                socket_conn.send(bytecontent);
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }
        Log.i(LOG_TAG, "Excute changePwd() end=======" + orderResult.get(REQUEST_RESULT_KEY));
        return orderResult;
    }

    /**
     * 交易服务 -- 佣金查询
     *
     * @param requestParam
     * @return
     */
    public Map<String, Object> queryCommission(Map<String, Object> requestParam) {
        Map<String, Object> orderResult;
        orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            // Protocol 31069; login calls this with an empty parameter map right after a
            // successful login.
            orderResult.put(REQUEST_PROTOCAL_KEY, 31069);
            byte[] bytecontent = protocalPacker.getCommissionBytes(requestParam);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                socket_conn.send(bytecontent);
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }
        return orderResult;
    }

    /**
     * 交易服务 -- 最大可买数量
     *
     * @param requestParam
     * @return
     */
    public Map<String, Object> getMaxBuyQty(Map<String, Object> requestParam) {
        Map<String, Object> orderResult;
        orderResult = new HashMap<String, Object>();
        try {
            orderResult.put(REQUEST_RESULT_KEY, "");
            // Maximum buy quantity uses protocol 31072.
            orderResult.put(REQUEST_PROTOCAL_KEY, 31072);
            byte[] bytecontent = protocalPacker.getMaxBuyBytes(requestParam);
            if (socket_conn != null && socket_conn.isConnected()) {
                requestQueue.offer(orderResult);
                socket_conn.send(bytecontent);
                waittingForResponse(orderResult);
            } else {
                orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            }
        } catch (Exception e) {
            requestQueue.remove(orderResult);
            orderResult.put(REQUEST_RESULT_KEY, NO_SERVICE_RESULT_CODE);
            e.printStackTrace();
        }
        return orderResult;
    }

    /**
     * The rates in chargeInfo are percentages parsed with default 0; for price 10 and amount 1000
     * the fee base is 10000, so commission_rate 0.25 gives 25, raised to min_commision 100 times
     * dbRate 1, levy_rate 0.0027 gives 0.27, trade_rate 0.05 gives ceil(0.5) = 1, and the total is
     * 101.27.
     */
    public double calcCommission(double price, long amount, double dbRate) {
        double dbCommission = 0; // 手续费
        double dbStamp = 0; // 印花税
        double dbTradeCharge = 0; // 交易费
        double dbCcass = 0; // 过户费
        double dbOther = 0; // 其他费用
        double dbTotal = 0; // 总费用
        double dbFee = price * amount; // 买入或卖出的金额
        // 获得手续费
        dbCommission = NumberUtil.getDouble(FRT_TradeGlobal.chargeInfo.commission_rate, 0) * dbFee / 100;
        // dbRate scales only the minimum commission, not the rate-based amount.
        if (dbCommission < NumberUtil.getDouble(FRT_TradeGlobal.chargeInfo.min_commision, 0) * dbRate) {
            dbCommission = NumberUtil.getDouble(FRT_TradeGlobal.chargeInfo.min_commision, 0) * dbRate;
        }
        // 获得交易费
        dbTradeCharge = NumberUtil.getDouble(FRT_TradeGlobal.chargeInfo.levy_rate, 0) * dbFee / 100;
        // 获得过户费
        dbCcass = Math.ceil(NumberUtil.getDouble(FRT_TradeGlobal.chargeInfo.trade_rate, 0) / 10 * dbFee / 100);
        // 获得其他费用
        dbOther = dbTradeCharge + dbCcass;
        // 获得总费用
        dbTotal = dbCommission + dbStamp + dbOther;
        return dbTotal;
    }

    /**
     * 接收服务器返回的数据并交由协议处理器解析
     */
    public synchronized void receiveResponse(byte[] data) {
        // synchronized, so incoming packets are parsed one at a time even if several threads
        // deliver them.
        protocalPacker.parseAndFilledResponseData(data); //将服务端发过来的数据解析并填充到对应的类实例中
    }

    /**
     * @param infoId void
     * @Description: 检验Socket的连接状态
     */
    public void checkSocket(int infoId) {
        // A 10-byte probe packet: length 10, type 10012, then the 4-byte id; it is sent only while
        // connected and logged in, and otherwise nothing happens.
        byte[] lenData = NumberUtil.intToByteArray(10, 4);
        byte[] protocalData = NumberUtil.intToByteArray(10012, 2);//执行电文ID
        byte[] infoData = NumberUtil.intToByteArray(infoId, 4);//测试ID

        byte[] allDatas = new byte[10];
        NumberUtil.arrayCopy(lenData, allDatas, 0);
        NumberUtil.arrayCopy(protocalData, allDatas, 4);
        NumberUtil.arrayCopy(infoData, allDatas, 6);
        if (socket_conn != null && socket_conn.isConnected() && FRT_TradeGlobal.flag_trade_logined) {
            socket_conn.send(allDatas);
        }
    }

    /**
     * 获得证券代码 左侧的0去除
     *
     * @param stockCode
     * @return
     */
    private String deleteLeft(String stockCode) {
        // Removes leading zeros by tracking the last zero before the first other digit: "00700"
        // keeps index 1 and returns "700", "700" sets -1 and stays unchanged, and "000" returns
        // ""; null and "" come back as they are.
        if (stockCode != null && !"".equals(stockCode)) {
            int beginIndex = 0;
            for (int i = 0; i < stockCode.length(); i++) {
                if (stockCode.charAt(i) == '0') {
                    beginIndex = i;
                } else {
                    if (i == 0) {
                        beginIndex = -1;
                    }
                    break;
                }
            }
            stockCode = stockCode.substring(beginIndex + 1);
        }
        return stockCode;

    }

    /**
     * 请求股票名称
     */
    public List<Map<String, String>> execRequestStockName(ArrayList<String> stockCode, Context context) {
        // Joins the codes with commas, so ["00700","00005"] becomes "00700,00005"; a null or empty
        // list returns null without any request.
        List<Map<String, String>> result = null;
        StringBuilder sb = new StringBuilder();
        if (stockCode != null && stockCode.size() > 0) {
            sb.append(stockCode.get(0));
            for (int i = 1; i < stockCode.size(); i++) {
                sb.append(",").append(stockCode.get(i));
            }
            result = getTradeStockMarket2(sb.toString(), context);
        }
        return result;
    }

    /**
     * 批量查询股票信息
     *
     * @param stockCodes 股票代码
     * @param context
     * @return 股票代码为空时返回null
     */
    public List<Map<String, String>> getTradeStockMarket2(final String stockCodes, Context context) {

        List<Map<String, String>> mDatas;
        // Empty or null codes give null, while a failed request gives a list, possibly empty, so
        // callers can tell the two apart.
        if (TextUtils.isEmpty(stockCodes)) {
            mDatas = null;
        } else {
            mDatas = new ArrayList<Map<String, String>>();

            // The URL carries the session, an org string built from broker_key, the app version
            // and the network type as query parameters.
            Request request = new Request();
            request.m_session = JYB_User.getInstance(context).getString("session", "");
            request.m_org = "org_" + context.getResources().getString(R.string.broker_key) + "_mob";
            request.m_version = context.getResources().getString(R.string.version_name);
            request.m_network = JNetUtil.getNetType(context);


            String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
                    .setPath("/jybapp/tradeservice/querystockinfomulti")
                    .append(request)
                    .build();
            LogUtil.e(getClass().getSimpleName(), "批量查询股票信息（交易）url：" + url);

            try {
                JSONObject object = new JSONObject();
                // The POST body is JSON of the form {"val":"1","code":"<codes>"}.
                object.put("val", "1");
                object.put("code", stockCodes);
                String result = JHttp.postString(url, object.toString());
                LogUtil.e(getClass().getSimpleName(), "批量查询股票信息（交易）result：" + result);
                JSONObject json = new JSONObject(result);

                // A missing DataArr leaves the list empty.
                JSONArray jsonArr = json.optJSONArray("DataArr");
                if (jsonArr != null) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject obj = jsonArr.optJSONObject(i);

                        HashMap<String, String> map = new HashMap<String, String>();

                        // 全部转换为JYB支持的String
                        map.put("Code", obj.optString("Code") != null ? obj.optString("Code") : "");
                        map.put("Name", obj.optString("Name") != null ? obj.optString("Name") : "");
                        map.put("Price", obj.optString("Price") != null ? obj.optString("Price") : "");
                        map.put("CurrencyCode", obj.optString("CurrencyCode") != null ? obj.optString("CurrencyCode") : "");
                        map.put("Close", obj.optString("Close") != null ? obj.optString("Close") : "");
                        map.put("ItemType", obj.optString("ItemType") != null ? obj.optString("ItemType") : "");

                        mDatas.add(map);
                    }
                }

            } catch (BaseException | JSONException e) {
                LogUtil.e(getClass().getSimpleName(), "批量查询股票信息（交易）error：" + "无法获取股票信息");
            }
        }
        return mDatas;
    }


    public QuotationInfo queryStockDetail2(String stockCode, Context context) {
        QuotationInfo quotationInfo = new QuotationInfo();
        //获得路径server服务器
        Request request = new Request();
        request.m_session = JYB_User.getInstance(context).getString("session", "");
        request.m_org = "org_" + context.getResources().getString(R.string.broker_key) + "_mob";
        request.m_version = context.getResources().getString(R.string.version_name);
        request.m_network = JNetUtil.getNetType(context);

        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer())
                .setPath("/jybapp/tradeservice/querystockinfo")
                .append(request)
                .build();
        LogUtil.e(getClass().getSimpleName(), "查询股票信息（交易）url：" + url);

        try {
            JSONObject object = new JSONObject();
            object.put("val", "1");
            object.put("code", stockCode);
            String result = JHttp.postString(url, object.toString());
            LogUtil.e(getClass().getName(), "查询股票信息（交易）result：" + result);
            JSONObject json = new JSONObject(result);

            // result is set to 1 before the data check; a missing "data" object throws and the
            // catch turns it into 0 with an error message.
            quotationInfo.result = 1;
            JSONObject jsonData = json.optJSONObject("data");
            if (jsonData == null) throw new JSONException("data is null");

            quotationInfo.stockName = jsonData.optString("Name");
            quotationInfo.stockCode = jsonData.optString("Code");
            // Missing fields fall back to org.json defaults: 0 for LotSize and NaN for the price
            // fields.
            quotationInfo.lotSize = jsonData.optInt("LotSize");
            quotationInfo.nowPrice = (float) jsonData.optDouble("Now");
            quotationInfo.currency = jsonData.optString("Currency");

            quotationInfo.sell_1 = (float) jsonData.optDouble("Sell1");
            quotationInfo.buy_1 = (float) jsonData.optDouble("Buy1");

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
     * 挑战信息加密用的RSA公钥模数
     */
    static final String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";

    /**
     * Public exponent in hex, passed with N to rsa.initPublicKey in getChallengeInfo.
     */
    static final String E = "010001";

    /**
     * These four fields carry state from encrypt to addByUrl, so each quote request must call
     * encrypt first.
     */
    private String md5 = "";

    private String aes = "";

    private String token = "";

    private String MD5Key = "";

    // 生成报价请求所需的aes密文和随机数md5
    private void encrypt(Context context) {
        // The random value is a decimal number from 0 to 99999; its MD5 supplies the last part of
        // the token.
        MD5Key = "" + (long) (Math.random() * 100000);
        String AESiv = "YOUR_AES_IV_HERE";
        // The AES plaintext joins the call counter, the IV string and the session with commas; the
        // counter makes it differ on each call.
        String AESKey = "" + (clickTime++) + "," + AESiv + "," + JYB_User.getInstance(context).getString("session", "");
        try {
            // If encryption throws, aes keeps its value from the previous call.
            aes = AESOperator.Encrypt(AESKey, AESiv, AESiv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the first 16 hex characters of the MD5 of the random value.
        md5 = (MD5.hexdigest(MD5Key)).substring(0, 16);
    }

    //拼接URL，用户查询
    public String addByUrl(String baseUrl, Context context) {
        // The token is the AES text without its last character, followed by the 16-character MD5
        // part.
        token = aes.substring(0, aes.length() - 1) + md5;
        Map<String, Object> map = URL.paramsToMapCantainSessionId(
                "token", token,
                "random", MD5Key,
                "org", "org_" + context.getResources().getString(R.string.broker_key) + "_mob",
                "uid", JYB_User.getInstance(context).getString("uid", ""),
                "session", JYB_User.getInstance(context).getString("session", ""),
                "version", context.getResources().getString(R.string.version_name),
                "network", JNetUtil.getNetType(context));
        try {
            Map<String, Object> params2 = map;
            StringBuilder sb = new StringBuilder();

            sb.append(baseUrl);
            if (params2 != null) {
                sb.append("?");
                // Each key and value is URL-encoded as UTF-8 and the pairs are joined with '&', in
                // the map's iteration order; a null value throws and the catch returns the base
                // URL without parameters.
                for (Iterator<Map.Entry<String, Object>> it = params2.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, Object> entry = it.next();
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    if (it.hasNext()) {
                        sb.append('&');
                    }
                }
            }

            baseUrl = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseUrl;
    }

    /**
     * 查询报价次数
     *
     * @param context
     * @param code
     * @return
     */
    public FRT_ClickNumInfo getClickTime(Context context, String code) {
        // encrypt must run before addByUrl so the token and random value belong to this request.
        FRT_ClickNumInfo clickNumInfo = new FRT_ClickNumInfo();
        encrypt(context);
        String url = addByUrl(ServerManager.getInstance().getPriceServer() + "/jybapp/tradeservice/getoffernumber", context);
        JSONObject object = new JSONObject();
        try {
            // The trader id is the upper-cased broker key, a dot, and the trade login id.
            object.put("trad", context.getResources().getString(R.string.broker_key).toUpperCase() + "." + FRT_TradeGlobal.tradeLoginId);
            object.put("call", code);
            LogUtil.e("CMI_TradeDataServiceImpl   jsonData:111:", object.toString());
            String jsonData = JHttp.postString(url, object.toString());
            LogUtil.e("CMI_TradeDataServiceImpl   jsonData::", jsonData);
            JSONObject obj = new JSONObject(jsonData);

            // A missing "data" object raises a NullPointerException, which the catch turns into
            // result "0".
            clickNumInfo.result = obj.optString("result");
            clickNumInfo.errMsg = obj.optString("msg");
            JSONObject object2 = obj.optJSONObject("data");
            clickNumInfo.click = object2.optString("click");
            clickNumInfo.count = object2.optString("count");
        } catch (Exception e) {
            e.printStackTrace();
            clickNumInfo.result = "0";
            clickNumInfo.errMsg = "无法获取报价次数信息";
        }
        return clickNumInfo;
    }

    /**
     * @param context
     * @param stockCode
     * @return
     * @Description: 查询十档报价详细
     */
    public StockPriceTen queryQuoteDetail_2(Context context, String stockCode) {
        // Uses the same encrypt, then addByUrl, sequence as getClickTime.
        StockPriceTen realPrice = new StockPriceTen();
        encrypt(context);
        String url = addByUrl(ServerManager.getInstance().getPriceServer() + "/jybapp/tradeservice/getofferstocks", context);
        JSONObject object = new JSONObject();
        try {
            object.put("trad", context.getResources().getString(R.string.broker_key).toUpperCase() + "." + FRT_TradeGlobal.tradeLoginId);
            object.put("call", stockCode);
            LogUtil.e("CMI_TradeDataServiceImpl   jsonData:111:", object.toString());
            String jsonData = JHttp.postString(url, object.toString());
            LogUtil.e("CMI_TradeDataServiceImpl   jsonData::", jsonData);
            JSONObject json = new JSONObject(jsonData);
            int result = json.optInt("result");
            realPrice.result = result;
            realPrice.err_msg = json.optString("msg");
            // The price levels are parsed only when the server reports result 1; any other result
            // returns empty lists with the server message.
            if (1 == result) {
                JSONObject jsonObj = json.optJSONObject("data");

                // Reads ten levels per side (Buy_0 to Buy_9 with BV0 to BV9, Sell_0 to Sell_9 with
                // SV0 to SV9); BigDecimal.toPlainString turns a volume such as "1.2E+4" into
                // "12000" before formatting.
                for (int index = 0; index < 10; index++) {
                    PriceItem priceItemBuy = new PriceItem(
                            "",
                            jsonObj.optString("Buy_" + index),
                            StringHelper.formatQueryPriceNum(new BigDecimal(jsonObj.optString("BV" + index)).toPlainString(), stockCode));
                    realPrice.stockPriceTenListBuy.add(priceItemBuy);

                    PriceItem priceItemSell = new PriceItem(
                            "",
                            jsonObj.optString("Sell_" + index),
                            StringHelper.formatQueryPriceNum(new BigDecimal(jsonObj.optString("SV" + index)).toPlainString(), stockCode));
                    realPrice.stockPriceTenListSell.add(priceItemSell);
                }
                realPrice.PrvClose = jsonObj.optString("Close");
            }
        } catch (BaseException e) {
            e.printStackTrace();
            realPrice.result = 0;
            realPrice.err_msg = "无法获取股票信息";
            LogUtil.e(getClass().getSimpleName(), "查询十档报价详细（交易）error：" + realPrice.err_msg);
        } catch (JSONException e) {
            e.printStackTrace();
            realPrice.result = 0;
            realPrice.err_msg = "无法获取股票信息";
            LogUtil.e(getClass().getSimpleName(), "查询十档报价详细（交易）error：" + realPrice.err_msg);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
            realPrice.result = 0;
            realPrice.err_msg = "无法获取股票信息";
            LogUtil.e(getClass().getSimpleName(), "查询十档报价详细（交易）error：" + realPrice.err_msg);
        }

        return realPrice;
    }


    /********** 获取交易服务器 **********/

    public String getTradeServerList(String url) {
        // Returns "" when the download fails, which the callback version treats as failure.
        String content = "";
        try {
            content = FRT_Http.getString(url);
            // Re-decodes the text as GBK from its ISO-8859-1 bytes, which recovers the characters
            // when the text was decoded one byte per character.
            content = new String(content.getBytes("ISO-8859-1"), "GBK");
            // Lower-casing lets the "cms_server_" marker and the property names match whatever
            // their case; the values are lower-cased too.
            content = content.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * The download runs on the AsyncTask thread pool, and exactly one callback is called on the
     * main thread with the outcome.
     */
    public void getTradeServerList(final String url, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return getTradeServerList(url);
            }

            @Override
            protected void onPostExecute(String content) {
                if (content.equals("") || !content.contains("cms_server_")) {
                    failedCallBack.failed();
                } else {
                    ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();

                    // Each block runs from the end of one "cms_server_" marker to the start of the
                    // next, or to the end of the text; for example,
                    // "cms_server_1\r\nservername=a\r\nserverport=80\r\n" yields the block
                    // "1\r\nservername=a\r\nserverport=80\r\n".
                    int idx = content.indexOf("cms_server_");
                    int idx2 = -1;

                    final String mark = "cms_server_";
                    while (idx > -1) {
                        idx += mark.length();
                        idx2 = content.indexOf(mark, idx);
                        String serverInfo;
                        if (idx2 > idx) {
                            serverInfo = content.substring(idx, idx2);
                            serverInfo = delBlank(serverInfo);
                            idx = idx2;
                        } else {
                            serverInfo = content.substring(idx);
                            serverInfo = delBlank(serverInfo);
                            idx = -1;
                        }

                        String servername = getProperty(serverInfo, "servername");
                        String serverip = getProperty(serverInfo, "serverip");
                        String serverport = getProperty(serverInfo, "serverport");

                        // A port that does not parse becomes 0.
                        ServerInfo si = new ServerInfo(serverip, StringHelper.getInt(serverport, 0), servername);
                        serverList.add(si);
                    }
                    successCallBack.success(serverList);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Removes only spaces and tabs, so the "\r\n" line breaks that getProperty splits on survive.
     */
    private String delBlank(String str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            String s = str.substring(i, i + 1);
            if (!s.equals(" ") && !s.equals("\t")) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Scans the block one "\r\n"-terminated line at a time and returns the text after the first
     * line containing "name="; "serverport=8080" gives "8080", a quoted value loses its quotes,
     * and "" means not found.
     */
    private String getProperty(String serverInfo, String name) {
        String value = "";

        String mark = name + "=";
        String mark1 = "\r\n";
        int idx = serverInfo.indexOf(mark1);
        if (serverInfo.length() > 1) {
            if (!serverInfo.endsWith(mark1)) {
                serverInfo += mark1;
            }
        }

        while (idx > -1) {
            String str = serverInfo.substring(0, idx);
            int idx2 = str.indexOf(mark);
            if (idx2 > -1) {
                value = str.substring(mark.length());
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                break;
            } else {
                serverInfo = serverInfo.substring(idx + 2);
                idx = serverInfo.indexOf(mark1);
            }
        }

        return value;
    }

    /**
     * Receives the parsed server list on the main thread.
     */
    public interface SuccessCallBack {
        public void success(ArrayList<ServerInfo> serverList);
    }

    /**
     * Called when the download fails or the text has no "cms_server_" marker.
     */
    public interface FailedCallBack {
        public void failed();
    }

}
