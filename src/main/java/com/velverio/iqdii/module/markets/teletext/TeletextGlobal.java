/*
 * Holds process-wide quote settings and protocol constants as statics: mutable flags for service
 * mode, language, book depth and login state, plus fixed message, frame and channel ids. Other
 * classes read the mutable flags directly, for example the buy/sell view holder checks
 * isDelayedService and passes language to volume formatting. A change to any mutable field
 * therefore affects every reader in the process at once.
 */
package com.velverio.iqdii.module.markets.teletext;

public class TeletextGlobal {

    // 港股期货代码
    public static final String[] HK_FUTURES_CODES = new String[]{
            "EHIFC",
            "EHMFC",
            "EHCFC",
            "EHEFC",
            "ECUFC"
    };

    /**
     * When true, TeletextBuySellViewHolder.updateData skips the buy/sell ratio bar entirely.
     */
    public static boolean isDelayedService = false;         // 是否为延时行情

    /**
     * Only 1, 2 and 3 have a meaning listed here; other values have no documented meaning.
     */
    public static int pushFlag=1;                         // PushFlag 实时、延时、离线状态切换 1：正常 2：处于离线状态，3：处于延时行情状态
    /**
     * Uses the values of the TRADITIONAL_CHINESE, SIMPLE_CHINESE and ENGLISH constants below, and
     * is passed to TeletextUtil.volumeFormat for trade volumes.
     */
    public static int language = 1;                       // 1：简体中文（默认） 2：繁体中文 0：英文
    public static int usage = 0;                          // 1：香港 2：A股

    /**
     * Running byte counters held as long so that large totals do not wrap around as an int would.
     */
    public static long totalSendFlow = 0;                   // 总发送流量
    public static long totalReceiveFlow = 0;                // 总收到流量

    /**
     * Buffers of fixed length allocated once; writers must stay within 86 and 33 bytes, or array
     * writes past the end throw.
     */
    public static byte[] userLoginInfo = new byte[86];        // 用户登录信息
    /**
     * Starts at -1, before any login check result has been stored.
     */
    public static int loginSucc = -1;                         // 用户登录校验
    public static byte[] sessionId = new byte[33];            // 用户sessionId

    /**
     * Book depth setting; true selects ten levels, false five.
     */
    public static boolean isTenPrice = true;                //是否为十档摆盘



    /**
     * Broker-name query and reply ids are adjacent numbers, query 15051 and reply 15052, as are
     * the broker-list pair 15049 and 15050 below.
     */
    public static final int RESPONSE_BROKER_NAMES = 15052;          // 查询经纪名称返回
    public static final int QUERY_BROKER_NAMES = 15051;             // 查询经纪名称指令


    /**
     * Response ids ending in _L10 are the split-book forms of the plain ids, for example 15064
     * alongside 15007 for stock quotes.
     */
    public static final int STOCK_PRICE_RES_PROTOCAL = 15007;           //个股-实时行情
    public static final int STOCK_PRICE_RES_PROTOCAL_L10 = 15064;       //摆盘拆分之后的个股的行情返回
    public static final int INDEX_PRICE_RES_PROTOCAL = 15008;           // 指数-实时行情
    public static final int TRADE_DETAIL_RES_PROTOCAL = 15011;          // 成交明细
    public static final int TRADE_DETAIL_RES_PROTOCAL_L10 = 15070;      // 摆盘拆分之后的成交明细
    public static final int QUERY_ITEM_DATA = 10006;                    // 客户端查询品种数据
    /**
     * Frame type ids for incremental and book-depth packets; EXT and L10 ids name the expansion
     * and ten-level variants of the same frame kinds.
     */
    public static final int TTFRAME_DATA_SHARE_TURNOVER = 11010;        // 10档-增量-成交额（股）
    public static final int TTFRAME_DATA_LASTSNAPSHOT = 11011;          // 10档-增量-16进制的全市场快照
    public static final int TTFRAME_DATA_BID_ASK = 11009;               // 10档-增量-16进制的买卖摆盘信息
    public static final int TTFRAME_DATA_FLOAT = 11007;                 // 10档-增量-其他浮点型信息
    public static final int TTFRAME_DATA_BID_ASK_1 = 11012;             // 买卖盘 1档
    public static final int TTFRAME_DATA_BID_ASK_1_EXT = 11021;         // 买卖盘 1档  expansion
    public static final int TTFRAME_DATA_BID_ASK_5 = 11013;             // 买卖盘 5档
    public static final int TTFRAME_DATA_BID_ASK_5_EXT = 11022;         // 买卖盘 5档  expansion
    public static final int TTFRAME_DATA_BID_ASK_5_EXT_L10 = 11041;     // 买卖盘 5档  expansion 10档摆盘下的5档
    public static final int TTFRAME_DATA_TRADETICK = 11014;             // 成交明细 Tick 原始包
    public static final int TTFRAME_DATA_TRADETICK_L10 = 11040;         // 成交明细 Tick 10档摆盘下的原始包
    public static final int TTFRAME_DATA_INT = 11023;                   // 10档-增量-整型数据
    public static final int PUSH_RESPONSE_BROKER_LIST = 11018;          // 拆分之后的经纪数据
    public static final int QUERY_BROKER_LIST = 15049;                  // 经纪队列请求指令
    public static final int RESPONSE_BROKER_LIST = 15050;               // 经纪队列响应指令

    public static final int TRADITIONAL_CHINESE = 2;     // 繁体中文
    public static final int SIMPLE_CHINESE = 1;          // 因为默认为简体中文 索引从1开始
    public static final int ENGLISH = 0;                 // 1,简体中文；2，繁体中文 ；0，英文


    ////////////////////////////////////////////////////////////////////////////
    ///////////////////// mItemChannels中的items

    public static final int ITEM_CHANNEL_SLIGHT_REPORT_SNAPSHOT = 1;            // 全市场快照
    /**
     * Item ids used in the channel list named in the heading above.
     */
    public static final int ITEM_CHANNEL_BROKERS_LIST = 2;                      // 摆盘经纪队列订阅
    public static final int ITEM_CHANNEL_REPORT_SNAPSHOT_INTERNET_L10 = 8;      // 10档行情快照


}
