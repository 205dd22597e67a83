/*
 * Holds one instrument's order book snapshot as plain public fields: up to ten bid and ten ask
 * levels, each with a price, a volume and a broker number, plus a few per-stock figures. Level 1
 * uses the unsuffixed field name, and levels 2 to 10 add the digit. The static copyBidAsk5Ext
 * copies the book from one instance into another, either the first five levels or all ten. A
 * holder can therefore refresh its book in place from another instance without replacing the
 * object. Because the class is Serializable, every non-transient field here takes part in Java
 * serialization.
 */
package com.velverio.iqdii.module.markets.teletext;

import java.io.Serializable;

public class StockPriceChildren extends BasePriceModel implements Serializable {

    /**
     * Fixed serial version; if it changes, streams written with the old value fail to deserialize
     * with InvalidClassException, so only change it when old serialized copies may be discarded.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Bid prices by level: buyPrice is level 1 and buyPrice10 is level 10, so code that loops over
     * levels must map index 0 to the unsuffixed field.
     */
    public float buyPrice;                  // 买入价格1
    public float buyPrice2;                 // 买入价格2
    public float buyPrice3;                 // 买入价格3
    public float buyPrice4;                 // 买入价格4
    public float buyPrice5;                 // 买入价格5
    public float buyPrice6;                 // 买入价格6
    public float buyPrice7;                 // 买入价格7
    public float buyPrice8;                 // 买入价格8
    public float buyPrice9;                 // 买入价格9
    public float buyPrice10;                // 买入价格10
    /**
     * Bid volumes are floats like the prices, so the matching volume for buyPriceN is buyVolumeN.
     */
    public float buyVolume;                 // 买入量1
    public float buyVolume2;                // 买入量2
    public float buyVolume3;                // 买入量3
    public float buyVolume4;                // 买入量4
    public float buyVolume5;                // 买入量5
    public float buyVolume6;                // 买入量6
    public float buyVolume7;                // 买入量7
    public float buyVolume8;                // 买入量8
    public float buyVolume9;                // 买入量9
    public float buyVolume10;               // 买入量10
    /**
     * Ask prices use the same numbering: sellPrice is level 1, up to sellPrice10.
     */
    public float sellPrice;                 // 卖出价格1
    public float sellPrice2;                // 卖出价格2
    public float sellPrice3;                // 卖出价格3
    public float sellPrice4;                // 卖出价格4
    public float sellPrice5;                // 卖出价格5
    public float sellPrice6;                // 卖出价格6
    public float sellPrice7;                // 卖出价格7
    public float sellPrice8;                // 卖出价格8
    public float sellPrice9;                // 卖出价格9
    public float sellPrice10;               // 卖出价格10
    /**
     * Ask volumes, paired by suffix with sellPriceN.
     */
    public float sellVolume;                // 卖出量1
    public float sellVolume2;               // 卖出量2
    public float sellVolume3;               // 卖出量3
    public float sellVolume4;               // 卖出量4
    public float sellVolume5;               // 卖出量5
    public float sellVolume6;               // 卖出量6
    public float sellVolume7;               // 卖出量7
    public float sellVolume8;               // 卖出量8
    public float sellVolume9;               // 卖出量9
    public float sellVolume10;              // 卖出量10

    /**
     * Broker numbers are ints, unlike prices and volumes, and are paired with the bid and ask
     * levels by the same suffix.
     */
    public int buyBrokers;              // 买入经纪1         broker_buy1
    public int buyBrokers2;             // 买入经纪2         broker_buy2
    public int buyBrokers3;             // 买入经纪3         broker_buy3
    public int buyBrokers4;             // 买入经纪4         broker_buy4
    public int buyBrokers5;             // 买入经纪5         broker_buy5
    public int buyBrokers6;             // 买入经纪6         broker_buy6
    public int buyBrokers7;             // 买入经纪7         broker_buy7
    public int buyBrokers8;             // 买入经纪8         broker_buy8
    public int buyBrokers9;             // 买入经纪9         broker_buy9
    public int buyBrokers10;            // 买入经纪10         broker_buy10
    public int sellBrokers;             // 卖出经纪1         broker_sell1
    public int sellBrokers2;            // 卖出经纪2         broker_sell2
    public int sellBrokers3;            // 卖出经纪3         broker_sell3
    public int sellBrokers4;            // 卖出经纪4         broker_sell4
    public int sellBrokers5;            // 卖出经纪5         broker_sell5
    public int sellBrokers6;            // 卖出经纪6         broker_sell6
    public int sellBrokers7;            // 卖出经纪7         broker_sell7
    public int sellBrokers8;            // 卖出经纪8         broker_sell8
    public int sellBrokers9;            // 卖出经纪9         broker_sell9
    public int sellBrokers10;           // 卖出经纪10         broker_sell10

