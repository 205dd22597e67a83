package com.velverio.iqdii.module.voice.bean;

/**
 * Result for the stocks service. The parser copies all seven slot fields from "semantic.slots", so
 * these defaults are always replaced, with "" when a key is missing.
 */
public class StocksAnswer extends BaseAnswer {

    public Semantic semantic = new Semantic();

    public class Semantic {

        public Slot slot = new Slot();

        public class Slot {

            public String location = "";//地点 （美国、中国）

            public String object = "股票名称";//股票名称

            public String info = "";//指标 （涨幅、换手率、动态市盈率）

            public String action = "查看";//动词 （查看  买入  卖出）

            public String exchange = "";//证交所 （香港交易所 深交所，上交所等）

            public String exc_type = "";//证交所类型 （创业板，主板等）

            public String loc_type = "";//地点类型 （港股,沪股,深股,美股等）

        }

    }

}
