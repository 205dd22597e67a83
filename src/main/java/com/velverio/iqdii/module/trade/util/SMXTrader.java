/*
 * Abstract trade data service that keeps one language setting shared by every instance and
 * requires subclasses to handle raw response bytes, close their connection and look up orders by
 * number.
 */
package com.velverio.iqdii.module.trade.util;

import com.velverio.iqdii.module.trade.comm.service.TradeDataService;

/**
 * 业务层数据服务
 *
 */
public abstract class SMXTrader extends TradeDataService {

    private static SMXLanguage language = SMXLanguage.Lang_chs;

    public static final SMXLanguage getLanguage() {
        return language;
    }

    public static final void setLanguage(SMXLanguage lang) {
        // A null argument falls back to simplified, so getLanguage never returns null.
        language = (lang == null) ? SMXLanguage.Lang_chs : lang;
    }

    /**
     * 处理服务器返回报文
     *
     * @param bytebuf
     */
    @Override
    public abstract void receiveResponse(byte[] bytebuf);

    /**
     * 关闭连接通道
     */
    public abstract void closeConnection();

    public abstract boolean isExistOrderInfo(String orderNo);

}