    /**
     * None of the fields from here down are touched by copyBidAsk5Ext, so a copy leaves the
     * target's values for these unchanged.
     */
    public int itemType;                // 个股品种类型
    public float pe;                    // 市盈率
    public int waiPan;                  // 外盘
    public int neiPan;                  // 内盘
    public int tickCount;               // 成交笔数
    public int lotSize;                 // 每手股数


    /**
     * copy五档摆盘或者十档摆盘
     * @param destChild 目标子项包
     * @param srcChild 源子项包
     * @param isTenPrice 五档还是十档
     * @return 两个参数都不为空时复制并返回true，否则返回false
     */
    public static boolean copyBidAsk5Ext(StockPriceChildren destChild, StockPriceChildren srcChild, boolean isTenPrice) {

        // Result flag; it stays false unless both arguments are non-null, and then the method
        // copies every field in its scope before returning true.
        boolean isCopy = false;
        // A null on either side returns false before any assignment, so the target is never left
        // half-copied by this method.
        if (destChild == null || srcChild == null) {
            isCopy = false;
        } else {
            // <买入价格1-5>
            destChild.buyPrice = srcChild.buyPrice;                                 // [price_buy1]
            destChild.buyPrice2 = srcChild.buyPrice2;                               // [price_buy2]
            destChild.buyPrice3 = srcChild.buyPrice3;                               // [price_buy3]
            destChild.buyPrice4 = srcChild.buyPrice4;                               // [price_buy4]
            destChild.buyPrice5 = srcChild.buyPrice5;                               // [price_buy5]

            // When isTenPrice is false, levels 6 to 10 of the target keep their old values rather
            // than being cleared; for example, with destChild.buyPrice6 = 10.0 and
            // srcChild.buyPrice6 = 10.2, the target still reads 10.0 afterwards.
            if(isTenPrice) {
                // <买入价格6-10>
                destChild.buyPrice6 = srcChild.buyPrice6;                               // [price_buy6]
                destChild.buyPrice7 = srcChild.buyPrice7;                               // [price_buy7]
                destChild.buyPrice8 = srcChild.buyPrice8;                               // [price_buy8]
                destChild.buyPrice9 = srcChild.buyPrice9;                               // [price_buy9]
                destChild.buyPrice10 = srcChild.buyPrice10;                             // [price_buy10]
            }
            // <买入量1-5>
            destChild.buyVolume = srcChild.buyVolume;                               // [volume_buy1]
            destChild.buyVolume2 = srcChild.buyVolume2;                             // [volume_buy2]
            destChild.buyVolume3 = srcChild.buyVolume3;                             // [volume_buy3]
            destChild.buyVolume4 = srcChild.buyVolume4;                             // [volume_buy4]
            destChild.buyVolume5 = srcChild.buyVolume5;                             // [volume_buy5]
            // The same five-or-ten split is applied to every group in turn (bid price, bid volume,
            // ask price, ask volume, bid broker, ask broker), so a new group must follow this
            // pattern to stay consistent.
            if(isTenPrice) {
                // <买入量6-10>
                destChild.buyVolume6 = srcChild.buyVolume6;                             // [volume_buy6]
                destChild.buyVolume7 = srcChild.buyVolume7;                             // [volume_buy7]
                destChild.buyVolume8 = srcChild.buyVolume8;                             // [volume_buy8]
                destChild.buyVolume9 = srcChild.buyVolume9;                             // [volume_buy9]
                destChild.buyVolume10 = srcChild.buyVolume10;                           // [volume_buy10]
            }
            // <卖出价格1-5>
            destChild.sellPrice = srcChild.sellPrice;                               // [price_sell1]
            destChild.sellPrice2 = srcChild.sellPrice2;                             // [price_sell2]
            destChild.sellPrice3 = srcChild.sellPrice3;                             // [price_sell3]
            destChild.sellPrice4 = srcChild.sellPrice4;                             // [price_sell4]
            destChild.sellPrice5 = srcChild.sellPrice5;                             // [price_sell5]
            if(isTenPrice) {
                // <卖出价格6-10>
                destChild.sellPrice6 = srcChild.sellPrice6;                             // [price_sell6]
                destChild.sellPrice7 = srcChild.sellPrice7;                             // [price_sell7]
                destChild.sellPrice8 = srcChild.sellPrice8;                             // [price_sell8]
                destChild.sellPrice9 = srcChild.sellPrice9;                             // [price_sell9]
                destChild.sellPrice10 = srcChild.sellPrice10;                           // [price_sell10]
            }
            // <卖出量1-5>
            destChild.sellVolume = srcChild.sellVolume;                             // [volume_sell1]
            destChild.sellVolume2 = srcChild.sellVolume2;                           // [volume_sell2]
            destChild.sellVolume3 = srcChild.sellVolume3;                           // [volume_sell3]
            destChild.sellVolume4 = srcChild.sellVolume4;                           // [volume_sell4]
            destChild.sellVolume5 = srcChild.sellVolume5;                           // [volume_sell5]
            if(isTenPrice) {
                // <卖出量6-10>
                destChild.sellVolume6 = srcChild.sellVolume6;                           // [volume_sell6]
                destChild.sellVolume7 = srcChild.sellVolume7;                           // [volume_sell7]
                destChild.sellVolume8 = srcChild.sellVolume8;                           // [volume_sell8]
                destChild.sellVolume9 = srcChild.sellVolume9;                           // [volume_sell9]
                destChild.sellVolume10 = srcChild.sellVolume10;                         // [volume_sell10]
            }
            // <买方经纪1-5>
            destChild.buyBrokers = srcChild.buyBrokers;                            // [broker_buy1]
            destChild.buyBrokers2 = srcChild.buyBrokers2;                          // [broker_buy2]
            destChild.buyBrokers3 = srcChild.buyBrokers3;                          // [broker_buy3]
            destChild.buyBrokers4 = srcChild.buyBrokers4;                          // [broker_buy4]
            destChild.buyBrokers5 = srcChild.buyBrokers5;                          // [broker_buy5]
            if(isTenPrice) {
                // <买方经纪6-10>
                destChild.buyBrokers6 = srcChild.buyBrokers6;                          // [broker_buy6]
                destChild.buyBrokers7 = srcChild.buyBrokers7;                          // [broker_buy7]
                destChild.buyBrokers8 = srcChild.buyBrokers8;                          // [broker_buy8]
                destChild.buyBrokers9 = srcChild.buyBrokers9;                          // [broker_buy9]
                destChild.buyBrokers10 = srcChild.buyBrokers10;                        // [broker_buy10]
            }
            // <卖方经纪1-5>
            destChild.sellBrokers = srcChild.sellBrokers;                          // [broker_sell1]
            destChild.sellBrokers2 = srcChild.sellBrokers2;                        // [broker_sell2]
            destChild.sellBrokers3 = srcChild.sellBrokers3;                        // [broker_sell3]
            destChild.sellBrokers4 = srcChild.sellBrokers4;                        // [broker_sell4]
            destChild.sellBrokers5 = srcChild.sellBrokers5;                        // [broker_sell5]
            if(isTenPrice) {
                // <卖方经纪6-10>
                destChild.sellBrokers6 = srcChild.sellBrokers6;                        // [broker_sell6]
                destChild.sellBrokers7 = srcChild.sellBrokers7;                        // [broker_sell7]
                destChild.sellBrokers8 = srcChild.sellBrokers8;                        // [broker_sell8]
                destChild.sellBrokers9 = srcChild.sellBrokers9;                        // [broker_sell9]
                destChild.sellBrokers10 = srcChild.sellBrokers10;                      // [broker_sell10]
            }

            // Reached only after all assignments for the chosen depth, so true means the five- or
            // ten-level book was fully copied.
            isCopy = true;
        }
        return isCopy;
    }
}
